/*
 * Dialog callback whose load and failure outcomes both clear AdManager.secondaryAdLoading and do
 * nothing else.
 */
package ads.overlay;

public final class InterstitialFlagResetListener implements FacebookInterstitialDialog.FacebookDialogCallback {
    @Override
    public void onFailed() {
        AdManager.secondaryAdLoading = false;
    }

    @Override
    public void onLoaded() {
        AdManager.secondaryAdLoading = false;
    }
}
