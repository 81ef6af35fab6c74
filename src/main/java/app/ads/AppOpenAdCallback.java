package app.ads;

import com.dalnevia.videoeditor.videomaker.utilities.AppOpenManager;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Tracks the app-open ad on screen; once it is dismissed the next one is loaded.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Static flag, shared with the manager.
        AppOpenManager.isAdShowing = true;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before loadAd so the manager fetches a new ad instead of holding the shown one.
        manager.appOpenAd = null;
        AppOpenManager.isAdShowing = false;
        manager.loadAd();
    }
}
