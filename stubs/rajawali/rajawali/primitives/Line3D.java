package rajawali.primitives;

import java.util.Stack;

import rajawali.BaseObject3D;
import rajawali.math.Number3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): a polyline through the given points.
 */
public class Line3D extends BaseObject3D {

    private final Stack<Number3D> mPoints;
    private final float mThickness;

    public Line3D(Stack<Number3D> points, float thickness, int color) {
        mPoints = points;
        mThickness = thickness;
        setColor(color);
    }
}
