package rajawali.math;

/**
 * Stand-in for the Rajawali 3D engine (see README): a point or vector with public float fields.
 */
public class Number3D {

    public float x;
    public float y;
    public float z;

    public Number3D() {
    }

    public Number3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "<" + x + ", " + y + ", " + z + ">";
    }
}
