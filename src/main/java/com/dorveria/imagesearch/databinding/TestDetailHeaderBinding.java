/*
 * Holds a detail header layout: a back button, an image, two progress bars, share, download and
 * menu buttons, info text, a similar-image button and two LinearLayoutCompat containers. Every
 * argument is stored in its own field and nothing is looked up, so the caller must supply each
 * view already found.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorveria.imagesearch.ui.TouchImageView;

public final class TestDetailHeaderBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final LinearLayoutCompat buttonContainer;

  @NonNull
  public final LinearLayoutCompat containerInfo;

  @NonNull
  public final AppCompatImageButton detailButtonDownload;

  @NonNull
  public final AppCompatImageButton detailButtonMenu;

  @NonNull
  public final AppCompatImageButton detailButtonShare;

  @NonNull
  public final ProgressBar detailDownloadProgress;

  /**
   * detailImageView is a TouchImageView here, unlike the AppCompatImageView of the same name in
   * DetailHeaderBinding, so code written against one header's field type does not take the
   * other's.
   */
  @NonNull
  public final TouchImageView detailImageView;

  @NonNull
  public final ProgressBar detailMainImageProgressbar;

  @NonNull
  public final AppCompatTextView imageInfo;

  /**
   * textviewSimilarImageHere is typed AppCompatButton. Button extends TextView, so TextView
   * methods such as setText still apply to it.
   */
  @NonNull
  public final AppCompatButton textviewSimilarImageHere;

  public TestDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull LinearLayoutCompat buttonContainer,
      @NonNull LinearLayoutCompat containerInfo,
      @NonNull AppCompatImageButton detailButtonDownload,
      @NonNull AppCompatImageButton detailButtonMenu,
      @NonNull AppCompatImageButton detailButtonShare,
      @NonNull ProgressBar detailDownloadProgress, @NonNull TouchImageView detailImageView,
      @NonNull ProgressBar detailMainImageProgressbar, @NonNull AppCompatTextView imageInfo,
      @NonNull AppCompatButton textviewSimilarImageHere) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.buttonContainer = buttonContainer;
    this.containerInfo = containerInfo;
    this.detailButtonDownload = detailButtonDownload;
    this.detailButtonMenu = detailButtonMenu;
    this.detailButtonShare = detailButtonShare;
    this.detailDownloadProgress = detailDownloadProgress;
    this.detailImageView = detailImageView;
    this.detailMainImageProgressbar = detailMainImageProgressbar;
    this.imageInfo = imageInfo;
    this.textviewSimilarImageHere = textviewSimilarImageHere;
  }

}
