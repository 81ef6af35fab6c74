/*
 * Three rating levels; toString returns each one's display label.
 */
package app.data;

public enum Rating {
    BAD("Bad"),
    GOOD("Good"),
    EXCELLENT("Excellent");

    public String label;

    Rating(String label) {
        this.label = label;
    }

    public String toString() {
        return label;
    }
}
