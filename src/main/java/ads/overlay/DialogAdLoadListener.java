package ads.overlay;

public class DialogAdLoadListener implements d.m.b.c.a.w.j_2.a_2 {
    public final GoogleInterstitialDialog dialog;

    public DialogAdLoadListener(GoogleInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * googleAd is stored before onLoaded runs, so the callback can use it; callback must not be
     * null.
     */
    @Override
    public void a(d.m.b.c.a.w.j_2 nativeAd) {
        AdState.showState = 1;
        GoogleInterstitialDialog.googleAd = nativeAd;
        dialog.callback.onLoaded();
    }
}
