package com.ralbera.asset_components;

import com.ralbera.xml.M2EntityResolver;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Parses a movement service XML response and returns the list of objects notated thereby.
 * M504 responses are handed to M504Handler.
 *
 * Instances are pooled; obtain one with getParser() and hand it back with returnParser().
 */
class MovementServiceParser
{
  /**
   * Same unbounded shared pool pattern as M2ResultSetBatchParser; 200 is only the starting
   * capacity.
   */
  private static List moParserPool = new ArrayList(200);

  /**
   * Gets an instance of the parser.  Once you're done with it, make sure you return it via
   * returnParser()
   */
  public static synchronized MovementServiceParser getParser()
  {
    MovementServiceParser oResult = null;
		
    if( moParserPool.size() > 0 )
    {
      oResult = (MovementServiceParser)moParserPool.remove(0);
    }
    else
    {
      oResult = new MovementServiceParser();
    }

    return oResult;
  }

  /**
   *  Returns the instance of the parser to the pool so that others may use it.
   */
  public static synchronized void returnParser( MovementServiceParser oParser )
  {
    moParserPool.add( oParser );
  }

  /**
   * The handler and resolver belong to this instance, so one instance must not be used by two
   * threads at once.
   */
  private final M504Handler moM504Handler = new M504Handler();
  private final M2EntityResolver moEntityResolver = new M2EntityResolver();

  private MovementServiceParser()
  {
  }

  /**
   * Parses the document notated by the passed String.
   *
   * @param sXML the xml doc represented as a String to parse
   */
  public List parse( String sXML ) 
    throws
      Exception 
  {
    // Prints the whole raw response before it is parsed.
    System.out.println( sXML );
    List oResultList = new ArrayList(50);
		
    SAXBuilder oBuilder = new SAXBuilder();
    // Validation is off and external general entities are disabled, so no DTD or schema is
    // checked.
    oBuilder.setValidation(false);
    // keep external entities out of the parsed document
    oBuilder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    oBuilder.setEntityResolver( moEntityResolver );
		
    Document oDocument = oBuilder.build( new StringReader( sXML ) );
    buildObjects( oResultList, oDocument );
		
    return oResultList;
  }

  /**
   * Parses the document notated by the passed File.
   * 
   * @param oXMLFile the file to parse
   */
  public List parse( File oXMLFile ) 
    throws
      Exception 
  {
    List oResultList = new ArrayList(50);

    SAXBuilder oBuilder = new SAXBuilder();
    oBuilder.setValidation(false);
    // keep external entities out of the parsed document
    oBuilder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    oBuilder.setEntityResolver( moEntityResolver );
		
    Document oDocument = oBuilder.build( oXMLFile );
    buildObjects( oResultList, oDocument );
		
    return oResultList;
  }

  /**
   * Parses the document notated by the passed File.  Returns an empty list if the file
   * does not exist.
   * 
   * @param oFile the file to load
   */
  public static List loadFromFile( File oFile ) 
    throws
      Exception 
  {			
    // A missing file gives an empty list; parse errors still propagate.
    if( !oFile.exists() )
      return new ArrayList();
				
    List oResult = null;
		
    System.out.println( "\nLoading File: " + oFile.getAbsolutePath() );
		
    MovementServiceParser oParser = getParser();
		
    try
    {
      oResult = oParser.parse(oFile);
    }
    finally
    {
      returnParser( oParser );
    }
		
    return oResult;
  }

  /**
   * Parses the document notated by the passed String.
   * 
   * @param sXML the XML string to parse
   */
  public static List loadFromString( String sXML ) 
    throws
      Exception 
  {			
    List oResult = null;
		
    MovementServiceParser oParser = getParser();
		
    try
    {
      oResult = oParser.parse(sXML);
    }
    finally
    {
      returnParser( oParser );
    }
    
    return oResult;
  }

  
  private void buildObjects( List oResultList, Document oDocument )
    throws
      Exception
  {
    Element oRoot = oDocument.getRootElement();
    String sRootName = oRoot.getName();
    // Only M504 roots produce objects; any other response parses to an empty list without error.
    if(sRootName.equals("M504") == true) {
      moM504Handler.buildObjects(oResultList, oDocument);
    }
  }
}
