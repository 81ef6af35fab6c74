package app.video.export.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import d.j.d_2;

/**
 * Holds the preview activity plus the percentage label and progress bar it updates.
 */
public class PreviewProgressListener implements d_2 {

    public final VideoPreviewActivity activity;
    public final TextView label;
    public final ProgressBar progressBar;

    public PreviewProgressListener(VideoPreviewActivity activity, TextView tvPer, ProgressBar progressBar) {
        this.activity = activity;
        this.label = tvPer;
        this.progressBar = progressBar;
    }

}
