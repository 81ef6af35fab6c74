/*
 * Closes the watermark dialog and goes back to the normal preview. It restores audioPlayer to full
 * volume, stops the music preview and cancels pending range-stop callbacks. It restarts the
 * animation from the beginning by cancelling and then playing it.
 */
package app.video.export.ui;

import android.view.View;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

public class FinalCloseClickListener implements View.OnClickListener {

    public final VideoCreateFinalctivity activity;

    public FinalCloseClickListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.audioPlayer.setVolume(1.0f, 1.0f);
        activity.musicPlayer.stop();
        activity.handler.removeCallbacksAndMessages(null);
        activity.animationView.cancelAnimation();
        activity.animationView.playAnimation();
        activity.watermarkDialog.dismiss();

    }
}
