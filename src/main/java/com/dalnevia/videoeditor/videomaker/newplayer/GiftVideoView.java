package com.dalnevia.videoeditor.videomaker.newplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * Plays the video of an "@" template, stored as the colour on the left half and the alpha mask on
 * the right half: a plain view over MediaPlayer that shows the frame as it is stored. The export
 * merges the two halves with FFmpeg's alphamerge. pause() is VideoView's own.
 */
public class GiftVideoView extends VideoView {

    public GiftVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens the video and plays it from the start, so it begins together with the animation and
     * the music.
     */
    public void setVideoUri(Activity activity, Uri uri) {
        setVideoURI(uri);
        start();
    }

    public void play() {
        start();
    }
}
