/*
 * Resolves XML schema and DTD references for a SAX parser, returning their text from an in-memory
 * cache keyed by system ID. On a cache miss, getSchema loads the text through loadResource. In
 * server mode that means only the local schema directory; otherwise the server named by the
 * MYM2_SERVER_URL system property, with the local file as a fallback when local saving is on. The
 * response, request and operator schemas are then re-parsed by expandSchemaIncludes, which inlines
 * the data-types schema in place of its include, before the text is cached and, if enabled,
 * written to the local directory. A shared instance without local saving is returned by
 * getInstance.
 */
package com.ralbera.m2crm.grouporders;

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
   * Suffixes matched against URLs: the last three pick the schemas whose include is expanded, and
   * the first picks the only include that is inlined.
   */
  private static final String DATATYPES_SCHEMA = "M2DataTypesSchema.xsd";
  private static final String RESPONSE_SCHEMA = "M2ResponseSchema.xsd";
  private static final String REQUEST_SCHEMA = "M2RequestSchema.xsd";
  private static final String OPERATOR_SCHEMA = "M2OpsSchema.xsd";



  /**
   * schemas and dtds will be cached in memory
   */
  private HashMap moEntityMap = null;

  // If true, resources will be saved locally when downloaded from the server.
  //  They will also be picked up locally.
  private final boolean mbSaveResourcesLocally;

  public M2CentralEntityResolver()
  { 
     this(false);
  }

  /**
   * When true, getSchema writes each loaded resource into the schema directory, and a failed
   * server fetch falls back to the local copy.
   */
  public M2CentralEntityResolver( boolean bSaveResourcesLocally ) 
  {
    mbSaveResourcesLocally = bSaveResourcesLocally;
    
    moEntityMap = new HashMap(10);
    
    System.out.println("M2CentralEntityResolver created. bSaveResourcesLocally = "+bSaveResourcesLocally);
  }
   
  /**
   * When true, loadResource reads only local files and never contacts the server.
   */
  private boolean mbServerMode = false;
  public void setServerMode( boolean bServerMode )
  {
      mbServerMode = bServerMode;
  }
  public boolean isServerMode()
  {
      return mbServerMode;
  }
        

  public InputSource resolveEntity(String publicId, String systemId)  {

    System.out.println("M2CentralEntityResolver.resolveEntity publicId="+publicId+" systemId="+systemId);

    InputSource oResult = null;

    // A null or empty system ID resolves to null, which under SAX tells the parser to open the
    // entity itself.
    if (systemId != null && !systemId.equals("")) {

      String sEntity = (String) moEntityMap.get(systemId);
      if (sEntity == null) {
        // getSchema throws a RuntimeException on any load failure, so resolution fails instead of
        // returning null.
        sEntity = getSchema(systemId);
        // Empty text is not cached, so the next request for the same ID tries the load again;
        // empty text also makes this call return null.
        if (!sEntity.equals(""))
          moEntityMap.put(systemId, sEntity);
      }

      if (!sEntity.equals("")) {
        oResult = new InputSource(new StringReader(sEntity));
      }
    }

    return oResult;

  }

  private String msSchemaDirectory = null;

  /**
   * Reads the directory from EnvironmentManager on each call.
   */
  public String getSchemaDirectory()
  {
     return EnvironmentManager.getInstance().getSchemaDirName();
  }
  public void setSchemaDirectory(String sSchemaDirectory)
  {
     msSchemaDirectory = sSchemaDirectory;
  }


  private File getLocalSchemaFile(String sURL)
     throws Exception
  {
      // Only the part after the last "/" is used, so "a/b/M2OpsSchema.xsd" becomes
      // "M2OpsSchema.xsd"; a name with no "/" is used whole, since lastIndexOf gives -1 and the
      // substring starts at 0.
      String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);

      String sDirectory = getSchemaDirectory();

      File oFile = new File( sDirectory, sFileName);

      System.out.println("getLocalSchemaFile: "+sURL+" --> "+oFile.getCanonicalPath()
        +" exists = "
        +oFile.exists() );

      return oFile;
  }

  private BufferedReader loadResourceFromFile(String sURL)
    throws Exception {

    BufferedReader oResponse = null;

    File oFile = getLocalSchemaFile(sURL);

    System.out.println( "M2CentralEntityResolver.loadResourceFromFile: "
    + oFile.getCanonicalPath() );

    // Returns null instead of throwing when the file is missing; the caller owns the reader and
    // must close it.
    if (oFile.exists())
    {
       oResponse = new BufferedReader(new FileReader(oFile) );
    }

    return oResponse;
  }





  /***************************************************************************
    * METHOD:       saveResourceToFile
    * DESCRIPTION:  Save a received resource to the local schema directory.

    * INPUTS:
    * RETURNS:      void
    ***************************************************************************/
   private void saveResourceToFile(String sURL, String sResource)
      throws Exception
   {
      String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);

      String sDirectory = EnvironmentManager.getInstance().getSchemaDirName();

      File oDirectory = new File(sDirectory);
      if( !oDirectory.exists() )
      {
         // mkdir creates only the last directory level, not missing parents.
         oDirectory.mkdir();
      }

      File oFile = new File(oDirectory, sFileName);

      /***************************************************************************
       The logic here is that if the file already exists and the server response is blank
       then it's preventing an empty file being saved over the original
       ***************************************************************************/
      if( oFile.exists()
      &&  sResource.trim().length() == 0 )
      {
         // The exception is thrown and caught at once only to print a stack trace showing the
         // caller; the existing file is left as it is.
         try { throw new RuntimeException("M2CentralEntityResolver.saveResourceToFile: Trying to save nothing to a file that already exists. URL = "
                                          + sURL); }
         catch( Exception e )
         {
            e.printStackTrace();
         }
         return;
      }

      // Overwrites any existing file with the given text.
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


   private BufferedReader loadResourceViaM2ServiceConnection(String sURL)
     throws Exception
   {
      String sFileName = sURL.substring(sURL.lastIndexOf("/") + 1);
      String sMYM2_SERVER_URL = System.getProperty("MYM2_SERVER_URL");
      if( sMYM2_SERVER_URL == null )
      {
         System.out.println("Please set System Property MYM2_SERVER_URL");
      }
      // The file name's extension, compared without regard to case, picks the server path: ".xsd"
      // goes under /schemas/ and ".dtd" under /dtds/; any other name keeps the URL as given.
      if( sFileName.toLowerCase().endsWith(".xsd") )
      {
         sURL = sMYM2_SERVER_URL + "/schemas/" + sFileName;
      }
      else if( sFileName.toLowerCase().endsWith(".dtd") )
      {
         sURL = sMYM2_SERVER_URL + "/dtds/" + sFileName;
      }
      
      System.out.println("M2CentralEntityResolver.loadResourceViaM2ServiceConnection : "+sURL);
      
      BufferedReader oResponse = null;

      try {
        String sResponse = M2ServiceConnection.getData(sURL);
        oResponse = new BufferedReader(new StringReader(sResponse));

      } catch (Exception e) {
         // Without local saving, a fetch failure is passed on unchanged.
         if( !mbSaveResourcesLocally ) 
         {
            throw e;
         }
         
         // try to read the schema from local file
         oResponse = loadResourceFromFile(sURL);
         if( oResponse == null )
         {
            // The original fetch exception is rethrown when there is no local copy either.
            throw e;
         }
      }
      return oResponse;
   }
   
  private BufferedReader loadResource(String sURL)
          throws Exception 
  {
    BufferedReader oResponse = null;
    
    // In server mode only the local file is used
    if( isServerMode() )
    {
       System.out.println("M2CentralEntityResolver.loadResource (Server Mode) will try local file : "+sURL);
       // In server mode a missing local file is an error, and the server is not tried.
       File oFile = getLocalSchemaFile( sURL );
       if( oFile.exists() )
       {
          oResponse = loadResourceFromFile(sURL);
       }
       else
       {
         System.out.println("M2CentralEntityResolver.loadResource (Server Mode) failed to find local file for URL " + sURL);
         throw new Exception("M2CentralEntityResolver.loadResource (Server Mode) failed to find local file for URL " + sURL);
       }
    }
    
    // Outside server mode oResponse is still null here, so the server fetch runs.
    if( oResponse == null )
    {
        oResponse = loadResourceViaM2ServiceConnection(sURL);
    }
    return oResponse;
  }
  
  private String getSchema(String sURL) {

    System.out.println("M2CentralEntityResolver.getSchema: sURL = " + sURL);

    String sResponse = "";
    try
    {       
       BufferedReader oResponse = loadResource(sURL);
       // Only these three schemas are parsed and have their data-types include expanded; every
       // other resource is read as plain text.
       if (sURL.endsWith(RESPONSE_SCHEMA) ||
             sURL.endsWith(REQUEST_SCHEMA) ||
             sURL.endsWith(OPERATOR_SCHEMA))
       {
            sResponse = expandSchemaIncludes(sURL, oResponse);
       } 
       else 
       {
          String sLine;
          // Lines are joined with a newline after each, so line breaks are kept.
          while ((sLine = oResponse.readLine()) != null)
             sResponse = sResponse.concat(sLine).concat("\n");
          // The reader is closed here for plain text; expandSchemaIncludes closes it in the other
          // branch.
          oResponse.close();
       }
       
       // The expanded text is what gets saved, so a later local read returns the schema with the
       // data-types content already inlined; a failed save is only logged and does not change the
       // result.
       if( mbSaveResourcesLocally )
       {
          try
          {
             saveResourceToFile( sURL, sResponse );
          }
          catch( Exception e )
          {
             e.printStackTrace();
          }
       }
       
       return sResponse;
      
    } catch (Exception e) {
      e.printStackTrace();
      // Only the message is kept in the wrapper; the stack trace is printed just above.
      throw new RuntimeException(e.getMessage());

    }
  }

  /**
   * Expands an include of the data types schema inline within the given
   * schema. Other includes are left as they are.
   */
  private String expandSchemaIncludes(String sURL,
                                      Reader oResponse)
          throws Exception 
  {

    String sSchema = "";
    String sBaseSchema = "";
    try {

      // Non-validating Xerces parser; this resolver is set on it, so entities met while parsing
      // are also served through the cache.
      SAXBuilder oSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser",
                                              false);
      oSaxBuilder.setEntityResolver(this);
      Document oDocument = oSaxBuilder.build(oResponse);
      XMLOutputter oOut = new XMLOutputter();
      // Kept as the result to fall back on if anything below fails.
      sBaseSchema = oOut.outputString(oDocument);
      oResponse.close();

      Element oRoot = oDocument.getRootElement();

      // get includes
      Namespace oNS = Namespace.getNamespace("xsd",
                                             "http://www.w3.org/2001/XMLSchema");
      // getChild returns only the first xsd:include in the XML Schema namespace, so at most one
      // include is looked at.
      Element oIncludesNode = oRoot.getChild("include",
                                             oNS);

      if (oIncludesNode != null)
      {
         String sSchemaLocation = oIncludesNode.getAttributeValue("schemaLocation");

         // Any other include stays in place, and the document is re-serialized without change.
         if(sSchemaLocation.endsWith(DATATYPES_SCHEMA))
         {
            // Loaded through loadResource directly, so this text does not go through the cache.
            BufferedReader oInclReader = loadResource(sSchemaLocation);

            // Parse the include document
            Document oInclDoc = oSaxBuilder.build(oInclReader);
            oInclReader.close();
            Element oInclRoot = oInclDoc.getRootElement();

            // Get the children of the include root element.
            List oInclChildren = oInclRoot.getChildren();

            // Detach the include node from the base schema
            oRoot.removeContent(oIncludesNode);

            // copy the list of children and add each one to the holding schema
            List oCopy = new ArrayList(oInclChildren.size());
            // The copy is needed because detach removes each child from the live children list,
            // which would disturb iterating that list directly.
            oCopy.addAll(oInclChildren);
            Iterator oIterator = oCopy.iterator();
            while (oIterator.hasNext()) {
              Object o = oIterator.next();
              Element oChild = (Element) o;
              oChild.detach();
              // Children of the included schema are appended after the base schema's own content.
              oRoot.addContent(oChild);
            }


          } // end datatype specific block

         // output the document
         sSchema = oOut.outputString(oDocument);

      } else {
        System.err.println("include not found for URL: " + sURL);
        sSchema = sBaseSchema;
      }
    } catch (Exception e) {
      System.err.println("JDOM Exception Occurred");
      e.printStackTrace();
      // On failure, the serialized base schema is returned if parsing got that far, otherwise
      // empty text, which resolveEntity treats as unresolved.
      if (!sBaseSchema.equals("")) {
        // somethings gone wrong try returning at least something...
        sSchema = sBaseSchema;
      } else {
        sSchema = "";
      }
    }
    return sSchema;
  }
  
  /**
   * Shared instance built with local saving off; server mode stays off until setServerMode is
   * called on it.
   */
  private static final M2CentralEntityResolver moInstance = new M2CentralEntityResolver();
  public static M2CentralEntityResolver getInstance()
  {
     return moInstance;
  }
}
