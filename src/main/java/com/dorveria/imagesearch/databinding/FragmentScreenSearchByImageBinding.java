/*
 * Holds views of the search-by-image screen: a camera entry, an internal storage entry, the upload
 * progress panel and a cancel button, under a scrolling root.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

public final class FragmentScreenSearchByImageBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * searchByCamera and searchByInternalStorageButton share one type, so code handling either needs
   * no cast.
   */
  @NonNull
  public final AppCompatTextView searchByCamera;

  @NonNull
  public final AppCompatTextView searchByInternalStorageButton;

  @NonNull
  public final ConstraintLayout uploadProgressView;

  public FragmentScreenSearchByImageBinding(@NonNull NestedScrollView rootView,
      @NonNull Button cancelButton, @NonNull ProgressBar uploadProgressBar,
      @NonNull TextView uploadStatusView, @NonNull AppCompatTextView searchByCamera,
      @NonNull AppCompatTextView searchByInternalStorageButton,
      @NonNull ConstraintLayout uploadProgressView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.searchByCamera = searchByCamera;
    this.searchByInternalStorageButton = searchByInternalStorageButton;
    this.uploadProgressView = uploadProgressView;
  }

}
