package com.dalnevia.videoeditor.videomaker.utilities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import c.q.i_2;
import c.q.r;
import c.q.s;
import c.z.t;

import com.dalnevia.videoeditor.videomaker.R;

import app.ads.AppOpenAdCallback;

import d.m.b.c.a.n_2;
import d.m.b.c.a.u.a_2;
import d.m.b.c.d.s.f_2;
import d.m.b.c.e.b_2;
import d.m.b.c.g.a.al2;
import d.m.b.c.g.a.jk2;
import d.m.b.c.g.a.jl2;
import d.m.b.c.g.a.lb;
import d.m.b.c.g.a.lg2;
import d.m.b.c.g.a.lk2;
import d.m.b.c.g.a.ng2;
import d.m.b.c.g.a.on2;
import d.m.b.c.g.a.qn2;
import d.m.b.c.g.a.uk2;
import d.m.b.c.g.a.vk2;
import d.m.b.c.g.a.wg2;
import d.m.b.c.g.a.zl2;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, i_2 {
    public final AppController appController;
    public a_2 appOpenAd = null;
    public a_2.a_3 loadCallback;
    public Activity currentActivity;
    public static boolean isAdShowing = false;
    public AppOpenManager(AppController appController) {
        this.appController = appController;
        this.appController.registerActivityLifecycleCallbacks(this);
        s.i.a().a(this);
    }

    public void loadAd() {
        if (appOpenAd != null) {
            return;
        }

        this.loadCallback = new a_2.a_3() {
            @Override
            public void a(a_2 ad) {

                appOpenAd= ad;
            }


            @Override
            public void a(n_2 loadAdError) {

            }
        };
        on2 requestBuilder = new on2();
        requestBuilder.d.add("YOUR_ADMOB_TEST_DEVICE_ID");

        qn2 request = new qn2(requestBuilder);

        // Build the app open ad loader and request an ad
        String adUnitId = appController.getString(R.string.AdmobAppOpen);
        t.a((Object) appController, (Object) "Context cannot be null.");
        t.a((Object) adUnitId, (Object) "adUnitId cannot be null.");
        lb adapterCreator = new lb();
        try {
            lk2 adSize = lk2.x();
            vk2 clientApi = jl2.j.b;
            zl2 adManager = (zl2) new al2(clientApi, appController, adSize, adUnitId, adapterCreator).a(appController, false);
            adManager.a(new uk2(1));
            adManager.a(new lg2(loadCallback));
            adManager.a(jk2.a(appController, request));
        } catch (RemoteException e) {
            f_2.d("#007 Could not call remote method.", e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @r(c.q.f_2.a_2.ON_START)
    public void onStart() {
        if (!isAdShowing && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            AppOpenAdCallback fullScreenCallback = new AppOpenAdCallback(this);
            a_2 ad = appOpenAd;
            Activity activity = currentActivity;
            wg2 adImpl = (wg2) ad;
            try {
                adImpl.a.a(new b_2(activity), new ng2(fullScreenCallback));
            } catch (RemoteException e) {
                f_2.d("#007 Could not call remote method.", e);
            }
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
