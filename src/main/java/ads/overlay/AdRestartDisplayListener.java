/*
 * Display listener whose hidden and not-displayed callbacks both restart ad loading through
 * AdManager.loadAds and then fire dismissCallback, unless adState equals "Fail". It behaves
 * exactly as AdReloadDisplayListener, and displays and clicks do nothing.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public final class AdRestartDisplayListener implements AdDisplayListener {
    @Override
    public void adDisplayed(Ad ad) {
        // no-op
    }

    @Override
    public void adHidden(Ad ad) {
        if (!AdManager.adState.equals("Fail")) {
            AdManager.loadAds(AdManager.appContext, AdManager.adState);
            AdManager.dismissCallback.onComplete();
        }
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        if (!AdManager.adState.equals("Fail")) {
            AdManager.loadAds(AdManager.appContext, AdManager.adState);
            AdManager.dismissCallback.onComplete();
        }
    }

    @Override
    public void adClicked(Ad ad) {
        // no-op
    }
}
