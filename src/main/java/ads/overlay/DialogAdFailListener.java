/*
 * Native-ad failure listener bound to one GoogleInterstitialDialog: it records showState 3 and
 * forwards to that dialog's callback.onFailed.
 */
package ads.overlay;

import com.google.android.gms.ads.AdListener;

public class DialogAdFailListener extends AdListener {
    public final GoogleInterstitialDialog dialog;

    public DialogAdFailListener(GoogleInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        AdState.showState = 3;
        dialog.callback.onFailed();
    }
}
