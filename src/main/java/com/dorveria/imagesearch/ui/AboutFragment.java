/*
 * Shows an about screen from a generated view binding, fills its version label once the view
 * exists, and logs a screen_view analytics event on every resume. The binding is assigned in
 * onCreateView, which the framework calls before onViewCreated, so the label can be set there.
 */
package com.dorveria.imagesearch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.databinding.FragmentScreenAboutBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AboutFragment extends Fragment {

  public FragmentScreenAboutBinding binding;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstance) {
    binding = FragmentScreenAboutBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onResume() {
    super.onResume();
    Context context = getContext();
    boolean testing = App.GLOBAL_TESTING;
    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
    Bundle bundle = new Bundle();
    bundle.putString("screen_name", "AboutFragment");
    bundle.putString("screen_class", "AboutFragment");
    // Fires on each resume, not just the first display, so coming back from another screen counts
    // as a new view.
    analytics.logEvent("screen_view", bundle);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    binding.txtVersion.setText("v0.3.3");
  }
}
