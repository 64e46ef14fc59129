package com.velvalio.SweetTouch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

import com.velvalio.SweetTouch.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user would: starts MainActivity, picks tools from its drawer, hands it a
 * chosen file and lets the main looper draw frames.
 */
public final class AppDriver {

    public static MainActivity start() {
        // View animations run as the window is drawn, as on a device; Robolectric's own runner
        // would spin on the loader's endless rotation.
        ShadowView.setUseRealViewAnimations(true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the child row of the left drawer, as a tap on it does.
     */
    public static void clickTool(MainActivity activity, int group, int child) {
        ExpandableListView drawer = activity.findViewById(R.id.left_drawer);
        drawer.expandGroup(group);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
    }

    /**
     * Loads a file as the file chooser's answer to "Load PDB file" would.
     */
    public static void load(MainActivity activity, String path) {
        clickTool(activity, 0, 0);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("FullPath", path));
    }

    /**
     * Collects what worker threads throw from now on; on a device any of it ends the app.
     */
    public static List<Throwable> workerThreadCrashes() {
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        return crashes;
    }

    public static String testFile(String name) {
        return AppDriver.class.getResource("/pdb/" + name).getPath();
    }

    /**
     * Runs the main looper for 80 frames, drawing the window each frame as a device does.
     */
    public static void runFrames(Activity activity) {
        for (int i = 0; i < 80; i++) {
            frame(activity);
        }
    }

    /**
     * Runs frames, giving worker threads time to finish, until the condition holds.
     */
    public static void runUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(5);
            frame(activity);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * One frame: the main looper runs for 16 ms, then the window is drawn at that time, as the
     * window's ViewRootImpl would on a device.
     */
    private static void frame(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        View window = activity.getWindow().getDecorView();
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        window.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
}
