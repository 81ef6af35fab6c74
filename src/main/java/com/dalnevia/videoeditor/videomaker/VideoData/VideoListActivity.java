/*
 * Lists every template of every category in a two-column grid and opens the preview screen for the
 * one tapped. The load makes two single reads in order: first the comma-separated names node, then
 * the capitalvideos tree, read only inside the first read's callback so the names are ready. Every
 * template under every category is added to one flat list, and each gets a name from the names
 * list in turn. The adapter is notified once after the whole tree has been walked.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoListAdapter;

import app.data.AppUtils;

import app.video.listener.OnItemActionListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Every template of every category under capitalvideos in one grid; a tap opens the preview with
 * the extras VideoSubList sends.
 */
public class VideoListActivity extends AppCompatActivity {
    public Activity activity;
    public RecyclerView videoList;
    public VideoListAdapter adapter;

    /**
     * Filled in place by the capitalvideos listener and only ever added to, so its size also
     * counts the templates read so far.
     */
    public List<Video> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        activity = this;
        AppUtils.setupToolbar(activity, "Templates");

        // The adapter is built before the views are found; its click listener is set right after,
        // before any item can be tapped.
        this.adapter = new VideoListAdapter(activity, this.videos);
        this.adapter.clickListener = new OnItemActionListener<Video>() {
            @Override
            public void onItemClick(Video video, int pos) {
                Intent intent = new Intent(VideoListActivity.this.activity, VideoPreviewActivity.class);
                intent.putExtra(VideoListActivity.this.getString(R.string.videourl), video.getVideo());
                intent.putExtra(VideoListActivity.this.getString(R.string.templateurl), video.getTemplate());
                intent.putExtra(VideoListActivity.this.getString(R.string.name), video.getName());
                // The user shown with a template is its name from the names node (see below).
                intent.putExtra(VideoListActivity.this.getString(R.string.user), video.getRef());
                intent.putExtra(VideoListActivity.this.getString(R.string.mp3name), video.getMp3name());
                // Unlike the other extras, this key is a literal string rather than a string
                // resource.
                intent.putExtra("photo", video.getImage());
                VideoListActivity.this.activity.startActivity(intent);
            }
        };

        this.videoList = findViewById(R.id.viewVideoList);
        // Two spans, vertical.
        this.videoList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        this.videoList.setAdapter(this.adapter);

        // The user names VideoSubList shows with its templates come from the comma separated
        // names node; they are read first and handed out in turn.
        FirebaseDatabase.getInstance().getReference().child(getString(R.string.string)).child(getString(R.string.names)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot namesSnapshot) {
                // String.valueOf turns a missing node's null into the text "null", so split then
                // gives that one word as the only name.
                final String[] names = String.valueOf(namesSnapshot.getValue()).split(",");
                // Nested here so the templates are read only after the names are known.
                FirebaseDatabase.getInstance().getReference().child(getString(R.string.capitalvideos)).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Each child of capitalvideos is a category; each of its children is a
                        // template, read as VideoSubList reads it.
                        for (DataSnapshot category : dataSnapshot.getChildren()) {
                            for (DataSnapshot template : category.getChildren()) {
                                // All five children are read with getValue().toString(), so each
                                // template must have every one of them, since a missing child's
                                // value is null.
                                String mp3 = template.child(getString(R.string.mp3name)).getValue().toString();
                                String name = template.child(getString(R.string.name)).getValue().toString();
                                String image = template.child(getString(R.string.image)).getValue().toString();
                                String video = template.child(getString(R.string.video)).getValue().toString();
                                String templateUrl = template.child(getString(R.string.template)).getValue().toString();
                                // The name index is videos.size() before the add, so it counts
                                // across all categories rather than restarting in each one. With
                                // three names, the fifth template has size 4, and 4 % 3 = 1 gives
                                // names[1]. The eighth constructor argument is what getRef()
                                // returns in the click handler.
                                VideoListActivity.this.videos.add(new Video(0, name, image, video, templateUrl, "", false, names[videos.size() % names.length], mp3));
                            }
                        }
                        // One full refresh after every category has been walked, rather than one
                        // per item.
                        VideoListActivity.this.adapter.notifyDataSetChanged();
                        // The empty notice is only ever shown, never hidden again, because the
                        // data is read just once.
                        if (VideoListActivity.this.videos.size() == 0) {
                            VideoListActivity.this.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                        }
                    }

                    // A failed read leaves the grid empty, and the empty notice stays hidden
                    // because this branch is never reached.
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
            }

            // If the names read fails, the templates are never requested.
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
