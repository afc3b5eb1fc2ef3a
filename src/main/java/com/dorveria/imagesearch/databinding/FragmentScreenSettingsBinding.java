/*
 * Holds the settings screen's root and the FrameLayout that wraps its content, both stored as
 * given by the constructor.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FragmentScreenSettingsBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentWrapperLayout;

  public FragmentScreenSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentWrapperLayout) {
    this.rootView = rootView;
    this.contentWrapperLayout = contentWrapperLayout;
  }

}
