package com.dalnevia.videoeditor.videomaker.player;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays a template's overlay video behind the Lottie preview: a plain view over MediaPlayer.
 * pause() is VideoView's own.
 */
public class ExoPlayer extends VideoView {

    /**
     * The two-argument constructor is needed for inflation from a layout.
     */
    public ExoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens a video file by its path.
     */
    public void setLocalSource(String path) {
        setVideoPath(path);
    }

    /**
     * Opens the video and plays it from the start, so it begins together with the animation and
     * the music.
     */
    public void setVideoUri(Activity activity, Uri uri) {
        setVideoURI(uri);
        // VideoView holds a start() made before the file is prepared and plays once it is ready.
        start();
    }

    public void play() {
        // After pause() this continues from the paused position.
        start();
    }
}
