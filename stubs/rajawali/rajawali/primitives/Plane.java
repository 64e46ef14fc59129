package rajawali.primitives;

import rajawali.BaseObject3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): a flat rectangle facing the camera.
 */
public class Plane extends BaseObject3D {

    private final float mWidth;
    private final float mHeight;

    public Plane(float width, float height, int segmentsW, int segmentsH) {
        mWidth = width;
        mHeight = height;
    }
}
