/*
 * Handles the end of a template download on the preview screen. On success it closes the dialog
 * and opens VideoCreateActivity with the template name, zip url, image id, data, mp3 name and
 * photo, then finishes the preview. On failure it closes the dialog and shows a toast.
 */
package app.video.export.ui;

import android.content.Intent;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateActivity;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;

import androidx.appcompat.app.AlertDialog;
import com.downloader.OnDownloadListener;
import com.downloader.Error;

public class PreviewListenerA implements OnDownloadListener {

    public final VideoPreviewActivity activity;
    public final AlertDialog dialog;

    public PreviewListenerA(VideoPreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDownloadComplete() {
        dialog.dismiss();
        // The editor gets the same extras as when the zip was already on disk.
        activity.startActivity(new Intent(activity, VideoCreateActivity.class)
                .putExtra(activity.getString(R.string.name), activity.videoName)
                .putExtra(activity.getString(R.string.zipurl), activity.templateUrl)
                .putExtra("png", activity.imageId)
                .putExtra(activity.getString(R.string.data), activity.imageData)
                .putExtra(activity.getString(R.string.mp3name), activity.getIntent().getStringExtra(activity.getString(R.string.mp3name)))
                .putExtra("photo", activity.extras.getString("photo")));
        // Finishing takes the preview screen off the back stack, so going back from the editor
        // skips it.
        activity.finish();
    }

    @Override
    public void onError(Error error) {
        dialog.dismiss();
        // Nothing is retried here; the user has to start the download again.
        Toast.makeText(activity, "Download failed, please try again", Toast.LENGTH_SHORT).show();
    }
}
