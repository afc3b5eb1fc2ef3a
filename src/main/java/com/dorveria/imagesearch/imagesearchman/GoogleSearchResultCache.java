/*
 * Keeps one static, mutable list of search results that the whole process shares.
 */
package com.dorveria.imagesearch.imagesearchman;

import com.dorveria.imagesearch.imagesearchman.api.GoogleSearchResult;

import java.util.ArrayList;

public class GoogleSearchResultCache {
	public static ArrayList<GoogleSearchResult> cacheList = new ArrayList<>();
}
