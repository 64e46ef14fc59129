/*
 * Drives the right drawer's "look up a compound by name" dialog against NameResolverServer, which
 * serveAsProxy sets as the HTTP proxy so the app's resolver request reaches a local server. A
 * resolvable name must be saved as a PDB file in Constants.DEFAULT_DIRECTORY, become the new
 * MainActivity.structure and put a glucose icon on the 2D canvas; names that cannot be resolved
 * must give the parse toast and keep the shown structure. The server is stopped in finally so its
 * port is released even when an assertion fails.
 */
package com.velvalio.SweetTouch.parsing;

import static com.velvalio.SweetTouch.AppDriver.runFrames;
import static com.velvalio.SweetTouch.AppDriver.runUntil;
import static com.velvalio.SweetTouch.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;
import com.velvalio.SweetTouch.R;
import com.velvalio.SweetTouch.elements.Atom;
import com.velvalio.SweetTouch.elements.Molecule;
import com.velvalio.SweetTouch.elements.Structure;
import com.velvalio.SweetTouch.ui.MainActivity;
import com.velvalio.SweetTouch.util.Constants;
import com.velvalio.SweetTouch.util.ResidueIcons;
import com.velvalio.SweetTouch.util.ResidueTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import rajawali.BaseObject3D;
import rajawali.primitives.Plane;
import resolver.NameResolverServer;

@RunWith(RobolectricTestRunner.class)
public class LookUpByNameTest {

    /**
     * Right drawer row 3, the name typed into the dialog, OK pressed.
     */
    private static void lookUp(MainActivity activity, String name) {
        ((ListView) activity.findViewById(R.id.right_drawer)).performItemClick(null, 3, 3);
        // The dialog opened by the row click, whose content view is the name field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aNameIsResolvedDownloadedAndShownAndABadNameGivesTheToast() throws Exception {
        // Started before the activity, so the proxy properties are already set when the lookup
        // sends its request.
        HttpServer resolver = NameResolverServer.serveAsProxy();
        try {
            MainActivity activity = start();
            Structure before = MainActivity.structure;
            lookUp(activity, "beta-D-glucopyranose");
            // The new structure is a different object, so waiting for the reference to change
            // marks the end of the download and the parse.
            runUntil(activity, () -> MainActivity.structure != before);
            assertTrue(new File(Constants.DEFAULT_DIRECTORY, "beta-D-glucopyranose.pdb").isFile());
            Molecule glucose = MainActivity.structure.getCurrentMolecule();
            int heavyAtoms = 0;
            for (Atom atom : glucose.getAtoms()) {
                heavyAtoms += atom.isHydrogen() ? 0 : 1;
            }
            // Twelve of the 24 atoms are heavy: six carbons and six oxygens, the rest hydrogens.
            assertEquals(12, heavyAtoms);
            assertEquals(24, glucose.getNumAtoms());
            assertEquals(1, glucose.getRings().size());
            // The pyranose ring has six members, five carbons and one oxygen.
            assertEquals(6, glucose.getRings().get(0).getNumberOfAtoms());
            // Frames must run before the 2D renderer's private residue group, reached by
            // reflection under the fragment tag "Canvase2D", holds the residue Plane.
            runFrames(activity);
            Object renderer2D = getField(activity.getFragmentManager().findFragmentByTag("Canvase2D"), "mRenderer");
            BaseObject3D residue = ((BaseObject3D) getField(renderer2D, "groupResidues")).getChildAt(0);
            // assertSame requires the exact Bitmap that ResidueIcons gives for glucose, not an
            // equal copy.
            assertSame(ResidueIcons.getIconForResidue(ResidueTable.GLUCOSE), ((Plane) residue).getMaterial().getTextures().get(0));

            Structure shown = MainActivity.structure;
            lookUp(activity, "not a compound at all");
            // Each failed lookup adds one toast, so the counts 1 and 2 are awaited in turn,
            // keeping the second wait from being satisfied by the first toast.
            runUntil(activity, () -> ShadowToast.shownToastCount() == 1);
            lookUp(activity, "");
            runUntil(activity, () -> ShadowToast.shownToastCount() == 2);
            assertEquals("Unable to parse PDB file", ShadowToast.getTextOfLatestToast());
            assertSame(shown, MainActivity.structure);
        } finally {
            resolver.stop(0);
        }
    }
}
