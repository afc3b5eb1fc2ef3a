/*
 * Hosts a SettingsFragment as a child inside the content wrapper of its layout and reports a
 * screen view to analytics each time it resumes. onCreateView builds the binding from the inflated
 * layout, onActivityCreated adds the child fragment unless one is already there, and onDestroyView
 * drops the binding.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenSettingsBinding;
import com.dorveria.imagesearch.imagesearchman.fragment.SettingsFragment;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.fragment.app.FragmentTransaction;

public class SettingsScreenFragment extends Fragment {

    public FragmentScreenSettingsBinding binding;

    public SettingsScreenFragment() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child fragment manager ties the settings fragment to this fragment's lifecycle, and
        // restores it after a recreation, so it is added only once.
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        if (childFragmentManager.findFragmentById(R.id.content_wrapper_layout) != null) return;
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        SettingsFragment settingsFragment = new SettingsFragment();
        transaction.add(R.id.content_wrapper_layout, settingsFragment);
        // The commit is asynchronous, so the child is attached when the pending transaction runs,
        // not on return.
        transaction.commit();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_screen_settings, container, false);

        // The only view the binding needs. A layout without it throws an exception that names its
        // resource.
        int id = R.id.content_wrapper_layout;
        FrameLayout contentWrapperLayout = view.findViewById(id);
        if (contentWrapperLayout != null) {
            binding = new FragmentScreenSettingsBinding((ConstraintLayout) view, contentWrapperLayout);
            return view;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        // Set to null after super, so the binding holds no views past the view's lifetime.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Report the screen view to analytics.
        Context context = getContext();
        boolean testing = App.GLOBAL_TESTING;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "SettingsScreenFragment");
        bundle.putString("screen_class", "SettingsScreenFragment");
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }
}
