/*
 * Tool kinds whose toString gives the label; CUTME and RTO print their own names.
 */
package app.data;

public enum ToolType {
    CUTME("CUTME"),
    INSTA_SAVER("Insta Saver"),
    RTO("RTO"),
    STATUS_SAVER("Status Saver");
    public String label;

    ToolType(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
