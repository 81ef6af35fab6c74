/*
 * Shared static status codes; showState and dismissState are written by the dialog listeners and
 * back-key handlers.
 */
package ads.overlay;

public class AdState {
    public static int dismissState;
    public static int showState;
    public static int loadState;
}
