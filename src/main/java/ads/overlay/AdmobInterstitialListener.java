package ads.overlay;

import com.dalnevia.videoeditor.videomaker.R;

/**
 * Listener for admobInterstitial; a load failure sets up a fallback dialog, and dismissal reloads
 * ads.
 */
public final class AdmobInterstitialListener extends d.m.b.c.a.c_2 {

    @Override
    public void b(int errorCode) {
        try {
            // The dialog built here is configured but never shown.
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
    public void m() {
        // No reload happens when adState is "Fail"; dismissCallback must be non-null.
        if (!AdManager.adState.equals("Fail")) {
            AdManager.loadAds(AdManager.appContext, AdManager.adState);
            AdManager.dismissCallback.onComplete();
        }
    }

    @Override
    public void s() {
        // no-op
    }

    @Override
    public void u() {
        // Clears startAppStarted so later StartApp loading is not blocked.
        AdManager.startAppStarted = false;
    }

    @Override
    public void y() {
        // no-op
    }
}
