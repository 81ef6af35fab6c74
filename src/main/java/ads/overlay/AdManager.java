/*
 * Keeps all ad state in static fields and starts up to three loads: admobInterstitial with
 * AdmobInterstitialListener, fbInterstitial with FbInterstitialListener, and the StartApp
 * startAppBanner, each only while its started flag is false. The listeners in this package read
 * appContext, adState and dismissCallback back from here. When an ad closes they call loadAds
 * again and then dismissCallback.onComplete(). showInterstitial builds a full-screen
 * GoogleInterstitialDialog whose back key ends the same way. loadAds must run first, because every
 * other path uses appContext.
 */
package ads.overlay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.dalnevia.videoeditor.videomaker.R;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdManager {

    /**
     * Overwritten by each loadAds call; listeners build their dialogs and reload ads from this
     * context.
     */
    public static Context appContext;
    public static boolean startAppMainStarted;
    public static ProgressDialog progressDialog;
    /**
     * ProgressDismissRunnable clears this after showing fbInterstitial, so the next loadAds builds
     * and loads a fresh one.
     */
    public static boolean fbStarted;
    public static boolean admobStarted;
    public static boolean startAppStarted;
    public static PublisherInterstitialAd fbInterstitial;
    public static PublisherInterstitialAd admobInterstitial;
    /**
     * Fired by the close and back-key handlers after loadAds; it must be non-null before any ad
     * closes, or those handlers throw NullPointerException.
     */
    public static AdCallback dismissCallback;
    public static StartAppAd startAppInterstitial;
    public static StartAppAd startAppFallback;
    public static StartAppAd startAppBanner;
    /**
     * Set true when the fbInterstitial load starts; cleared by FbInterstitialListener.onAdLoaded
     * or by the fallback dialog and StartApp listeners.
     */
    public static boolean secondaryAdLoading;

    /**
     * Last state given to loadAds or ProgressDismissRunnable; while it equals "Fail", close
     * handlers neither reload nor fire dismissCallback.
     */
    public static String adState = "";

    public static void loadAds(final Context context, final String state) {

        appContext = context;

        MobileAds.initialize(context, "YOUR_ADMOB_APP_ID");

        // Throws ClassCastException unless context is an Activity, so callers must pass one.
        final Activity main = (Activity) context;

        // Repeated calls, as from every close handler, skip any block whose flag is already set,
        // so an ad that is loading or loaded is not rebuilt.
        if (!admobStarted) {
            adState = state;
            admobStarted = true;
            startAppStarted = true;

            // If construction fails, the error is only printed and admobInterstitial keeps its
            // earlier value; the next try block then catches whatever loadAd throws.
            try {
                admobInterstitial = new PublisherInterstitialAd(appContext);
                // The ad unit id may only be assigned once
                admobInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            PublisherAdRequest admobRequest = new PublisherAdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();

            // Both calls share one try, so an exception from loadAd also skips attaching
            // AdmobInterstitialListener.
            try {
                admobInterstitial.loadAd(admobRequest);
                admobInterstitial.setAdListener(new AdmobInterstitialListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!fbStarted) {
            adState = state;
            fbStarted = true;
            secondaryAdLoading = true;

            // This block has no try, so an exception here propagates to the caller of loadAds.
            fbInterstitial = new PublisherInterstitialAd(appContext);
            fbInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");

            fbInterstitial.setAdListener(new FbInterstitialListener());
            fbInterstitial.loadAd(new PublisherAdRequest.Builder().build());
        }

        if (!startAppMainStarted) {
            adState = state;
            startAppMainStarted = true;
            startAppBanner = new StartAppAd(appContext);
            startAppBanner.loadAd(new NoOpAdEventListener());
        }
    }

    /**
     * Any exception during dialog setup or show is printed, and then nothing is shown.
     */
    public static void showInterstitial() {
        try {
            final GoogleInterstitialDialog dialog =
                    new GoogleInterstitialDialog(appContext, R.style.interstitial_full_screen_theme);

            dialog.setCanceledOnTouchOutside(false);
            dialog.enabled = true;

            dialog.callback = new GoogleInterstitialDialog.GoogleDialogCallback() {
                @Override
                public void onFailed() {
                    startAppStarted = false;
                }

                @Override
                public void onLoaded() {
                    startAppStarted = false;
                }
            };

            dialog.dismissListener = new GoogleInterstitialDialog.DismissListener() {
            };

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Matching only ACTION_UP runs this once per press instead of on both key-down
                    // and key-up.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        dialog.dismiss();
                        AdState.showState = 0;

                        try {
                            // googleAd is the static field DialogAdLoadListener fills; any
                            // exception from destroying it is printed so the reload below still
                            // runs.
                            GoogleInterstitialDialog.googleAd.destroy();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Reloading comes before onComplete, so new loads are already under way
                        // when the caller continues.
                        if (!adState.equals("Fail")) {
                            loadAds(appContext, adState);
                            dismissCallback.onComplete();
                        }
                    }

                    // Returning false leaves the key unconsumed, so the dialog's default back
                    // handling still runs.
                    return false;
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
