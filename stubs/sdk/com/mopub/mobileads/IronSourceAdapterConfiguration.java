// Stand-in for MoPub's IronSource mediation adapter: only its class name is handed to SdkConfiguration.
package com.mopub.mobileads;

public class IronSourceAdapterConfiguration {
}
