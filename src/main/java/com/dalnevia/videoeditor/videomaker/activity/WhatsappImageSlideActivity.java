/*
 * Shows a swipeable preview of the image paths passed in the "itemList" extra, opening at the
 * "pos" index. Share, send and download/delete buttons act on the page on screen.
 * updateButtonState runs on open and on each page change. It sets currentFile to the matching path
 * in the "Whatsapp Image" app folder and labels the third button Delete if that copy exists,
 * Download otherwise. onClick either copies the source image there with copyFile or deletes the
 * saved copy and closes the screen.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalnevia.videoeditor.videomaker.R;
import app.adapter.ImageSliderAdapter;
import app.data.AppUtils;
import ads.overlay.AdManager;

import app.util.StorageUriParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class WhatsappImageSlideActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public ViewPager pager;
    public ImageSliderAdapter adapter;
    public List<String> imagePaths = new ArrayList<>();
    public int position;

    public ImageView shareButton, whatsappButton, downloadButton;
    public TextView downloadText;

    public File currentFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whatsapp_image_slide);
        activity = this;

        AppUtils.setupToolbar(this, "Status Preview");
        AdManager.loadAds(this, "Fail");

        StorageUriParser.showInterstitial(this);

        // Without the extra, imagePaths stays the empty list and position stays 0. With it, the
        // list is read as a serializable ArrayList of file path strings.
        if (getIntent().getSerializableExtra("itemList") != null) {
            imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("itemList");
            position = getIntent().getIntExtra("pos", 0);
        }

        pager = (ViewPager) findViewById(R.id.viewPager);

        shareButton = (ImageView) findViewById(R.id.imgShare);
        whatsappButton = (ImageView) findViewById(R.id.imgWhatsapp);
        downloadButton = (ImageView) findViewById(R.id.imgDownload);
        downloadText = (TextView) findViewById(R.id.tvDownload);

        adapter = new ImageSliderAdapter(this, imagePaths);
        pager.setAdapter(adapter);
        // The opening page is set before the page listener is added, so the explicit
        // updateButtonState call below sets the first button state rather than onPageSelected.
        pager.setCurrentItem(position);

        adapter.notifyDataSetChanged();

        updateButtonState(position);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                updateButtonState(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        shareButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
    }

    /**
     * Copies src to dst through file channels, creating dst's parent folders and an empty dst
     * first. transferFrom starts at offset 0 and requests the whole source size. Both channels are
     * closed in finally even when the copy throws, and an IOException reaches the caller.
     */
    public void copyFile(File src, File dst) throws IOException {
        if (!dst.getParentFile().exists())
            dst.getParentFile().mkdirs();

        if (!dst.exists()) {
            dst.createNewFile();
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }
    }

    public void updateButtonState(int position) {
        // The saved copy's path is the app folder string joined directly to the source file name
        // from AppUtils.getFileName, so each source name maps to one saved file.
        currentFile = new File(AppUtils.createAppFolder("Whatsapp Image") + AppUtils.getFileName(imagePaths.get(position)));
        if (currentFile.exists()) {
            downloadButton.setImageResource(R.drawable.ic_delete_svg);
            downloadText.setText("Delete");
        } else {
            downloadButton.setImageResource(R.drawable.ic_save_svg);
            downloadText.setText("Download");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/*");
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The image is shared as a file URI of its source path, with AppUtils.shareText as
                // the accompanying text.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem()))));
                share.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                startActivity(Intent.createChooser(share, "Share with"));
                break;

            case R.id.imgWhatsapp:
                Intent sendToWhatsappIntent = new Intent(Intent.ACTION_SEND);
                sendToWhatsappIntent.setType("image/*");
                // Limiting the intent to this package makes startActivity throw
                // ActivityNotFoundException when that app is absent; the exception is caught and
                // shown as a toast.
                sendToWhatsappIntent.setPackage("com.whatsapp");
                sendToWhatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePaths.get(pager.getCurrentItem()))));
                sendToWhatsappIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.shareText);
                try {
                    startActivity(sendToWhatsappIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(getApplicationContext(), "Whatsapp not installed.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.imgDownload:
                // currentFile belongs to the page on screen because updateButtonState runs on
                // every page selection. Deleting the saved copy also closes this screen.
                if (currentFile.exists()) {
                    currentFile.delete();
                    finish();
                    Toast.makeText(activity, "Image deleted successfully.", Toast.LENGTH_SHORT).show();
                } else {
                    File src = new File(imagePaths.get(pager.getCurrentItem()));
                    File dst = new File(AppUtils.createAppFolder("Whatsapp Image") + AppUtils.getFileName(imagePaths.get(pager.getCurrentItem())));

                    // A failed copy is only printed. updateButtonState then recomputes the label
                    // from whether the destination file now exists.
                    try {
                        copyFile(src, dst);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    updateButtonState(pager.getCurrentItem());

                    Toast.makeText(activity, "Image saved successfully.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
