/*
 * An empty type whose only shown use is the unread last parameter of the NavigateToOneImage
 * constructor.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class DownloadedImagesScreenFragmentDirectionsMarker
{
}
