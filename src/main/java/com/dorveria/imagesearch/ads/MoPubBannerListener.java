package com.dorveria.imagesearch.ads;

import androidx.annotation.NonNull;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

/**
 * Banner listener that logs events and retries a failed load once.
 */
public class MoPubBannerListener implements MoPubView.BannerAdListener {
	public boolean reloaded=false;
	
	@Override
	public void onBannerLoaded(@NonNull MoPubView banner) {
		// The banner has successfully loaded an ad.
		LogUtils.i("MoPubBannerListener","MoPub Banner loaded!");
	}
	
	@Override
	public void onBannerFailed(@NonNull MoPubView banner, MoPubErrorCode errorCode) {
		// The banner has failed to load an ad.
		LogUtils.i("MoPubBannerListener","MoPub Banner failed!: "+errorCode.name());
		// The flag is never cleared, so only the first failure in this listener's lifetime
		// triggers a retry; later failures are only logged.
		if(!reloaded)
		{
			reloaded=true;
			// Reloads at once, with no delay, on the same banner view.
			banner.loadAd();
		}
	}
	
	@Override
	public void onBannerClicked(@NonNull MoPubView banner) {
		LogUtils.i("MoPubBannerListener","MoPub Banner clicked!");
	}
	
	@Override
	public void onBannerExpanded(@NonNull MoPubView banner) {
		// The ad has expanded to fill the screen.
		LogUtils.i("MoPubBannerListener","MoPub Banner expanded!");
	}
	
	@Override
	public void onBannerCollapsed(@NonNull MoPubView banner) {
		// The ad has collapsed back to its original size.
		LogUtils.i("MoPubBannerListener","MoPub Banner collapsed!");
	}
}
