/*
 * Keeps frame rate, viewport size, fog flag and added objects; onDrawFrame does nothing here,
 * unlike Rajawali, whose renderer draws the scene each frame.
 */
package rajawali.renderer;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.Camera;

/**
 * Stand-in for the Rajawali 3D engine (see README): holds the scene (camera, fog and the objects
 * added to it) and receives the surface's calls from RajawaliFragment. Nothing is drawn.
 */
public class RajawaliRenderer implements GLSurfaceView.Renderer {

    protected Context mContext;
    protected Camera mCamera = new Camera();
    protected int mViewportWidth;
    protected int mViewportHeight;
    protected GLSurfaceView mSurfaceView;
    private int mFrameRate = 60;
    private boolean mFogEnabled;
    private final List<BaseObject3D> mChildren = new CopyOnWriteArrayList<>();

    public RajawaliRenderer(Context context) {
        mContext = context;
    }

    public void setFrameRate(int frameRate) {
        mFrameRate = frameRate;
    }

    public int getFrameRate() {
        return mFrameRate;
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        mSurfaceView = surfaceView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        initScene();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewportWidth = width;
        mViewportHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }

    public void onSurfaceDestroyed() {
        destroyScene();
    }

    protected void initScene() {
    }

    public void addChild(BaseObject3D child) {
        mChildren.add(child);
    }

    protected void destroyScene() {
        mChildren.clear();
    }

    public void setFogEnabled(boolean enabled) {
        mFogEnabled = enabled;
    }
}
