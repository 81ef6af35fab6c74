package app.callback;

import android.graphics.drawable.Drawable;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

/**
 * Scales a Lottie drawable to a target width and records its frame count.
 */
public final class LottieScaleHelper {
    public int currentFrame;
    public final int frameCount;
    public final LottieDrawable lottieDrawable;

    public LottieScaleHelper(int targetWidth, LottieDrawable lottieDrawable) {
        this.lottieDrawable = lottieDrawable;
        // scale the animation so it fills the requested width
        this.lottieDrawable.setScale((float)targetWidth / (float)this.lottieDrawable.getIntrinsicWidth());
        Log.d("datttta",String.valueOf(lottieDrawable.getScale()));
        LottieComposition composition = this.lottieDrawable.getComposition();
        // Frame count is truncated to an int.
        this.frameCount = (int)composition.getDurationFrames();
    }

    /** Moves the drawable to the next frame and returns it for drawing. */
    public Drawable generateFrame() {
        this.lottieDrawable.setFrame(this.currentFrame++);
        return this.lottieDrawable;
    }

    public boolean hasEnded() {
        return this.currentFrame > this.frameCount;
    }
}
