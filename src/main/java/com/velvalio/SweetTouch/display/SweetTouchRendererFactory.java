/*
 * Builds a renderer of type T from a Context for RajawaliFragmentCanvas.
 */
package com.velvalio.SweetTouch.display;

import android.content.Context;

public interface SweetTouchRendererFactory<T> {

    public T factory(Context context);
}
