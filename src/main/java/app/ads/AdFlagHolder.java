package app.ads;

/**
 * Whether the export screen shows its interstitial before opening the player.
 */
public class AdFlagHolder {

    private static AdFlagHolder instance;
    public boolean enabled;

    /**
     * Created on first call. enabled starts false.
     */
    public static AdFlagHolder getInstance() {
        if (instance == null) {
            instance = new AdFlagHolder();
        }
        return instance;
    }
}
