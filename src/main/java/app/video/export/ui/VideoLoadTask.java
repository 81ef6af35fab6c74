/*
 * Prepares frame recording for the export and starts it. It parses the template's assets from the
 * jsondata extra and gives each asset whose id is in bitmapCache its cached bitmap, then starts
 * the animation. It reads the duration and frame size from the source media and builds a
 * VideoEncoder writing to the input path. A FrameRecorderController gets a callback that sets
 * assetsLoaded, and recording starts on a new thread one second later.
 */
package app.video.export.ui;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import app.ads.AdConfigHolder;
import app.callback.FrameRecorderController;
import app.callback.LottieScaleHelper;
import app.callback.VideoEncoder;
import app.data.AppUtils;
import app.util.StorageUriParser;
import com.airbnb.lottie.LottieDrawable;
import kotlin.jvm.functions.Function0;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoLoadTask implements Runnable {

    public final VideoCreateFinalctivity activity;

    public VideoLoadTask(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            // A parse failure is only printed, and the loop below then reads whatever jsonArray
            // already holds.
            activity.jsonObject = new JSONObject(activity.intentExtras.getString(activity.getString(R.string.jsondata)));
            activity.jsonArray = new JSONArray(activity.jsonObject.getString(activity.getString(R.string.assets)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < activity.jsonArray.length(); i++) {
            try {
                String assets = activity.jsonArray.get(i).toString();
                JSONObject jsonObject1 = new JSONObject(assets);
                String id = jsonObject1.optString(activity.getString(R.string.id));
                // An asset without a cached bitmap keeps the image it already has.
                if (activity.bitmapCache.containsKey(id)) {
                    activity.animationView.updateBitmap(id, activity.bitmapCache.get(id));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        activity.animationView.playAnimation();

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // A source name that contains @ selects the alternate media path; the same marker later
        // halves the width.
        if (!activity.sourceName.contains("@")) {
            retriever.setDataSource(activity.activity, Uri.fromFile(new File(StorageUriParser.getMediaPath(activity.activity, activity.intentExtras.getString(activity.getString(R.string.name))))));
        } else {
            retriever.setDataSource(activity.activity, Uri.fromFile(new File(StorageUriParser.getAltMediaPath(activity.activity, activity.intentExtras.getString(activity.getString(R.string.name))))));
        }

        // The duration metadata is in milliseconds and is truncated to whole seconds, so 15480
        // becomes 15.
        activity.maxSeconds = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;

        activity.frameHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        activity.videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        AppUtils.release(retriever);
        Log.d("ddfdkslfjsdkj", activity.frameHeight / activity.videoWidth + "");

        String temp = StorageUriParser.getInputPath(activity.activity, activity.intentExtras.getString(activity.getString(R.string.namea)));
        File file = new File(temp);

        if (activity.sourceName.contains("@")) {
            // For @ sources only half the frame width is used, so 1440 becomes 720; frameHeight
            // stays as read.
            activity.videoWidth = activity.videoWidth / 2;
        }

        LottieDrawable instance = (LottieDrawable) activity.animationView.getDrawable();

        VideoEncoder recorder = new VideoEncoder("video/avc", 50000000, 5, 20, activity.videoWidth, activity.frameHeight, file);

        // AdConfigHolder.instance is created here if needed so its drawable can be read; the frame
        // tracker uses the same width as the encoder.
        if (AdConfigHolder.instance == null) {
            AdConfigHolder.instance = new AdConfigHolder();
        }
        LottieScaleHelper frameTracker = new LottieScaleHelper(activity.videoWidth, AdConfigHolder.instance.drawable);

        activity.dataLoader = new FrameRecorderController(recorder, frameTracker,
                new Function0<Object>() {
                    @Override
                    public Object invoke() {
                        // assetsLoaded is set only when the controller invokes this callback.
                        activity.assetsLoaded = true;
                        return null;
                    }
                });

        // recordFrames runs on its own thread so the calling thread is not blocked.
        Thread thread = new Thread() {
            @Override
            public void run() {
                activity.dataLoader.recordFrames();
            }
        };

        // new Handler() binds to the calling thread's Looper, so run() must be called on a thread
        // that has one; the recording thread starts 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                thread.start();
            }
        }, 1000);
    }
}
