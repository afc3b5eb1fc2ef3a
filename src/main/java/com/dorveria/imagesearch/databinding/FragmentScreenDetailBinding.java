/*
 * Inflates the detail screen and exposes its ViewPager2, whose presence is checked before the
 * binding is built.
 */
package com.dorveria.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.dorveria.imagesearch.R;

public final class FragmentScreenDetailBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 detailViewPager;

  public FragmentScreenDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ViewPager2 detailViewPager) {
    this.rootView = rootView;
    this.detailViewPager = detailViewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScreenDetailBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand only when attachToParent is true, so a
    // null parent with true fails at addView.
    View root = inflater.inflate(R.layout.fragment_screen_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // This cast runs before the pager lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException even when detail_view_pager exists.
    final ConstraintLayout layout = (ConstraintLayout) root;
    ViewPager2 detailViewPager = root.findViewById(R.id.detail_view_pager);
    if (detailViewPager == null) {
      final String missingId =
          root.getResources().getResourceName(R.id.detail_view_pager);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentScreenDetailBinding((ConstraintLayout) root, layout, detailViewPager);
  }
}
