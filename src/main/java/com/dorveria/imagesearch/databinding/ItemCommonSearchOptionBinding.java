/*
 * Holds the title and subtitle text views of a search option item; the constructor assigns them
 * from its arguments and performs no lookups or null checks.
 */
package com.dorveria.imagesearch.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

public final class ItemCommonSearchOptionBinding {
  @NonNull
  public final AppCompatTextView subtitleTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  public ItemCommonSearchOptionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat container, @NonNull AppCompatTextView subtitleTextView,
      @NonNull AppCompatTextView titleTextView) {
    this.subtitleTextView = subtitleTextView;
    this.titleTextView = titleTextView;
  }

}
