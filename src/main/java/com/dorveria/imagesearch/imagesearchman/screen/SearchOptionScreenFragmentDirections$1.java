/*
 * Declares an empty class that the navigation direction constructor takes as an ignored parameter.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class SearchOptionScreenFragmentDirections$1 {
}
