/*
 * Stand-in for the m2CRMexport export library (a Windows DLL that drives Word and Outlook), bound by
 * the first commit's com.ralbera.m2crm.NativeUtils (kept in src/main/java, out of the build). That
 * host cannot be had here; this plain class takes its place, written from the callers of its members:
 * it writes the output document from the template with the data handed to it, lists the template's
 * tags, opens a document through the desktop stand-in, and writes a mail it is asked to send as a
 * file in an outbox folder (system property m2.outbox, else <java.io.tmpdir>/m2advisor-outbox).
 * Templates are plain text or Word's zipped formats (.dotx, .docx); tags are written [m2Name].
 */
package com.ralbera.m2crm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import com.ralbera.m2crm.native_extern.DLLExportInterface;

public class NativeUtils implements DLLExportInterface
{
    private static Logger moLogger = Logger.getLogger(NativeUtils.class);

    /** A tag in a template's text: [m2Name], the name up to the closing bracket. */
    private static final Pattern TAG = Pattern.compile("\\[(m2[^\\[\\]]*)\\]");
    /** The part of a zipped Word file that holds its text. */
    private static final String WORD_BODY = "word/document.xml";

    private static int miMailCount = 0;

    public NativeUtils()
    {
    }

    public void test()
    {
        moLogger.info("export library stand-in loaded");
    }

    /**
     * The template's tags as &lt;m2Tags&gt;&lt;m2Tag&gt;name&lt;/m2Tag&gt;...&lt;/m2Tags&gt;, each
     * once, in the order they first appear; "Error: ..." when the template cannot be read.
     */
    public String getTemplateTags(String sTemplateFile)
    {
        try
        {
            Set<String> oTags = new LinkedHashSet<String>();
            Matcher oMatcher = TAG.matcher(plainText(templateText(new File(unquote(sTemplateFile)))));
            while (oMatcher.find())
                oTags.add(oMatcher.group(1));
            Element oRoot = new Element("m2Tags");
            for (String sTag : oTags)
                oRoot.addContent(new Element("m2Tag").setText(sTag));
            return new org.jdom.output.XMLOutputter().outputString(new Document(oRoot));
        }
        catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            return "Error: " + e.getMessage();
        }
    }

    /**
     * Writes the output document: the template with each [tag] replaced by the value the data
     * (m2ExpData: m2Text and m2Table elements by id) gives it; a table becomes its rows, one line
     * each, cells separated by tabs. Returns 0, or -1 when it failed.
     */
    public int generateWordDoc(String sTemplateFile, String sOutputFile, String sXML)
    {
        try
        {
            Map<String, String> oValues = values(sXML);
            File oTemplate = new File(unquote(sTemplateFile));
            File oOutput = new File(unquote(sOutputFile));
            if (isZipped(oTemplate))
            {
                try (ZipInputStream oIn = new ZipInputStream(new FileInputStream(oTemplate));
                        ZipOutputStream oOut = new ZipOutputStream(new FileOutputStream(oOutput)))
                {
                    for (ZipEntry oEntry = oIn.getNextEntry(); oEntry != null; oEntry = oIn.getNextEntry())
                    {
                        byte[] abData = readAll(oIn);
                        if (oEntry.getName().equals(WORD_BODY))
                            abData = merge(new String(abData, StandardCharsets.UTF_8), oValues, true).getBytes(StandardCharsets.UTF_8);
                        oOut.putNextEntry(new ZipEntry(oEntry.getName()));
                        oOut.write(abData);
                        oOut.closeEntry();
                    }
                }
            }
            else
            {
                String sText = new String(Files.readAllBytes(oTemplate.toPath()), StandardCharsets.UTF_8);
                Files.write(oOutput.toPath(), merge(sText, oValues, false).getBytes(StandardCharsets.UTF_8));
            }
            moLogger.info("document " + oOutput + " written from template " + oTemplate);
            return 0;
        }
        catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            return -1;
        }
    }

    /** Opens the document with the desktop's program for it; 0, or -1 when it could not. */
    public int openWordDoc(String sDocPath)
    {
        try
        {
            org.jdesktop.jdic.desktop.Desktop.open(new File(unquote(sDocPath)));
            return 0;
        }
        catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            return -1;
        }
    }

    /** A mail shown to the user before it goes: written to the outbox like one that is sent. */
    public int generateEmail(String sSubject, String sBody, String sCc, String sFromName, String sFromAddress,
            String sToName, String sToAddress, String sAttachment)
    {
        return sendMail(sSubject, sBody, sCc, sFromName, sFromAddress, sToName, sToAddress, sAttachment);
    }

    /**
     * Writes the mail as a message file (.eml) in the outbox folder; the attachments (a List of
     * ListItem paths) are named in X-Attachment lines. Returns 0, or -1 when it could not.
     */
    public int sendMail(String sSubject, String sBody, String sCc, String sFromName, String sFromAddress,
            String sToName, String sToAddress, String sAttachment)
    {
        try
        {
            File oOutbox = new File(System.getProperty("m2.outbox", new File(System.getProperty("java.io.tmpdir"), "m2advisor-outbox").getPath()));
            oOutbox.mkdirs();
            StringBuilder oMail = new StringBuilder();
            oMail.append("From: ").append(address(sFromName, sFromAddress)).append("\r\n");
            oMail.append("To: ").append(address(sToName, sToAddress)).append("\r\n");
            if (sCc != null && sCc.length() > 0)
                oMail.append("Cc: ").append(sCc).append("\r\n");
            oMail.append("Subject: ").append(sSubject == null ? "" : sSubject).append("\r\n");
            oMail.append("Date: ").append(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", java.util.Locale.ENGLISH).format(new Date())).append("\r\n");
            if (sAttachment != null && sAttachment.trim().length() > 0)
            {
                for (Object oItem : new SAXBuilder().build(new StringReader(sAttachment)).getRootElement().getChildren("ListItem"))
                    oMail.append("X-Attachment: ").append(((Element) oItem).getText()).append("\r\n");
            }
            oMail.append("\r\n").append(sBody == null ? "" : sBody).append("\r\n");
            File oFile;
            synchronized (NativeUtils.class)
            {
                oFile = new File(oOutbox, "mail-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + "-" + (++miMailCount) + ".eml");
            }
            Files.write(oFile.toPath(), oMail.toString().getBytes(StandardCharsets.UTF_8));
            moLogger.info("mail written to " + oFile);
            return 0;
        }
        catch (Exception e)
        {
            moLogger.error(e.getMessage(), e);
            return -1;
        }
    }

    private static String address(String sName, String sAddress)
    {
        String sPlain = sAddress == null ? "" : sAddress.regionMatches(true, 0, "SMTP:", 0, 5) ? sAddress.substring(5) : sAddress;
        return sName == null || sName.length() == 0 || sName.equals(sPlain) ? sPlain : sName + " <" + sPlain + ">";
    }

    /** The values by tag name of the data handed over (root m2ExpData). */
    private static Map<String, String> values(String sXML) throws Exception
    {
        Map<String, String> oValues = new LinkedHashMap<String, String>();
        for (Object oItem : new SAXBuilder().build(new StringReader(sXML)).getRootElement().getChildren())
        {
            Element oElement = (Element) oItem;
            String sId = oElement.getAttributeValue("id");
            if (sId == null)
                continue;
            if (oElement.getName().equals("m2Table"))
            {
                StringBuilder oRows = new StringBuilder();
                for (Object oRow : oElement.getChildren())
                {
                    StringBuilder oLine = new StringBuilder();
                    for (Object oCell : ((Element) oRow).getChildren())
                        oLine.append(oLine.length() == 0 ? "" : "\t").append(((Element) oCell).getTextTrim());
                    oRows.append(oRows.length() == 0 ? "" : "\n").append(oLine.length() == 0 ? ((Element) oRow).getTextTrim() : oLine);
                }
                oValues.put(sId, oRows.toString());
            }
            else
                oValues.put(sId, oElement.getText());
        }
        return oValues;
    }

    /** The text with each [tag] the values name replaced (XML-escaped when bXml); unknown tags stay. */
    private static String merge(String sText, Map<String, String> oValues, boolean bXml)
    {
        Matcher oMatcher = TAG.matcher(sText);
        StringBuffer oResult = new StringBuffer();
        while (oMatcher.find())
        {
            String sValue = oValues.get(oMatcher.group(1));
            if (sValue == null)
                sValue = oMatcher.group();
            else if (bXml)
                sValue = sValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            oMatcher.appendReplacement(oResult, Matcher.quoteReplacement(sValue));
        }
        oMatcher.appendTail(oResult);
        return oResult.toString();
    }

    /** The template's text: its Word body when zipped, else the file read as UTF-8. */
    private static String templateText(File oTemplate) throws IOException
    {
        if (!isZipped(oTemplate))
            return new String(Files.readAllBytes(oTemplate.toPath()), StandardCharsets.UTF_8);
        try (ZipInputStream oIn = new ZipInputStream(new FileInputStream(oTemplate)))
        {
            for (ZipEntry oEntry = oIn.getNextEntry(); oEntry != null; oEntry = oIn.getNextEntry())
            {
                if (oEntry.getName().equals(WORD_BODY))
                    return new String(readAll(oIn), StandardCharsets.UTF_8);
            }
        }
        throw new IOException(oTemplate.getName() + " has no " + WORD_BODY);
    }

    /** XML markup left out, so tags split over Word's runs are found whole. */
    private static String plainText(String sText)
    {
        return sText.replaceAll("<[^>]*>", "");
    }

    private static boolean isZipped(File oFile) throws IOException
    {
        try (InputStream oIn = new FileInputStream(oFile))
        {
            return oIn.read() == 'P' && oIn.read() == 'K';
        }
    }

    private static String unquote(String sPath)
    {
        return sPath == null ? null : sPath.replace("\"", "").trim();
    }

    private static byte[] readAll(InputStream oIn) throws IOException
    {
        ByteArrayOutputStream oOut = new ByteArrayOutputStream();
        oIn.transferTo(oOut);
        return oOut.toByteArray();
    }
}
