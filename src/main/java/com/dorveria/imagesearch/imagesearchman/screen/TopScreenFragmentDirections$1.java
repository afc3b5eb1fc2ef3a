/*
 * Declares an empty public class that has no fields or methods.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class TopScreenFragmentDirections$1 {
}
