// Stand-in for the MoPub SDK: what banners and interstitials share.
package com.mopub.mobileads;

import java.util.Map;

public interface MoPubAd {
    void setLocalExtras(Map<String, Object> localExtras);
}
