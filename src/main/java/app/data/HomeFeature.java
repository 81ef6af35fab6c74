/*
 * Home-screen feature entries, each printing its display label through toString.
 */
package app.data;

public enum HomeFeature {
    STATUS_SAVER("Status Saver"),
    INSTA_SAVER("Insta Saver"),
    BACKGROUND_REMOVER("Background Remover"),
    /**
     * This entry's label is an action text rather than a feature name.
     */
    ROMOKU("Install Now"),
    RINGTONE_MAKER("Ringtone Maker"),
    MORE_APP("More App");

    public String label;

    HomeFeature(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
