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

import c.i.d.i_2;
import c.i.e.a_2;

import com.arthenica.mobileffmpeg.Config;
import com.dalnevia.videoeditor.videomaker.R;

import app.ads.FfmpegLogCallback;
import app.ads.UploadSuccessListener;

import d.d.a.b_2;
import d.m.b.c.k.g_2;
import d.m.b.c.k.k_2;
import d.m.b.c.k.l_2;
import d.m.d.x.c_2;
import d.m.d.x.d0;
import d.m.d.x.e_2;
import d.m.d.x.j_2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

// this service compresses a video with FFmpeg and uploads its thumbnail to firebase storage.
public class uploadservice extends IntentService  {

    public static Intent currentIntent;

    public NotificationManager notificationManager;
    public i_2 notificationBuilder;
    public static int videoDuration;

    public static final Queue<Callable> taskQueue =
            new ConcurrentLinkedQueue<>();
    public static final Handler handler = new Handler();
    public static final Runnable queueRunner = new Runnable() {
        @Override
        public void run() {

            Callable event;
            do {
                event = taskQueue.poll();
                if (event != null) try {
                    event.call();
                } catch (final Exception e) {
                }
            } while (event != null);
            handler.postDelayed(this, 250);
        }
    };

    
    public void showProgressNotification(int progress, Boolean firstStage) {
        if (notificationBuilder == null) {

            String name = this.getString(R.string.app_name);
            if (isOreoOrLater()) {
                i_2 notificationBuilder = new i_2(this, name);
                notificationBuilder.Q.icon = R.drawable.ic_logo;
                notificationBuilder.a(16, false);
                notificationBuilder.a(100, progress, false);
                notificationBuilder.E = a_2.a(this.getApplicationContext(), R.color.notifi);
                notificationBuilder.a(2,true);
                notificationBuilder.m = 2;
                this.notificationBuilder= notificationBuilder;
            } else {

                i_2 notificationBuilder = new i_2(this, name);
                notificationBuilder.Q.icon = R.mipmap.ic_launcher;
                notificationBuilder.a(16, false);
                notificationBuilder.a(100, progress, false);
                notificationBuilder.a(2,true);
                notificationBuilder.m = 2;
                this.notificationBuilder= notificationBuilder;
            }
            if(firstStage) {
                notificationBuilder.b("Image Processing (1/2)");
            }
            else {
                notificationBuilder.b("Rendering Video (2/2)");
            }
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (isOreoOrLater()) {
                NotificationChannel channel = new NotificationChannel(name, "name",
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            if (isOreoOrLater()) {
                try {
                    startForeground(500, notificationBuilder.a());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    notificationManager.notify(500, notificationBuilder.a());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (firstStage) {
                notificationBuilder.b("Video Processing (1/2)");
            } else {
                notificationBuilder.b("Uploading Video (2/2)");
            }
            notificationBuilder.a(100, progress, false);
            notificationManager.notify(500, notificationBuilder.a());
        }
    }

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
        cancelNotification();

        super.onDestroy();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        currentIntent = intent;
        handler.postDelayed(queueRunner, 250);
            try {
                Config.a=new FfmpegLogCallback(this) ;
            }
            catch (Exception e)
            {
                System.out.println("----=----"+e.getMessage());

            }
        String inputpath = intent.getStringExtra("videopath");
        videoDuration = intent.getIntExtra("duration", 0);
        String oustring = inputpath.replace(".mp4", "u.mp4");
        String cmd = "-i " + inputpath + " -vcodec libx265 -crf 32 -preset ultrafast " + oustring;
        b_2.a(cmd);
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
        file = file.replace(".mp4", "u.mp4");
        final String mail = intent.getStringExtra("email");
        final String key = intent.getStringExtra("name");
        final String urll=intent.getStringExtra("zipurl");
        final String audioname=intent.getStringExtra("mp3name");
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file,
                MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "oak.jpg");
            thumbnail.compress(Bitmap.CompressFormat.PNG, 30, fileOutputStream);
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        j_2 reference = c_2.b().a(this.getString(R.string.users)).a(mail).a(this.getString(R.string.smallvideos)).a(System.currentTimeMillis() + ".jpg");
        File myfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "oak.jpg");
        final Uri testUri = Uri.fromFile(myfile);
        final j_2 reference1 = reference;
        reference.a(testUri).a_6(new g_2() {
            @Override
            public void a(Object o) {
                j_2 reference2 = reference1;
                // Fetch the download url of the uploaded thumbnail
                k_2 taskSource = new k_2<>();
                d0 scheduler = d0.a;
                e_2 downloadUrlTask = new e_2(reference2, taskSource);
                d0.c.execute(downloadUrlTask);
                d.m.b.c.k.i0 task = taskSource.a;
                UploadSuccessListener listener = new UploadSuccessListener(this);
                task.a(l_2.a, listener);
            }
        });
    }
}
