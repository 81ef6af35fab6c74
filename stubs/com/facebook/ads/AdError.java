// Stand-in for Audience Network's AdError (not served here): the no-fill error every load ends with.
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
