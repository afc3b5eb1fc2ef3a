package com.dorveria.imagesearch.imagesearchman.screen;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static factories for the search-by-image actions; the action classes are the top-level `$` files.
 */
public class SearchByImageScreenFragmentDirections {
    private SearchByImageScreenFragmentDirections() {
    }

    @NonNull
    public static SearchByImageScreenFragmentDirections$NavigateToSearchByImage navigateToSearchByImage(@Nullable Uri intentUri) {
        return new SearchByImageScreenFragmentDirections$NavigateToSearchByImage(intentUri, null);
    }
}
