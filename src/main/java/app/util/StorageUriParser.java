package app.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.dalnevia.videoeditor.videomaker.ADmNA.TemplateView;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.utilities.AppController;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import ads.overlay.AdManager;
import ads.overlay.AdReloadDisplayListener;
import ads.overlay.AdRestartDisplayListener;
import ads.overlay.AdState;
import ads.overlay.FacebookInterstitialDialog;
import ads.overlay.NoOpCallback;
import ads.overlay.ProgressDismissRunnable;
import ads.overlay.ShimmerToTemplateListener;
import ads.overlay.TemplateAdFailureHandler;

import app.ads.PreviewDialog;
import app.data.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Static helpers shared by the screens: the app preferences, the interstitial and native ad slots,
 * the network check, and the folders and files of a template and of an export.
 */
public class StorageUriParser {

    /**
     * Template-loading dialog of the editor and export screens, dismissed once the animation
     * starts.
     */
    public static PreviewDialog progressDialog;

    /**
     * Needs AppController.instance set. The file is "app_prefs", private to the app.
     */
    public static SharedPreferences getPreferences() {
        return AppController.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static void savePreference(String key, String value) {
        // apply() writes in the background; reads in this process see the new value at once.
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getUserName() {
        // Empty string when no name was saved.
        return getPreferences().getString("name", "");
    }

    /**
     * Shows the first ad that is ready: the preloaded interstitial, the "fb" interstitial after a
     * short loading dialog, the Google or Audience Network native dialog, or a StartApp
     * interstitial; otherwise nothing happens. The callers go on by themselves.
     */
    public static void showInterstitial(Activity activity) {
        try {
            // Replaces any callback left by an earlier caller before an ad is shown.
            AdManager.dismissCallback = new NoOpCallback();
            // The order is the priority. At most one ad is shown per call.
            if (AdManager.admobInterstitial != null && AdManager.admobInterstitial.isLoaded()) {
                AdManager.admobInterstitial.show();
            } else if (AdManager.fbInterstitial != null && AdManager.fbInterstitial.isLoaded()) {
                AdManager.progressDialog = new ProgressDialog(activity);
                // The dialog shows first. The posted runnable runs only after this method returns.
                AdManager.progressDialog.show();
                new Handler(Looper.getMainLooper()).post(new ProgressDismissRunnable(AdManager.adState));
            } else if (AdState.showState == 1) {
                AdManager.showInterstitial();
            } else if (AdState.dismissState == 1) {
                FacebookInterstitialDialog dialog = new FacebookInterstitialDialog(activity, R.style.interstitial_full_screen_theme);
                // Touches outside do not close it; only the close control or back key does.
                dialog.setCanceledOnTouchOutside(false);
                // Set before the posted load runs, so this dialog loads its own ad, replacing the
                // static nativeAd.
                dialog.enabled = true;
                dialog.show();
            } else if (AdManager.startAppInterstitial != null) {
                AdManager.startAppInterstitial.showAd(new AdReloadDisplayListener());
            } else if (AdManager.startAppFallback != null) {
                AdManager.startAppFallback.showAd(new AdRestartDisplayListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a native-ad template into the container and shimmers until the ad loads; on failure
     * the template is hidden and the shimmer stays.
     */
    public static void loadNativeAd(Activity activity, FrameLayout frameLayout, ShimmerFrameLayout shimmerFrameLayout) {
        TemplateView templateView = new TemplateView(activity);
        // Every call adds another template, even to a container that already holds one.
        frameLayout.addView(templateView);
        shimmerFrameLayout.startShimmer();
        new AdLoader.Builder(activity, "YOUR_AD_UNIT_ID")
                .forUnifiedNativeAd(new ShimmerToTemplateListener(shimmerFrameLayout, templateView))
                .withAdListener(new TemplateAdFailureHandler(templateView, shimmerFrameLayout))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    public static boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) AppController.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when no network is active.
        return network != null && network.isConnected();
    }

    /**
     * Creations folder, without a trailing separator; created when missing.
     */
    public static String getBaseDir() {
        // getAbsolutePath drops a trailing separator.
        return new File(AppUtils.createAppFolder("MyCreation")).getAbsolutePath();
    }

    /**
     * Watermark folder, with a trailing separator so a file name can be appended.
     */
    public static String getWatermarkDir(Context context) {
        return AppUtils.createAppFolder("Watermark");
    }

    /**
     * Folder the template zips are downloaded to, without a trailing separator.
     */
    public static String getStoragePath(Activity activity) {
        // App-internal storage; no permission is needed.
        return activity.getFilesDir().getAbsolutePath();
    }

    /**
     * Folder of the template after its zip is extracted into the temp folder: the zip holds one
     * top-level folder named after the template.
     */
    public static String getProjectDir(Activity activity, String name) {
        // getAbsolutePath has no trailing separator, so the temp string must bring its own. The
        // result is files dir + temp + "/" + name.
        return activity.getFilesDir().getAbsolutePath() + activity.getString(R.string.temp) + "/" + name;
    }

    /**
     * Every template folder must use these fixed file names.
     */
    public static String getJsonPath(Activity activity, String name) {
        return getProjectDir(activity, name) + "/data.json";
    }

    /**
     * Overlay video of a regular template, laid over the rendered animation.
     */
    public static String getMediaPath(Activity activity, String name) {
        return getProjectDir(activity, name) + "/video.webm";
    }

    /**
     * Video of an "@" template: colour on the left half, alpha mask on the right half.
     */
    public static String getAltMediaPath(Activity activity, String name) {
        return getProjectDir(activity, name) + "/gift.mp4";
    }

    /**
     * MP4 the animation is rendered to; the export reads it as its first input.
     */
    public static String getInputPath(Activity activity, String name) {
        return getProjectDir(activity, name) + "/animation.mp4";
    }

    /**
     * Image looped as the corner badge of an "@" export.
     */
    public static String getTempDir(Activity activity) {
        // Gives the temp folder plus "/logo.png", outside every template's own folder.
        return getProjectDir(activity, "logo.png");
    }

    /**
     * Writes a blank PNG for each image the export commands read when it is missing: the
     * default watermark, the name watermark and the badge.
     */
    public static void ensureStorage(Activity activity) {
        String watermarkDir = getWatermarkDir(activity);
        // Creates the temp folder so the badge can be written before any template is extracted.
        new File(getTempDir(activity)).getParentFile().mkdirs();
        // File names are appended to watermarkDir directly, relying on its trailing separator.
        String[] images = {watermarkDir + activity.getString(R.string.nullpng), watermarkDir + "watermark1.png", getTempDir(activity)};
        for (String image : images) {
            File file = new File(image);
            // Existing files are never overwritten; only missing ones are created.
            if (!file.exists()) {
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // A 1x1 transparent PNG.
                    Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
