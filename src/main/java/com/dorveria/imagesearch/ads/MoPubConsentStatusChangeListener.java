/*
 * On every consent change, logs the new status and, if the shared manager still asks for a dialog,
 * starts loading one with a MoPubConsentDialogListener, which then shows it.
 */
package com.dorveria.imagesearch.ads;

import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.dorveria.imagesearch.imagesearchman.util.LogUtils;

/**
 * Listener for when the user accepts or denies consent.
 */
public final class MoPubConsentStatusChangeListener implements ConsentStatusChangeListener {
    @Override
    public void onConsentStateChange(final ConsentStatus oldConsentStatus, final ConsentStatus newConsentStatus, final boolean canCollectPersonalInfo) {
        LogUtils.i("MoPubControl", "Consent: " + newConsentStatus.name());
        // Both checks sit in one condition, so shouldShowConsentDialog is never called on a null
        // manager.
        if (MoPubControl.mPersonalInfoManager != null && MoPubControl.mPersonalInfoManager.shouldShowConsentDialog()) {
            MoPubControl.mPersonalInfoManager.loadConsentDialog(
                    new MoPubConsentDialogListener());
        }
    }
}
