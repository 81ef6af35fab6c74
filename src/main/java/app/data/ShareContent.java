/*
 * Mutable holder for the fields of an item to be shared.
 */
package app.data;

public class ShareContent {
    public String title;
    public String description;
    public String url;
    public String path;
    public String caption;
}
