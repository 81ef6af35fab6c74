// Stand-in for Android-Image-Cropper's CropImageActivity (not served here): shows the picked image
// with a crop window of the requested ratio (the app's crop geometry, app.crop.geometry.Edge), lets
// the window be dragged, and returns the cropped image as a JPEG file.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.crop.geometry.Edge;

/**
 * Fits the whole image to the view under a window of the requested ratio that can only be moved,
 * and the Crop button saves the window's pixels as a JPEG in the cache directory; the library's
 * screen also resizes, rotates and flips.
 */
public class CropImageActivity extends Activity {

    private Bitmap bitmap;
    private final Rect bounds = new Rect();
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean fixAspectRatio;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_BUNDLE);
        bundle.setClassLoader(CropImageOptions.class.getClassLoader());
        CropImageOptions options = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        aspectRatioX = options.aspectRatioX;
        aspectRatioY = options.aspectRatioY;
        fixAspectRatio = options.fixAspectRatio;
        Uri source = bundle.getParcelable(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        try (InputStream in = getContentResolver().openInputStream(source)) {
            // Decodes the full image and ignores EXIF orientation, where the library samples large
            // images down and turns them upright by EXIF.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap == null) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, new Exception("Failed to load the image " + source));
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        root.addView(new CropView(this));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setId(android.R.id.button1);
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        root.addView(crop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
    }

    /** Fits the image in the view and places the largest window of the ratio in its middle. */
    private void layoutWindow(int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int w = Math.round(bitmap.getWidth() * scale);
        int h = Math.round(bitmap.getHeight() * scale);
        bounds.set((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
        float windowWidth = bounds.width();
        float windowHeight = bounds.height();
        if (fixAspectRatio) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            windowWidth = Math.min(bounds.width(), bounds.height() * ratio);
            windowHeight = windowWidth / ratio;
        }
        Edge.LEFT.value = bounds.exactCenterX() - windowWidth / 2;
        Edge.RIGHT.value = bounds.exactCenterX() + windowWidth / 2;
        Edge.TOP.value = bounds.exactCenterY() - windowHeight / 2;
        Edge.BOTTOM.value = bounds.exactCenterY() + windowHeight / 2;
    }

    /** Moves the window by dx, dy and snaps it back inside the image. */
    void moveWindow(float dx, float dy) {
        Edge.LEFT.shift(dx);
        Edge.RIGHT.shift(dx);
        Edge.TOP.shift(dy);
        Edge.BOTTOM.shift(dy);
        if (Edge.LEFT.value < bounds.left) {
            Edge.RIGHT.shift(Edge.LEFT.snapToEdge(bounds));
        } else if (Edge.RIGHT.value > bounds.right) {
            Edge.LEFT.shift(Edge.RIGHT.snapToEdge(bounds));
        }
        if (Edge.TOP.value < bounds.top) {
            Edge.BOTTOM.shift(Edge.TOP.snapToEdge(bounds));
        } else if (Edge.BOTTOM.value > bounds.bottom) {
            Edge.TOP.shift(Edge.BOTTOM.snapToEdge(bounds));
        }
    }

    private void crop() {
        if (bounds.isEmpty()) {
            layoutWindow(bitmap.getWidth(), bitmap.getHeight());
        }
        float scale = (float) bitmap.getWidth() / bounds.width();
        int x = Math.max(0, Math.round((Edge.LEFT.value - bounds.left) * scale));
        int y = Math.max(0, Math.round((Edge.TOP.value - bounds.top) * scale));
        int w = Math.min(bitmap.getWidth() - x, Math.round((Edge.RIGHT.value - Edge.LEFT.value) * scale));
        int h = Math.min(bitmap.getHeight() - y, Math.round((Edge.BOTTOM.value - Edge.TOP.value) * scale));
        File out = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            Bitmap.createBitmap(bitmap, x, y, Math.max(1, w), Math.max(1, h)).compress(Bitmap.CompressFormat.JPEG, 90, stream);
            finishWith(RESULT_OK, Uri.fromFile(out), null);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        setResult(resultCode, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(uri, error)));
        finish();
    }

    private class CropView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float lastX;
        private float lastY;

        CropView(Context context) {
            super(context);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            layoutWindow(w, h);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, bounds, null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(Edge.LEFT.value, Edge.TOP.value, Edge.RIGHT.value, Edge.BOTTOM.value, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Any drag moves the whole window, wherever it starts; the library resizes from edges
            // and corners and moves only from inside.
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                moveWindow(event.getX() - lastX, event.getY() - lastY);
                invalidate();
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }
}
