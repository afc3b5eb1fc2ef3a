// Stand-in for the AppLovin SDK: keeps the test-device advertising ids.
package com.applovin.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppLovinSdkSettings {
    private volatile List<String> testDeviceAdvertisingIds = Collections.emptyList();

    public void setTestDeviceAdvertisingIds(List<String> ids) {
        testDeviceAdvertisingIds = Collections.unmodifiableList(new ArrayList<>(ids));
    }
}
