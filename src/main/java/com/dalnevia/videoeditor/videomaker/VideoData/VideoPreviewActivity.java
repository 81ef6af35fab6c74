/*
 * Shows a looping preview of one template video named in the launching intent, with view and
 * download counters kept in Firebase Realtime Database under Counts/Views/<name> and
 * Counts/Downloads/<name>. onCreate reads the extras and sets up the player and the database
 * references, and its listeners fill downloadCount, imageId and imageData. It also initializes
 * PRDownloader, which the create button later relies on. Pressing create bumps the download count,
 * then either opens VideoCreateActivity at once when the template zip is already on local storage,
 * or starts a download whose start, progress and completion callbacks go to the preview listener
 * classes. onDestroy detaches the two continuous listeners and releases the player.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ads.overlay.AdManager;

import app.data.AppUtils;

import com.downloader.PRDownloader;

import app.util.StorageUriParser;

import app.video.export.ui.PreviewListenerA;
import app.video.export.ui.PreviewListenerB;
import app.video.export.ui.PreviewProgressListener;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.ContactUsActivity;

import com.downloader.PRDownloaderConfig;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public class VideoPreviewActivity extends AppCompatActivity implements View.OnClickListener {
    public Activity activity;
    public VideoView videoView;
    public String videoName;
    public String videoUrl;
    public String templateUrl;
    public Bundle extras;
    public DatabaseReference query;
    public String imageId;
    public String imageData;
    public TextView downloadsText;
    public TextView viewsText;
    public ImageView shareButton;
    public ImageView reportButton;

    public DatabaseReference viewsRef;
    public DatabaseReference downloadsRef;

    public int downloadCount;
    // The two continuous listeners, removed at destroy.
    public ValueEventListener downloadsListener, templateListener;


    /**
     * Picks a suffix from the decimal exponent: floor(log10(n)) is the digit count minus one, and
     * dividing by 3 indexes the suffix table. For 1500, value is 3 and base is 1, giving "1.5k".
     * For 1234567, value is 6 and base is 2, giving "1.2M". Anything below 1000, including 0
     * (where log10 is -Infinity), takes the "#,##0" branch, so 999 stays "999".
     */
    public String formatCount(Number count) {
        char[] suffix = {' ', 'k', 'M', 'B', 'T', 'P', 'E'};
        long numValue = count.longValue();
        int value = (int) Math.floor(Math.log10(numValue));
        int base = value / 3;
        // The length check keeps the suffix index in range, and values under 1000 never reach the
        // table, so the leading space is not used by this branch.
        if (value >= 3 && base < suffix.length) {
            return new DecimalFormat("#0.0").format(numValue / Math.pow(10, base * 3)) + suffix[base];
        } else {
            return new DecimalFormat("#,##0").format(numValue);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the create button is handled here; the share and report buttons have their own
        // listeners set in onCreate.
        int id = v.getId();
        if (id == R.id.btnCreateVideo) {
            // The pause is wrapped in try so a player failure cannot stop the count update and the
            // navigation below.
            try {
                if (videoView.isPlaying()) {
                    videoView.pause(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // downloadCount mirrors the server value through the continuous downloads listener.
            // The count is written before the file check, so both the open and the download
            // branches are counted. The write also fires that listener again.
            downloadCount = downloadCount + 1;
            downloadsRef.setValue(String.valueOf(downloadCount));

            // check video file is already exist or not
            File file = new File(StorageUriParser.getStoragePath(this.activity) + "/" + this.videoName + this.getString(R.string.zips));
            if (file.exists()) {
                // imageId and imageData hold whatever the template listener last delivered;
                // mp3name is passed on from this activity's own intent.
                startActivity(new Intent(this.activity, VideoCreateActivity.class)
                        .putExtra(this.getString(R.string.name), this.videoName)
                        .putExtra(this.getString(R.string.zipurl), this.templateUrl)
                        .putExtra("png", imageId)
                        .putExtra(this.getString(R.string.data), imageData)
                        .putExtra(this.getString(R.string.mp3name), getIntent().getStringExtra(this.getString(R.string.mp3name)))

                        .putExtra("photo", extras.getString("photo"))

                );
                // Finishing removes the preview from the back stack, so returning from the create
                // screen skips it.
                finish();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View root = getLayoutInflater().inflate(R.layout.download_progress_dialog, null);
                ProgressBar progressBar = root.findViewById(R.id.viewDownloadProgress);
                TextView progressText = root.findViewById(R.id.viewDownloadProgressText);
                builder.setView(root);
                AlertDialog dialog = builder.create();
                // The dialog cannot be closed by back or an outside touch; the same dialog object
                // is handed to the start and completion listeners.
                dialog.setCancelable(false);
                PRDownloader.download(templateUrl, StorageUriParser.getStoragePath(activity), this.videoName + getString(R.string.zips)).build()
                        .setOnStartOrResumeListener(new PreviewListenerB(this, dialog))
                        .setOnProgressListener(new PreviewProgressListener(this, progressText, progressBar))
                        .start(new PreviewListenerA(this, dialog));
            }


        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // The local copy is what the anonymous listeners below capture; the field is what the
        // other methods use.
        Activity activity = this.activity = this;


        AdManager.loadAds(activity, "Fail");

        StorageUriParser.showInterstitial(activity);
        this.extras = getIntent().getExtras();

        downloadsText=findViewById(R.id.textdownloads);
        viewsText=findViewById(R.id.textviews);
        shareButton=findViewById(R.id.sharevideo);
        reportButton=findViewById(R.id.reportvideo);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPackageName();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT,AppUtils.shareText);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent gotoContactUs=new Intent(activity, ContactUsActivity.class);
                startActivity(gotoContactUs);
            }
        });

        // Both counters are keyed by the "name" extra, so every preview of the same template
        // shares one pair of counts.
        downloadsRef = FirebaseDatabase.getInstance().getReference().child("Counts").child("Downloads").child(extras.getString("name"));
        viewsRef = FirebaseDatabase.getInstance().getReference().child("Counts").child("Views").child(extras.getString("name"));
        // This is a single read, so views go up once per creation of the activity. The text shows
        // the stored value before the increment: a stored "41" displays 41 and writes "42". An
        // empty node displays and writes 1.
        viewsRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    viewsText.setText(formatCount(1));
                    viewsRef.setValue(String.valueOf(1));
                } else {
                    // Counts are stored as strings, so they are parsed back; a non-numeric value
                    // would throw NumberFormatException.
                    int viewsCount = Integer.parseInt(dataSnapshot.getValue().toString());
                    viewsCount = viewsCount + 1;
                    viewsText.setText(formatCount(Integer.parseInt(dataSnapshot.getValue().toString())));
                    viewsRef.setValue(String.valueOf(viewsCount));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

        // This listener stays attached and updates downloadCount and the text on every change,
        // including the writes made by onClick. The instance initializer saves it for removal in
        // onDestroy. When the node is empty it writes "1", and that write fires this listener
        // again, which then sets downloadCount from the stored 1.
        downloadsRef.addValueEventListener(new ValueEventListener() {
            {
                VideoPreviewActivity.this.downloadsListener = this;
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    downloadsText.setText(formatCount(1));
                    downloadsRef.setValue(String.valueOf(1));
                } else {
                    downloadCount = Integer.parseInt(dataSnapshot.getValue().toString());
                    downloadsText.setText(formatCount(Integer.parseInt(dataSnapshot.getValue().toString())));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });

        // permitAll lifts StrictMode's thread restrictions for this thread, so disk or network
        // work on the main thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);


        // This copies the id and data children on each change. A missing child makes getValue()
        // return null, and the toString() call then throws.
        query = FirebaseDatabase.getInstance().getReference().child(getString(R.string.imagecapital));
        query.addValueEventListener(new ValueEventListener() {
            {
                VideoPreviewActivity.this.templateListener = this;
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                imageId = dataSnapshot.child("id").getValue().toString();
                imageData = dataSnapshot.child(getString(R.string.data)).getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        // The title is the mp3name extra with underscores turned into spaces, followed by the user
        // extra. A missing mp3name extra throws on replaceAll; a missing user shows as "null".
        AppUtils.setupToolbar(this.activity, "" + getIntent().getStringExtra(this.getString(R.string.mp3name)).replaceAll("_", " ") + " ( By: " + getIntent().getStringExtra(this.getString(R.string.user)) + " )");

        // This must run before onClick can start a download.
        PRDownloader.initialize(this.getApplicationContext(), PRDownloaderConfig.newBuilder().build());

        this.videoView = findViewById(R.id.viewVideoPlayer);
        this.videoUrl = this.extras.getString(this.getString(R.string.videourl));
        this.videoName = this.extras.getString(this.getString(R.string.name));
        this.templateUrl = this.extras.getString(this.getString(R.string.templateurl));
        this.videoView.setVideoURI(Uri.parse(this.videoUrl));
        this.videoView.setRepeatMode(1);
        // Once the media is ready, playback starts and is paused again 1000 ms later, so only the
        // opening second plays.
        this.videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                VideoPreviewActivity.this.videoView.start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoPreviewActivity.this.videoView.pause(false);
                    }
                }, 1000);
            }
        });
        findViewById(R.id.btnCreateVideo).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback restarts whenever the screen comes back to the foreground, and onPause stops it
        // again.
        if (!this.videoView.isPlaying()) {
            this.videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.videoView.isPlaying()) {
            this.videoView.pause(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The views listener was a single-value read, so only the two continuous listeners saved
        // by the instance initializers need removing.
        downloadsRef.removeEventListener(downloadsListener);
        query.removeEventListener(templateListener);
        this.videoView.release();
    }
}
