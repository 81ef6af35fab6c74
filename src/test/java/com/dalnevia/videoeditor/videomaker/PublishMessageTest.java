/*
 * Tests for publishing: the player's publish button starts uploadservice, whose work is driven in
 * the test by calling onHandleIntent and by feeding ffmpeg output lines to FfmpegOutputHandler.
 * The compressed copy, the file ending in u.mp4, is created by the test in advance and given a
 * frame in ShadowMediaMetadataRetriever so that the upload chain has a file and a bitmap to work
 * with. The end of the chain is detected by the service leaving the foreground, after which the
 * database JSON and the storage folder under the temporary folder are checked. A last test sends
 * push messages to MyFirebaseMessagingService and checks which of them enqueue MyWorker in
 * WorkManager.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;
import com.dalnevia.videoeditor.videomaker.utilities.MyFirebaseMessagingService;
import com.dalnevia.videoeditor.videomaker.utilities.MyWorker;
import com.dalnevia.videoeditor.videomaker.utilities.uploadservice;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import android.net.Uri;
import android.os.Environment;

import app.ads.FfmpegOutputHandler;
import app.ads.UploadCompleteListener;
import app.util.StorageUriParser;

/** Publishing (uploadservice and its upload chain) and the push message. */
@RunWith(RobolectricTestRunner.class)
public class PublishMessageTest {

    /**
     * Holds the database JSON and the storage files for each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void publishFromMyCreationUploadsWritesBothEntriesAndTheProfileListsIt() throws Exception {
        TestSupport.useFirebase(tmp.getRoot(), "{}");
        // A 3 s file with sound, as the export makes them: ffmpeg's last progress line reads 00:00:03.
        File video = TestSupport.video(new File(StorageUriParser.getBaseDir(), "my_video.mp4"), 3, 160, 120);
        // replace turns my_video.mp4 into my_videou.mp4, the compressed file the upload reads; the
        // test creates it in advance.
        File compressed = new File(video.getPath().replace(".mp4", "u.mp4"));
        TestSupport.media(compressed, 3000, 160, 120);
        // The time is in microseconds: 1500000 is 1.5 s, the middle of the 3 s clip, so a frame
        // request at that time returns a bitmap.
        ShadowMediaMetadataRetriever.addFrame(compressed.getPath(), 1500000, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        StorageUriParser.savePreference("email", ProfileTest.EMAIL);

        // The player as My Creation opens it: the video path only.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoPath", video.getAbsolutePath())).setup().get();
        player.findViewById(R.id.viewPublishText).performClick();
        Intent intent = shadowOf(player).getNextStartedService();
        // The service is created and its intent handled directly on the test thread instead of
        // through the service queue.
        uploadservice service = Robolectric.buildIntentService(uploadservice.class, intent).create().get();
        service.onHandleIntent(intent);
        // Leaving the foreground marks the end of the upload chain, so the database is read only
        // after it, waiting up to 60 s.
        TestSupport.waitFor(() -> shadowOf(service).isForegroundStopped(), 60000);
        JSONObject smallvideos = new JSONObject(TestSupport.firebaseJson()).getJSONObject("users")
                .getJSONObject("ann,lee@mail,example").getJSONObject("smallvideos");

        // The user's smallvideos node has one key mapped to itself, and the same key names the
        // publish entry.
        String key = smallvideos.keys().next();
        assertEquals(key, smallvideos.getString(key));
        JSONObject entry = new JSONObject(TestSupport.firebaseJson()).getJSONObject("publish").getJSONObject(key);
        assertEquals(ProfileTest.EMAIL, entry.getString("email"));
        File folder = new File(tmp.getRoot(), "storage/users/ann.lee@mail.example/smallvideos");
        assertStored(folder, entry.getString("videourl"), ".mp4");
        assertStored(folder, entry.getString("thumburl"), ".jpg");

        // The profile, opened for the same account, lists exactly the video that was just
        // published.
        ProfileTest.signedIn();
        ActivityUserProfile profile = ProfileTest.openProfile();
        assertEquals(1, profile.videos.size());
        assertEquals(entry.getString("videourl"), profile.videos.get(0).getVideo());
    }

    private static void assertStored(File folder, String url, String suffix) {
        // Takes the file name after the last slash, e.g. smallvideos/abc.mp4 gives abc.mp4, and
        // checks it against the URL prefix, the suffix and a non-empty stored file.
        String name = url.substring(url.lastIndexOf('/') + 1);
        assertTrue(url, url.startsWith("gs://local-bucket/users/ann.lee%40mail.example/smallvideos/") && name.endsWith(suffix));
        assertTrue(name, new File(folder, name).length() > 0);
    }

    @Test
    public void progressLinesSetTheNotificationPercentOfTheDuration() throws Exception {
        uploadservice service = Robolectric.buildIntentService(uploadservice.class).create().get();
        // With a 4 s duration, the line's time=00:00:02.00 gives 2 / 4 = 50 percent.
        uploadservice.videoDuration = 4;
        FfmpegOutputHandler handler = new FfmpegOutputHandler(service);
        TestSupport.log(handler, "frame=   30 fps=0.0 q=34.0 size=       1kB time=00:00:02.00 bitrate= 100.9kbits/s speed=20x");
        // A line without time= is ignored and leaves the percentage at 50.
        TestSupport.log(handler, "Press [q] to stop, [?] for help");
        // Progress updates go through the static queueRunner, so running it applies the last one
        // to the foreground notification.
        uploadservice.queueRunner.run();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(50, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("Image Processing (1/2)", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aProgressLineAt100WaitsForTheClosingLineAndTheVideoIsPublishedOnce() throws Exception {
        TestSupport.useFirebase(tmp.getRoot(), "{}");
        File video = new File(StorageUriParser.getBaseDir(), "my_video.mp4");
        File compressed = TestSupport.video(new File(video.getPath().replace(".mp4", "u.mp4")), 3, 160, 120);
        ShadowMediaMetadataRetriever.addFrame(compressed.getPath(), 1500000, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        uploadservice service = Robolectric.buildIntentService(uploadservice.class).create().get();
        uploadservice.currentIntent = new Intent().putExtra("videopath", video.getPath()).putExtra("email", ProfileTest.EMAIL)
                .putExtra("name", "").putExtra("zipurl", "").putExtra("mp3name", "");
        // time=00:00:03.00 on a 3 s clip is already 100 percent, but the chain must not go on
        // until ffmpeg's closing Lsize line arrives.
        uploadservice.videoDuration = 3;
        FfmpegOutputHandler handler = new FfmpegOutputHandler(service);
        TestSupport.log(handler, "frame=   30 fps=0.0 q=34.0 size=       9kB time=00:00:03.00 bitrate=  24.6kbits/s speed=6x");
        uploadservice.queueRunner.run();
        // Checked right after the 100 percent line: this file must not exist yet.
        assertFalse("the file is not complete yet", new File(Environment.getExternalStorageDirectory(), "oak.jpg").exists());
        TestSupport.log(handler, "frame=   32 fps=0.0 q=-1.0 Lsize=      10kB time=00:00:03.20 bitrate=  25.6kbits/s speed=6x");
        TestSupport.waitFor(() -> shadowOf(service).isForegroundStopped(), 60000);
        // The extra second gives any second run of the chain time to show up; publish must still
        // hold exactly one entry.
        TestSupport.idleFor(1000);
        assertEquals(1, new JSONObject(TestSupport.firebaseJson()).getJSONObject("publish").length());
    }

    @Test
    public void aFailedVideoUploadClearsTheNotificationAndSaysSo() throws Exception {
        TestSupport.useFirebase(tmp.getRoot(), "{}");
        uploadservice service = Robolectric.buildIntentService(uploadservice.class).create().get();
        // Puts the service in the foreground, so the failure can be seen as it stopping.
        service.showProgressNotification(100, true);
        // The path names a file that was never created, so the upload after the thumbnail step
        // cannot succeed.
        uploadservice.a publish = new uploadservice.a(service, new File(tmp.getRoot(), "gone.mp4").getPath(), ProfileTest.EMAIL, "", "", "");
        // Reports the thumbnail upload as done, which moves the chain on to the video; its failure
        // must stop the foreground notification and show the toast.
        new UploadCompleteListener(publish).onSuccess(Uri.parse("gs://local-bucket/t.jpg"));
        TestSupport.waitFor(() -> shadowOf(service).isForegroundStopped(), 10000);
        assertEquals("Publishing failed, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyADataMessageEnqueuesMyWorker() throws Exception {
        // Sets up the app's providers, which WorkManager needs in this test setup.
        TestSupport.installProviders();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle notification = new Bundle();
        notification.putString("gcm.notification.body", "Hello");
        // A message with only a notification body enqueues no work.
        service.onMessageReceived(new RemoteMessage(notification));
        assertEquals(0, workOfMyWorker().size());

        Bundle data = new Bundle();
        data.putString("template", "birthday");
        // A message with a data payload enqueues one MyWorker, which is still waiting to run.
        service.onMessageReceived(new RemoteMessage(data));
        List<WorkInfo> work = workOfMyWorker();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
    }

    private static List<WorkInfo> workOfMyWorker() {
        try {
            // Work is looked up by the worker's class name as tag; a failed lookup is rethrown as
            // an AssertionError so that the test fails.
            return WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosByTag(MyWorker.class.getName()).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
