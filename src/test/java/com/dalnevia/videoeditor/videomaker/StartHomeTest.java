/*
 * Robolectric tests that drive the app's launch, sign-in, home screen, Settings, contact form,
 * feedback sheet and web page through real activities. setUp writes a fresh Firebase JSON tree and
 * clears static AppUtils state, since static fields survive from one test to the next in the same
 * JVM. Each screen is built with start(), which records its controller so tearDown can take it
 * down. Taps go through click(), which runs the main looper so posted work is done before the
 * asserts. The next launched screen is read with TestSupport.next, which also checks its target
 * class. Fake mail and store apps are registered in the shadow package manager so a start can be
 * made to resolve or to fail.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnevia.videoeditor.videomaker.TestSupport.next;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoSubList;
import com.dalnevia.videoeditor.videomaker.activity.*;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.BannerSliderAdapter;
import app.adapter.PopularCategoryAdapter;
import app.callback.CarouselAdvanceTask;
import app.callback.SplashListener;
import app.data.AppUtils;
import app.statussaver.ui.FeedbackSheet;
import app.util.StorageUriParser;

/** Launch, sign in, returning user, home screen, Settings, contact form, feedback sheet, web page. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {

    /**
     * Both storage permissions, in the order the permission screen must receive them;
     * answerPermissions compares against this order and sends one result per entry.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Store page that the update dialog, Rate us and the Excellent rating must open; tests compare
     * it as a parsed Uri against the started intent's data.
     */
    private static final String MARKET = "market://details?id=com.dalnevia.videoeditor.videomaker";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers built by start(), in build order; the sign-in hub built inside signIn is not
     * listed, so tearDown never touches it.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Two categories, which the home test expects at index 0 and 1 in this order, and a
        // dashboard particle list that must end up in AppUtils.resultPaths as p1.png then p2.png;
        // the file lives under the cache dir, so each test starts from this tree.
        TestSupport.useFirebase(app.getCacheDir(), "{\"category\":{\"c1\":{\"name\":\"Love\",\"icon\":\"a\"},\"c2\":{\"name\":\"Sad\",\"icon\":\"b\"}},"
                + "\"ParticleNew\":{\"dashboard\":{\"x\":\"p1.png\",\"y\":\"p2.png\"}}}");
        // resultPaths must hold exactly the two seeded paths later, so entries left by an earlier
        // test would break that check.
        AppUtils.resultPaths.clear();
        AppUtils.rating = null;
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // setup() leaves each screen resumed, so it can be paused, stopped and destroyed in
            // that order.
            c.pause().stop().destroy();
        }
        // System properties are process-wide; without clearing, a later sign-in, such as the
        // cancelled one that sets none, would see the previous test's account.
        for (String key : new String[]{"signin.email", "signin.name", "signin.photo"}) {
            System.clearProperty(key);
        }
    }

    @Test
    public void launchAsksForStoragePermissionsAndChecksLoginOnceGranted() {
        // With isLogin already stored, granting storage must reveal the create button and keep the
        // login layout hidden.
        StorageUriParser.getPreferences().edit().putBoolean("isLogin", true).commit();
        SplashActivity splash = start(SplashActivity.class, null);
        // Until the permission answer arrives, the create button stays hidden.
        assertEquals(View.GONE, splash.createVideoButton.getVisibility());
        answerPermissions(true);
        assertEquals(View.VISIBLE, splash.createVideoButton.getVisibility());
        assertEquals(View.GONE, splash.loginLayout.getVisibility());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsCloseTheSplash() {
        // No permissions are granted beforehand, so the splash asks for them.
        SplashActivity splash = start(SplashActivity.class, null);
        answerPermissions(false);
        // Denying brings up a dialog; its negative button must toast and close the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signInWritesTheUserAndGoesHome() throws Exception {
        // Storage is granted first, so the splash skips the permission screen.
        SplashActivity splash = grantedSplash();
        // Tapping sign-in before agreeing only toasts and starts nothing.
        splash.signInImage.performClick();
        assertEquals("Please agree to continue.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // A real 40x40 PNG, so the photo URI points at a readable file; the splash later writes
        // ok.png from it.
        String photo = Uri.fromFile(TestSupport.image(new File(app.getCacheDir(), "me.png"), 40, 40, "red")).toString();
        // These properties shape the account the sign-in screen hands back; tearDown clears them.
        System.setProperty("signin.email", "jane.doe@example.com");
        System.setProperty("signin.name", "Jane Doe");
        System.setProperty("signin.photo", photo);
        splash.agreeButton.performClick();
        signIn(splash);

        JSONObject user = new JSONObject(TestSupport.firebaseJson()).getJSONObject("users").getJSONObject("jane,doe@example,com");
        assertEquals("Jane Doe", user.getString("name"));
        // The photo URI string is stored unchanged under the key as spelled here.
        assertEquals(photo, user.getString("prifilepic"));
        assertTrue(StorageUriParser.getPreferences().getBoolean("isLogin", false));
        assertEquals("Jane Doe", StorageUriParser.getUserName());
        assertEquals("jane.doe@example.com", StorageUriParser.getPreferences().getString("email", null));
        assertEquals(photo, StorageUriParser.getPreferences().getString("photo", null));
        next(DashboardActivity.class);
        assertTrue(splash.isFinishing());
        // signIn checks the progress dialog is showing; after a successful sign-in it must be
        // dismissed.
        assertFalse(AppUtils.progressDialog.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "ok.png");
        // ok.png is written off the main thread; waitFor keeps running the looper until the file
        // has bytes, for up to 10 seconds.
        TestSupport.waitFor(() -> saved.length() > 0, 10000);
    }

    @Test
    public void cancelledSignInStaysOnTheSplashWithoutWritingAUser() throws Exception {
        SplashActivity splash = grantedSplash();
        // Agreeing first lets the tap start sign-in; with no sign-in properties set, no account
        // comes back.
        splash.agreeButton.performClick();
        signIn(splash);
        // The database must not even gain a users key.
        assertFalse(TestSupport.firebaseJson().contains("users"));
        assertFalse(StorageUriParser.getPreferences().getBoolean("isLogin", false));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void updateCheckOffersTheStoreOrGoesOnLater() {
        SplashActivity splash = grantedSplash();
        // The listener is called directly with a 2.0 update, as the update check would report it,
        // so the dialog can be tested without a network.
        new SplashListener(splash).onSuccess(new Update("2.0"), true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button opens the store but leaves the splash open, so the same dialog's
        // negative button can still be tested.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Uri.parse(MARKET), shadowOf(splash).getNextStartedActivity().getData());
        assertFalse(splash.isFinishing());
        // The negative button goes on: a toast, the dashboard, then the splash finishes.
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("Please wait....", ShadowToast.getTextOfLatestToast());
        next(DashboardActivity.class);
        assertTrue(splash.isFinishing());

        // A second splash checks that a failed update check also goes on to the dashboard.
        SplashActivity other = grantedSplash();
        new SplashListener(other).onFailed(AppUpdaterError.UPDATE_VARIES_BY_DEVICE);
        // The looper is run before checking, so work queued by the failure handling has run.
        TestSupport.idle();
        next(DashboardActivity.class);
    }

    @Test
    public void returningUserCreateVideoOpensTheHomeScreen() {
        StorageUriParser.getPreferences().edit().putBoolean("isLogin", true).commit();
        // Granted beforehand, so the splash shows the create button at once.
        shadowOf(app).grantPermissions(STORAGE);
        // Checks that the manifest's launcher entry is the splash, then starts the splash with
        // that very intent.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        SplashActivity splash = start(SplashActivity.class, launcher);
        click(splash.createVideoButton);
        // The intent the splash started is used to build the real home screen.
        DashboardActivity home = start(DashboardActivity.class, next(DashboardActivity.class));
        assertTrue(home.getWindow().getDecorView().isShown());
    }

    @Test
    public void homeScreenListsAndOpensEverything() throws Exception {
        // The base dir is the MyCreation folder, as the last test shows; only the .mp4 of the two
        // files must count as a creation.
        File base = new File(StorageUriParser.getBaseDir());
        new File(base, "mine.mp4").createNewFile();
        new File(base, "notes.txt").createNewFile();
        DashboardActivity home = start(DashboardActivity.class, null);
        // Categories keep the seed order, so index 1 is the second entry.
        assertEquals("Sad", home.categories.get(1).getName());
        // Once categories are loaded, the shimmer is hidden and isLoading is cleared.
        assertEquals(View.GONE, home.findViewById(R.id.shimmerFrameLayout).getVisibility());
        assertFalse(home.isLoading);
        assertEquals(Arrays.asList("p1.png", "p2.png"), AppUtils.resultPaths);
        assertEquals(1, home.creations.size());

        // Category rows open the sub list with the tapped category's name, here the second.
        click(row(home, R.id.rvCategory, 1).itemView);
        assertEquals("Sad", next(VideoSubList.class).getStringExtra("catname"));
        // In the popular list the click target is the holder's container, not its itemView.
        click(((PopularCategoryAdapter.PopularCategoryHolder) row(home, R.id.rvPopularCategory, 0)).container);
        assertEquals("Love", next(VideoSubList.class).getStringExtra("catname"));
        // Explore position 0 opens the status saver and position 2 opens a link kept in a string
        // resource.
        click(row(home, R.id.rvExplore, 0).itemView);
        next(WhatsappStatusSaverActivity.class);
        click(row(home, R.id.rvExplore, 2).itemView);
        assertEquals(Uri.parse(home.getString(R.string.linkBackgroundRemover)), shadowOf(home).getNextStartedActivity().getData());
        // A creation row passes the video's absolute path under base.
        click(row(home, R.id.rvCreation, 0).itemView);
        assertEquals(base + "/mine.mp4", next(VideoPlayerActivity.class).getStringExtra("videoPath"));

        BannerSliderAdapter banners = (BannerSliderAdapter) home.viewPager.getAdapter();
        // instantiateItem builds the page view for a position; banner 0 opens the status saver and
        // banner 3 opens a link.
        click(((View) banners.instantiateItem(home.viewPager, 0)).findViewById(R.id.imgBanner));
        next(WhatsappStatusSaverActivity.class);
        click(((View) banners.instantiateItem(home.viewPager, 3)).findViewById(R.id.imgBanner));
        assertEquals(Uri.parse(home.getString(R.string.linkRto)), shadowOf(home).getNextStartedActivity().getData());

        click(home.findViewById(R.id.tvSettings));
        next(SettingsActivity.class);
        click(home.findViewById(R.id.tvProfile));
        next(ActivityUserProfile.class);
        click(home.findViewById(R.id.tvMyCreation));
        next(MyCreationActivity.class);
        // The feedback entry on the home screen must add the sheet.
        assertNotNull(openFeedback(home));
    }

    @Test
    public void bannerCarouselAdvancesByItselfAndWrapsAround() throws Exception {
        DashboardActivity home = start(DashboardActivity.class, null);
        // The carousel moves on its own; waitFor moves the looper clock 100 ms a round until page
        // 1 is shown.
        TestSupport.waitFor(() -> home.viewPager.getCurrentItem() == 1, 10000);
        // Setting the index to banners.size(), one past the last banner, makes the next run wrap
        // the pager back to page 0.
        home.pageIndex = home.banners.size();
        new CarouselAdvanceTask(home, home.banners).run();
        assertEquals(0, home.viewPager.getCurrentItem());
    }

    @Test
    public void settingsRowsOpenTheirPages() {
        SettingsActivity settings = start(SettingsActivity.class, null);
        click(settings.findViewById(R.id.llAboutUs));
        AboutUsActivity about = start(AboutUsActivity.class, next(AboutUsActivity.class));
        // The About page shows the version as "v1.0".
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        click(settings.findViewById(R.id.llContactUs));
        next(ContactUsActivity.class);

        click(settings.findViewById(R.id.llInviteFriend));
        // Invite starts a chooser; the ACTION_SEND intent it wraps is in EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpg", share.getType());
        assertEquals(AppUtils.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
        // The stream is a file Uri, so its path is the shared image on disk.
        File image = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(image.length() > 0);
        // A directory with the image's name takes the file's place, so the second invite cannot
        // write the image: it only toasts and starts nothing.
        assertTrue(image.delete() && image.mkdir());
        click(settings.findViewById(R.id.llInviteFriend));
        assertEquals("an image that cannot be written is not shared", "Unable to share now.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(settings.findViewById(R.id.llPrivacyPolicy));
        Intent privacy = next(WebViewActivity.class);
        assertEquals("https://example.com/privacy", privacy.getStringExtra("link"));
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
        // From here on, a start that no installed activity resolves is refused, so Rate us with no
        // store app must start nothing.
        shadowOf(app).checkActivities(true);
        click(settings.findViewById(R.id.llRateUs));
        assertNull("no store app: nothing opens", shadowOf(settings).getNextStartedActivity());
        // A market-scheme handler lets the same tap resolve and open the store.
        installStore();
        click(settings.findViewById(R.id.llRateUs));
        assertEquals(Uri.parse(MARKET), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void contactFormSendsAnEmailToSupportAndClears() {
        // A mailto handler lets the send intent resolve.
        installMailApp();
        // The saved name and email prefill the form.
        StorageUriParser.savePreference("name", "Jane");
        StorageUriParser.savePreference("email", "jane@example.com");
        ContactUsActivity contact = start(ContactUsActivity.class, null);
        assertEquals("Jane", contact.nameField.getText().toString());
        assertEquals("jane@example.com", contact.emailField.getText().toString());
        // The spaces around the message are trimmed: the body starts "The export stops at 50%",
        // then a blank line, then Name and Email lines.
        contact.messageField.setText("  The export stops at 50%  ");
        click(contact.sendButton);

        Intent mail = mailTo(shadowOf(contact).getNextStartedActivity());
        assertEquals("VideoStatusMaker", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("The export stops at 50%\n\nName : Jane\nEmail : jane@example.com", mail.getStringExtra(Intent.EXTRA_TEXT));
        // After sending, all three fields are emptied.
        for (EditText field : fields(contact)) {
            assertEquals("", field.getText().toString());
        }
    }

    @Test
    public void contactFormChecksNameEmailAndMessageInOrder() {
        ContactUsActivity contact = start(ContactUsActivity.class, null);
        // Only the first failing field gets an error, in the order name, email, message; a blank
        // of spaces counts as empty, and "jane@example" fails the format check.
        assertRejected(contact, " ", "", "", contact.nameField, "Please enter name");
        assertRejected(contact, "Jane", " ", "", contact.emailField, "Please enter email");
        assertRejected(contact, "Jane", "jane@example", "", contact.emailField, "Enter a valid email");
        assertRejected(contact, "Jane", "jane@example.com", " ", contact.messageField, "Please enter message");
        // A valid form with no mail app installed toasts, starts nothing and keeps the message.
        fill(contact, "Jane", "jane@example.com", "Hi");
        click(contact.sendButton);
        assertNull("no e-mail app: nothing to open", shadowOf(contact).getNextStartedActivity());
        assertEquals("No email app found.", ShadowToast.getTextOfLatestToast());
        assertEquals("the message stays", "Hi", contact.messageField.getText().toString());
    }

    @Test
    public void feedbackSheetMailsTheRatingAndTickedLinesAndExcellentOpensTheStore() {
        installMailApp();
        DashboardActivity home = start(DashboardActivity.class, null);
        FeedbackSheet sheet = openFeedback(home);
        // The Good rating puts "(Good)" in the subject.
        click(sheet.goodImage);
        sheet.feedback1Check.setChecked(true);
        sheet.feedback3Check.setChecked(true);
        sheet.feedbackEdit.setText("More love songs ");
        click(sheet.submitButton);
        Intent mail = mailTo(shadowOf(home).getNextStartedActivity());
        assertEquals("VideoStatusMaker - Share Experience (Good)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Too many ads\nVideo export is slow\n\nMore love songs\n\nCompany : "));
        // Submitting closes the sheet.
        assertFalse(sheet.isAdded());

        shadowOf(app).checkActivities(true);
        FeedbackSheet noStore = openFeedback(home);
        // Excellent closes the sheet even when no store app answers.
        click(noStore.excellentImage);
        assertNull("no store app: nothing opens", shadowOf(home).getNextStartedActivity());
        assertFalse(noStore.isAdded());
        installStore();
        FeedbackSheet again = openFeedback(home);
        click(again.excellentImage);
        assertEquals(Uri.parse(MARKET), shadowOf(home).getNextStartedActivity().getData());
        assertFalse(again.isAdded());
    }

    @Test
    public void feedbackWithoutARatingAsksForOne() {
        installMailApp();
        DashboardActivity home = start(DashboardActivity.class, null);
        FeedbackSheet sheet = openFeedback(home);
        // With no rating chosen, submit only toasts, and the sheet stays.
        click(sheet.submitButton);
        assertEquals("Please choose a rating", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(sheet.isAdded());
    }

    @Test
    public void webPageLoadsTheLinkShowsProgressAndBackWalksHistory() {
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("title", "Privacy Policy").putExtra("link", "https://example.com/privacy");
        WebViewActivity page = start(WebViewActivity.class, intent);
        ShadowWebView web = shadowOf(page.webView);
        // The link and title extras set the loaded URL and the action bar title.
        assertEquals("https://example.com/privacy", web.getLastLoadedUrl());
        assertEquals("Privacy Policy", page.getSupportActionBar().getTitle().toString());
        // Progress under 100 shows the progress dialog; 100 hides it.
        web.getWebChromeClient().onProgressChanged(page.webView, 30);
        assertTrue(AppUtils.progressDialog.isShowing());
        web.getWebChromeClient().onProgressChanged(page.webView, 100);
        assertFalse(AppUtils.progressDialog.isShowing());

        // Two history entries leave one step to go back.
        web.pushEntryToHistory("https://example.com/privacy");
        web.pushEntryToHistory("https://example.com/terms");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With a step to go back, Back goes back once instead of finishing; the second Back, with
        // no step left, finishes the page.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void appFoldersLiveUnderTheAppNameOnExternalStorage() {
        // App folders sit under the external storage root, inside VideoStatusMaker.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoStatusMaker/";
        // createAppFolder makes the directory and returns its path with a trailing slash;
        // getBaseDir has none.
        assertEquals(root + "Watermark/", AppUtils.createAppFolder("Watermark"));
        assertTrue(new File(root + "Watermark").isDirectory());
        assertEquals(root + "MyCreation", StorageUriParser.getBaseDir());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start and resume; the controller is kept for
        // tearDown, and the looper runs so the screen's posted work is done first.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        TestSupport.idle();
        return controller.get();
    }

    private SplashActivity grantedSplash() {
        // Granting before start makes the splash skip the permission screen.
        shadowOf(app).grantPermissions(STORAGE);
        return start(SplashActivity.class, null);
    }

    private void answerPermissions(boolean grant) {
        // The splash asks through PermissionsActivity, passing the permissions list as an extra in
        // STORAGE order.
        Intent ask = next(PermissionsActivity.class);
        assertEquals(Arrays.asList(STORAGE), ask.getStringArrayListExtra("permissions"));
        PermissionsActivity asking = start(PermissionsActivity.class, ask);
        // That screen must request the same two permissions, in the same order.
        assertArrayEquals(STORAGE, shadowOf(asking).getLastRequestedPermission().requestedPermissions);
        if (grant) {
            // The grant is made before the result is sent, so later permission checks see it.
            shadowOf(app).grantPermissions(STORAGE);
        }
        // The result is sent by hand with one matching entry for each of the two permissions.
        asking.onRequestPermissionsResult(6937, STORAGE, new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        TestSupport.idle();
    }

    /** Taps the sign-in image, runs the sign-in screen it opens and hands its answer back. */
    private void signIn(SplashActivity splash) {
        // This tap starts the sign-in hub and must show the progress dialog meanwhile.
        splash.signInImage.performClick();
        Intent request = next(SignInHubActivity.class);
        assertTrue(AppUtils.progressDialog.isShowing());
        // The hub is built outside start(), so tearDown leaves it; its result code and intent are
        // handed to the splash as the answer to its request.
        SignInHubActivity hub = Robolectric.buildActivity(SignInHubActivity.class, request).setup().get();
        shadowOf(splash).receiveResult(request, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        TestSupport.idle();
    }

    private static void installMailApp() {
        // An implicit start needs the default category, and the mail intent uses the mailto
        // scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        TestSupport.install("com.example.mail", filter);
    }

    private static void installStore() {
        // The store intents are VIEW intents on the market scheme.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        TestSupport.install("com.android.vending", filter);
    }

    /**
     * Checks the shape of each mail sent: SENDTO with a bare mailto Uri and one support recipient;
     * returns the intent for the subject and body checks.
     */
    private static Intent mailTo(Intent mail) {
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        return mail;
    }

    /**
     * The sheet is looked up by the tag it is added with; the result is null if it was not added.
     */
    private static FeedbackSheet openFeedback(DashboardActivity home) {
        click(home.findViewById(R.id.tvFeedback));
        return (FeedbackSheet) home.getSupportFragmentManager().findFragmentByTag("FeedbackSheet");
    }

    /**
     * The order name, email, message matches the value order fill() and assertRejected use.
     */
    private static EditText[] fields(ContactUsActivity contact) {
        return new EditText[]{contact.nameField, contact.emailField, contact.messageField};
    }

    /**
     * Takes exactly three values; clearing each error keeps a previous rejection's error from
     * carrying into the next check.
     */
    private static void fill(ContactUsActivity contact, String... values) {
        for (int i = 0; i < 3; i++) {
            fields(contact)[i].setText(values[i]);
            fields(contact)[i].setError(null);
        }
    }

    /**
     * After one send, only the flagged field carries the error text, it holds focus, nothing
     * starts, and the message is left as typed.
     */
    private static void assertRejected(ContactUsActivity contact, String name, String email, String message, EditText flagged, String error) {
        fill(contact, name, email, message);
        click(contact.sendButton);
        for (EditText field : fields(contact)) {
            assertEquals(field == flagged ? error : null, field.getError() == null ? null : field.getError().toString());
        }
        assertTrue(flagged.hasFocus());
        assertNull(shadowOf(contact).getNextStartedActivity());
        assertEquals(message, contact.messageField.getText().toString());
    }

    private static void click(View view) {
        // The looper is run after the click, so toasts and starts posted by the click are there to
        // check.
        view.performClick();
        TestSupport.idle();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int listId, int position) {
        // RecyclerView returns null when no holder is bound at that position.
        return ((RecyclerView) activity.findViewById(listId)).findViewHolderForAdapterPosition(position);
    }
}
