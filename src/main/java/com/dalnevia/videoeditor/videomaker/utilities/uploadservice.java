/*
 * Handles intents one at a time on an IntentService worker thread, and the service stops itself
 * when its queue empties. onHandleIntent re-encodes the input with libx265 at CRF 32 into a
 * sibling file ending in u.mp4, and it keeps a static queue of Callables drained every 250 ms on a
 * Handler. uploadVideo reads that same derived path and passes the publish details in an a object
 * to UploadCompleteListener. One ongoing notification, id 500, shows progress and is removed when
 * the service is destroyed or its task is removed.
 */
package com.dalnevia.videoeditor.videomaker.utilities;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.dalnevia.videoeditor.videomaker.R;

import app.ads.FfmpegOutputHandler;
import app.ads.UploadCompleteListener;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.StorageReference;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

// this service compresses a video with FFmpeg and uploads its thumbnail to firebase storage.
public class uploadservice extends IntentService  {

    /**
     * Static; holds the most recent intent handled, and each onHandleIntent call overwrites it.
     */
    public static Intent currentIntent;

    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Read from the duration extra; it is 0 when the extra is absent.
     */
    public static int videoDuration;

    /**
     * Tasks can be added from any thread without locking, and queueRunner runs them on the
     * handler's thread.
     */
    public static final Queue<Callable> taskQueue =
            new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler();
    public static final Runnable queueRunner = new Runnable() {
        @Override
        public void run() {

            Callable event;
            // Drains every queued task in one pass; an exception from a task is swallowed, so the
            // remaining tasks still run.
            do {
                event = taskQueue.poll();
                if (event != null) try {
                    event.call();
                } catch (final Exception e) {
                }
            } while (event != null);
            // Reschedules itself, so once started the runner keeps polling every 250 ms until its
            // callbacks are removed.
            handler.postDelayed(this, 250);
        }
    };

    
    /**
     * progress is measured against a fixed maximum of 100, e.g. 40 draws the bar 40 percent full,
     * and a null firstStage throws when unboxed. The first call builds the notification and posts
     * it; later calls only update its text and progress.
     */
    public void showProgressNotification(int progress, Boolean firstStage) {
        if (notificationBuilder == null) {

            String name = this.getString(R.string.app_name);
            if (isOreoOrLater()) {
                // The channel id is the app name string, and a channel with that same id is
                // created further down, before anything is posted.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, name);
                notificationBuilder.setSmallIcon(R.drawable.ic_logo);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setProgress(100, progress, false);
                notificationBuilder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.notifi));
                notificationBuilder.setOngoing(true);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                this.notificationBuilder= notificationBuilder;
            } else {

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, name);
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setProgress(100, progress, false);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                this.notificationBuilder= notificationBuilder;
            }
            // This refers to the field assigned just above, since the local builder has gone out
            // of scope; these first-call labels differ from the ones set on later calls.
            if(firstStage) {
                notificationBuilder.setContentText("Image Processing (1/2)");
            }
            else {
                notificationBuilder.setContentText("Rendering Video (2/2)");
            }
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (isOreoOrLater()) {
                // Notification channels exist only from API 26 on, so older versions skip this
                // step and post without one.
                NotificationChannel channel = new NotificationChannel(name, "name",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            if (isOreoOrLater()) {
                try {
                    // From API 26 on, the notification is tied to the service through
                    // startForeground, which runs it as a foreground service.
                    startForeground(500, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    notificationManager.notify(500, notificationBuilder.build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (firstStage) {
                notificationBuilder.setContentText("Video Processing (1/2)");
            } else {
                notificationBuilder.setContentText("Uploading Video (2/2)");
            }
            notificationBuilder.setProgress(100, progress, false);
            // A non-null builder means the first call has run, and that call also set
            // notificationManager.
            notificationManager.notify(500, notificationBuilder.build());
        }
    }

    /**
     * If no progress notification was ever shown, notificationManager is null, and the exception
     * this causes is caught and printed.
     */
    public void cancelNotification() {
        if (isOreoOrLater()) {
            try {
                notificationManager.cancel(500);
                stopForeground(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                notificationManager.cancel(500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    public uploadservice() {
        super(uploadservice.class.getName());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.d("ddddd","destr");
        // Runs once the intent queue is done, so the progress notification does not outlive the
        // service.
        cancelNotification();

        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        currentIntent = intent;
        handler.removeCallbacks(queueRunner); // one runner, however many publishes
        handler.postDelayed(queueRunner, 250);
            try {
                // A failure here is printed, and compression still goes ahead.
                Config.enableLogCallback(new FfmpegOutputHandler(this));
            }
            catch (Exception e)
            {
                System.out.println("----=----"+e.getMessage());

            }
        String inputpath = intent.getStringExtra("videopath");
        videoDuration = intent.getIntExtra("duration", 0);
        // replace changes every .mp4 in the path, e.g. /v/clip.mp4 becomes /v/clipu.mp4; a missing
        // videopath extra makes this line throw.
        String oustring = inputpath.replace(".mp4", "u.mp4");
        String cmd = "-i " + inputpath + " -vcodec libx265 -crf 32 -preset ultrafast " + oustring;
        FFmpeg.execute(cmd);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {

        cancelNotification();
    }

    public Boolean isOreoOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    public void uploadVideo(Intent intent) {
        String file = intent.getStringExtra("videopath");
        // Points at the compressed file that onHandleIntent writes, derived with the same replace.
        file = file.replace(".mp4", "u.mp4");
        final String mail = intent.getStringExtra("email");
        final String key = intent.getStringExtra("name");
        final String urll=intent.getStringExtra("zipurl");
        final String audioname=intent.getStringExtra("mp3name");
        // If no thumbnail can be made, compress below throws a NullPointerException that neither
        // catch clause handles.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "oak.jpg");
            // PNG is lossless, so the quality value 30 does not change the output.
            thumbnail.compress(Bitmap.CompressFormat.PNG, 30, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The object path is the users resource, then the email, then the smallvideos resource,
        // then the current time in milliseconds plus .jpg.
        StorageReference reference = FirebaseStorage.getInstance().getReference(this.getString(R.string.users)).child(mail).child(this.getString(R.string.smallvideos)).child(System.currentTimeMillis() + ".jpg");
        File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "oak.jpg");
        final Uri testUri = Uri.fromFile(myfile);
        // Arguments map by position: userId gets the email, title the name extra, description the
        // zipurl extra and category the mp3name extra.
        final a task = new a(this, file, mail, key, urll, audioname);
        // Only success listeners are attached, so a failed upload or URL lookup leads to no
        // further call here.
        reference.putFile(testUri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // Fetch the download url of the uploaded thumbnail
                reference.getDownloadUrl().addOnSuccessListener(new UploadCompleteListener(task));
            }
        });
    }

    // The details of one publish, read by UploadCompleteListener and the listeners after it.
    public static class a {
        public final uploadservice service;
        public final String videoPath;
        public final String userId;
        public final String title;
        public final String description;
        public final String category;

        public a(uploadservice service, String videoPath, String userId, String title,
                 String description, String category) {
            this.service = service;
            this.videoPath = videoPath;
            this.userId = userId;
            this.title = title;
            this.description = description;
            this.category = category;
        }
    }
}
