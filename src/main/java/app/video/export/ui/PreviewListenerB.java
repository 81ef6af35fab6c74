package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import c.b.k.f_2;
import d.j.e_2;

/**
 * Holds the preview activity and its dialog for an e_2 callback.
 */
public class PreviewListenerB implements e_2 {

    public final VideoPreviewActivity activity;
    public final f_2 dialog;

    public PreviewListenerB(VideoPreviewActivity activity, f_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
