package com.ralbera.printing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.Reader;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * HTML editor kit of the print preview. Documents it creates resolve relative links and images
 * against the directory PrintManager puts in the system property
 * PrintManager.SystemImagePathKey, and it reports through isLoadingHTMLStream whether a page is
 * still being read (JEditorPane.setPage reads in the background).
 */
public class M2HTMLEditorKit extends HTMLEditorKit
{
    private static Logger moLogger = Logger.getLogger(M2HTMLEditorKit.class);

    /**
     * Volatile because setPage reads on a background thread while another thread polls
     * isLoadingHTMLStream.
     */
    private volatile boolean mbLoading = false;

    /** Listens for the end of a background page load, which also ends a failed one. */
    private final PropertyChangeListener moPageListener = new PropertyChangeListener()
    {
        public void propertyChange(PropertyChangeEvent oEvent)
        {
            mbLoading = false;
        }
    };

    /** True from the creation of a document until its HTML has been read. */
    public boolean isLoadingHTMLStream()
    {
        return mbLoading;
    }

    public Document createDefaultDocument()
    {
        HTMLDocument oDocument = (HTMLDocument) super.createDefaultDocument();
        String sPath = System.getProperty(PrintManager.SystemImagePathKey);
        // With no property, or an empty one, the document keeps HTMLDocument's own base handling.
        if (sPath != null && sPath.length() > 0)
        {
            try
            {
                oDocument.setBase(new File(sPath).toURI().toURL());
            }
            catch (Exception e)
            {
                // A bad path only loses the base; the document is still returned and loading still
                // starts.
                moLogger.warn("Image path not usable as base: " + sPath, e);
            }
        }
        // Set before returning, so a poll between document creation and read already reports
        // loading.
        mbLoading = true;
        return oDocument;
    }

    public void read(Reader oReader, Document oDocument, int iPos) throws IOException, BadLocationException
    {
        mbLoading = true;
        try
        {
            super.read(oReader, oDocument, iPos);
        }
        finally
        {
            // In finally so a failed read does not leave the flag stuck at true.
            mbLoading = false;
        }
    }

    public void install(JEditorPane oPane)
    {
        super.install(oPane);
        oPane.addPropertyChangeListener("page", moPageListener);
    }

    public void deinstall(JEditorPane oPane)
    {
        // A pane detached mid-load gets no further page event, so the flag is cleared here as
        // well.
        oPane.removePropertyChangeListener("page", moPageListener);
        mbLoading = false;
        super.deinstall(oPane);
    }
}
