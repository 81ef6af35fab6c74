/*
 * For each photo item of the outer activity, decodes the image from the project's images folder as
 * a mutable bitmap and draws a small white mark on it. It then installs the bitmap in the Lottie
 * view under the item's asset name and stores it in bitmapCache. When blackImageItems is not
 * empty, the same photo is also scaled to the first black item's size, turned grayscale and
 * installed under that item's name. Finally the imgs file is deleted and the animation starts.
 */
package app.video.export.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateActivity;

import java.io.File;

import app.util.StorageUriParser;

public class ImageFrameLoader implements Runnable {

    public final VideoCreateActivity.ExtractZipTask task;

    public ImageFrameLoader(VideoCreateActivity.ExtractZipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (int i = 0; i < task.outer.imageItems.size(); i++) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The bitmap must be mutable because a Canvas draws on it next, and Canvas rejects an
            // immutable bitmap.
            options.inMutable = true;
            Bitmap bitmap = BitmapFactory.decodeFile(StorageUriParser.getProjectDir(task.outer.activity, task.outer.intentExtras.getString(task.outer.getString(R.string.name))) + "/images/" + task.outer.imageItems.get(i).getPhoto(), options);

            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            // Fills a 3 by 3 white square in the top-left corner of the image.
            canvas.drawRect(0, 0, 3, 3, paint);

            // Only the first black item is used, so with several photos each pass overwrites the
            // same asset and cache entry, and the last photo wins.
            if (task.outer.blackImageItems.size() != 0) {

                BitmapFactory.Options options1 = new BitmapFactory.Options();
                options.inMutable = true;

                Bitmap blackbitmap = VideoCreateActivity.toGrayscale(Bitmap.createScaledBitmap(BitmapFactory.decodeFile(StorageUriParser.getProjectDir(task.outer.activity, task.outer.intentExtras.getString(task.outer.getString(R.string.name))) + "/images/" + task.outer.imageItems.get(i).getPhoto(), options1), task.outer.blackImageItems.get(0).getWidth(), task.outer.blackImageItems.get(0).getHeight(), false));

                task.outer.animationView.updateBitmap(task.outer.blackImageItems.get(0).getName(), blackbitmap);

                Canvas canvas1 = new Canvas(blackbitmap);
                Paint paint1 = new Paint();
                paint1.setColor(Color.WHITE);
                canvas1.drawRect(0, 0, 3, 3, paint1);

                task.outer.bitmapCache.put(task.outer.blackImageItems.get(0).getName(), blackbitmap);

            }

            task.outer.animationView.updateBitmap(task.outer.imageItems.get(i).getName(), bitmap);

            task.outer.bitmapCache.put(task.outer.imageItems.get(i).getName(), bitmap);


        }

        File fi = new File(StorageUriParser.getProjectDir(task.outer.activity, task.outer.intentExtras.getString(task.outer.getString(R.string.name))) + task.outer.getString(R.string.imgs));
        fi.delete();
        task.outer.animationView.playAnimation();
    }

}
