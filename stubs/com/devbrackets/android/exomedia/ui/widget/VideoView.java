// Stand-in for ExoMedia's VideoView (not served here): a plain view over MediaPlayer.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    private int repeatMode;
    private OnPreparedListener preparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // REPEAT_MODE_ONE (1) and REPEAT_MODE_ALL (2) loop the one video.
                mediaPlayer.setLooping(repeatMode != 0);
                if (preparedListener != null) {
                    preparedListener.onPrepared();
                }
            }
        });
    }

    /**
     * Only stored; looping is set at the next prepare, unlike ExoMedia, which passes the mode to
     * the player at once.
     */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void pause(boolean transientFocusLoss) {
        pause();
    }

    public void release() {
        stopPlayback();
    }
}
