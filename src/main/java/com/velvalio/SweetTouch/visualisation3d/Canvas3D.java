/*
 * A fragment canvas typed to Renderer3D. Each public display method is a one-line call on the
 * inherited mRenderer, so all of them need mRenderer to be set before the drawer's view choices
 * reach them.
 */
package com.velvalio.SweetTouch.visualisation3d;

import com.velvalio.SweetTouch.display.RajawaliFragmentCanvas;
import com.velvalio.SweetTouch.display.SweetTouchRendererFactory;

/**
 * The 3D canvas: hands the view modes chosen in the left drawer on to its Renderer3D.
 */
public class Canvas3D extends RajawaliFragmentCanvas<Renderer3D> {

    public Canvas3D(SweetTouchRendererFactory<Renderer3D> rendererFactory, int fragmentLayoutResId) {
        // Hands the renderer factory and the fragment layout on to the superclass unchanged.
        super(rendererFactory, fragmentLayoutResId);
    }

    public void displayBallAndStickModel() {
        mRenderer.displayBallAndStick();
    }

    public void displayCpkModel() {
        mRenderer.displayCpkModel();
    }

    public void displayOnlyBallsAsPoints() {
        mRenderer.displayBallsOnlyAsPoints();
    }

    public void displayOnlySticks() {
        mRenderer.displaySticksOnly();
    }

    public void displayPaperChain() {
        mRenderer.displayPaperChain();
    }
}
