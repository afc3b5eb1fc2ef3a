package com.dorveria.imagesearch.imagesearchman.screen;

// Marker parameter type of the NavigateToSearchOption constructor.
public class SearchScreenFragmentDirectionsMarker {
}
