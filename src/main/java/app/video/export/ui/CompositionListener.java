package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

/**
 * Installs a loaded composition on the animation view and keeps its frame count as a string.
 */
public class CompositionListener implements LottieListener<LottieComposition> {

    public final VideoCreateFinalctivity activity;

    public CompositionListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(LottieComposition tmpComposition) {
        activity.animationView.setComposition(tmpComposition);
        activity.totalDuration = String.valueOf(tmpComposition.getDurationFrames());
    }

}
