/*
 * Shows an app-open ad when the whole app comes back to the foreground. Activity callbacks keep
 * currentActivity pointing at the last started or resumed activity. A process-level ON_START
 * observer shows the loaded ad over that activity, or asks for a new ad when none is loaded or one
 * is already showing. At most one loaded ad is held, in appOpenAd.
 */
package com.dalnevia.videoeditor.videomaker.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;

import com.dalnevia.videoeditor.videomaker.R;

import app.ads.AppOpenAdCallback;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.AdRequest;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public final AppController appController;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;
    /**
     * Static, so it is shared by all instances; onStart only reads it, and nothing in this class
     * assigns it.
     */
    public static boolean isAdShowing = false;
    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.appController.registerActivityLifecycleCallbacks(this);
        // Observes the process lifecycle, so ON_START fires when the first activity becomes
        // visible, not for every activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Returns early while an ad is held, so a loaded ad is never replaced by a newer one.
        if (appOpenAd != null) {
            return;
        }

        this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {

                appOpenAd= ad;
            }


            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {

            }
        };
        AdRequest request = new AdRequest.Builder().addTestDevice("YOUR_ADMOB_TEST_DEVICE_ID").build();


        // Build the app open ad loader and request an ad
        String adUnitId = appController.getString(R.string.AdmobAppOpen);
        // Requests a portrait ad for the unit id in the AdmobAppOpen string resource; the result
        // arrives later through loadCallback.
        AppOpenAd.load(appController, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (!isAdShowing && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenAdCallback fullScreenCallback = new AppOpenAdCallback(this);
            // Set to null whenever any activity is destroyed, and stays null until another
            // activity starts or resumes.
            Activity activity = currentActivity;
            appOpenAd.show(activity, fullScreenCallback);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }

        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
