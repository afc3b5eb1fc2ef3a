/*
 * Marker interface with no methods; the Unity Ads initialization listener casts it to
 * MainActivity.
 */
package com.dorveria.imagesearch.ads;

public interface UnityAdsInitializationListener {
}
