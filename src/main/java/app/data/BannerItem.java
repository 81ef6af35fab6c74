package app.data;

/**
 * One home banner: a drawable, the tool type it opens and, for link banners, the URL.
 */
public class BannerItem {
    public int imageRes;
    public String type;
    /**
     * Only link banners use url.
     */
    public String url;

    public BannerItem(int imageRes, String type, String url) {
        this.imageRes = imageRes;
        this.type = type;
        this.url = url;
    }
}
