/*
 * Handles reselecting the current bottom-navigation tab by resetting that tab's navigation stack;
 * the item id is looked up in graphIdToTagMap to find the tab's NavHostFragment by tag.
 */
package com.dorveria.imagesearch;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class NavigationExtension$3 implements BottomNavigationView.OnNavigationItemReselectedListener {
    public final SparseArray graphIdToTagMap;
    public final FragmentManager fragmentManager;

    public NavigationExtension$3(SparseArray graphIdToTagMap, FragmentManager fragmentManager) {
        this.graphIdToTagMap = graphIdToTagMap;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Pops the reselected tab's back stack to the start destination of its graph.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {
        NavHostFragment selectedFragment = (NavHostFragment) fragmentManager.findFragmentByTag((String) graphIdToTagMap.get(item.getItemId()));
        NavController navController = selectedFragment.getNavController();
        // With inclusive false the start destination stays and every destination above it is
        // popped; for a stack of start, list, detail, only start remains.
        navController.popBackStack(navController.getGraph().getStartDestination(), false);
    }
}
