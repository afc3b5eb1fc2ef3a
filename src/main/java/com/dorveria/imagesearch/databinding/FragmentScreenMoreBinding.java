package com.dorveria.imagesearch.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

/**
 * The feedback entry is a LinearLayout, while about, settings and share are TextViews. Code
 * treating all four alike can use only View methods.
 */
public final class FragmentScreenMoreBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final TextView settings;

  @NonNull
  public final TextView share;

  public FragmentScreenMoreBinding(@NonNull NestedScrollView rootView, @NonNull TextView about,
      @NonNull LinearLayout feedback, @NonNull TextView settings, @NonNull TextView share) {
    this.rootView = rootView;
    this.about = about;
    this.feedback = feedback;
    this.settings = settings;
    this.share = share;
  }

}
