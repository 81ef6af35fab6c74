/*
 * Hosts the status saver: an Images tab and a Videos tab backed by a ViewPager of fragments, plus
 * buttons that open WhatsApp and the saved-status screen. Tabs and pager stay in step both ways.
 * Swiping moves the tab indicator through TabLayoutOnPageChangeListener, and picking a tab moves
 * the pager. The status directories and refresh flag are static, so other classes can read them
 * without an instance.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;
import app.statussaver.ui.StatusVideoFragment;
import app.statussaver.ui.WhatsappImageFragment;

import app.util.StorageUriParser;

import java.io.File;

public class WhatsappStatusSaverActivity extends AppCompatActivity {

    public static boolean pendingRefresh = false;
    /**
     * Both paths are fixed when the class is first loaded, from the external storage root at that
     * moment.
     */
    public static final File whatsappStatusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses/");
    public static final File businessStatusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp Business/Media/.Statuses/");
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView whatsappButton, savedButton;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_status_saver);
        activity = this;
        AppUtils.setupToolbar(this, "Status Saver");
        StorageUriParser.loadNativeAd(this, (FrameLayout) findViewById(R.id.llFrameLayoutAds), (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds));
        // Saving a video overlays <app>/Watermark/watermark1.png, so a default one must exist.
        StorageUriParser.ensureStorage(this);
        whatsappButton = (ImageView) findViewById(R.id.imgWhatsapp);
        savedButton = (ImageView) findViewById(R.id.imgSaved);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        // Tabs are added in the adapter's position order, Images at 0 and Videos at 1, so
        // setCurrentItem(tab.getPosition()) lands on the matching fragment.
        TabLayout.Tab imageTab = tabLayout.newTab();
        imageTab.setText("Images");
        tabLayout.addTab(imageTab);
        TabLayout.Tab videoTab = tabLayout.newTab();
        videoTab.setText("Videos");
        tabLayout.addTab(videoTab);
        // The page count is taken from the tab count, which is 2 here.
        StatusPagerAdapter pagerAdapter = new StatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager packageManager = getPackageManager();
                Intent i = packageManager.getLaunchIntentForPackage("com.whatsapp");
                // no launch intent when WhatsApp is not installed
                if (i != null) {
                    startActivity(i);
                }
            }
        });
        savedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WhatsappSavedStatusActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * As a FragmentStatePagerAdapter it can destroy off-screen fragments and later rebuild them by
     * calling getItem again, so getItem has to return a fresh fragment each time.
     */
    public class StatusPagerAdapter extends FragmentStatePagerAdapter {
        public int tabCount;

        public StatusPagerAdapter(FragmentManager fm, int no_of_tabs) {
            super(fm);
            tabCount = no_of_tabs;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new WhatsappImageFragment();
                case 1:
                    return new StatusVideoFragment();
            }
            // Reached only for positions other than 0 and 1. With tabCount at 2 the pager never
            // asks for one, so tabCount must stay at 2 or below.
            return null;
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
