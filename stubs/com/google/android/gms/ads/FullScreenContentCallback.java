// Stand-in for Google Mobile Ads' FullScreenContentCallback (not served here): every callback defaults to nothing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
