package app.ads;

import android.content.Intent;

import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;
import com.dalnevia.videoeditor.videomaker.activity.SplashActivity;

/**
 * Hands the splash screen over to the home screen once sign-in and the update check are done.
 */
public class AdsConfigLoader {

    public final SplashActivity activity;

    public AdsConfigLoader(SplashActivity activity) {
        this.activity = activity;
    }

    public void navigateToDashboard() {
        activity.startActivity(new Intent(activity, DashboardActivity.class));
        // Finishing the splash means back from the home screen does not return to it.
        activity.finish();
    }
}
