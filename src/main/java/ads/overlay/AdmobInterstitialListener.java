/*
 * Listener for AdManager.admobInterstitial. On load failure it builds a GoogleInterstitialDialog
 * whose callback is StartAppRetryListener, so a failure of that dialog's ad starts a StartApp
 * load. On close it reloads ads and fires dismissCallback unless adState is "Fail", and on load it
 * clears startAppStarted.
 */
package ads.overlay;

import com.dalnevia.videoeditor.videomaker.R;
import com.google.android.gms.ads.AdListener;

public final class AdmobInterstitialListener extends AdListener {

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Any exception while building the dialog is printed and ignored.
        try {
            GoogleInterstitialDialog dialog =
                    new GoogleInterstitialDialog(AdManager.appContext, R.style.interstitial_full_screen_theme);

            dialog.setCanceledOnTouchOutside(false);
            dialog.enabled = true;

            StartAppRetryListener callback = new StartAppRetryListener();
            dialog.callback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        if (!AdManager.adState.equals("Fail")) {
            AdManager.loadAds(AdManager.appContext, AdManager.adState);
            AdManager.dismissCallback.onComplete();
        }
    }

    @Override
    public void onAdLeftApplication() {
        // no-op
    }

    @Override
    public void onAdLoaded() {
        AdManager.startAppStarted = false;
    }

    @Override
    public void onAdOpened() {
        // no-op
    }
}
