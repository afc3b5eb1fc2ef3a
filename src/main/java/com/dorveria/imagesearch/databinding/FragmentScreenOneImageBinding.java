package com.dorveria.imagesearch.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorveria.imagesearch.ui.TouchImageView;

/**
 * Holds the one-image screen root, its TouchImageView and a ProgressBar. All three are final and
 * set once.
 */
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

}
