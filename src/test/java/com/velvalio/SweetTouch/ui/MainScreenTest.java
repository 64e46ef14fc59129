/*
 * Checks the main screen of MainActivity: where its two canvas fragments sit, what the left tool
 * drawer and right drawer list, and how menu items and right-drawer rows change the drawers and
 * the canvas containers. Further tests press the "Paper chain" tool with no structure loaded,
 * destroy the screen to check the 3D canvas stops listening to the sensor manager, and open the
 * acknowledgments list. setUp starts a fresh activity for each test and keeps the drawer layout
 * and both drawers for the assertions.
 */
package com.velvalio.SweetTouch.ui;

import static com.velvalio.SweetTouch.AppDriver.clickTool;
import static com.velvalio.SweetTouch.AppDriver.runFrames;
import static com.velvalio.SweetTouch.AppDriver.start;
import static com.velvalio.SweetTouch.AppDriver.workerThreadCrashes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalio.SweetTouch.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;
    private DrawerLayout drawers;
    private View left;
    private ListView right;

    @Before
    public void setUp() {
        activity = start();
        drawers = activity.findViewById(R.id.drawer_layout);
        left = activity.findViewById(R.id.left_drawer);
        right = activity.findViewById(R.id.right_drawer);
    }

    @Test
    public void startShowsBothCanvasesAndFillsTheDrawers() {
        // The fragments are found by their tags, "Canvas3D" and "Canvase2D", spelled as the
        // activity registers them, and each view's parent must be its own container.
        assertEquals(R.id.visualiser_fragment_container,
                ((View) activity.getFragmentManager().findFragmentByTag("Canvas3D").getView().getParent()).getId());
        assertEquals(R.id.identifier_fragment_container,
                ((View) activity.getFragmentManager().findFragmentByTag("Canvase2D").getView().getParent()).getId());
        // The left drawer is an ExpandableListView: tools are addressed as group and child, and
        // clickTool uses the same pair, for example (1, 4) for "Paper chain".
        ExpandableListAdapter tools = ((android.widget.ExpandableListView) left).getExpandableListAdapter();
        assertEquals(3, tools.getGroupCount());
        assertEquals(5, tools.getChildrenCount(1));
        // right only serves as a parent for building the child view; with a null convertView a new
        // row view is made.
        assertEquals("Paper chain", ((TextView) tools.getChildView(1, 4, true, null, right)).getText().toString());
        assertEquals(4, right.getAdapter().getCount());
        // Row 3 is the lookup row that LookUpByNameTest clicks.
        assertEquals("Look up a compound by name", right.getAdapter().getItem(3));
    }

    @Test
    public void paperChainBeforeAnyFileIsLoadedBuildsNothing() {
        // Taken before the click, so any crash the tool causes during the click and the frames
        // ends up in this list.
        List<Throwable> crashes = workerThreadCrashes();
        // As at the app's first start, no structure has been read.
        MainActivity.structure = null;
        clickTool(activity, 1, 4);
        runFrames(activity);
        assertTrue(crashes.isEmpty());
    }

    @Test
    public void closingTheScreenStopsTheCanvasesListeningToTheAccelerometer() {
        // A separate activity is built here because only its controller can destroy it; the 3D
        // canvas fragment is itself the sensor listener.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        SensorEventListener canvas = (SensorEventListener) screen.get().getFragmentManager().findFragmentByTag("Canvas3D");
        ShadowSensorManager sensors = shadowOf((SensorManager) screen.get().getSystemService(Context.SENSOR_SERVICE));
        assertTrue(sensors.hasListener(canvas));
        screen.destroy();
        assertFalse(sensors.hasListener(canvas));
    }

    @Test
    public void homeButtonAndToggleOpenOneDrawerAtATime() {
        int home = android.R.id.home;
        int toggle = R.id.toggle_right_drawer;
        // Each step: the menu item pressed, then whether the left and the right drawer are open.
        int[][] steps = {{home, 1, 0}, {toggle, 0, 1}, {home, 1, 0}, {home, 0, 0}, {toggle, 0, 1}, {toggle, 0, 0}};
        for (int[] step : steps) {
            shadowOf(activity).clickMenuItem(step[0]);
            // Frames run between presses so the drawer state is read only after the click has
            // taken effect.
            runFrames(activity);
            assertEquals(step[1] == 1, drawers.isDrawerOpen(left));
            assertEquals(step[2] == 1, drawers.isDrawerOpen(right));
        }
    }

    @Test
    public void rightDrawerRowsSwitchBetweenFullScreenAndSplitView() {
        View visualiser = activity.findViewById(R.id.visualiser_fragment_container);
        View identifier = activity.findViewById(R.id.identifier_fragment_container);
        // Traced: from the split view, row 0 shows the 3D canvas alone and a second press restores
        // the split; row 1 does the same for the 2D canvas; row 1 pressed while the 3D canvas is
        // alone switches straight to the 2D canvas; row 2 gives the split view.
        int[][] rowsAndVisibility = {
                {0, View.VISIBLE, View.GONE}, {0, View.VISIBLE, View.VISIBLE},
                {1, View.GONE, View.VISIBLE}, {1, View.VISIBLE, View.VISIBLE},
                {0, View.VISIBLE, View.GONE}, {1, View.GONE, View.VISIBLE}, {2, View.VISIBLE, View.VISIBLE}};
        for (int[] step : rowsAndVisibility) {
            right.performItemClick(null, step[0], step[0]);
            assertEquals(step[1], visualiser.getVisibility());
            assertEquals(step[2], identifier.getVisibility());
        }
    }

    @Test
    public void acknowledgmentsListTheEngineAndTheResolver() {
        // Group 2, child 0 starts AcknowledgmentsActivity as a plain start, not for a result.
        clickTool(activity, 2, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcknowledgmentsActivity.class.getName(), started.getComponent().getClassName());
        ListView list = Robolectric.buildActivity(AcknowledgmentsActivity.class, started).setup().get().getListView();
        // getChildCount counts only laid-out rows, so queued looper work runs first to let the
        // list lay out its two rows.
        runFrames(activity);
        assertEquals(2, list.getChildCount());
        assertEquals("Rajawali 3D engine", ((TextView) list.getChildAt(0).findViewById(R.id.textViewName)).getText().toString());
        assertEquals("NCI/CADD Chemical Identifier Resolver", ((TextView) list.getChildAt(1).findViewById(R.id.textViewName)).getText().toString());
        // The resolver's entry must mention that it looks compounds up by name.
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.textViewInformation)).getText().toString().contains("name"));
    }
}
