/*
 * Holds the views of one image item: the image, an info container, resolution and size texts, and
 * the container layout.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemBinding {
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView imageView;

  @NonNull
  public final FrameLayout infoContainer;

  @NonNull
  public final AppCompatTextView txtResolution;

  @NonNull
  public final AppCompatTextView txtSize;

  /**
   * Fields are assigned straight from the arguments with no checks, so whatever view a caller
   * passes for a parameter is what the matching field returns.
   */
  public ItemBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView imageView, @NonNull FrameLayout infoContainer,
      @NonNull AppCompatTextView txtResolution,
      @NonNull AppCompatTextView txtSize) {
    this.container = container;
    this.imageView = imageView;
    this.infoContainer = infoContainer;
    this.txtResolution = txtResolution;
    this.txtSize = txtSize;
  }

}
