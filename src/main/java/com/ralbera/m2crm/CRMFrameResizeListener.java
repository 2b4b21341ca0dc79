package com.ralbera.m2crm;

/**
 * Implemented by components that lay themselves out again when the main frame changes size.
 */
public interface CRMFrameResizeListener {
    /** Notifies a listener of the new width height*/
    void notifyWindowResized(int width, int height);
}
