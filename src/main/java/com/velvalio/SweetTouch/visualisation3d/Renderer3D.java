/*
 * Builds and shows a 3D model of MainActivity.structure: one sphere per atom, bonds drawn as two
 * half-lines coloured by the atom at each end, and a fan of triangles inside each 5- or 6-atom
 * ring. The display methods only set a request flag, and onDrawFrame handles at most one request
 * per frame. The geometry is built on a worker thread, and onDrawFrame skips all request handling
 * while isSettingUp is true. The balls, sticks and ring triangles all hang under groupAll, so
 * swipes rotate, pinches scale and double-tap drags move the whole model together. A reset
 * rebuilds the groups, and later requests then recreate the geometry.
 */
package com.velvalio.SweetTouch.visualisation3d;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.opengl.Matrix;
import android.os.AsyncTask;

import com.velvalio.SweetTouch.async.TaskCallback;
import com.velvalio.SweetTouch.display.AtomSphere;
import com.velvalio.SweetTouch.display.SweetTouchBaseObject3D;
import com.velvalio.SweetTouch.display.SweetTouchRenderer;
import com.velvalio.SweetTouch.display.SweetTouchRendererFactory;
import com.velvalio.SweetTouch.display.Triangle;
import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.elements.Molecule;
import com.velvalio.SweetTouch.elements.Ring;
import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.Constants;
import com.velvalio.SweetTouch.util.PeriodicTable;
import com.velvalio.SweetTouch.util.Vector3d;

import java.util.ArrayList;
import java.util.Stack;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import rajawali.BaseObject3D;
import rajawali.lights.DirectionalLight;
import rajawali.materials.DiffuseMaterial;
import rajawali.materials.PhongMaterial;
import rajawali.materials.SimpleMaterial;
import rajawali.math.Number3D;
import rajawali.primitives.Line3D;

/**
 * Draws MainActivity.structure in several display modes. The public display* methods only set a
 * flag. The matching render* method then runs on a later onDrawFrame.
 */
public class Renderer3D extends SweetTouchRenderer implements TaskCallback<Boolean> {
    public static final String tag = "Renderer3D";
    private DirectionalLight mLight;
    private DirectionalLight mLight2;
    /**
     * Radius given to every new ball, and also the fallback radius when a ball cannot return to
     * its display radius.
     */
    private final float STANDARD_BALL_RADIUS = 0.2f;
    private final float STANDARD_LINE_THICKNESS = 10f;
    private final float CAMERA_DEFAULT_X = 0.0f;
    private final float CAMERA_DEFAULT_Y = 0.0f;
    private final float CAMERA_DEFAULT_Z = 20.0f;
    /**
     * Divides the swipe distance in dp, so 3 dp of finger travel turns the model by 1 degree.
     */
    private float ROTATION_SPEED_REDUCTION_FACTOR = 3.0f;
    /**
     * 4x4 column-major matrices for android.opengl.Matrix. The temporary one is needed because
     * multiplyMM's result must not overlap its inputs, so the product is written here and then
     * copied back.
     */
    private final float[] mCurrentRotation = new float[16];
    private final float[] mTemporaryMatrix = new float[16];
    /**
     * Root group that takes the rotation and scale, so every child group turns and scales
     * together.
     */
    private SweetTouchBaseObject3D groupAll = new SweetTouchBaseObject3D();
    private SweetTouchBaseObject3D groupBalls = new SweetTouchBaseObject3D();
    private SweetTouchBaseObject3D groupSticks = new SweetTouchBaseObject3D();
    private SweetTouchBaseObject3D groupPaperChainSticks = new SweetTouchBaseObject3D();
    private SweetTouchBaseObject3D groupAxes = new SweetTouchBaseObject3D();
    private boolean hasSetupBallsAndSticks = false;
    private boolean hasSetupPaperChain = false;
    /**
     * True while the balls use van der Waals radii from the CPK mode. Other ball-showing modes see
     * it and shrink the balls back before showing them.
     */
    private boolean hasResizedBalls = false;
    /**
     * True while a worker thread builds the balls and sticks or the paper chain; resets and
     * display requests wait on later frames until it is done.
     */
    private boolean isSettingUp = false;
    /**
     * Pending requests from the display methods. Each stays set until onDrawFrame handles it, so a
     * request made during a build is kept for a later frame.
     */
    private boolean newRequestToRenderBallAndStick = false;
    private boolean newRequestToRenderBallsAsPoints = false;
    private boolean newRequestToRenderOnlySticks = false;
    private boolean newRequestToRenderCpkModel = false;
    private boolean newRequestToRenderPaperChain = false;

    /**
     * The context must be an Activity that hosts a fragment tagged "Canvas3D", because the setup
     * code casts mContext to Activity and looks that fragment up to show and hide the loader.
     */
    public Renderer3D(Context context) {
        super(context, 60);
    }

    @Override
    protected void initScene() {
        // The lights are created here, before any build, because setUpGroups and setUpPaperChain
        // attach mLight and mLight2 to the groups. A build without them would attach nulls.
        setFogEnabled(true);
        setUpLights();
        setUpCamera();
    }

    private void setUpLights() {
        // The two lights point in opposite directions and sit at opposite corners, so the far side
        // of the model is lit as well.
        mLight = new DirectionalLight(1f, 0.2f, -1.0f);
        mLight2 = new DirectionalLight(-1f, -0.2f, 1);
        mLight.setColor(1.0f, 1.0f, 1.0f);
        mLight2.setColor(1.0f, 1.0f, 1.0f);
        mLight.setPosition(100, 100, 100);
        mLight2.setPosition(-100, -100, -100);
        mLight.setPower(1);
        mLight2.setPower(1);
    }

    private void setUpCamera() {
        mCamera.setX(CAMERA_DEFAULT_X);
        mCamera.setY(CAMERA_DEFAULT_Y);
        mCamera.setZ(CAMERA_DEFAULT_Z);
        // The camera sits 20 units out, so with fog from 10 to 30 the fog runs from 10 units in
        // front of the origin to 10 units behind it. reactToScale moves these bounds, and
        // setUpCamera puts them back on a reset.
        mCamera.setFogNear(10);
        mCamera.setFogFar(30);
        mCamera.setFogColor(Color.argb(50, 0, 0, 0));
    }


    /**
     * Places three unit lines in a screen corner as an orientation marker. Y is red, X is green
     * and Z is blue; the RED passed to each constructor is replaced by setColor.
     */
    private void setUpAxes() {
        Number3D viewPortCorner = getInWorldCoordinates(mViewportWidth, mViewportHeight);
        // viewPortCorner is changed in place and axesLocation is the same object, so the mirrored
        // and offset corner is what the lines are built from.
        viewPortCorner.x *= -1;
        viewPortCorner.y *= -1;
        viewPortCorner.x += 2f;
        viewPortCorner.y -= 5;
        Number3D axesLocation = viewPortCorner;
        System.out.println("Location: " + viewPortCorner);
        Stack<Number3D> yAxisPoints = new Stack<>();
        yAxisPoints.push(new Number3D(axesLocation.x, axesLocation.y + 1, axesLocation.z));
        yAxisPoints.push(new Number3D(axesLocation.x, axesLocation.y, axesLocation.z));
        Line3D yAxis = new Line3D(yAxisPoints, STANDARD_LINE_THICKNESS, Color.RED);
        SimpleMaterial yAxisMaterial = new SimpleMaterial();
        yAxis.setMaterial(yAxisMaterial);
        yAxis.setColor(Color.RED);
        groupAxes.addChild(yAxis);
        Stack<Number3D> xAxisPoints = new Stack<>();
        xAxisPoints.push(new Number3D(axesLocation.x + 1, axesLocation.y, axesLocation.z));
        xAxisPoints.push(new Number3D(axesLocation.x, axesLocation.y, axesLocation.z));
        Line3D xAxis = new Line3D(xAxisPoints, STANDARD_LINE_THICKNESS, Color.RED);
        SimpleMaterial xAxisMaterial = new SimpleMaterial();
        xAxis.setMaterial(xAxisMaterial);
        xAxis.setColor(Color.GREEN);
        groupAxes.addChild(xAxis);
        Stack<Number3D> zAxisPoints = new Stack<>();
        zAxisPoints.push(new Number3D(axesLocation.x, axesLocation.y, axesLocation.z + 1));
        zAxisPoints.push(new Number3D(axesLocation.x, axesLocation.y, axesLocation.z));
        Line3D zAxis = new Line3D(zAxisPoints, STANDARD_LINE_THICKNESS, Color.RED);
        SimpleMaterial zAxisMaterial = new SimpleMaterial();
        zAxis.setMaterial(zAxisMaterial);
        zAxis.setColor(Color.BLUE);
        groupAxes.addChild(zAxis);
        groupAxes.setPosition(axesLocation);
    }

    /**
     * Must run after the balls and sticks have been added. It puts the balls and sticks under
     * groupAll, which is then added to the scene.
     */
    private void setUpGroups() {
        groupBalls.addLight(mLight);
        groupSticks.addLight(mLight);
        groupAll.addLight(mLight);
        groupAll.addChild(groupBalls);
        groupAll.addChild(groupSticks);

    }


    /**
     * With no structure this returns without setting isSettingUp, so callers can tell from that
     * flag whether a build started.
     */
    private void setUpBallsAndSticks() {
        if (MainActivity.structure != null) {
            Activity activity = (Activity) mContext;
            Canvas3D canvas = (Canvas3D) activity.getFragmentManager().findFragmentByTag("Canvas3D");
            canvas.showLoader();
            // Set before the thread starts, so the next onDrawFrame already returns early and does
            // not start a second build.
            isSettingUp = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity.structure != null) {
                        for (Molecule molecule : MainActivity.structure.getMolecules()) {
                            for (Atom atom : molecule.getAtoms()) {
                                PhongMaterial material = new PhongMaterial();
                                // The origin shift is taken from the first atom visited. Every
                                // ball, bond end and ring point is then moved by that same shift
                                // through calculateShiftedPosition.
                                if (originShift == null) {
                                    findOriginShift(atom.getLocation());
                                }
                                AtomSphere ball = new AtomSphere(STANDARD_BALL_RADIUS, 9, 9, atom);
                                ball.setMaterial(material);
                                ball.getMaterial().setUseColor(true);
                                Number3D ballRenderPosition = calculateShiftedPosition(atom.getLocation(), originShift);
                                ball.setPosition(ballRenderPosition);
                                ball.setColor(PeriodicTable.getColour(atom));
                                groupBalls.addChild(ball);
                                // Each neighbour gives two lines that meet at the bond midpoint.
                                // For example, a carbon at (0,0,0) bonded to an oxygen at (2,0,0)
                                // gets a carbon-coloured line to (1,0,0) and an oxygen-coloured
                                // line on to (2,0,0).
                                for (Atom neighbour : atom.getNeighbours()) {
                                    Number3D neighborPos = calculateShiftedPosition(neighbour.getLocation(), originShift);
                                    Number3D midPoint = getMidPoint(ballRenderPosition, neighborPos);
                                    Stack<Number3D> points = new Stack<>();
                                    points.push(ballRenderPosition);
                                    points.push(midPoint);
                                    Line3D bond = new Line3D(points, STANDARD_LINE_THICKNESS, PeriodicTable.getColour(atom));
                                    DiffuseMaterial bondMaterial = new DiffuseMaterial();
                                    bond.setMaterial(bondMaterial);
                                    bond.setColor(PeriodicTable.getColour(atom));
                                    groupSticks.addChild(bond);
                                    Stack<Number3D> points2 = new Stack<>();
                                    points2.push(midPoint);
                                    points2.push(neighborPos);
                                    Line3D bond2 = new Line3D(points2, STANDARD_LINE_THICKNESS, PeriodicTable.getColour(neighbour));
                                    DiffuseMaterial bondMaterial2 = new DiffuseMaterial();
                                    bond2.setMaterial(bondMaterial2);
                                    bond2.setColor(PeriodicTable.getColour(neighbour));
                                    groupSticks.addChild(bond2);
                                }
                            }
                        }
                        // This flag is set only after every child has been added; requests made
                        // meanwhile wait for isSettingUp to clear, so the geometry is built once.
                        hasSetupBallsAndSticks = true;
                        isSettingUp = false;
                        setUpGroups();
                        addChild(groupAll);
                        Activity activity = (Activity) mContext;
                        Canvas3D canvas = (Canvas3D) activity.getFragmentManager().findFragmentByTag("Canvas3D");
                        canvas.hideLoader();
                        // Queues a ball-and-stick request, so that mode is shown once the build is
                        // finished, whichever mode started the build.
                        displayBallAndStick();
                    }
                }
            }).
                    start();
        }
    }

    /**
     * Only AtomSphere children are changed. Each one is set to its van der Waals radius, and other
     * children of groupBalls are skipped.
     */
    private void setUpCpkModel() {
        for (int i = 0; i < groupBalls.getNumChildren(); i++) {
            BaseObject3D object = groupBalls.getChildAt(i);
            if (object instanceof AtomSphere) {
                AtomSphere ball = (AtomSphere) object;
                ball.setToVdwRadius();
            }
        }
    }

    /**
     * Each ball first tries its own display radius. If that throws IllegalArgumentException, the
     * given radius is used instead.
     */
    private void resizeAllBalls(float radius) {
        for (int i = 0; i < groupBalls.getNumChildren(); i++) {
            BaseObject3D object = groupBalls.getChildAt(i);
            if (object instanceof AtomSphere) {
                AtomSphere ball = (AtomSphere) object;
                try {
                    ball.setToDisplayRadiusPostInit();
                } catch (IllegalArgumentException e) {
                    ball.setRadius(radius);
                }
            }
        }
    }

    /**
     * Averages each coordinate into a new point and leaves both inputs unchanged. For example,
     * (0,0,0) and (2,4,-2) give (1,2,-1).
     */
    private Number3D getMidPoint(Number3D pointA, Number3D pointB) {
        return new Number3D((pointA.x + pointB.x) / 2, (pointA.y + pointB.y) / 2, (pointA.z + pointB.z) / 2);
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        super.onDrawFrame(glUnused);
        // The frame is still drawn by the super call. Pending resets and requests stay set and are
        // handled on the first frame after the build.
        if (isSettingUp) {
            return;
        }
        // A reset discards the scene and all groups and sets the scale and the camera's fog back
        // to their defaults. It also clears both setup flags, so the next display request
        // rebuilds the geometry from MainActivity.structure.
        if (flagNewRequestToReset) {
            flagNewRequestToReset = false;
            destroyScene();
            groupBalls = new SweetTouchBaseObject3D();
            groupSticks = new SweetTouchBaseObject3D();
            groupPaperChainSticks = new SweetTouchBaseObject3D();
            groupAll = new SweetTouchBaseObject3D();
            mScale = Constants.INITIAL_SCALE;
            setUpCamera();
            hasSetupBallsAndSticks = false;
            hasSetupPaperChain = false;
        }
        // Only one request is handled per frame, in this priority order. If displayCpkModel and
        // displaySticksOnly are both called before a frame, CPK runs on that frame and sticks-only
        // on the next, so sticks-only is what stays on screen.
        if (newRequestToRenderBallAndStick) {
            newRequestToRenderBallAndStick = false;
            renderBallAndStick();
        } else if (newRequestToRenderCpkModel) {
            newRequestToRenderCpkModel = false;
            renderCpkModel();
        } else if (newRequestToRenderBallsAsPoints) {
            newRequestToRenderBallsAsPoints = false;
            renderBallsOnlyAsPoints();
        } else if (newRequestToRenderOnlySticks) {
            newRequestToRenderOnlySticks = false;
            renderSticksOnly();
        } else if (newRequestToRenderPaperChain) {
            newRequestToRenderPaperChain = false;
            renderPaperChain();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);
    }

    @Override
    protected void onSwipe(Vector3d position) {
        // Rotation is skipped once a pinch has started. For example, a 90 px drag at density 1.5
        // is 60 dp, and 60 divided by 3 gives a 20 degree turn.
        if (!isScaleInProgress) {
            mSwipeDeltaX = (((float) position.x - (float) mLastTouch.x) / MainActivity.DENSITY) / ROTATION_SPEED_REDUCTION_FACTOR;
            mSwipeDeltaY = (((float) position.y - (float) mLastTouch.y) / MainActivity.DENSITY) / ROTATION_SPEED_REDUCTION_FACTOR;

            Matrix.setIdentityM(mCurrentRotation, 0);
            // A horizontal drag turns the model about the Y axis, and a vertical drag turns it
            // about the X axis.
            Matrix.rotateM(mCurrentRotation, 0, mSwipeDeltaX, 0.0f, 1.0f, 0.0f);
            Matrix.rotateM(mCurrentRotation, 0, mSwipeDeltaY, 1.0f, 0.0f, 0.0f);
            // The new rotation is multiplied on the left of the accumulated one, so it turns about
            // fixed view axes rather than the model's own turned axes.
            Matrix.multiplyMM(mTemporaryMatrix, 0, mCurrentRotation, 0, groupAll.getAccumulatedRotationsMatrix(), 0);
            System.arraycopy(mTemporaryMatrix, 0, groupAll.getAccumulatedRotationsMatrix(), 0, 16);
        }
    }

    @Override
    protected void onDoubleTapSwipe(Vector3d position) {
        // Passes the touch position and groupAll to moveObjectWithBuffer, the same group that
        // reactToDoubleTap gave to findMoveBuffer, so the drag moves the whole model.
        moveObjectWithBuffer((float) position.x, (float) position.y, groupAll);
    }

    @Override
    public boolean reactToDoubleTap(Vector3d position) {
        super.reactToDoubleTap(position);
        // Lets the base class handle the tap first, then records the move buffer for groupAll that
        // later double-tap swipes use.
        findMoveBuffer(position, groupAll);
        return true;
    }

    @Override
    public void reactToScale(float scaleFactor) {
        isScaleInProgress = true;
        float max = 1.1f;
        float min = 0.9f;
        // Each scale event is limited to a 10% step. For example, with mScale at 1.0, a factor of
        // 1.5 becomes 1.1 and the new scale is 1.1.
        scaleFactor = Math.max(min, Math.min(scaleFactor, max));
        float tempScale= mScale;
        tempScale*= scaleFactor;
        // A step that would leave the range between MIN_SCALE and MAX_SCALE is dropped whole, so
        // the scale stays where it was rather than moving to the bound.
        if (tempScale < Constants.MIN_SCALE) {
            return;
        } else if (tempScale > Constants.MAX_SCALE) {
            return;
        } else {
            mScale = tempScale;
            // The fog is divided and multiplied by the same factor as the scale. At 1.1 the fog
            // starts at 10/1.1, about 9.1, and ends at 33, so the growing model stays inside the
            // clear zone.
            mCamera.setFogNear(mCamera.getFogNear()/scaleFactor);
            mCamera.setFogFar(mCamera.getFogFar()*scaleFactor);
            groupAll.setScale(new Number3D(mScale, mScale, mScale));

        }
    }

    @Override
    public void setAccelerometerValues(float x, float y, int z) {

    }

    public void displayBallAndStick() {
        newRequestToRenderBallAndStick = true;
    }

    private void renderBallAndStick() {
        // A first request starts the background build. The visibility below is set on the groups
        // straight away, even while they are still empty.
        if (!hasSetupBallsAndSticks) {
            setUpBallsAndSticks();
        }
        // Brings the balls back from CPK radii before they are shown.
        if (hasResizedBalls) {
            resizeAllBalls(STANDARD_BALL_RADIUS);
            hasResizedBalls = false;
        }
        groupBalls.setVisible(true);
        groupSticks.setVisible(true);
        groupPaperChainSticks.setVisible(false);
    }

    public void displayBallsOnlyAsPoints() {
        newRequestToRenderBallsAsPoints = true;
    }

    private void renderBallsOnlyAsPoints() {
        if (!hasSetupBallsAndSticks) {
            setUpBallsAndSticks();
        }
        if (hasResizedBalls) {
            resizeAllBalls(STANDARD_BALL_RADIUS);
            hasResizedBalls = false;
        }
        groupBalls.setVisible(true);
        groupSticks.setVisible(false);
        groupPaperChainSticks.setVisible(false);
    }

    public void displaySticksOnly() {
        newRequestToRenderOnlySticks = true;
    }

    /**
     * The ball radii are left as they are here because the balls are hidden. hasResizedBalls stays
     * set, so the next mode that shows the balls shrinks them.
     */
    private void renderSticksOnly() {
        if (!hasSetupBallsAndSticks) {
            setUpBallsAndSticks();
        }
        groupBalls.setVisible(false);
        groupPaperChainSticks.setVisible(false);
        groupSticks.setVisible(true);
    }

    public void displayCpkModel() {
        newRequestToRenderCpkModel = true;
    }

    private void renderCpkModel() {
        if (!hasSetupBallsAndSticks) {
            setUpBallsAndSticks();
        }
        // The radii are only changed on the first CPK request after a ball-and-stick style mode,
        // so repeated CPK requests do not change them again.
        if (!hasResizedBalls) {
            setUpCpkModel();
        }
        groupBalls.setVisible(true);
        groupSticks.setVisible(false);
        groupPaperChainSticks.setVisible(false);
        // Set even when the balls were not resized, so the next ball-showing mode calls
        // resizeAllBalls.
        hasResizedBalls = true;
    }

    public void displayPaperChain() {
        newRequestToRenderPaperChain = true;
    }

    public void renderPaperChain() {
        // The rings take the balls' origin shift and group, so those are built first and this
        // request waits for them. With no structure nothing is built and the request is dropped.
        if (!hasSetupBallsAndSticks) {
            setUpBallsAndSticks();
            // onDrawFrame has already cleared this flag before the call, so setting it again
            // queues the request. After the build, the ball-and-stick request it queues runs first
            // by priority, and the paper chain follows on the next frame.
            newRequestToRenderPaperChain = isSettingUp;
            return;
        }
        // The ring triangles are built in the background, and the groups below are made visible
        // straight away while the triangles are still being added.
        if (!hasSetupPaperChain) {
            setUpPaperChain();
        }
        if (hasResizedBalls) {
            resizeAllBalls(STANDARD_BALL_RADIUS);
            hasResizedBalls = false;
        }
        groupBalls.setVisible(true);
        groupSticks.setVisible(true);
        groupPaperChainSticks.setVisible(true);
    }

    /**
     * Uses the originShift found by the ball build, so the rings line up with the atoms. This is
     * why renderPaperChain waits for that build.
     */
    private void setUpPaperChain() {
        isSettingUp = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Molecule molecule : MainActivity.structure.getMolecules()) {
                    for (Ring ring : molecule.getRings()) {
                        // Only 5- and 6-atom rings get a fan of triangles; rings of other sizes
                        // are skipped.
                        if (ring.getNumberOfAtoms() == 5 || ring.getNumberOfAtoms() == 6) {
                            ArrayList<Vector3d> locations = new ArrayList<>();
                            for (Atom atom : ring.getAtoms()) {
                                locations.add(atom.getLocation());
                            }
                            Vector3d centroid = Vector3d.findCentroid(locations);
                            Number3D centroidNum3D = calculateShiftedPosition(centroid, originShift);
                            // Gives one triangle per ring edge, each made of two neighbouring
                            // atoms and the ring centroid. In a 6-atom ring the last step pairs
                            // atom 5 with atom 0 through the modulo, which closes the fan with 6
                            // triangles.
                            for (int i = 0; i < ring.getNumberOfAtoms(); i++) {
                                Stack<Number3D> points = new Stack<>();
                                points.push(calculateShiftedPosition(ring.getAtomAt(i % ring.getNumberOfAtoms()).getLocation(), originShift));
                                points.push(calculateShiftedPosition(ring.getAtomAt((i + 1) % ring.getNumberOfAtoms()).getLocation(), originShift));
                                points.push(centroidNum3D);
                                SimpleMaterial material = new SimpleMaterial();
                                Triangle triangle = new Triangle(points, Color.RED);
                                triangle.setMaterial(material);
                                triangle.setColor(ring.getRingColour());
                                groupPaperChainSticks.addChild(triangle);
                            }
                        }
                    }
                }
                // The lights are attached and the group is added under groupAll only after every
                // triangle exists. isSettingUp is cleared last, so the next frame's requests see a
                // finished chain.
                groupPaperChainSticks.addLight(mLight);
                groupPaperChainSticks.addLight(mLight2);
                groupAll.addChild(groupPaperChainSticks);
                hasSetupPaperChain = true;
                isSettingUp = false;
            }
        }).
                start();
    }

    /**
     * Pushes pairs of points joining matching points on two edges, first the midpoints and then,
     * recursively, the quarter points on each half. With maxDepth 1 and currentDepth 0 it pushes
     * the 1/2 pair, then the 1/4 pair, then the 3/4 pair: 6 points, depth first.
     */
    private void fillWithSticks(Number3D first, Number3D firstNeighbor, Number3D opposite, Number3D oppositesNeighbor, int maxDepth, int currentDepth, Stack<Number3D> points) {
        if (currentDepth <= maxDepth) {
            Number3D midpointFirstAndNeigh = getMidPoint(first, firstNeighbor);
            Number3D midpointOppositeAndNeigh = getMidPoint(opposite, oppositesNeighbor);
            points.push(midpointFirstAndNeigh);
            points.push(midpointOppositeAndNeigh);
            fillWithSticks(first, midpointFirstAndNeigh, opposite, midpointOppositeAndNeigh, maxDepth, (currentDepth + 1), points);
            fillWithSticks(midpointFirstAndNeigh, firstNeighbor, midpointOppositeAndNeigh, oppositesNeighbor, maxDepth, (currentDepth + 1), points);
        }
    }

    @Override
    public void onAsyncTaskComplete(Boolean... params) {
        displayBallAndStick();
    }

    /**
     * Builds the same balls and sticks as setUpBallsAndSticks, but as an AsyncTask whose result
     * goes to the given callback.
     */
    private class SetupBallsAndSticksTask extends AsyncTask<Void, Integer, Boolean> {

        private TaskCallback<Boolean> callback = null;
        private Context context;

        public SetupBallsAndSticksTask(Context context, TaskCallback<Boolean> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (MainActivity.structure != null) {
                Activity activity = (Activity) mContext;
                Canvas3D canvas = (Canvas3D) activity.getFragmentManager().findFragmentByTag("Canvas3D");
                canvas.showLoader();
                for (Molecule molecule : MainActivity.structure.getMolecules()) {
                    for (Atom atom : molecule.getAtoms()) {
                        PhongMaterial material = new PhongMaterial();
                        // As in the thread version, the first atom visited sets the origin shift
                        // used for every position.
                        if (originShift == null) {
                            findOriginShift(atom.getLocation());
                        }
                        AtomSphere ball = new AtomSphere(STANDARD_BALL_RADIUS, 9, 9, atom);
                        ball.setMaterial(material);
                        ball.getMaterial().setUseColor(true);
                        Number3D ballRenderPosition = calculateShiftedPosition(atom.getLocation(), originShift);
                        ball.setPosition(ballRenderPosition);
                        ball.setColor(PeriodicTable.getColour(atom));
                        groupBalls.addChild(ball);
                        for (Atom neighbour : atom.getNeighbours()) {
                            Number3D neighborPos = calculateShiftedPosition(neighbour.getLocation(), originShift);
                            Number3D midPoint = getMidPoint(ballRenderPosition, neighborPos);
                            Stack<Number3D> points = new Stack<>();
                            points.push(ballRenderPosition);
                            points.push(midPoint);
                            Line3D bond = new Line3D(points, STANDARD_LINE_THICKNESS, PeriodicTable.getColour(atom));
                            SimpleMaterial bondMaterial = new SimpleMaterial();
                            bond.setMaterial(bondMaterial);
                            bond.setColor(PeriodicTable.getColour(atom));
                            groupSticks.addChild(bond);
                            Stack<Number3D> points2 = new Stack<>();
                            points2.push(midPoint);
                            points2.push(neighborPos);
                            Line3D bond2 = new Line3D(points2, STANDARD_LINE_THICKNESS, PeriodicTable.getColour(neighbour));
                            SimpleMaterial bondMaterial2 = new SimpleMaterial();
                            bond2.setMaterial(bondMaterial2);
                            bond2.setColor(PeriodicTable.getColour(neighbour));
                            groupSticks.addChild(bond2);
                        }
                    }
                }
                // Returns true only when a structure existed and the groups were added to the
                // scene. With no structure it returns false and adds nothing.
                hasSetupBallsAndSticks = true;
                setUpGroups();
                addChild(groupAll);
                canvas.hideLoader();
                return hasSetupBallsAndSticks;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Exceptions from the callback are printed and then dropped, so they do not reach the
            // task's caller.
            try {
                callback.onAsyncTaskComplete(success);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates one renderer for each given context, so a renderer can be made without knowing its
     * concrete type.
     */
    public static class Renderer3DFactory implements SweetTouchRendererFactory<Renderer3D> {
        @Override
        public Renderer3D factory(Context context) {
            return new Renderer3D(context);
        }
    }
}
