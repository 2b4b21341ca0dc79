package com.ralbera.m2crm.data_crm.requests.crm;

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

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This is an implementation of an org.xml.sax.EntityResolver.  It will fetch all entities
 * that it is asked to resolve from the CRM server (or from local schema files).  The Entities will then replace the call
 * to the URL with a local String.  A simple map in this class is used so that the same entity isn't
 * requested more than once.
 */
public class CRMEntityResolver implements EntityResolver
{
    /**
     * Create a new CRMEntityResolver.
     * <p/>
     */
    public CRMEntityResolver()
    {
        this(false);
    }

    /**
     * Create a new CRMEntityResolver.
     * <p/>
     * @param bSaveResourcesLocally flag to handle resources that are fetched from the server.  If true then the resource will
     *                            be saved locally, and the locally saved resource is used when fetching it fails
     */
    public CRMEntityResolver(boolean bSaveResourcesLocally)
    {
        mbSaveResourcesLocally = bSaveResourcesLocally;
        moEntityMap = new HashMap(10);
        moLogger.debug("created. bSaveResourcesLocally = "+bSaveResourcesLocally);

    }

    private boolean mbServerMode = false;
    /**
     * Set Server mode on or off
     * THis flag will cause the EntityResolver to run in a local mode and find the entities
     * on the local file system.  If a local file is missing in this mode the process exits.
     * @param bServerMode true fro server mode, false otherwise
     */
    public void setServerMode(boolean bServerMode)
    {
        mbServerMode = bServerMode;
    }

    /**
     * Determine if we are running in Server mode.
     * @return true is running in server mode, false otherwise
     */
    public boolean isServerMode()
    {
        return mbServerMode;
    }

    /**
     *This allows us to have all of our schema already on the client and not have to go to the server to fetch them.
     *By default a EntityResolver will be created without this true.
     */
    private final boolean mbSaveResourcesLocally;

    /**
     * Resolve an an XML entity for the XML parser that is looking for the schema.
     *
     * @param sPublicId this is a public identifier of the external entity being referenced,
     *                  or null if none was supplied.
     *
     * @param sSystemId the URL for the target being requested.
     * @return InputSource which will give the XML parser some more infomation on the URl that is being requested.
     */
    public InputSource resolveEntity(String sPublicId, String sSystemId)
    {
        moLogger.debug("resolveEntity publicId=" + sPublicId + " systemId=" + sSystemId);

        InputSource oResult = null;

        // A null or empty system id yields a null InputSource, which tells the SAX parser to open
        // the system id itself.
        if (sSystemId != null && !sSystemId.equals(""))
        {
            // Entities are cached by full system id, so the same URL is fetched at most once per
            // resolver instance.
            String sEntity = (String) moEntityMap.get(sSystemId);
            if (sEntity == null)
            {
                // getSchema never returns null: it returns a string or throws a RuntimeException,
                // so the equals calls below are safe.
                sEntity = getSchema(sSystemId);
                // Empty results are not cached, so a later request for the same URL fetches again.
                if (!sEntity.equals(""))
                {
                    moEntityMap.put(sSystemId, sEntity);
                }
            }
            if (!sEntity.equals(""))
            {
                oResult = new InputSource(new StringReader(sEntity));
            }
        }
        return oResult;
    }

    private String msSchemaDirectory = null;
    /**
     * Get the Directory where the schema files are to be located.
     * @return String containing the root directory where the schema files are located.
     */
    public String getSchemaDirectory()
    {
        // The directory always comes from EnvironmentManager; the value stored by
        // setSchemaDirectory is not read here.
        return EnvironmentManager.getInstance().getSchemaDirName();
    }
    /**
     * Set the Directory where the schema files are to be located.
     * @param sSchemaDirectory String containing the root directory where the schema files are located.
     */
    public void setSchemaDirectory(String sSchemaDirectory)
    {
        msSchemaDirectory = sSchemaDirectory;
    }

    private File getLocalSchemaFile(String sURL) throws Exception
    {
        String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
        String sDirectory = getSchemaDirectory();

        File oFile = new File(sDirectory, sFileName);
        moLogger.debug("getLocalSchemaFile: "+sURL+" --> "+oFile.getCanonicalPath()+" exists = "+oFile.exists());
        return oFile;

    }

    private BufferedReader loadResourceFromFile(String sURL) throws Exception
    {
        BufferedReader oResponse = null;
        File oFile = getLocalSchemaFile( sURL ) ;
        moLogger.debug("loadResourceFromFile: "+oFile.getCanonicalPath());
        // Returns null rather than throwing when the file is absent; callers treat null as not
        // found.
        if (oFile.exists())
        {
            oResponse = new BufferedReader(new FileReader(oFile));
        }
        return oResponse;
    }

    private void saveResourceToFile(String sURL, String sResource) throws Exception
    {
        String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
        String sDirectory = EnvironmentManager.getInstance().getSchemaDirName();

        File oDirectory = new File(sDirectory);
        if (!oDirectory.exists())
        {
            // mkdir creates only the last directory level and its result is not checked; a missing
            // parent makes the FileWriter below throw.
            oDirectory.mkdir();
        }
        
        File oFile = new File(oDirectory, sFileName);
        // An existing file is never overwritten with blank content, so a good saved copy survives
        // an empty download.
        if (oFile.exists() && sResource.trim().length() == 0)
        {
            // The exception is created only so the log carries a stack trace; it never leaves this
            // method.
            try{
                throw new RuntimeException("CRMEntityResolver.saveResourceToFile: Trying to save nothing to a file that already exists. URL = "+sURL);
            }
            catch(Exception e){ moLogger.error("Exception", e); }
            return;
        }
        FileWriter oWriter = new FileWriter(oFile);
        try
        {
            oWriter.write(sResource);
        }
        finally
        {
            oWriter.close();
        }
    }

    /**
     * This will attempt to download the resource from
     * CRM using the M2ServiceConnection
     */
    private BufferedReader loadResourceViaM2ServiceConnection(String sURL) throws Exception
    {

        //TODO we need to have this pulled from the environments
        // For now let just take the name off of the end of the string
        String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);
        // The request URL is rebuilt from the CRM_SERVER_URL system property plus "/schemas/" plus
        // the file name; if the property is unset the prefix becomes "null".
        sURL = System.getProperty("CRM_SERVER_URL") +"/schemas/" + sFileName;
        moLogger.debug("loadResourceViaM2ServiceConnection : " + sURL);

        BufferedReader oResponse = null;
        try
        {
            String sResponse = M2ServiceConnection.getData( sURL );
            oResponse =  new BufferedReader( new StringReader(sResponse) );
        }
        catch(Exception e)
        {
            // Without local saving, any download failure propagates unchanged.
            if (! mbSaveResourcesLocally)
            {
                throw e;
            }
            // The rebuilt server URL still ends with the same file name, so the local lookup finds
            // the same file as for the original URL.
            oResponse = loadResourceFromFile(sURL);
            if (oResponse == null)
            {
                // A missing local copy rethrows the download failure rather than a file error.
                throw e; // can't find it locally, so throw the original exception
            }
        }

        return oResponse;
    }

    /**
     * Load a resource the user provides the url to a resource that
     * we are going to attempt to download.
     * In server mode only the local file is used.
     * if mbSaveResourcesLocally is set to true then a locally saved copy
     * is used when the download fails.
     */
    private BufferedReader loadResource(String sURL) throws Exception
    {
        BufferedReader oResponse = null;

        // In server mode the local schema file is the only source; a missing file ends the whole
        // JVM with status 1.
        if (isServerMode())
        {
            moLogger.debug("loadResource (Server Mode) will try local file : " + sURL);
            File oFile = getLocalSchemaFile( sURL );
            if (oFile.exists())
            {
                oResponse = loadResourceFromFile(sURL);
            }
            else
            {
                moLogger.debug("loadResource (Server Mode) failed to find local file for URL "+sURL);
                System.exit( 1 );
            }
        }
        // Reached with null outside server mode, or in server mode if the local file disappeared
        // between the two exists checks.
        if (oResponse == null)
        {
            oResponse = loadResourceViaM2ServiceConnection(sURL);
        }
        return oResponse;
    }


    /**
     * Download the schema.
     * If the user has selected to keep a local version of the schema it is saved to the schema directory.
     */
    private String getSchema(String sURL)
    {
        moLogger.debug("getSchema: sURL = " + sURL);
        String sResponse = "";

        try
        {
            BufferedReader oResponse = loadResource(sURL);

            // Only the main schema has its include expanded; every other resource is read as plain
            // text.
            if (sURL.endsWith("M2CRMSchema.xsd"))
            {
                sResponse = expandSchemaIncludes(sURL, oResponse);
            }
            else
            {
                String sLine = null;
                while ((sLine = oResponse.readLine()) != null)
                {
                    // Lines are joined with a newline after each, so line breaks are kept.
                    sResponse = sResponse.concat(sLine).concat("\n");
                }
                oResponse.close();
            }

            if (mbSaveResourcesLocally)
            {
                try
                {
                    // Even an empty result is passed in; saveResourceToFile refuses to blank out
                    // an existing file.
                    saveResourceToFile(sURL, sResponse);
                }
                catch(Exception e)
                {
                    moLogger.error("Exception", e); // don't let this fail the request
                }
            }
            return sResponse;
        }
        catch (Exception e)
        {
            moLogger.error("Exception", e);
            // Any load or read failure reaches the parser as a RuntimeException carrying only the
            // message, not the cause.
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * This will take the parsed schema and update the inclue tag to contain the inline version of the M2CRMDataTypesSchema.xsd. <p>
     * Notes: we are not working with 100% XML schema, for example an "include" tag
     * which is a single tag should really be replaced with N + 1 tags.  The N is equal to the number
     * of sub tags of the include in the M2CRMDataTypesSchema.xsd, therefore we we will just eliminate the
     * include tag and drop in the sub tags.<p>
     *
     * @param sURL the URL of the schema being expanded
     * @param oResponse reader holding the schema
     * @return the expanded schema, the unexpanded schema if expanding fails, or an empty string
     * @throws Exception
     */
    private String expandSchemaIncludes(String sURL, Reader oResponse) throws Exception
    {
        String sSchema = "";
        String sBaseSchema = "";
        try
        {
            // The second argument turns off DTD validation.
            SAXBuilder oSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
            // Nested entity lookups during this parse go back through this resolver and its cache.
            oSaxBuilder.setEntityResolver(this); // this keeps it from traveling out to the web
            Document oDocument = oSaxBuilder.build(oResponse);

            // need to create this as a precaution -- in case we have to bail out -- we fall back to this version of the schema
            XMLOutputter oOut = new XMLOutputter();
            // This unexpanded copy is returned if a later step fails; it stays empty if the first
            // parse fails.
            sBaseSchema = oOut.outputString(oDocument);
            oResponse.close();

            Element oRoot = oDocument.getRootElement();
            Namespace oNS = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
            // Only the first xsd:include child of the root is looked at; any further includes stay
            // as they are.
            Element oIncludesNode = oRoot.getChild("include", oNS);

            if (oIncludesNode != null)
            {
                String sSchemaLocation = oIncludesNode.getAttributeValue("schemaLocation");

                // A null schemaLocation attribute throws here and falls back to the unexpanded
                // schema.
                if (sSchemaLocation.endsWith(CRM_DATATYPES_SCHEMA) )
                {
                    // The include is loaded with the same server-mode and local-copy rules as the
                    // main schema.
                    BufferedReader oInclReader = loadResource(sSchemaLocation);
                    Document oInclDoc = oSaxBuilder.build(oInclReader);
                    oInclReader.close();
                    Element oInclRoot = oInclDoc.getRootElement();
                    List oInclChildren = oInclRoot.getChildren();

                    // now put the children of the included doc where the include was
                    oRoot.removeContent(oIncludesNode);

                    // get a copy of the included docs children
                    List oCopy = new ArrayList(oInclChildren.size());
                    // Detaching an element changes the live child list, so the loop walks a copy
                    // to avoid skipping elements or failing mid-iteration.
                    oCopy.addAll(oInclChildren);
                    // now we can safely walk through the copy of the children and
                    // move them over to the new version of the schema
                    Iterator oIterator = oCopy.iterator();
                    while (oIterator.hasNext())
                    {
                        Element oChild = (Element) oIterator.next();
                        oChild.detach();
                        // Included definitions are appended at the end of the root, not at the
                        // place the include occupied.
                        oRoot.addContent(oChild);
                    }
                }
                // An include pointing at any other file is left in place, and the schema is
                // written out unchanged.
                sSchema = oOut.outputString(oDocument);
            }
            else
            {
                moLogger.warn("include not found for URL: "+sURL);
                sSchema = sBaseSchema; // fall out to the old version of the schema
            }
        }
        catch (Exception e)
        {
            moLogger.error("JDOM Exception Occurred", e);
            if (!sBaseSchema.equals(""))
            {
                sSchema = sBaseSchema; // fall out to the old version of the schema
            }
            else
            {
                sSchema = "";
            }
        }
        return sSchema;
    }

    private HashMap moEntityMap = null;

    private static final Logger moLogger = Logger.getLogger(CRMEntityResolver.class);

    private static final String CRM_SCHEMA = "M2CRMSchema.xsd";
    private static final String CRM_DATATYPES_SCHEMA = "M2CRMDataTypesSchema.xsd";

}
