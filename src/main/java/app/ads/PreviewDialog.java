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

import d.g.a.Glide;
import d.g.a.RequestBuilder;
import d.g.a.n.n.DiskCacheStrategy;
import d.g.a.r.i.c_2;
import d.g.a.r.j.Transition;

import d.m.b.d.g0.h_2;

import h.a.a.e_2;

/**
 * Dialog that loads the image at imagePath as a bitmap through Glide and puts a processed copy of
 * it into the background view.
 */
public final class PreviewDialog extends ProgressDialog{

    public final Activity activity;
    public final String imagePath;

    public PreviewDialog(Context context, int theme, Activity activity, String imagePath) {
        super(context, theme);
        this.activity = activity;
        this.imagePath = imagePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.previewdiloglayout);


        RequestBuilder rb = Glide.a(activity).b();
            rb.a(imagePath);
        ((RequestBuilder) rb.a(DiskCacheStrategy.c))
        .a(new c_2() {
            @Override
            public void a(Object obj, Transition imageTransition) {
                Bitmap bitmap = (Bitmap) obj;

                e_2.b_2 builder = e_2.a(PreviewDialog.this.activity);

                               final e_2.a_2 blur = new e_2.a_2(builder.b,bitmap,builder.c,false);

                                        // findViewById works here only because setContentView ran
                                        // earlier in onCreate, before the load was started.
                                        ImageView bck = (ImageView) PreviewDialog.this.findViewById(R.id.background);

                                                    // The output size is set to the bitmap's own width
                                                    // and height before any processing starts.
                                                    blur.c.a = blur.b.getWidth();
                                                    blur.c.b = blur.b.getHeight();

                                        // When blur.d is set the work is handed to an executor and
                                        // reaches bck through a callback; otherwise the drawable
                                        // is built and set on this thread.
                                        if (blur.d) {
                                            h.a.a.c_2 blurTask = new h.a.a.c_2(bck.getContext(), blur.b, blur.c, new h.a.a.d_2(blur, bck));
                                            h.a.a.c_2.e.execute(new h.a.a.b_2(blurTask));
                                        } else
                                            bck.setImageDrawable(new BitmapDrawable(blur.a.getResources(), h_2.a(bck.getContext(),blur.b, blur.c)));

            }

            // Left empty, so this callback never changes the background.
            @Override
            public void c(Drawable drawable) {

            }
        });

        // Called after setContentView so the dialog window fills the screen in both directions.
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }
}
