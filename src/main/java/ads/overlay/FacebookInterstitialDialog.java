package ads.overlay;

import android.content.Context;

import com.dalnevia.videoeditor.videomaker.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

/**
 * Full-screen "interstitial" made of an Audience Network native ad. The load starts once the
 * creator has set enabled and callback; the back key is handled by InterstitialKeyListener, and
 * dismissState is 1 when the ad has loaded and 3 when it failed.
 */
public class FacebookInterstitialDialog extends NativeAdDialog {

    /**
     * Shared by every instance; each load replaces it with a new ad.
     */
    public static NativeAd nativeAd;

    public FacebookDialogCallback callback;
    public DismissListener dismissListener;

    public FacebookInterstitialDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_facebook_interstitial);
        // The callback is read only when the ad answers, so a creator may replace it any time
        // before then.
        callback = new InterstitialFlagResetListener();
        dismissListener = new InterstitialDialogHolder(this);
        setOnKeyListener(new InterstitialKeyListener(this));
    }

    @Override
    void loadAd() {
        // Every load makes a new NativeAd and overwrites the static one.
        nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // dismissState 3 keeps StorageUriParser.showInterstitial from opening this dialog.
                AdState.dismissState = 3;
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // dismissState 1 lets StorageUriParser.showInterstitial open this dialog.
                AdState.dismissState = 1;
                callback.onLoaded();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    @Override
    public void show() {
        showSlidingIn(null);
    }

    public interface FacebookDialogCallback {
        void onFailed();

        void onLoaded();
    }

    public interface DismissListener {
    }
}
