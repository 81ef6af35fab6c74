/*
 * Another AdCallback with an empty onComplete, the same in effect as NoOpCallback.
 */
package ads.overlay;

public final class NoOpDismissCallback implements AdCallback {
    @Override
    public void onComplete() {
        // no-op
    }
}
