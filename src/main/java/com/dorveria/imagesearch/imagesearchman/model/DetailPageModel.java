/*
 * One page of detail results plus its paging state. reverseImageId counts only when
 * hasReverseImageId is set.
 */
package com.dorveria.imagesearch.imagesearchman.model;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

import java.util.ArrayList;

public class DetailPageModel {
    public boolean hasReverseImageId = false;
    public boolean hasMore;
    public String reverseImageId = "";
    public int pageIndex;
    /**
     * Starts as an empty list rather than null.
     */
    public ArrayList<GoogleSearchResult> results = new ArrayList<>();
}
