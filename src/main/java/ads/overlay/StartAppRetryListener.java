/*
 * GoogleInterstitialDialog callback. On failure it replaces AdManager.startAppInterstitial with a
 * new StartApp ad loaded with StartAppAdEventListener; on success it clears startAppStarted
 * directly.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.StartAppAd;

public final class StartAppRetryListener implements GoogleInterstitialDialog.GoogleDialogCallback {
    @Override
    public void onFailed() {
        AdManager.startAppInterstitial = new StartAppAd(AdManager.appContext);
        AdManager.startAppInterstitial.loadAd(new StartAppAdEventListener());
    }

    @Override
    public void onLoaded() {
        AdManager.startAppStarted = false;
    }
}
