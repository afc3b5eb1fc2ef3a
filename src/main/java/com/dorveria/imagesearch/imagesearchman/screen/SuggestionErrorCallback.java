package com.dorveria.imagesearch.imagesearchman.screen;

import f.t.b.a.x0.a;

import io.reactivex.functions.Consumer;

/**
 * Only logs; the suggestions shown stay unchanged.
 */
public class SuggestionErrorCallback implements Consumer {


    public SuggestionErrorCallback(SearchScreenFragment.QueryListener queryListener) {
    }

    @Override
    public void accept(Object o) throws Exception {

        Throwable throwable = (Throwable) o;
        a.e("SearchScreenFragment", "suggest request failed: " + throwable);

    }
}
