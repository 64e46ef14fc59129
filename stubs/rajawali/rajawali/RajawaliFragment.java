package rajawali;

import android.app.Fragment;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import rajawali.renderer.RajawaliRenderer;

/**
 * Stand-in for the Rajawali 3D engine (see README): drives its renderer on the main looper as a
 * GL surface would: onSurfaceCreated once, onSurfaceChanged whenever the surface's size changes,
 * then onDrawFrame at the renderer's frame rate while the fragment is resumed.
 */
public class RajawaliFragment extends Fragment {

    protected GLSurfaceView mSurfaceView;
    protected FrameLayout mLayout;
    private RajawaliRenderer mRenderer;
    private boolean mSurfaceCreated;
    private int mWidth;
    private int mHeight;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            int width = mSurfaceView.getWidth();
            int height = mSurfaceView.getHeight();
            if (width > 0 && height > 0) {
                if (width != mWidth || height != mHeight) {
                    mWidth = width;
                    mHeight = height;
                    mRenderer.onSurfaceChanged(null, width, height);
                }
                mRenderer.onDrawFrame(null);
            }
            mHandler.postDelayed(this, 1000 / mRenderer.getFrameRate());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSurfaceView = new GLSurfaceView(getActivity());
    }

    protected void setRenderer(RajawaliRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!mSurfaceCreated) {
            mSurfaceCreated = true;
            mRenderer.onSurfaceCreated(null, null);
        }
        mHandler.post(mFrame);
    }

    @Override
    public void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mFrame);
    }
}
