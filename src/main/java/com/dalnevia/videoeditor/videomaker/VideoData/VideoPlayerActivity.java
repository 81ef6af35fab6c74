package com.dalnevia.videoeditor.videomaker.VideoData;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.player.ExoPlayer;
import com.dalnevia.videoeditor.videomaker.utilities.uploadservice;
import com.dalnevia.videoeditor.videomaker.videcrop.VideoCropActivity;

import app.data.AppUtils;
import app.util.StorageUriParser;

import java.io.File;

/**
 * Plays a finished video (the "videoPath" extra). Crop opens the crop screen on it; Publish hands
 * it to the upload service with the template's name, zip URL and mp3 name when the export passed
 * them.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    public Activity activity;
    public String videoPath;
    public ExoPlayer videoPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        activity = this;
        AppUtils.setupToolbar(activity, "My Video");
        // The same path is played, passed on to Crop and uploaded.
        videoPath = getIntent().getStringExtra(getString(R.string.videoPath));
        videoPlayer = findViewById(R.id.videoPlayer);
        // setVideoUri already starts playback, so the first onResume only repeats start().
        videoPlayer.setVideoUri(activity, Uri.fromFile(new File(videoPath)));

        findViewById(R.id.viewCropText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, VideoCropActivity.class).putExtra(getString(R.string.videoPath), videoPath));
            }
        });
        findViewById(R.id.viewPublishText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
    }

    /**
     * Starts the upload service, which compresses the video, uploads it and writes the publish
     * entry. It reads the duration in whole seconds to turn FFmpeg's progress into a percentage.
     */
    public void publish() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The duration metadata is in milliseconds; integer division drops the fraction, so 65400
        // ms gives 65 seconds.
        int seconds = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        // The retriever is released before the service starts; only the seconds value is kept.
        AppUtils.release(retriever);
        startService(new Intent(activity, uploadservice.class)
                .putExtra("videopath", videoPath)
                .putExtra("duration", seconds)
                .putExtra("email", StorageUriParser.getPreferences().getString("email", ""))
                .putExtra("name", templateExtra(R.string.name))
                .putExtra("zipurl", templateExtra(R.string.zipurl))
                .putExtra("mp3name", templateExtra(R.string.mp3name)));
        Toast.makeText(activity, "Publishing your video", Toast.LENGTH_SHORT).show();
    }

    /**
     * A template extra the export passed, or "" for a video from My Creation: the profile reads
     * every field of the publish entry as text, and a null field would be left out of the entry.
     */
    public String templateExtra(int key) {
        String value = getIntent().getStringExtra(getString(key));
        return value == null ? "" : value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes playback that onPause stopped.
        videoPlayer.play();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.pause();
    }
}
