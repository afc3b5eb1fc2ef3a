/*
 * Shows one image's detail page: a preview with size, os and title above a staggered grid of
 * result images loaded page by page. Per-position state lives in a DetailPageModel inside the
 * grandparent fragment's DetailScreenViewModel, so results, pageIndex, hasMore and reverseImageId
 * survive view recreation. onViewCreated builds the grid, fetches the search page for
 * reverseImageId and requests page 1. After that, PageScrollListener and ReloadEvent request
 * pageIndex + 1 through loadPage. All Rx subscriptions go into the view model's
 * compositeDisposable.
 */
package com.dorveria.imagesearch.newUi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.EndlessScrollListenerForRecyclerView;
import com.dorveria.imagesearch.imagesearchman.fragment.SwipePagerEvent;
import com.dorveria.imagesearch.imagesearchman.model.DetailPageModel;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchPage;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.ReloadEvent;
import com.dorveria.imagesearch.imagesearchman.screen.TestDetailScreenFragment;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;
import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Action;

import com.bumptech.glide.Glide;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class SecondFragment extends Fragment {

    /**
     * loadPage sets this and it is cleared on success or in onSearchError. onLoadMore and onEvent
     * check it, but loadPage itself does not, so the calls made from onViewCreated can overlap a
     * running load.
     */
    public boolean isLoadingPage=false;

    /**
     * Requests are 1-based: the first load asks for INITIAL_PAGE + 1, i.e. page 1, which the
     * success handler trims specially.
     */
    public static final int INITIAL_PAGE = 0;
    /**
     * Refers to the same object stored in viewModel.pageModels, so every write here is still there
     * when the view is rebuilt.
     */
    public DetailPageModel mPageModel;

    public RecyclerView mRecyclerView;
    public GoogleSearchResult mSearchResult;
    public SecondAdapter mAdapter;

    public class PageScrollListener extends EndlessScrollListenerForRecyclerView {

        public PageScrollListener(StaggeredGridLayoutManager layoutManager) {
            super(layoutManager);

        }

        @Override
        public void onLoadMore() {
            // Skipped while a request runs, so repeated scroll callbacks don't ask for the same
            // next page twice.
            if(isLoadingPage == false)
                loadPage("mo22561b", mPageModel.pageIndex + 1);
        }

    }

/**
 * While mPageModel.hasReverseImageId is false there is no reverse image id yet. The reverse
 * image search runs first, its id is stored in mPageModel.reverseImageId and hasReverseImageId
 * becomes true. Later calls go straight to the results page for that id.
 */
public    void loadPage(String callerName, int page) {

        // Builds one Rx chain for the given page and subscribes it into compositeDisposable. On
        // success it appends the items to mPageModel.results and advances pageIndex to page.
        LogUtils.i("SecondFragment", "SCROLLED"+page+" by="+callerName);

        // A detached fragment has no resources to use; returning here leaves isLoadingPage
        // untouched.
        if (getContext() == null) {
            return;
        }

        isLoadingPage = true;
        Locale mLocale=getResources().getConfiguration().locale;

        Single searchResultSingle;
        if (mPageModel.hasReverseImageId) {
            searchResultSingle = SearchUtils.fetchResultPage(searchOption , page, mPageModel.reverseImageId);
        } else {
            Single reverseImageSearchSingle
                    = SearchUtils.fetchSearchPage(searchOption.query, mSearchResult.resultId, mSearchResult.resultRid);


            // Once the reverse image search returns its id, fetch the results page with it
            searchResultSingle = reverseImageSearchSingle.flatMap(
                    new Function() {
                        @Override
                        public Object apply(Object result) throws Exception {
                            GoogleSearchPage googleSearchPage = (GoogleSearchPage) result;

                            int pageIndex = page;
                            // These writes run inside flatMap, before the observeOn switch. From
                            // the next call on, loadPage takes the direct fetchResultPage branch.
                            mPageModel.reverseImageId = googleSearchPage.reverseImageId;
                            mPageModel.hasReverseImageId = true;

                            return SearchUtils
                                    .fetchResultPage(searchOption , pageIndex, mPageModel.reverseImageId);
                        }
                    });

        }

        Scheduler scheduler = Schedulers.io();
        // observeOn puts both consumers on the main thread, where they touch the adapter and
        // mPageModel.results.
        viewModel.compositeDisposable.add(searchResultSingle
                .subscribeOn(scheduler)
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object disposable) throws Exception {
                        onSearchStart();
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                    // doFinally fires after success, error or disposal, so the loading indicator
                    // is removed in every outcome.
                    mAdapter.hideLoadingMore();
                    }
                })
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        List imageItems = (List) result;

                        if(page!=1) {
                            //2回目以降
                            mPageModel.results.addAll(imageItems);
                            // The insert starts at the old size. With 22 rows and 20 new items,
                            // size becomes 42 and rows 22 to 41 are reported.
                            mAdapter.notifyItemRangeInserted(mPageModel.results.size() - imageItems.size(), imageItems.size());
                        }
                        else
                        {

                                // first page: a full page skips its first 8 items
                                if(imageItems.size()>=30){
                                    // A page 1 of 30 or more items drops its first 8. For example,
                                    // 35 items add 27 rows, while a shorter page 1 is kept whole.
                                    List imageItems_ = imageItems.subList(8,imageItems.size());
                                            mPageModel.results.addAll(imageItems_);
                                    mAdapter.notifyItemRangeInserted(mPageModel.results.size() - imageItems_.size(), imageItems_.size());
                                }
                                else
                                {
                                    mPageModel.results.addAll(imageItems);
                                    mAdapter.notifyItemRangeInserted(mPageModel.results.size() - imageItems.size(), imageItems.size());
                                }

                        }

                        // pageIndex only moves on success, so after an error the next call asks
                        // for the same page number again.
                        mPageModel.pageIndex = page;
                    isLoadingPage=false;
			     // Once true, a rebuilt view neither restarts page 1 nor adds
			     // OneShotScrollListener.
			     mPageModel.hasMore=true;

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        // pageIndex and hasMore stay as they were, so a ReloadEvent retries the
                        // same page.
                        onSearchError();
                    }
                }));

    }

    public SearchOption searchOption;

	public TestDetailScreenFragment.DetailScreenViewModel viewModel;

	public void onSearchStart() {
		// Called from doOnSubscribe for every page request. Hiding first means showLoadingMore
		// never runs while the previous indicator is still up.
		mAdapter.hideLoadingMore();
		mAdapter.showLoadingMore();
	}

	public void onSearchError() {
		// Clearing isLoadingPage here lets onLoadMore or a ReloadEvent start the retry.
		mAdapter.onError();
		isLoadingPage=false;
	}

/**
 * Error handler for the search-page fetch in onViewCreated. It does nothing, so only doFinally's
 * hideLoadingMore runs.
 */
public void onLoadFailed(){

    }


    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.test_fragment_detail, container, false);
    }

    @Override
    public void onDestroyView() {
        // Both listeners are inner classes holding this fragment. Removing them and nulling
        // mRecyclerView drops the old view while the fragment lives on.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView = null;

        super.onDestroyView();

    }

	@Subscribe
	public void onEvent(ReloadEvent event) {

        if(!isLoadingPage) {
            mAdapter.showError = false;
            // Item animations are off, so this rebinds the last row at once. When that row is a
            // ProgressViewHolder, it gets the cleared showError.
            mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
            loadPage("#onEvent",mPageModel.pageIndex + 1);
        }
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with register in onResume, so ReloadEvent arrives only while the fragment is
		// resumed. EventBus throws on a second register, so the pair must stay balanced.
		EventBus.getDefault().unregister(this);
	}
    /**
     * Removes itself on its first scroll-state change and does nothing else. It is added only
     * while hasMore is false.
     */
    public class OneShotScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(this);
            }
        }
    }

	@Override
	public void onResume() {
		super.onResume();

		EventBus.getDefault().register(this);
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.detail_recyclerview);
        // The view model is scoped two fragment levels up, so later instances of this fragment get
        // the same DetailScreenViewModel and its page models.
        Fragment grandparentFragment = requireParentFragment().requireParentFragment();
        viewModel = new ViewModelProvider(grandparentFragment).get(TestDetailScreenFragment.DetailScreenViewModel.class);

        LogUtils.i("SecondFragment", "viewModel.searchResults.size=" + viewModel.searchResults.size());
        // pos comes from the parent fragment's arguments, not from the arguments
        // TestDetailFragmentStateAdapter sets on this fragment.
        Bundle arguments = requireParentFragment().requireArguments();
        int pos = arguments.getInt("view_pager_position");

        // The page model is created lazily on the first view of this position, and a rebuilt view
        // reuses it.
        if (viewModel.pageModels.get(pos) == null) {
            viewModel.pageModels.put(pos, new DetailPageModel());
        }



            searchOption = (SearchOption) grandparentFragment.requireArguments().getSerializable("search_option");
            mPageModel = viewModel.pageModels.get(pos);

            // Everything below runs only when searchResults is non-empty, including the preview,
            // the title and both buttons; otherwise the grid gets no adapter.
            if(viewModel.searchResults.size()!=0){
                mSearchResult = viewModel.searchResults.get(pos);


            mRecyclerView.setHasFixedSize(true);
            StaggeredGridLayoutManager mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(
                    SearchUtils.getColumnCount(requireContext()),
                    StaggeredGridLayoutManager.VERTICAL);

            mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);


            mRecyclerView.setItemAnimator(null);

            mAdapter = new SecondAdapter(getContext(), mSearchResult);


            // The adapter is given the page model's own list, and the notify positions computed in
            // loadPage rely on this.
            mAdapter.setList(mPageModel.results);


            // hasMore is false until a page has loaded, so an empty list shows the loading
            // indicator immediately.
            if (!mPageModel.hasMore) {

                if (mPageModel.results.size() == 0) {
                    mAdapter.showLoadingMore();

                }

                mRecyclerView.addOnScrollListener(new OneShotScrollListener());

            }
            SearchUtils.checkNotNull(searchOption);
            // This is set before setAdapter so the first ImageViewHolder binds already have it.
            mAdapter.searchOption = searchOption;
            mRecyclerView.addOnScrollListener(new PageScrollListener(mStaggeredGridLayoutManager));

            mRecyclerView.setAdapter(mAdapter);

            // On a first visit, both this request and the loadPage below fetch the search page,
            // because hasReverseImageId is still false when loadPage runs; each stores
            // reverseImageId when it returns.
            if (!mPageModel.hasReverseImageId) {
                Locale mLocale=getResources().getConfiguration().locale;

                viewModel.compositeDisposable.add(SearchUtils.fetchSearchPage(
                        searchOption.query, mSearchResult.resultId, mSearchResult.resultRid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                mAdapter.hideLoadingMore();
                            }
                        })
                        .subscribe(new Consumer() {
                            @Override
                            public void accept(Object result) throws Exception {
                                GoogleSearchPage googleSearchPage = (GoogleSearchPage) result;
                                mPageModel.reverseImageId = googleSearchPage.reverseImageId;
                                mPageModel.hasReverseImageId = true;

                                mPageModel.results.addAll(googleSearchPage.searchResults);

                                mAdapter.notifyDataSetChanged();

                                // If the Google Reverse Image Search, return no result,
                                // continue to search.
                                if (mPageModel.reverseImageId.equals("") || mPageModel.results.size() == 0) {
                                    // This call skips the isLoadingPage check, so it can run
                                    // alongside the page 1 load started below.
                                    loadPage("#mo22568a", mPageModel.pageIndex + 1);
                                }
                            }
                        }, new Consumer() {
                            @Override
                            public void accept(Object throwable) throws Exception {
                                onLoadFailed();
                            }
                        })
                );
            }
            // Page 1 is requested until a page has loaded; a rebuilt view goes on from pageIndex.
            if (!mPageModel.hasMore) {
                loadPage("#onScrollStateChanged", INITIAL_PAGE + 1);
            }



        AppCompatImageView previewView = view.findViewById(R.id.preview);
        Glide.with(this).load(mSearchResult.thumbnailUrl).into(previewView);

        AppCompatTextView textView = view.findViewById(R.id.title);
        // For example, width 800 and height 600 give "800x600  |  " plus os, then the title on a
        // second line.
        textView.setText(mSearchResult.width + "x" + mSearchResult.height + "  |  " + mSearchResult.os + "\n" + mSearchResult.title);

        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the event on the default EventBus instead of changing pages itself.
                EventBus.getDefault().post(new SwipePagerEvent());
            }
        });

        view.findViewById(R.id.navup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requireActivity().onBackPressed();
            }
        });
            }
    }

}
