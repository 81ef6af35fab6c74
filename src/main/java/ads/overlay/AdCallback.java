/*
 * Callback stored in AdManager.dismissCallback and fired after an ad closes and reloading has
 * started.
 */
package ads.overlay;

public interface AdCallback {
    void onComplete();
}
