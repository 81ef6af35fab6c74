/*
 * Robolectric tests for the creations folder, the player's publish button and the video crop
 * screen, plus direct checks of the crop-window edge arithmetic. Each screen test first writes a
 * real 2-second 160x120 video into the app's base folder with TestSupport, so the list, the player
 * and the crop save all work on an actual file. The crop edges are static values on the Edge enum
 * that are shared by the crop window and these tests, so the geometry test resets them with
 * window() before every case.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;
import com.dalnevia.videoeditor.videomaker.activity.MyCreationActivity;
import com.dalnevia.videoeditor.videomaker.utilities.uploadservice;
import com.dalnevia.videoeditor.videomaker.videcrop.VideoCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import app.crop.geometry.Edge;
import app.util.StorageUriParser;

/** The player and publish, My Creation, the video crop and its crop-window geometry. */
@RunWith(RobolectricTestRunner.class)
public class CreationPlayerCropTest {

    /**
     * Writes a 2-second, 160x120 video at the given name in the app's base folder; the publish
     * test relies on the 2 in its duration extra and the crop test on the 160x120 size.
     */
    private static File creation(String name) throws Exception {
        return TestSupport.video(new File(StorageUriParser.getBaseDir(), name), 2, 160, 120);
    }

    @Test
    public void myCreationListsOnlyTheMp4sAndOpensTheTappedOneInThePlayer() throws Exception {
        File video = creation("first.mp4");
        // An mp3 in the same folder must not appear, so the expected count of 1 proves that only
        // the .mp4 is listed.
        TestSupport.audio(new File(StorageUriParser.getBaseDir(), "final.mp3"), 1);
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        // Lets the folder scan finish and the adapter fill before the list is read.
        TestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.videolists);
        assertEquals(1, list.getAdapter().getItemCount());
        // View holders exist only after layout, so position 0 is bound by the time idle() returns.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(video.getAbsolutePath(), TestSupport.next(VideoPlayerActivity.class).getStringExtra("videoPath"));
    }

    @Test
    public void playerPlaysTheVideoAndPublishStartsTheUploadServiceWithItsExtras() throws Exception {
        File video = creation("clip.mp4");
        StorageUriParser.savePreference("email", "ann.lee@mail.example");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("videoPath", video.getAbsolutePath()).putExtra("name", "Birthday")
                .putExtra("zipurl", "https://example.com/b.zip").putExtra("mp3name", "happy_song");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // The shadow records what the VideoView was given, so the URI and START state show that
        // setup alone loaded and started the file.
        ShadowVideoView player = shadowOf(activity.videoPlayer);
        assertEquals(Uri.fromFile(video).toString(), player.getVideoURIString());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        activity.findViewById(R.id.viewPublishText).performClick();
        // Publish starts a service, not an activity, so the intent is read from the
        // started-services queue.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(uploadservice.class.getName(), service.getComponent().getClassName());
        assertEquals(video.getAbsolutePath(), service.getStringExtra("videopath"));
        // 2 is the clip length in seconds from creation(), so the duration is measured from the
        // file and not passed in by the caller.
        assertEquals(2, service.getIntExtra("duration", 0));
        assertEquals("ann.lee@mail.example", service.getStringExtra("email"));
        assertEquals("Birthday", service.getStringExtra("name"));
        assertEquals("https://example.com/b.zip", service.getStringExtra("zipurl"));
        assertEquals("happy_song", service.getStringExtra("mp3name"));
    }

    @Test
    public void cropToggleAndDraggedWindowGiveTheCroppedCopyInMyCreation() throws Exception {
        File video = creation("crop me.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCropActivity.class)
                .putExtra("videoPath", video.getAbsolutePath());
        VideoCropActivity activity = Robolectric.buildActivity(VideoCropActivity.class, intent).setup().get();
        TestSupport.idle();
        // cropToggle is both the on/off crop state and the view that takes the drag, so one
        // reference serves both checks.
        VideoCropActivity.CropWindow window = activity.cropToggle;
        // After layout the window spans most of the preview; later drags depend on it being wider
        // than the 4 px grab offset.
        assertTrue(window.bounds.width() > 100);
        View crop = activity.findViewById(R.id.viewCropText);

        // The first click turns cropping on and hides the overlay; the second turns it off again.
        crop.performClick();
        assertTrue(window.isActive());
        assertEquals(View.INVISIBLE, activity.overlayView.getVisibility());
        crop.performClick();
        assertFalse(window.isActive());
        // Pressing 4 px inside the left edge grabs that edge; with cropping off the touch is
        // refused and Edge.LEFT stays at the window's left.
        assertFalse(drag(window, window.bounds.left + 4, window.bounds.centerX()));
        assertEquals(window.bounds.left, Edge.LEFT.value, 0.01f);

        crop.performClick();
        // Now active, the same drag pulls the left edge to the middle, so only the right half is
        // kept: 160x120 becomes 80x120.
        assertTrue(drag(window, window.bounds.left + 4, window.bounds.centerX()));
        assertEquals(window.bounds.centerX(), Edge.LEFT.value, 0.01f);

        activity.findViewById(R.id.viewSaveText).performClick();
        // The save runs in the background, so the test polls for the toast for up to 60 s.
        TestSupport.waitFor(() -> "Saved in My Creation".equals(ShadowToast.getTextOfLatestToast()), 60000);
        File[] out = new File(StorageUriParser.getBaseDir()).listFiles((dir, name) -> name.startsWith("crop_"));
        assertEquals(1, out.length);
        // ffprobe prints the first video stream's size as WxH, which must show the halved width.
        assertEquals("80x120", TestSupport.ffprobe(out[0], "-select_streams", "v:0", "-show_entries", "stream=width,height", "-of", "csv=s=x:p=0"));
    }

    @Test
    public void cropEdgesSnapToTheBoxKeep40pxAndMoveBackInside() {
        // Cases are {input, expected}: 5 is close enough to the box edge to snap to 0, 150 is
        // kept, and 290 is limited to 260 so it stays 40 px before the far edge at 300.
        Rect box = new Rect(0, 0, 400, 400);
        for (float[] c : new float[][]{{5, 0}, {150, 150}, {290, 260}}) {
            window(100, 300);
            Edge.LEFT.clampEdge(c[0], 0, box, 8, 1);
            Edge.TOP.clampEdge(0, c[0], box, 8, 1);
            assertEquals(c[1] + " " + c[1], Edge.LEFT.value + " " + Edge.TOP.value);
        }
        window(100, 300);
        // 395 snaps out to the box edge at 400; a bottom of 120 with the top at 100 is pushed to
        // 140 to keep 40 px.
        Edge.RIGHT.clampEdge(395, 0, box, 8, 1);
        Edge.BOTTOM.clampEdge(0, 120, box, 8, 1);
        assertEquals("400.0 140.0", Edge.RIGHT.value + " " + Edge.BOTTOM.value);

        window(10, 110);
        // Moving the left edge from 10 by -30 puts it at -20, outside the box; snapToEdge returns
        // the 20 px it moves back and leaves the value at 0.
        Edge.LEFT.shift(-30);
        assertTrue(Edge.LEFT.isNearEdge(box, 0));
        assertFalse(Edge.RIGHT.isNearEdge(box, 0));
        assertEquals(20, Edge.LEFT.snapToEdge(box), 0);
        assertEquals(0, Edge.LEFT.value, 0);
    }

    /** Presses the window at x (mid height) and moves to toX; returns whether the window took the touch. */
    private static boolean drag(View window, float x, float toX) {
        // All three events share one down time, with the move at +50 ms and the up at +60 ms, so
        // the window sees a single gesture.
        long t = SystemClock.uptimeMillis();
        float y = window.getHeight() / 2f;
        // Only the DOWN result is returned, since that decides whether the window owns the rest of
        // the gesture.
        boolean taken = window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
        return taken;
    }

    /**
     * Edge values are static and persist between tests, so each case sets left and top to low and
     * right and bottom to high before clamping.
     */
    private static void window(float low, float high) {
        Edge.LEFT.value = Edge.TOP.value = low;
        Edge.RIGHT.value = Edge.BOTTOM.value = high;
    }
}
