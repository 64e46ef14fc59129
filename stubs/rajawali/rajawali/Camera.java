package rajawali;

/**
 * Stand-in for the Rajawali 3D engine (see README): a perspective camera on the z axis looking
 * towards the origin, with the fog settings it would hand to the shaders.
 */
public class Camera extends ATransformable3D {

    private float mFieldOfView = 45;
    private float mFogNear;
    private float mFogFar;
    private int mFogColor;

    /**
     * The vertical field of view, in degrees.
     */
    public float getFieldOfView() {
        return mFieldOfView;
    }

    public void setFogNear(float fogNear) {
        mFogNear = fogNear;
    }

    public float getFogNear() {
        return mFogNear;
    }

    public void setFogFar(float fogFar) {
        mFogFar = fogFar;
    }

    public float getFogFar() {
        return mFogFar;
    }

    public void setFogColor(int fogColor) {
        mFogColor = fogColor;
    }
}
