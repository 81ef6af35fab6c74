/*
 * Tests for the user profile screen, backed by a Firebase database and storage that
 * TestSupport.useFirebase keeps under a temporary folder seeded from a JSON string. A signed-in
 * account is faked by writing its email to the google_sign_in preferences before the screen opens.
 * In the database the user's key is the email with dots turned into commas; the user's smallvideos
 * node maps each key to itself, and that key names a publish entry holding the video's details.
 * The tests cover the offline layout, the sign-in result, listing and opening published videos,
 * the live listener, and deletion.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoListActivity;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.nio.file.Files;

/** The profile (offline, sign-in, published videos, empty state) and deleting a published video. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Shared with PublishMessageTest so that both sides use the same account.
     */
    static final String EMAIL = "ann.lee@mail.example";
    static final String VIDEO_URL = "gs://local-bucket/users/ann.lee%40mail.example/smallvideos/17.mp4";

    /**
     * Holds each test's database JSON and storage files, so no state carries over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Remembers EMAIL as the signed-in Google account. */
    static void signedIn() {
        // commit() writes at once, so the profile sees the account as soon as it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit()
                .putString("email", EMAIL).putString("displayName", "Ann Lee").commit();
    }

    static ActivityUserProfile openProfile() {
        // Idling lets the database reads finish before the test looks at the list.
        ActivityUserProfile activity = Robolectric.buildActivity(ActivityUserProfile.class).setup().get();
        TestSupport.idle();
        return activity;
    }

    static View row(ActivityUserProfile activity, int position) {
        // Idles first so the list has laid out and view holders exist for the requested position.
        RecyclerView list = activity.findViewById(R.id.recyclerviewlist);
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void offlineShowsOnlyTheNoInternetLayout() throws Exception {
        // A null active network makes the screen show only the no-internet layout: the text view
        // is there but the sign-in image and the list are not.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signedIn();
        ActivityUserProfile activity = openProfile();
        assertNotNull(activity.findViewById(R.id.textView));
        assertNull(activity.findViewById(R.id.viewSingInImage));
        assertNull(activity.findViewById(R.id.recyclerviewlist));
    }

    @Test
    public void cancelledSignInStaysThenSignInWritesTheUserAndTheEmptyProfileLinksToTemplates() throws Exception {
        TestSupport.useFirebase(tmp.getRoot(), "{}");
        ActivityUserProfile activity = openProfile();
        activity.findViewById(R.id.viewSingInImage).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // The sign-in screen is opened for a result with request code 22.
        assertEquals(22, signIn.requestCode);
        // A cancelled result shows a toast, keeps the sign-in button and writes nothing to the
        // database.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        TestSupport.idle();
        assertEquals("Sign in failed, please try again", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.viewSingInImage));
        assertEquals("{}", TestSupport.firebaseJson());

        // An OK result carrying email and displayName writes the user node, with the text null as
        // its picture.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("email", EMAIL).putExtra("displayName", "Ann Lee"));
        TestSupport.idle();
        JSONObject user = new JSONObject(TestSupport.firebaseJson()).getJSONObject("users").getJSONObject("ann,lee@mail,example");
        assertEquals("Ann Lee", user.getString("name"));
        assertEquals("null", user.getString("prifilepic"));

        // A new user has no videos, so the empty view shows, and its create link opens the
        // template list and closes the profile.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        activity.findViewById(R.id.createtextview).performClick();
        assertEquals(VideoListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private File seedOnePublishedVideo() throws Exception {
        // -K1 belongs to this user and points to a full publish entry; -K2 is listed by no user,
        // so the delete test can check that other entries are left alone.
        TestSupport.useFirebase(tmp.getRoot(), "{\"users\":{\"ann,lee@mail,example\":{\"name\":\"Ann Lee\",\"smallvideos\":{\"-K1\":\"-K1\"}}},"
                + "\"publish\":{\"-K1\":{\"name\":\"Birthday\",\"email\":\"" + EMAIL + "\",\"videourl\":\"" + VIDEO_URL + "\","
                + "\"zipurl\":\"https://example.com/b.zip\",\"mp3name\":\"happy_song\",\"thumburl\":\"gs://local-bucket/t.jpg\"},"
                + "\"-K2\":{\"name\":\"Other\"}}}");
        // The storage file behind VIDEO_URL; deletion must remove it.
        File stored = new File(tmp.getRoot(), "storage/users/ann.lee@mail.example/smallvideos/17.mp4");
        stored.getParentFile().mkdirs();
        Files.write(stored.toPath(), new byte[] {1, 2, 3});
        signedIn();
        return stored;
    }

    @Test
    public void signedInListsThePublishedVideosAndOpensThePreview() throws Exception {
        seedOnePublishedVideo();
        ActivityUserProfile activity = openProfile();
        assertEquals(1, activity.videos.size());
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        row(activity, 0).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the publish entry's fields and the user's display name as its extras.
        assertEquals(VIDEO_URL, preview.getStringExtra("videourl"));
        assertEquals("https://example.com/b.zip", preview.getStringExtra("templateurl"));
        assertEquals("Birthday", preview.getStringExtra("name"));
        assertEquals("happy_song", preview.getStringExtra("mp3name"));
        assertEquals("Ann Lee", preview.getStringExtra("user"));
    }

    @Test
    public void theListFollowsChangesOnceEachSkipsAGoneEntryAndStopsAtDestroy() throws Exception {
        seedOnePublishedVideo();
        ActivityController<ActivityUserProfile> screen = Robolectric.buildActivity(ActivityUserProfile.class).setup();
        TestSupport.idle();
        ActivityUserProfile activity = screen.get();
        assertEquals(1, activity.videos.size());
        String mine = "users/ann,lee@mail,example/smallvideos/";
        // -K9 has no publish entry, so it must not be listed, and re-reading the node must not add
        // -K1 a second time.
        FirebaseDatabase.getInstance().getReference(mine + "-K9").setValue("-K9");
        TestSupport.idle();
        assertEquals("a key whose publish entry is gone is skipped, and -K1 is not listed twice", 1, activity.videos.size());

        // After destroy the static instance is cleared and further changes, here a new key
        // pointing at -K1, no longer reach the old screen's list.
        screen.pause().stop().destroy();
        assertNull(ActivityUserProfile.currentInstance);
        FirebaseDatabase.getInstance().getReference(mine + "-K8").setValue("-K1");
        TestSupport.idle();
        assertEquals(1, activity.videos.size());
    }

    @Test
    public void confirmedDeleteRemovesTheVideoFromDatabaseStorageAndList() throws Exception {
        File stored = seedOnePublishedVideo();
        ActivityUserProfile activity = openProfile();
        row(activity, 0).findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button cancels: the file and the list are unchanged.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(stored.exists());
        assertEquals(1, activity.videos.size());

        row(activity, 0).findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        JSONObject db = new JSONObject(TestSupport.firebaseJson());
        // Only -K1 is removed from publish; -K2 stays.
        assertFalse(db.getJSONObject("publish").has("-K1"));
        assertTrue(db.getJSONObject("publish").has("-K2"));
        // The user's only video is gone, so the smallvideos node disappears with it.
        assertFalse(db.getJSONObject("users").getJSONObject("ann,lee@mail,example").has("smallvideos"));
        assertFalse(stored.exists());
        assertEquals(0, activity.videos.size());
        // After deleting, the profile starts itself again.
        assertEquals(ActivityUserProfile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
