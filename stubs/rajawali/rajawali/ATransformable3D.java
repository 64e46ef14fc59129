package rajawali;

import rajawali.math.Number3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): the position that cameras, lights and scene
 * objects share. Positions are copied in, so a caller's Number3D is never moved by the scene.
 */
public abstract class ATransformable3D {

    protected final Number3D mPosition = new Number3D();

    public void setPosition(float x, float y, float z) {
        mPosition.x = x;
        mPosition.y = y;
        mPosition.z = z;
    }

    public void setPosition(Number3D position) {
        setPosition(position.x, position.y, position.z);
    }

    public Number3D getPosition() {
        return new Number3D(mPosition.x, mPosition.y, mPosition.z);
    }

    public void setX(float x) {
        mPosition.x = x;
    }

    public void setY(float y) {
        mPosition.y = y;
    }

    public void setZ(float z) {
        mPosition.z = z;
    }

    public float getX() {
        return mPosition.x;
    }

    public float getY() {
        return mPosition.y;
    }

    public float getZ() {
        return mPosition.z;
    }
}
