package com.velvalio.SweetTouch.display;

import android.content.Context;

import com.velvalio.SweetTouch.util.Constants;
import com.velvalio.SweetTouch.util.Vector3d;

import rajawali.BaseObject3D;
import rajawali.math.Number3D;
import rajawali.renderer.RajawaliRenderer;

/**
 * Base of the 3D and 2D renderers: the reset request, the origin shift and the touch handling
 * that RajawaliFragmentCanvas hands on.
 */
public abstract class SweetTouchRenderer extends RajawaliRenderer {

    /**
     * Set by reset; the subclass clears its scene on the next frame and clears the flag.
     */
    protected boolean flagNewRequestToReset = false;
    /**
     * Subtracted from every atom location so the structure sits near the origin; null until
     * findOriginShift runs.
     */
    protected Vector3d originShift;
    protected Vector3d mLastTouch = new Vector3d(0, 0, 0);
    protected float mSwipeDeltaX;
    protected float mSwipeDeltaY;
    protected float mScale = Constants.INITIAL_SCALE;
    protected boolean isScaleInProgress = false;
    private boolean isDoubleTapInProgress = false;
    private Number3D mMoveBuffer = new Number3D();

    public SweetTouchRenderer(Context context, int frameRate) {
        super(context);
        setFrameRate(frameRate);
    }

    public void reset() {
        flagNewRequestToReset = true;
        originShift = null;
    }

    protected void findOriginShift(Vector3d location) {
        originShift = new Vector3d(location.x, location.y, location.z);
    }

    protected Number3D calculateShiftedPosition(Vector3d location, Vector3d shift) {
        return new Number3D((float) (location.x - shift.x), (float) (location.y - shift.y), (float) (location.z - shift.z));
    }

    /**
     * A drag turns the scene.
     */
    protected abstract void onSwipe(Vector3d position);

    /**
     * A drag after a double tap moves the scene.
     */
    protected abstract void onDoubleTapSwipe(Vector3d position);

    public void reactToTouchDown(Vector3d position) {
        mLastTouch = position;
    }

    /**
     * Lifting the finger ends a pinch and a double-tap move.
     */
    public void reactToTouchUp(Vector3d position) {
        mLastTouch = position;
        isScaleInProgress = false;
        isDoubleTapInProgress = false;
    }

    public void reactToSwipe(Vector3d position) {
        if (isDoubleTapInProgress) {
            onDoubleTapSwipe(position);
        } else {
            onSwipe(position);
        }
        mLastTouch = position;
    }

    public boolean reactToDoubleTap(Vector3d position) {
        isDoubleTapInProgress = true;
        return true;
    }

    public void reactToScale(float scaleFactor) {
    }

    public void setAccelerometerValues(float x, float y, int z) {
    }

    /**
     * The point of the z = 0 plane seen at the given screen point by the camera, which looks
     * along -z.
     */
    protected Number3D getInWorldCoordinates(float x, float y) {
        float halfHeight = (float) (mCamera.getZ() * Math.tan(Math.toRadians(mCamera.getFieldOfView() / 2)));
        float halfWidth = halfHeight * mViewportWidth / mViewportHeight;
        return new Number3D(mCamera.getX() + (2 * x / mViewportWidth - 1) * halfWidth,
                mCamera.getY() + (1 - 2 * y / mViewportHeight) * halfHeight, 0);
    }

    /**
     * Keeps the offset between the object and the touched point, so a later move keeps it.
     */
    protected void findMoveBuffer(Vector3d position, BaseObject3D object) {
        Number3D touch = getInWorldCoordinates((float) position.x, (float) position.y);
        mMoveBuffer = new Number3D(object.getX() - touch.x, object.getY() - touch.y, 0);
    }

    protected void moveObjectWithBuffer(float x, float y, BaseObject3D object) {
        Number3D touch = getInWorldCoordinates(x, y);
        object.setPosition(touch.x + mMoveBuffer.x, touch.y + mMoveBuffer.y, object.getZ());
    }
}
