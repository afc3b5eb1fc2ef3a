/*
 * Final-field message pairing a search result with an original-image flag; DetailScreenFragment's
 * subscriber receives it and gates a download on storage permissions.
 */
package com.dorveria.imagesearch.imagesearchman.event;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

public class DownloadImageButtonEvent {
    public final GoogleSearchResult searchResult;
    public final boolean isOriginalImage;

    public DownloadImageButtonEvent(GoogleSearchResult searchResult, boolean isOriginalImage) {
        this.searchResult = searchResult;
        this.isOriginalImage = isOriginalImage;
    }
}
