/*
 * Ties a RajawaliFragmentCanvas to a Renderer2D built by the given factory; display() only
 * forwards to the renderer, which draws on its next frame.
 */
package com.velvalio.SweetTouch.identification;

import com.velvalio.SweetTouch.display.RajawaliFragmentCanvas;
import com.velvalio.SweetTouch.display.SweetTouchRendererFactory;

/**
 * The 2D canvas: shows the sugar residues of MainActivity.structure.
 */
public class Canvas2D extends RajawaliFragmentCanvas<Renderer2D> {

    public Canvas2D(SweetTouchRendererFactory<Renderer2D> rendererFactory, int fragmentLayoutResId) {
        super(rendererFactory, fragmentLayoutResId);
    }

    public void display() {
        mRenderer.display();
    }
}
