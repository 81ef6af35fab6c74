package ads.overlay;

public class DialogAdFailListener extends d.m.b.c.a.c_2 {
    public final GoogleInterstitialDialog dialog;

    public DialogAdFailListener(GoogleInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Sets status 3, then reports the failure to the dialog's callback.
     */
    @Override
    public void b(int i) {
        AdState.showState = 3;
        dialog.callback.onFailed();
    }
}
