/*
 * Shows download progress on a progress bar and as a percentage label.
 */
package app.video.export.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import com.downloader.OnProgressListener;
import com.downloader.Progress;

public class PreviewProgressListener implements OnProgressListener {

    public final VideoPreviewActivity activity;
    public final TextView label;
    public final ProgressBar progressBar;

    public PreviewProgressListener(VideoPreviewActivity activity, TextView tvPer, ProgressBar progressBar) {
        this.activity = activity;
        this.label = tvPer;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgress(Progress progress) {
        // The multiplication comes before the division, in long arithmetic: 512 of 2048 bytes
        // gives 51200 / 2048 = 25. totalBytes must not be zero.
        int percent = (int) (progress.currentBytes * 100 / progress.totalBytes);
        progressBar.setProgress(percent);
        label.setText(percent + "%");
    }
}
