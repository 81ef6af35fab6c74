/*
 * StartApp load listener used by StartAppRetryListener; either outcome clears
 * AdManager.startAppStarted, marking that fallback load as finished.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class StartAppAdEventListener implements AdEventListener {
    @Override
    public void onReceiveAd(Ad ad) {
        AdManager.startAppStarted = false;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        AdManager.startAppStarted = false;
    }
}
