package ads.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dalnevia.videoeditor.videomaker.ADmNA.TemplateView;
import com.dalnevia.videoeditor.videomaker.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Full-screen "interstitial" made of a Google native ad. The load starts once the creator has set
 * enabled and callback; on show the content slides in, then the ad is bound and the close control
 * appears.
 */
public class GoogleInterstitialDialog extends Dialog {

    public static UnifiedNativeAd googleAd;

    public boolean enabled;
    public GoogleDialogCallback callback;
    public DismissListener dismissListener;
    public View animatedView;
    private final TemplateView templateView;
    private final View closeButton;

    public GoogleInterstitialDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_google_interstitial);
        animatedView = findViewById(R.id.animatedView);
        templateView = (TemplateView) findViewById(R.id.templateView);
        closeButton = findViewById(R.id.closeButton);

        // The close control acts as the back key: the dialog's key listener closes it.
        closeButton.setOnClickListener(new View.OnClickListener() {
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
        new AdLoader.Builder(getContext(), "YOUR_AD_UNIT_ID")
                .forUnifiedNativeAd(new DialogAdLoadListener(this))
                .withAdListener(new DialogAdFailListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        super.show();
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(500);
        animation.setAnimationListener(new DialogAnimationListener(this));
        animatedView.startAnimation(animation);
    }

    /**
     * Binds the ad if one has loaded (showState 1) and reveals the close control.
     */
    public static void afterAnimation(GoogleInterstitialDialog dialog) {
        if (AdState.showState == 1 && googleAd != null) {
            dialog.templateView.setNativeAd(googleAd);
            dialog.templateView.setVisibility(View.VISIBLE);
        }
        dialog.closeButton.setVisibility(View.VISIBLE);
    }

    public interface GoogleDialogCallback {
        void onFailed();

        void onLoaded();
    }

    public interface DismissListener {
    }
}
