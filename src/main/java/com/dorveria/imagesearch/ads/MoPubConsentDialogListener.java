/*
 * Shows the consent dialog once it has loaded, through the static manager held in MoPubControl; a
 * load failure only logs a warning, and only in testing builds.
 */
package com.dorveria.imagesearch.ads;

import android.util.Log;

import com.dorveria.imagesearch.App;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.mobileads.MoPubErrorCode;

/**
 * Listener for when the consent dialog loads and is shown.
 */
public final class MoPubConsentDialogListener implements ConsentDialogListener {
    @Override
    public void onConsentDialogLoaded() {
        // The manager is a static field, so it may still be unset when this runs.
        if (MoPubControl.mPersonalInfoManager != null) {
            MoPubControl.mPersonalInfoManager.showConsentDialog();
        }
    }

    @Override
    public void onConsentDialogLoadFailed(final MoPubErrorCode moPubErrorCode) {
        if(App.GLOBAL_TESTING)
        Log.w("MoPubControl", "Consent dialog failed to load.");
    }
}
