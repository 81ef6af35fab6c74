/*
 * When a player finishes preparing, starts the activity's musicPlayer; the player passed to the
 * callback is not used.
 */
package app.video.export.ui;

import android.media.MediaPlayer;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

public class PlayOnPreparedListener implements MediaPlayer.OnPreparedListener {

    public final VideoCreateFinalctivity activity;

    public PlayOnPreparedListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

        activity.musicPlayer.start();

    }
}
