/*
 * Stand-in for the JDIC desktop library (org.jdesktop.jdic.desktop), which no public registry serves.
 * Written for this project from its callers; it is not the original library.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Opens files and mail messages with the user's desktop programs, through java.awt.Desktop.
 */
public class Desktop
{
    private Desktop()
    {
    }

    private static java.awt.Desktop getDesktop(java.awt.Desktop.Action eAction) throws IOException
    {
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(eAction))
            throw new IOException("The desktop does not support " + eAction);
        return java.awt.Desktop.getDesktop();
    }

    /** Opens the file with the program the desktop associates with it. */
    public static void open(File oFile) throws IOException
    {
        getDesktop(java.awt.Desktop.Action.OPEN).open(oFile);
    }

    private static String encode(String sText)
    {
        return URLEncoder.encode(sText, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /**
     * Opens a new message in the mail program with the recipients, subject and body filled in. A
     * mailto link cannot carry files, so the paths of the attachments are listed at the end of
     * the body for the user to attach.
     */
    public static void mail(Message oMessage) throws IOException
    {
        StringBuilder oTo = new StringBuilder();
        for (String sAddr : oMessage.getToAddrs())
        {
            String sPlain = sAddr.regionMatches(true, 0, "SMTP:", 0, 5) ? sAddr.substring(5) : sAddr;
            if (oTo.length() > 0)
                oTo.append(',');
            oTo.append(encode(sPlain.trim()).replace("%40", "@"));
        }
        StringBuilder oBody = new StringBuilder(oMessage.getBody());
        if (!oMessage.getAttachments().isEmpty())
        {
            oBody.append("\n\nAttachments:");
            for (String sPath : oMessage.getAttachments())
                oBody.append('\n').append(sPath);
        }
        String sURI = "mailto:" + oTo + "?subject=" + encode(oMessage.getSubject()) + "&body=" + encode(oBody.toString());
        getDesktop(java.awt.Desktop.Action.MAIL).mail(URI.create(sURI));
    }
}
