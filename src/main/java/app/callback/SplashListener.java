package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.SplashActivity;

/**
 * Holds the splash activity so callbacks from the d.l.a.a.b_2.b_3 interface can reach it.
 */
public class SplashListener implements d.l.a.a.b_2.b_3 {

    public final SplashActivity activity;

    public SplashListener(SplashActivity activity) {
        this.activity = activity;
    }

}
