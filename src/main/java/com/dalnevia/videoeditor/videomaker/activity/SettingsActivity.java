/*
 * Settings screen whose five rows open the about, contact and privacy screens, share an invite
 * image, or open this app's store page. onCreate registers the activity as the click listener for
 * every row, and onClick dispatches on the view id, reusing the intent field in each case.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevia.videoeditor.videomaker.R;

import app.data.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class SettingsActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public Intent intent;
    public LinearLayout contactUsLayout, inviteFriendLayout, rateUsLayout, privacyPolicyLayout, aboutUsLayout;


    @Override
    public void onClick(View view) {
        // Ids that match no case fall to default and do nothing.
        switch (view.getId()) {
            case R.id.llAboutUs:
                intent = new Intent(activity, AboutUsActivity.class);
                startActivity(intent);
                return;
            case R.id.llContactUs:
                intent = new Intent(activity, ContactUsActivity.class);
                startActivity(intent);
                return;
            case R.id.llInviteFriend:
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_invite_friend_banner);
                // The image has a fixed name in the external cache dir, so each share overwrites
                // the previous file.
                File file = new File(getExternalCacheDir() + "/shareimage.jpg");
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // The image is written as JPEG at quality 100. If writing throws, the user
                    // gets a toast and no share is started, because the chooser would otherwise
                    // point at a missing or partial file.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "Unable to share now.", Toast.LENGTH_SHORT).show();
                    return;
                }

                new Intent();

                Uri uri = Uri.parse("file://" + file.getPath());
                Intent shareIntent = new Intent("android.intent.action.SEND");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                shareIntent.setFlags(268435456);
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                shareIntent.putExtra("android.intent.extra.TEXT", AppUtils.shareText);
                shareIntent.setType("image/jpg");
                startActivity(Intent.createChooser(shareIntent, "Share with"));
                return;
            case R.id.llPrivacyPolicy:
                intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("title", "Privacy Policy");
                // WebViewActivity receives the screen title and the privacy link from the
                // strPrivacyLink string resource.
                intent.putExtra("link", getResources().getString(R.string.strPrivacyLink));
                startActivity(intent);
                return;
            case R.id.llRateUs:
                intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder("market://details?id=").append(getPackageName()).toString()));
                if (intent.resolveActivity(getPackageManager()) == null) return; // no store app
                startActivity(intent);
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        activity = this;
        AppUtils.setupToolbar(this, "Settings");

        contactUsLayout = (LinearLayout) findViewById(R.id.llContactUs);
        inviteFriendLayout = (LinearLayout) findViewById(R.id.llInviteFriend);
        rateUsLayout = (LinearLayout) findViewById(R.id.llRateUs);
        privacyPolicyLayout = (LinearLayout) findViewById(R.id.llPrivacyPolicy);
        aboutUsLayout = (LinearLayout) findViewById(R.id.llAboutUs);
        // Every row sends its clicks to onClick, so each row's id must match one of its cases.
        contactUsLayout.setOnClickListener(this);
        inviteFriendLayout.setOnClickListener(this);
        rateUsLayout.setOnClickListener(this);
        privacyPolicyLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);

    }
}
