/*
 * Plays one video on repeat and lets the user download or delete a local copy, share it, or send
 * it to WhatsApp. The copy sits in the app's "Whatsapp Video" folder under the source file's name.
 * updateDownloadButton checks whether that copy exists, and each click either uses it or first
 * renders it with FFmpeg, placing the watermark image at corners that alternate over time. The two
 * boolean flags record which button started a render. Apart from that, a static runnable drains a
 * shared task queue on a handler every 250 ms, so other threads can hand work to that loop.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;
import ads.overlay.AdManager;
import app.callback.FfmpegProgressCallback;
import com.arthenica.mobileffmpeg.FFmpeg;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import app.util.StorageUriParser;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WhatsappStatusPlayerActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public Intent whatsappIntent;

    /**
     * Starts true. Download sets it true again and Share and WhatsApp set it false, each before
     * any render begins.
     */
    public boolean watermarkPending = true;

    /**
     * Set to true by the Share path and false by the WhatsApp path, so a share render ends in the
     * chooser rather than in WhatsApp.
     */
    public boolean sharePending;

    public ImageView imgShare, imgWhatsapp, imgDownload;
    public String videoPath;
    public File file;
    public TextView tvSave;
    public VideoView videoPlayer;

    /**
     * Runs every queued Callable in arrival order, then posts itself again 250 ms later, so once
     * started it keeps polling for as long as the handler's looper runs. An exception from one
     * task is swallowed and the loop moves on to the next.
     */
    public static final Runnable r = new Runnable() {
        @Override
        public void run() {
            Callable c;
            // The queue is concurrent, so any thread may add tasks while this runs. poll returns
            // null once the queue is empty, which ends the pass, and a task added mid-pass is
            // still run in that pass.
            while ((c = pendingTasks.poll()) != null) {
                try {
                    c.call();
                } catch (Exception ignore) { }
            }
            handler.postDelayed(this, 250);
        }
    };
    public static final Queue<Callable> pendingTasks = new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status_player);
        activity = this;
        AppUtils.setupToolbar(WhatsappStatusPlayerActivity.this, "Video Status");
        // Requires a "videoPath" extra; with no extras at all, getExtras() returns null and this
        // line throws.
        videoPath = getIntent().getExtras().getString("videoPath");
        videoPlayer = (VideoView) findViewById(R.id.videoView);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        tvSave = (TextView) findViewById(R.id.tvDownload);

        videoPlayer.setVideoURI(Uri.parse(videoPath));
        videoPlayer.setRepeatMode(1);

        // Playback begins only once the player reports it is prepared.
        videoPlayer.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoPlayer.start();
            }
        });
        AdManager.loadAds(WhatsappStatusPlayerActivity.this, "Fail");
        StorageUriParser.ensureStorage(WhatsappStatusPlayerActivity.this);
        // Must run after imgDownload and tvSave are bound, and it sets file, which every click
        // path reads.
        updateDownloadButton();
        imgShare.setOnClickListener(this);
        imgWhatsapp.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        // Starts the queue-draining loop, after which r keeps posting itself.
        handler.postDelayed(r, 250);
    }

    public void updateDownloadButton() {
        // The path is built by plain string concatenation, so the folder string must end with a
        // separator for the name to land inside that folder.
        file = new File(AppUtils.createAppFolder("Whatsapp Video") + AppUtils.getFileName(videoPath));
        if (file.exists()) {
            imgDownload.setImageResource(R.drawable.ic_delete_svg);
            tvSave.setText("Delete");
        } else {
            imgDownload.setImageResource(R.drawable.ic_save_svg);
            tvSave.setText("Download");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Restarts playback each time the activity returns to the front, undoing the pause in
        // onPause.
        if (videoPlayer != null) {
            videoPlayer.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Registered again on every resume, so FFmpeg log output reaches a callback built with
            // this activity. A failure here is only printed to standard output.
            Config.enableLogCallback(new FfmpegProgressCallback(WhatsappStatusPlayerActivity.this));
        } catch (Exception e) {
            System.out.println("----=----" + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgDownload:
                // An existing copy turns this button into Delete, matching the label set in
                // updateDownloadButton, and the screen closes after deleting.
                if (file.exists()) {
                    file.delete();
                    finish();
                    Toast.makeText(activity, "Video deleted successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showProgressDialog(activity);
                    watermarkPending = true;
                            // Commas inside the overlay expressions are written as \, (the Java
                            // literal \\,) so the filter parser reads them as function arguments
                            // rather than filter separators. n is the frame index. At frame 100 of
                            // a 1080-wide video with a 200-wide watermark, mod(100,600) is 100,
                            // which is below 300, so x = 1080-200-43.2 = 836.8. At frame 450 the
                            // test fails and x = 43.2. Output goes straight to the path the
                            // buttons check.
                            FFmpeg.execute(new String[]{"-i", videoPath,
                                    "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png", // absolute path of the watermark image
                                    "-filter_complex",
                                    "overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':" + // right aligned for the first 300 of every 600 frames, left aligned for the rest
                                            "y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'", // bottom aligned for the first 300 of every 600 frames, top aligned for the rest
                                    "-preset", "ultrafast",
                                    file.getAbsolutePath()});
                }
                break;
            case R.id.imgShare:
                // Both flags are set before either branch, so they match this click even when no
                // render is needed.
                watermarkPending = false;
                sharePending = true;
                if (file.exists()) {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    share.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                    startActivity(Intent.createChooser(share, "Share with"));
                } else {
                    AppUtils.showProgressDialog(activity);
                            // Same render as Download. On this branch the method starts no share
                            // intent itself.
                            FFmpeg.execute(new String[]{"-i", videoPath,
                                    "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png", // absolute path of the watermark image
                                    "-filter_complex",
                                    "overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':" + // right aligned for the first 300 of every 600 frames, left aligned for the rest
                                            "y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'", // bottom aligned for the first 300 of every 600 frames, top aligned for the rest
                                    "-preset", "ultrafast",
                                    file.getAbsolutePath()});
                }
                break;
            case R.id.imgWhatsapp:
                watermarkPending = false;
                sharePending = false;
                if (file.exists()) {
                    whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("video/*");
                    // Restricting the intent to the WhatsApp package means no chooser appears. If
                    // no matching activity exists, startActivity throws ActivityNotFoundException,
                    // which is caught below.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                    try {
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(), "Whatsapp not installed.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    AppUtils.showProgressDialog(activity);
                    // Same render as the other two buttons; only the flags set above differ.
                    FFmpeg.execute(new String[]{"-i", videoPath,
                            "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png", // absolute path of the watermark image
                            "-filter_complex",
                            "overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':" + // right aligned for the first 300 of every 600 frames, left aligned for the rest
                                    "y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'", // bottom aligned for the first 300 of every 600 frames, top aligned for the rest
                            "-preset", "ultrafast",
                            file.getAbsolutePath()});
                }
                break;
        }
    }

}
