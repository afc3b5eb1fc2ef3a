/*
 * Binds an already inflated detail_header view tree to typed fields for its image, two progress
 * bars, three action buttons and info text. bind looks up ten children in a fixed order and stops
 * at the first one that is absent. It then throws a NullPointerException naming that id, and no
 * binding is created. On success, the constructor assigns each field once.
 */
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

import com.dorveria.imagesearch.R;

public final class DetailHeaderBinding {
  /**
   * border3 is typed as plain View, so any kind of view can sit under that id without a cast
   * failure.
   */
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

  /**
   * Binds an already inflated detail_header. The root must be a ConstraintLayout, or the cast
   * below throws ClassCastException.
   */
  @NonNull
  public static DetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // If detail_button_share is missing, the four earlier checks pass and id is left at
    // R.id.detail_button_share. The break then skips straight to the throw with that name.
    missingId: {
      id = R.id.border3;
      View border3 = rootView.findViewById(id);
      if (border3 == null) {
        break missingId;
      }
      // container_layout, like image_size_view further down, must be present for bind to succeed,
      // so removing or renaming either id in the layout makes every bind throw.
      id = R.id.container_layout;
      LinearLayout containerLayout = rootView.findViewById(id);
      if (containerLayout == null) {
        break missingId;
      }
      id = R.id.detail_button_download;
      ImageButton detailButtonDownload = rootView.findViewById(id);
      if (detailButtonDownload == null) {
        break missingId;
      }
      id = R.id.detail_button_menu;
      ImageButton detailButtonMenu = rootView.findViewById(id);
      if (detailButtonMenu == null) {
        break missingId;
      }
      id = R.id.detail_button_share;
      ImageButton detailButtonShare = rootView.findViewById(id);
      if (detailButtonShare == null) {
        break missingId;
      }
      id = R.id.detail_download_progress;
      ProgressBar detailDownloadProgress = rootView.findViewById(id);
      if (detailDownloadProgress == null) {
        break missingId;
      }
      id = R.id.detail_image_view;
      AppCompatImageView detailImageView = rootView.findViewById(id);
      if (detailImageView == null) {
        break missingId;
      }
      id = R.id.detail_main_image_progressbar;
      ProgressBar detailMainImageProgressbar = rootView.findViewById(id);
      if (detailMainImageProgressbar == null) {
        break missingId;
      }
      id = R.id.image_info;
      AppCompatTextView imageInfo = rootView.findViewById(id);
      if (imageInfo == null) {
        break missingId;
      }
      id = R.id.image_size_view;
      TextView imageSizeView = rootView.findViewById(id);
      if (imageSizeView == null) {
        break missingId;
      }
      // The cast is the last step, so a layout whose root is not a ConstraintLayout passes every
      // lookup and then fails here, not with the missing-id error.
      return new DetailHeaderBinding((ConstraintLayout) rootView, border3, containerLayout,
          detailButtonDownload, detailButtonMenu, detailButtonShare, detailDownloadProgress,
          detailImageView, detailMainImageProgressbar, imageInfo, imageSizeView);
    }
    // Reached only through a break, so id always holds the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
