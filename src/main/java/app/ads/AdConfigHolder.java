package app.ads;

import com.airbnb.lottie.LottieDrawable;

/**
 * Carries the editor's live LottieDrawable to the export screen, which renders it to video.
 */
public class AdConfigHolder {

    /**
     * Nothing here creates it; it stays null until a caller assigns it.
     */
    public static AdConfigHolder instance;
    public LottieDrawable drawable;
}
