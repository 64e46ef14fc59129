package com.velvalio.SweetTouch.display;

import android.opengl.Matrix;

import rajawali.BaseObject3D;

/**
 * A group of scene objects turned together by the rotation matrix it accumulates.
 */
public class SweetTouchBaseObject3D extends BaseObject3D {

    private final float[] mAccumulatedRotationsMatrix = new float[16];

    public SweetTouchBaseObject3D() {
        Matrix.setIdentityM(mAccumulatedRotationsMatrix, 0);
    }

    /**
     * The rotation applied to this group and its children; callers update it in place.
     */
    public float[] getAccumulatedRotationsMatrix() {
        return mAccumulatedRotationsMatrix;
    }
}
