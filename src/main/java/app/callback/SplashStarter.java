/*
 * Runs on the UI thread once the update check is settled. It closes the progress dialog and lets
 * AdsConfigLoader move the splash activity on to the dashboard.
 */
package app.callback;

import app.ads.AdsConfigLoader;
import app.data.AppUtils;

public class SplashStarter implements Runnable {

    public final SplashListener listener;

    public SplashStarter(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AppUtils.dismissProgressDialog();
        AdsConfigLoader adsConfigLoader = new AdsConfigLoader(listener.activity);
        adsConfigLoader.navigateToDashboard();
    }
}
