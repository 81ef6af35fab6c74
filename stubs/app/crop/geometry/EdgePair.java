package app.crop.geometry;

/**
 * Mutable pair of edges; neither field is final, so either can be replaced after construction.
 */
public class EdgePair {

    public Edge first;
    public Edge second;

    public EdgePair(Edge a, Edge b) {
        first = a;
        second = b;
    }
}
