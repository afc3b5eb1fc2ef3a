/*
 * Inflates the more screen and binds its four entries, about, feedback, settings and share, plus
 * the scrolling root. inflate checks them in that order and throws a NullPointerException naming
 * the first one missing.
 */
package com.dorveria.imagesearch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.dorveria.imagesearch.R;

public final class FragmentScreenMoreBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final TextView about;

  /**
   * feedback is a LinearLayout, not a TextView like the other three entries, so anything set on it
   * applies to the whole row.
   */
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

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * The layout's root must be a NestedScrollView, or the cast below throws ClassCastException.
   */
  @NonNull
  public static FragmentScreenMoreBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, then added to parent by hand only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_screen_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id advances with each lookup that succeeds. If settings is missing, id ends at R.id.settings
    // after about and feedback were found, and the fall-through below reports settings.
    int id = R.id.about;
    TextView about = root.findViewById(id);
    if (about != null) {
      id = R.id.feedback;
      LinearLayout feedback = root.findViewById(id);
      if (feedback != null) {
        id = R.id.settings;
        TextView settings = root.findViewById(id);
        if (settings != null) {
          id = R.id.share;
          TextView share = root.findViewById(id);
          if (share != null) {
            return new FragmentScreenMoreBinding((NestedScrollView) root, about, feedback, settings,
                share);
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
