/*
 * Back-key handler for a FacebookInterstitialDialog. On key release it closes the dialog, sets
 * dismissState to 0 and destroys the shared native ad if it has loaded. It then reloads ads and
 * fires dismissCallback unless adState is "Fail".
 */
package ads.overlay;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class InterstitialKeyListener implements DialogInterface.OnKeyListener {
    public final FacebookInterstitialDialog dialog;

    public InterstitialKeyListener(FacebookInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.dismiss();
            AdState.dismissState = 0;

            if (FacebookInterstitialDialog.nativeAd.isAdLoaded()) {
                FacebookInterstitialDialog.nativeAd.destroy();
            }

            if (!AdManager.adState.equals("Fail")) {
                AdManager.loadAds(AdManager.appContext, AdManager.adState);
                AdManager.dismissCallback.onComplete();
            }
        }

        // Returning false lets the dialog's own key handling run as well.
        return false;
    }
}
