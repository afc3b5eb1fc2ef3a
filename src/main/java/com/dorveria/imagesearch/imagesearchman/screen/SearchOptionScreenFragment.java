/*
 * Shows a screen of five search option rows (type, color, size, time, license) and a submit
 * button. onCreateView inflates the layout and builds the binding from the looked-up views,
 * throwing if any is missing. onActivityCreated then reads the required "searchOption" argument
 * into the static option, fills each row's title and subtitle, and wires the clicks. Tapping a row
 * opens SearchOptionDialogFragment for that category with this fragment as callback, and submit
 * navigates onward with the current option. The binding is only set between onCreateView and
 * onDestroyView, and onActivityCreated needs it set.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenSearchOptionBinding;
import com.dorveria.imagesearch.imagesearchman.OnSingleClickListener;
import com.dorveria.imagesearch.imagesearchman.SearchOptionDialogFragment;
import com.dorveria.imagesearch.imagesearchman.SearchOptionItemView;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.io.Serializable;
import java.security.InvalidParameterException;
import java.util.HashMap;

public class SearchOptionScreenFragment extends Fragment implements View.OnClickListener, SearchOptionDialogFragment.Callback {
    /**
     * Static, so it is shared by every instance and outlives the fragment. It is set in
     * onActivityCreated and read by onClick and the submit listener, so both must run after it is
     * set.
     */
    public static SearchOption option;
    /**
     * Null before onCreateView and after onDestroyView; any use outside that window throws
     * NullPointerException.
     */
    public FragmentScreenSearchOptionBinding binding;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_screen_search_option, container, false);
        // Tracks the view being looked up so a missing one can be reported by name
        int missingId = R.id.search_option_item_color;
        // Each nested check moves missingId forward before its lookup, so when a lookup fails,
        // missingId names the first view that was not found.
        SearchOptionItemView colorItem = view.findViewById(R.id.search_option_item_color);
        if (colorItem != null) {
            missingId = R.id.search_option_item_license;
            SearchOptionItemView licenseItem = view.findViewById(R.id.search_option_item_license);
            if (licenseItem != null) {
                missingId = R.id.search_option_item_size;
                SearchOptionItemView sizeItem = view.findViewById(R.id.search_option_item_size);
                if (sizeItem != null) {
                    missingId = R.id.search_option_item_time;
                    SearchOptionItemView timeItem = view.findViewById(R.id.search_option_item_time);
                    if (timeItem != null) {
                        missingId = R.id.search_option_item_type;
                        SearchOptionItemView typeItem = view.findViewById(R.id.search_option_item_type);
                        if (typeItem != null) {
                            missingId = R.id.submit_button;
                            AppCompatButton submitButton = view.findViewById(R.id.submit_button);
                            if (submitButton != null) {
                                // Assumes the layout's root is a NestedScrollView; any other root
                                // type throws ClassCastException here.
                                NestedScrollView root = (NestedScrollView) view;
                                this.binding = new FragmentScreenSearchOptionBinding(root, colorItem, licenseItem,
                                        sizeItem, timeItem, typeItem, submitButton);
                                return root;
                            }
                        }
                    }
                }
            }
        }
        // Example: if color and license are found but the size item is not, missingId is still
        // search_option_item_size and the message names that resource.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without an
        // arguments bundle.
        Bundle args = requireArguments();
        HashMap values = new HashMap();
        // Gives the Bundle the class loader that can load SearchOption, so the stored value can be
        // read back from its parcelled form.
        args.setClassLoader(SearchOptionScreenFragmentArgs.class.getClassLoader());
        if (!args.containsKey("searchOption")) {
            throw new IllegalArgumentException("Required argument \"searchOption\" is missing and does not have an android:defaultValue");
        }
        // The argument can only be stored in a Bundle if SearchOption is Parcelable or
        // Serializable; otherwise this fails early.
        if (!Parcelable.class.isAssignableFrom(SearchOption.class)
                && !Serializable.class.isAssignableFrom(SearchOption.class)) {
            throw new UnsupportedOperationException(SearchOption.class.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.");
        }
        SearchOption searchOption = (SearchOption) args.get("searchOption");
        if (searchOption == null) {
            throw new IllegalArgumentException("Argument \"searchOption\" is marked as non-null but was passed a null value.");
        }
        // The local map only passes the value through; option ends up as the same object taken
        // from args.
        values.put("searchOption", searchOption);
        option = (SearchOption) values.get("searchOption");
        // Runs before the rows below read option's type, color, size, time and license fields.
        SearchUtils.makeOptions(requireContext(), option);
        // Each row gets a title from a string resource and a subtitle from getText on the matching
        // option field. This fragment is registered as the row's click listener, so onClick
        // dispatches by view id.
        this.binding.searchOptionItemType.setTitle(getString(R.string.type));
        this.binding.searchOptionItemType.setSubTitle(option.type.getText(requireContext()));
        this.binding.searchOptionItemType.setOnClickListener(this);
        this.binding.searchOptionItemColor.setTitle(getString(R.string.color));
        this.binding.searchOptionItemColor.setSubTitle(option.color.getText(requireContext()));
        this.binding.searchOptionItemColor.setOnClickListener(this);
        this.binding.searchOptionItemSize.setTitle(getString(R.string.size));
        this.binding.searchOptionItemSize.setSubTitle(option.size.getText(requireContext()));
        this.binding.searchOptionItemSize.setOnClickListener(this);
        this.binding.searchOptionItemTime.setTitle(getString(R.string.time));
        this.binding.searchOptionItemTime.setSubTitle(option.time.getText(requireContext()));
        this.binding.searchOptionItemTime.setOnClickListener(this);
        this.binding.searchOptionItemLicense.setTitle(getString(R.string.license));
        this.binding.searchOptionItemLicense.setSubTitle(option.license.getText(requireContext()));
        this.binding.searchOptionItemLicense.setOnClickListener(this);
        // The submit action sends whatever option holds at click time. The null second argument
        // fills the constructor parameter that it ignores.
        this.binding.submitButton.setOnClickListener(new OnSingleClickListener() {
            @Override // com.dorveria.imagesearch.imagesearchman.OnSingleClickListener
            public void onSingleClick(View view) {
                SearchUtils.navigate(SearchOptionScreenFragment.this, R.id.screen_search_option,
                        new SearchOptionScreenFragmentDirections$NavigateToSearchWithClearingBackstack(SearchOptionScreenFragment.option, null));
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Maps each row to a category index from 0 to 4 and passes the current value's ordinal as
        // the preselected entry. Example: tapping the color row while option.color has ordinal 2
        // calls showInstance with 1 and 2.
        int id = view.getId();
        if (id == R.id.search_option_item_type) {
            SearchOptionDialogFragment.showInstance(getChildFragmentManager(), 0, option.type.ordinal(), this);
        } else if (id == R.id.search_option_item_color) {
            SearchOptionDialogFragment.showInstance(getChildFragmentManager(), 1, option.color.ordinal(), this);
        } else if (id == R.id.search_option_item_size) {
            SearchOptionDialogFragment.showInstance(getChildFragmentManager(), 2, option.size.ordinal(), this);
        } else if (id == R.id.search_option_item_time) {
            SearchOptionDialogFragment.showInstance(getChildFragmentManager(), 3, option.time.ordinal(), this);
        } else if (id == R.id.search_option_item_license) {
            SearchOptionDialogFragment.showInstance(getChildFragmentManager(), 4, option.license.ordinal(), this);
        } else {
            // Only the five rows register this listener in the shown code, so any other id is
            // rejected with an exception.
            throw new InvalidParameterException("Value not valid!");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view references when the view is destroyed, while the fragment itself may
        // live on.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onResume() {
        super.onResume();
        Context context = getContext();
        boolean globalTesting = App.GLOBAL_TESTING;
        // Logs a screen_view event with the same value for screen name and screen class each time
        // the screen resumes.
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "SearchOptionScreenFragment");
        bundle.putString("screen_class", "SearchOptionScreenFragment");
        analytics.logEvent("screen_view", bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only delegates to the superclass; the view setup happens in onCreateView and
        // onActivityCreated.
        super.onViewCreated(view, savedInstanceState);
    }
}
