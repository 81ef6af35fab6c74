package app.ads;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Carries the replaced asset bitmaps, keyed by asset id, from the editor to the export screen.
 */
public class BitmapCache {

    public static BitmapCache instance;
    /**
     * The map itself is returned, not a copy; callers edit the shared map.
     */
    public HashMap<String, Bitmap> bitmaps = new HashMap<>();

    public static BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public HashMap<String, Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * Drops the references only; the bitmaps are not recycled here.
     */
    public void clearCache() {
        bitmaps.clear();
    }
}
