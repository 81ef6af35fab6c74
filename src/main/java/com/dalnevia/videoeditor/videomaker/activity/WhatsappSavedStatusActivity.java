package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;

import c.n.a.j_2;
import c.n.a.r;

import com.google.android.material.tabs.TabLayout;
import com.dalnevia.videoeditor.videomaker.R;
import app.data.AppUtils;
import ads.overlay.AdManager;
import app.statussaver.ui.WhatsappSavedImageFragment;
import app.statussaver.ui.WhatsappSavedVideoFragment;

import d.m.b.d.g0.h_2;

/**
 * Two-tab screen of saved WhatsApp images and videos; tab order must match the adapter's
 * positions.
 */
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

        h_2.f(this);

        AppUtils.setupToolbar(activity, "Saved Status");

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tablayout);

        TabLayout.Tab firstTab = tabLayout.c();
        firstTab.a("Saved Image");
        // The second argument marks a tab selected only when the tab list is still empty, so the
        // first tab starts selected.
        tabLayout.a(firstTab, tabLayout.a_5.isEmpty());

        TabLayout.Tab secondTab = tabLayout.c();
        secondTab.a("Saved Video");
        tabLayout.a(secondTab, tabLayout.a_5.isEmpty());

        // The page count comes from the tabs added above, so the adapter must be created after
        // them.
        viewPager.setAdapter(new SavedStatusPagerAdapter(g(), tabLayout.getTabCount()));
        viewPager.a(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

            @Override
            public void b(TabLayout.Tab tab) {
                // Tab position d matches the pager page index.
                viewPager.setCurrentItem(tab.d);
            }

            @Override
            public void a(TabLayout.Tab tab) {

            }

            @Override
            public void c(TabLayout.Tab tab) {

            }
        };
        // Register the listener only once
        if (!tabLayout.E.contains(tabSelectedListener)) {
            tabLayout.E.add(tabSelectedListener);
        }
    }

    public class SavedStatusPagerAdapter extends r {
        public int tabCount;

        public SavedStatusPagerAdapter(j_2 fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        /**
         * Position 0 is the image tab and 1 is the video tab; any other position returns null, so
         * the tab count must stay at 2.
         */
        @Override
        public Fragment a(int position) {
            switch (position) {
                case 0:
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
        public int a() {
            return tabCount;
        }
    }
}
