/*
 * Runs the photo-selection screen for a video template: it unpacks the template archive, previews
 * its Lottie animation alongside a video and looping music, and lets the user swap each template
 * image for a cropped photo. onCreate reads the intent extras, shows a progress dialog, wires the
 * views and the animation listener, then starts ExtractZipTask. That task unzips the archive off
 * the main thread. Its onPostExecute then reads the template JSON, splits the assets into
 * imageItems and blackImageItems, prepares the music and loads the animation. onActivityResult
 * runs pick (55), then crop (203), then stores each result in bitmapCache, which the export button
 * hands to VideoCreateFinalctivity. Whether videoName contains "@" decides throughout whether
 * giftVideoView or exoPlayer is used.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.ImageJsonData;
import com.dalnevia.videoeditor.videomaker.newplayer.GiftVideoView;
import com.dalnevia.videoeditor.videomaker.player.ExoPlayer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import app.util.StorageUriParser;
import app.adapter.PhotoAdapter;
import app.ads.AdConfigHolder;
import app.ads.BitmapCache;
import app.ads.PreviewDialog;
import app.video.export.ui.ImageFrameLoader;
import app.data.AppUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCreateActivity extends AppCompatActivity {
    /**
     * Points to the latest created instance: onCreate sets it, and onDestroy clears it only if it
     * still refers to this instance, so an older instance being destroyed cannot clear a newer
     * one.
     */
    public static VideoCreateActivity current;
    public Activity activity;
    public int imageHeight;
    public int imageWidth;
    /**
     * Assets whose type equals the black string resource; only element 0 is used when a crop
     * result arrives.
     */
    public ArrayList<ImageJsonData> blackImageItems;
    public LottieAnimationView animationView;
    /**
     * Assets of every other type, shown by PhotoAdapter; the adapter gets this same list object,
     * so each addition is followed by notifyDataSetChanged.
     */
    public ArrayList<ImageJsonData> imageItems;
    public RecyclerView imageList;
    public PhotoAdapter imageAdapter;
    /**
     * Index into imageItems that both result branches of onActivityResult read to find the asset
     * being replaced.
     */
    public int selectedIndex;
    public Animator.AnimatorListener animationListener;
    public ImageView overlayView;
    public ImageView playButton;
    public String jsonData;
    public JSONObject jsonRoot;
    public JSONArray assetsArray;
    public String videoName;
    /**
     * Stays 0 until the first onPause, then 1; onResume restarts playback only when it is 1, so
     * the resume that follows creation does nothing extra.
     */
    public int wasPaused;
    public ExoPlayer exoPlayer;
    public MediaPlayer musicPlayer;
    public GiftVideoView giftVideoView;
    /**
     * Maps each Lottie asset id to the bitmap that replaces it; the export button hands this map
     * on through BitmapCache.
     */
    public HashMap<String, Bitmap> bitmapCache;

    /**
     * jsonRoot and assetsArray stay null until ExtractZipTask.onPostExecute parses the template.
     */
    public VideoCreateActivity() {
        this.imageItems = new ArrayList();
        this.blackImageItems = new ArrayList();
        this.jsonRoot = null;
        this.assetsArray = null;
        this.wasPaused = 0;
    }

    /**
     * Draws the source through a colour matrix with saturation 0 onto a new ARGB_8888 bitmap of
     * the same size, so the original bitmap is left unchanged.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        final Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(bmpGrayscale);
        final Paint paint = new Paint();
        final ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        final ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        return bmpGrayscale;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker result: the crop ratio is the selected asset's size reduced by its greatest
        // common divisor, e.g. 1080x1920 has gcd 120 and gives 9:16.
        if (requestCode == 55 && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            int imageW = (int) Math.round(imageItems.get((int) this.selectedIndex).getWidth());
            this.imageWidth = imageW;
            this.imageHeight = (int) Math.round(imageItems.get((int) this.selectedIndex).getHeight());
            BigInteger g = BigInteger.valueOf((long) imageW).gcd(BigInteger.valueOf((long) this.imageHeight));
            CropImageOptions cropOptions = new CropImageOptions();
            int aspectX = this.imageWidth / g.intValue();
            cropOptions.aspectRatioX = aspectX;
            int aspectY = this.imageHeight / g.intValue();
            cropOptions.aspectRatioY = aspectY;
            boolean fixRatio = true;
            // With a fixed ratio, the crop box cannot leave the asset's proportions.
            cropOptions.fixAspectRatio = fixRatio;
            cropOptions.validate();

            cropOptions.validate();
            // Opens CropImageActivity directly with the source and options in a bundle; its answer
            // comes back here as request 203.
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);
        } else if (requestCode == 203 && resultCode == RESULT_OK) {
            // Crop result: stores the cropped file path on the selected item and refreshes the
            // list before building the bitmaps.
            ImageJsonData imgdt = imageItems.get(this.selectedIndex);
            String path = (data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null)
                    .getUri().getPath();
            imgdt.setImagePath(path);
            this.imageAdapter.notifyDataSetChanged();

            int image_postion = this.selectedIndex;

            String imagenamePath_src = imageItems.get(image_postion).getImagePath();

            // When the template has a black asset, a grayscale copy of the same photo, scaled to
            // the first black item's size, replaces that asset in the animation and the cache.
            if (this.blackImageItems.size() != 0) {
                Bitmap thumbnail = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                // Passing false to createScaledBitmap scales without filtering; the decode is
                // mutable because a canvas draws on the result.
                thumbnail = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagenamePath_src, options), blackImageItems.get(0).getWidth(), blackImageItems.get(0).getHeight(), false);

                Bitmap result = toGrayscale(thumbnail);

                Canvas canvas = new Canvas(result);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                float left = 0;
                float top = 0;
                float right = 3;
                float bottom = 3;
                // Paints a white 3x3 square in the top-left corner of the grayscale bitmap before
                // it is handed to the animation.
                canvas.drawRect(left, top, right, bottom, paint);

                animationView.updateBitmap(blackImageItems.get(0).getName(),
                        result);
                bitmapCache.put(blackImageItems.get(0).getName(), result);
            }

            Bitmap thumbnail = null;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inMutable = true;
            // Scales the cropped photo to the exact width and height the template gives for the
            // selected asset.
            thumbnail = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(imagenamePath_src, options), imageItems.get(image_postion).getWidth(), imageItems.get(image_postion).getHeight(), false);
            animationView.updateBitmap(imageItems.get(image_postion).getName(),
                    thumbnail);

            // This square is drawn after updateBitmap, on the same Bitmap object that was passed
            // to it.
            Canvas canvas = new Canvas(thumbnail);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            float left = 0;
            float top = 0;
            float right = 3;
            float bottom = 3;
            canvas.drawRect(left, top, right, bottom, paint);
            // Keyed by asset name, so choosing a new photo for the same asset overwrites the
            // earlier entry.
            bitmapCache.put(imageItems.get(image_postion).getName(), thumbnail);

            // Restarting the animation fires onAnimationStart, which restarts the video and the
            // music from the beginning.
            playButton.setVisibility(View.INVISIBLE);
            animationView.playAnimation();

        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            Exception exception = (data != null ? (CropImage.ActivityResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT") : null)
                    .getError();
            // A crop error only shows a message; the selected item keeps its previous path.
            Toast.makeText(this, "Crop failed, please try again", Toast.LENGTH_SHORT).show();
        }
        // When data is null, as a cancelled pick usually returns, the preview starts again; a 203
        // result also reaches here, so after a successful crop playAnimation runs a second time.
        if (data == null || requestCode == 203)
            animationView.playAnimation();
    }

    @Override
    public void onBackPressed() {

        ActivityHelper.release();

        // A stopped MediaPlayer must be prepared again before it can start.
        this.musicPlayer.stop();
    }

    /**
     * Extras captured in onCreate; the animation listener and ExtractZipTask later read the
     * template name from it.
     */
    public Bundle intentExtras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentExtras = getIntent().getExtras();
        videoName = intentExtras.getString("name");

        // The interstitial runs 1200 ms later; by then the activity field, assigned further down
        // in onCreate, is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                StorageUriParser.showInterstitial(activity);
            }
        }, 1200L);
        Log.d("dfdgf", String.valueOf(videoName.contains("@")));
        String imageUrl = intentExtras.getString("photo");
        // The dialog is kept in a static field so that the animation listener and ExtractZipTask
        // can dismiss it; it cannot be cancelled by the user.
        StorageUriParser.progressDialog = new PreviewDialog(this, R.style.MyProgressDialog, VideoCreateActivity.this, imageUrl);
        StorageUriParser.progressDialog.setCancelable(false);
        StorageUriParser.progressDialog.show();
        setContentView(R.layout.activtiy_video_create);

        this.activity = VideoCreateActivity.this;

        VideoCreateActivity.current = VideoCreateActivity.this;
        StorageUriParser.loadNativeAd(VideoCreateActivity.this, (FrameLayout) findViewById(R.id.llFrameLayoutAds), (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds));

        giftVideoView = findViewById(R.id.gift_video_view);

        this.overlayView = ((ImageView) findViewById(R.id.overlay));
        this.playButton = ((ImageView) findViewById(R.id.play));

        bitmapCache = new HashMap<>();

        this.musicPlayer = new MediaPlayer();

        AppUtils.setupToolbar(this.activity, "Select Photo");

        TextView viewExportText = findViewById(R.id.viewExportText);
        // Export: puts the Lottie drawable in the AdConfigHolder singleton, stops the music,
        // passes the chosen bitmaps and template data on, and closes this screen.
        viewExportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AdConfigHolder.instance == null) {

                    AdConfigHolder.instance = new AdConfigHolder();
                }
                AdConfigHolder.instance.drawable = (LottieDrawable) VideoCreateActivity.this.animationView.getDrawable();

                VideoCreateActivity.this.musicPlayer.stop();
                Bundle b = VideoCreateActivity.this.getIntent().getExtras();

                if (BitmapCache.getInstance() == null) {
                    throw null;
                } else {
                    if (BitmapCache.instance != null) {
                        BitmapCache.instance = null;
                    }

                    // Assigning shares this activity's map rather than a copy, so later writes to
                    // either reference reach the same bitmaps.
                    BitmapCache.getInstance().bitmaps = VideoCreateActivity.this.bitmapCache;

                    // jsondata comes from the template loaded here; every other extra is copied
                    // from the incoming intent under the same key.
                    VideoCreateActivity.this.startActivity(
                            new Intent(VideoCreateActivity.this.activity, VideoCreateFinalctivity.class).
                                    putExtra(VideoCreateActivity.this.getString(R.string.jsondata), VideoCreateActivity.this.jsonData).
                                    putExtra(VideoCreateActivity.this.getString(R.string.name), b.getString(VideoCreateActivity.this.getString(R.string.name))).
                                    putExtra(VideoCreateActivity.this.getString(R.string.zipurl), b.getString(VideoCreateActivity.this.getString(R.string.zipurl))).
                                    putExtra(VideoCreateActivity.this.getString(R.string.data), b.getString(VideoCreateActivity.this.getString(R.string.data))).
                                    putExtra(VideoCreateActivity.this.getString(R.string.mp3name), b.getString(VideoCreateActivity.this.getString(R.string.mp3name))).
                                    putExtra("photo", b.getString("photo")));
                    VideoCreateActivity.this.finish();
                }
            }
        });

        exoPlayer = findViewById(R.id.exoPlayer);

        // The same "@" test chooses the player in the play button, the animation listener, onPause
        // and onResume.
        if (videoName.contains("@")) {
            exoPlayer.setVisibility(View.GONE);
        } else {
            giftVideoView.setVisibility(View.GONE);
        }
        this.imageList = (RecyclerView) findViewById(R.id.rv_image_list);
        this.animationView = (LottieAnimationView) findViewById(R.id.animation);

        if (!videoName.contains("@")) {

            // Only the exoPlayer path takes the data extra as a local source here.
            this.exoPlayer.setLocalSource(intentExtras.getString(getString(R.string.data)));
        }

        // Lottie resolves the template's image assets inside this folder.
        this.animationView.setImageAssetsFolder(getString(R.string.images));

        this.imageAdapter = new PhotoAdapter(this, this.imageItems);
        // Orientation 0 is horizontal, and the list is not reversed.
        this.imageList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.imageList.setAdapter(this.imageAdapter);
        // The video starts at once and the animation 400 ms later; the button hides until
        // onAnimationEnd shows it again.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoCreateActivity.this.animationView.playAnimation();
                    }
                }, 400);
                if (!videoName.contains("@")) {

                    exoPlayer.play();

                } else giftVideoView.play();
                VideoCreateActivity.this.playButton.setVisibility(View.INVISIBLE);
            }
        });
        // This listener is attached in onPostExecute, just before the animation JSON is loaded.
        this.animationListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once a run ends, the music and video pause and the play button comes back.
                VideoCreateActivity.this.playButton.setVisibility(View.VISIBLE);
                musicPlayer.pause();

                if (!videoName.contains("@")) {
                    VideoCreateActivity.this.exoPlayer.pause();
                } else giftVideoView.pause();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The overlay image is optional; if the file isn't in the project directory, the
                // overlay view keeps what it had.
                File file = new File(StorageUriParser.getProjectDir(activity, intentExtras.getString(getString(R.string.name))) + getString(R.string.overlaypng));
                if (file.exists()) {
                    Bitmap overlayBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    VideoCreateActivity.this.overlayView.setImageBitmap(overlayBitmap);
                }
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dismisses the dialog 400 ms after each start; the null check covers the
                        // static field being cleared elsewhere.
                        if (StorageUriParser.progressDialog != null)
                            StorageUriParser.progressDialog.dismiss();
                    }
                }, 400);

                if (!videoName.contains("@")) {
                    // Each start sets the video source again from a per-template media path, so
                    // the video begins together with the animation.
                    VideoCreateActivity.this.exoPlayer.setVideoUri(activity, Uri.fromFile(new File(StorageUriParser.getMediaPath(activity, intentExtras.getString(getString(R.string.name))))));

                } else {
                    VideoCreateActivity.this.giftVideoView.setVideoUri(activity, Uri.fromFile(new File(StorageUriParser.getAltMediaPath(activity, intentExtras.getString(getString(R.string.name))))));

                }
                // Seeking to 0 before start keeps the music aligned with the start of each
                // animation run.
                VideoCreateActivity.this.musicPlayer.seekTo(0);
                VideoCreateActivity.this.musicPlayer.start();
            }
        };

        // The archive is unpacked in doInBackground; everything that depends on it runs in
        // onPostExecute on the main thread.
        new ExtractZipTask().execute(new Void[0]);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records that a pause happened, so the next onResume restarts the preview.
        this.wasPaused = 1;
        if (!videoName.contains("@")) {
            this.exoPlayer.pause();
        } else giftVideoView.pause();

        this.musicPlayer.pause();
        this.animationView.pauseAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the MediaPlayer; the player cannot be used after this.
        this.musicPlayer.release();
        if (VideoCreateActivity.current == this) VideoCreateActivity.current = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts music, animation and video together, with the music going back to 0 rather than
        // continuing.
        if (this.wasPaused == 1) {
            this.musicPlayer.seekTo(0);
            this.musicPlayer.start();
            this.animationView.playAnimation();
            if (!videoName.contains("@")) {
                this.exoPlayer.play();
            } else giftVideoView.play();
        }
    }

    /**
     * Unpacks the template archive in the background, then parses the template and sets up the
     * preview on the main thread.
     */
    public class ExtractZipTask extends AsyncTask<Void, Void, Void> {
        public final VideoCreateActivity outer = VideoCreateActivity.this;

        @Override
        public Void doInBackground(Void[] voidArr) {
            Bundle bundle = VideoCreateActivity.this.getIntent().getExtras();
            try {
                // The archive path is the storage path, a slash, the template name and the zip
                // suffix; a password is set only when the archive reports encryption.
                ZipFile zipArchive = new ZipFile(StorageUriParser.getStoragePath(activity) + '/' + bundle.getString(VideoCreateActivity.this.getString(R.string.name)) + VideoCreateActivity.this.getString(R.string.zips));
                if (zipArchive.isEncrypted()) {
                    zipArchive.setPassword(VideoCreateActivity.this.getString(R.string.ghosy) + bundle.getString(VideoCreateActivity.this.getString(R.string.ponge)));
                }
                String destDir = VideoCreateActivity.this.getFilesDir().getAbsolutePath() + VideoCreateActivity.this.getString(R.string.temp);
                String destPath = new File(destDir).getCanonicalPath();
                // Every entry's canonical path is checked before anything is extracted: an entry
                // such as "../x" resolves outside destPath and throws, so nothing is written.
                // Requiring destPath plus a separator also rejects a sibling directory whose name
                // merely starts with destPath's name.
                for (Object header : zipArchive.getFileHeaders()) {
                    String entryName = ((FileHeader) header).getFileName();
                    String entryPath = new File(destDir, entryName).getCanonicalPath();
                    if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                        throw new IOException("Zip entry outside target directory: " + entryName);
                    }
                }
                zipArchive.extractAll(destDir);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Starts as null so that a failed read is detected by the check below.
            VideoCreateActivity.this.jsonData = null;
            try {
                FileInputStream fis = new FileInputStream(StorageUriParser.getJsonPath(activity, intentExtras.getString(getString(R.string.name))));
                // The buffer is sized by available(), read with a single call and decoded as
                // UTF-8.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                VideoCreateActivity.this.jsonData = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            File file = new File(StorageUriParser.getJsonPath(activity, intentExtras.getString(getString(R.string.name))));
            // The JSON file is deleted after the read attempt, whether or not the read succeeded.
            file.delete();
            try {
                // If the file could not be read, jsonData is still null at this point and the
                // JSONObject constructor will fail.
                // The check below closes the screen with a message first.
                if (VideoCreateActivity.this.jsonData == null) {
                    StorageUriParser.progressDialog.dismiss();
                    Toast.makeText(VideoCreateActivity.this, "Template could not be opened, please try again", Toast.LENGTH_SHORT).show();
                    VideoCreateActivity.this.finish();
                    return;
                }
                VideoCreateActivity.this.jsonRoot = new JSONObject(VideoCreateActivity.this.jsonData);
                // The assets value is fetched as a string and parsed again as an array.
                VideoCreateActivity.this.assetsArray = new JSONArray(VideoCreateActivity.this.jsonRoot.getString(VideoCreateActivity.this.getString(R.string.assets)));
                // Each asset supplies w, h, id and p; an asset whose p equals the black string
                // goes to blackImageItems, and every other asset goes to the list the adapter
                // shows.
                for (int i = 0; i < VideoCreateActivity.this.assetsArray.length(); i++) {
                    JSONObject obj = new JSONObject(VideoCreateActivity.this.assetsArray.get(i).toString());
                    String width = obj.getString(VideoCreateActivity.this.getString(R.string.w));
                    String height = obj.getString(VideoCreateActivity.this.getString(R.string.h));
                    String name = obj.getString(VideoCreateActivity.this.getString(R.string.id));
                    String type = obj.getString(VideoCreateActivity.this.getString(R.string.p));
                    if (type.equals(VideoCreateActivity.this.getString(R.string.black))) {
                        VideoCreateActivity.this.blackImageItems.add(new ImageJsonData(name, Integer.parseInt(width), Integer.parseInt(height), null, type));
                    } else {
                        VideoCreateActivity.this.imageItems.add(new ImageJsonData(name, Integer.parseInt(width), Integer.parseInt(height), null, type));
                    }
                    VideoCreateActivity.this.imageAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Files are matched by the mp3 suffix string resource in the template's project
            // directory.
            File[] listFiles = new File(StorageUriParser.getProjectDir(activity, intentExtras.getString(getString(R.string.name)))).listFiles();
            // Every file ending in the mp3 suffix is handed to the same MediaPlayer. Only the
            // first call to setDataSource succeeds; any later one hits a player that is already
            // prepared, and that error is not an IOException, so it is caught on its own.
            for (int i2 = 0; i2 < listFiles.length; i2++) {
                if (listFiles[i2].getAbsolutePath().endsWith(VideoCreateActivity.this.getString(R.string.mp3))) {
                    try {
                        VideoCreateActivity.this.musicPlayer.setDataSource(listFiles[i2].getAbsolutePath());
                        VideoCreateActivity.this.musicPlayer.setLooping(true);
                        VideoCreateActivity.this.musicPlayer.prepare();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    } catch (IllegalStateException e2) {
                        e2.printStackTrace();
                    }
                }
            }
            // The listener is added before the JSON is loaded, so it is already in place when the
            // first animation starts.
            VideoCreateActivity.this.animationView.addAnimatorListener(VideoCreateActivity.this.animationListener);
            VideoCreateActivity.this.animationView.setAnimationFromJson(VideoCreateActivity.this.jsonData);

            Handler handler = new Handler();
            // ImageFrameLoader runs one second later on the main thread and receives this task.
            handler.postDelayed(new ImageFrameLoader(this), 1000);
        }
    }
}
