package ads.overlay;

import android.content.Context;
import android.view.View;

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
public class GoogleInterstitialDialog extends NativeAdDialog {

    /**
     * Shared by every instance; afterAnimation binds it only when it is set.
     */
    public static UnifiedNativeAd googleAd;

    /**
     * Not set here; the creator sets it before the posted load runs.
     */
    public GoogleDialogCallback callback;
    public DismissListener dismissListener;
    private final TemplateView templateView;
    private final View closeButton;

    public GoogleInterstitialDialog(Context context, int themeResId) {
        super(context, themeResId, R.layout.dialog_google_interstitial);
        // Looked up after the base constructor has set the content view, so both views exist here.
        templateView = findViewById(R.id.templateView);
        closeButton = findViewById(R.id.closeButton);
    }

    @Override
    void loadAd() {
        new AdLoader.Builder(getContext(), "YOUR_AD_UNIT_ID")
                .forUnifiedNativeAd(new DialogAdLoadListener(this))
                .withAdListener(new DialogAdFailListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show() {
        // The listener hears the end of the slide, after which afterAnimation binds the ad.
        showSlidingIn(new DialogAnimationListener(this));
    }

    /**
     * Binds the ad if one has loaded (showState 1) and reveals the close control.
     */
    public static void afterAnimation(GoogleInterstitialDialog dialog) {
        // Both checks are needed. Without a loaded ad the template is left as it is, but the close
        // control still appears.
        if (AdState.showState == 1 && googleAd != null) {
            dialog.templateView.setNativeAd(googleAd);
            dialog.templateView.setVisibility(View.VISIBLE);
        }
        // Shown in every case, so the dialog can always be closed.
        dialog.closeButton.setVisibility(View.VISIBLE);
    }

    public interface GoogleDialogCallback {
        void onFailed();

        void onLoaded();
    }

    public interface DismissListener {
    }
}
