/*
 * Builds the home screen's banner carousel, two category lists, tool tiles and creation row, and
 * sends taps to the other screens. Its lifetime bounds several resources: the update listener and
 * the carousel timer start in onCreate and are released in onDestroy. Categories are read once
 * from the database into a single list that both category adapters show. Creations are rebuilt
 * from the files in the storage base folder on every onResume. The particles load runs last, with
 * isLoading raised just before it starts.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoSubList;
import com.dalnevia.videoeditor.videomaker.model.Category;
import com.dalnevia.videoeditor.videomaker.model.Video;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.firebase.database.FirebaseDatabase;

import app.adapter.BannerSliderAdapter;
import app.adapter.CategoryAdapter;
import app.adapter.CreationAdapter;
import app.adapter.ExploreAdapter;
import app.adapter.PopularCategoryAdapter;
import app.callback.CarouselAdvanceTask;
import app.callback.CategoryLoadListener;
import app.callback.DashboardEventListener;
import app.callback.HandlerTimerTask;
import app.callback.InstallStateListener;
import app.data.AppUtils;
import app.data.BannerItem;
import app.data.HomeFeature;
import app.data.InstaRecord;
import app.data.ToolType;
import app.statussaver.ui.FeedbackSheet;
import app.util.StorageUriParser;
import app.video.listener.OnItemActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Home screen after the splash: the banner carousel, the categories read from the database, the
 * tools, the user's creations, and the ways to My Creation, Profile, Settings and the feedback
 * sheet.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    /**
     * Registered in onCreate and unregistered in onDestroy with the same listener object, so both
     * fields must live as long as the activity.
     */
    public AppUpdateManager appUpdateManager;
    public InstallStateUpdatedListener installStateUpdatedListener;
    /**
     * True while AppUtils.loadParticles reads its node; its listener sets it false.
     */
    public boolean isLoading;

    public ViewPager viewPager;
    /**
     * Public, starting at the first banner; this class never changes it.
     */
    public int pageIndex = 0;
    public ArrayList<BannerItem> banners = new ArrayList<>();
    /**
     * Cancelled in onDestroy. A cancelled java.util.Timer cannot schedule again, so each new
     * activity instance creates its own.
     */
    public Timer timer;

    /**
     * A single list backs both the vertical category list and the horizontal popular row.
     */
    public List<Category> categories = new ArrayList<>();
    public CategoryAdapter categoryAdapter;
    public PopularCategoryAdapter popularCategoryAdapter;

    public ArrayList<Video> creations = new ArrayList<>();
    public CreationAdapter creationAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        activity = this;
        setSupportActionBar(findViewById(R.id.toolbar));

        // In-app update: InstallStateListener reports the install progress and unregisters itself
        // once the update is installed.
        appUpdateManager = AppUpdateManagerFactory.create(this);
        installStateUpdatedListener = new InstallStateListener(this);
        appUpdateManager.registerListener(installStateUpdatedListener);

        // Banner carousel: the timer thread hands each step to the main-thread handler.
        banners.add(new BannerItem(R.drawable.ic_banner_status_saver, ToolType.STATUS_SAVER.label, null));
        banners.add(new BannerItem(R.drawable.ic_banner_insta_saver, ToolType.INSTA_SAVER.label, null));
        // The two saver banners carry no link; these two carry the link taken from a string
        // resource.
        banners.add(new BannerItem(R.drawable.ic_banner_cutme, ToolType.CUTME.label, getString(R.string.linkCutme)));
        banners.add(new BannerItem(R.drawable.ic_banner_rto, ToolType.RTO.label, getString(R.string.linkRto)));
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new BannerSliderAdapter(this, banners));
        timer = new Timer();
        // The first step comes 3000 ms after creation, then one every 3000 ms. The Timer runs on
        // its own thread, so each step is posted to a main-looper Handler before it can touch the
        // ViewPager.
        timer.schedule(new HandlerTimerTask(this, new Handler(Looper.getMainLooper()), new CarouselAdvanceTask(this, banners)), 3000, 3000);

        // Categories: both lists show the same categories, filled by CategoryLoadListener.
        categoryAdapter = new CategoryAdapter(this, categories);
        categoryAdapter.clickListener = new OnItemActionListener<Category>() {
            @Override
            public void onItemClick(Category category, int position) {
                Intent intent = new Intent(activity, VideoSubList.class);
                intent.putExtra(getString(R.string.catname), category.getName());
                startActivity(intent);
            }
        };
        popularCategoryAdapter = new PopularCategoryAdapter(this, categories);
        // CategoryLoadListener refreshes categoryAdapter only, so the popular row follows it.
        categoryAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                popularCategoryAdapter.notifyDataSetChanged();
            }
        });
        RecyclerView categoryList = findViewById(R.id.rvCategory);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.setAdapter(categoryAdapter);
        RecyclerView popularList = findViewById(R.id.rvPopularCategory);
        popularList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        popularList.setAdapter(popularCategoryAdapter);
        // A single-value read: categories added to the database later appear only when the screen
        // is created again.
        FirebaseDatabase.getInstance().getReference().child(getString(R.string.category)).addListenerForSingleValueEvent(new CategoryLoadListener(this));

        // Tools: the two savers open in the app, the other tiles open their link.
        ArrayList<InstaRecord> tools = new ArrayList<>();
        // The two saver tiles have a null link; each of the other four gets its link from a string
        // resource.
        tools.add(new InstaRecord(R.drawable.img_whatsapp, HomeFeature.STATUS_SAVER.label, null));
        tools.add(new InstaRecord(R.drawable.img_instagram, HomeFeature.INSTA_SAVER.label, null));
        tools.add(new InstaRecord(R.drawable.ic_explore_background_remover, HomeFeature.BACKGROUND_REMOVER.label, getString(R.string.linkBackgroundRemover)));
        tools.add(new InstaRecord(R.drawable.ic_explore_romoku, HomeFeature.ROMOKU.label, getString(R.string.linkRomoku)));
        tools.add(new InstaRecord(R.drawable.ic_explore_ringtone_maker, HomeFeature.RINGTONE_MAKER.label, getString(R.string.linkRingtoneMaker)));
        tools.add(new InstaRecord(R.drawable.ic_explore_more_app, HomeFeature.MORE_APP.label, getString(R.string.linkMoreApp)));
        RecyclerView toolList = findViewById(R.id.rvExplore);
        toolList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        toolList.setAdapter(new ExploreAdapter(this, tools));

        // Creations: filled in onResume.
        creationAdapter = new CreationAdapter(this, creations);
        RecyclerView creationList = findViewById(R.id.rvCreation);
        creationList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        creationList.setAdapter(creationAdapter);

        findViewById(R.id.tvMyCreation).setOnClickListener(this);
        findViewById(R.id.tvProfile).setOnClickListener(this);
        findViewById(R.id.tvSettings).setOnClickListener(this);
        findViewById(R.id.tvFeedback).setOnClickListener(this);

        // Raised before the read starts so that the listener's reset to false cannot be
        // overwritten afterwards.
        isLoading = true;
        AppUtils.loadParticles(this, getString(R.string.particles), new DashboardEventListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every return, so a video made meanwhile shows up.
        creations.clear();
        // The whole list is rebuilt on each call; clear() first keeps a file that has been seen
        // before from showing twice.
        String dir = StorageUriParser.getBaseDir();
        for (String name : new File(dir).list()) {
            // The suffix match is case-sensitive, so "clip.MP4" is skipped. Entries come in the
            // order File.list gives them, which is not sorted.
            if (name.endsWith(".mp4")) {
                // The file name is used as the title and the full path goes in the video slot. For
                // example, "a.mp4" in folder "/x" becomes "/x/a.mp4".
                creations.add(new Video(0, name, "", dir + "/" + name, "", "", false, "", ""));
            }
        }
        // Reports a full change because the list was rebuilt rather than edited.
        creationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // One handler serves all four text views, which were registered with this in onCreate; any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.tvMyCreation:
                startActivity(new Intent(activity, MyCreationActivity.class));
                break;
            case R.id.tvProfile:
                startActivity(new Intent(activity, ActivityUserProfile.class));
                break;
            case R.id.tvSettings:
                startActivity(new Intent(activity, SettingsActivity.class));
                break;
            case R.id.tvFeedback:
                // The sheet is shown through the support fragment manager under the tag
                // "FeedbackSheet".
                new FeedbackSheet().show(getSupportFragmentManager(), "FeedbackSheet");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops further carousel steps from being queued for a screen that is gone.
        timer.cancel();
        appUpdateManager.unregisterListener(installStateUpdatedListener);
    }
}
