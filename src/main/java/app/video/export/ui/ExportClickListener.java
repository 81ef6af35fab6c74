/*
 * On click, starts the export: cancels pending range-playback callbacks, stops the music preview,
 * closes the watermark dialog, shows a progress dialog and runs a new AudioMergeTask from the
 * activity.
 */
package app.video.export.ui;

import android.view.View;

import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import app.data.AppUtils;

public class ExportClickListener implements View.OnClickListener {

    public final VideoCreateFinalctivity activity;

    public ExportClickListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.handler.removeCallbacksAndMessages(null);
        activity.musicPlayer.stop();
        activity.watermarkDialog.dismiss();
        AppUtils.showProgressDialog(activity.activity);
        activity.new AudioMergeTask().execute();

    }
}
