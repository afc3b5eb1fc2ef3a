/*
 * Holds the search option screen: five SearchOptionItemView rows, for color, license, size, time
 * and type, and a submit button, under a scrolling root.
 */
package com.dorveria.imagesearch.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;

import com.dorveria.imagesearch.imagesearchman.SearchOptionItemView;

public final class FragmentScreenSearchOptionBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Each row is a SearchOptionItemView from the imagesearchman package, so work on a row goes
   * through that view's own API and not through separate child fields here.
   */
  @NonNull
  public final SearchOptionItemView searchOptionItemColor;

  @NonNull
  public final SearchOptionItemView searchOptionItemLicense;

  @NonNull
  public final SearchOptionItemView searchOptionItemSize;

  @NonNull
  public final SearchOptionItemView searchOptionItemTime;

  @NonNull
  public final SearchOptionItemView searchOptionItemType;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * Arguments are stored as given with no lookups, so each must already be the view under its
   * matching id.
   */
  public FragmentScreenSearchOptionBinding(@NonNull NestedScrollView rootView,
      @NonNull SearchOptionItemView searchOptionItemColor,
      @NonNull SearchOptionItemView searchOptionItemLicense,
      @NonNull SearchOptionItemView searchOptionItemSize,
      @NonNull SearchOptionItemView searchOptionItemTime,
      @NonNull SearchOptionItemView searchOptionItemType,
      @NonNull AppCompatButton submitButton) {
    this.rootView = rootView;
    this.searchOptionItemColor = searchOptionItemColor;
    this.searchOptionItemLicense = searchOptionItemLicense;
    this.searchOptionItemSize = searchOptionItemSize;
    this.searchOptionItemTime = searchOptionItemTime;
    this.searchOptionItemType = searchOptionItemType;
    this.submitButton = submitButton;
  }

}
