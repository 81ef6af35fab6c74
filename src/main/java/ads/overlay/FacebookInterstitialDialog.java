package ads.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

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
public class FacebookInterstitialDialog extends Dialog {

    public static NativeAd nativeAd;

    public boolean enabled;
    public FacebookDialogCallback callback;
    public DismissListener dismissListener;
    public View animatedView;

    public FacebookInterstitialDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_facebook_interstitial);
        animatedView = findViewById(R.id.animatedView);

        callback = new InterstitialFlagResetListener();
        dismissListener = new InterstitialDialogHolder(this);
        setOnKeyListener(new InterstitialKeyListener(this));

        // The close control acts as the back key: the dialog's key listener closes it.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });

        // Creators set enabled and callback right after this constructor, so the load is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    loadAd();
                }
            }
        });
    }

    private void loadAd() {
        nativeAd = new NativeAd(getContext(), "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdState.dismissState = 3;
                callback.onFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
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
        super.show();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animatedView.startAnimation(animation);
    }

    public interface FacebookDialogCallback {
        void onFailed();

        void onLoaded();
    }

    public interface DismissListener {
    }
}
