/*
 * A full-screen progress dialog whose background shows a blurred copy of an image. On creation it
 * sets its layout and has Glide load imagePath as a bitmap, caching only the source data on disk.
 * When the bitmap arrives, Blurry blurs it into the background ImageView. The window is then
 * stretched to match the parent in both directions.
 */
package app.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnevia.videoeditor.videomaker.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jp.wasabeef.blurry.Blurry;

public final class PreviewDialog extends ProgressDialog{

    public final Activity activity;
    public final String imagePath;

    /**
     * The activity, not the dialog's own context, is what Glide and Blurry are bound to.
     */
    public PreviewDialog(Context context, int theme, Activity activity, String imagePath) {
        super(context, theme);
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the load, because the Glide callback finds the
        // background ImageView with findViewById.
        setContentView(R.layout.previewdiloglayout);


        RequestBuilder rb = Glide.with(activity).asBitmap();
            rb.load(imagePath);
        ((RequestBuilder) rb.diskCacheStrategy(DiskCacheStrategy.DATA))
        .into(new CustomTarget() {
            @Override
            public void onResourceReady(Object obj, Transition imageTransition) {
                Bitmap bitmap = (Bitmap) obj;

                Blurry.Composer builder = Blurry.with(PreviewDialog.this.activity);

                               final Blurry.BitmapComposer blur = builder.from(bitmap);

                                        ImageView bck = (ImageView) PreviewDialog.this.findViewById(R.id.background);

                                                    blur.into(bck);

            }

            @Override
            public void onLoadCleared(Drawable drawable) {

            }
        });

        // This makes the dialog fill the screen instead of wrapping its content.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }
}
