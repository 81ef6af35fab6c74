// Stand-in for Audience Network's AdSettings (not served here): test settings have nothing to act on.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setTestMode(boolean testMode) {
    }
}
