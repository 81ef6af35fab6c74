/*
 * On a native-ad load, sets showState to 1, stores the ad in the static
 * GoogleInterstitialDialog.googleAd, replacing any earlier one, and calls the bound dialog's
 * callback.onLoaded.
 */
package ads.overlay;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class DialogAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final GoogleInterstitialDialog dialog;

    public DialogAdLoadListener(GoogleInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        AdState.showState = 1;
        GoogleInterstitialDialog.googleAd = nativeAd;
        dialog.callback.onLoaded();
    }
}
