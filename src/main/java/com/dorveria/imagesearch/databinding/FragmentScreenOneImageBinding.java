/*
 * Inflates the single-image screen and binds its TouchImageView and a ProgressBar, both of which
 * must exist or a NullPointerException names the missing one.
 */
package com.dorveria.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.ui.TouchImageView;

public final class FragmentScreenOneImageBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TouchImageView photoview;

  @NonNull
  public final ProgressBar progressbar;

  public FragmentScreenOneImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchImageView photoview, @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.photoview = photoview;
    this.progressbar = progressbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout's root must be a ConstraintLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentScreenOneImageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating unattached, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_screen_one_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The nested checks leave id at whichever lookup failed. With photoview present but
    // progressbar absent, id is R.id.progressbar when control reaches the throw.
    int id = R.id.photoview;
    // findViewById's generic return puts a cast at this assignment, so the view under
    // R.id.photoview must be a TouchImageView or a subclass, or this line throws
    // ClassCastException.
    TouchImageView photoview = root.findViewById(id);
    if (photoview != null) {
      id = R.id.progressbar;
      ProgressBar progressbar = root.findViewById(id);
      if (progressbar != null) {
        return new FragmentScreenOneImageBinding((ConstraintLayout) root, photoview, progressbar);
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
