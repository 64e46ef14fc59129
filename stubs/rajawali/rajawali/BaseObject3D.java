package rajawali;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rajawali.lights.DirectionalLight;
import rajawali.materials.AMaterial;
import rajawali.math.Number3D;

/**
 * Stand-in for the Rajawali 3D engine (see README): a scene object that keeps its children,
 * position, scale, colour, visibility, material and lights. Nothing is drawn. Children may be
 * added from a worker thread while the main looper reads them.
 */
public class BaseObject3D extends ATransformable3D {

    private final List<BaseObject3D> mChildren = new CopyOnWriteArrayList<>();
    private final List<DirectionalLight> mLights = new CopyOnWriteArrayList<>();
    private final Number3D mScale = new Number3D(1, 1, 1);
    private AMaterial mMaterial;
    private int mColor;
    private boolean mVisible = true;

    public void addChild(BaseObject3D child) {
        mChildren.add(child);
    }

    public int getNumChildren() {
        return mChildren.size();
    }

    public BaseObject3D getChildAt(int index) {
        return mChildren.get(index);
    }

    public void addLight(DirectionalLight light) {
        mLights.add(light);
    }

    public void setMaterial(AMaterial material) {
        mMaterial = material;
    }

    public AMaterial getMaterial() {
        return mMaterial;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setScale(Number3D scale) {
        mScale.x = scale.x;
        mScale.y = scale.y;
        mScale.z = scale.z;
    }

    public Number3D getScale() {
        return new Number3D(mScale.x, mScale.y, mScale.z);
    }
}
