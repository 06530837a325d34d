package ui;

/** A line of the celestial face's sphere between two points, by their index. */
public final class StarEdge {
    public final int from;
    public final int to;

    public StarEdge(int from, int to) {
        this.from = from;
        this.to = to;
    }
}
