package com.velvalio.SweetTouch.display;

import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.util.PeriodicTable;

import rajawali.math.Number3D;
import rajawali.primitives.Sphere;

/**
 * The sphere of one atom. Its geometry is built once at the display radius; later sizes are
 * reached by scaling it.
 */
public class AtomSphere extends Sphere {

    private final Atom atom;

    public AtomSphere(float radius, int segmentsW, int segmentsH, Atom atom) {
        super(radius, segmentsW, segmentsH);
        this.atom = atom;
    }

    public void setRadius(float radius) {
        float scale = radius / mRadius;
        setScale(new Number3D(scale, scale, scale));
    }

    public void setToVdwRadius() {
        setRadius(PeriodicTable.getVdwRadius(atom));
    }

    /**
     * Back to the radius the sphere was built at.
     */
    public void setToDisplayRadiusPostInit() {
        setRadius(mRadius);
    }
}
