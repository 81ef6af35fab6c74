/*
 * Shows the videos found in the app's base directory in a two-column grid and opens a tapped one
 * in the player. onCreate reads the directory once through VideoFileFilter, wraps each name in a
 * Video that carries its full path, and adds it to the list shared with VideoListAdapter2. The
 * click listener reads the path back from that list by position.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPlayerActivity;
import com.dalnevia.videoeditor.videomaker.model.Video;

import app.adapter.VideoListAdapter2;
import app.video.listener.OnItemActionListener;
import app.callback.VideoFileFilter;
import app.data.AppUtils;

import app.util.StorageUriParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class  MyCreationActivity extends AppCompatActivity {
    public Activity activity;
    public List<Video> videos = new ArrayList<>();
    public VideoListAdapter2 videoAdapter;
    public RecyclerView videoList;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_my_creation);
        activity = this;
       

        AppUtils.setupToolbar(this, "My Creation");

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.llFrameLayoutAds);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds);
        StorageUriParser.loadNativeAd(this, frameLayout, shimmerFrameLayout);

        videoList = (RecyclerView) findViewById(R.id.videolists);

        videoAdapter = new VideoListAdapter2(this, this.videos);
        // The path sent as "videoPath" comes from videos at the tapped position. finish() closes
        // this screen, so Back from the player does not return here.
        this.videoAdapter.listener = new OnItemActionListener() {
            @Override
            public void onItemClick(Object item, int i) {
                Video video = (Video) item;
                Intent intent = new Intent(MyCreationActivity.this, VideoPlayerActivity.class);
                intent.putExtra("videoPath", videos.get(i).getVideo());
                startActivity(intent);
                finish();
            }
        };
        // Two spans, and 1 is StaggeredGridLayoutManager.VERTICAL.
        videoList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        videoList.setAdapter(videoAdapter);

        // The directory is read only here, so files added later appear only when the activity is
        // created again. Each path is the base directory, then "/", then the name, so "clip.mp4"
        // becomes the base path followed by "/clip.mp4". The adapter is notified after every add.
        for (String name : new File(StorageUriParser.getBaseDir()).list(new VideoFileFilter(this))) {
            this.videos.add(new Video(0, name, "", StorageUriParser.getBaseDir() + "/" + name, "", "", false, "", ""));
            this.videoAdapter.notifyDataSetChanged();
        }
    }
}
