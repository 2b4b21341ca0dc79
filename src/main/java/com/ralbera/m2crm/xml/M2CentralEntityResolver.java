/*
 * Supplies schema and DTD text to XML parsers as an EntityResolver, caching each loaded document
 * in memory by its system id. resolveEntity checks the cache first and otherwise calls getSchema.
 * getSchema loads text through loadResource, which reads a local file in the schema directory in
 * server mode, or fetches from the server named by the MYM2_SERVER_URL system property, optionally
 * falling back to the local copy. For the request, response and operator schemas,
 * expandSchemaIncludes parses the text and inlines the datatypes schema in place of its
 * xsd:include. With local saving on, each assembled text is written back to the schema directory.
 */
package com.ralbera.m2crm.xml;

import com.ralbera.m2crm.EnvironmentManager;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class M2CentralEntityResolver implements EntityResolver {

    /**
     * File-name suffix of the shared datatypes schema; expandSchemaIncludes inlines an include
     * only when its schemaLocation ends with this.
     */
    private static final String DATATYPES_SCHEMA = "M2DataTypesSchema.xsd";

    /**
     * A system id ending in this, REQUEST_SCHEMA or OPERATOR_SCHEMA goes through include expansion
     * in getSchema; every other id is read as plain lines.
     */
    private static final String RESPONSE_SCHEMA = "M2ResponseSchema.xsd";

    private static final String REQUEST_SCHEMA = "M2RequestSchema.xsd";

    private static final String OPERATOR_SCHEMA = "M2OpsSchema.xsd";

    //Storage for cached schema documents
    private HashMap moEntityMap = null;

    /**
     * Fixed at construction; when true, loaded text is saved to the schema directory, and that
     * local copy is tried when a server fetch fails.
     */
    private final boolean mbSaveResourcesLocally;

    public M2CentralEntityResolver() {
        // The no-argument form is used by the shared getInstance resolver, so that instance
        // neither saves files nor falls back to them.
        this(false);
    }

    public M2CentralEntityResolver(boolean bSaveResourcesLocally) {
        mbSaveResourcesLocally = bSaveResourcesLocally;
        moEntityMap = new HashMap(10);
        System.out.println("M2CentralEntityResolver created. bSaveResourcesLocally = " + bSaveResourcesLocally);
    }

    /**
     * In server mode loadResource reads only local schema files and never calls the service
     * connection.
     */
    private boolean mbServerMode = false;

    public void setServerMode(boolean bServerMode) {
        mbServerMode = bServerMode;
    }

    public boolean isServerMode() {
        return mbServerMode;
    }
    
    
            
    /**
     * Returns null for a null or empty systemId and when the loaded text is empty; under SAX a
     * null result lets the parser resolve the id itself. A load failure inside getSchema surfaces
     * here as a RuntimeException.
     */
    public InputSource resolveEntity(String publicId, String systemId) {

        System.out.println("M2CentralEntityResolver.resolveEntity " + 
                "publicId=" + publicId + " systemId=" + systemId);

        InputSource oResult = null;

        if ((systemId == null) || (systemId.equals(""))) return oResult;

        String sEntity = (String) moEntityMap.get(systemId);
        if (sEntity == null) {
            sEntity = getSchema(systemId);
            // Only non-empty text is cached, so an empty result, such as a failed include
            // expansion, is loaded again on the next request for the same id.
            if (!sEntity.equals("")) {
                moEntityMap.put(systemId, sEntity);
            }
        }
        if (!sEntity.equals("")) {
            oResult = new InputSource(new StringReader(sEntity));
        }

        return oResult;
    }
    private String msSchemaDirectory = null;

    /**
     * Read from EnvironmentManager on every call, so file lookups follow its current schema
     * directory.
     */
    public String getSchemaDirectory() {
        return EnvironmentManager.getInstance().getSchemaDirName();
    }

    public void setSchemaDirectory(String sSchemaDirectory) {
        msSchemaDirectory = sSchemaDirectory;
    }

    private File getLocalSchemaFile(String sURL) throws Exception {
        // Keeps only the text after the last '/', e.g. "a/b/M2DataTypesSchema.xsd" gives
        // "M2DataTypesSchema.xsd"; with no '/', lastIndexOf returns -1 and the whole string is
        // used.
        String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
        String sDirectory = getSchemaDirectory();
        File oFile = new File(sDirectory, sFileName);
        System.out.println("getLocalSchemaFile: " + sURL + " --> " + oFile.getCanonicalPath() + 
                " exists = " + oFile.exists());
        return oFile;
    }

    /**
     * Returns null instead of throwing when the file is absent, and callers test for that; the
     * caller must close the returned reader.
     */
    private BufferedReader loadResourceFromFile(String sURL) throws Exception {
        
        BufferedReader oResponse = null;
        File oFile = getLocalSchemaFile(sURL);
        System.out.println("M2CentralEntityResolver.loadResourceFromFile: " +
                oFile.getCanonicalPath());
        
        if (oFile.exists())
            oResponse = new BufferedReader(new FileReader(oFile));            
        
        return oResponse;
    }

    private void saveResourceToFile(String sURL, String sResource) throws Exception {
        String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
        // Same directory that getSchemaDirectory reports, so a saved file is found again by
        // getLocalSchemaFile.
        String sDirectory = EnvironmentManager.getInstance().getSchemaDirName();

        File oDirectory = new File(sDirectory);
        // mkdir creates only the last level of the path.
        if (!oDirectory.exists())
            oDirectory.mkdir();

        File oFile = new File(oDirectory, sFileName);
        
        // Blank or whitespace-only text never overwrites an existing file; the exception is thrown
        // and caught at once only to print a stack trace before returning.
        if (oFile.exists() && (sResource.trim().length() == 0)) {
            
            // Check that we aren't trying write nothing to a file
            // that already exists.
            try {
                throw new RuntimeException("M2CentralEntityResolver.saveResourceToFile: " +
                            "Trying to save nothing to a file that already exists. " +
                            "URL = " + sURL);
            } catch(Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // In every other case the file is overwritten in full; closing in finally releases the
        // handle even when the write fails.
        FileWriter oWriter = new FileWriter(oFile);

        try {
            oWriter.write(sResource);
        } finally {
            oWriter.close();
        }
            
    }
    
    /**
     * Rewrites the URL from the server property and the file name, ignoring case on the extension:
     * "x/M2RequestSchema.xsd" becomes the property value plus "/schemas/M2RequestSchema.xsd",
     * ".dtd" names go under "/dtds/", and other names keep the given URL.
     */
    private BufferedReader loadResourceViaM2ServiceConnection(String sURL) throws Exception {
        String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);

        String sMYM2_SERVER_URL = System.getProperty("MYM2_SERVER_URL");

        // An unset property only prints a message; the URL is still built and the fetch attempted.
        if (sMYM2_SERVER_URL == null)
            System.out.println("Please set System Property MYM2_SERVER_URL");

        if (sFileName.toLowerCase().endsWith(".xsd")) {
            sURL = sMYM2_SERVER_URL + "/schemas/" + sFileName;
        } else if (sFileName.toLowerCase().endsWith(".dtd")){
            sURL = sMYM2_SERVER_URL + "/dtds/" + sFileName;
        }

        System.out.println("M2CentralEntityResolver.loadResourceViaM2ServiceConnection : " + sURL);

        BufferedReader oResponse = null;

        try {
            String sResponse = M2ServiceConnection.getData(sURL);
            oResponse = new BufferedReader(new StringReader(sResponse));
        } catch (Exception e) {
            // Without local saving, the fetch error goes straight to the caller; with it, the
            // local file of the same name is tried, and the original error is rethrown only if
            // that file is absent.
            if (!mbSaveResourcesLocally) throw e;

            oResponse = loadResourceFromFile(sURL);

            if (oResponse == null) throw e;
        }

        return oResponse;
    }

    /**
     * In server mode a matching local file must exist, otherwise the process ends with
     * System.exit(1); outside server mode every load goes through the service connection.
     */
    private BufferedReader loadResource(String sURL) throws Exception {
        BufferedReader oResponse = null;
        if (isServerMode()) {
            
            System.out.println("M2CentralEntityResolver.loadResource (Server Mode) will try local file : " + sURL);

            File oFile = getLocalSchemaFile(sURL);
            
            if (oFile.exists()) {
                oResponse = loadResourceFromFile(sURL);
            } else {
                System.out.println("M2CentralEntityResolver.loadResource (Server Mode) failed to find local file for URL " + sURL);
                System.exit(1);
            }
            
        }

        // Reached with null only outside server mode, because server mode has either loaded the
        // file or exited.
        if (oResponse == null)
            oResponse = loadResourceViaM2ServiceConnection(sURL);
        
        return oResponse;
    }

    private String getSchema(String sURL) {
        System.out.println("M2CentralEntityResolver.getSchema: sURL = " + sURL);

        String sResponse = "";
        String sLine;
        try {
            
            BufferedReader oResponse = loadResource(sURL);
                            
            // These three schemas go to expandSchemaIncludes, which parses and closes the reader
            // itself; every other resource is read line by line below.
            if (sURL.endsWith(RESPONSE_SCHEMA) 
                    || sURL.endsWith(REQUEST_SCHEMA)
                    || sURL.endsWith(OPERATOR_SCHEMA)) {
                sResponse = expandSchemaIncludes(sURL, oResponse);
            } else {

                // Lines are joined with a newline after each, so line breaks are kept.
                while ((sLine = oResponse.readLine()) != null)
                    sResponse = sResponse.concat(sLine).concat("\n");

                // Closed here only in this branch, since the expansion branch closes its own
                // reader.
                oResponse.close();
            }

            // The saved text is the assembled one, so a request schema saved here already has its
            // datatypes inlined. Save errors are printed and do not stop the text being returned.
            if (mbSaveResourcesLocally) {
                try {
                    saveResourceToFile(sURL, sResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return sResponse;
         
        } catch (Exception e) {
            e.printStackTrace();
            // Load or read errors become an unchecked exception that carries only the original
            // message.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Uses a non-validating Xerces SAXBuilder whose entity requests come back to this resolver.
     * Only the first xsd:include child of the root is examined. When it names the datatypes
     * schema, that schema's top-level elements are appended to the root and the include is
     * removed; any other include is kept and the document reserialized. With no include the
     * untouched serialization is returned. On any error the result is that serialization if it was
     * produced, else "".
     */
    private String expandSchemaIncludes(String sURL, Reader oResponse) throws Exception {

        String sSchema = "";
        String sBaseSchema = "";
        BufferedReader oInclReader = null;

        try {
            SAXBuilder oSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
            oSaxBuilder.setEntityResolver(this);
            Document oDocument = oSaxBuilder.build(oResponse);

            XMLOutputter oOut = new XMLOutputter();

            // Serialized before any change, so the no-include path and the error path can both
            // return it.
            sBaseSchema = oOut.outputString(oDocument);
            oResponse.close();
            
            Element oRoot = oDocument.getRootElement();
            Namespace oNS = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");

            Element oIncludesNode = oRoot.getChild("include", oNS);

            if (oIncludesNode != null) {
                // A missing schemaLocation gives null, and the exception that endsWith then throws
                // lands in the catch, which returns the base text.
                String sSchemaLocation = oIncludesNode.getAttributeValue("schemaLocation");

                if (sSchemaLocation.endsWith(DATATYPES_SCHEMA)) {

                    // Goes through loadResource, so server mode and the local fallback apply to
                    // the included schema as well.
                    oInclReader = loadResource(sSchemaLocation);
                    Document oInclDoc = oSaxBuilder.build(oInclReader);
                    oInclReader.close();

                    Element oInclRoot = oInclDoc.getRootElement();

                    List oInclChildren = oInclRoot.getChildren();

                    oRoot.removeContent(oIncludesNode);

                    // JDOM's getChildren is a live list, so it is copied before detaching; each
                    // child must be detached because an element that still has a parent cannot be
                    // added elsewhere.
                    List oCopy = new ArrayList(oInclChildren.size());
                    oCopy.addAll(oInclChildren);
                    Iterator oIterator = oCopy.iterator();
                    while (oIterator.hasNext()) {
                        Element oChild = (Element) oIterator.next();
                        oChild.detach();
                        oRoot.addContent(oChild);
                    }
                }
                sSchema = oOut.outputString(oDocument);
            } else {
                System.err.println("include not found for URL: " + sURL);
                sSchema = sBaseSchema;
            }
        } catch (Exception e) {
            System.err.println("JDOM Exception Occurred");
            e.printStackTrace();
            if (!sBaseSchema.equals("")) {
                sSchema = sBaseSchema;
            } else {
                sSchema = "";
            }
        }
        return sSchema;
    }
    /**
     * Shared instance with local saving off; class initialization runs this constructor and prints
     * its message once.
     */
    private static final M2CentralEntityResolver moInstance = new M2CentralEntityResolver();

    public static M2CentralEntityResolver getInstance() {
        return moInstance;
    }

}
