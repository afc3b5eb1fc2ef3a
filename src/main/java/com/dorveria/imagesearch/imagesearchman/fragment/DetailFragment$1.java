package com.dorveria.imagesearch.imagesearchman.fragment;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchPage;

import io.reactivex.functions.Consumer;

/**
 * Success handler for the first search page. It stores reverseImageId, marks the model as loading
 * and appends the page's results. If the id is empty or no results exist, it loads the next page
 * at once.
 */
public class DetailFragment$1 implements Consumer {
   public final DetailFragment this$0;

   public DetailFragment$1(DetailFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void accept(Object object) throws Exception {
      GoogleSearchPage page = (GoogleSearchPage) object;
      this.this$0.mPageModel.query = page.reverseImageId;
      this.this$0.mPageModel.loading = true;

      this.this$0.mPageModel.results.addAll(page.searchResults);
      this.this$0.mAdapter.notifyDataSetChanged();
      if (this.this$0.mPageModel.query.equals("") || this.this$0.mPageModel.results.size() == 0) {
         this.this$0.loadPage(this.this$0.mPageModel.pageIndex + 1);
      }

   }
}
