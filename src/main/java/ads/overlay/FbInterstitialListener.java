/*
 * Listener for AdManager.fbInterstitial. A load failure builds a FacebookInterstitialDialog with
 * InterstitialRetryListener, whose failure path starts a StartApp fallback. Closing reloads ads
 * and fires dismissCallback unless adState is "Fail", and a successful load clears
 * secondaryAdLoading.
 */
package ads.overlay;

import com.dalnevia.videoeditor.videomaker.R;
import com.google.android.gms.ads.AdListener;

public final class FbInterstitialListener extends AdListener {
    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Exceptions while building the dialog are printed and ignored, and this path leaves
        // secondaryAdLoading set.
        try {
            FacebookInterstitialDialog facebookInterstitialDialog =
                    new FacebookInterstitialDialog(AdManager.appContext, R.style.interstitial_full_screen_theme);

            facebookInterstitialDialog.setCanceledOnTouchOutside(false);
            facebookInterstitialDialog.enabled = true;

            InterstitialRetryListener callback = new InterstitialRetryListener();
            facebookInterstitialDialog.callback = callback;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdClosed() {
        System.out.println("loadFBInterstitialAd.........................onInterstitialDismissed");

        if (!AdManager.adState.equals("Fail")) {
            AdManager.loadAds(AdManager.appContext, AdManager.adState);
            AdManager.dismissCallback.onComplete();
        }
    }

    @Override
    public void onAdLoaded() {
        AdManager.secondaryAdLoading = false;
    }
}
