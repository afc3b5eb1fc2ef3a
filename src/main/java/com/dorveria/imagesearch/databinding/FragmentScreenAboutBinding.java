package com.dorveria.imagesearch.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

/**
 * Holds the about screen's scroll root and the text view named txtVersion. Both are required.
 */
public final class FragmentScreenAboutBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView txtVersion;

  public FragmentScreenAboutBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.txtVersion = txtVersion;
  }

}
