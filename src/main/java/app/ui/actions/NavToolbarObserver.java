package app.ui.actions;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.ui.NavigationUI;
import androidx.navigation.ui.AppBarConfiguration;

import com.dorveria.imagesearch.MainActivity;
import com.dorveria.imagesearch.NavDestinationListener;

import java.util.HashSet;

public final class NavToolbarObserver
implements Observer {
    public final MainActivity activity;
    @Override
    public final void onChanged(Object object) {
        MainActivity mainActivity = this.activity;
        NavController navController = (NavController) object;
        navController.addOnDestinationChangedListener(new NavDestinationListener(mainActivity, navController));
        Toolbar toolbar = mainActivity.binding.toolbar;
        // Exactly one top-level destination, so the toolbar treats only the start screen as home.
        // Up clicks use the same configuration as the toolbar listener, so the arrow and its
        // behavior match.
        NavigationUI.setupWithNavController(toolbar, navController, new AppBarConfiguration.Builder(navController.getGraph()).build());
    }

    public NavToolbarObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
