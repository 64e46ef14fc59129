/*
 * Robolectric tests of parsing and ring analysis. read parses a PDB test resource and returns the
 * structure's current molecule. The tests check bonds through neighbour lists, ring detection by
 * size, colour by conformation using rings built from points on a circle, the angle-to-position
 * helpers, colour lightening and stereocodes mapped to residue names.
 */
package com.velvalio.SweetTouch.elements;

import static com.velvalio.SweetTouch.AppDriver.testFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.velvalio.SweetTouch.parsing.PdbParser;
import com.velvalio.SweetTouch.util.Constants.RingColouring;
import com.velvalio.SweetTouch.util.Constants.RingColouring.RingType;
import com.velvalio.SweetTouch.util.ResidueTable;
import com.velvalio.SweetTouch.util.Vector3d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingsTest {

    private static Molecule read(String file) throws Exception {
        // The parser takes a Context; the Robolectric application supplies one.
        PdbParser parser = new PdbParser(RuntimeEnvironment.getApplication());
        parser.parse(testFile(file));
        return parser.getStructure().getCurrentMolecule();
    }

    @Test
    public void bondsFollowCovalentRadiiAndRingsComeInRingOrder() throws Exception {
        Molecule glucose = read("glucopyranose.pdb");
        int bondEnds = 0;
        for (Atom atom : glucose.getAtoms()) {
            // A bond adds one end from each of its two atoms, so this sum is twice the number of
            // bonds.
            bondEnds += atom.getNeighbours().size();
            if (atom.isHydrogen()) {
                assertEquals(1, atom.getNeighbours().size());
            }
        }
        // 24 atoms in one ring: 23 bonds of a tree and one that closes the ring.
        assertEquals(2 * 24, bondEnds);
        assertEquals(1, glucose.getRings().size());
        Ring ring = glucose.getRings().get(0);
        assertEquals(6, ring.getNumberOfAtoms());
        for (int i = 0; i < 6; i++) {
            // (i + 1) % 6 wraps the last atom back to the first, so every pair of neighbours in
            // ring order, including atoms 5 and 0, must be bonded.
            assertTrue(ring.getAtomAt(i).getNeighbours().contains(ring.getAtomAt((i + 1) % 6)));
        }
        // Maltose's two sugar rings are both found.
        assertEquals(2, read("maltose.pdb").getRings().size());
    }

    @Test
    public void detectRingsFindsOnlyTheSizesAskedFor() throws Exception {
        PdbParser parser = new PdbParser(RuntimeEnvironment.getApplication());
        parser.parse(testFile("ribofuranose.pdb"));
        Structure structure = parser.getStructure();
        assertEquals(1, structure.getCurrentMolecule().getRings().size());
        // With the first flag off, ribofuranose's ring is no longer found.
        structure.detectRings(false, true, true);
        assertEquals(0, structure.getCurrentMolecule().getRings().size());
        structure.detectRings(true, false, false);
        // With only the first flag on, the ring found has five atoms.
        assertEquals(5, structure.getCurrentMolecule().getRings().get(0).getNumberOfAtoms());
    }

    /**
     * A ring of carbons on a circle of the given radius, the atoms lifted by the given heights.
     */
    private static Ring ring(double radius, double... heights) {
        List<Atom> atoms = new ArrayList<>();
        for (int i = 0; i < heights.length; i++) {
            // Atoms are evenly spaced around the circle, 60 degrees apart for six and 72 degrees
            // for five.
            double angle = 2 * Math.PI * i / heights.length;
            atoms.add(new Atom(i, "C", "UNL", ' ', 1,
                    new Vector3d(radius * Math.cos(angle), radius * Math.sin(angle), heights[i]), "C"));
        }
        return new Ring(atoms);
    }

    @Test
    public void ringColourFollowsTheConformation() throws Exception {
        // All heights zero make a flat hexagon.
        assertEquals(RingType.PLANAR.getColour(), ring(1.4, 0, 0, 0, 0, 0, 0).getRingColour());
        assertEquals(RingType.CHAIR.getColour(), read("glucopyranose.pdb").getRings().get(0).getRingColour());
        assertEquals(RingType.CHAIR.getColour(), read("cyclohexane.pdb").getRings().get(0).getRingColour());
        // Flaps of about 20 degrees: nearest the chair, but outside its window.
        assertEquals(Color.argb(255, 102, 255, 102), ring(1.45, .13, -.13, .13, -.13, .13, -.13).getRingColour());
        // One atom lifted out of a flat pentagon: an envelope.
        assertEquals(RingType.RING5_ENVELOPE.getColour(), ring(1.2, 0, .68, 0, 0, 0).getRingColour());
        // A flat seven-ring gets the seven-ring colour, unlike the flat six-ring above, which gets
        // PLANAR.
        assertEquals(RingType.RING7.getColour(), ring(1.6, 0, 0, 0, 0, 0, 0, 0).getRingColour());
    }

    @Test
    public void fiveRingPositionIsNegatedOnlyOutsideItsWindow() {
        // Angles of 34.5 and −34.5 give position 3, and raising the first angle to 45 flips the
        // result to −3.
        assertEquals(3, RingColouring.fiveRingPosition(Arrays.asList(34.5, -34.5)));
        assertEquals(-3, RingColouring.fiveRingPosition(Arrays.asList(45.0, -34.5)));
        // The six-ring helper maps angles of −30, −30 and −40 to position 1.
        assertEquals(1, RingColouring.sixRingPosition(Arrays.asList(-30.0, -30.0, -40.0)));
    }

    @Test
    public void lightenColourLightensRedGreenAndBlueAndKeepsAlpha() {
        // Both lightened colours keep alpha 255.
        assertEquals(Color.argb(255, 102, 255, 102), RingType.CHAIR.getLightenedColour());
        assertEquals(Color.argb(255, 255, 102, 102), RingType.PLANAR.getLightenedColour());
    }

    @Test
    public void stereocodesNameTheResidues() throws Exception {
        String glucose = read("glucopyranose.pdb").getRings().get(0).getStereocode();
        // The stereocode string is the key that ResidueTable looks up to name the residue.
        assertEquals("61212", glucose);
        assertEquals(ResidueTable.GLUCOSE, ResidueTable.getResidueName(glucose));
        // A pentose's C5 carries nothing outside the ring.
        String xylose = read("xylopyranose.pdb").getRings().get(0).getStereocode();
        assertEquals("6_212", xylose);
        assertEquals(ResidueTable.XYLOSE, ResidueTable.getResidueName(xylose));
        String ribofuranose = read("ribofuranose.pdb").getRings().get(0).getStereocode();
        assertEquals("5122", ribofuranose);
        // Ribofuranose's code maps to the DRibf residue.
        assertEquals(ResidueTable.DRibf, ResidueTable.getResidueName(ribofuranose));
    }
}
