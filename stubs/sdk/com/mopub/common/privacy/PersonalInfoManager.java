// Stand-in for the MoPub SDK: consent manager with no consent server: no dialog is needed, and a dialog request fails on the main thread.
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> consentStatusChangeListeners = new CopyOnWriteArrayList<>();

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        if (listener != null) {
            consentStatusChangeListeners.add(listener);
        }
    }

    public boolean shouldShowConsentDialog() {
        return false;
    }

    public void loadConsentDialog(final ConsentDialogListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_FILL);
                }
            });
        }
    }

    /**
     * Nothing was loaded, so nothing is shown.
     */
    public boolean showConsentDialog() {
        return false;
    }
}
