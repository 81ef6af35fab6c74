/*
 * Receives a bitmap once Glide has finished loading it and writes it as a JPEG into the file given
 * at construction.
 */
package app.callback;

import android.graphics.Bitmap;

import com.dalnevia.videoeditor.videomaker.activity.SplashActivity;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaveTarget extends SimpleTarget<Bitmap> {

    public final SplashActivity activity;
    public final File file;

    public BitmapSaveTarget(SplashActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting, and the stream opened above replaces any
            // earlier content of the file.
            resource.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
