/*
 * Runs once the audio merge is done. It closes the progress dialog and points videoPath at the
 * merged mp3 in the base directory. It then replaces the activity's audioPlayer with a new looping
 * MediaPlayer on that file and registers a listener that restarts animationView.
 */
package app.video.export.ui;

import android.media.MediaPlayer;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import app.data.AppUtils;
import app.util.StorageUriParser;

import java.io.IOException;

public class AudioReloadTask implements Runnable {

    public final VideoCreateFinalctivity.AudioMergeTask task;

    public AudioReloadTask(VideoCreateFinalctivity.AudioMergeTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        AppUtils.dismissProgressDialog();
        task.outer.videoPath = StorageUriParser.getBaseDir() + task.outer.getString(R.string.finalmp3);
        // The old player is released before the new one is assigned, so any other reference to it
        // can no longer be used.
        task.outer.audioPlayer.release();
        task.outer.audioPlayer = new MediaPlayer();

        try {
            // prepare() runs synchronously and throws IOException when the file is missing or
            // unreadable; the exception is only printed, and the new player is left unprepared.
            task.outer.audioPlayer.setDataSource(task.outer.videoPath);
            task.outer.audioPlayer.setLooping(true);
            task.outer.audioPlayer.prepare();
            task.outer.audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    task.outer.animationView.cancelAnimation();
                    task.outer.animationView.playAnimation();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
