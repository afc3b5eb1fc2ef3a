/*
 * Logs a failed suggestion request. Nothing else changes, so the suggestion list keeps the last
 * cursor that arrived.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

import io.reactivex.functions.Consumer;

public class SuggestionErrorCallback implements Consumer {


    /**
     * The query listener argument is not stored.
     */
    public SuggestionErrorCallback(SearchScreenFragment.QueryListener queryListener) {
    }

    @Override
    public void accept(Object o) throws Exception {

        Throwable throwable = (Throwable) o;
        LogUtils.e("SearchScreenFragment", "suggest request failed: " + throwable);

    }
}
