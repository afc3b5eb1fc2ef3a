/*
 * Callback that the search-by-image interstitial listeners call when an ad is dismissed or
 * finishes.
 */
package com.dorveria.imagesearch.ads;

public interface InterstitialUtils$AdCloseListener {
	void onAdClosed();
}
