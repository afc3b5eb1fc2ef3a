/*
 * Holds the views of one search history row: the root, the text view for the searched word and a
 * delete button. The constructor stores each view as given.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class ItemHistoryBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton deleteImageButton;

  @NonNull
  public final TextView searchWordTextView;

  public ItemHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton deleteImageButton, @NonNull TextView searchWordTextView) {
    this.rootView = rootView;
    this.deleteImageButton = deleteImageButton;
    this.searchWordTextView = searchWordTextView;
  }

}
