/*
 * Holds the top screen's views: the search history list, the input box container and the
 * search-by-image entry, under a ConstraintLayout root.
 */
package com.dorveria.imagesearch.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragmentScreenTopBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView historyRecyclerview;

  @NonNull
  public final FrameLayout inputboxContainer;

  @NonNull
  public final TextView searchByImage;

  public FragmentScreenTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView historyRecyclerview, @NonNull TextView searchHintView,
      @NonNull AppCompatImageView searchIconView, @NonNull FrameLayout inputboxContainer,
      @NonNull TextView searchByImage) {
    this.rootView = rootView;
    this.historyRecyclerview = historyRecyclerview;
    this.inputboxContainer = inputboxContainer;
    this.searchByImage = searchByImage;
  }

}
