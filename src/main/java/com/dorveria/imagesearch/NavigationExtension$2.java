/*
 * Reacts to back-stack changes. When a tab other than the first is shown and the entry named after
 * the first tab is no longer on the stack, the bottom view selects the first tab again. It then
 * starts the selected NavController at its graph's start destination if the controller has no
 * current destination.
 */
package com.dorveria.imagesearch;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.lifecycle.MutableLiveData;

public final class NavigationExtension$2 implements FragmentManager.OnBackStackChangedListener {
    public final boolean[] isOnFirstFragment;
    public final FragmentManager fragmentManager;
    public final String firstFragmentTag;
    public final BottomNavigationView navView;
    public final int firstFragmentGraphId;
    public final MutableLiveData selectedNavController;

    public NavigationExtension$2(boolean[] isOnFirstFragment, FragmentManager fragmentManager, String firstFragmentTag, BottomNavigationView navView, int firstFragmentGraphId, MutableLiveData selectedNavController) {
        this.isOnFirstFragment = isOnFirstFragment;
        this.fragmentManager = fragmentManager;
        this.firstFragmentTag = firstFragmentTag;
        this.navView = navView;
        this.firstFragmentGraphId = firstFragmentGraphId;
        this.selectedNavController = selectedNavController;
    }

    @Override
    public void onBackStackChanged() {
        // The first tab adds no entry of its own, so there is nothing to check while it is shown.
        if (!isOnFirstFragment[0]) {
            // select the first tab again once its fragment is no longer on the back stack
            boolean isFirstFragmentOnBackStack = false;
            int backStackCount = fragmentManager.getBackStackEntryCount();
            for (int index = 0; index < backStackCount; index++) {
                String name = fragmentManager.getBackStackEntryAt(index).getName();
                // Entry names can be null, so only a non-null name equal to the first tab's tag
                // counts.
                if (name != null && name.equals(firstFragmentTag)) {
                    isFirstFragmentOnBackStack = true;
                    break;
                }
            }
            if (!isFirstFragmentOnBackStack) {
                navView.setSelectedItemId(firstFragmentGraphId);
            }
        }
        NavController controller = (NavController) selectedNavController.getValue();
        // A null current destination means the controller's back stack is empty.
        if (controller != null && controller.getCurrentDestination() == null) {
            controller.navigate(controller.getGraph().getStartDestination(), null, null);
        }
    }
}
