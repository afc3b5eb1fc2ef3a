/*
 * Shows a menu of four tappable rows and logs a screen_view analytics event on every resume. The
 * binding is inflated in onCreateView, click handlers are attached in onActivityCreated, and the
 * binding is cleared in onDestroyView, so each newly created view gets its own handlers. Settings
 * navigates directly, while the other rows delegate to separate listener classes.
 */
package com.dorveria.imagesearch.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenMoreBinding;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.navigation.Navigation;

import app.ui.more.AboutNavClickListener;
import app.ui.more.ShareClickListener;
import app.ui.more.SupportDialogClickListener;

public class MoreFragment extends Fragment {
    public static final int DEFAULT_VALUE = 0;

    public FragmentScreenMoreBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        binding = FragmentScreenMoreBinding.inflate(inflater, viewGroup, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The controller is looked up from the tapped view at click time, so it resolves to
        // whichever navigation host contains this fragment.
        binding.settings.setOnClickListener(view -> Navigation.findNavController(view).navigate(R.id.action_navigation_more_to_navigation_settings, new Bundle(), null));
        binding.feedback.setOnClickListener(new SupportDialogClickListener(this));
        binding.share.setOnClickListener(new ShareClickListener(this));
        binding.about.setOnClickListener(AboutNavClickListener.INSTANCE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the old view hierarchy be collected while the fragment
        // itself lives on, for example on the back stack.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        boolean testing = App.GLOBAL_TESTING;
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "MoreFragment");
        bundle.putString("screen_class", "MoreFragment");
        analytics.logEvent("screen_view", bundle);
    }

}
