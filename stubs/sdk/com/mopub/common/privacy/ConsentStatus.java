// Stand-in for the MoPub SDK: the user's consent states for personal-data use.
package com.mopub.common.privacy;

public enum ConsentStatus {
    EXPLICIT_YES,
    EXPLICIT_NO,
    UNKNOWN
}
