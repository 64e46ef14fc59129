package rajawali.lights;

import rajawali.ATransformable3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): a light shining in one direction.
 */
public class DirectionalLight extends ATransformable3D {

    private final float[] mDirection;
    private final float[] mColor = {1, 1, 1};
    private float mPower = 1;

    public DirectionalLight(float x, float y, float z) {
        mDirection = new float[]{x, y, z};
    }

    public void setColor(float r, float g, float b) {
        mColor[0] = r;
        mColor[1] = g;
        mColor[2] = b;
    }

    public void setPower(float power) {
        mPower = power;
    }
}
