/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * The one in-memory store of the stand-in: entities by kind and key, held as XML elements
 * exactly as the client sent them (or as the seed files give them), plus the settings and
 * the operation tables read from the seed folder. Also holds the small XML helpers.
 */
public class Store
{
    private static Logger moLogger = Logger.getLogger(Store.class.getName());

    /** Child names taken as an entity's id, in this order, when it has no key attribute. */
    public static final String[] ID_FIELDS = { "uid", "m2Id", "m2id", "m2ID", "crmID", "crmId", "id", "UID" };

    private final Document moDocument;
    private final Map<String, Map<String, Element>> moKinds = new LinkedHashMap<String, Map<String, Element>>();
    private final Properties moSettings = new Properties();
    private final Map<String, List<String[]>> moTables = new LinkedHashMap<String, List<String[]>>();
    private long mlNextId = 100000;
    private final int miPort;

    public Store(File oSeedFolder, int iPort) throws Exception
    {
        miPort = iPort;
        moDocument = newBuilder().newDocument();
        moDocument.appendChild(moDocument.createElement("store"));
        loadFolder(oSeedFolder);
        // a setting may also be given to the stand-in's process as system property standin.KEY
        for (String sKey : System.getProperties().stringPropertyNames())
        {
            if (sKey.startsWith("standin.") && !sKey.equals("standin.port") && !sKey.equals("standin.seed"))
                moSettings.setProperty(sKey.substring(8), System.getProperty(sKey));
        }
        moLogger.info("seed loaded from " + oSeedFolder + ": " + moKinds.keySet());
    }

    /**
     * Reads every seed file: *.xml are entity lists (kept under their element names, or under the
     * list's kind attribute where the stored kind differs, e.g. movements and compliance events),
     * *.properties settings, *.tsv operation tables (${port}: the port).
     */
    private void loadFolder(File oFolder) throws Exception
    {
        File[] oFiles = oFolder.listFiles();
        if (oFiles == null)
            throw new IllegalArgumentException("no seed folder " + oFolder);
        java.util.Arrays.sort(oFiles);
        for (File oFile : oFiles)
        {
            String sName = oFile.getName();
            if (oFile.isDirectory())
                loadFolder(oFile);
            else if (sName.endsWith(".xml"))
            {
                Element oRoot = parse(new String(Files.readAllBytes(oFile.toPath()), StandardCharsets.UTF_8)
                        .replace("${port}", "" + miPort)).getDocumentElement();
                for (Element oEntity : children(oRoot, null))
                    put(oRoot.hasAttribute("kind") ? oRoot.getAttribute("kind") : oEntity.getLocalName(), oEntity, null);
            }
            else if (sName.endsWith(".properties"))
            {
                try (InputStream oIn = Files.newInputStream(oFile.toPath()))
                {
                    Properties oProps = new Properties();
                    oProps.load(new java.io.InputStreamReader(oIn, StandardCharsets.UTF_8));
                    for (String sKey : oProps.stringPropertyNames())
                        moSettings.setProperty(sKey, oProps.getProperty(sKey).replace("${port}", "" + miPort));
                }
            }
            else if (sName.endsWith(".tsv"))
            {
                List<String[]> oRows = new ArrayList<String[]>();
                for (String sLine : Files.readAllLines(oFile.toPath(), StandardCharsets.UTF_8))
                {
                    if (sLine.isBlank() || sLine.startsWith("#"))
                        continue;
                    oRows.add(sLine.split("\t", -1));
                }
                moTables.put(sName.substring(0, sName.length() - 4), oRows);
            }
        }
    }

    public int getPort()
    {
        return miPort;
    }

    public String getSetting(String sKey, String sDefault)
    {
        return moSettings.getProperty(sKey, sDefault);
    }

    /** Rows of the operation table seed/ops/NAME.tsv, the first (header) row included. */
    public List<String[]> getTable(String sName)
    {
        List<String[]> oRows = moTables.get(sName);
        return oRows == null ? new ArrayList<String[]>() : oRows;
    }

    public synchronized long nextId()
    {
        return mlNextId++;
    }

    /** The key of an entity: its key attribute, else the text of its first id child. */
    public static String keyOf(Element oEntity)
    {
        if (oEntity.hasAttribute("key"))
            return oEntity.getAttribute("key");
        Element oId = idElement(oEntity);
        return oId == null ? null : oId.getTextContent().trim();
    }

    public static Element idElement(Element oEntity)
    {
        for (String sField : ID_FIELDS)
        {
            Element oChild = child(oEntity, sField);
            if (oChild != null)
                return oChild;
        }
        return null;
    }

    public static boolean isBlankId(String sKey)
    {
        return sKey == null || sKey.isEmpty() || sKey.equals("0") || sKey.equals("-1") || sKey.equals("null");
    }

    /**
     * Stores a copy of the entity under the kind. The key is sKey if given, else the entity's own
     * key; a blank key gets a new id, written into the entity's id child (added as uid when it
     * has none). Returns the stored copy.
     */
    public synchronized Element put(String sKind, Element oEntity, String sKey)
    {
        Element oCopy = (Element) moDocument.importNode(oEntity, true);
        if (sKey == null)
            sKey = keyOf(oCopy);
        if (isBlankId(sKey))
        {
            sKey = "" + nextId();
            Element oId = idElement(oCopy);
            if (oId == null)
            {
                oId = moDocument.createElement("uid");
                oCopy.insertBefore(oId, oCopy.getFirstChild());
            }
            if (oId.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
                oId.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
            oId.setTextContent(sKey);
        }
        oCopy.setAttribute("key", sKey);
        // a save of a known entity keeps the fields the client did not send (e.g. a user's pwd)
        Element oOld = get(sKind, sKey);
        if (oOld != null)
        {
            java.util.Set<String> oSent = new java.util.HashSet<String>();
            for (Element oChild : children(oCopy, null))
                oSent.add(localName(oChild));
            // entries of a list keyed by a name child (e.g. a user's preferences) are merged by
            // name: the saved ones replace, the others stay
            java.util.Set<String> oSentNames = new java.util.HashSet<String>();
            for (Element oChild : children(oCopy, null))
            {
                if (childText(oChild, "name") != null)
                    oSentNames.add(localName(oChild) + "/" + childText(oChild, "name"));
            }
            for (Element oChild : children(oOld, null))
            {
                String sName = childText(oChild, "name");
                boolean bList = children(oOld, localName(oChild)).size() > 1 || children(oCopy, localName(oChild)).size() > 1;
                if (!oSent.contains(localName(oChild))
                        || (bList && sName != null && !oSentNames.contains(localName(oChild) + "/" + sName)))
                    oCopy.appendChild(oChild.cloneNode(true));
            }
            for (String sAttribute : new String[] { "crmTkn", "m2Tkn" })
            {
                if (oOld.hasAttribute(sAttribute) && !oCopy.hasAttribute(sAttribute))
                    oCopy.setAttribute(sAttribute, oOld.getAttribute(sAttribute));
            }
        }
        moKinds.computeIfAbsent(sKind, k -> new LinkedHashMap<String, Element>()).put(sKey, oCopy);
        return oCopy;
    }

    public synchronized Element get(String sKind, String sKey)
    {
        Map<String, Element> oMap = moKinds.get(sKind);
        return oMap == null || sKey == null ? null : oMap.get(sKey);
    }

    public synchronized List<Element> list(String sKind)
    {
        Map<String, Element> oMap = moKinds.get(sKind);
        return oMap == null ? new ArrayList<Element>() : new ArrayList<Element>(oMap.values());
    }

    public synchronized List<String> kinds()
    {
        return new ArrayList<String>(moKinds.keySet());
    }

    public synchronized boolean remove(String sKind, String sKey)
    {
        Map<String, Element> oMap = moKinds.get(sKind);
        return oMap != null && oMap.remove(sKey) != null;
    }

    /** True when some descendant (or the entity itself) has exactly this text. */
    public static boolean hasText(Element oEntity, String sValue)
    {
        NodeList oNodes = oEntity.getElementsByTagName("*");
        for (int i = 0; i < oNodes.getLength(); i++)
        {
            Element oElement = (Element) oNodes.item(i);
            if (child(oElement, null) == null && sValue.equals(oElement.getTextContent().trim()))
                return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- XML helpers

    public static DocumentBuilder newBuilder() throws Exception
    {
        DocumentBuilderFactory oFactory = DocumentBuilderFactory.newDefaultInstance();
        oFactory.setNamespaceAware(true);
        oFactory.setExpandEntityReferences(false);
        oFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        oFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        oFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        oFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        return oFactory.newDocumentBuilder();
    }

    public static Document parse(String sXml) throws Exception
    {
        return newBuilder().parse(new InputSource(new StringReader(sXml.trim())));
    }

    public static Document newDocument() throws Exception
    {
        return newBuilder().newDocument();
    }

    public static Document newDocumentQuietly()
    {
        try
        {
            return newDocument();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The XML text of a node, with the declaration when bDeclaration. */
    public static String write(Node oNode, boolean bDeclaration) throws Exception
    {
        if (oNode instanceof Document)
            ((Document) oNode).setXmlStandalone(true);
        Transformer oTransformer = TransformerFactory.newDefaultInstance().newTransformer();
        oTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, bDeclaration ? "no" : "yes");
        oTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter oWriter = new StringWriter();
        oTransformer.transform(new DOMSource(oNode), new StreamResult(oWriter));
        return oWriter.toString();
    }

    /** Child elements with the local name (all when sName is null). */
    public static List<Element> children(Element oParent, String sName)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Node oNode = oParent.getFirstChild(); oNode != null; oNode = oNode.getNextSibling())
        {
            if (oNode instanceof Element && (sName == null || sName.equals(localName(oNode))))
                oResult.add((Element) oNode);
        }
        return oResult;
    }

    public static Element child(Element oParent, String sName)
    {
        List<Element> oList = children(oParent, sName);
        return oList.isEmpty() ? null : oList.get(0);
    }

    public static String childText(Element oParent, String sName)
    {
        Element oChild = child(oParent, sName);
        return oChild == null ? null : oChild.getTextContent().trim();
    }

    /** The text of the element's child, "" when it (or the element) has none. */
    public static String text(Element oParent, String sName)
    {
        String sText = oParent == null ? null : childText(oParent, sName);
        return sText == null ? "" : sText;
    }

    public static String localName(Node oNode)
    {
        return oNode.getLocalName() != null ? oNode.getLocalName() : oNode.getNodeName();
    }

    /** Adds &lt;sName&gt;sText&lt;/sName&gt; (no namespace) to the parent. */
    public static Element addText(Element oParent, String sName, String sText)
    {
        Element oElement = oParent.getOwnerDocument().createElementNS(null, sName);
        oElement.setTextContent(sText == null ? "" : sText);
        oParent.appendChild(oElement);
        return oElement;
    }

    /** A copy of the stored entity for an answer document, without the store's key attribute. */
    public Element copyFor(Document oTarget, Element oEntity)
    {
        Element oCopy;
        synchronized (this)
        {
            oCopy = (Element) oTarget.importNode(oEntity, true);
        }
        oCopy.removeAttribute("key");
        return oCopy;
    }
}
