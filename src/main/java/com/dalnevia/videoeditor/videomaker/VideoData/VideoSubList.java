/*
 * Lists the videos of one category, named by the catname extra, in a two-column grid and opens
 * VideoPreviewActivity for a tapped item. With internet, it loads the category's children once
 * into videos and keeps a continuous listener on a comma-separated names string whose entries feed
 * the preview's user extra. Without internet it shows a retry screen that restarts this activity
 * with the same extras. onDestroy removes the names listener when it was registered.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoListAdapter2;

import app.data.AppUtils;

import app.util.StorageUriParser;

import app.video.listener.OnItemActionListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.Video;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoSubList extends AppCompatActivity {
    public Activity activity;
    public RecyclerView videoList;
    public VideoListAdapter2 adapter;
    public DatabaseReference capitalRef;
    public DatabaseReference namesRef;

    public List<Video> videos = new ArrayList<>();
    public ArrayList<String> names = new ArrayList<String>();
    // The listener on the names node, removed at destroy.
    public ValueEventListener namesListener;
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = this.activity = this;
        // Everything below, including namesRef, is set up only in the online branch; the offline
        // branch shows only the retry layout.
        if (StorageUriParser.hasInternet()) {
            setContentView(R.layout.activity_publishvideo);
            StorageUriParser.loadNativeAd(this, (FrameLayout) findViewById(R.id.llFrameLayoutAds), (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds));

            Bundle extras = getIntent().getExtras();

            StorageUriParser.showInterstitial(activity);

            namesRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.string)).child(getString(R.string.names));
            // Each change appends the split list three times to names without clearing it. For
            // "a,b" the list becomes a,b,a,b,a,b, and a second change appends six more entries. A
            // null value throws on toString().
            namesRef.addValueEventListener(new ValueEventListener() {
                {
                    VideoSubList.this.namesListener = this;
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    String str1=dataSnapshot.getValue().toString();
                    String[] elements = str1.split(",");
                    for(int i=0;i<elements.length;i++)
                    {
                        names.add(elements[i]);
                    }
                    for(int i=0;i<elements.length;i++)
                    {
                        names.add(elements[i]);
                    }
                    for(int i=0;i<elements.length;i++)
                    {
                        names.add(elements[i]);
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

            AppUtils.setupToolbar(activity, "Animato : " + extras.getString(this.getString(R.string.catname)));
            FirebaseApp.initializeApp(getApplicationContext());

            // Videos are read from capitalvideos/<catname>, so the catname extra is required here
            // and in the toolbar title.
            capitalRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.capitalvideos)).child(extras.getString(this.getString(R.string.catname)));

            this.adapter = new VideoListAdapter2(activity, this.videos);
            // pos follows the order of videos. The user extra is names[pos + 3] when that index
            // exists, otherwise "". With six names, pos 2 reads index 5, and pos 3 falls back to
            // "".
            this.adapter.listener = new OnItemActionListener() {
                @Override
                public void onItemClick(Object item, int pos) {
                    Video video = (Video) item;
                    Intent intent = new Intent(VideoSubList.this.activity, VideoPreviewActivity.class);
                    intent.putExtra(VideoSubList.this.getString(R.string.videourl), video.getVideo());
                    intent.putExtra(VideoSubList.this.getString(R.string.templateurl), video.getTemplate());
                    intent.putExtra(VideoSubList.this.getString(R.string.name), video.getName());
                    intent.putExtra(VideoSubList.this.getString(R.string.user), names.size() > pos + 3 ? names.get(pos + 3) : "");


                    intent.putExtra(VideoSubList.this.getString(R.string.mp3name), video.getMp3name());

                    intent.putExtra("photo",video.getImage());

                    VideoSubList.this.activity.startActivity(intent);
                }
            };

            this.videoList = findViewById(R.id.viewVideoList);
            // The grid has two spans, and 1 is StaggeredGridLayoutManager's vertical orientation.
            this.videoList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
            this.videoList.setAdapter(this.adapter);


            // This is a single read, in child order. Every child must have all five fields,
            // because a missing one makes getValue() null and toString() throws. The adapter is
            // notified after each added video.
            capitalRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    Iterator it = dataSnapshot.getChildren().iterator();
                    while (it.hasNext()) {


                        DataSnapshot dataSnapshot1 = (DataSnapshot) it.next();

                        String mp3=dataSnapshot1.child(getString(R.string.mp3name)).getValue().toString();
                        String name = dataSnapshot1.child(getString(R.string.name)).getValue().toString();
                        String image = dataSnapshot1.child(VideoSubList.this.getString(R.string.image)).getValue().toString();
                        String video = dataSnapshot1.child(VideoSubList.this.getString(R.string.video)).getValue().toString();
                        String template = dataSnapshot1.child(VideoSubList.this.getString(R.string.template)).getValue().toString();

                        VideoSubList.this.videos.add(new Video(0, name, image, video, template, "", false,"",mp3));

                        VideoSubList.this.adapter.notifyDataSetChanged();


                    }
                    // With no children, the nodata view is shown; a cancelled read shows it as
                    // well, and both paths dismiss the progress dialog.
                    if (VideoSubList.this.videos.size() == 0) {

                        VideoSubList.this.findViewById(R.id.nodata).setVisibility(View.VISIBLE);

                    }
                    AppUtils.dismissProgressDialog();
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                    VideoSubList.this.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    AppUtils.dismissProgressDialog();
                }
            });





        } else {
            setContentView(R.layout.layout_dialog_no_internet);
            ((TextView) findViewById(R.id.textView)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry relaunches this activity with the original extras and finishes the
                    // current one, so onCreate rechecks the connection.
                    VideoSubList.this.startActivity(new Intent(VideoSubList.this, VideoSubList.class).putExtras(getIntent()));
                    VideoSubList.this.finish();
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the offline branch, where no listener or namesRef was ever set.
        if (namesListener != null) namesRef.removeEventListener(namesListener);
    }
}
