/*
 * Lays out the sugar rings of MainActivity.structure as a 2D map of icons on the render thread.
 * The inherited reset() and display() only set flags, and onDrawFrame acts on them: it first
 * clears the scene, then builds every connector and sprite into groupResidues and adds that group
 * once. drawResidues keeps the rings with one oxygen, links two of them when an oxygen outside
 * every ring bridges their atoms, and places each linked set breadth-first. A plain drag pans the
 * camera, while a drag after a double tap moves the whole group, keeping the offset taken at the
 * tap.
 */
package com.velvalio.SweetTouch.identification;

import android.content.Context;
import android.graphics.Bitmap;

import com.velvalio.SweetTouch.display.SweetTouchBaseObject3D;
import com.velvalio.SweetTouch.display.SweetTouchRenderer;
import com.velvalio.SweetTouch.display.SweetTouchRendererFactory;
import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.elements.Molecule;
import com.velvalio.SweetTouch.elements.Ring;
import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.DrawUtils;
import com.velvalio.SweetTouch.util.ResidueIcons;
import com.velvalio.SweetTouch.util.ResidueTable;
import com.velvalio.SweetTouch.util.Vector3d;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import javax.microedition.khronos.opengles.GL10;

import rajawali.materials.SimpleMaterial;
import rajawali.math.Number3D;
import rajawali.primitives.Line3D;
import rajawali.primitives.Plane;

/**
 * Draws the sugar residues of MainActivity.structure as icons, each linked residue one step from
 * the residue it hangs on, joined by a connector with a linkage block on it. display() only sets
 * a flag; the drawing runs on the next onDrawFrame.
 */
public class Renderer2D extends SweetTouchRenderer {

    /**
     * The sprites lie on the z = 0 plane, and getInWorldCoordinates uses this camera distance, so
     * panning and moving scale with it.
     */
    private static final float CAMERA_Z = 2.0f;
    /**
     * The steps of a residue's first, second, third and further branches.
     */
    private static final Number3D[] BRANCH_STEPS = {DrawUtils.EAST, DrawUtils.NORTH, DrawUtils.SOUTH, DrawUtils.WEST};
    /**
     * Replaced after destroyScene, so the next display starts from an empty group instead of
     * adding to the old connectors and sprites.
     */
    private SweetTouchBaseObject3D groupResidues = new SweetTouchBaseObject3D();
    /**
     * Stays set while MainActivity.structure is null, so a display asked for before a structure is
     * loaded runs on the first frame after one is.
     */
    private boolean newRequestToDisplay = false;

    public Renderer2D(Context context) {
        super(context, 30);
    }

    @Override
    protected void initScene() {
        mCamera.setZ(CAMERA_Z);
    }

    public void display() {
        newRequestToDisplay = true;
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {
        super.onDrawFrame(glUnused);
        // Reset is handled before display in the same frame, so a reset followed by display draws
        // into the fresh group.
        if (flagNewRequestToReset) {
            flagNewRequestToReset = false;
            destroyScene();
            groupResidues = new SweetTouchBaseObject3D();
        }
        if (newRequestToDisplay && MainActivity.structure != null) {
            newRequestToDisplay = false;
            drawResidues();
            addChild(groupResidues);
        }
    }

    /**
     * Places each group of linked residues from its first residue outwards; a residue linked to
     * nothing already placed starts a new group further along the row.
     */
    private void drawResidues() {
        // ringAtoms gathers the atoms of every ring, sugar or not, so no ring atom is ever taken
        // as a bridging oxygen or as a residue's outside carbon.
        List<Ring> residues = new ArrayList<>();
        Set<Atom> ringAtoms = new HashSet<>();
        for (Molecule molecule : MainActivity.structure.getMolecules()) {
            for (Ring ring : molecule.getRings()) {
                ringAtoms.addAll(ring.getAtoms());
                if (isSugarRing(ring)) {
                    residues.add(ring);
                }
            }
        }
        // members.get(i) belongs to residues.get(i), and positions uses the same index.
        List<Set<Atom>> members = new ArrayList<>();
        for (Ring residue : residues) {
            members.add(residueAtoms(residue, ringAtoms));
        }
        Number3D[] positions = new Number3D[residues.size()];
        float rowX = DrawUtils.X_BEGIN_POSITION;
        // Each residue not yet placed starts a new group at rowX; residues placed by an earlier
        // group are skipped.
        for (int first = 0; first < residues.size(); first++) {
            if (positions[first] != null) {
                continue;
            }
            positions[first] = new Number3D(rowX, DrawUtils.Y_BEGIN_POSITION, 0);
            Queue<Integer> queue = new ArrayDeque<>();
            queue.add(first);
            while (!queue.isEmpty()) {
                // Breadth-first, so all of a residue's children are placed one step from it before
                // any of their own children.
                int parent = queue.remove();
                int branch = 0;
                for (int child = 0; child < residues.size(); child++) {
                    // Scans every residue, not just later ones, so a residue listed before its
                    // parent is still placed; the null check keeps each residue placed once.
                    if (positions[child] == null && areLinked(members.get(parent), members.get(child), ringAtoms)) {
                        // branch counts this parent's children: the first goes EAST, the second
                        // NORTH, the third SOUTH and every later one WEST, so a fifth child lands
                        // on the fourth's spot.
                        Number3D step = BRANCH_STEPS[Math.min(branch++, BRANCH_STEPS.length - 1)];
                        positions[child] = new Number3D(positions[parent].x + step.x, positions[parent].y + step.y, 0);
                        drawLink(positions[parent], positions[child]);
                        queue.add(child);
                    }
                }
                // Every placed residue is dequeued in turn, so afterwards rowX lies one spacing
                // past the group's rightmost residue and the next group starts there.
                rowX = Math.max(rowX, positions[parent].x + DrawUtils.DISTANCE_BETWEEN_RESIDUES);
            }
        }
        for (int i = 0; i < residues.size(); i++) {
            Ring ring = residues.get(i);
            // Names are looked up after layout; a 5-ring with no table entry gets the UNKNOWN5
            // icon, while a 6-ring with none passes null to getIconForResidue.
            String name = ResidueTable.getResidueName(ring.getStereocode());
            if (name == null && ring.getNumberOfAtoms() == 5) {
                name = ResidueTable.UNKNOWN5;
            }
            addSprite(DrawUtils.IMAGE_WIDTH, DrawUtils.IMAGE_HEIGHT, ResidueIcons.getIconForResidue(name), positions[i]);
        }
    }

    /**
     * Five or six atoms, exactly one of them an oxygen.
     */
    private static boolean isSugarRing(Ring ring) {
        int oxygens = 0;
        for (Atom atom : ring.getAtoms()) {
            if ("O".equals(atom.getElement())) {
                oxygens++;
            }
        }
        // Exactly one oxygen is what getStereocode needs to find its starting atom.
        return (ring.getNumberOfAtoms() == 5 || ring.getNumberOfAtoms() == 6) && oxygens == 1;
    }

    /**
     * Whether an oxygen outside the rings is bonded to an atom that belongs to one residue and to
     * an atom that belongs to the other.
     */
    private static boolean areLinked(Set<Atom> one, Set<Atom> other, Set<Atom> ringAtoms) {
        // Checks outward from one only; because bonds are stored on both atoms, swapping the two
        // sets gives the same answer.
        for (Atom atom : one) {
            for (Atom oxygen : atom.getNeighbours()) {
                // Ring oxygens are excluded, so only an oxygen outside all rings can bridge two
                // residues.
                if ("O".equals(oxygen.getElement()) && !ringAtoms.contains(oxygen)) {
                    for (Atom neighbour : oxygen.getNeighbours()) {
                        if (other.contains(neighbour)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The atoms of the residue's ring and the carbons outside the rings bonded to one of them,
     * such as a hexopyranose's C6.
     */
    private static Set<Atom> residueAtoms(Ring ring, Set<Atom> ringAtoms) {
        // Adding outside carbons lets a bridge through such a carbon, for example C6 to O6, count
        // for the residue whose ring carries it.
        Set<Atom> atoms = new HashSet<>(ring.getAtoms());
        for (Atom atom : ring.getAtoms()) {
            for (Atom neighbour : atom.getNeighbours()) {
                // Only carbons bonded straight to the ring are added; a carbon two bonds away is
                // not.
                if ("C".equals(neighbour.getElement()) && !ringAtoms.contains(neighbour)) {
                    atoms.add(neighbour);
                }
            }
        }
        return atoms;
    }

    private void drawLink(Number3D from, Number3D to) {
        Stack<Number3D> points = new Stack<>();
        points.push(from);
        points.push(to);
        Line3D connector = new Line3D(points, DrawUtils.CONNECTOR_WIDTH, DrawUtils.CONNECTOR_COLOUR);
        connector.setMaterial(new SimpleMaterial());
        groupResidues.addChild(connector);
        // The linkage block sits halfway along the connector: a parent at (0, 0) and a child at
        // (1, 0) put it at (0.5, 0).
        Number3D middle = new Number3D((from.x + to.x) / 2, (from.y + to.y) / 2, 0);
        addSprite(DrawUtils.BLOCK_SIZE, DrawUtils.BLOCK_SIZE, ResidueIcons.getIconForResidue(DrawUtils.LINKAGE_BLOCK), middle);
    }

    /**
     * A one-segment plane textured with the icon, added to groupResidues rather than the scene so
     * a double-tap drag moves it with everything else.
     */
    private void addSprite(float width, float height, Bitmap icon, Number3D position) {
        Plane sprite = new Plane(width, height, 1, 1);
        SimpleMaterial material = new SimpleMaterial();
        material.addTexture(icon);
        sprite.setMaterial(material);
        sprite.setPosition(position);
        groupResidues.addChild(sprite);
    }

    /**
     * A drag pans the drawing.
     */
    @Override
    protected void onSwipe(Vector3d position) {
        // Both touches are mapped onto the z = 0 plane, and the camera moves by the opposite of
        // their difference, so the drawing follows the finger.
        Number3D from = getInWorldCoordinates((float) mLastTouch.x, (float) mLastTouch.y);
        Number3D to = getInWorldCoordinates((float) position.x, (float) position.y);
        mCamera.setX(mCamera.getX() - (to.x - from.x));
        mCamera.setY(mCamera.getY() - (to.y - from.y));
    }

    @Override
    protected void onDoubleTapSwipe(Vector3d position) {
        // Uses the offset found in reactToDoubleTap, so the group does not jump its position to
        // the finger.
        moveObjectWithBuffer((float) position.x, (float) position.y, groupResidues);
    }

    @Override
    public boolean reactToDoubleTap(Vector3d position) {
        super.reactToDoubleTap(position);
        // The offset is measured from the group's current position, so later drags keep the
        // touched point under the finger.
        findMoveBuffer(position, groupResidues);
        return true;
    }

    /**
     * Builds the Renderer2D that Canvas2D receives through SweetTouchRendererFactory.
     */
    public static class Renderer2DFactory implements SweetTouchRendererFactory<Renderer2D> {
        @Override
        public Renderer2D factory(Context context) {
            return new Renderer2D(context);
        }
    }
}
