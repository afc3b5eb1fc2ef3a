package com.dorveria.imagesearch.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the main screen's views. Every field is final and set once in the constructor, so a
 * re-inflated layout needs a new binding.
 */
public final class ActivityMainBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout adContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final BottomAppBar bottomAppbar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * This is a nested binding for the update banner, not a single view. Reach its buttons through
   * this object.
   */
  @NonNull
  public final BannerUpdateBinding updateBanner;

  public ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout adContainer, @NonNull AppBarLayout appbar,
      @NonNull BottomAppBar bottomAppbar, @NonNull FragmentContainerView navHostFragment,
      @NonNull BottomNavigationView navView, @NonNull Toolbar toolbar,
      @NonNull BannerUpdateBinding updateBanner) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.appbar = appbar;
    this.bottomAppbar = bottomAppbar;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.toolbar = toolbar;
    this.updateBanner = updateBanner;
  }

}
