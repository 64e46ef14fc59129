/*
 * Robolectric tests of the 3D view. Setup starts the app, loads glucopyranose through the drawer
 * and waits for the renderer to build balls and sticks. The tests then pick view modes by clicking
 * children of drawer group 1 (VIEW) or feed synthetic touch events to the canvas. They read the
 * renderer's private groups by reflection to check visibility, child counts, ball scale, rotation,
 * translation and zoom.
 */
package com.velvalio.SweetTouch.display;

import static com.velvalio.SweetTouch.AppDriver.clickTool;
import static com.velvalio.SweetTouch.AppDriver.load;
import static com.velvalio.SweetTouch.AppDriver.runFrames;
import static com.velvalio.SweetTouch.AppDriver.runUntil;
import static com.velvalio.SweetTouch.AppDriver.start;
import static com.velvalio.SweetTouch.AppDriver.testFile;
import static com.velvalio.SweetTouch.AppDriver.workerThreadCrashes;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.util.ReflectionHelpers.getField;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.opengl.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.Constants.RingColouring.RingType;
import com.velvalio.SweetTouch.visualisation3d.Canvas3D;
import com.velvalio.SweetTouch.visualisation3d.Renderer3D;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import rajawali.BaseObject3D;

@RunWith(RobolectricTestRunner.class)
public class Canvas3DTest {

    private MainActivity activity;
    private Canvas3D canvas;
    private Renderer3D renderer;

    @Before
    public void loadGlucopyranose() throws Exception {
        activity = start();
        // The 3D canvas is found by its fragment tag "Canvas3D".
        canvas = (Canvas3D) activity.getFragmentManager().findFragmentByTag("Canvas3D");
        renderer = canvas.mRenderer;
        load(activity, testFile("glucopyranose.pdb"));
        // The loader shows while a worker thread builds the geometry, and goes once it is built.
        runUntil(activity, () -> canvas.mLoaderGraphic != null && canvas.mLoaderGraphic.getParent() == canvas.getView());
        runUntil(activity, () -> (boolean) getField(renderer, "hasSetupBallsAndSticks") && canvas.mLoaderGraphic.getParent() == null);
        runFrames(activity);
    }

    private BaseObject3D group(String name) {
        // Fields are read by name through reflection, so renaming a renderer field breaks these
        // tests at run time rather than at compile time.
        return getField(renderer, name);
    }

    private void assertShown(boolean balls, boolean sticks, boolean paperChain, float ballScale) {
        assertEquals(balls, group("groupBalls").isVisible());
        assertEquals(sticks, group("groupSticks").isVisible());
        assertEquals(paperChain, group("groupPaperChainSticks").isVisible());
        // The first atom of the file is a ring oxygen.
        assertEquals(ballScale, group("groupBalls").getChildAt(0).getScale().x, 1e-4);
    }

    @Test
    public void eachViewModeShowsItsPartsOfTheModel() throws Exception {
        // One ball for each of the 24 atoms.
        assertEquals(24, group("groupBalls").getNumChildren());
        // Two half sticks from each end of each of the 24 bonds.
        assertEquals(96, group("groupSticks").getNumChildren());
        assertShown(true, true, false, 1);
        // Within VIEW, children 0 to 4 are ball and stick, CPK, points, sticks and paper chain, in
        // DrawerPopulator's order.
        clickTool(activity, 1, 1);
        runFrames(activity);
        // In CPK the oxygen ball is scaled by its van der Waals radius 1.52 over 0.2, that is 7.6.
        assertShown(true, false, false, 1.52f / 0.2f);
        clickTool(activity, 1, 0);
        runFrames(activity);
        assertShown(true, true, false, 1);
        clickTool(activity, 1, 1);
        // Going straight from CPK to points shows the ball scale returning to 1 when points mode
        // is picked.
        clickTool(activity, 1, 2);
        runFrames(activity);
        assertShown(true, false, false, 1);
        clickTool(activity, 1, 3);
        runFrames(activity);
        assertShown(false, true, false, 1);
        clickTool(activity, 1, 4);
        // The paper chain is built on demand, so the test waits until the renderer's flag shows it
        // is built.
        runUntil(activity, () -> getField(renderer, "hasSetupPaperChain"));
        // Paper chain mode keeps the balls and sticks and adds the triangles.
        assertShown(true, true, true, 1);
        BaseObject3D triangles = group("groupPaperChainSticks");
        // Six triangles for the molecule's one six-membered ring, each coloured as a chair.
        assertEquals(6, triangles.getNumChildren());
        for (int i = 0; i < 6; i++) {
            assertTrue(triangles.getChildAt(i) instanceof Triangle);
            assertEquals(RingType.CHAIR.getColour(), triangles.getChildAt(i).getColor());
        }
    }

    /**
     * Loads the file again and picks a view mode. The next frame starts the build and the one
     * after it handles the pick, while the worker thread is still building the model.
     */
    private void pickWhileBuilding(int tool) throws Exception {
        load(activity, testFile("glucopyranose.pdb"));
        clickTool(activity, 1, tool);
        // This runs the main looper for 40 ms without drawing the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        runUntil(activity, () -> (boolean) getField(renderer, "hasSetupBallsAndSticks"));
        runFrames(activity);
    }

    @Test
    public void aViewPickedWhileTheModelIsBuiltIsShownOnTheModelBuiltOnce() throws Exception {
        // The handler is installed before the picks, so an exception on the build thread is
        // collected instead of being lost.
        List<Throwable> crashes = workerThreadCrashes();
        pickWhileBuilding(1);
        // Still 24 balls after reloading and picking: the atoms were not added twice.
        assertEquals(24, group("groupBalls").getNumChildren());
        // The CPK pick made during the build is applied once the build ends.
        assertShown(true, false, false, 1.52f / 0.2f);
        pickWhileBuilding(4);
        runUntil(activity, () -> getField(renderer, "hasSetupPaperChain"));
        assertEquals(24, group("groupBalls").getNumChildren());
        assertShown(true, true, true, 1);
        assertEquals(6, group("groupPaperChainSticks").getNumChildren());
        assertTrue(crashes.isEmpty());
    }

    private void touch(long downTime, long time, int action, float x, float y) {
        // A single-pointer event with no meta state, sent straight to the canvas's touch handler.
        canvas.onTouch(canvas.getView(), MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    @Test
    public void aDragTurnsTheMolecule() {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 100, 100);
        // A 30-pixel drag along x, with no movement in y.
        touch(t, t + 20, MotionEvent.ACTION_MOVE, 130, 100);
        touch(t, t + 40, MotionEvent.ACTION_UP, 130, 100);
        // 30 pixels, in dp, over the speed reduction factor 3 give degrees about the y axis.
        float[] expected = new float[16];
        // A horizontal drag turns the molecule about the y axis. For example, at a DENSITY of 1
        // this is 30 / 1 / 3 = 10 degrees.
        Matrix.setRotateM(expected, 0, 30 / MainActivity.DENSITY / 3, 0, 1, 0);
        assertArrayEquals(expected, ((SweetTouchBaseObject3D) group("groupAll")).getAccumulatedRotationsMatrix(), 1e-5f);
    }

    /**
     * The first pointer stays at (100, 300) while the second sits at x = 100 + span. span is
     * multiplied by factor after each event, so every move changes the pointer spacing by that
     * factor.
     */
    private void pinch(long t, float span, float factor, int steps) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100;
            coords[i].y = 300;
        }
        touch(t, t, MotionEvent.ACTION_DOWN, 100, 300);
        // Step 0 puts the second pointer down, steps 1 to steps move it, and step steps + 1 lifts
        // it.
        for (int i = 0; i <= steps + 1; i++) {
            coords[1].x = 100 + span;
            int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN : i > steps ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_MOVE;
            canvas.onTouch(canvas.getView(), MotionEvent.obtain(t, t + 10 * i,
                    action | (i == 0 || i > steps ? 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : 0),
                    2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
            span *= factor;
        }
        touch(t, t + 10 * (steps + 2), MotionEvent.ACTION_UP, 100, 300);
    }

    @Test
    public void aPinchScalesWithinItsLimits() {
        // Each step is clamped to a factor of 1.1; the tenth would pass 2.5 and is dropped.
        pinch(SystemClock.uptimeMillis(), 200, 1.2f, 14);
        // Nine steps of 1.1 give 1.1^9 ≈ 2.358, and a tenth would give ≈ 2.594. The four remaining
        // moves would also pass 2.5.
        assertEquals(Math.pow(1.1, 9), renderer.mScale, 1e-3);
        // The renderer's scale is applied to the whole molecule group.
        assertEquals(renderer.mScale, group("groupAll").getScale().x, 1e-6);
        // The flag is cleared once the second pointer lifts.
        assertFalse(renderer.isScaleInProgress);
        // Steps of 0.9 down to the last one that stays above 0.4.
        pinch(SystemClock.uptimeMillis() + 1000, 40000, 0.8f, 24);
        // Starting at ≈ 2.358, sixteen steps of 0.9 give ≈ 0.437, and a seventeenth would give ≈
        // 0.393, below 0.4.
        assertEquals(Math.pow(1.1, 9) * Math.pow(0.9, 16), renderer.mScale, 1e-3);
    }

    @Test
    public void aDoubleTapThenADragMovesTheMolecule() {
        long t = SystemClock.uptimeMillis();
        touch(t, t, MotionEvent.ACTION_DOWN, 200, 200);
        touch(t, t + 50, MotionEvent.ACTION_UP, 200, 200);
        // The second down comes 150 ms after the first, so the two taps make a double tap, and the
        // drag that follows moves the molecule instead of turning it.
        touch(t + 150, t + 150, MotionEvent.ACTION_DOWN, 200, 200);
        touch(t + 150, t + 200, MotionEvent.ACTION_MOVE, 250, 200);
        touch(t + 150, t + 250, MotionEvent.ACTION_UP, 250, 200);
        BaseObject3D molecule = group("groupAll");
        // 50 pixels of a view whose height sees 2 * 20 * tan(22.5 degrees) of the z = 0 plane.
        double expected = 50 * 2 * 20 * Math.tan(Math.toRadians(22.5)) / canvas.getView().getHeight();
        assertEquals(expected, molecule.getX(), 1e-4);
        assertEquals(0, molecule.getY(), 1e-4);
        float[] identity = new float[16];
        Matrix.setIdentityM(identity, 0);
        // The drag after a double tap only translates: the rotation stays the exact identity, with
        // zero tolerance.
        assertArrayEquals(identity, ((SweetTouchBaseObject3D) molecule).getAccumulatedRotationsMatrix(), 0);
    }
}
