/*
 * Closes AdManager.progressDialog, stores the given state as adState, shows fbInterstitial and
 * clears fbStarted so the next loadAds builds a new one. Any exception is printed and skips the
 * steps after it.
 */
package ads.overlay;

public final class ProgressDismissRunnable implements Runnable {
    public final String state;

    public ProgressDismissRunnable(String state) {
        this.state = state;
    }

    @Override
    public void run() {
        try {
            AdManager.progressDialog.dismiss();
            AdManager.adState = state;
            AdManager.fbInterstitial.show();
            AdManager.fbStarted = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
