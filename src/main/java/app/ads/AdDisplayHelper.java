package app.ads;

import android.app.Activity;
import android.content.Intent;

import app.util.StorageUriParser;

/**
 * Opens a screen with an interstitial: the ad shows when one is loaded, and the screen opens
 * either way.
 */
public class AdDisplayHelper {

    public static void startActivityWithInterstitial(Activity activity, Intent intent) {
        // The screen starts first, so it opens whether or not an ad shows.
        activity.startActivity(intent);
        StorageUriParser.showInterstitial(activity);
    }

    /**
     * Same order as startActivityWithInterstitial; nothing waits for a load.
     */
    public static void startActivityAfterAdLoad(Activity activity, Intent intent) {
        startActivityWithInterstitial(activity, intent);
    }
}
