/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class SearchByImageScreenFragmentDirections$1 {
}
