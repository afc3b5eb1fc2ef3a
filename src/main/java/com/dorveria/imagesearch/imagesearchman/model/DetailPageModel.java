package com.dorveria.imagesearch.imagesearchman.model;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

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
