package com.dorveria.imagesearch.imagesearchman.fragment;

import io.reactivex.functions.Action;

/**
 * Hides the loading item when the first search page fetch chain runs it.
 */
public class DetailFragment$3 implements Action {
   public final DetailFragment this$0;

   public DetailFragment$3(DetailFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void run() {
      this.this$0.mAdapter.hideLoadingMore();
   }
}
