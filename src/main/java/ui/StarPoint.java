package ui;

/** A point of the celestial face's sphere, on the unit sphere. */
public final class StarPoint {
    public final float x;
    public final float y;
    public final float z;

    public StarPoint(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
