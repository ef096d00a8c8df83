// Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk), an ad service not used for real here.
package com.applovin.sdk;

import java.util.List;

public class AppLovinSdkSettings {

    AppLovinSdkSettings() {
    }

    // Test devices matter only to a real ad server.
    public void setTestDeviceAdvertisingIds(List<String> advertisingIds) {
    }
}
