/*
 * Robolectric tests drive the status-saver screens from end to end. Each test writes status files
 * into the two status folders or the app's saved folders, then builds activities. Clicks on list
 * rows, pager pages and player buttons are checked through the intents, toasts, icons and files
 * they leave behind. Saving or sending a video is expected to produce a watermarked copy, which
 * assertWatermarked checks by reading back a corner pixel with ffmpeg. setUp empties both folders
 * and resets static state before each test, and the private helpers at the end find fragments,
 * view holders, started intents and drawable ids.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalnevia.videoeditor.videomaker.TestSupport.next;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnevia.videoeditor.videomaker.activity.WhatsappImageSlideActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappSavedStatusActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusPlayerActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusSaverActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.stream.Stream;

import app.adapter.WhatsappImageAdapter;
import app.adapter.WhatsappVideoAdapter;
import app.data.AppUtils;
import app.statussaver.ui.StatusVideoFragment;
import app.statussaver.ui.FfmpegProgressCallback;
import app.statussaver.ui.WhatsappImageFragment;
import app.statussaver.ui.WhatsappSavedImageFragment;
import app.statussaver.ui.WhatsappSavedVideoFragment;

/** WhatsApp status saver and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class WhatsappStatusTest {

    /**
     * Robolectric's application, used to build intents and, through its shadow, to read which
     * activities were started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The WhatsApp and business status folders, recreated empty before each test; files written
     * into them are what the status lists show.
     */
    private File wa;
    private File biz;

    @Before
    public void setUp() throws Exception {
        // Wipes whatever an earlier test left in both status folders, since every test asserts on
        // exact sets of listed files.
        wa = fresh(WhatsappStatusSaverActivity.whatsappStatusDir);
        biz = fresh(WhatsappStatusSaverActivity.businessStatusDir);
        // These collections and the progress dialog are static, so they outlive one test's
        // activities; clearing them keeps a render or dialog from one test out of the next.
        StatusVideoFragment.pendingTasks.clear();
        WhatsappStatusPlayerActivity.pendingTasks.clear();
        AppUtils.progressDialog = null;
    }

    @Test
    public void statusListsShowBothFoldersRefreshAndOpenWhatsappOrSaved() throws Exception {
        File a = TestSupport.image(new File(wa, "a.jpg"), 8, 8, "red");
        File b = TestSupport.image(new File(biz, "b.jpg"), 8, 8, "blue");
        File c = TestSupport.video(new File(wa, "c.mp4"), 2, 160, 120);
        File d = TestSupport.video(new File(biz, "d.mp4"), 2, 160, 120);
        // Installs com.whatsapp before the activity starts, so the WhatsApp button's launch below
        // can name that package.
        TestSupport.install("com.whatsapp", null);
        WhatsappStatusSaverActivity activity = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        WhatsappImageFragment images = fragment(activity, WhatsappImageFragment.class);
        StatusVideoFragment videos = fragment(activity, StatusVideoFragment.class);
        // Compared as sets because the test fixes which files appear, not their order; images come
        // from both folders.
        assertEquals(paths(a, b), new HashSet<>(WhatsappImageFragment.imagePaths));
        assertEquals(paths(c, d), new HashSet<>(StatusVideoFragment.videoPaths));
        assertEquals(2, images.recyclerView.getAdapter().getItemCount());
        // With two videos listed, the empty-state view stays hidden.
        assertEquals(View.GONE, videos.noDataView.getVisibility());

        // Adding e.jpg and deleting d.mp4 after the first scan shows that a pull-to-refresh
        // rereads both folders rather than keeping the old lists.
        File e = TestSupport.image(new File(wa, "e.jpg"), 8, 8, "green");
        assertTrue(d.delete());
        refresh(images.refreshLayout);
        refresh(videos.refreshLayout);
        assertEquals(paths(a, b, e), new HashSet<>(WhatsappImageFragment.imagePaths));
        assertEquals(3, images.recyclerView.getAdapter().getItemCount());
        assertEquals(paths(c), new HashSet<>(StatusVideoFragment.videoPaths));
        // The refresh helper switches the spinner on, so this proves the reload turns it off
        // again.
        assertFalse(images.refreshLayout.isRefreshing());

        activity.tabLayout.getTabAt(1).select();
        assertEquals(1, activity.viewPager.getCurrentItem());
        activity.whatsappButton.performClick();
        assertEquals("com.whatsapp", started().getComponent().getPackageName());
        activity.savedButton.performClick();
        next(WhatsappSavedStatusActivity.class);
    }

    @Test
    public void imageActionsOpenShareAndToggleSavedCopy() throws Exception {
        File img = TestSupport.image(new File(wa, "a.jpg"), 8, 8, "red");
        WhatsappStatusSaverActivity activity = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        // The only image sits at adapter position 0.
        WhatsappImageAdapter.ImageViewHolder h = (WhatsappImageAdapter.ImageViewHolder)
                holder(fragment(activity, WhatsappImageFragment.class).recyclerView, 0);

        h.thumbnail.performClick();
        Intent open = next(WhatsappImageSlideActivity.class);
        // The slider gets the whole path list plus the tapped index, so it can page through every
        // status.
        assertEquals(Arrays.asList(img.getPath()), open.getSerializableExtra("itemList"));
        assertEquals(0, open.getIntExtra("pos", -1));
        h.shareButton.performClick();
        // Sharing wraps an ACTION_SEND carrying the original status file's URI in a chooser.
        assertEquals(Uri.fromFile(img), shared(started()).getParcelableExtra(Intent.EXTRA_STREAM));

        // The saved copy keeps the status file's name inside the app's Whatsapp Image folder.
        File saved = new File(AppUtils.createAppFolder("Whatsapp Image") + "a.jpg");
        // The save button toggles: the first click copies the file byte for byte and switches to
        // the delete icon, the second removes the copy and brings the save icon back.
        h.saveButton.performClick();
        assertArrayEquals(Files.readAllBytes(img.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_delete_svg, icon(h.saveButton));
        h.saveButton.performClick();
        assertFalse(saved.exists());
        assertEquals("Image deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_save_svg, icon(h.saveButton));
    }

    @Test
    public void videoActionsPlayShareSaveWatermarkedSendToWhatsappAndDelete() throws Exception {
        File video = TestSupport.video(new File(wa, "c.mp4"), 2, 160, 120);
        // Rendered from the lavfi test pattern alone, so this clip has a picture but no sound
        // track.
        File mute = new File(wa, "m.mp4");
        TestSupport.ffmpeg("-f", "lavfi", "-i", "testsrc=size=160x120:rate=10:duration=2", "-c:v", "libx264", "-pix_fmt", "yuv420p", mute.getPath());
        TestSupport.media(mute, 2000, 160, 120);
        // The watermark must be in place before the activity starts, since the renders below are
        // expected to draw it.
        watermark();
        WhatsappStatusSaverActivity activity = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        RecyclerView list = fragment(activity, StatusVideoFragment.class).recyclerView;
        // Looked up by path because the order of the two videos in the list is not fixed.
        WhatsappVideoAdapter.VideoViewHolder h = (WhatsappVideoAdapter.VideoViewHolder)
                holder(list, StatusVideoFragment.videoPaths.indexOf(video.getPath()));

        h.thumbnail.performClick();
        Intent play = next(WhatsappStatusPlayerActivity.class);
        // Tapping a video thumbnail opens the player with that file's path.
        assertEquals(video.getPath(), play.getStringExtra("videoPath"));

        File saved = new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4");
        // c.mp4 has no saved copy yet, so share first renders the watermarked copy, already
        // present when the click returns; once queued work runs, the copy is sent to com.whatsapp
        // and the dialog is closed.
        h.shareButton.performClick();
        assertWatermarked(saved);
        TestSupport.idleFor(300);
        assertWhatsapp(started(), saved);
        assertFalse(AppUtils.progressDialog.isShowing());
        // Now that the copy exists, share skips the render and offers the copy through a chooser.
        h.shareButton.performClick();
        assertEquals(Uri.fromFile(saved), shared(started()).getParcelableExtra(Intent.EXTRA_STREAM));

        // On a saved video the save button deletes the copy; the next click renders it again and
        // flips the icon to delete.
        h.saveButton.performClick();
        assertFalse(saved.exists());
        assertEquals("Video deleted successfully.", ShadowToast.getTextOfLatestToast());
        h.saveButton.performClick();
        assertTrue(saved.length() > 0);
        assertEquals("Video saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_delete_svg, icon(h.saveButton));

        // Without a sound track the last time= falls short of the length: ffmpeg's closing line completes it.
        TestSupport.idleFor(300);
        ((WhatsappVideoAdapter.VideoViewHolder) holder(list, StatusVideoFragment.videoPaths.indexOf(mute.getPath()))).saveButton.performClick();
        // Waits for the silent clip's render, whose progress must still reach its end so that the
        // dialog closes.
        TestSupport.idleFor(300);
        assertFalse(AppUtils.progressDialog.isShowing());
        assertWatermarked(new File(AppUtils.createAppFolder("Whatsapp Video") + "m.mp4"));
    }

    @Test
    public void sliderPagesShareSendToWhatsappAndDownloadOrDelete() throws Exception {
        File a = TestSupport.image(new File(wa, "a.jpg"), 8, 8, "red");
        File b = TestSupport.image(new File(biz, "b.jpg"), 8, 8, "blue");
        // pos 1 opens the slider on b.jpg, the second of two pages.
        Intent in = new Intent(app, WhatsappImageSlideActivity.class)
                .putExtra("itemList", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))).putExtra("pos", 1);
        WhatsappImageSlideActivity s = Robolectric.buildActivity(WhatsappImageSlideActivity.class, in).setup().get();
        assertEquals(2, s.pager.getAdapter().getCount());
        assertEquals(1, s.pager.getCurrentItem());
        // b.jpg has no saved copy, so the button reads Download.
        assertEquals("Download", s.downloadText.getText().toString());
        s.shareButton.performClick();
        // Share and WhatsApp act on the current page's file, b.jpg.
        assertEquals(Uri.fromFile(b), shared(started()).getParcelableExtra(Intent.EXTRA_STREAM));
        s.whatsappButton.performClick();
        assertWhatsapp(started(), b);

        File saved = new File(AppUtils.createAppFolder("Whatsapp Image") + "b.jpg");
        // Downloading copies b.jpg and relabels the button Delete; page 0 holds the unsaved a.jpg
        // and shows Download again, so the label follows the current page.
        s.downloadButton.performClick();
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(saved.toPath()));
        assertEquals("Delete", s.downloadText.getText().toString());
        s.pager.setCurrentItem(0);
        assertEquals("Download", s.downloadText.getText().toString());
        s.pager.setCurrentItem(1);
        // Deleting from the slider removes the copy and closes the slider.
        s.downloadButton.performClick();
        assertFalse(saved.exists());
        assertTrue(s.isFinishing());
        assertEquals("Image deleted successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerPlaysDownloadsWatermarkedCopySharesSendsAndDeletes() throws Exception {
        File video = TestSupport.video(new File(wa, "c.mp4"), 2, 160, 120);
        watermark();
        WhatsappStatusPlayerActivity p = player(video);
        // The shadow exposes the URI the VideoView was given and its playback state.
        ShadowVideoView view = shadowOf(p.videoPlayer);
        assertEquals(video.getPath(), view.getVideoURIString());
        // Handing a fresh MediaPlayer to the prepared listener shows that the player sets it
        // looping and starts playback.
        MediaPlayer mp = new MediaPlayer();
        view.getOnPreparedListener().onPrepared(mp);
        assertTrue(mp.isLooping());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        assertEquals("Download", p.tvSave.getText().toString());

        // Download on an unsaved video renders the watermarked copy; after the queued work the
        // dialog is closed, a success toast is shown and the label turns to Delete.
        p.imgDownload.performClick();
        TestSupport.idleFor(300);
        File saved = new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4");
        assertWatermarked(saved);
        assertFalse(AppUtils.progressDialog.isShowing());
        assertEquals("Video saved successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Delete", p.tvSave.getText().toString());
        // With the copy saved, share and WhatsApp both send the copy, not the original status
        // file.
        p.imgShare.performClick();
        assertEquals(Uri.fromFile(saved), shared(started()).getParcelableExtra(Intent.EXTRA_STREAM));
        p.imgWhatsapp.performClick();
        assertWhatsapp(started(), saved);
        // Delete removes the copy and closes the player.
        p.imgDownload.performClick();
        assertFalse(saved.exists());
        assertTrue(p.isFinishing());
    }

    @Test
    public void savedStatusesListSavedFilesOpenSliderOrPlayerAndReloadOnResume() throws Exception {
        // Files placed straight into the app's saved folders are what the saved screens list.
        File img = TestSupport.image(new File(AppUtils.createAppFolder("Whatsapp Image") + "a.jpg"), 8, 8, "red");
        File vid = TestSupport.video(new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4"), 1, 160, 120);
        ActivityController<WhatsappSavedStatusActivity> c = Robolectric.buildActivity(WhatsappSavedStatusActivity.class).setup();
        WhatsappSavedImageFragment images = fragment(c.get(), WhatsappSavedImageFragment.class);
        WhatsappSavedVideoFragment videos = fragment(c.get(), WhatsappSavedVideoFragment.class);
        // These lists are read from the fragment instances, unlike the static lists of the status
        // screen.
        assertEquals(Arrays.asList(img.getPath()), images.imagePaths);
        assertEquals(Arrays.asList(vid.getPath()), videos.videoPaths);

        // Tapping a saved image opens the slider and tapping a saved video opens the player, as on
        // the status screen.
        tap(images.recyclerView, 0);
        Intent open = next(WhatsappImageSlideActivity.class);
        assertEquals(Arrays.asList(img.getPath()), open.getSerializableExtra("itemList"));
        tap(videos.recyclerView, 0);
        Intent play = next(WhatsappStatusPlayerActivity.class);
        assertEquals(vid.getPath(), play.getStringExtra("videoPath"));

        c.get().tabLayout.getTabAt(1).select();
        assertEquals(1, c.get().viewPager.getCurrentItem());
        // img is deleted while the screen is open; pause then resume must rescan, leave the image
        // list empty and show the empty-state view.
        assertTrue(img.delete());
        c.pause().resume();
        assertTrue(images.imagePaths.isEmpty());
        assertEquals(View.VISIBLE, images.noDataView.getVisibility());
    }

    @Test
    public void statusListsKeepOnlyJpgOrMp4FromBothFoldersAndTheirSubfoldersAndMarkSavedOnes() throws Exception {
        // setUp has just recreated biz empty, so the delete succeeds; a missing business folder
        // must still give empty lists with their empty-state views shown.
        assertTrue(biz.delete());
        WhatsappStatusSaverActivity empty = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        assertEquals(View.VISIBLE, fragment(empty, WhatsappImageFragment.class).noDataView.getVisibility());
        assertEquals(View.VISIBLE, fragment(empty, StatusVideoFragment.class).noDataView.getVisibility());

        // Empty files are enough because only names and places are checked. Files in a subfolder
        // count, touch recreates the business folder, and .nomedia and the png must be left out.
        File a = touch(new File(wa, "a.jpg"));
        File f = touch(new File(wa, "sub/f.jpg"));
        File d = touch(new File(wa, "d.mp4"));
        File s = touch(new File(wa, "sub/s.mp4"));
        File g = touch(new File(biz, "g.mp4"));
        File h = touch(new File(biz, "h.jpg"));
        touch(new File(wa, ".nomedia"));
        touch(new File(biz, "i.png"));
        // Saved copies with the same names as a.jpg and d.mp4 mark those rows with the delete
        // icon, while h.jpg, which has no copy, keeps the save icon.
        touch(new File(AppUtils.createAppFolder("Whatsapp Image") + "a.jpg"));
        touch(new File(AppUtils.createAppFolder("Whatsapp Video") + "d.mp4"));
        WhatsappStatusSaverActivity activity = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        assertEquals(paths(a, f, h), new HashSet<>(WhatsappImageFragment.imagePaths));
        assertEquals(paths(d, s, g), new HashSet<>(StatusVideoFragment.videoPaths));
        RecyclerView images = fragment(activity, WhatsappImageFragment.class).recyclerView;
        assertEquals(R.drawable.ic_delete_svg, saveIcon(images, WhatsappImageFragment.imagePaths.indexOf(a.getPath())));
        assertEquals(R.drawable.ic_save_svg, saveIcon(images, WhatsappImageFragment.imagePaths.indexOf(h.getPath())));
        assertEquals(R.drawable.ic_delete_svg, saveIcon(fragment(activity, StatusVideoFragment.class).recyclerView,
                StatusVideoFragment.videoPaths.indexOf(d.getPath())));
    }

    @Test
    public void listAndPlayerProgressFinishOnlyOnFfmpegsClosingLine() throws Exception {
        // The fragment's callback is fed ffmpeg log lines by hand, with a 2000 ms length and the
        // target file set directly.
        WhatsappStatusSaverActivity activity = Robolectric.buildActivity(WhatsappStatusSaverActivity.class).setup().get();
        StatusVideoFragment videos = fragment(activity, StatusVideoFragment.class);
        videos.durationMs = 2000;
        videos.outputFile = new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4");
        FfmpegProgressCallback callback = new FfmpegProgressCallback(videos);
        // Progress lines, even one whose time=00:00:02.00 equals the full 2000 ms, must not finish
        // the render; only the closing Lsize line may send the file.
        for (String line : new String[]{"Press [q] to stop, [?] for help",
                "frame=    1 fps=0.0 q=0.0 size=       0kB time=N/A bitrate=N/A speed=N/A",
                "frame=   10 fps=0.0 q=28.0 size=       1kB time=00:00:01.00 bitrate=  9.6kbits/s speed=2x",
                "frame=   20 fps=0.0 q=28.0 size=       2kB time=00:00:02.00 bitrate=  9.6kbits/s speed=2x"}) {
            TestSupport.log(callback, line);
        }
        TestSupport.idleFor(300);
        // Nothing was started, so the time reaching the length did not count as finished.
        assertNull(started());
        TestSupport.log(callback, "frame=   20 fps=0.0 q=-1.0 Lsize=      37kB time=00:00:02.02 bitrate= 149.8kbits/s speed=5x");
        TestSupport.idleFor(300);
        // The closing line sends the output once to com.whatsapp; the second null shows nothing
        // more was started.
        assertWhatsapp(started(), videos.outputFile);
        assertNull(started());

        // The same rule is checked for the player's callback, a class in another package that
        // takes the player itself.
        WhatsappStatusPlayerActivity p = player(touch(new File(wa, "c.mp4")));
        p.watermarkPending = true;
        app.callback.FfmpegProgressCallback saving = new app.callback.FfmpegProgressCallback(p);
        // Clears earlier toasts, so the zero count below covers only this callback.
        ShadowToast.reset();
        TestSupport.log(saving, "frame=   20 fps=0.0 q=28.0 size=       2kB time=00:00:02.00 bitrate=  9.6kbits/s speed=2x");
        TestSupport.idleFor(300);
        assertEquals(0, ShadowToast.shownToastCount());
        TestSupport.log(saving, "frame=   20 fps=0.0 q=-1.0 Lsize=      37kB time=00:00:02.02 bitrate= 149.8kbits/s speed=5x");
        TestSupport.idleFor(300);
        assertEquals("Video saved successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerRendersAnUnsavedVideoBeforeSharingOrSendingAndThenOffersDelete() throws Exception {
        File video = TestSupport.video(new File(wa, "c.mp4"), 2, 160, 120);
        watermark();
        WhatsappStatusPlayerActivity p = player(video);
        File saved = new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4");
        // Share on an unsaved video renders the copy, offers it through a chooser and relabels the
        // button Delete.
        p.imgShare.performClick();
        TestSupport.idleFor(300);
        assertEquals(Uri.fromFile(saved), shared(started()).getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Delete", p.tvSave.getText().toString());

        // Once the copy is deleted from outside, the WhatsApp button must render it again before
        // sending, leaving a non-empty file and a closed dialog.
        assertTrue(saved.delete());
        p.imgWhatsapp.performClick();
        TestSupport.idleFor(300);
        assertWhatsapp(started(), saved);
        assertTrue(saved.length() > 0);
        assertFalse(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void sendingToWhatsappWhenItIsMissingShowsAToast() throws Exception {
        File a = TestSupport.image(new File(wa, "a.jpg"), 8, 8, "red");
        File saved = touch(new File(AppUtils.createAppFolder("Whatsapp Video") + "c.mp4"));
        // With activity checking on, Robolectric throws ActivityNotFoundException for intents that
        // no installed activity handles; com.whatsapp is not installed here, so both WhatsApp
        // buttons must fall back to a toast.
        shadowOf(app).checkActivities(true);
        Intent in = new Intent(app, WhatsappImageSlideActivity.class)
                .putExtra("itemList", new ArrayList<>(Arrays.asList(a.getPath())));
        Robolectric.buildActivity(WhatsappImageSlideActivity.class, in).setup().get().whatsappButton.performClick();
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        player(saved).imgWhatsapp.performClick();
        assertEquals("Whatsapp not installed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the player on a file and sets its VideoView's duration to 2000 ms, matching the
     * 2-second clips the tests write.
     */
    private WhatsappStatusPlayerActivity player(File video) {
        Intent in = new Intent(app, WhatsappStatusPlayerActivity.class).putExtra("videoPath", video.getPath());
        WhatsappStatusPlayerActivity p = Robolectric.buildActivity(WhatsappStatusPlayerActivity.class, in).setup().get();
        shadowOf(p.videoPlayer).setDuration(2000);
        return p;
    }

    /**
     * Makes any missing parent folders, then an empty file; createNewFile leaves an existing file
     * as it is.
     */
    private static File touch(File f) throws Exception {
        f.getParentFile().mkdirs();
        f.createNewFile();
        return f;
    }

    /**
     * Clicks the imgThumbnail view inside the row at that position.
     */
    private static void tap(RecyclerView list, int position) {
        holder(list, position).itemView.findViewById(R.id.imgThumbnail).performClick();
    }

    /**
     * Resource id of the save button's current icon in that row.
     */
    private static int saveIcon(RecyclerView list, int position) {
        return icon(holder(list, position).itemView.findViewById(R.id.imgSave));
    }

    /**
     * A direct send rather than a chooser: an ACTION_SEND addressed to com.whatsapp that carries
     * the file's URI.
     */
    private static void assertWhatsapp(Intent send, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The red watermark covers the bottom-right corner of the first frame. */
    private static void assertWatermarked(File video) throws Exception {
        // Writes the raw RGB crop two folders above the video. The 2x2 crop starts at x 144 and y
        // 108, which is 16 and 12 pixels from the right and bottom edges of the 160x120 clips; its
        // first pixel must be strong red.
        File pixel = new File(video.getParentFile().getParentFile(), "pixel.raw");
        TestSupport.ffmpeg("-i", video.getPath(), "-frames:v", "1", "-vf", "crop=2:2:144:108",
                "-f", "rawvideo", "-pix_fmt", "rgb24", pixel.getPath());
        byte[] rgb = Files.readAllBytes(pixel.toPath());
        // Java bytes are signed, so & 0xff turns a byte such as -1 into 255 before comparing.
        assertTrue((rgb[0] & 0xff) > 200 && (rgb[1] & 0xff) < 50 && (rgb[2] & 0xff) < 50);
    }

    /**
     * File.delete fails on a folder that still holds files, so reverse path order, which puts a/b
     * before a, empties each folder before removing it; the folder is then recreated empty.
     */
    private File fresh(File dir) throws Exception {
        if (dir.exists()) {
            try (Stream<Path> walk = Files.walk(dir.toPath())) {
                walk.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        dir.mkdirs();
        return dir;
    }

    /**
     * A 16x16 image with the colour argument red, named watermark1.png in the app's Watermark
     * folder; red is the colour assertWatermarked looks for.
     */
    private void watermark() throws Exception {
        TestSupport.image(new File(AppUtils.createAppFolder("Watermark") + "watermark1.png"), 16, 16, "red");
    }

    private static HashSet<String> paths(File... files) {
        HashSet<String> set = new HashSet<>();
        for (File f : files) {
            set.add(f.getPath());
        }
        return set;
    }

    /**
     * Returns the first attached fragment of the given type and fails the test if the activity
     * holds none.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Acts out a pull-to-refresh: the spinner is turned on, SwipeRefreshLayout's private mListener
     * is called through reflection as the gesture would, and queued work is then run.
     */
    private static void refresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        TestSupport.idle();
    }

    /**
     * Runs pending work first so the rows are laid out; findViewHolderForAdapterPosition gives
     * null for a row that is not laid out.
     */
    private static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    /**
     * The resource id the shadow recorded for the drawable, which identifies the icon shown.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * The next started intent not yet read, or null when none is left; each call consumes one,
     * which the paired null checks rely on.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Unwraps a share: the chooser's EXTRA_INTENT must be an ACTION_SEND, and it is returned so
     * its extras can be checked.
     */
    private static Intent shared(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
