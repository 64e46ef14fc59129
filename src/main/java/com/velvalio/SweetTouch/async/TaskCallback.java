package com.velvalio.SweetTouch.async;

/**
 * Asyncronous task completion callback interface
 *
 */
public interface TaskCallback<Params> {
    /**
     * Receives the results of an asynchronous task once it completes.
     */
    public void onAsyncTaskComplete(Params ... result);
}
