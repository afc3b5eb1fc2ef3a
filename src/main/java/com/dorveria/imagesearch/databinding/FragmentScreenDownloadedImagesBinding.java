/*
 * Binds an already inflated downloaded-images screen, exposing its RecyclerView and root
 * ConstraintLayout.
 */
package com.dorveria.imagesearch.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.R;

public final class FragmentScreenDownloadedImagesBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerview;

  public FragmentScreenDownloadedImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerview) {
    this.rootView = rootView;
    this.recyclerview = recyclerview;
  }

  /**
   * Binds an already inflated fragment_screen_downloaded_images. The root must be a
   * ConstraintLayout, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentScreenDownloadedImagesBinding bind(@NonNull View rootView) {
    // Only recyclerview is checked, and findViewById searches descendants as well as the root
    // itself, so the id may sit at any depth in the tree.
    RecyclerView recyclerview = rootView.findViewById(R.id.recyclerview);
    if (recyclerview == null) {
      final String missingId = rootView.getResources().getResourceName(R.id.recyclerview);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes after the lookup, so a missing recyclerview is reported first even if the
    // root type is also wrong.
    return new FragmentScreenDownloadedImagesBinding((ConstraintLayout) rootView, recyclerview);
  }

}
