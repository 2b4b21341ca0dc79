package com.ralbera.asset_components;

import com.ralbera.xml.M2EntityResolver;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

/**
 * Parses an M=2 Resultset XML document and returns the list of objects notated thereby.
 *
 * Instances are pooled; obtain one with getParser() and hand it back with returnParser().
 *
 * This can load and parse documents from String objects and files.
 */
class M2ResultSetBatchParser
{
  /**
   * Pool of idle parsers, shared by all threads; it has no upper bound, and 200 is only the
   * starting capacity.
   */
  private static List moParserPool = new ArrayList(200);

  /**
   * Gets an instance of the parser.  Once you're done with it, make sure you return it via
   * returnParser()
   */
  public static synchronized M2ResultSetBatchParser getParser()
  {
    M2ResultSetBatchParser oResult = null;

    // Reuses the oldest idle parser, otherwise creates a new one, so this never returns null.
    if( moParserPool.size() > 0 )
      oResult = (M2ResultSetBatchParser)moParserPool.remove(0);
    else
      oResult = new M2ResultSetBatchParser();

    return oResult;
  }

  /**
   *  Returns the instance of the parser to the pool so that others may use it.
   */
  public static synchronized void returnParser( M2ResultSetBatchParser oParser )
  {
    // Nothing stops the same instance being returned twice, which would let two callers share one
    // handler.
    moParserPool.add( oParser );
  }

  /**
   * Each pooled instance owns its handler and resolver, so one instance must not parse on two
   * threads at once.
   */
  private final M2ResultSetBatchHandler moHandler = new M2ResultSetBatchHandler(); 
  private final M2EntityResolver moEntityResolver = new M2EntityResolver(); 

  private M2ResultSetBatchParser()
  {
  }

  /**
   * Parses the document notated by the passed String.
   *
   * @param sXML the XML string to parse
   */
  public List parse( String sXML ) 
    throws
      Exception 
  {
    List oResultList = new ArrayList( 50 );

    System.out.println( sXML );

    // A new builder is made per call, so the only per-instance state reused between calls is the
    // handler and resolver.
    SAXBuilder oBuilder = new SAXBuilder();
    // With validation off and external general entities disabled, the document is not checked
    // against a DTD or schema.
    oBuilder.setValidation( false );
    // keep external entities out of the parsed document
    oBuilder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    oBuilder.setEntityResolver( moEntityResolver );

    Document oDocument = oBuilder.build( new StringReader( sXML ) );
    moHandler.buildObjects( oResultList, oDocument );
		
    return oResultList;
  }

  /**
   * Parses the document notated by the passed File.
   * 
   * @param oXMLFile the file to load
   */
  public List parse( File oXMLFile ) 
    throws
      Exception 
  {
    List oResultList = new ArrayList( 50 );

    SAXBuilder oBuilder = new SAXBuilder();
    oBuilder.setValidation( false );
    // keep external entities out of the parsed document
    oBuilder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
    oBuilder.setEntityResolver( moEntityResolver );

    Document oDocument = oBuilder.build( oXMLFile );
    moHandler.buildObjects( oResultList, oDocument );
		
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
    // A missing file yields an empty list rather than an exception; parse errors still propagate.
    if( !oFile.exists() )
      return new ArrayList();
    
    List oResult = null;

    System.out.println( "\nLoading File: " + oFile.getAbsolutePath() );

    M2ResultSetBatchParser oParser = getParser();

    try
    {
      oResult = oParser.parse( oFile );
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

    M2ResultSetBatchParser oParser = getParser();

    try
    {
      oResult = oParser.parse( sXML );
    }
    finally
    {
      returnParser( oParser );
    }
    
    return oResult;
  }
}
