/*
 * Pairs a reverse-image id, empty by default, with a list of search results.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import java.util.ArrayList;

public
class GoogleSearchPage {
    public String reverseImageId = "";
    public ArrayList<GoogleSearchResult> searchResults = new ArrayList();
}
