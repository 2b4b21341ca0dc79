/*
 * Stand-in for the JDIC browser library (org.jdesktop.jdic.browser), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

/**
 * An event of a WebBrowser: its kind and, for some kinds, a text (the new title, the status text
 * or the error message).
 */
public class WebBrowserEvent extends EventObject
{
    public static final int DOWNLOAD_STARTED = 1;
    public static final int DOWNLOAD_COMPLETED = 2;
    public static final int DOWNLOAD_PROGRESS = 3;
    public static final int DOWNLOAD_ERROR = 4;
    public static final int DOCUMENT_COMPLETED = 5;
    public static final int TITLE_CHANGE = 6;
    public static final int STATUSTEXT_CHANGE = 7;

    private final int miID;
    private final String msData;

    public WebBrowserEvent(WebBrowser oSource, int iID, String sData)
    {
        super(oSource);
        miID = iID;
        msData = sData;
    }

    public int getID()
    {
        return miID;
    }

    public String getData()
    {
        return msData;
    }
}
