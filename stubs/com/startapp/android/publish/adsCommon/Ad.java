// Stand-in for StartApp's Ad (not served here, SDK 4.x package).
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
