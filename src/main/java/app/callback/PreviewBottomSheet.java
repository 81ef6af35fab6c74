package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import d.n.a.a.n_2;

/**
 * Bottom sheet that gives the preview binder its activity.
 */
public class PreviewBottomSheet extends n_2 {

    public final InstaSaverActivity activity;

    public PreviewBottomSheet(InstaSaverActivity activity) {
        this.activity = activity;
    }
}
