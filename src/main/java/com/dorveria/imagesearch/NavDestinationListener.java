/*
 * Keeps the toolbar in step with navigation. When the stored controller reaches
 * test_screen_detail, it pins the app bar open and hides the toolbar. Any other destination
 * restores the scrolling toolbar and the primary status bar colour.
 */
package com.dorveria.imagesearch;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.appbar.AppBarLayout;

public class NavDestinationListener implements NavController.OnDestinationChangedListener {
    public final MainActivity activity;
    public final NavController controller;

    public NavDestinationListener(MainActivity activity, NavController controller) {
        this.activity = activity;
        this.controller = controller;
    }


    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        // Reads the stored controller's current destination instead of the destination argument,
        // and does nothing when that controller has none.
        if (this.controller.getCurrentDestination() == null) return;
        if(this.controller.getCurrentDestination().getId() == R.id.test_screen_detail) {

            activity.binding.appbar.setExpanded(true, true);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) activity.binding.toolbar.getLayoutParams();
            // Clearing the scroll flags stops the app bar from collapsing while the toolbar is
            // gone.
            params.setScrollFlags(0);
            activity.binding.toolbar.setVisibility(View.GONE);
        }
        else {

            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) activity.binding.toolbar.getLayoutParams();
            // The toolbar scrolls away with content, returns on any upward scroll, and snaps fully
            // open or closed.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
            activity.binding.toolbar.setVisibility(View.VISIBLE);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                Resources resources = activity.getResources();

                int colorPrimary;
                // The two-argument getColor exists from API 23; older devices use the
                // single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    colorPrimary = resources.getColor(R.color.colorPrimary, null);
                else
                    colorPrimary = resources.getColor(R.color.colorPrimary);

                window.setStatusBarColor(colorPrimary);
            }


        }
    }
}
