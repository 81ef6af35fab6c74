/*
 * AdCallback whose onComplete does nothing, so close handlers can fire it with no effect.
 */
package ads.overlay;

public final class NoOpCallback implements AdCallback {
    @Override
    public void onComplete() {
        // no-op
    }
}
