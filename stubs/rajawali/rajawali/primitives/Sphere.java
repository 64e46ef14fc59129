package rajawali.primitives;

import rajawali.BaseObject3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): a sphere whose geometry is built once at the
 * given radius; later changes of size go through its scale.
 */
public class Sphere extends BaseObject3D {

    protected final float mRadius;
    private final int mSegmentsW;
    private final int mSegmentsH;

    public Sphere(float radius, int segmentsW, int segmentsH) {
        mRadius = radius;
        mSegmentsW = segmentsW;
        mSegmentsH = segmentsH;
    }
}
