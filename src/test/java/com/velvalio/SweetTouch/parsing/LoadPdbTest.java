/*
 * Tests the loading of PDB structures into MainActivity: through the file chooser on emulated
 * external storage, through AppDriver.load with a malformed file, and through the atom and CONECT
 * line parsers on their own. The first two tests read the result from the static
 * MainActivity.structure, so they check the shared state the activity leaves behind rather than a
 * return value.
 */
package com.velvalio.SweetTouch.parsing;

import static com.velvalio.SweetTouch.AppDriver.clickTool;
import static com.velvalio.SweetTouch.AppDriver.load;
import static com.velvalio.SweetTouch.AppDriver.start;
import static com.velvalio.SweetTouch.AppDriver.testFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.elements.Structure;
import com.velvalio.SweetTouch.filebrowser.FileChooserActivity;
import com.velvalio.SweetTouch.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoadPdbTest {

    @Test
    public void loadsTheFilePickedInTheFileChooser() throws Exception {
        // The storage holds a "sugars" folder with the test structure and an "empty" folder, so
        // one walk through the chooser covers the empty-folder toast, the ".." row and picking a
        // file.
        File storage = Environment.getExternalStorageDirectory();
        File sugars = new File(storage, "sugars");
        sugars.mkdirs();
        new File(storage, "empty").mkdirs();
        Files.copy(Paths.get(testFile("glucopyranose.pdb")), sugars.toPath().resolve("glucopyranose.pdb"));
        MainActivity activity = start();

        // Group 0, child 0 of the left drawer's tools; the next lines expect it to start
        // FileChooserActivity for a result.
        clickTool(activity, 0, 0);
        // Robolectric records the started activity instead of launching it, so the chooser is
        // built by hand from the same intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FileChooserActivity.class.getName(), request.getComponent().getClassName());
        FileChooserActivity chooser = Robolectric.buildActivity(FileChooserActivity.class, request).setup().get();
        assertEquals("Choose a PDB file", chooser.getTitle().toString());
        clickRow(chooser, "empty");
        assertEquals("This folder is empty", ShadowToast.getTextOfLatestToast());
        clickRow(chooser, "..");
        clickRow(chooser, "sugars");
        clickRow(chooser, "glucopyranose.pdb");
        // Picking a file finishes the chooser, and Robolectric does not pass the result back by
        // itself, so its result code and intent are handed to MainActivity here.
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        // Glucopyranose with its hydrogens has 24 atoms (C6H12O6) and a single ring.
        assertEquals(24, MainActivity.structure.getCurrentMolecule().getNumAtoms());
        assertEquals(1, MainActivity.structure.getCurrentMolecule().getRings().size());
    }

    /**
     * Asks the adapter for a fresh view of each row (null convertView), so rows are found by their
     * shown text even if the ListView has laid none out; position and id are both the row index.
     */
    private static void clickRow(FileChooserActivity chooser, String name) {
        ListView list = chooser.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.ItemName);
            if (row.getText().toString().equals(name)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("No row " + name);
    }

    @Test
    public void aMalformedFileGivesTheToastAndKeepsTheShownStructure() throws Exception {
        MainActivity activity = start();
        load(activity, testFile("glucopyranose.pdb"));
        Structure shown = MainActivity.structure;
        File malformed = File.createTempFile("malformed", ".pdb");
        Files.write(malformed.toPath(), Arrays.asList(
                "HETATM    1  O   UNL     1       2.805  -0.4x8  -0.026  1.00  0.00           O  "));

        load(activity, malformed.getPath());

        assertEquals("Unable to parse PDB file", ShadowToast.getTextOfLatestToast());
        // The very same Structure object must still be current, not a copy or a partly read
        // replacement.
        assertSame(shown, MainActivity.structure);
        assertEquals(24, shown.getCurrentMolecule().getNumAtoms());
    }

    @Test
    public void atomLinesAreReadByTheirColumns() {
        PdbAtomLineParser parser = new PdbAtomLineParser();
        // The fields sit at the fixed PDB columns, for example serial in columns 7-11 ("   42")
        // and x in 31-38 ("  11.104"), so gaps between them carry no meaning.
        Atom atom = parser.parse("ATOM     42  CA  GLC A 107      11.104  -6.134   2.000  1.00  0.00           C  ");
        assertEquals(42, atom.getSerial());
        assertEquals("CA", atom.getName());
        assertEquals("GLC", atom.getResidueName());
        assertEquals('A', atom.getChain());
        assertEquals(107, atom.getResidueNumber());
        assertEquals(11.104, atom.getLocation().x, 1e-9);
        assertEquals(-6.134, atom.getLocation().y, 1e-9);
        assertEquals(2.0, atom.getLocation().z, 1e-9);
        assertEquals("C", atom.getElement());
        // Without the element columns the element comes from the atom name, digits skipped.
        assertEquals("H", parser.parse("ATOM     43 1HB  GLC A 107      11.104  -6.134   2.000").getElement());
        // A HETATM prefix counts as valid even when the line stops after the serial field.
        assertTrue(parser.isValidLine("HETATM   43"));
        // A non-digit in the serial field reaches the caller as NumberFormatException; parse does
        // not turn it into a default value.
        assertThrows(NumberFormatException.class,
                () -> parser.parse("ATOM     4x  CA  GLC A 107      11.104  -6.134   2.000"));
    }

    @Test
    public void conectLinesListTheirSerialNumbers() {
        // All serials are returned in line order, the atom's own serial first and then its bonded
        // partners.
        assertEquals(Arrays.asList(1, 2, 6, 13), new PdbConectLineParser().parse("CONECT    1    2    6   13"));
    }
}
