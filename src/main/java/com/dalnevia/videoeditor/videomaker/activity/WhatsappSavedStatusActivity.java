/*
 * Hosts two tabs, saved images and saved videos, over a ViewPager whose adapter creates
 * WhatsappSavedImageFragment for page 0 and WhatsappSavedVideoFragment for page 1. Swiping a page
 * updates the selected tab through TabLayoutOnPageChangeListener, and tapping a tab moves the
 * pager through the listener added in onCreate, so the two stay in step.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalnevia.videoeditor.videomaker.R;
import app.data.AppUtils;
import ads.overlay.AdManager;
import app.statussaver.ui.WhatsappSavedImageFragment;
import app.statussaver.ui.WhatsappSavedVideoFragment;

import app.util.StorageUriParser;

public class WhatsappSavedStatusActivity extends AppCompatActivity {
    public Activity activity;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_saved_status);

        activity = this;

        AdManager.loadAds(this, "Fail");

        StorageUriParser.showInterstitial(this);

        AppUtils.setupToolbar(activity, "Saved Status");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        TabLayout.Tab firstTab = tabLayout.newTab();
        firstTab.setText("Saved Image");
        // The second argument selects a tab only when it is the first one added, so "Saved Image"
        // starts selected. The same test on the second tab is false.
        tabLayout.addTab(firstTab, tabLayout.getTabCount() == 0);

        TabLayout.Tab secondTab = tabLayout.newTab();
        secondTab.setText("Saved Video");
        tabLayout.addTab(secondTab, tabLayout.getTabCount() == 0);

        // The tab count is read after both tabs are added and becomes the adapter's page count,
        // for example 2 pages for the two tabs added here.
        viewPager.setAdapter(new SavedStatusPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Forwards page swipes to the tab strip. The tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab position matches the pager page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        };
        // Register the listener only once
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * Builds pages by index. Positions other than 0 and 1 return null, so tabCount must not exceed
     * 2.
     */
    public class SavedStatusPagerAdapter extends FragmentStatePagerAdapter {
        public int tabCount;

        public SavedStatusPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // A new fragment instance is returned on each call, because
                    // FragmentStatePagerAdapter asks getItem for a page whenever it needs to
                    // create that page.
                    WhatsappSavedImageFragment tab1 = new WhatsappSavedImageFragment();
                    return tab1;


                case 1:
                    WhatsappSavedVideoFragment tab2 = new WhatsappSavedVideoFragment();
                    return tab2;


                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }
    }
}
