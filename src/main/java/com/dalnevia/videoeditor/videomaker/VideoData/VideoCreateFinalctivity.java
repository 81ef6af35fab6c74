/*
 * Previews a template video and exports it with FFmpeg: a Lottie animation drives playback, its
 * start starting a looping audio track and one of two video views, and its end pausing them.
 * Whether the "name" extra contains "@" selects an ExoPlayer (without it) or a GiftVideoView (with
 * it), and also picks which FFmpeg filter graph the export runs. The user can swap the soundtrack
 * through a file picker (request code 7), choosing a range for long files, and can add an "@name"
 * text watermark drawn into a PNG. Pressing Create waits until assetsLoaded is true; then
 * startExport stops playback (playState 3) and runs FFmpeg on a worker thread, while the static
 * instance lets updateProgress drive the progress bar. A static callable queue is drained on a
 * handler every 250 ms for callables that other code adds.
 */
package com.dalnevia.videoeditor.videomaker.VideoData;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.newplayer.GiftVideoView;
import com.dalnevia.videoeditor.videomaker.player.ExoPlayer;
import com.vincent.filepicker.activity.NormalFilePickActivity;
import com.vincent.filepicker.filter.entity.NormalFile;

import app.util.StorageUriParser;
import ads.overlay.AdManager;
import app.callback.FrameRecorderController;
import app.ads.BitmapCache;
import app.ads.PreviewDialog;
import app.video.export.ui.AudioReloadTask;
import app.video.export.ui.CompositionListener;
import app.video.export.ui.ExportClickListener;
import app.video.export.ui.FfmpegProgressHandler;
import app.video.export.ui.FinalCloseClickListener;
import app.video.export.ui.PlaybackRangeListener;
import app.video.export.ui.PlayOnPreparedListener;
import app.video.export.ui.TimeRangeTextUpdater;
import app.video.export.ui.TrimTask;
import app.video.export.ui.VideoLoadTask;
import app.video.export.ui.WatermarkClickListener;
import app.data.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are public so the listener and task objects constructed with this activity can reach the
 * playback and export state it holds.
 */
public class VideoCreateFinalctivity extends AppCompatActivity implements Drawable.Callback {
    public Activity activity;
    public String sourceName;
    public ExoPlayer exoPlayer;
    public GiftVideoView giftVideoView;
    public Bundle intentExtras;
    public LottieAnimationView animationView;
    public JSONObject jsonObject = null;
    public JSONArray jsonArray = null;
    /**
     * Replaced in onCreate by the map held by the BitmapCache singleton.
     */
    public HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    public ImageView playButton;
    /**
     * 0 at start, 1 once onPause has paused playback (onResume restarts media only in that case),
     * 3 once startExport has released the audio player.
     */
    public int playState = 0;
    /**
     * The Create handler keeps polling every 500 ms until this is true before it exports.
     */
    public boolean assetsLoaded = false;
    /**
     * Basis for the overlay sizes in the "@" export command; for example, 720 gives a 240x48
     * scaled overlay and a 312x53 scaled watermark.
     */
    public int videoWidth;
    public ImageView overlayImage;
    public ProgressBar exportProgress;
    public TextView exportProgressText;
    public AlertDialog exportDialog;
    public boolean exporting;
    /**
     * Holds an audio file path: the mp3 found in the project folder, or a picked track shorter
     * than 30 s. startExport reads its duration and maps its audio stream into the output.
     */
    public String videoPath;
    public FrameRecorderController dataLoader;
    public int frameHeight;
    public AlertDialog nameDialog;
    public EditText nameEditText;
    /**
     * Set just before each startExport call; only the "@" command reads it.
     */
    public String watermarkPath;
    public TextView addMusicText;
    public AlertDialog watermarkDialog;
    /**
     * A concurrent queue, so threads other than the draining one can add callables while it is
     * polled.
     */
    public static final Queue<Callable> CALL_QUEUE = new ConcurrentLinkedQueue();
    public static final Handler MAIN_HANDLER = new Handler();
    // Drains the queued callables on the main thread every 250 ms.
    public static final Runnable QUEUE_RUNNER = new Runnable() {
        @Override
        public void run() {
            Callable callable;
            // Loops until poll returns null, so callables added during the drain are run in the
            // same pass.
            do {
                callable = CALL_QUEUE.poll();
                if (callable != null) {
                    try {
                        // Exceptions are swallowed so one failing callable does not stop the rest
                        // of the queue or the rescheduling below.
                        callable.call();
                    } catch (Exception e) {

                    }
                }
            } while (callable != null);
            // Reposts itself, so once started the drain repeats every 250 ms.
            MAIN_HANDLER.postDelayed(this, 250);
        }
    };
    public MediaPlayer audioPlayer;
    public MediaPlayer musicPlayer = new MediaPlayer();
    /**
     * The 0 to 29 second window is the default range, matching the 29 the range dialog starts its
     * upper thumb at.
     */
    public int startSeconds = 0;
    public int endSeconds = 29;
    public String selectedAudioPath;
    /**
     * Whole seconds of the picked file; below 30 the file is used directly, otherwise the range
     * dialog opens.
     */
    public int audioDurationSeconds;
    public String audioTitle;
    /**
     * Upper bound on the export length: clipSeconds is the smaller of this and the audio length.
     */
    public int maxSeconds;
    /**
     * totalDuration is the denominator in updateProgress, parsed as a float, so it must be a
     * numeric string in the same units as the progress values.
     */
    public String totalDuration, outputPath;
    public Handler handler = new Handler();
    public int clipSeconds;

    /**
     * Closes the name dialog from its cancel button; only reachable once that dialog has been
     * created.
     */
    public void dismissDialog(View view) {
        if (nameDialog.isShowing()) {
            nameDialog.dismiss();
        }
    }

    /**
     * Set in onCreate; the static updateProgress reaches the progress bar and totalDuration
     * through it.
     */
    public static VideoCreateFinalctivity instance;


    /**
     * Stops all preview playback on the main thread, then builds and runs the FFmpeg command on a
     * new thread so the UI is not blocked while FFmpeg works.
     */
    public final void startExport() {
        audioPlayer.release();
        playState = 3; // released: onPause and onResume leave the player alone from now on
        if (!sourceName.contains("@")) {
            exoPlayer.pause();

        } else {
            giftVideoView.pause();
        }
        animationView.cancelAnimation();
        exportProgressText.setText("Crafting Video...0%");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the duration of the soundtrack at videoPath, not of the video, to bound
                // the output length.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(videoPath);
                int v2 = (Integer.parseInt(mediaMetadataRetriever.extractMetadata(9)));
                AppUtils.release(mediaMetadataRetriever);
                // Integer division: 18500 gives 18, so clipSeconds is 18 when maxSeconds is 30;
                // 45000 gives 45, capped to 30.
                if (v2 / 1000 < maxSeconds) {
                    clipSeconds = (v2 / 1000);
                } else {
                    clipSeconds = maxSeconds;
                }
                // All paths derive from the "name" string resource key in the intent extras; the
                // second input comes from a different lookup per source type.
                final String originalVideo = StorageUriParser.getInputPath(activity, intentExtras.getString(getString(R.string.name)));
                String secondVideo;

                if (!sourceName.contains("@")) {
                    secondVideo = StorageUriParser.getMediaPath(activity, intentExtras.getString(getString(R.string.name)));

                } else {
                    secondVideo = StorageUriParser.getAltMediaPath(activity, intentExtras.getString(getString(R.string.name)));
                }
                String video = StorageUriParser.getTempDir(activity);
                final String watermarkiamge = watermarkPath;
                // Equal to videoWidth / 3; the height is a fifth of that, and the offsets and
                // watermark size follow from it, for example 720 wide gives 240, 48, 58, 53 and
                // 312.
                int wwwidth = Integer.parseInt(String.valueOf(videoWidth / 3));
                int hhheiht = Integer.parseInt(String.valueOf(wwwidth / 5));
                int xvalue = hhheiht + 10;
                int yvalue = hhheiht + 5;
                int finalIvalue = (int) Float.parseFloat(String.valueOf((wwwidth) * 1.3));
                // A millisecond timestamp in the file name gives each export a new output file in
                // the base directory.
                outputPath = StorageUriParser.getBaseDir() + "/animato_" + System.currentTimeMillis() + ".mp4";

                if (!sourceName.contains("@")) {
                    // Inputs are 0 the original, 1 the second video, 2 the soundtrack and 3 the
                    // Watermark folder's watermark1.png; two resource strings sit after the first
                    // input as extra arguments. The graph overlays input 1 on input 0, drops the
                    // first 0.3 s, and overlays the watermark at the bottom-right for 300 frames,
                    // then the top-left for 300 frames, with 4% and 2% margins. Only the
                    // soundtrack's audio is mapped, and -t caps the length at clipSeconds.
                    String[] generalCommand = {"-i", originalVideo, getString(R.string.cpoyvideo), getString(R.string.lib), "-i", secondVideo, "-i", videoPath, "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png", "-filter_complex", "[0:v][1:v]overlay[base];[base]trim=start=0.3,setpts=PTS-STARTPTS[cut];[cut][3:v]overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'", "-map", "2:a", getString(R.string.codecc), getString(R.string.libr), "-crf", "18", "-preset", "ultrafast", "-t", String.valueOf(clipSeconds), "-y", outputPath};
                    // execute blocks this worker thread until FFmpeg finishes or FFmpeg.cancel is
                    // called.
                    FFmpeg.execute(generalCommand);
                } else {
                    // Inputs are 0 the original, 1 a side-by-side video, 2 the soundtrack, 3 the
                    // looped temp-directory input and 4 watermarkPath. Input 1's left half
                    // supplies colour and its right half becomes a grey mask via alphamerge; input
                    // 0 is scaled to that layer's size and the layer is overlaid on it. Input 3 is
                    // overlaid at 10,15 and the watermark at 14 and xvalue, then 0.3 s is trimmed.
                    String[] generalCommand1 = new String[]{"-i", originalVideo, "-i", secondVideo, "-i", videoPath, "-stream_loop", "-1", "-i", video, "-i", watermarkiamge, "-filter_complex", "[1]split[a][b];[a]crop=iw/2:ih:0:0[color];[b]crop=iw/2:ih:iw/2:0[tmp];[tmp]format=yuv420p,geq='lum(X,Y)',hue=s=0[mask];[color][mask]alphamerge[vTop];[0][vTop]scale2ref[ua][vTop];[ua][vTop]overlay[h];[3:v]scale=" + wwwidth + ":" + hhheiht + "[rt];[h][rt]overlay=10:15[t];[4:v]scale=" + finalIvalue + ":" + yvalue + "[kk];[t][kk]overlay=14:" + xvalue + "[r];[r]trim=start=0.3,setpts=PTS-STARTPTS", "-map", "2:a", getString(R.string.codecc), getString(R.string.libr), "-crf", "18", "-preset", "ultrafast", "-t", String.valueOf(clipSeconds), "-y", outputPath};
                    FFmpeg.execute(generalCommand1);
                }
            }
        }).start();


    }

    /**
     * Called with a numeric string; converts it to a percentage of totalDuration.
     */
    public static void updateProgress(final String progress) {
        Log.d("fffffffff", progress);
        // For example, progress "15000" with totalDuration "30000" gives 50.0, cast to 50 below.
        String percentage = String.valueOf((Float.parseFloat(progress) / Float.parseFloat(instance.totalDuration)) * 100.0f);
        // The bar exists only after the Create dialog has been built, hence the null check.
        if (instance.exportProgress != null)
            instance.exportProgress.setProgress((int) Float.parseFloat(percentage));
    }

    /**
     * Inner task: it starts a TrimTask thread for the selected audio and, after onPostExecute,
     * reloads the audio through AudioReloadTask.
     */
    public class AudioMergeTask extends AsyncTask<Void, Void, Void> {
        public final VideoCreateFinalctivity outer = VideoCreateFinalctivity.this;

        @Override
        public Void doInBackground(Void... voids) {
            // Target path for the trimmed audio, under the base directory with the finalmp3
            // resource name.
            final String audioPath = StorageUriParser.getBaseDir() +
                    getString(R.string.finalmp3);
            String start = String.valueOf(startSeconds);
            String end = String.valueOf(endSeconds);
            final String originalAudio = selectedAudioPath;
            // doInBackground returns once this thread is started; the trim itself runs on that
            // thread.
            new Thread(new TrimTask(this, audioPath)).start();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Posted 1 s after onPostExecute on a handler created on the thread that runs
            // onPostExecute.
            new Handler().postDelayed(new AudioReloadTask(this), 1000);

        }
    }

    /**
     * With these methods empty, invalidate and schedule requests from drawables using this
     * activity as their callback have no effect.
     */
    @Override
    public void invalidateDrawable(Drawable who) {

    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {

    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {

    }

    /**
     * Handles the music picker started with request code 7 by the add-music button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null result (for example after backing out of the picker) restarts the animation from
        // the start, which also restarts the paused media.
        if (data == null) {
            animationView.cancelAnimation();
            animationView.playAnimation();
        }
        if ((requestCode == 7) && (resultCode == RESULT_OK)) {
            if (data != null) {
                ArrayList<NormalFile> mList = data.getParcelableArrayListExtra("ResultPickFILE");
                selectedAudioPath = mList.get(0).getPath();
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(mList.get(0).getPath());
                // Whole seconds via integer division, for example 45800 gives 45.
                audioDurationSeconds = (Integer.parseInt(mediaMetadataRetriever.extractMetadata(9))) / 1000;
                AppUtils.release(mediaMetadataRetriever);
                audioTitle = mList.get(0).getName() + getString(R.string.mp3);
                // A 25 s track replaces the soundtrack outright; a 45 s track goes through the
                // range dialog instead.
                if (audioDurationSeconds < 30) {
                    audioPlayer.release();
                    audioPlayer = new MediaPlayer();
                    try {
                        // Pointing videoPath at the picked file makes the export map this track's
                        // audio.
                        videoPath = mList.get(0).getPath();
                        audioPlayer.setDataSource(mList.get(0).getPath());
                        audioPlayer.setLooping(true);
                        audioPlayer.prepare();
                        animationView.cancelAnimation();
                        animationView.playAnimation();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // For long tracks the old soundtrack is muted rather than released;
                    // musicPlayer plays the picked file instead.
                    audioPlayer.setVolume(0, 0);
                    musicPlayer.release();
                    musicPlayer = new MediaPlayer();
                    try {
                        musicPlayer.setDataSource(mList.get(0).getPath());
                        musicPlayer.setLooping(true);
                        musicPlayer.prepare();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                    // The listener is attached after the synchronous prepare has already returned.
                    musicPlayer.setOnPreparedListener(new PlayOnPreparedListener(this));
                    bottomSheetEditMusic();
                }
            }
        }
    }

    /**
     * Builds the range dialog for a long track: the seek bar spans the whole track, its listeners
     * update the time text and playback range, and Create or cancel act through listener classes.
     */
    private void bottomSheetEditMusic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_watermark, null);

        CrystalRangeSeekbar rangeSeekbar = (CrystalRangeSeekbar) view.findViewById(R.id.rangeSeekbar);
        TextView seekbartext = (TextView) view.findViewById(R.id.startpoint);
        TextView titleView = (TextView) view.findViewById(R.id.titles);
        Button createbutton = (Button) view.findViewById(R.id.create);
        Button cancleButton = (Button) view.findViewById(R.id.cancle);
        titleView.setText(audioTitle);
        createbutton.setOnClickListener(new ExportClickListener(this));
        cancleButton.setOnClickListener(new FinalCloseClickListener(this));
        rangeSeekbar.setMinValue(0f);
        rangeSeekbar.setMaxValue(audioDurationSeconds);
        // The upper thumb starts at 29 s, giving the same 0 to 29 window as the startSeconds and
        // endSeconds defaults.
        rangeSeekbar.setMaxStartValue(29f);
        rangeSeekbar.apply();
        rangeSeekbar.setOnRangeSeekbarChangeListener(new TimeRangeTextUpdater(this, seekbartext));
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new PlaybackRangeListener(this));
        builder.setView(view);

        watermarkDialog = builder.create();
        watermarkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Not cancelable, so only the dialog's own buttons close it.
        watermarkDialog.setCancelable(false);

        watermarkDialog.show();
    }

    /**
     * Cancels any running FFmpeg job and stops the soundtrack; super is not called, so back does
     * not close the screen here.
     */
    @Override
    public void onBackPressed() {
        FFmpeg.cancel();
        audioPlayer.stop();
    }

    /**
     * Setup: shows a preview dialog until the animation starts, wires the Create, name and music
     * buttons, picks the video view, prepares the soundtrack from the project folder, and starts
     * loading the Lottie composition.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_video_create_final);
        activity = this;
        giftVideoView = (GiftVideoView) findViewById(R.id.gift_video_view);
        intentExtras = getIntent().getExtras();
        sourceName = intentExtras.getString("name");
        // Runs FFmpeg once with -version; the return code is only logged at the end of onCreate.
        int rc = FFmpeg.execute(new String[]{"-version"});

        String photo = intentExtras.getString("photo");
        // Non-cancelable loading dialog, dismissed 600 ms after the animation first starts.
        StorageUriParser.progressDialog = new PreviewDialog(VideoCreateFinalctivity.this, R.style.MyProgressDialog, this, photo);
        StorageUriParser.progressDialog.setCancelable(false);
        StorageUriParser.progressDialog.show();
        overlayImage = (ImageView) findViewById(R.id.overlay);
        playButton = findViewById(R.id.play);
        // Starting the animation is what starts the audio and video, in onAnimationStart.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playButton.setVisibility(View.INVISIBLE);
                animationView.playAnimation();
            }
        });
        bitmapCache = BitmapCache.getInstance().getBitmaps();
        audioPlayer = new MediaPlayer();
        AdManager.loadAds(this, "Fail");
        StorageUriParser.ensureStorage(this);
        String header = "Edit Video";
        AppUtils.setupToolbar(activity, header);
        ((TextView) findViewById(R.id.viewExportText)).setText("Create");
        ((TextView) findViewById(R.id.viewExportText)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the progress dialog at once, then exports only after the polling below
                // sees assetsLoaded.
                exporting = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view1 = getLayoutInflater().inflate(R.layout.creating_dialog, null);

                exportProgress = (ProgressBar) view1.findViewById(R.id.viewDownloadProgress);
                exportProgressText = (TextView) view1.findViewById(R.id.viewDownloadProgressText);
                if (!assetsLoaded) {
                    exportProgressText.setText("Loading Assets..");
                }
                builder.setView(view1);
                exportDialog = builder.create();
                exportDialog.setCancelable(false);
                exportDialog.show();

                final Handler handler = new Handler();
                // Re-posts itself every 500 ms until assetsLoaded is true, then exports once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!assetsLoaded) {
                            handler.postDelayed(this, 500);
                        } else {
                            // With no name entered, the export gets the nullpng file from the
                            // watermark folder instead of a drawn name.
                            if (nameEditText == null || nameEditText.getText().toString().equals("")) {
                                watermarkPath = StorageUriParser.getWatermarkDir((Context) activity) + getString(R.string.nullpng);
                                startExport();
                            } else {
                                // Draws "@" plus the name in 25 px bold white text with a black
                                // shadow, baseline at y 30, on a 300x60 transparent bitmap.
                                Bitmap bitmap = Bitmap.createBitmap(300, 60, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bitmap);
                                Paint paint = new Paint();
                                paint.setColor(Color.WHITE);
                                paint.setTextSize(25);
                                paint.setFakeBoldText(true);
                                paint.setShadowLayer(1f, 0f, 0f, Color.BLACK);
                                canvas.drawText("@" + nameEditText.getText().toString(), 0, 30, paint);
                                // The PNG is written before watermarkPath is set and startExport
                                // is called; if writing fails, neither happens.
                                File filetwo = new File(StorageUriParser.getWatermarkDir((Context) activity) + getString(R.string.namepng));
                                try {
                                    FileOutputStream outPut = new FileOutputStream(filetwo);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outPut);
                                    outPut.close();
                                    watermarkPath = StorageUriParser.getWatermarkDir((Context) activity) + getString(R.string.namepng);
                                    startExport();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, 500);
            }
        });
        (findViewById(R.id.addnamelogotext)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                View view1 = getLayoutInflater().inflate(R.layout.namelogo_layout, null);
                nameEditText = view1.findViewById(R.id.editTextTextPersonName);
                // Pre-filled with two spaces, so unless the user clears it the Create step takes
                // the drawn-name branch.
                nameEditText.setText("  ");
                builder.setView(view1);
                nameDialog = builder.create();
                view1.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(v);
                    }
                });
                // The confirm view acts through WatermarkClickListener, which receives this
                // activity.
                view1.findViewById(R.id.textView2).setOnClickListener(new WatermarkClickListener(VideoCreateFinalctivity.this));
                nameDialog.setCancelable(false);
                nameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                nameDialog.show();
            }
        });
        addMusicText = (TextView) findViewById(R.id.viewAddMusicText);
        addMusicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pauses everything before opening the picker; the play button lets the user
                // restart afterwards.
                playButton.setVisibility(View.VISIBLE);
                audioPlayer.pause();
                if (!sourceName.contains("@")) {
                    exoPlayer.pause();

                } else {
                    giftVideoView.pause();
                }
                Intent intent2 = new Intent(activity, NormalFilePickActivity.class);
                intent2.putExtra("MaxNumber", 1);
                intent2.putExtra("Suffix",
                        new String[]{getString(R.string.mp3)});
                // Request code 7 matches the check in onActivityResult; the picker allows one file
                // filtered by the mp3 suffix resource.
                startActivityForResult(intent2, 7);

            }
        });

        activity = this;
        // Must be set before any export starts, since updateProgress dereferences it.
        instance = this;
        exoPlayer = (ExoPlayer) findViewById(R.id.exoPlayer);
        // Only the view matching the source type stays visible; the other is hidden.
        if (sourceName.contains("@")) {
            exoPlayer.setVisibility(View.GONE);
        } else {
            giftVideoView.setVisibility(View.GONE);
        }
        animationView = (LottieAnimationView) findViewById(R.id.animation);
        if (!sourceName.contains("@")) {
            exoPlayer.setLocalSource(intentExtras.getString(getString(R.string.data)));
        }
        animationView.setImageAssetsFolder(getString(R.string.images));


        LottieAnimationView lottieAnimationView = animationView;
        // Couples media to the animation: start plays the soundtrack and video, end pauses them
        // and shows the play button again.
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                playButton.setVisibility(View.INVISIBLE);
                // Shows the project's overlay PNG above the video when that file exists.
                File file3 = new File(StorageUriParser.getProjectDir(activity, intentExtras.getString(getString(R.string.name))) + getString(R.string.overlaypng));
                if (file3.exists()) {
                    Bitmap myBitmaps = BitmapFactory.decodeFile(file3.getAbsolutePath());
                    overlayImage.setImageBitmap(myBitmaps);
                }
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (StorageUriParser.progressDialog != null) {
                            StorageUriParser.progressDialog.dismiss();
                        }
                    }
                }, 600);
                // The video source is set again on every animation start, before play is called.
                if (!sourceName.contains("@")) {

                    exoPlayer.setVideoUri(activity, Uri.fromFile(new File(StorageUriParser.getMediaPath(activity, intentExtras.getString(getString(R.string.name))))));
                } else {
                    giftVideoView.setVideoUri(activity, Uri.fromFile(new File(StorageUriParser.getAltMediaPath(activity, intentExtras.getString(getString(R.string.name))))));
                }
                // The soundtrack restarts 500 ms in on every animation start.
                audioPlayer.seekTo(500);

                audioPlayer.start();
                if (!sourceName.contains("@")) {
                    exoPlayer.play();
                } else {
                    giftVideoView.play();
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                playButton.setVisibility(View.VISIBLE);
                audioPlayer.pause();
                if (!sourceName.contains("@")) {
                    exoPlayer.pause();

                } else {
                    giftVideoView.pause();


                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        };
        lottieAnimationView.addAnimatorListener(animatorListener);
        // Starts the queue drain chain for this activity.
        MAIN_HANDLER.postDelayed(QUEUE_RUNNER, 250);
        File playDir = new File(StorageUriParser.getProjectDir(activity, intentExtras.getString(getString(R.string.name))));
        File[] playFiles = playDir.listFiles();

        // Every project file ending in the mp3 suffix is tried; the first prepares the player, and
        // later ones hit the IllegalStateException branch.
        for (int i = 0; i < playFiles.length; i++) {

            File playFile = playFiles[i];
            if (playFile.getAbsolutePath().endsWith(getString(R.string.mp3))) {


                try {
                    videoPath = playFile.getAbsolutePath();
                    audioPlayer.setDataSource(playFile.getAbsolutePath());
                    audioPlayer.setLooping(true);
                    audioPlayer.prepare();

                } catch (IOException e1) {
                    e1.printStackTrace();
                } catch (IllegalStateException e1) { // a second mp3: the player is already prepared
                    e1.printStackTrace();
                }
            }
        }
        Context context = getApplicationContext();
        // Clears Lottie's composition cache, then parses the animation JSON from the extras;
        // CompositionListener receives the result.
        LottieCompositionFactory.clearCache(context);
        String animationJson = intentExtras.getString(getString(R.string.jsondata));
        LottieCompositionFactory.fromJsonString(animationJson, "").addListener(new CompositionListener(this));
        Handler handler = new Handler();
        // VideoLoadTask runs on the main thread 1 s after onCreate.
        handler.postDelayed(new VideoLoadTask(this), 1000);
        Log.d("trrrrrrrrr===", "----------------------" + (rc));


    }


    /**
     * Releases both players; each is set before use, since musicPlayer is created at construction
     * and audioPlayer in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
        musicPlayer.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Once export has started (state 3) the player is released instead of paused.
        if (playState == 3) {
            audioPlayer.release();
        } else {
            // Marks that playback was paused here, so onResume knows to restart it.
            playState = 1;
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }

            musicPlayer.pause();
            if (!sourceName.contains("@")) {
                exoPlayer.pause();
            } else {
                giftVideoView.pause();

            }
            animationView.pauseAnimation();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // Only a pause from onPause is resumed; the soundtrack restarts from 0, not from where it
        // stopped.
        if (playState == 1) {
            audioPlayer.seekTo(0);
            audioPlayer.start();
            musicPlayer.start();
            if (!sourceName.contains("@")) {
                exoPlayer.play();

            } else {
                giftVideoView.play();
            }
            animationView.playAnimation();
        }
        try {
            // Registered on each resume, so FFmpeg log output goes to a FfmpegProgressHandler
            // bound to this activity.
            Config.enableLogCallback(new FfmpegProgressHandler(VideoCreateFinalctivity.this));
        } catch (Exception e1) {
            System.out.println("----=----" + e1.getMessage());
        }
    }
}
