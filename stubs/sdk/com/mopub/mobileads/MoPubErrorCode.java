// Stand-in for the MoPub SDK: why an ad request failed (with no ad server, always NO_FILL).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
