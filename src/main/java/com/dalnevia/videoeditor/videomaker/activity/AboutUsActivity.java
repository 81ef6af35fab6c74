/*
 * Shows the about screen with an "About Us" toolbar and fills the version text view with the
 * installed app's version name, prefixed with "v".
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.data.AppUtils;

import com.dalnevia.videoeditor.videomaker.R;

public class AboutUsActivity extends AppCompatActivity {

    public Activity activity;
    public TextView versionText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        activity = this;
       AppUtils.setupToolbar(this, "About Us");
        versionText = findViewById(R.id.tvVersion);
        try {
            // Reads this app's own package info (flags 0), so a version name V is shown as "vV";
            // if the lookup throws, the text keeps its layout value and only a stack trace is
            // printed.
            String version = activity.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            versionText.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
