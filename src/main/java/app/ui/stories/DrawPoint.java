package app.ui.stories;

public final class DrawPoint {
    public final float x;
    public final float y;

    public DrawPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public final String toString() {
        float f = this.x;
        return "DrawPoint(x=" + f + ", y=" + this.y + ")";
    }

    @Override
    public final int hashCode() {
        return (Float.hashCode(this.x) * 31) + Float.hashCode(this.y);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DrawPoint)) {
            return false;
        }
        DrawPoint drawPoint = (DrawPoint) other;
        // Float.compare treats NaN as equal to NaN and keeps 0.0f and -0.0f apart. This matches
        // Float.hashCode, so points that are equal here also hash alike.
        return Float.compare(this.x, drawPoint.x) == 0 && Float.compare(this.y, drawPoint.y) == 0;
    }
}
