// Stand-in for StartApp's StartAppSDK (not served here, SDK 4.x package): init has nothing to set up.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}
