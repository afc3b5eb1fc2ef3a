/*
 * Inflates the about screen and exposes its version text view, failing with a NullPointerException
 * if txt_version is absent.
 */
package com.dorveria.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;

import com.dorveria.imagesearch.R;

public final class FragmentScreenAboutBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final AppCompatTextView txtVersion;

  public FragmentScreenAboutBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatTextView txtVersion) {
    this.rootView = rootView;
    this.txtVersion = txtVersion;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The layout's root must be a NestedScrollView, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentScreenAboutBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take layout params from the parent without
    // attaching. Attaching is done by hand just after, and only when asked, so parent must not be
    // null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_screen_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    AppCompatTextView txtVersion = root.findViewById(R.id.txt_version);
    if (txtVersion == null) {
      final String missingId = root.getResources().getResourceName(R.id.txt_version);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentScreenAboutBinding((NestedScrollView) root, txtVersion);
  }

}
