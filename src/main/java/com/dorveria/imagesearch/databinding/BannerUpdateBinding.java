package com.dorveria.imagesearch.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * Holds the update banner's root and its two buttons. Each reference is final and is assigned once
 * at construction.
 */
public final class BannerUpdateBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageButton btnCloseUpdate;

  @NonNull
  public final AppCompatButton btnUpdate;

  public BannerUpdateBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatImageButton btnCloseUpdate, @NonNull AppCompatButton btnUpdate) {
    this.rootView = rootView;
    this.btnCloseUpdate = btnCloseUpdate;
    this.btnUpdate = btnUpdate;
  }

}
