/*
 * On a dialog-ad failure, replaces AdManager.startAppFallback with a new StartApp ad whose
 * SecondaryAdEventListener clears secondaryAdLoading on either outcome; on a load, clears the flag
 * directly.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.StartAppAd;

public final class InterstitialRetryListener implements FacebookInterstitialDialog.FacebookDialogCallback {
    @Override
    public void onFailed() {
        AdManager.startAppFallback = new StartAppAd(AdManager.appContext);
        AdManager.startAppFallback.loadAd(new SecondaryAdEventListener());
    }

    @Override
    public void onLoaded() {
        AdManager.secondaryAdLoading = false;
    }
}
