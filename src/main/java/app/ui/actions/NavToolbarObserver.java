package app.ui.actions;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigateUpClickListener;
import androidx.navigation.ui.ToolbarOnDestinationChangedListener;

import java.util.HashSet;

public final class NavToolbarObserver
implements Observer {
    public final MainActivity activity;
    @Override
    public final void onChanged(Object object) {
        MainActivity mainActivity = this.activity;
        NavController navController = (NavController) object;
        navController.addOnDestinationChangedListener(new MainActivity$1(mainActivity, navController));
        Toolbar toolbar = mainActivity.binding.toolbar;
        NavDestination destination = navController.getGraph();
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        // Walk nested graphs down to the start destination
        while (destination instanceof NavGraph) {
            NavGraph graph = (NavGraph) destination;
            destination = graph.findNode(graph.mStartDestId);
        }
        // Exactly one top-level destination, so the toolbar treats only the start screen as home.
        topLevelDestinations.add(destination.mId);
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration(topLevelDestinations, null, null, null);
        navController.addOnDestinationChangedListener(new ToolbarOnDestinationChangedListener(toolbar, appBarConfiguration));
        // Up clicks use the same configuration as the toolbar listener, so the arrow and its
        // behavior match.
        toolbar.setNavigationOnClickListener(new NavigateUpClickListener(navController, appBarConfiguration));
    }

    public NavToolbarObserver(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
