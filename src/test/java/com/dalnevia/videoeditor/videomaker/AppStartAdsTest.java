/*
 * Runs the app under Robolectric and checks start-up set-up, the interstitial fallback chains, a
 * native ad slot and the app-open ad, all on a setup where no ad loads. Before each test,
 * TestSupport sets up Firebase over the app's cache directory with the JSON text "{}". The ad
 * tests reset or read static fields on AdManager, AdState and AppOpenManager, because their values
 * outlive a single activity. Each test drives its activities through pause, stop and destroy at
 * the end, and TestSupport.idle runs queued work before results are asserted.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.*;

import android.app.Application;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalnevia.videoeditor.videomaker.ADmNA.TemplateView;
import com.dalnevia.videoeditor.videomaker.activity.AboutUsActivity;
import com.dalnevia.videoeditor.videomaker.activity.MyCreationActivity;
import com.dalnevia.videoeditor.videomaker.activity.SplashActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappSavedStatusActivity;
import com.dalnevia.videoeditor.videomaker.utilities.AppController;
import com.dalnevia.videoeditor.videomaker.utilities.AppOpenManager;
import com.downloader.PRDownloader;
import com.facebook.ads.AudienceNetworkAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import ads.overlay.AdManager;
import ads.overlay.AdState;
import ads.overlay.GoogleInterstitialDialog;
import app.util.StorageUriParser;
import app.data.AppUtils;

/** App start, the interstitial fallback chains, a native slot and the app-open ad on the never-filling stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AppStartAdsTest {

    /**
     * Robolectric's application, which the first test checks is the app's own AppController.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestSupport.useFirebase(app.getCacheDir(), "{}");
    }

    @Test
    public void appStartSetsUpDatabaseDownloaderAndAds() throws Exception {
        // Providers are installed before the application-instance checks below.
        TestSupport.installProviders();
        assertTrue(app instanceof AppController);
        assertSame(app, AppController.instance);
        // Queued start-up work runs before the Audience Network check.
        TestSupport.idle();
        assertTrue(AudienceNetworkAds.isInitialized(app));

        assertTrue(AppUtils.dbHelper.getReadableDatabase().isOpen());
        // The helper is closed once the database has been shown open.
        AppUtils.dbHelper.close();

        // The request is only built, never started; its timeouts are read from private fields, and
        // 30000 ms is 30 seconds each.
        Object request = PRDownloader.download("http://localhost/t.zip", "/tmp", "t.zip");
        assertEquals(30000, timeout(request, "readTimeout"));
        assertEquals(30000, timeout(request, "connectTimeout"));
    }

    @Test
    public void interstitialFallbackChainsRunToTheirEnd() throws Exception {
        // These fields are static, so values left by an earlier test would carry over; each is
        // reset first.
        AdManager.admobStarted = false;
        AdManager.fbStarted = false;
        AdManager.startAppMainStarted = false;
        AdManager.startAppInterstitial = null;
        AdManager.startAppFallback = null;
        AdState.showState = 0;
        AdState.dismissState = 0;

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(AdManager.admobStarted && AdManager.fbStarted);
        assertSame(splash.get(), AdManager.appContext);
        TestSupport.idle();

        // The show chain ends with showState at 3 and a StartApp interstitial created, but not
        // started.
        assertEquals(3, AdState.showState);
        assertNotNull(AdManager.startAppInterstitial);
        assertFalse(AdManager.startAppStarted);
        assertEquals(3, AdState.dismissState);
        assertNotNull(AdManager.startAppFallback);
        assertFalse(AdManager.secondaryAdLoading);
        assertNotNull(AdManager.startAppBanner);

        // The show path: the continuation is set; a loaded Google native ad comes up as its dialog, Back closes it.
        AdManager.dismissCallback = null;
        ActivityController<WhatsappSavedStatusActivity> saved = Robolectric.buildActivity(WhatsappSavedStatusActivity.class).setup();
        assertNotNull(AdManager.dismissCallback);
        TestSupport.idle();
        // showState is set to 1 before showInterstitial is called directly, so that this call
        // takes the show path.
        AdState.showState = 1;
        StorageUriParser.showInterstitial(saved.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoogleInterstitialDialog && dialog.isShowing());
        // A full key press, down then up, is sent; the dialog must close on it and reset showState
        // to 0.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals(0, AdState.showState);
        // Both controllers are torn down so that their activities do not stay attached to the ad
        // statics.
        saved.pause().stop().destroy();
        splash.pause().stop().destroy();
    }

    @Test
    public void nativeSlotKeepsItsShimmerWhenNoAdComes() {
        ActivityController<MyCreationActivity> screen = Robolectric.buildActivity(MyCreationActivity.class).setup();
        FrameLayout slot = screen.get().findViewById(R.id.llFrameLayoutAds);
        // The TemplateView is taken to be the slot's last child.
        TemplateView template = (TemplateView) slot.getChildAt(slot.getChildCount() - 1);
        TestSupport.idle();
        // With no ad, the template stays hidden and the shimmer placeholder stays visible.
        assertEquals(View.GONE, template.getVisibility());
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.mShimmerFrameLayoutAds).getVisibility());
        screen.pause().stop().destroy();
    }

    @Test
    public void appOpenAdLoadsOnStartAndFailsQuietly() throws Exception {
        TestSupport.installProviders();
        // The manager is created before the activity so that it sees the activity start.
        AppOpenManager manager = new AppOpenManager((AppController) app);
        ActivityController<AboutUsActivity> screen = Robolectric.buildActivity(AboutUsActivity.class).setup();
        assertNotNull(manager.loadCallback);
        assertSame(screen.get(), manager.currentActivity);
        TestSupport.idle();
        assertNull(manager.appOpenAd);
        assertFalse(AppOpenManager.isAdShowing);
        screen.pause().stop().destroy();
        // Destroying the activity clears the reference the manager held.
        assertNull(manager.currentActivity);
    }

    private static int timeout(Object request, String name) throws Exception {
        // getDeclaredField looks only at the request's own class, not its superclasses, so the
        // field must be declared there; setAccessible lets a private int be read.
        Field field = request.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(request);
    }
}
