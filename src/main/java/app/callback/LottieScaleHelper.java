package app.callback;

import android.util.Log;

import d.b.a.LottieComposition;
import d.b.a.LottieDrawable;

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
        this.lottieDrawable.scale = (float)targetWidth / (float)this.lottieDrawable.getIntrinsicWidth();
        this.lottieDrawable.j();
        Log.d("datttta",String.valueOf(lottieDrawable.scale));
        LottieComposition composition = this.lottieDrawable.composition;
        // Frame count is truncated to an int.
        this.frameCount = (int)composition.b();
    }
}
