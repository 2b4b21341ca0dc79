/*
 * Turns result-set batch XML, given as a string or a file, into a list of objects. It builds a
 * JDOM document with the SAXMgr builder and hands it to this instance's M2ResultSetBatchHandler,
 * which appends into a fresh list. Instances are pooled: getParser hands out an idle one or makes
 * a new one, and returnParser puts it back, so callers must return each parser after use.
 * loadFromFile and loadFromString wrap that borrow, parse and return cycle, and return the parser
 * in a finally block even when parsing throws.
 */
package com.ralbera.m2crm.movement_entry.xml;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class M2ResultSetBatchParser
{

    /**
     * Idle parsers, handed out oldest first by remove(0); 200 is only the initial capacity, not a
     * cap on the pool size.
     */
    private static List moParserPool = new ArrayList(200);

    public static synchronized M2ResultSetBatchParser getParser()
    {
        M2ResultSetBatchParser oResult = null;
        if (moParserPool.size() > 0)
        {
            oResult = (M2ResultSetBatchParser) moParserPool.remove(0);
        }
        else
        {
            oResult = new M2ResultSetBatchParser();
        }
        return oResult;
    }

    public static synchronized void returnParser(
        M2ResultSetBatchParser oParser)
    {
        moParserPool.add(oParser);
    }

    private final M2ResultSetBatchHandler moHandler = new M2ResultSetBatchHandler();

    private M2ResultSetBatchParser()
    {
        super();
    }

    public List parse(String sXML)
        throws Exception
    {
        List oResultList = new ArrayList(50);
        System.out.println(sXML);

        Document oDocument =
            SAXMgr.getBuilder().build(new StringReader(sXML));
        moHandler.buildObjects(oResultList, oDocument);

        return oResultList;
    }

    public List parse(File oXMLFile)
        throws Exception
    {
        List oResultList = new ArrayList(50);

        Document oDocument = SAXMgr.getBuilder().build(oXMLFile);
        moHandler.buildObjects(oResultList, oDocument);

        return oResultList;
    }

    public static List loadFromFile(File oFile) throws Exception
    {
        // A missing file yields an empty list instead of an exception.
        if(!oFile.exists())
        {
            return new ArrayList();
        }

        List oResult = null;
        System.out.println("\nLoading File: " + oFile.getAbsolutePath());
        M2ResultSetBatchParser oParser =
            M2ResultSetBatchParser.getParser();
        try
        {
            oResult = oParser.parse(oFile);
        }
        finally
        {
            M2ResultSetBatchParser.returnParser(oParser);
        }

        return oResult;
    }

    public static void main(String[] args)
    {
    }

    public static List loadFromString(String sXML) throws Exception
    {
        List oResult = null;
        M2ResultSetBatchParser oParser = getParser();
        try
        {
            oResult = oParser.parse(sXML);
        }
        finally
        {
            returnParser(oParser);
        }
        return oResult;
    }

}
