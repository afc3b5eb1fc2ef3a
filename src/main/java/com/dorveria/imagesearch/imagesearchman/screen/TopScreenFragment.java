/*
 * Shows the start screen: a tappable search box, a search-by-image link and a list of earlier
 * search words. onCreateView binds five required views by hand and fails at once, naming any view
 * that is missing. onViewCreated and onActivityCreated attach the click handlers and the history
 * adapter. onStart then reloads the history each time the screen becomes visible, in reversed
 * stored order, and onResume logs a screen-view analytics event. The binding these callbacks share
 * is cleared in onDestroyView.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenTopBinding;
import com.dorveria.imagesearch.imagesearchman.HistoryItemDecoration;
import com.dorveria.imagesearch.imagesearchman.OnSingleClickListener;
import com.dorveria.imagesearch.imagesearchman.adapter.HistoryRecyclerViewAdapter;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.navigation.Navigation;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TopScreenFragment extends Fragment {

    /**
     * Created in onActivityCreated, which runs before onStart, so onStart can refill it.
     */
    public HistoryRecyclerViewAdapter adapter;

    public FragmentScreenTopBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View root = inflater.inflate(R.layout.fragment_screen_top, container, false);
        // Always holds the id of the most recent lookup, so when a lookup returns null it names
        // the view that failed.
        int id;
        RecyclerView historyRecyclerview = root.findViewById((id = R.id.history_recyclerview));
        if (historyRecyclerview != null) {
            TextView historyTextView = root.findViewById((id = R.id.history_text_view));
            if (historyTextView != null) {
                AppCompatImageView imageView = root.findViewById((id = R.id.imageView));
                if (imageView != null) {
                    FrameLayout inputboxContainer = root.findViewById((id = R.id.inputbox_container));
                    if (inputboxContainer != null) {
                        TextView searchByImage = root.findViewById((id = R.id.search_by_image));
                        if (searchByImage != null) {
                            // The root is cast to ConstraintLayout, so the layout's top-level
                            // element must be one.
                            binding = new FragmentScreenTopBinding((ConstraintLayout) root, historyRecyclerview, historyTextView, imageView, inputboxContainer, searchByImage);
                            return root;
                        }
                    }
                }
            }
        }
        // If search_by_image alone is missing, id still holds R.id.search_by_image, and the
        // message ends with its full resource name in the form package:id/search_by_image.
        String missingId = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.searchByImage.setOnClickListener(v -> {
            // Both navigation arguments are null, so the image-search screen opens with no preset
            // values.
            TopScreenFragmentDirections.NavigateToSearchByImage navigateToSearchByImage =
                    new TopScreenFragmentDirections.NavigateToSearchByImage(null, null);
            Navigation.findNavController(v).navigate(navigateToSearchByImage);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        binding.inputboxContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A fresh option is built on each tap and passed to SearchUtils.makeOptions before
                // it is sent to the search screen.
                SearchOption searchOption = new SearchOption(requireContext());
                SearchUtils.makeOptions(requireContext(), searchOption);

                TopScreenFragmentDirections.NavigateToSearch navigateToSearch = new TopScreenFragmentDirections.NavigateToSearch(searchOption, null);
                // The top screen's destination id goes to SearchUtils.navigate together with the
                // action.
                SearchUtils.navigate(TopScreenFragment.this, R.id.screen_top, navigateToSearch);
            }
        });

        adapter = new HistoryRecyclerViewAdapter();
        // Gives the listener a reference to this fragment, which it holds for the history adapter.
        adapter.onItemClickListener = new HistoryClickListener(this);
        binding.historyRecyclerview.setAdapter(adapter);
        binding.historyRecyclerview.addItemDecoration(new HistoryItemDecoration(requireContext()));
        binding.historyRecyclerview.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getContext();
        boolean testing = App.GLOBAL_TESTING;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, TopScreenFragment.class.getSimpleName());
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TopScreenFragment.class.getSimpleName());
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }

    @Override
    public void onStart() {
        super.onStart();

        ArrayList<String> searchHistories = SearchUtils.getSearchHistories(requireContext());
        // The list is cleared and redrawn first, so entries from an earlier visit are gone even
        // when no history is stored now.
        adapter.dataList = new ArrayList<>();
        adapter.notifyDataSetChanged();
        if (searchHistories.size() > 0) {
            // The stored order is reversed, so a stored [a, b, c] is shown as c, b, a.
            Collections.reverse(searchHistories);
            adapter.dataList = searchHistories;
            adapter.notifyDataSetChanged();
            // The history panel background is drawn only while there are entries, so an empty
            // history leaves no empty box on screen.
            binding.historyRecyclerview.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.bg_search_history, null));
        } else {
            binding.historyRecyclerview.setBackground(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is gone keeps the fragment from holding views it no longer
        // shows, while the adapter stays for the next onStart.
        binding = null;
    }

    /**
     * The history list's click listener: HistoryRecyclerViewAdapter reads the top screen from it to
     * search a tapped word again.
     */
    public static class HistoryClickListener implements HistoryRecyclerViewAdapter.OnItemClickListener {
        /**
         * The top screen fragment handed in when onActivityCreated creates this listener.
         */
        public final TopScreenFragment fragment;

        public HistoryClickListener(TopScreenFragment fragment) {
            this.fragment = fragment;
        }
    }
}
