package com.dalnevia.videoeditor.videomaker.newplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.dalnevia.videoeditor.videomaker.player.ExoPlayer;

/**
 * Plays the video of an "@" template, stored as the colour on the left half and the alpha mask on
 * the right half: the same plain player as ExoPlayer, showing the frame as it is stored. The
 * export merges the two halves with FFmpeg's alphamerge.
 */
public class GiftVideoView extends ExoPlayer {

    /**
     * The two-argument constructor lets the view be inflated from a layout; playback is all
     * inherited from ExoPlayer.
     */
    public GiftVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
