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
 * Opens files and mail messages with the user's desktop programs, through java.awt.Desktop. On a
 * machine without them, a text or HTML file is shown in a plain window, and a mail message is
 * written with its attachments as a message file (.eml) in an outbox folder: system property
 * m2.outbox, else <java.io.tmpdir>/m2advisor-outbox.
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

    /**
     * Opens the file with the program the desktop associates with it. Where the desktop cannot open
     * it (no desktop session or no program for it), a text or HTML document is shown plainly in a
     * window of its own; any other file cannot be opened.
     */
    public static void open(File oFile) throws IOException
    {
        try
        {
            getDesktop(java.awt.Desktop.Action.OPEN).open(oFile);
            return;
        }
        catch (IOException e)
        {
            // no desktop program opened it (e.g. a desktop without file associations): shown here
        }
        byte[] abContent = java.nio.file.Files.readAllBytes(oFile.toPath());
        for (byte b : abContent)
            if (b == 0)
                throw new IOException("The desktop cannot open " + oFile + ": it is neither text nor HTML");
        String sName = oFile.getName().toLowerCase();
        String sType = sName.endsWith(".html") || sName.endsWith(".htm") ? "text/html" : "text/plain";
        String sText = new String(abContent, StandardCharsets.UTF_8);
        javax.swing.SwingUtilities.invokeLater(() -> {
            javax.swing.JEditorPane oPane = new javax.swing.JEditorPane(sType, sText);
            oPane.setEditable(false);
            oPane.setCaretPosition(0);
            javax.swing.JFrame oFrame = new javax.swing.JFrame(oFile.getName());
            oFrame.getContentPane().add(new javax.swing.JScrollPane(oPane));
            oFrame.setSize(700, 500);
            oFrame.setLocationByPlatform(true);
            oFrame.setVisible(true);
        });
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
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.MAIL))
        {
            writeToOutbox(oMessage);
            return;
        }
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

    private static String plainAddress(String sAddr)
    {
        return (sAddr.regionMatches(true, 0, "SMTP:", 0, 5) ? sAddr.substring(5) : sAddr).trim();
    }

    /**
     * Writes the message as a MIME message file in the outbox folder, the attachments' contents
     * included (base64), and answers that file.
     */
    static File writeToOutbox(Message oMessage) throws IOException
    {
        File oOutbox = new File(System.getProperty("m2.outbox", new File(System.getProperty("java.io.tmpdir"), "m2advisor-outbox").getPath()));
        if (!oOutbox.isDirectory() && !oOutbox.mkdirs())
            throw new IOException("Cannot create the outbox folder " + oOutbox);
        String sBoundary = "m2-" + java.util.UUID.randomUUID();
        StringBuilder oTo = new StringBuilder();
        for (String sAddr : oMessage.getToAddrs())
            oTo.append(oTo.length() > 0 ? ", " : "").append(plainAddress(sAddr));
        StringBuilder oMail = new StringBuilder();
        oMail.append("To: ").append(oTo).append("\r\n");
        oMail.append("Subject: ").append(oMessage.getSubject()).append("\r\n");
        oMail.append("Date: ").append(java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME.format(java.time.ZonedDateTime.now())).append("\r\n");
        oMail.append("MIME-Version: 1.0\r\n");
        oMail.append("Content-Type: multipart/mixed; boundary=\"").append(sBoundary).append("\"\r\n\r\n");
        oMail.append("--").append(sBoundary).append("\r\n");
        oMail.append("Content-Type: text/plain; charset=UTF-8\r\n\r\n");
        oMail.append(oMessage.getBody()).append("\r\n");
        for (String sPath : oMessage.getAttachments())
        {
            File oFile = new File(sPath);
            byte[] oContent = java.nio.file.Files.readAllBytes(oFile.toPath());
            oMail.append("--").append(sBoundary).append("\r\n");
            oMail.append("Content-Type: application/octet-stream; name=\"").append(oFile.getName()).append("\"\r\n");
            oMail.append("Content-Disposition: attachment; filename=\"").append(oFile.getName()).append("\"\r\n");
            oMail.append("Content-Transfer-Encoding: base64\r\n\r\n");
            oMail.append(java.util.Base64.getMimeEncoder().encodeToString(oContent)).append("\r\n");
        }
        oMail.append("--").append(sBoundary).append("--\r\n");
        String sStamp = new java.text.SimpleDateFormat("yyyyMMdd-HHmmss").format(new java.util.Date());
        File oFile = File.createTempFile("mail-" + sStamp + "-", ".eml", oOutbox);
        java.nio.file.Files.write(oFile.toPath(), oMail.toString().getBytes(StandardCharsets.UTF_8));
        return oFile;
    }
}
