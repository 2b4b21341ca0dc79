/*
 * Stand-in for the JDIC browser library (org.jdesktop.jdic.browser), which no public registry
 * serves. Written for this project from its callers; it is not the original library.
 */
package org.jdesktop.jdic.browser;

import java.awt.BorderLayout;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * A panel showing a web page in a Swing JEditorPane (HTML 3.2, no scripts). Pages load in the
 * background; listeners hear when a load starts, completes or fails and when the title changes.
 * Links followed in the page load in the same panel.
 */
public class WebBrowser extends JPanel
{
    /**
     * The page is drawn by a Swing JEditorPane, which renders only simple HTML and runs no
     * scripts, unlike JDIC's WebBrowser, which embeds the platform's native browser.
     */
    private final JEditorPane moPane = new JEditorPane();
    private final List<WebBrowserListener> moListeners = new ArrayList<WebBrowserListener>();
    private URL moURL = null;

    public WebBrowser()
    {
        super(new BorderLayout());
        moPane.setEditable(false);
        moPane.setContentType("text/html");
        moPane.addHyperlinkListener(new HyperlinkListener()
        {
            public void hyperlinkUpdate(HyperlinkEvent e)
            {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
                    setURL(e.getURL());
                else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED && e.getURL() != null)
                    fire(WebBrowserEvent.STATUSTEXT_CHANGE, e.getURL().toString());
                else if (e.getEventType() == HyperlinkEvent.EventType.EXITED)
                    fire(WebBrowserEvent.STATUSTEXT_CHANGE, "");
            }
        });
        add(new JScrollPane(moPane), BorderLayout.CENTER);
    }

    public WebBrowser(URL oURL)
    {
        this();
        setURL(oURL);
    }

    public void addWebBrowserListener(WebBrowserListener oListener)
    {
        synchronized (moListeners)
        {
            moListeners.add(oListener);
        }
    }

    public URL getURL()
    {
        return moURL;
    }

    /** Loads the page in the background. */
    public void setURL(URL oURL)
    {
        moURL = oURL;
        load(oURL);
    }

    /** Loads the current page again. */
    public void refresh()
    {
        if (moURL != null)
            load(moURL);
    }

    private void load(final URL oURL)
    {
        if (oURL == null)
            return;
        fire(WebBrowserEvent.DOWNLOAD_STARTED, oURL.toString());
        Thread oLoader = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // read here, off the event thread; the pane only gets the finished text
                    byte[] abContent;
                    try (java.io.InputStream oStream = oURL.openStream())
                    {
                        abContent = oStream.readAllBytes();
                    }
                    // The bytes are always decoded as UTF-8, whatever charset the page or server
                    // declares, where a native browser would honor the declared charset.
                    final String sContent = new String(abContent, java.nio.charset.StandardCharsets.UTF_8);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            show(oURL, sContent);
                        }
                    });
                }
                catch (final IOException e)
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            moPane.setContentType("text/html");
                            moPane.setText("<html><body>" + escape(oURL + ": " + e) + "</body></html>");
                            fire(WebBrowserEvent.DOWNLOAD_ERROR, String.valueOf(e.getMessage()));
                            fire(WebBrowserEvent.DOWNLOAD_COMPLETED, oURL.toString());
                        }
                    });
                }
            }
        }, "WebBrowser loader");
        oLoader.setDaemon(true);
        oLoader.start();
    }

    private void show(URL oURL, String sContent)
    {
        moPane.setContentType("text/html");
        Document oDocument = moPane.getEditorKit().createDefaultDocument();
        oDocument.putProperty(Document.StreamDescriptionProperty, oURL);
        if (oDocument instanceof javax.swing.text.html.HTMLDocument)
            ((javax.swing.text.html.HTMLDocument) oDocument).setBase(oURL);
        moPane.setDocument(oDocument);
        moPane.setText(sContent);
        moPane.setCaretPosition(0);
        fire(WebBrowserEvent.DOWNLOAD_PROGRESS, oURL.toString());
        Object oTitle = moPane.getDocument().getProperty(Document.TitleProperty);
        if (oTitle != null)
            fire(WebBrowserEvent.TITLE_CHANGE, oTitle.toString());
        fire(WebBrowserEvent.DOWNLOAD_COMPLETED, oURL.toString());
        fire(WebBrowserEvent.DOCUMENT_COMPLETED, oURL.toString());
    }

    private static String escape(String sText)
    {
        return sText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void fire(int iID, String sData)
    {
        List<WebBrowserListener> oListeners;
        synchronized (moListeners)
        {
            oListeners = new ArrayList<WebBrowserListener>(moListeners);
        }
        WebBrowserEvent oEvent = new WebBrowserEvent(this, iID, sData);
        for (WebBrowserListener oListener : oListeners)
        {
            switch (iID)
            {
                case WebBrowserEvent.DOWNLOAD_STARTED: oListener.downloadStarted(oEvent); break;
                case WebBrowserEvent.DOWNLOAD_COMPLETED: oListener.downloadCompleted(oEvent); break;
                case WebBrowserEvent.DOWNLOAD_PROGRESS: oListener.downloadProgress(oEvent); break;
                case WebBrowserEvent.DOWNLOAD_ERROR: oListener.downloadError(oEvent); break;
                case WebBrowserEvent.DOCUMENT_COMPLETED: oListener.documentCompleted(oEvent); break;
                case WebBrowserEvent.TITLE_CHANGE: oListener.titleChange(oEvent); break;
                default: oListener.statusTextChange(oEvent); break;
            }
        }
    }
}
