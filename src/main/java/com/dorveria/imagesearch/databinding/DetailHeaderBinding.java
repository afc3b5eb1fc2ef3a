package com.dorveria.imagesearch.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View references for the detail header. Each field is final, so the binding must be rebuilt
 * whenever the header is inflated again.
 */
public final class DetailHeaderBinding {
  @NonNull
  public final View border3;

  @NonNull
  public final ImageButton detailButtonDownload;

  @NonNull
  public final ImageButton detailButtonMenu;

  @NonNull
  public final ImageButton detailButtonShare;

  @NonNull
  public final ProgressBar detailDownloadProgress;

  @NonNull
  public final AppCompatImageView detailImageView;

  @NonNull
  public final ProgressBar detailMainImageProgressbar;

  @NonNull
  public final AppCompatTextView imageInfo;

  /**
   * Several arguments share a type: three ImageButtons and two ProgressBars. Swapping two of them
   * at a call site still compiles, so match them by name.
   */
  public DetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull View border3,
      @NonNull LinearLayout containerLayout, @NonNull ImageButton detailButtonDownload,
      @NonNull ImageButton detailButtonMenu, @NonNull ImageButton detailButtonShare,
      @NonNull ProgressBar detailDownloadProgress, @NonNull AppCompatImageView detailImageView,
      @NonNull ProgressBar detailMainImageProgressbar, @NonNull AppCompatTextView imageInfo,
      @NonNull TextView imageSizeView) {
    this.border3 = border3;
    this.detailButtonDownload = detailButtonDownload;
    this.detailButtonMenu = detailButtonMenu;
    this.detailButtonShare = detailButtonShare;
    this.detailDownloadProgress = detailDownloadProgress;
    this.detailImageView = detailImageView;
    this.detailMainImageProgressbar = detailMainImageProgressbar;
    this.imageInfo = imageInfo;
  }

}
