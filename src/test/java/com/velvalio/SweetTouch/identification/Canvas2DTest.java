/*
 * Robolectric tests of the 2D residue drawing. Each test starts the app, loads a PDB file through
 * the drawer and runs frames. It then reads the 2D renderer's groupResidues by reflection and
 * checks its children: Line3D connectors, and Plane sprites whose first texture is a residue icon.
 */
package com.velvalio.SweetTouch.identification;

import static com.velvalio.SweetTouch.AppDriver.load;
import static com.velvalio.SweetTouch.AppDriver.runFrames;
import static com.velvalio.SweetTouch.AppDriver.start;
import static com.velvalio.SweetTouch.AppDriver.testFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.ReflectionHelpers.getField;

import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.DrawUtils;
import com.velvalio.SweetTouch.util.ResidueIcons;
import com.velvalio.SweetTouch.util.ResidueTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rajawali.BaseObject3D;
import rajawali.primitives.Line3D;
import rajawali.primitives.Plane;

@RunWith(RobolectricTestRunner.class)
public class Canvas2DTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = start();
    }

    private BaseObject3D drawing(String file) {
        load(activity, testFile(file));
        runFrames(activity);
        // The fragment is looked up by the exact string "Canvase2D", so this only works while the
        // activity adds it under that same tag.
        Object renderer = getField(activity.getFragmentManager().findFragmentByTag("Canvase2D"), "mRenderer");
        return getField(renderer, "groupResidues");
    }

    private static Object icon(BaseObject3D sprite) {
        // assertSame compares icons by identity, so ResidueIcons has to return the same texture
        // object each time for a given residue.
        return ((Plane) sprite).getMaterial().getTextures().get(0);
    }

    @Test
    public void aGlucopyranoseShowsTheGlucoseIcon() {
        BaseObject3D drawing = drawing("glucopyranose.pdb");
        // A single residue gives one sprite and no connector.
        assertEquals(1, drawing.getNumChildren());
        assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), icon(drawing.getChildAt(0)));
    }

    @Test
    public void aDisaccharideShowsTwoLinkedResidues() {
        BaseObject3D drawing = drawing("maltose.pdb");
        // The connector and its linkage block, then the two residues.
        assertEquals(4, drawing.getNumChildren());
        Line3D connector = (Line3D) drawing.getChildAt(0);
        // The connector is drawn first, in the connector colour.
        assertEquals(DrawUtils.CONNECTOR_COLOUR, connector.getColor());
        assertSame(ResidueIcons.getIconForResidue(DrawUtils.LINKAGE_BLOCK), icon(drawing.getChildAt(1)));
        assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), icon(drawing.getChildAt(2)));
        assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), icon(drawing.getChildAt(3)));
        // The second residue hangs one step east of the first, the block half way.
        assertEquals(DrawUtils.EAST.x, drawing.getChildAt(3).getX() - drawing.getChildAt(2).getX(), 1e-6);
        assertEquals(DrawUtils.EAST.x / 2, drawing.getChildAt(1).getX() - drawing.getChildAt(2).getX(), 1e-6);
    }

    @Test
    public void aLinkThroughAnExocyclicCarbonIsDrawn() {
        // Isomaltose: the 1->6 link's oxygen is bonded to C6, outside the second ring.
        BaseObject3D drawing = drawing("isomaltose.pdb");
        // The same four children as maltose, even though the link runs through C6 outside the
        // ring.
        assertEquals(4, drawing.getNumChildren());
        assertEquals(DrawUtils.CONNECTOR_COLOUR, ((Line3D) drawing.getChildAt(0)).getColor());
        assertSame(ResidueIcons.getIconForResidue(DrawUtils.LINKAGE_BLOCK), icon(drawing.getChildAt(1)));
        assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), icon(drawing.getChildAt(2)));
        assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), icon(drawing.getChildAt(3)));
    }

    @Test
    public void aRingWithoutARingOxygenIsNoResidue() {
        // Both files are loaded into the same activity, so the second count also shows that a new
        // load clears the residues drawn before.
        assertEquals(1, drawing("glucopyranose.pdb").getNumChildren());
        // Cyclohexane's ring is found when parsed, but without a ring oxygen no residue is drawn.
        assertEquals(0, drawing("cyclohexane.pdb").getNumChildren());
    }
}
