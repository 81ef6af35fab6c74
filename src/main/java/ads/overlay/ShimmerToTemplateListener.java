/*
 * When a native ad arrives, hides the shimmer placeholder, shows the TemplateView, applies a
 * default NativeAdStyle and binds the ad. TemplateAdFailureHandler performs the reverse swap on
 * failure.
 */
package ads.overlay;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalnevia.videoeditor.videomaker.ADmNA.TemplateView;

// Native ad load listener
public final class ShimmerToTemplateListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final ShimmerFrameLayout shimmerLayout;
    public final TemplateView templateView;

    /**
     * Both views come from the caller and must be non-null, since the load callback uses them
     * without checks.
     */
    public ShimmerToTemplateListener(ShimmerFrameLayout shimmerLayout, TemplateView templateView) {
        this.shimmerLayout = shimmerLayout;
        this.templateView = templateView;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // Default style params
        NativeAdStyle style = new NativeAdStyle();

        // Swap: hide shimmer, show ad template
        shimmerLayout.setVisibility(View.GONE);
        templateView.setVisibility(View.VISIBLE);

        // Apply styles and data
        templateView.setStyles(style);
        templateView.setNativeAd(nativeAd);
    }
}
