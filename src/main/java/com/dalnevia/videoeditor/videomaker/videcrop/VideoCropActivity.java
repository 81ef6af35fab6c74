package com.dalnevia.videoeditor.videomaker.videcrop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.player.ExoPlayer;

import app.crop.CropClickListener;
import app.crop.geometry.Edge;
import app.crop.geometry.EdgePair;
import app.data.AppUtils;
import app.util.StorageUriParser;

import java.io.File;
import java.util.Locale;

/**
 * Crops a video (the "videoPath" extra): Crop shows the crop window over the playing video, its
 * sides and corners are dragged (the window is kept in the Edge values), and Save writes the
 * cropped copy to the creations folder with FFmpeg.
 */
public class VideoCropActivity extends AppCompatActivity {

    public Activity activity;
    public String videoPath;
    public ExoPlayer videoPlayer;
    public View overlayView;
    public boolean toggledActive;
    public CropWindow cropToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_crop);
        activity = this;
        AppUtils.setupToolbar(activity, "Crop Video");
        videoPath = getIntent().getStringExtra(getString(R.string.videoPath));
        videoPlayer = findViewById(R.id.videoPlayer);
        overlayView = findViewById(R.id.overlay);
        cropToggle = new CropWindow(activity);
        ((FrameLayout) findViewById(R.id.cropFrame)).addView(cropToggle);
        // The window may cover only the picture, which the player sizes to the video.
        videoPlayer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Every layout pass resets the window to the whole picture, so a relayout drops
                // the user's crop. The values are the player's position in its parent, and
                // CropWindow draws in its own coordinates, so both need the same origin.
                cropToggle.setBounds(left, top, right, bottom);
            }
        });
        // The layout listener is added first, so the layout that sizes the player to the video
        // reaches the window.
        videoPlayer.setVideoUri(activity, Uri.fromFile(new File(videoPath)));
        findViewById(R.id.viewCropText).setOnClickListener(new CropClickListener(this));
        findViewById(R.id.viewSaveText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Crops every frame to the window, given to FFmpeg as fractions of the input size, and keeps
     * the audio as it is.
     */
    public void save() {
        // Edge values and bounds share one coordinate space; dividing by the bounds size turns the
        // window into fractions of the frame.
        Rect bounds = cropToggle.bounds;
        // Locale.US keeps the decimal point; a decimal comma would split the filter. Example:
        // bounds 0,0,1000,500 and window left 100, right 600, top 50, bottom 450 give
        // crop=iw*0.5000:ih*0.8000:iw*0.1000:ih*0.1000.
        String crop = String.format(Locale.US, "crop=iw*%.4f:ih*%.4f:iw*%.4f:ih*%.4f",
                (Edge.RIGHT.value - Edge.LEFT.value) / bounds.width(), (Edge.BOTTOM.value - Edge.TOP.value) / bounds.height(),
                (Edge.LEFT.value - bounds.left) / bounds.width(), (Edge.TOP.value - bounds.top) / bounds.height());
        // The millisecond timestamp makes each save a new file. The .mp4 ending in the base dir
        // lists it among the dashboard creations.
        final String outputPath = StorageUriParser.getBaseDir() + "/crop_" + System.currentTimeMillis() + ".mp4";
        // Audio is copied unchanged, while the video is re-encoded because of the filter. -y
        // overwrites a file of the same name without asking.
        final String[] command = {"-i", videoPath, "-vf", crop, "-c:a", "copy", "-y", outputPath};
        videoPlayer.pause();
        AppUtils.showProgressDialog(activity);
        // FFmpeg.execute blocks until it finishes, so it runs off the main thread and reports back
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int rc = FFmpeg.execute(command);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgressDialog();
                        // Only return code 0 counts as saved.
                        Toast.makeText(activity, rc == 0 ? "Saved in My Creation" : "Crop failed", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    /**
     * The crop window: drawn and draggable while active. A touch near a side moves that side, near
     * a corner both sides, elsewhere the whole window, always inside the picture's bounds.
     */
    public static class CropWindow extends View {

        /**
         * Both radii are in pixels; a side is in reach when the touch is closer than 48 px.
         */
        public static final float TOUCH_RADIUS = 48f;
        public static final float SNAP_RADIUS = 8f;
        // Free crop: Edge takes 1 as the aspect ratio of an unlocked window.
        public static final float FREE_RATIO = 1f;

        public final Rect bounds = new Rect();
        public final Paint paint = new Paint();
        public boolean active;
        public EdgePair pressed;
        public float lastX;
        public float lastY;

        public CropWindow(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);
        }

        public boolean isActive() {
            return active;
        }

        public void setActive(boolean active) {
            this.active = active;
            invalidate();
        }

        /**
         * Takes the picture's rectangle and opens the window over all of it.
         */
        public void setBounds(int left, int top, int right, int bottom) {
            // Edge values are static state on the enum constants and shared by every CropWindow,
            // so only one window can hold a crop at a time.
            bounds.set(left, top, right, bottom);
            Edge.LEFT.value = left;
            Edge.TOP.value = top;
            Edge.RIGHT.value = right;
            Edge.BOTTOM.value = bottom;
            invalidate();
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (active) {
                canvas.drawRect(Edge.LEFT.value, Edge.TOP.value, Edge.RIGHT.value, Edge.BOTTOM.value, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!active) {
                // Returning false while inactive lets touches reach the views below.
                return false;
            }
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // The horizontal and vertical edges are picked separately: both found means a
                // corner, none means the whole window moves.
                pressed = new EdgePair(near(Edge.LEFT, Edge.RIGHT, x), near(Edge.TOP, Edge.BOTTOM, y));
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (pressed.first == null && pressed.second == null) {
                    move(x - lastX, y - lastY);
                }
                if (pressed.first != null) {
                    pressed.first.clampEdge(x, y, bounds, SNAP_RADIUS, FREE_RATIO);
                }
                if (pressed.second != null) {
                    pressed.second.clampEdge(x, y, bounds, SNAP_RADIUS, FREE_RATIO);
                }
                invalidate();
            }
            // Updated after every event, so each move uses the distance since the previous event,
            // starting from the down position.
            lastX = x;
            lastY = y;
            // True claims the gesture, so the later MOVE events come here.
            return true;
        }

        /**
         * The one of two opposite edges within reach of the touch position, or null.
         */
        public Edge near(Edge low, Edge high, float position) {
            // The low edge is tested first. In a window narrower than 96 px both sides are in
            // reach, and left or top wins.
            if (Math.abs(position - low.value) < TOUCH_RADIUS) {
                return low;
            }
            if (Math.abs(position - high.value) < TOUCH_RADIUS) {
                return high;
            }
            return null;
        }

        /**
         * Shifts the whole window; a side pushed past the bounds is set back on them and takes
         * its opposite side along.
         */
        public void move(float dx, float dy) {
            Edge.LEFT.shift(dx);
            Edge.RIGHT.shift(dx);
            Edge.TOP.shift(dy);
            Edge.BOTTOM.shift(dy);
            // With a radius of 0 only a side at or past the bounds is corrected, and only one side
            // per axis, the one tested first.
            if (Edge.LEFT.isNearEdge(bounds, 0)) {
                Edge.RIGHT.shift(Edge.LEFT.snapToEdge(bounds));
            } else if (Edge.RIGHT.isNearEdge(bounds, 0)) {
                Edge.LEFT.shift(Edge.RIGHT.snapToEdge(bounds));
            }
            if (Edge.TOP.isNearEdge(bounds, 0)) {
                Edge.BOTTOM.shift(Edge.TOP.snapToEdge(bounds));
            } else if (Edge.BOTTOM.isNearEdge(bounds, 0)) {
                Edge.TOP.shift(Edge.BOTTOM.snapToEdge(bounds));
            }
        }
    }
}
