/*
 * Holds the views of a progress list item: a progress bar, an error info panel and a reload
 * button.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class ProgressItemBinding {
  @NonNull
  public final RelativeLayout errorInfoView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Button reloadButton;

  /**
   * No lookups run here, so the caller must pass views already found; each stored view is kept as
   * given.
   */
  public ProgressItemBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout errorInfoView, @NonNull TextView errorMessageView,
      @NonNull ProgressBar progressbar, @NonNull Button reloadButton) {
    this.errorInfoView = errorInfoView;
    this.progressbar = progressbar;
    this.reloadButton = reloadButton;
  }

}
