/*
 * Supplies schema text to a SAX parser through resolveEntity and keeps each non-empty result in a
 * map keyed by system id, so a repeated lookup skips loading. Loading runs resolveEntity, then
 * getSchema, then loadResource. In server mode, loadResource reads from the local schema
 * directory; otherwise it fetches from the base URL in the MYM2_SERVER_URL property, and when
 * saving is enabled it can fall back to a local copy and refreshes it. For the request, response
 * and operator schemas, getSchema parses the text and puts the data types schema's elements in
 * place of its include. Call setServerMode before the first lookup of a system id, because cached
 * results are never reloaded.
 */
package com.ralbera.xml;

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

/**
 * Resolves entities for the SAX builder.
 */
public class M2EntityResolver implements EntityResolver
{
   private static final String DATATYPES_SCHEMA = "M2DataTypesSchema.xsd";
   private static final String RESPONSE_SCHEMA  = "M2ResponseSchema.xsd";
   private static final String REQUEST_SCHEMA   = "M2RequestSchema.xsd";
   private static final String OPERATOR_SCHEMA  = "M2OpsSchema.xsd";
   
   /**
    * Cache from system id to fully loaded (and, where needed, expanded) schema text; empty results
    * are not stored, so a failed or empty load is tried again on the next lookup.
    */
   private HashMap moEntityMap = null;
   /**
    * When true, every loaded schema is written to user.dir/schemas, and a failed server fetch may
    * be answered from a local file instead.
    */
   private final boolean mbSaveResourcesLocally;

   public M2EntityResolver()
   {
      this(false);
   }
   
   public M2EntityResolver(boolean bSaveResourcesLocally)
   {
      mbSaveResourcesLocally = bSaveResourcesLocally;
      moEntityMap = new HashMap(10);
      System.out.println("M2EntityResolver created. bSaveResourcesLocally = " + bSaveResourcesLocally);
   }
   
   public void setServerMode(boolean bServerMode)
   {
      mbServerMode = bServerMode;
   }

   public boolean isServerMode()
   {
      return mbServerMode;
   }

   /**
    * Resolves entities for the SAX builder, caching each loaded schema by system id.
    */
   public InputSource resolveEntity(String publicId, String systemId)
   {
      System.out.println("M2EntityResolver.resolveEntity publicId="  + publicId + " systemId=" + systemId);
      InputSource oResult = null;
      // A null or empty system id yields a null InputSource, which under the EntityResolver
      // contract lets the parser resolve the entity itself.
      if (systemId != null && !systemId.equals(""))
      {
         String sEntity = (String)moEntityMap.get(systemId);
         if (sEntity == null)
         {
            // load the schema (locally in server mode, otherwise via the m2 server).
            sEntity =  getSchema(systemId);
            if (sEntity.equals("") == false)
            {
               moEntityMap.put(systemId, sEntity);
            }
         }
         
         if (sEntity.equals("") == false)
         {
            oResult = new InputSource(new StringReader(sEntity));
         }
      }
      return oResult;
   }

   
   private String msSchemaDirectory = null;

   public String getSchemaDirectory()
   {
      if (msSchemaDirectory == null)
      {
         // The SCHEMA_DIRECTORY system property takes precedence; otherwise the path is user.dir
         // plus schemas. The value is read once and then kept until setSchemaDirectory replaces
         // it.
         msSchemaDirectory  = System.getProperty("SCHEMA_DIRECTORY");
         if (msSchemaDirectory == null)
         {
            msSchemaDirectory  = System.getProperty("user.dir") + File.separator + "schemas";
         }
      }
      return msSchemaDirectory;
   }
   
   public void setSchemaDirectory(String sSchemaDirectory)
   {
      msSchemaDirectory = sSchemaDirectory;
   }
   
   
   private File getLocalSchemaFile(String sURL) throws Exception
   {
      String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);
      String sDirectory = getSchemaDirectory(); 
      File oFile = new File(sDirectory, sFileName);
      System.out.println("getLocalSchemaFile: " + sURL + " --> " + oFile.getCanonicalPath() +" exists = " + (oFile.exists()));
      return oFile;
   }   
   
   private BufferedReader loadResourceFromFile(String sURL) throws Exception
   {
      BufferedReader oResponse = null;
      
      File oFile = getLocalSchemaFile(sURL);
      System.out.println("M2EntityResolver.loadResourceFromFile: " + oFile.getCanonicalPath());
      if (oFile.exists())
      {
         oResponse = new BufferedReader(new FileReader(oFile));
      }
      
      // Null means the file is absent; callers treat that as "not found" rather than as an error.
      return oResponse;
   }
   
   private void saveResourceToFile(String sURL, String sResource) throws Exception
   {
      String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);
      // Writes go to user.dir/schemas whether or not SCHEMA_DIRECTORY or setSchemaDirectory point
      // elsewhere.
      String sDirectory = System.getProperty("user.dir") + File.separator + "schemas";
      File oDirectory = new File(sDirectory);
      if (!oDirectory.exists())
      {
         oDirectory.mkdir();
      }
      File oFile = new File(oDirectory, sFileName);
      // An empty or blank resource never overwrites an existing file: a stack trace is printed and
      // the file is left as it was.
      if (oFile.exists() && sResource.trim().length() == 0)
      {
         try
         {
            throw new RuntimeException("M2EntityResolver.saveResourceToFile: Trying to save nothing to a file that already exists. URL = " + sURL);
         }
         catch (Exception e)
         {
            e.printStackTrace();
            return; //don't update schema asset
         }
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

   /*
    * Loads the resource from the m2 server, falling back to a local file when saving locally.
    */
   private BufferedReader loadResourceViaM2ServiceConnection(String sURL) throws Exception
   {
      String sFileName = sURL.substring(sURL.lastIndexOf("/")+1);
      String sMYM2_SERVER_URL  = System.getProperty("MYM2_SERVER_URL");
      if (sMYM2_SERVER_URL == null)
      {
         sMYM2_SERVER_URL = "http://www.schema-host.example";
         // Storing the default as a system property means later calls and other readers of the
         // property see the same base URL.
         System.setProperty("MYM2_SERVER_URL", sMYM2_SERVER_URL);
         System.out.println("M2EntityResolver.loadResourceViaM2ServiceConnection : System Property 'MYM2_SERVER_URL' not set, defaulting to " + sMYM2_SERVER_URL);
      }
      // The URL is rebuilt from the base and the file name by extension, for example
      // a/b/M2DataTypesSchema.xsd becomes base/schemas/M2DataTypesSchema.xsd. Names not ending in
      // .xsd or .dtd keep the URL passed in.
      if (sFileName.toLowerCase().endsWith(".xsd"))
      {
         sURL = sMYM2_SERVER_URL + "/schemas/" + sFileName;
      }
      else if (sFileName.toLowerCase().endsWith(".dtd"))
      {
         sURL = sMYM2_SERVER_URL + "/dtds/" + sFileName;
      }

      System.out.println("M2EntityResolver.loadResourceViaM2ServiceConnection : " + sURL);         

      BufferedReader oResponse = null;
      try
      {
         String sResponse = M2ServiceConnection.getData(sURL);
         oResponse = new BufferedReader(new StringReader(sResponse));
      }
      catch (Exception e)
      {
         // Without local saving, the fetch error is rethrown as is. With it, a local copy is
         // tried, and the original error is rethrown only if no such file exists.
         if (!mbSaveResourcesLocally)
            throw e;

         oResponse = loadResourceFromFile(sURL);
         if (oResponse == null)
            throw e;
      }
      return oResponse;
   }
   
   private boolean mbServerMode = false;

   private BufferedReader loadResource(String sURL) throws Exception
   {
      BufferedReader oResponse = null;
      
      if (isServerMode())
      {
         // 1st test to see if the file is available in our directories.
         System.out.println("M2EntityResolver.loadResource (Server Mode) will try local file : " + sURL);
         // In server mode a local file is required; a missing file ends the whole process with
         // status 1 instead of falling through to the server fetch.
         File oFile = getLocalSchemaFile(sURL);
         if (oFile.exists())
            oResponse = loadResourceFromFile(sURL);
         else
         {
            System.out.println("M2EntityResolver.loadResource (Server Mode) failed to find local file for URL " + sURL);
            // In server mode the assets must exist locally; shut down if they don't.
            System.exit(1);
         }
      }
      
      if (oResponse == null)
      {
         oResponse = loadResourceViaM2ServiceConnection(sURL);
      }
      return oResponse;
   }

   private String getSchema(String sURL)
   {
      System.out.println("M2EntityResolver.getSchema: sURL = " + sURL);
      String sResponse = "";
      try
      {
         BufferedReader oResponse = loadResource(sURL);
         
         // Only these three schemas are parsed and expanded; any other resource is read line by
         // line, with each line ending in a newline.
         if (sURL.endsWith(RESPONSE_SCHEMA) ||
             sURL.endsWith(REQUEST_SCHEMA) ||
             sURL.endsWith(OPERATOR_SCHEMA))
         {
            sResponse = expandSchemaIncludes(sURL,oResponse);
         }
         else
         {
            String sLine;
            while ((sLine = oResponse.readLine()) != null)
               sResponse = sResponse.concat(sLine).concat("\n");
            oResponse.close();
         }
         // The saved copy is the expanded text, so a later local load of these schemas needs no
         // include expansion.
         if (mbSaveResourcesLocally)
         {
             try
             {        
                 saveResourceToFile(sURL, sResponse);
             }
             catch(Exception e)
             {
                 // If we can't save the file we should still continue to process the schema.
                 e.printStackTrace();
             }
         }
         return sResponse;
      }
      catch (Exception e)
      {
         e.printStackTrace();
         // Only the message is kept in the wrapped exception, so the cause appears only in the
         // stack trace printed above.
         throw new RuntimeException(e.getMessage());
      }
   }
   
   /*
    * Replaces the data types schema include with the included schema's elements.
    */
   private String expandSchemaIncludes(String sURL, Reader oResponse) throws Exception
   {
      String sSchema       = "";
      String sBaseSchema   = "";
      
      try
      {

         // The builder is non-validating and uses this resolver, so any entities met while parsing
         // the schema come back through resolveEntity and its cache.
         SAXBuilder oSaxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
         oSaxBuilder.setEntityResolver(this);
         Document oDocument = oSaxBuilder.build(oResponse);
         XMLOutputter oOut = new XMLOutputter();
         // The serialized unexpanded document is kept as the fallback result if a later step
         // throws.
         sBaseSchema = oOut.outputString(oDocument);
         oResponse.close();
   
         Element oRoot = oDocument.getRootElement();
         Namespace oNS = Namespace.getNamespace("xsd", "http://www.w3.org/2001/XMLSchema");
         // Only the first xsd:include child of the root is looked at, and only one whose location
         // ends with the data types schema name is inlined; any other include is left in place and
         // the document is re-serialized unchanged.
         Element oIncludesNode =  oRoot.getChild("include", oNS);
         if (oIncludesNode != null)
         {
            String sSchemaLocation = oIncludesNode.getAttributeValue("schemaLocation"); 
            if (sSchemaLocation.endsWith(DATATYPES_SCHEMA))
            {
               BufferedReader oInclReader = loadResource(sSchemaLocation);
               Document oInclDoc = oSaxBuilder.build(oInclReader);
               oInclReader.close();
               Element oInclRoot = oInclDoc.getRootElement();
               List oInclChildren = oInclRoot.getChildren();
               // remove the <include> element
               oRoot.removeContent(oIncludesNode); 
               // The children are copied first because detaching an element removes it from the
               // live list returned by getChildren, which would upset iteration over that list.
               List oCopy = new ArrayList(oInclChildren.size());
               oCopy.addAll(oInclChildren);                
               Iterator oIterator = oCopy.iterator();
               while (oIterator.hasNext())
               {
                  Element oChild = (Element)oIterator.next();
                  oChild.detach();
                  oRoot.addContent(oChild);
               }
            }
            sSchema = oOut.outputString(oDocument);      
         }
         else
         {
            System.err.println("include not found for URL: " + sURL);
            sSchema = sBaseSchema;
         }      
      }
      catch (Exception e)
      {
         System.err.println("JDOM Exception Occurred");
         e.printStackTrace();
         // An exception during the first parse leaves the result empty, which resolveEntity
         // neither caches nor wraps in an InputSource.
         if (!sBaseSchema.equals(""))
            sSchema = sBaseSchema;   // fall back to the unexpanded base schema
         else
            sSchema = "";  // there is no base schema
      }
      return sSchema;
   }
   
   /**
    * The shared instance is built eagerly with local saving off; callers that need saving or
    * server mode must set these on it or build their own resolver.
    */
   private static final M2EntityResolver moInstance = new M2EntityResolver();
   
   public static M2EntityResolver getInstance() {
      return moInstance;
   }

}
