/*
 * Handles a bottom-navigation tab selection by showing that tab's NavHostFragment, hiding every
 * other tab's host, and publishing the shown host's NavController through a LiveData.
 * graphIdToTagMap maps menu item ids to fragment tags, and each tag must already name an added
 * NavHostFragment. The chosen tag, and whether it is the first tab, are written into one-element
 * arrays, so any other object holding the same arrays sees the new values.
 */
package com.dorveria.imagesearch;

import android.util.SparseArray;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;

public final class NavigationExtension$1 implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final FragmentManager fragmentManager;
    public final SparseArray graphIdToTagMap;
    public final String[] selectedItemTag;
    public final String firstFragmentTag;
    public final boolean[] isOnFirstFragment;
    public final MutableLiveData selectedNavController;

    public NavigationExtension$1(FragmentManager fragmentManager, SparseArray graphIdToTagMap, String[] selectedItemTag, String firstFragmentTag, boolean[] isOnFirstFragment, MutableLiveData selectedNavController) {
        this.fragmentManager = fragmentManager;
        this.graphIdToTagMap = graphIdToTagMap;
        this.selectedItemTag = selectedItemTag;
        this.firstFragmentTag = firstFragmentTag;
        this.isOnFirstFragment = isOnFirstFragment;
        this.selectedNavController = selectedNavController;
    }

    /**
     * Shows the tab's NavHostFragment and hides the others. Any tab but the first is entered on a
     * back-stack entry named after the first tab, so Back at its root returns to the first tab.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Menu item ids are the map's keys, so the selected item must have an entry.
        String newlySelectedItemTag = (String) graphIdToTagMap.get(item.getItemId());

        // Pop everything above the first tab's entry
        fragmentManager.popBackStack(firstFragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        selectedItemTag[0] = newlySelectedItemTag;
        isOnFirstFragment[0] = firstFragmentTag.equals(newlySelectedItemTag);

        NavHostFragment selectedNavHostFragment = (NavHostFragment) fragmentManager.findFragmentByTag(newlySelectedItemTag);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The first tab is shown without a back-stack entry, so after the pop above the stack is
        // empty while it is selected.
        if (!isOnFirstFragment[0]) {
            fragmentTransaction.addToBackStack(firstFragmentTag);
            fragmentTransaction.setReorderingAllowed(true);
        }
        for (int i = 0; i < graphIdToTagMap.size(); i++) {
            NavHostFragment fragment = (NavHostFragment) fragmentManager.findFragmentByTag((String) graphIdToTagMap.valueAt(i));
            // Keys are compared with the item id, so the selected tab is shown and all others are
            // hidden in one transaction.
            if (graphIdToTagMap.keyAt(i) == item.getItemId()) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        // Making the selected host primary lets its child fragment manager receive back-stack pops
        // before the others.
        fragmentTransaction.setPrimaryNavigationFragment(selectedNavHostFragment);
        fragmentTransaction.commit();

        // setValue requires the main thread, where selection callbacks run.
        selectedNavController.setValue(selectedNavHostFragment.getNavController());
        return true;
    }
}
