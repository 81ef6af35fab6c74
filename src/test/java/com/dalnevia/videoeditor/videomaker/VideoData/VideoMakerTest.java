/*
 * Robolectric tests that drive the video maker from end to end. The category list hands a chosen
 * template to the preview. The preview counts views and downloads and fetches the template zip.
 * The editor extracts the zip and fills the image slots with cropped photos, and the final screen
 * renders the animation, adds a name and music, and exports through FFmpeg. Each test loads its
 * database contents through TestSupport.useFirebase before building a screen, and all tests share
 * the temporary folder, the application and the finalScreen controller that startFinal sets. The
 * helpers at the end build intents, template folders and zips, and read results back with ffprobe.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnevia.videoeditor.videomaker.TestSupport.next;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.arthenica.mobileffmpeg.*;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.TestSupport;
import com.dalnevia.videoeditor.videomaker.activity.ContactUsActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.json.JSONObject;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.ads.AdConfigHolder;
import app.ads.BitmapCache;
import app.data.AppUtils;
import app.util.StorageUriParser;
import app.video.export.ui.FfmpegProgressHandler;
import app.video.export.ui.PlaybackRangeListener;

/** The video maker (category list, preview and download, photo editor, render and export) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoMakerTest {

    /** A 2 s Lottie at 20 fps with a 48x64 photo slot and a 32x32 "black" slot. */
    static final String JSON = "{\"v\":\"5.5.2\",\"fr\":20,\"ip\":0,\"op\":40,\"w\":64,\"h\":64,\"ddd\":0,\"assets\":["
            + "{\"id\":\"image_0\",\"w\":48,\"h\":64,\"u\":\"images/\",\"p\":\"img_0.png\",\"e\":0},"
            + "{\"id\":\"image_1\",\"w\":32,\"h\":32,\"u\":\"images/\",\"p\":\"black.png\",\"e\":0}],"
            + "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":2,\"refId\":\"image_0\",\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},"
            + "\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[32,32,0]},\"a\":{\"a\":0,\"k\":[24,32,0]},"
            + "\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"ip\":0,\"op\":40,\"st\":0,\"bm\":0}]}";

    /**
     * Holds the database backing data, template sources, photos and songs; JUnit deletes it after
     * each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startFinal so a test can still drive the final screen's lifecycle afterwards, as the
     * gift test does with pause().resume() during export.
     */
    ActivityController<VideoCreateFinalctivity> finalScreen;

    @After
    public void tearDown() {
        // Clears the FFmpeg log callback so a callback installed during one test is not left in
        // place for the next.
        Config.enableLogCallback(null);
    }

    @Test
    public void categoryListOpensPreviewAndOfflineOffersRetry() throws Exception {
        // Two names are stored here, and the preview receives the second, "bob", as its user; the
        // next test stores only one name and gets an empty user.
        TestSupport.useFirebase(tmp.getRoot(), "{\"string\":{\"names\":\"ann,bob\"},\"capitalvideos\":{\"Love\":{\"v1\":"
                + "{\"name\":\"t1\",\"image\":\"i.png\",\"video\":\"v.mp4\",\"template\":\"t.zip\",\"mp3name\":\"my_song\"}}}}");
        Intent intent = new Intent(app, VideoSubList.class).putExtra("catname", "Love");
        VideoSubList list = Robolectric.buildActivity(VideoSubList.class, intent).setup().get();
        // Gives the database listener time to deliver the category before the grid is counted.
        TestSupport.idleFor(100);
        RecyclerView grid = list.findViewById(R.id.viewVideoList);
        assertEquals(1, grid.getAdapter().getItemCount());
        // Tapping position 0 forwards the fields of v1 as extras; extras() joins them in key
        // order, so the expected string reads video, template, name, mp3name, image, user.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent preview = next(VideoPreviewActivity.class);
        assertEquals("v.mp4 t.zip t1 my_song i.png bob", extras(preview, "videourl", "templateurl", "name", "mp3name", "photo", "user"));

        // With no active network the list shows a retry layout instead of the grid, which is why
        // viewVideoList is null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VideoSubList offline = Robolectric.buildActivity(VideoSubList.class, intent).setup().get();
        assertNull(offline.findViewById(R.id.viewVideoList));
        // Retry starts VideoSubList again with the same category and finishes the offline
        // instance.
        offline.findViewById(R.id.textView).performClick();
        assertEquals("Love", next(VideoSubList.class).getStringExtra("catname"));
        assertTrue(offline.isFinishing());
    }

    @Test
    public void aTapBeforeEnoughNamesOpensThePreviewWithoutAUserAndDestroyStopsTheNamesListener() throws Exception {
        TestSupport.useFirebase(tmp.getRoot(), "{\"string\":{\"names\":\"ann\"},\"capitalvideos\":{\"Love\":{\"v1\":"
                + "{\"name\":\"t1\",\"image\":\"i.png\",\"video\":\"v.mp4\",\"template\":\"t.zip\",\"mp3name\":\"my_song\"}}}}");
        ActivityController<VideoSubList> list = Robolectric.buildActivity(VideoSubList.class,
                new Intent(app, VideoSubList.class).putExtra("catname", "Love")).setup();
        TestSupport.idleFor(100);
        ((RecyclerView) list.get().findViewById(R.id.viewVideoList)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // With a single stored name the user extra is an empty string, not null.
        assertEquals("", next(VideoPreviewActivity.class).getStringExtra("user"));
        // After destroy the names listener must be detached, so the write below must not change
        // the list.
        list.pause().stop().destroy();
        FirebaseDatabase.getInstance().getReference("string/names").setValue("ann,bob");
        TestSupport.idle();
        // The count must stay unaffected by the write made after destroy.
        assertEquals(3, list.get().names.size());
    }

    @Test
    public void previewCountsSharesReportsAndDownloadsTemplate() throws Exception {
        // The served template is 50,000 zero bytes, and the stored file must match it byte for
        // byte.
        byte[] zip = new byte[50000];
        HttpServer server = TestSupport.serve(Collections.singletonMap("/t1.zip", zip));
        try {
            // A view count of 1499 checks both the increment and the compact format: opening the
            // preview raises it to 1500, shown as "1.5k", while Downloads stays 7 until a
            // download.
            TestSupport.useFirebase(tmp.getRoot(), "{\"Counts\":{\"Views\":{\"t1\":\"1499\"},\"Downloads\":{\"t1\":\"7\"}},"
                    + "\"imagecapital\":{\"id\":\"42\",\"data\":\"d\"}}");
            String url = TestSupport.baseUrl(server) + "/t1.zip";
            ActivityController<VideoPreviewActivity> screen = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent(url)).setup();
            VideoPreviewActivity preview = screen.get();
            TestSupport.idle();
            assertEquals("1.5k 7", preview.viewsText.getText() + " " + preview.downloadsText.getText());
            assertEquals("1500", counts().getJSONObject("Views").getString("t1"));
            // The preview plays the video URL taken from the intent.
            assertEquals("v.mp4", shadowOf(preview.videoView).getVideoURIString());

            preview.shareButton.performClick();
            Intent share = shadowOf(preview).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals(AppUtils.shareText, share.getStringExtra(Intent.EXTRA_TEXT));
            preview.reportButton.performClick();
            next(ContactUsActivity.class);

            // Create downloads the zip from the local server, opens the editor and finishes the
            // preview; up to 20 s are allowed.
            preview.findViewById(R.id.btnCreateVideo).performClick();
            TestSupport.waitFor(preview::isFinishing, 20000);
            // The download dialog must reach 100 and "100%" before it is dismissed.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertEquals(100, ((ProgressBar) progress.findViewById(R.id.viewDownloadProgress)).getProgress());
            assertEquals("100%", ((TextView) progress.findViewById(R.id.viewDownloadProgressText)).getText().toString());
            assertFalse(progress.isShowing());
            // The download counter goes from 7 to 8, once for this download.
            assertEquals("8", counts().getJSONObject("Downloads").getString("t1"));
            assertArrayEquals(zip, Files.readAllBytes(new File(StorageUriParser.getStoragePath(preview), "t1.zip").toPath()));
            assertEditorIntent(url);
            screen.pause().stop().destroy();
            // The value changes to 20 after destroy, but the preview's field must keep 8.
            FirebaseDatabase.getInstance().getReference("Counts/Downloads/t1").setValue("20");
            TestSupport.idle();
            assertEquals("a destroyed preview no longer follows the counter", 8, preview.downloadCount);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void editorUnzipsTemplateAndPutsCroppedPhotoInSlot() throws Exception {
        TestSupport.realMediaPlayerStates();
        File folder = new File(tmp.getRoot(), "t1");
        // Builds the template folder with an extra second.mp3 and packs it with standard zip
        // encryption into files/t1.zip, where the editor reads it.
        template(folder, false);
        TestSupport.audio(new File(folder, "second.mp3"), 2);
        ZipParameters parameters = new ZipParameters();
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword("template-42");
        new ZipFile(new File(app.getFilesDir(), "t1.zip").getPath()).addFolder(folder.getPath(), parameters);
        // Extraction target of the editor.
        String project = app.getFilesDir() + "/temp/t1";
        TestSupport.media(new File(project, "music.mp3"), 2000, 0, 0);
        TestSupport.media(new File(project, "second.mp3"), 2000, 0, 0);

        ActivityController<VideoCreateActivity> screen = Robolectric.buildActivity(VideoCreateActivity.class, editorIntent()).setup();
        VideoCreateActivity editor = screen.get();
        // Extraction runs off the main thread; jsonData is set only once data.json has been read.
        TestSupport.waitFor(() -> editor.jsonData != null, 20000);
        // data.json must not remain in the project folder after it is read.
        assertFalse(new File(project, "data.json").exists());
        assertEquals(1, editor.imageItems.size());
        // Lets the slot bitmaps load; image_0 then has the 48-pixel width of its asset.
        TestSupport.idleFor(1100);
        assertEquals(48, editor.bitmapCache.get("image_0").getWidth());

        RecyclerView slots = editor.findViewById(R.id.rv_image_list);
        // First tap: the picked file does not exist.
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_parent_layout).performClick();
        ShadowActivity.IntentForResult missing = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(missing.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(tmp.getRoot(), "gone.png"))));
        // The editor still opens the cropper; running CropImageActivity on the missing file yields
        // its error result, which the editor turns into the toast.
        ShadowActivity.IntentForResult failed = shadowOf(editor).getNextStartedActivityForResult();
        CropImageActivity cannot = Robolectric.buildActivity(CropImageActivity.class, failed.intent).setup().get();
        shadowOf(editor).receiveResult(failed.intent, shadowOf(cannot).getResultCode(), shadowOf(cannot).getResultIntent());
        assertEquals("Crop failed, please try again", ShadowToast.getTextOfLatestToast());
        // Second tap, this time with a real 120x80 red photo.
        slots.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_parent_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File photo = TestSupport.image(new File(tmp.getRoot(), "photo.png"), 120, 80, "red");
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // The cropper's request code, which the editor uses to recognise the crop result.
        assertEquals(203, crop.requestCode);
        CropImageOptions options = crop.intent.getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE).getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        // A fixed 3:4 ratio matches the 48x64 slot, since 48/64 = 3/4.
        assertEquals("3:4 true", options.aspectRatioX + ":" + options.aspectRatioY + " " + options.fixAspectRatio);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Confirming the crop returns the cropped image to the editor.
        cropper.findViewById(android.R.id.button1).performClick();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap slot = editor.bitmapCache.get("image_0");
        // The crop is fitted to the slot's 64-pixel height, and the centre pixel (24,32) is red
        // from the photo, not blue from the template image.
        assertEquals(64, slot.getHeight());
        assertTrue(Color.red(slot.getPixel(24, 32)) > 200 && Color.blue(slot.getPixel(24, 32)) < 50);
        // The black slot keeps its own 32x32 size.
        assertEquals(32, editor.bitmapCache.get("image_1").getWidth());
        assertTrue(editor.musicPlayer.isPlaying());
        // The overlay comes from video.webm in the extracted project folder.
        assertEquals(Uri.fromFile(new File(project, "video.webm")).toString(), shadowOf(editor.exoPlayer).getVideoURIString());

        // Export hands the JSON and extras to the final screen, passes the live drawable through
        // AdConfigHolder and the slot bitmap through BitmapCache, and finishes the editor.
        editor.findViewById(R.id.viewExportText).performClick();
        Intent export = next(VideoCreateFinalctivity.class);
        assertEquals(JSON, export.getStringExtra("jsondata"));
        // zipurl and data keep the editor's own "z" and "d".
        assertEquals("t1 z d my_song", extras(export, "name", "zipurl", "data", "mp3name"));
        assertSame(editor.animationView.getDrawable(), AdConfigHolder.instance.drawable);
        assertNotNull(AdConfigHolder.instance.drawable.getComposition());
        assertSame(slot, BitmapCache.getInstance().getBitmaps().get("image_0"));
        assertTrue(editor.isFinishing());
        screen.pause().stop().destroy();
        // Destroy releases the music player and clears the static current reference.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(editor.musicPlayer).getState());
        assertNull(VideoCreateActivity.current);
    }

    @Test
    public void finalScreenRendersAddsNameAndMusicAndComposesVideo() throws Exception {
        VideoCreateFinalctivity screen = startFinal("t1");
        // Saving a name writes watermark1.png into the app's Watermark folder, wider than 20
        // pixels.
        screen.findViewById(R.id.addnamelogotext).performClick();
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.editTextTextPersonName)).setText("Sam");
        named.findViewById(R.id.textView2).performClick();
        assertFalse(named.isShowing());
        assertTrue(BitmapFactory.decodeFile(AppUtils.createAppFolder("Watermark") + "watermark1.png").getWidth() > 20);

        File song = TestSupport.audio(new File(tmp.getRoot(), "song.mp3"), 2);
        // A 2 s song is short enough to be used as is, so it becomes videoPath with no range
        // dialog.
        pickMusic(screen, song);
        assertEquals(song.getPath(), screen.videoPath);

        screen.findViewById(R.id.viewExportText).performClick();
        // Export runs FFmpeg and opens the player with the output path.
        Intent player = waitForStart(screen, VideoPlayerActivity.class);
        File out = new File(player.getStringExtra("videoPath"));
        assertEquals(StorageUriParser.getBaseDir(), out.getParent());
        // Mapping 0:v and 0:a requires the output to hold both a video and an audio stream.
        TestSupport.ffmpeg("-i", out.getPath(), "-map", "0:v", "-map", "0:a", "-f", "null", "-");
        assertEquals("t1 z my_song", extras(player, "name", "zipurl", "mp3name"));
        assertEquals(100, screen.exportProgress.getProgress());
        // The temporary name.png is gone after export.
        assertFalse(new File(StorageUriParser.getWatermarkDir(screen) + "/name.png").exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void giftTemplateIsComposedFromItsColourAndAlphaHalvesAndCompletesOnce() throws Exception {
        TestSupport.realMediaPlayerStates();
        // second.mp3 is placed in the gift project folder before the screen starts.
        TestSupport.audio(new File(app.getFilesDir(), "temp/t@1/second.mp3"), 2);
        // The "@" makes startFinal build a gift template with a 128x64 gift.mp4 in place of
        // video.webm.
        VideoCreateFinalctivity screen = startFinal("t@1");
        // 64 is half of the 128-pixel gift width: the colour half and the alpha half sit side by
        // side.
        assertEquals(64, screen.videoWidth);
        MediaPlayer audio = screen.audioPlayer;
        screen.findViewById(R.id.viewExportText).performClick();
        // Export ends the audio player before the player screen opens.
        TestSupport.waitFor(() -> shadowOf(audio).getState() == ShadowMediaPlayer.State.END, 10000);
        // A pause and resume in the middle of export must not cause a second completion.
        finalScreen.pause().resume();
        File out = new File(waitForStart(screen, VideoPlayerActivity.class).getStringExtra("videoPath"));
        TestSupport.ffmpeg("-i", out.getPath(), "-map", "0:v", "-map", "0:a", "-f", "null", "-");
        // The output lasts the template's 2 s, within 0.2 s.
        assertEquals(2, seconds(out), 0.2);
        // A further FFmpeg run of the same length must not reopen the player, so completion is
        // handled once.
        FFmpeg.execute(new String[]{"-i", out.getPath(), "-c", "copy", "-y", out.getPath() + ".copy.mp4"});
        TestSupport.idleFor(1000);
        assertNull("a later FFmpeg run of the same length reopens the player", shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void trackOf30sOrLongerIsTrimmedToTheChosenRange() throws Exception {
        VideoCreateFinalctivity screen = startFinal("t1");
        // The trim writes to final.mp3 in the base folder.
        File trimmed = new File(StorageUriParser.getBaseDir() + "/final.mp3");
        TestSupport.media(trimmed, 20000, 0, 0);
        // A 30 s track opens the range dialog instead of being used directly.
        pickMusic(screen, TestSupport.audio(new File(tmp.getRoot(), "song.mp3"), 30));
        Dialog range = ShadowDialog.getLatestDialog();
        TextView shown = range.findViewById(R.id.startpoint);
        assertEquals("song.mp3", ((TextView) range.findViewById(R.id.titles)).getText().toString());
        // The first range covers the whole track, shown as 0 to 29 s.
        assertEquals("00:00 to 00:29", shown.getText().toString());

        CrystalRangeSeekbar bar = range.findViewById(R.id.rangeSeekbar);
        // The bar is 600 wide, so a tap at x=300, its middle, moves a thumb inward and narrows the
        // range below 29 s.
        bar.layout(0, 0, 600, 60);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 300, 30, 0));
        }
        assertTrue(screen.endSeconds - screen.startSeconds < 29);
        assertEquals(String.format("00:%02d to 00:%02d", screen.startSeconds, screen.endSeconds), shown.getText().toString());
        // Changing the range starts playback of the chosen part.
        assertTrue(screen.musicPlayer.isPlaying());
        // Two ranges in a row: after 3 s the player must still play, so the 2 s pause of the first
        // call has to be dropped in favour of the 10 s range.
        PlaybackRangeListener rangeSet = new PlaybackRangeListener(screen);
        rangeSet.finalValue(0, 2);
        rangeSet.finalValue(0, 10);
        TestSupport.idleFor(3000);
        assertTrue("only the last range's pause is pending", screen.musicPlayer.isPlaying());

        // Create closes the dialog and trims with FFmpeg, after which videoPath becomes final.mp3.
        range.findViewById(R.id.create).performClick();
        assertFalse(range.isShowing());
        TestSupport.waitFor(() -> trimmed.getPath().equals(screen.videoPath), 20000);
        // The trimmed length equals endSeconds minus startSeconds, within 0.2 s.
        assertEquals(screen.endSeconds - screen.startSeconds, seconds(trimmed), 0.2);
        MediaPlayer first = screen.musicPlayer;
        // Picking again replaces musicPlayer, and the old one must be released.
        pickMusic(screen, new File(tmp.getRoot(), "song.mp3"));
        assertEquals("the replaced music player is released", ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void ffmpegTimeLinesBecomeExportPercentUpTo100() {
        // Built without setup, so onCreate does not run and the test supplies the views and clip
        // length itself.
        VideoCreateFinalctivity screen = Robolectric.buildActivity(VideoCreateFinalctivity.class).get();
        screen.exportProgressText = new TextView(screen);
        screen.exportProgress = new ProgressBar(screen, null, android.R.attr.progressBarStyleHorizontal);
        // 7200 s (2 h) keeps the percentages round: 36:00 is 2160 s, which gives 30%.
        screen.clipSeconds = 7200;
        // Drops calls left over from other tests; each QUEUE_RUNNER.run below executes what the
        // handler just queued.
        VideoCreateFinalctivity.CALL_QUEUE.clear();
        FfmpegProgressHandler handler = new FfmpegProgressHandler(screen);
        String[] lines = {"size=  1kB time=00:36:00.00 bitrate=  1.0kbits/s", "Input #0, mp3, from 'a.mp3':",
                "size=  0kB time=N/A bitrate=N/A", "time=01:00:00.50 bitrate=N/A", "time=02:30:00.00 bitrate=N/A"};
        // Worked through: 2160/7200 gives 30; a line without a time and time=N/A leave 30;
        // 3600.5/7200 gives 50; 9000/7200 would be 125, so that line is ignored and 50 stays.
        int[] percent = {30, 30, 30, 50, 50};
        for (int i = 0; i < lines.length; i++) {
            TestSupport.log(handler, lines[i]);
            VideoCreateFinalctivity.QUEUE_RUNNER.run();
            assertEquals(lines[i], percent[i], screen.exportProgress.getProgress());
        }
        assertEquals("Crafting Video...(50%)", screen.exportProgressText.getText().toString());
        // 7200/7200 gives 100, but the export stays open until the final Lsize line arrives.
        screen.exporting = true;
        TestSupport.log(handler, "frame=  900 fps=0.0 q=28.0 size=  9kB time=02:00:00.00 bitrate=  1.0kbits/s");
        VideoCreateFinalctivity.QUEUE_RUNNER.run();
        assertEquals(100, screen.exportProgress.getProgress());
        assertTrue("a progress line at 100 does not finish the export", screen.exporting);
        TestSupport.log(handler, "frame=  900 fps=0.0 q=-1.0 Lsize=  9kB time=02:00:00.04 bitrate=  1.0kbits/s");
        VideoCreateFinalctivity.QUEUE_RUNNER.run();
        assertFalse(screen.exporting);
    }

    @Test
    public void createOpensEditorWithZipOnDiskAndReportsFailedDownload() throws Exception {
        // The server serves nothing, so the template request fails.
        HttpServer server = TestSupport.serve(Collections.emptyMap());
        try {
            // With no Counts node both counters show 1, and the failed attempt still raises
            // Downloads to 2.
            TestSupport.useFirebase(tmp.getRoot(), "{\"imagecapital\":{\"id\":\"42\",\"data\":\"d\"}}");
            String url = TestSupport.baseUrl(server) + "/t1.zip";
            VideoPreviewActivity failed = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent(url)).setup().get();
            TestSupport.idle();
            assertEquals("1 1", failed.viewsText.getText() + " " + failed.downloadsText.getText());
            failed.findViewById(R.id.btnCreateVideo).performClick();
            // On failure a toast appears, the dialog is dismissed and the preview stays open.
            TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(failed.isFinishing());
            assertEquals("2", counts().getJSONObject("Downloads").getString("t1"));

            // A one-byte t1.zip already in storage counts as downloaded, so Create opens the
            // editor without fetching.
            Files.write(new File(StorageUriParser.getStoragePath(failed), "t1.zip").toPath(), new byte[1]);
            VideoPreviewActivity onDisk = Robolectric.buildActivity(VideoPreviewActivity.class, previewIntent(url)).setup().get();
            TestSupport.idle();
            onDisk.findViewById(R.id.btnCreateVideo).performClick();
            assertEditorIntent(url);
            assertTrue(onDisk.isFinishing());
            // The editor cannot open the one-byte zip, so it shows a toast and finishes.
            VideoCreateActivity broken = Robolectric.buildActivity(VideoCreateActivity.class, editorIntent()).setup().get();
            TestSupport.waitFor(broken::isFinishing, 20000);
            assertEquals("Template could not be opened, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void zipEntryLeavingTheTempFolderStopsTheWholeExtraction() throws Exception {
        // Built without setup; the activity field is assigned by hand so extraction can be called
        // directly.
        VideoCreateActivity editor = Robolectric.buildActivity(VideoCreateActivity.class, editorIntent()).get();
        editor.activity = editor;
        // The safe entry comes first, yet it must not remain, and the escaping file must not be
        // written.
        assertFalse(unzip(editor, "t1/a.txt", "../evil.txt"));
        assertFalse(new File(editor.getFilesDir(), "evil.txt").exists());
        // "../temp2" begins with the same letters as "temp", so a plain string-prefix check on the
        // path would let it through; the folder boundary must be respected.
        assertFalse(unzip(editor, "t1/a.txt", "../temp2/b.txt"));
        assertFalse(new File(editor.getFilesDir(), "temp2/b.txt").exists());
        // A zip with only the safe entry extracts normally.
        assertTrue(unzip(editor, "t1/a.txt"));
    }

    /**
     * The photo "p.png" is what assertEditorIntent expects the preview to forward to the editor.
     */
    Intent previewIntent(String templateUrl) {
        return new Intent(app, VideoPreviewActivity.class).putExtra("videourl", "v.mp4").putExtra("templateurl", templateUrl)
                .putExtra("name", "t1").putExtra("user", "bob").putExtra("mp3name", "my_song").putExtra("photo", "p.png");
    }

    Intent editorIntent() {
        return new Intent(app, VideoCreateActivity.class).putExtra("name", "t1").putExtra("zipurl", "z").putExtra("png", "42")
                .putExtra("data", "d").putExtra("mp3name", "my_song");
    }

    static void assertEditorIntent(String templateUrl) {
        // Besides the forwarded values, "42" and "d" come from the imagecapital id and data in the
        // database.
        assertEquals("t1 " + templateUrl + " 42 d my_song p.png", extras(next(VideoCreateActivity.class), "name", "zipurl", "png", "data", "mp3name", "photo"));
    }

    /**
     * Joins the extras with single spaces in key order; a missing extra shows up as "null".
     */
    static String extras(Intent intent, String... keys) {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(values.length() > 0 ? " " : "").append(intent.getStringExtra(key));
        }
        return values.toString();
    }

    /**
     * Throws if the database holds no Counts node.
     */
    static JSONObject counts() throws Exception {
        return new JSONObject(TestSupport.firebaseJson()).getJSONObject("Counts");
    }

    /** A template folder as its zip holds it: Lottie JSON, slot image, music and the overlay video (gift.mp4 for "@"). */
    static void template(File dir, boolean gift) throws Exception {
        Files.createDirectories(dir.toPath());
        Files.write(new File(dir, "data.json").toPath(), JSON.getBytes(StandardCharsets.UTF_8));
        TestSupport.image(new File(dir, "images/img_0.png"), 48, 64, "blue");
        TestSupport.audio(new File(dir, "music.mp3"), 2);
        if (gift) {
            TestSupport.video(new File(dir, "gift.mp4"), 2, 128, 64);
        } else {
            File webm = new File(dir, "video.webm");
            // 64x64 red at half opacity, 10 fps for 2 s, encoded as VP9 with an alpha plane so the
            // overlay has transparency.
            TestSupport.ffmpeg("-f", "lavfi", "-i", "color=c=red@0.5:s=64x64:r=10:d=2,format=yuva420p", "-c:v", "libvpx-vp9",
                    "-pix_fmt", "yuva420p", webm.getPath());
            TestSupport.media(webm, 2000, 64, 64);
        }
    }

    /** The final screen as the editor leaves it (template extracted, live drawable and slot bitmap handed over), rendered. */
    VideoCreateFinalctivity startFinal(String name) throws Exception {
        File project = new File(app.getFilesDir(), "temp/" + name);
        // An "@" in the name selects the gift layout, which is the same rule the screen follows.
        boolean gift = name.contains("@");
        template(project, gift);
        LottieDrawable drawable = new LottieDrawable();
        drawable.setComposition(LottieCompositionFactory.fromJsonStringSync(JSON, null).getValue());
        Bitmap photo = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        drawable.updateBitmap("image_0", photo);
        // Fresh holders keep the drawable and bitmaps of a previous test from leaking in.
        AdConfigHolder.instance = new AdConfigHolder();
        AdConfigHolder.instance.drawable = drawable;
        BitmapCache.instance = null;
        BitmapCache.getInstance().bitmaps.put("image_0", photo);
        Intent intent = new Intent(app, VideoCreateFinalctivity.class).putExtra("jsondata", JSON).putExtra("name", name)
                .putExtra("zipurl", "z").putExtra("data", "d").putExtra("mp3name", "my_song");
        finalScreen = Robolectric.buildActivity(VideoCreateFinalctivity.class, intent).setup();
        VideoCreateFinalctivity screen = finalScreen.get();
        // Rendering can take up to 60 s; a non-empty animation.mp4 shows it finished.
        TestSupport.waitFor(() -> screen.assetsLoaded, 60000);
        assertTrue(new File(project, "animation.mp4").length() > 0);
        return screen;
    }

    void pickMusic(VideoCreateFinalctivity screen, File song) {
        screen.findViewById(R.id.viewAddMusicText).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NormalFilePickActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<NormalFile> files = new ArrayList<>(Collections.singletonList(new NormalFile(song.getPath(), "song")));
        // Returns the picked file the way the picker does, under "ResultPickFILE".
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("ResultPickFILE", files));
    }

    /**
     * Drains every started intent and keeps the last one of the requested type, skipping other
     * activities started meanwhile; waits up to 60 s.
     */
    static Intent waitForStart(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                started[0] = type.getName().equals(next.getComponent().getClassName()) ? next : started[0];
            }
            return started[0] != null;
        }, 60000);
        return started[0];
    }

    /** Zips the entries (one byte each) as the editor's template and extracts it; true if t1/a.txt came out. */
    static boolean unzip(VideoCreateActivity editor, String... entries) throws Exception {
        // Overwrites files/t1.zip with one-byte entries, then runs the extraction synchronously on
        // the test thread.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(editor.getFilesDir(), "t1.zip")))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(1);
            }
        }
        editor.new ExtractZipTask().doInBackground(new Void[0]);
        return new File(editor.getFilesDir(), "temp/t1/a.txt").exists();
    }

    static double seconds(File file) throws Exception {
        // csv=p=0 makes ffprobe print the bare duration in seconds, which parses directly.
        return Double.parseDouble(TestSupport.ffprobe(file, "-show_entries", "format=duration", "-of", "csv=p=0"));
    }
}
