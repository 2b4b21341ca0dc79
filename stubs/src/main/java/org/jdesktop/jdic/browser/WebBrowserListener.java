/*
 * Stand-in for the JDIC browser library (org.jdesktop.jdic.browser), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

/**
 * Receives the loading events of a WebBrowser.
 */
public interface WebBrowserListener extends EventListener
{
    void downloadStarted(WebBrowserEvent oEvent);

    void downloadCompleted(WebBrowserEvent oEvent);

    void downloadProgress(WebBrowserEvent oEvent);

    void downloadError(WebBrowserEvent oEvent);

    void documentCompleted(WebBrowserEvent oEvent);

    void titleChange(WebBrowserEvent oEvent);

    void statusTextChange(WebBrowserEvent oEvent);
}
