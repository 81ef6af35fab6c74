/*
 * Handles a tap on a status video once the list has been refreshed, doing the same work as the
 * fragment's inline listener: it shows the progress dialog, stores the clip's duration and output
 * file on the fragment, then runs the FFmpeg watermark command whose log lines
 * FfmpegProgressCallback turns into progress and a share.
 */
package app.statussaver.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import app.data.AppUtils;
import app.data.OnItemClickListener;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;

public class VideoClickListener implements OnItemClickListener {
    public final StatusVideoFragment fragment;

    public VideoClickListener(StatusVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            AppUtils.showProgressDialog(fragment.getActivity());
            // position indexes the static videoPaths, so it must match the list the adapter was
            // built from.
            String video = StatusVideoFragment.videoPaths.get(position);
            MediaPlayer mp = MediaPlayer.create(fragment.getActivity(), Uri.parse(video));
            // FfmpegProgressCallback divides elapsed time by this duration to get its percentage.
            fragment.durationMs = mp.getDuration();
            mp.release();
            // Same output rule as the inline listener: the source file name inside the app's video
            // folder.
            fragment.outputFile = new File(AppUtils.createAppFolder("Whatsapp Video") + AppUtils.getFileName(video));
            // The same overlay command, reading the watermark image from the app's Watermark
            // folder.
            FFmpeg.execute(new String[]{"-i", StatusVideoFragment.videoPaths.get(position), "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png",
                    "-filter_complex",
                    "overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'",
                    "-preset", "ultrafast", fragment.outputFile.getAbsolutePath()});

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
