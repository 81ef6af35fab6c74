package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import d.b.a.f_2;
import d.b.a.k_2;

/**
 * Installs a loaded composition on the animation view and keeps its b() value as a string.
 */
public class CompositionListener implements k_2 {

    public final VideoCreateFinalctivity activity;

    public CompositionListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object obj) {
        f_2 tmpComposition = (f_2) obj;
        activity.animationView.setComposition(tmpComposition);
        activity.totalDuration = String.valueOf(tmpComposition.b());
    }

}
