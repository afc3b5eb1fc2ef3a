/*
 * Holds the consent manager shared by the consent and initialization listeners, and attaches a
 * fixed list of Google test device IDs to a MoPub ad as local extras.
 */
package com.dorveria.imagesearch.ads;

import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubAd;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoPubControl {
    /**
     * Read by the consent and initialization listeners, each of which checks it for null before
     * use.
     */
    public static PersonalInfoManager mPersonalInfoManager;

    // Registers the test devices for Google mediation on the given ad.
    public static void loadGoogle(MoPubAd ad) {
        List<String> listTestID =
                Arrays.asList(
                        "CE6F1BF2B82D784D0D4B215A9E428DC4",
                        "68F3F42F2B596E7ECE4BC58AEEAB8440",
                        "6F73F4F513182A1B277EA97050915F32",
                        "35326ABEADFBFDB72684AA1C6D174BD8",
                        "AE9EA784431BDE3556806D2F3E2988B6");

        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("testDevices", listTestID);
        ad.setLocalExtras(localExtras);
    }

    /**
     * Marker type with no methods; the MoPub initialization listener casts it to MainActivity.
     */
    public interface initializationListener {}
}
