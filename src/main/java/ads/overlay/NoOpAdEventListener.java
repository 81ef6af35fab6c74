/*
 * StartApp load listener that ignores both outcomes; loadAds uses it for startAppBanner, so no
 * flag tracks that load.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class NoOpAdEventListener implements AdEventListener {
    @Override
    public void onReceiveAd(Ad ad) {
        // no-op
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        // no-op
    }
}
