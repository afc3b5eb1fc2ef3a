package com.dorveria.imagesearch.imagesearchman.p254a0;

import com.dorveria.imagesearch.imagesearchman.p257w.GoogleSearchResult;

import java.util.ArrayList;

/**
 * Mutable paging state with public fields; results starts empty, never null.
 */
public class DetailPageModel {
    public boolean loading = false;
    public boolean hasMore;
    public String query = "";
    public int pageIndex;
    public ArrayList<GoogleSearchResult> results = new ArrayList<>();
}
