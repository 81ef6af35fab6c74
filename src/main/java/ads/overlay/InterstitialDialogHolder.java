/*
 * Holds one FacebookInterstitialDialog as a DismissListener and adds no methods of its own.
 */
package ads.overlay;

public final class InterstitialDialogHolder implements FacebookInterstitialDialog.DismissListener {
    public final FacebookInterstitialDialog dialog;

    public InterstitialDialogHolder(FacebookInterstitialDialog dialog) {
        this.dialog = dialog;
    }
}
