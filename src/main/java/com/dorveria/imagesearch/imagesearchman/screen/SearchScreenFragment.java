/*
 * Shows a paged, endlessly scrolling grid of image search results for the SearchOption held in a
 * fragment-scoped view model, with a search bar that fetches suggestions as its text changes. A
 * submit, a suggestion click or a pull-to-refresh resets the page index to SearchUtils.START_PAGE
 * - 1, clears the adapter and view model lists, then calls loadSearchPage. Scrolling near the end
 * and a ReloadEvent ask for the page after the last one that arrived. The isLoading flag, set by
 * loadSearchPage and cleared when its request ends, stops those triggers from starting a second
 * page request at once. The view model is created in onActivityCreated and must exist before
 * onCreateOptionsMenu runs, since that method reads the search option.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorveria.imagesearch.App;
import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.databinding.FragmentScreenSearchBinding;
import com.dorveria.imagesearch.imagesearchman.EndlessScrollListenerForRecyclerView;
import com.dorveria.imagesearch.imagesearchman.OnSingleClickListener;
import com.dorveria.imagesearch.imagesearchman.adapter.GoogleSearchResultRecyclerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.ReloadEvent;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchScreenFragment extends Fragment {


    /**
     * Built in onCreateView and set to null in onDestroyView, so it is only valid between those
     * two calls.
     */
    public FragmentScreenSearchBinding binding;

    /**
     * Obtained in onActivityCreated and scoped to this fragment, so the result list, page index
     * and search option outlive a recreation of the view.
     */
    public SearchScreenViewModel viewModel;

    /**
     * Added to the recycler view in onActivityCreated and removed, with every other scroll
     * listener, in onDestroyView.
     */
    public EndlessScrollListenerForRecyclerView endlessScrollListener;
    /**
     * Given viewModel.searchResultList through setList. loadSearchPage appends to that list and
     * then only notifies this adapter of the inserted range, while the reset paths clear both
     * dataList and the view model list.
     */
    public GoogleSearchResultRecyclerAdapter searchResultRecyclerAdapter;

    /**
     * Menu item for the search options screen; it is hidden when the search is by image.
     */
    public MenuItem advancedSearchButton;
    public SearchView searchView;
    /**
     * Feeds suggestion rows to the search view. SuggestionsLoadedCallback swaps in each new cursor
     * and closes the old one.
     */
    public SimpleCursorAdapter simpleCursorAdapter;

    // Subscription of the latest suggestion request.
    public Disposable disposable;

    // True while a search page request is running.
    public boolean isLoading;


    /**
     * Keeps the search state across view recreation: the option being searched, every result
     * loaded so far and the last page that arrived.
     */
    public static class SearchScreenViewModel extends ViewModel {
        /**
         * Every page request subscription is added here in loadSearchPage; a new search and the
         * end of the view clear it.
         */
        public CompositeDisposable compositeDisposable = new CompositeDisposable();

        public SearchOption searchOption;

        public ArrayList<GoogleSearchResult> searchResultList = new ArrayList<>();
        /**
         * Last page that arrived; the next request asks for pageIndex + 1. A reset sets it to
         * START_PAGE - 1, so the first request after a reset asks for START_PAGE.
         */
        public int pageIndex;

        /**
         * Disposes page requests when the view model itself is discarded, not only when the view
         * goes.
         */
        @Override
        public void onCleared() {
            compositeDisposable.clear();
        }

    }

    public SearchScreenFragment() {

        isLoading = false;
    }

    /**
     * Requests one page for the current search option on the io scheduler and handles the outcome
     * on the main thread. On success the items are appended to the view model list, the adapter is
     * told which range was inserted, and pageIndex becomes the requested page. On error the
     * adapter shows its error state and pageIndex stays, so the next request repeats the same
     * page. The scroll, refresh and reload callers check isLoading first; submit and suggestion
     * clicks clear pending requests instead.
     */
    public void loadSearchPage(final int page) {

        isLoading = true;

        // The Handler binds to the calling thread's looper, so the loading row is swapped in on a
        // later pass, after the current callback has returned.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {

                searchResultRecyclerAdapter.hideLoadingMore();
                searchResultRecyclerAdapter.showLoadingMore();
            }
        };
        handler.post(runnable);


        // Added to the view model's CompositeDisposable so that a new search, onDestroyView or
        // onCleared can drop the request before it reaches the adapter.
        viewModel.compositeDisposable.add(SearchUtils.fetchResultPage(viewModel.searchOption, page, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                           @SuppressLint("NotifyDataSetChanged")
                           @Override
                           public void accept(Object o) throws Exception {
                               ArrayList<GoogleSearchResult> list = (ArrayList<GoogleSearchResult>)o;

                               searchResultRecyclerAdapter.hideLoadingMore();
                               viewModel.searchResultList.addAll(list);

                               // The range start is taken from the count after the append: if the
                               // adapter counts 30 rows after a page of 10 arrives, positions 20
                               // to 29 are reported as new.
                               searchResultRecyclerAdapter.notifyItemRangeInserted(searchResultRecyclerAdapter.getItemCount() - list.size(), list.size());


                               searchResultRecyclerAdapter.setSearchOption(viewModel.searchOption);
                               // Recorded only on success, so onLoadMore and onEvent ask for the
                               // following page next.
                               viewModel.pageIndex = page;

                               isLoading = false;

                           }
                       }
                        , new Consumer() { @Override public void accept(Object o) throws Exception {
                                   Throwable e = (Throwable) o;
                                   // Cleared on failure as well; otherwise every later scroll,
                                   // refresh or reload would be skipped.
                                   isLoading = false;
                                   // The error state is turned off again by onRefresh and onEvent
                                   // through showError = false.
                                   searchResultRecyclerAdapter.onError();
                                   LogUtils.e("SearchScreenFragment", "search request failed: " + e.getMessage());
                               }
                           }));

    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returns the existing view model after a recreation, so the pages loaded before are kept.
        viewModel = new ViewModelProvider(this).get(SearchScreenViewModel.class);

        binding.recyclerview.setHasFixedSize(true);
        // Uses the layout manager already set by the inflated layout and only changes its span
        // count.
        StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) binding.recyclerview.getLayoutManager();

        int colCount = SearchUtils.getColumnCount(requireContext());
        staggeredGridLayoutManager.setSpanCount(colCount);

        binding.recyclerview.setLayoutManager(staggeredGridLayoutManager);

        // No item animations run when pages are inserted or the list is cleared.
        binding.recyclerview.setItemAnimator(null);

        endlessScrollListener = new LoadMoreScrollListener(staggeredGridLayoutManager);
        binding.recyclerview.addOnScrollListener(endlessScrollListener);

        Bundle arguments = getArguments();

        LogUtils.i("SearchScreenFragment", "ARGUMENTS= " + String.valueOf(arguments));

        // The search option has three sources. With no arguments, a new option is made if none is
        // kept, and SearchUtils.makeOptions fills it. With empty arguments, the option saved by
        // onSaveInstanceState is used if there is one. Otherwise the navigation argument replaces
        // it.
        if(arguments == null) {

            if (viewModel.searchOption == null) viewModel.searchOption = new SearchOption(requireContext());
            // Runs whether the option was just made or kept from the view model.
            SearchUtils.makeOptions(requireContext(), viewModel.searchOption);
        } else if (arguments.isEmpty()) {

            if(savedInstanceState != null) {
                // fromBundle throws if the saved bundle has no searchOption key or it holds null.
                viewModel.searchOption = SearchScreenFragmentArgs.fromBundle(savedInstanceState).getSearchOption();
            }
        } else {
            viewModel.searchOption = SearchScreenFragmentArgs.fromBundle(requireArguments()).getSearchOption();
        }

        searchResultRecyclerAdapter = new GoogleSearchResultRecyclerAdapter(requireContext());
        searchResultRecyclerAdapter.setList(viewModel.searchResultList);

        searchResultRecyclerAdapter.setSearchOption(viewModel.searchOption);

        binding.recyclerview.setAdapter(searchResultRecyclerAdapter);

        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener
                () {
            @Override
            public void onRefresh() {
                // A reload: the reset of a submit, then page START_PAGE again; a running request
                // is left alone.
                if (!isLoading) {
                    searchResultRecyclerAdapter.showError = false;
                    viewModel.pageIndex = SearchUtils.START_PAGE - 1;
                    searchResultRecyclerAdapter.dataList.clear();
                    searchResultRecyclerAdapter.notifyDataSetChanged();
                    viewModel.searchResultList.clear();
                    searchResultRecyclerAdapter.setSearchOption(viewModel.searchOption);
                    loadSearchPage(SearchUtils.START_PAGE);
                }
                // Stops the refresh spinner at once in both cases, even when the refresh was
                // skipped.
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, and that is where the search view is set
        // up.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search, menu);


        MenuItem advancedSearchButton = menu.findItem(R.id.item_settings);
        advancedSearchButton.setOnMenuItemClickListener(new SearchOptionClickListener());
        this.advancedSearchButton = advancedSearchButton;


        final MenuItem searchItem = menu.findItem(R.id.menu_search);



        searchView = (SearchView) searchItem.getActionView();

        // The "suggestion" column must match the cursor built in SuggestionsLoadedCallback and read
        // in onSuggestionClick. No cursor until the first suggestions arrive.
        simpleCursorAdapter = new SimpleCursorAdapter(requireContext(),
                android.R.layout.simple_list_item_1,
                null,
                new String[] { "suggestion" },
                new int[] { android.R.id.text1 },
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

        searchView.setIconifiedByDefault(true);
        View v = searchView.findViewById(R.id.search_src_text);
        v.setVisibility(View.INVISIBLE);

        searchView.setIconified(false);
        v.setVisibility(View.VISIBLE);


        // An empty query, as on a first visit without one, puts the focus in the search field.
        if (viewModel.searchOption.query.equals(""))
            searchView.requestFocus();

        searchView.setSuggestionsAdapter(simpleCursorAdapter);

        if (!viewModel.searchOption.img.equals("")) { // if searching by image, hide the searchbar, hide the advanced search button too.

            searchView.setVisibility(View.GONE);
            advancedSearchButton.setVisible(false);
        }

        searchView.setOnSuggestionListener(new SuggestionListener());

        searchView.setOnQueryTextListener(new QueryListener());

        // True when the adapter already holds results, e.g. after returning to this screen; submit
        // then gets false.
        boolean hasResults = searchResultRecyclerAdapter.dataList.size() != 0;

        // Putting the query back fires onQueryTextSubmit only when no results are shown yet. A
        // first visit with a query from the arguments therefore starts its search here, while
        // returning to the screen keeps the loaded pages.
        searchView.setQuery(viewModel.searchOption.query, !hasResults);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the binding by hand: each required view is looked up in turn, and id tracks the
        // one being checked, so the exception names the first one missing.
        View view = inflater.inflate(R.layout.fragment_screen_search, container, false);

        int id = R.id.recyclerview;
        RecyclerView recyclerview = view.findViewById(R.id.recyclerview);
        if (recyclerview != null) {

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            if (swipeRefreshLayout != null) {

                binding = new FragmentScreenSearchBinding((ConstraintLayout) view, recyclerview, swipeRefreshLayout);
                return view;
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onActivityCreated when the arguments are empty. A screen restored under
        // another one has no view model until it is shown.
        if (viewModel != null) outState.putSerializable("searchOption", viewModel.searchOption);
    }

    @Override
    public void onDestroyView() {

        // The next view gets a new scroll listener in onActivityCreated.
        binding.recyclerview.clearOnScrollListeners();
        // A running request would update this view's adapter; the next view asks again.
        viewModel.compositeDisposable.clear();
        // Reset here because the request that was just cleared will never reset it.
        isLoading = false;
        if (disposable != null) disposable.dispose();
        super.onDestroyView();

        // Set to null after super, so nothing holds the old views.
        binding = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe
    public void onEvent(ReloadEvent event) {

        if (!isLoading) {

            searchResultRecyclerAdapter.showError = false;

            int size = searchResultRecyclerAdapter.getItemCount();
            searchResultRecyclerAdapter.notifyItemChanged(size - 1);

            loadSearchPage(viewModel.pageIndex + 1);

        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with register(this) in onResume; the two calls bracket the resumed state.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribed only while resumed, so onEvent never runs for a paused screen.
        EventBus.getDefault().register(this);

        // Report the screen view to analytics.
        Context context = getContext();
        boolean testing = App.GLOBAL_TESTING;
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "SearchScreenFragment");
        bundle.putString("screen_class", "SearchScreenFragment");
        mFirebaseAnalytics.logEvent("screen_view", bundle);
    }

    /**
     * Opens the search option screen with the current option as its argument. A menu click is
     * routed through onSingleClick of the OnSingleClickListener base.
     */
    public class SearchOptionClickListener extends OnSingleClickListener implements MenuItem.OnMenuItemClickListener {

        @Override
        public void onSingleClick(View v) {
            searchView.clearFocus();
            SearchScreenFragmentDirections$NavigateToSearchOption action = new SearchScreenFragmentDirections$NavigateToSearchOption(viewModel.searchOption, null);
            SearchUtils.navigate(SearchScreenFragment.this, R.id.screen_search, action);
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The action view passed on may be null; onSingleClick does not read it. Returning
            // true marks the click as handled.
            onSingleClick(item.getActionView());
            return true;
        }
    }

    /**
     * Asks for the page after the last one that arrived when the base listener calls onLoadMore,
     * and does nothing while a page is loading.
     */
    public class LoadMoreScrollListener extends EndlessScrollListenerForRecyclerView {

        public LoadMoreScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
            super(staggeredGridLayoutManager);
        }

        @Override
        public void onLoadMore() {

            if (!isLoading)
                loadSearchPage(viewModel.pageIndex + 1);

        }
    }

    public class SuggestionListener implements SearchView.OnSuggestionListener {

        @Override
        public boolean onSuggestionSelect(int position) {
            // false leaves selection to the search view's default handling.
            return false;
        }

        @Override
        @SuppressLint("Range")
        public boolean onSuggestionClick(int position) {

            Cursor cursor = simpleCursorAdapter.getCursor();
            cursor.moveToPosition(position);
            // Reads the column named in the SimpleCursorAdapter mapping; escapeQ is applied as in
            // onQueryTextSubmit.
            String query = cursor.getString(cursor.getColumnIndex("suggestion"));
            query = SearchUtils.escapeQ(query);

            viewModel.searchOption.query = query;
            viewModel.searchOption.title = query;
            SearchUtils.addItem(requireContext(), query);
            searchView.clearFocus();

            viewModel.pageIndex = SearchUtils.START_PAGE - 1;
            searchResultRecyclerAdapter.dataList.clear();
            searchResultRecyclerAdapter.notifyDataSetChanged();
            viewModel.searchResultList.clear();
            searchResultRecyclerAdapter.setSearchOption(viewModel.searchOption);
            // A page of the previous search that is still on its way is dropped.
            viewModel.compositeDisposable.clear();

            loadSearchPage(SearchUtils.START_PAGE);

            // true overrides the search view's default handling of a suggestion click.
            return true;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public class QueryListener implements SearchView.OnQueryTextListener {

        /**
         * Starts a new search. The escaped query becomes both the query and the title of the
         * option, the lists and page index are reset, pending page requests are dropped, then
         * START_PAGE is loaded. clear() has to run before loadSearchPage, because the new request
         * is added to the same CompositeDisposable.
         */
        @Override
        public boolean onQueryTextSubmit(String query) {

            query = SearchUtils.escapeQ(query);

            viewModel.searchOption.query = query;
            viewModel.searchOption.title = query;
            SearchUtils.addItem(requireContext(), query);
            viewModel.pageIndex = SearchUtils.START_PAGE - 1;
            searchResultRecyclerAdapter.dataList.clear();
            searchResultRecyclerAdapter.notifyDataSetChanged();
            viewModel.searchResultList.clear();

            searchResultRecyclerAdapter.setSearchOption(viewModel.searchOption);
            searchView.clearFocus();
            viewModel.compositeDisposable.clear();

            loadSearchPage(SearchUtils.START_PAGE);

            // false keeps the search view's default submit action.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            LogUtils.i("SearchScreenFragment", "onQueryTextChange -> " + newText);

            // Each text change starts a suggestion request and drops the one before.
            if (disposable != null) disposable.dispose();
            // There is no subscribeOn here, so the work runs on whatever scheduler
            // fetchSuggestions sets. Results are observed on the main thread because they replace
            // the adapter's cursor.
            disposable = SearchUtils.fetchSuggestions(getContext(), 400, newText)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SuggestionsLoadedCallback(SearchScreenFragment.this)
                            , new SuggestionErrorCallback(this));
            return true;
        }
    }
}
