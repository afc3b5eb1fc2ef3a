package com.dorveria.imagesearch.imagesearchman.p196z;

/**
 * Carries no data. Receiving it makes TestDetailFragment toggle its pager between pages 0 and 1.
 */
public class SwipePagerEvent {
}
