package com.dalnevia.videoeditor.videomaker.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import app.ads.AudienceNetworkInitListener;
import app.data.AppUtils;
import app.data.DatabaseHelper;

import d.j.f_2;
import d.m.b.c.a.z.b_2;
import d.m.b.c.a.z.c_2;
import d.m.b.c.g.a.tn2;

public class AppController extends Application implements Application.ActivityLifecycleCallbacks {
    public static AppController instance;
    public static int counter = 1;
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            instance = this;

            // Initialize the ads SDK with an empty completion listener
            tn2.c().a(this, null, new c_2() {
                @Override
                public void a(b_2 status) {

                }
            });

            if(!AudienceNetworkAds.isInitialized(instance)) {
                AudienceNetworkAds
                        .buildInitSettings(AppController.instance )
                        .withInitListener( new AudienceNetworkInitListener() )
                        .initialize();
            }


            AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");
            AdSettings.setTestMode(true);

            new AppOpenManager(this);

            // db
            AppUtils.dbHelper = new DatabaseHelper(getApplicationContext());


        } catch( Exception e) {
            e.printStackTrace();

        }
        registerActivityLifecycleCallbacks(this);

        try {
            c.z.t.a(getApplicationContext(), new f_2.b_2().a());

            f_2.b_2 myConfig = new f_2.b_2();
            myConfig.e = true;
            f_2 config = myConfig.a();
            c.z.t.a(getApplicationContext(), config);


            f_2.b_2 setupTimeout= new f_2.b_2();

// Set the timeouts in milliseconds
            setupTimeout.a = 30000;
            setupTimeout.b = 30000;

// Apply the configuration
            f_2 config2 = setupTimeout.a();
            c.z.t.a(getApplicationContext(), config2);

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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
