/*
 * Sets up process-wide services when the application starts. It stores itself as a static
 * instance, starts the MobileAds and Audience Network SDKs, creates the AppOpenManager that shows
 * app-open ads, builds the shared DatabaseHelper in AppUtils and initializes PRDownloader. Ad
 * setup and downloader setup sit in separate try blocks, so a failure in one is printed and the
 * other still runs. It also registers itself for activity callbacks and acts only on activity
 * creation, which it logs.
 */
package com.dalnevia.videoeditor.videomaker.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import app.ads.AudienceNetworkInitListener;
import app.data.AppUtils;
import app.data.DatabaseHelper;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.MobileAds;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    public static AppController instance;
    public static int counter = 1;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Set before the ad calls below, which read AppController.instance rather than this.
            instance = this;

            // Initialize the ads SDK with an empty completion listener
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {

                }
            });

            // Keeps Audience Network from being initialized a second time in the same process.
            if(!AudienceNetworkAds.isInitialized(instance)) {
                AudienceNetworkAds
                        .buildInitSettings(AppController.instance )
                        .withInitListener( new AudienceNetworkInitListener() )
                        .initialize();
            }


            AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
            AdSettings.setTestMode(true);

            // The constructor registers the manager for activity and process lifecycle callbacks,
            // so no reference to it is kept here.
            new AppOpenManager(this);

            // db
            AppUtils.dbHelper = new DatabaseHelper(getApplicationContext());


        } catch( Exception e) {
            e.printStackTrace();

        }
        // An ads SDK call that threw above has skipped the database helper.
        if (AppUtils.dbHelper == null) AppUtils.dbHelper = new DatabaseHelper(getApplicationContext());
        registerActivityLifecycleCallbacks(this);

        try {
            // Each of the three initialize calls builds its own config; the last one sets read and
            // connect timeouts of 30000 ms, that is 30 seconds.
            PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder().build());

            PRDownloader.initialize(getApplicationContext(), PRDownloaderConfig.newBuilder().setDatabaseEnabled(true).build());


            PRDownloaderConfig.Builder setupTimeout= PRDownloaderConfig.newBuilder();

// Set the timeouts in milliseconds
            setupTimeout.setReadTimeout(30000);
            setupTimeout.setConnectTimeout(30000);

// Apply the configuration
            PRDownloader.initialize(getApplicationContext(), setupTimeout.build());

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Logs the activity's class name relative to the app package, e.g. AAA...MainActivity for
        // an activity in the top-level package.
        System.out.println("AAA..."+activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
