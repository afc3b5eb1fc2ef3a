/*
 * Shows one page of a swipeable detail view: a staggered grid of image results related to one
 * selected search result, with more results fetched as the user scrolls. Per-page state lives in a
 * DetailPageModel stored in the parent fragment's shared view model, keyed by this page's pager
 * position, so results, the page index and the reverse image id outlive this fragment's view. On
 * first setup, the search page for the selected result is fetched to get the reverse image id and
 * the first results. Later pages come from loadPage, which appends to the model's list and then
 * notifies the adapter. The isLoadingPage flag keeps scroll listeners and reload events from
 * starting overlapping loads.
 */
package com.dorveria.imagesearch.imagesearchman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dorveria.imagesearch.R;
import com.dorveria.imagesearch.imagesearchman.EndlessScrollListenerForRecyclerView;
import com.dorveria.imagesearch.imagesearchman.model.DetailPageModel;
import com.dorveria.imagesearch.imagesearchman.adapter.DetailRecyclerAdapter;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchPage;
import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;
import com.dorveria.imagesearch.imagesearchman.event.ReloadEvent;
import com.dorveria.imagesearch.imagesearchman.screen.DetailScreenFragment;
import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import com.dorveria.imagesearch.imagesearchman.util.SearchUtils;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DetailFragment extends Fragment {
   public DetailRecyclerAdapter mAdapter;
   /**
    * Set when loadPage starts a request and cleared on success or in onLoadFailed; the first-page
    * fetch in onActivityCreated does not touch it.
    */
   public boolean isLoadingPage = false;

   public GoogleSearchResult mSearchResult;

   /**
    * Base for page numbers: the first page loadPage fetches is DEFAULT_POSITION + 1, which is 1.
    */
   public static final int DEFAULT_POSITION = 0;
   public RecyclerView mRecyclerView;

   public DetailScreenFragment.DetailScreenViewModel viewModel;
   public DetailPageModel mPageModel;
   public SearchOption searchOption;

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Scoped to the parent fragment, so every page of the pager shares searchResults, pageModels
      // and compositeDisposable.
      viewModel = new ViewModelProvider(requireParentFragment()).get(DetailScreenFragment.DetailScreenViewModel.class);
      final int mPosition;
      mPosition = requireArguments().getInt("view_pager_position");

      // A model is created only on the first visit to this position; an existing one keeps the
      // results already loaded.
      if (viewModel.pageModels.get(mPosition) == null) {
         viewModel.pageModels.put(mPosition, new DetailPageModel());
      }

      searchOption = (SearchOption) requireParentFragment().requireArguments().getSerializable("search_option");
      mPageModel = viewModel.pageModels.get(mPosition);

      LogUtils.i("DetailFragment", "viewModel.searchResults.size=" + viewModel.searchResults.size());

      // With no search results, nothing is set up and the recycler view gets no adapter or
      // listeners; otherwise the pager position must be a valid index into searchResults.
      if(viewModel.searchResults.size() != 0) {
         mSearchResult = viewModel.searchResults.get(mPosition);

         // mRecyclerView was assigned in onCreateView, which runs before onActivityCreated.
         mRecyclerView.setHasFixedSize(true);

         StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(SearchUtils.getColumnCount(requireContext()), RecyclerView.VERTICAL);
         mRecyclerView.setLayoutManager(gridLayoutManager);
         mRecyclerView.setItemAnimator(null);

         mAdapter = new DetailRecyclerAdapter(getContext(), mSearchResult);
         // loadPage and FirstPageLoaded append to mPageModel.results and then notify this
         // adapter.
         mAdapter.setList(mPageModel.results);

         // hasMore becomes true only after a loadPage success, so on a fresh model a one-shot
         // listener loads page 1 on the first scroll; with no results yet, the loading indicator
         // is shown meanwhile.
         if(!mPageModel.hasMore) {
            if(mPageModel.results.size() == 0) {
               mAdapter.showLoadingMore();
            }
            mRecyclerView.addOnScrollListener(new ReloadScrollListener());
         }

         mAdapter.setSearchOption(searchOption);

         // Added for every page, so scrolling near the end keeps requesting the page after the
         // last one loaded.
         mRecyclerView.addOnScrollListener(new PagingScrollListener(gridLayoutManager));

         mRecyclerView.setAdapter(mAdapter);

         // hasReverseImageId is set once a search page has returned and its reverseImageId is
         // stored in mPageModel.reverseImageId. If it is already set, the saved results are shown
         // without fetching the search page again.
         if(!mPageModel.hasReverseImageId) {
            final Locale locale = getResources().getConfiguration().locale;
            // The fetch is added to the shared disposable, so clearing it cancels the request;
            // doFinally hides the loading indicator after success, failure or disposal.
            viewModel.compositeDisposable.add(
               SearchUtils.fetchSearchPage(searchOption.query, mSearchResult.resultId, mSearchResult.resultRid)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doFinally(new HideLoadingMore(this))
                  .subscribe(new FirstPageLoaded(this), new FirstPageFailed(this))
            );
         }
      }
   }

   /**
    * One-shot listener: on its first scroll-state change it starts page 1 unless a load is
    * running, then removes itself either way.
    */
   public class ReloadScrollListener extends RecyclerView.OnScrollListener {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         if(!isLoadingPage) {
            loadPage(DEFAULT_POSITION + 1);
         }
         // Only the first scroll triggers this, so stop listening afterwards
         mRecyclerView.removeOnScrollListener(this);
      }
   }

   public class PagingScrollListener extends EndlessScrollListenerForRecyclerView {
      public PagingScrollListener(StaggeredGridLayoutManager staggeredGridLayoutManager) {
         super(staggeredGridLayoutManager);
      }

      @Override
      public void onLoadMore() {
         if(!isLoadingPage) {
            // Requests the page after the last one stored in the model; skipped while another load
            // is running, so no page is fetched twice at once.
            loadPage(mPageModel.pageIndex + 1);
         }
      }
   }

   @Override
   @Nullable
   public View onCreateView(@NonNull LayoutInflater inflater,
                            @Nullable ViewGroup parent,
                            @Nullable Bundle savedInstanceState) {
      View v = inflater.inflate(R.layout.fragment_detail, parent, false);
      mRecyclerView = v.findViewById(R.id.detail_recyclerview);
      return v;
   }

   @Override
   public void onDestroyView() {
      // Drops the listeners and the view reference when the view goes away; the adapter and page
      // model stay, so a new view can reuse the saved results.
      mRecyclerView.clearOnScrollListeners();
      mRecyclerView = null;
      super.onDestroyView();
   }

   public void onPageError() {

   }

   @Subscribe
   public void onEvent(ReloadEvent event) {
      // Retries only when idle: the adapter's error flag is cleared and its last row redrawn
      // before the page after the last loaded one is requested again.
      if(!isLoadingPage) {
         mAdapter.showError = false;
         mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
         loadPage(mPageModel.pageIndex + 1);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Events are received only between onResume and onPause, so only a resumed page reacts to a
      // ReloadEvent.
      EventBus.getDefault().unregister(this);
   }

   @Override
   public void onResume() {
      super.onResume();
      EventBus.getDefault().register(this);
   }

   /**
    * Runs when a page request is subscribed, hiding and then showing the adapter's loading
    * indicator.
    */
   public void updateAdapter() {
      mAdapter.hideLoadingMore();
      mAdapter.showLoadingMore();
   }

   /**
    * Puts the adapter into its error state and clears the flag so a ReloadEvent or scroll can
    * retry.
    */
   public void onLoadFailed() {
      mAdapter.onError();
      isLoadingPage = false;
   }

   /**
    * Page numbers start at 1, and page 1 gets the special trimming below. When
    * mPageModel.hasReverseImageId is false, the search page is fetched first to get
    * reverseImageId, which is stored before the result page is fetched. Returns without loading
    * when the fragment has no context.
    */
   public void loadPage(final int pageIndex) {
      LogUtils.i("DetailFragment", "SCROLLED" + pageIndex);
      if(getContext() == null) {
         return;
      }

      isLoadingPage = true;

      // Chooses the one-step request when the id is already known, or the two-step one that
      // fetches the search page first.
      boolean hasReverseImageId = mPageModel.hasReverseImageId;
      Single<List<GoogleSearchResult>> request;

      if(hasReverseImageId) {
         request = SearchUtils.fetchResultPage(searchOption, pageIndex,
            mPageModel.reverseImageId);
      } else {
         final String query = searchOption.query;
         final String resultId = mSearchResult.resultId;
         final String resultRid = mSearchResult.resultRid;
         final Locale locale = getResources().getConfiguration().locale;
         // The id is stored in the model inside flatMap, before the result page is requested, so
         // any later loadPage takes the one-step path.
         request = SearchUtils.fetchSearchPage(query, resultId, resultRid).flatMap(
            new Function<GoogleSearchPage, Single<List<GoogleSearchResult>>>() {
               @Override
               public Single<List<GoogleSearchResult>> apply(GoogleSearchPage googleSearchPage) throws Exception {
                  mPageModel.reverseImageId = googleSearchPage.reverseImageId;
                  mPageModel.hasReverseImageId = true;

                  return SearchUtils.fetchResultPage(searchOption, pageIndex, mPageModel.reverseImageId);
               }
            });
      }

      // Results are delivered on the main thread; the loading indicator is shown on subscribe and
      // hidden after success, error or disposal.
      viewModel.compositeDisposable.add(request
         .subscribeOn(Schedulers.io())
         .subscribeOn(Schedulers.io())
         .observeOn(AndroidSchedulers.mainThread())
         .doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
               updateAdapter();
            }
         })
         .doFinally(new Action() {
            @Override
            public void run() throws Exception {
               mAdapter.hideLoadingMore();
            }
         })
         .subscribe(new Consumer<List<GoogleSearchResult>>() {
            @Override
            public void accept(List<GoogleSearchResult> results) throws Exception {
               // On the first page, the first 8 results are dropped when 30 or more came back
               if (pageIndex == DEFAULT_POSITION + 1) {
                  if (results.size() >= 30) {
                     List<GoogleSearchResult> resultSubList = results.subList(8, results.size());
                     mPageModel.results.addAll(resultSubList);
                     // The insert start is the list size minus the items just added: from an empty
                     // list with 32 added, this is start 0 and count 32.
                     mAdapter.notifyItemRangeInserted(mPageModel.results.size() - resultSubList.size(), resultSubList.size());
                  } else {
                     mPageModel.results.addAll(results);
                     mAdapter.notifyItemRangeInserted(mPageModel.results.size() - results.size(), results.size());
                  }
               } else {
                  mPageModel.results.addAll(results);
                  mAdapter.notifyItemRangeInserted(mPageModel.results.size() - results.size(), results.size());
               }
               // Recording the page just loaded makes the next scroll ask for pageIndex + 1;
               // hasMore true stops a recreated view from adding the one-shot reload listener.
               mPageModel.pageIndex = pageIndex;
               isLoadingPage = false;
               mPageModel.hasMore = true;
            }
         }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
               onLoadFailed();
            }
         })
      );
   }

   /**
    * Success consumer for the first-page fetch; it receives the GoogleSearchPage, stores its
    * reverse image id and results in the model, and refreshes the whole adapter.
    */
   public static class FirstPageLoaded implements Consumer {
      public final DetailFragment fragment;

      public FirstPageLoaded(DetailFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      public void accept(Object object) throws Exception {
         GoogleSearchPage page = (GoogleSearchPage) object;
         this.fragment.mPageModel.reverseImageId = page.reverseImageId;
         this.fragment.mPageModel.hasReverseImageId = true;

         this.fragment.mPageModel.results.addAll(page.searchResults);
         this.fragment.mAdapter.notifyDataSetChanged();
         // When the id is empty or the page gave no results, the next result page is loaded at
         // once, so the grid does not stay empty.
         if (this.fragment.mPageModel.reverseImageId.equals("") || this.fragment.mPageModel.results.size() == 0) {
            this.fragment.loadPage(this.fragment.mPageModel.pageIndex + 1);
         }

      }
   }

   /**
    * Error consumer for the first-page fetch; it forwards the failure to onPageError.
    */
   public static class FirstPageFailed implements Consumer {
      public final DetailFragment fragment;

      public FirstPageFailed(DetailFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      public void accept(Object throwable) throws Exception {
         this.fragment.onPageError();

      }
   }

   /**
    * doFinally action for the first-page fetch; it hides the adapter's loading indicator however
    * the fetch ends.
    */
   public static class HideLoadingMore implements Action {
      public final DetailFragment fragment;

      public HideLoadingMore(DetailFragment fragment) {
         this.fragment = fragment;
      }

      @Override
      public void run() {
         this.fragment.mAdapter.hideLoadingMore();
      }
   }
}
