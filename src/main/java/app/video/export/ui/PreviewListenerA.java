package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import c.b.k.f_2;
import d.j.b_2;

/**
 * Holds the preview activity and its dialog for a b_2 callback.
 */
public class PreviewListenerA implements b_2 {

    public final VideoPreviewActivity activity;
    public final f_2 dialog;

    public PreviewListenerA(VideoPreviewActivity activity, f_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

}
