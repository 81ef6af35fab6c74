/*
 * Native-ad failure listener that hides the TemplateView and shows the shimmer layout, undoing
 * ShimmerToTemplateListener's swap. Other AdListener callbacks keep the library's default
 * behavior.
 */
package ads.overlay;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.dalnevia.videoeditor.videomaker.ADmNA.TemplateView;

// Ad-failure listener
public final class TemplateAdFailureHandler extends AdListener {
    public final TemplateView templateView;
    public final ShimmerFrameLayout shimmerLayout;

    /**
     * The argument order here, template first, is the reverse of ShimmerToTemplateListener's
     * constructor.
     */
    public TemplateAdFailureHandler(TemplateView templateView, ShimmerFrameLayout shimmerLayout) {
        this.templateView = templateView;
        this.shimmerLayout = shimmerLayout;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Keep shimmer visible on failure
        templateView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
    }
}
