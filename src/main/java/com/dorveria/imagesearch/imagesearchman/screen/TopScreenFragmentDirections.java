package com.dorveria.imagesearch.imagesearchman.screen;

import androidx.annotation.NonNull;

import com.dorveria.imagesearch.imagesearchman.search.SearchOption;

/**
 * Static factories for the top screen's actions; the action classes are the top-level `$` files.
 */
public class TopScreenFragmentDirections {
    private TopScreenFragmentDirections() {
    }

    @NonNull
    public static TopScreenFragmentDirections$NavigateToSearchOption navigateToSearchOption(@NonNull SearchOption searchOption) {
        return new TopScreenFragmentDirections$NavigateToSearchOption(searchOption, null);
    }
}
