package app.ads;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Logs the result of the Audience Network initialization.
 */
public class AudienceNetworkInitListener implements AudienceNetworkAds.InitListener {
    @Override
    public void onInitialized(AudienceNetworkAds.InitResult result) {
        // Both success and failure results are logged here under the same tag.
        Log.d("AudienceNetworkAds", result.getMessage());
    }
}
