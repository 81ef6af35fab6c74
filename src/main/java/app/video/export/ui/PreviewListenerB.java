/*
 * Shows the given progress dialog each time a download starts or resumes; PreviewListenerA
 * dismisses its dialog when the download completes or fails.
 */
package app.video.export.ui;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import androidx.appcompat.app.AlertDialog;
import com.downloader.OnStartOrResumeListener;

public class PreviewListenerB implements OnStartOrResumeListener {

    public final VideoPreviewActivity activity;
    public final AlertDialog dialog;

    public PreviewListenerB(VideoPreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onStartOrResume() {
        dialog.show();
    }
}
