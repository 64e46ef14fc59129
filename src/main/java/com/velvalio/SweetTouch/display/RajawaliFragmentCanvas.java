/*
 * Hosts a Rajawali surface inside a fragment and passes touch gestures and filtered accelerometer
 * motion to a renderer built by an injected factory. onCreate builds the renderer and gesture
 * detectors and registers the sensor listener. onCreateView puts the surface view into the
 * inflated layout and installs this fragment as touch listener. onDestroy tears down the renderer
 * and unregisters the sensor listener. showLoader and hideLoader post their view changes through
 * mLayout so they run on the UI thread, and they share mLoaderGraphic.
 */
package com.velvalio.SweetTouch.display;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.util.Vector3d;

import rajawali.RajawaliFragment;

public abstract class RajawaliFragmentCanvas<T extends SweetTouchRenderer> extends RajawaliFragment implements View.OnTouchListener, SensorEventListener {

    protected T mRenderer;
    protected ImageView mLoaderGraphic;
    private SweetTouchRendererFactory<T> rendererFactory;
    private int mFragmentLayoutResId;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mScaleFactor = 1f;

    /**
     * Per-axis low-pass estimate of gravity. It starts at 0, so early readings count mostly as
     * motion until the estimate settles.
     */
    private float[] mGravity;
    private SensorManager mSensorManager;
    /**
     * Share of the previous gravity estimate kept on each update. With a steady 9.8 on one axis
     * the estimate goes 1.96, then 3.528, and so on toward 9.8.
     */
    private final float ALPHA = 0.8f; // constant for filter
    private final int SENSITIVITY = 5; // constant to scale acclerometer

    public RajawaliFragmentCanvas(SweetTouchRendererFactory<T> rendererFactory, int fragmentLayoutResId) {
        super();
        this.rendererFactory = rendererFactory;
        mFragmentLayoutResId = fragmentLayoutResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Built from the activity and attached to the surface view before being set as the
        // renderer. onTouch, onSensorChanged and onDestroy all call it without a null check.
        mRenderer = rendererFactory.factory(getActivity());
        mRenderer.setSurfaceView(mSurfaceView);
        setRenderer(mRenderer);

        mScaleDetector = new ScaleGestureDetector(getActivity().getApplicationContext(), new ScaleListener());
        mGestureDetector = new GestureDetector(getActivity().getApplicationContext(), new GestureListener());

        mGravity = new float[3];
        mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // Fastest delivery means onSensorChanged runs as often as the device allows. The matching
        // unregister is in onDestroy.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mLayout = (FrameLayout) inflater.inflate(mFragmentLayoutResId,
                container, false);

        mLayout.addView(mSurfaceView);

        // Replaces the scale detector created in onCreate with a new one each time the view is
        // built. The gesture detector from onCreate is kept.
        mScaleDetector = new ScaleGestureDetector(getActivity().getApplicationContext(), new ScaleListener());

        // onTouch returns true, so the layout consumes every touch it receives.
        mLayout.setOnTouchListener(this);

        return mLayout;
    }

    public void reset() {
        mRenderer.reset();
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        // The scale detector sees every event first. While a pinch is in progress, gesture
        // detection and swipes are skipped, so a two-finger move only scales.
        mScaleDetector.onTouchEvent(me);
        if (!mScaleDetector.isInProgress())
            mGestureDetector.onTouchEvent(me);

        Vector3d touchPos = new Vector3d(me.getX(), me.getY(), 0);
        // getAction keeps the pointer-index bits, so secondary-pointer events such as
        // ACTION_POINTER_DOWN match none of these branches.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            mRenderer.reactToTouchDown(touchPos);
        } else if (me.getAction() == MotionEvent.ACTION_UP) {
            mRenderer.reactToTouchUp(touchPos);
        } else if (me.getAction() == MotionEvent.ACTION_MOVE) {
            if (!mScaleDetector.isInProgress())
                mRenderer.reactToSwipe(touchPos);
        }

        try {
            // Blocks the UI thread for 15 ms on each touch event, which limits how often events
            // are processed. Interruption is ignored.
            Thread.sleep(15);
        } catch (Exception e) {
        }

        return true;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mLayout != null) {
            mLayout.removeView(mSurfaceView);
        }
    }

    @Override
    public void onDestroy() {
        // Exceptions from the superclass teardown are swallowed, so the renderer and sensor
        // cleanup below still run.
        try {
            super.onDestroy();
        } catch (Exception e) {
        }
        mRenderer.onSurfaceDestroyed();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent me) {
            Vector3d touchPos = new Vector3d(me.getX(), me.getY(), 0);
            // The renderer's answer is returned as the detector's handled flag.
            return mRenderer.reactToDoubleTap(touchPos);
        }

        @Override
        public void onLongPress(MotionEvent me) {
            // Long presses are only logged; the renderer is not told.
            Log.d("Long Press", "(" + me.getX() + "," + me.getY() + ")");
            return;
        }
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // mScaleFactor is reset to 1 after every call, so the renderer gets only the per-event
            // ratio. For example, fingers moving from 100 px to 110 px apart give 1.1, not a
            // running total.
            mScaleFactor *= detector.getScaleFactor();

            mRenderer.reactToScale(mScaleFactor);
            mScaleFactor = 1f;

            return true;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {

            mGravity[0] = ALPHA * mGravity[0] + (1 - ALPHA) * event.values[0];
            mGravity[1] = ALPHA * mGravity[1] + (1 - ALPHA) * event.values[1];
            mGravity[2] = ALPHA * mGravity[2] + (1 - ALPHA) * event.values[2];

            // The X and Y axes are swapped and Z is fixed at 0. Each axis gives 5 × (value minus
            // the gravity estimate), so a steady reading gives 0 once the filter settles.
            mRenderer.setAccelerometerValues((event.values[1] - mGravity[1]) * SENSITIVITY, (event.values[0] - mGravity[0]) * SENSITIVITY, 0);
        }
    }


    /**
     * Needs onCreateView to have run, because mLayout is used for posting. Adds a loader image
     * over the surface that spins endlessly once every 2 s while fading in over 1 s.
     * AnimationSet(false) lets each child keep its own interpolator.
     */
    public void showLoader() {
        mLayout.post(new Runnable() {

            @Override
            public void run() {
                mLoaderGraphic = new ImageView(getActivity());
                mLayout.addView(mLoaderGraphic);
                mLoaderGraphic.setId(1);
                mLoaderGraphic.setScaleType(ImageView.ScaleType.CENTER);
                mLoaderGraphic.setImageResource(R.drawable.loader);

                AnimationSet animSet = new AnimationSet(false);

                // Going from 360 to 0 degrees turns the image counterclockwise about its own
                // centre.
                RotateAnimation anim = new RotateAnimation(360, 0, RotateAnimation.RELATIVE_TO_SELF, .5f, RotateAnimation.RELATIVE_TO_SELF, .5f);
                anim.setRepeatCount(Animation.INFINITE);
                anim.setDuration(2000);
                animSet.addAnimation(anim);

                AlphaAnimation anim2 = new AlphaAnimation(0, 1);
                anim2.setRepeatCount(0);
                anim2.setDuration(1000);
                animSet.addAnimation(anim2);

                mLoaderGraphic.setAnimation(animSet);
            }
        });
    }

    /**
     * Both methods post to the same layout, so a hide issued after a show runs after the loader
     * has been added. If no loader exists, it does nothing.
     */
    public void hideLoader() {
        mLayout.post(new Runnable() {

            @Override
            public void run() {
                if (mLoaderGraphic != null) {

                    AlphaAnimation anim = new AlphaAnimation(1, 0);
                    anim.setRepeatCount(0);
                    anim.setDuration(500);
                    anim.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mLoaderGraphic.setVisibility(View.INVISIBLE);
                            mLayout.removeView(mLoaderGraphic);
                        }
                    });
                    ((AnimationSet) mLoaderGraphic.getAnimation()).addAnimation(anim);

                }
            }
        });
    }
}
