/*
 * Holds typed references to the views of the activity_main layout, so callers use fields instead
 * of repeated findViewById lookups. inflate builds the whole tree and looks up each required child
 * by id in a fixed order. It hands the included update banner to BannerUpdateBinding.bind, which
 * checks that banner's own buttons. If any lookup returns null, the remaining lookups are skipped
 * and a NullPointerException names the missing id. Otherwise every field is set once in the
 * constructor and never changes.
 */
package com.dorveria.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.dorveria.imagesearch.R;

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
   * Wraps the whole included banner rather than one view, so its buttons are reached as
   * updateBanner.btnUpdate and updateBanner.btnCloseUpdate.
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

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates activity_main with no parent; the caller hands getRoot() to setContentView. The root
   * must be a CoordinatorLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_main, null, false);
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, with id still
    // holding the id that failed. For example, if the appbar is absent, the first check passes, id
    // becomes R.id.appbar, and the message names that entry.
    missingId: {
      id = R.id.ad_container;
      RelativeLayout adContainer = root.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }
      id = R.id.appbar;
      AppBarLayout appbar = root.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      id = R.id.bottom_appbar;
      BottomAppBar bottomAppbar = root.findViewById(id);
      if (bottomAppbar == null) {
        break missingId;
      }
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = root.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }
      id = R.id.nav_view;
      BottomNavigationView navView = root.findViewById(id);
      if (navView == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = root.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The include's id replaces the id of banner_update's own root.
      id = R.id.update_banner;
      View updateBanner = root.findViewById(id);
      if (updateBanner == null) {
        break missingId;
      }
      // Binding the banner runs its own checks, so a banner missing a button throws from
      // BannerUpdateBinding.bind with that button's id before this binding exists.
      BannerUpdateBinding updateBannerBinding = BannerUpdateBinding.bind(updateBanner);
      return new ActivityMainBinding((CoordinatorLayout) root, adContainer, appbar, bottomAppbar,
          navHostFragment, navView, toolbar, updateBannerBinding);
    }
    // getResourceName gives the full package:type/entry form, so the message ends in id/toolbar,
    // for example, rather than a bare integer.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
