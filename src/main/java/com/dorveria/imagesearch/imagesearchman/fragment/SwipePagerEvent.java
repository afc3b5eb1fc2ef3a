/*
 * Empty EventBus event; when it arrives, TestDetailFragment flips its vertical pager.
 */
package com.dorveria.imagesearch.imagesearchman.fragment;

public class SwipePagerEvent {
}
