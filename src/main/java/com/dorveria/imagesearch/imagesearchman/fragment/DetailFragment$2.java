package com.dorveria.imagesearch.imagesearchman.fragment;

import io.reactivex.functions.Consumer;

/**
 * Errors from the first search page fetch go to onPageError.
 */
public class DetailFragment$2 implements Consumer {
   public final DetailFragment this$0;

   public DetailFragment$2(DetailFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void accept(Object throwable) throws Exception {
      this.this$0.onPageError();

   }
}
