package com.velvalio.SweetTouch.display;

import java.util.Stack;

import rajawali.BaseObject3D;
import rajawali.math.Number3D;

/**
 * A flat triangle through three points, in one colour.
 */
public class Triangle extends BaseObject3D {

    private final Stack<Number3D> points;

    public Triangle(Stack<Number3D> points, int color) {
        this.points = points;
        setColor(color);
    }
}
