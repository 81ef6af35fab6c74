/*
 * StartApp load listener for the fallback started by InterstitialRetryListener; success and
 * failure both clear AdManager.secondaryAdLoading.
 */
package ads.overlay;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public final class SecondaryAdEventListener implements AdEventListener {
    @Override
    public void onReceiveAd(Ad ad) {
        AdManager.secondaryAdLoading = false;
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        AdManager.secondaryAdLoading = false;
    }
}
