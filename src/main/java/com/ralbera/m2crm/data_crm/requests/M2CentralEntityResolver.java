package com.ralbera.m2crm.data_crm.requests;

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
 * Resolves schema and DTD references for SAX parsing by fetching them once per system id and
 * caching the text in memory; includes of the data types schema are inlined into the request,
 * response and operator schemas.
 */
public class M2CentralEntityResolver implements EntityResolver {

	private static final String DATATYPES_SCHEMA = "M2DataTypesSchema.xsd";
	private static final String RESPONSE_SCHEMA = "M2ResponseSchema.xsd";
	private static final String REQUEST_SCHEMA = "M2RequestSchema.xsd";
	private static final String OPERATOR_SCHEMA = "M2OpsSchema.xsd";
	
	/**
	 * Maps system id to resolved schema text; only non-empty results are stored, so an empty fetch
	 * is retried on the next lookup.
	 */
	private HashMap moEntityMap = null;
	
	/**
	 * Creates a resolver that does not save fetched resources locally.
	 */
	public M2CentralEntityResolver() {
		this( false );
	}
	
	/*
	 * bSaveResourcesLocally = true causes fetched resources to be saved in the schema directory.
	 * If a later fetch from the M2 server fails, the locally saved copy is used instead.
	 */
	private final boolean mbSaveResourcesLocally;
	
	/**
	 * Creates a new M2CentralEntityResolver. Resources are fetched via M2ServiceConnection 
	 * (or from the local schema directory in server mode). The fetched resources can optionally 
	 * be stored locally as a fallback for when the M2 server cannot be reached.
	 * <p>
	 * 
	 * @param bSaveResourcesLocally 
	 */
	public M2CentralEntityResolver( boolean bSaveResourcesLocally ) {
		mbSaveResourcesLocally = bSaveResourcesLocally;
		moEntityMap = new HashMap(10);
		Logger loLogger = Logger.getLogger(M2CentralEntityResolver.class);
		loLogger.debug("created. bSaveResourcesLocally = " + bSaveResourcesLocally);
	} // constructor
	
	/**
	 * Set this to true if your process will be running a server or stand alone Java environment.
	 * In server mode schemas are read only from the local schema directory. 
	 * If the schema has NOT been cached to a local file then the process terminates.
	 */
	private boolean mbServerMode = false;
	
	public void setServerMode( boolean bServerMode ) {
		mbServerMode = bServerMode;
	} // method
	
	public boolean isServerMode() {
		return mbServerMode;
	} // method
	
	/**
	 * Returns null for a null or empty system id, or when the fetched schema is empty, which lets
	 * the parser fall back to its own resolution.
	 */
	public InputSource resolveEntity(String publicId, String systemId) {
		moLogger.debug("resolveEntity publicId=" + publicId + " systemId=" + systemId);
		InputSource oResult = null;
		if ( systemId != null && !systemId.equals("") ) {
			String sEntity = (String)moEntityMap.get(systemId);
			if ( sEntity == null ) {
				sEntity = getSchema(systemId);
				// Empty text is not cached so a transient failure does not stick for the life of
				// this resolver.
				if ( !sEntity.equals("") ) {
					moEntityMap.put(systemId, sEntity);
				} // if
			} // if
			if (!sEntity.equals("")) {
				oResult = new InputSource(new StringReader(sEntity));
			}
		} // if
		return oResult; // may be null in the event of no schema
	} 
	
	private String msSchemaDirectory 						= null;
	public String getSchemaDirectory() { 
		// The value set through setSchemaDirectory is never read here; the directory always comes
		// from EnvironmentManager.
		return EnvironmentManager.getInstance().getSchemaDirName();
	} // method
	
	public void setSchemaDirectory( String sSchemaDirectory ) { msSchemaDirectory = sSchemaDirectory; }
	
	/**
	 * Maps the file name referenced by the url to a file in the schema directory.
	 * @param sURL
	 * @return the local file, which may or may not exist
	 * @throws Exception
	 */
	private File getLocalSchemaFile( String sURL ) throws Exception {
		String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
		String sDirectory = getSchemaDirectory(); 
		File oFile = new File(sDirectory, sFileName);
		moLogger.debug("getLocalSchemaFile: " + sURL + " --> " + oFile.getCanonicalPath() + " exists = " + oFile.exists());
		return oFile;
	} // method
	
	/**
	 * Checks to see if the file reference by the url exists ONLY in this class's schema directory. 
	 * @param sURL
	 * @return a BufferedReader or null if no such resource is found
	 * @throws Exception for anything except FileNotFoundException
	 */
	private BufferedReader loadResourceFromFile( String sURL ) throws Exception {
		
		BufferedReader oResponse = null;
		
		File oFile = getLocalSchemaFile(sURL);
		
		moLogger.debug("loadResourceFromFile: " + oFile.getCanonicalPath());
					
		if (oFile.exists()) {
			oResponse = new BufferedReader(new FileReader(oFile));
		}
		
		return oResponse;

	} // method
	
	/**
	 * Writes the resource under its bare file name in the schema directory, creating that
	 * directory (one level only) if it is missing.
	 */
	private void saveResourceToFile( String sURL, String sResource ) throws Exception {
		
		String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);									
		
		String sDirectory = EnvironmentManager.getInstance().getSchemaDirName();
		
		File oDirectory = new File(sDirectory);
		
		if ( !oDirectory.exists() ) {
			oDirectory.mkdir();
		} // if
		
		File oFile = new File(oDirectory, sFileName);
		
		// Blank content never replaces an existing file, so a good earlier copy survives a failed
		// fetch; the error is only logged.
		if ( oFile.exists() && sResource.trim().length() == 0 ) { // If we get here then we are about to wipe out a prior successful download
			// Just don't overwrite the file
			try {
				throw new RuntimeException("M2CentralEntityResolver.saveResourceToFile: Trying to save nothing to a file that already exists. URL = " + sURL);
			} catch ( Exception e ) {
				moLogger.error("Exception", e);
			} // try/catch
		} else {
		
			FileWriter oWriter = new FileWriter(oFile);
			
			try {
				
				oWriter.write(sResource);
			
			} finally {
				
				oWriter.close();
				
			} // try/finally

		} // if
		
	} // method
	
	/**
	 * Fetches the resource through M2ServiceConnection from the schemas or dtds location 
	 * under the MYM2_SERVER_URL system property.
	 *  
	 * @param sURL
	 * @return
	 * @throws Exception
	 */
	private BufferedReader loadResourceViaM2ServiceConnection( String sURL ) throws Exception {
		
		String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
		String sMYM2_SERVER_URL = System.getProperty("MYM2_SERVER_URL");
		if (sMYM2_SERVER_URL == null) {
			moLogger.info("Please set System Property MYM2_SERVER_URL");
		}
		
		// Only .xsd and .dtd names are redirected to the server; any other URL is fetched as
		// given.
		if (sFileName.toLowerCase().endsWith(".xsd")) {
			sURL = sMYM2_SERVER_URL + "/schemas/" + sFileName;
		} else if (sFileName.toLowerCase().endsWith(".dtd")) {
			sURL = sMYM2_SERVER_URL + "/dtds/" + sFileName;
		}
		
		moLogger.debug("loadResourceViaM2ServiceConnection : " + sURL);
		
		BufferedReader oResponse = null;
		
		try {
			
			String sResponse = M2ServiceConnection.getData( sURL );
			oResponse = new BufferedReader(new StringReader(sResponse));
			
		} catch ( Exception e ) {
			
			// Without local saving enabled, a connection failure propagates; with it, a previously
			// saved copy is the last fallback.
			if ( !mbSaveResourcesLocally ) {
				
				throw e;
				
			} else {

				// Maybe we have it cached locally.  This is our avenue of last resort at fetching the schema
				oResponse = loadResourceFromFile(sURL); 
				if ( oResponse == null ) {
					
					throw e; // just throw the connection exception.  There's nothing we can do.
					
				} // if
				
			} // if
			
		} // try/catch

		return oResponse;

	} // method
	
	/**
	 * If mbServerMode = true then, first try to get the file from the local schema directory
	 * and return whatever you find.  If there is no file in the schema directory then
	 * log a message and terminate the JVM.
	 * <p>
	 * If mbServerMode = false then 
	 *  		1) call M2ServiceConnection to request the file from the M2 server.  
	 *      If not successful then, if mbSaveResourcesLocally = true, revert to getting the 
	 *      file from local schema directory, otherwise throw an Exception.
	 * @param sURL
	 * @return
	 * @throws Exception
	 */
	private BufferedReader loadResource( String sURL ) throws Exception {
		
		BufferedReader oResponse = null;

		// If ServerMode is TRUE then, try to retrieve from the local schema directory using getLocalSchemaFile.
		// if ServerMode is FALSE then, try to retrieve from M2 servers using loadResourceViaM2ServiceConnection. 
		// Specifically do NOT try to use getLocalSchemaFile if not in server mode.
		
		if ( isServerMode() ) {
			
			moLogger.debug("loadResource (Server Mode) will try local file : " + sURL);
			
			File oFile = getLocalSchemaFile(sURL); 
			if ( oFile.exists() ) {
				
				oResponse = loadResourceFromFile(sURL);
				
			} else { 
				
				moLogger.debug("loadResource (Server Mode) failed to find local file for URL " + sURL);
				
				// In server mode no web access is wanted, so without the local schema 
				// there is nothing to continue with.
				
				System.exit(1);
				
			} // if
			
		} // if
		
		if ( oResponse == null ) {
		
			oResponse = loadResourceViaM2ServiceConnection(sURL);
			
		} // if
		
		return oResponse; // May be null only if loadResourceViaM2ServiceConnection is somehow broken and returns a null.

	} // method
	
	/**
	 * Reads the resource fully; lines are concatenated with line breaks kept. Any failure is
	 * rethrown as a RuntimeException carrying only the message.
	 */
	private String getSchema(String sURL) {
		moLogger.debug("getSchema: sURL = " + sURL);							
		String sResponse = "";
		
		BufferedReader oResponse = null;
		String sLine;
		
		try {
			oResponse = loadResource(sURL);
			
			sResponse = "";
			
			// return schema with all the includes combined into one
			if (sURL.endsWith(RESPONSE_SCHEMA) ||
				sURL.endsWith(REQUEST_SCHEMA) ||
				sURL.endsWith(OPERATOR_SCHEMA) ) {
				// These three schemas are parsed and have their data types include inlined; every
				// other resource is returned as raw text.
				sResponse = expandSchemaIncludes(sURL, oResponse);
			} else {
				while ((sLine = oResponse.readLine()) != null) {
					sResponse = sResponse.concat(sLine).concat("\n");
				} // while
				oResponse.close();
			}
			
			// Save the response locally if requested
			if ( mbSaveResourcesLocally ) {
				try {
					saveResourceToFile(sURL, sResponse);
				} catch ( Exception e ) {
					moLogger.error("Exception", e);
				} // try/catch
			} // if
			
		} catch ( Exception e ) {
			moLogger.error("Exception", e);
			throw new RuntimeException(e.getMessage());
		} // try/catch
							
		return sResponse;
		
	} // method
	
	/**
	 * Returns the expanded schema; on a parse or include failure returns the unexpanded text, or
	 * "" if even the base parse failed.
	 */
	private String expandSchemaIncludes(String sURL, Reader oResponse) throws Exception {
		String sSchema = "";
		String sBaseSchema = "";
		try {
			
			SAXBuilder oSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);

			// Nested references in the schema are resolved through this same resolver and its
			// cache.
			oSaxBuilder.setEntityResolver(this);

			Document oDocument = oSaxBuilder.build(oResponse);
			
			XMLOutputter oOut = new XMLOutputter();
			
			sBaseSchema = oOut.outputString(oDocument);
			
			oResponse.close();
			
			Element oRoot = oDocument.getRootElement();
			
			Namespace oNS = Namespace.getNamespace("xsd","http://www.w3.org/2001/XMLSchema");
			
			// Only the first xsd:include is examined; further includes are left in place.
			Element oIncludesNode = oRoot.getChild("include", oNS);
			
			if ( oIncludesNode != null ) {			
				
				String sSchemaLocation = oIncludesNode.getAttributeValue("schemaLocation");

				// If it's the DataTypesSchema, put it in the response
				if ( sSchemaLocation.endsWith(DATATYPES_SCHEMA) ) {
					
					BufferedReader oInclReader = loadResource(sSchemaLocation);
					Document oInclDoc = oSaxBuilder.build(oInclReader);
					oInclReader.close();
					
					Element oInclRoot = oInclDoc.getRootElement();
					
					List oInclChildren = oInclRoot.getChildren();
					
					// Remove the include element
					oRoot.removeContent(oIncludesNode);
					
					// Add all the DataTypes Children to the root element
					// Need to create a copy list so that we don't get a concurrent modification exception
					List oCopy = new ArrayList(oInclChildren.size());
					// Children are copied first because detaching them while iterating the live
					// list would fail.
					oCopy.addAll(oInclChildren);
					Iterator oIterator = oCopy.iterator();
					while ( oIterator.hasNext() ) {
						Element oChild = (Element)oIterator.next();
						oChild.detach();
						oRoot.addContent(oChild);
					} // while
					
				} // if

				sSchema = oOut.outputString(oDocument);
				
			} else {
				
				moLogger.warn("include not found for URL: " + sURL);
				
				sSchema = sBaseSchema;
				
			} // if
			
		} catch ( Exception e ) {
		    
			moLogger.error("JDOM Exception Occurred", e);
			
			if (!sBaseSchema.equals("")) {
				sSchema = sBaseSchema;
			} else {
				sSchema = "";
			} // if
			
		} // try/catch
		return sSchema;
	} // method
	
	/**
	 * Makes a Singleton instance of this for utility purposes.
	 */
	private static final M2CentralEntityResolver moInstance = new M2CentralEntityResolver();
	public static M2CentralEntityResolver getInstance() { return moInstance; } // method
	
	private static final Logger moLogger = Logger.getLogger(M2CentralEntityResolver.class);
	
} // class
