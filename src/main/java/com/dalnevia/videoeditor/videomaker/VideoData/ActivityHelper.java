package com.dalnevia.videoeditor.videomaker.VideoData;

/**
 * Leaves the editor: stops its preview players and animation and closes the screen.
 */
public class ActivityHelper {

    public static void release() {
        // Works on the editor held in VideoCreateActivity.current; both players stop before the
        // screen closes.
        VideoCreateActivity activity = VideoCreateActivity.current;
        activity.exoPlayer.stopPlayback();
        activity.giftVideoView.stopPlayback();
        activity.animationView.cancelAnimation();
        activity.finish();
    }
}
