/*
 * When the range seek bar is released, plays the chosen slice of the music. It stores the bounds
 * in startSeconds and endSeconds, seeks to the start, starts playback if it was stopped, and
 * schedules a pause after the length of the slice.
 */
package app.video.export.ui;

import android.os.Handler;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

public class PlaybackRangeListener implements OnRangeSeekbarFinalValueListener {

    public final VideoCreateFinalctivity activity;

    public PlaybackRangeListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    public void finalValue(Number lowerValue, Number upperValue) {
        activity.startSeconds = lowerValue.intValue();
        activity.endSeconds = upperValue.intValue();

        int duration = upperValue.intValue() - lowerValue.intValue();

        // Bounds are in seconds and seekTo takes milliseconds: a range of 10 to 25 seeks to 10000
        // and pauses 15000 ms later.
        activity.musicPlayer.seekTo(lowerValue.intValue() * 1000);

        if (!activity.musicPlayer.isPlaying()) {
            activity.musicPlayer.start();
        }

        // Stop playback after the duration
        activity.handler.removeCallbacksAndMessages(null);
        // The pending pause from an earlier release is removed first, so only the newest range
        // stops playback.
        activity.handler = new Handler();
        activity.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.musicPlayer.isPlaying()) {
                    activity.musicPlayer.pause();
                }
            }
        }, duration * 1000);
    }
}
