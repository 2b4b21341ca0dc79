/*
 * Parses service response XML from a string or a file into a list, choosing the handler by the
 * root element name. An M502 root goes to M502Handler, which updates currency records and adds
 * nothing. An M504 root goes to M504Handler, which adds market prices. Any other root yields an
 * empty list. Instances are pooled, and loadFromFile and loadFromString borrow one, parse, and
 * return it in a finally block; loadFromFile answers a missing file with an empty list.
 */
package com.ralbera.m2crm.movement_entry.xml;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class MovementServiceParser
{

    /**
     * Idle parsers, handed out oldest first; 200 is the initial capacity, not a limit.
     */
    private static List moParserPool = new ArrayList(200);

    public static synchronized MovementServiceParser getParser()
    {
        MovementServiceParser oResult = null;
        if (moParserPool.size() > 0)
        {
            oResult = (MovementServiceParser) moParserPool.remove(0);
        }
        else
        {
            oResult = new MovementServiceParser();
        }
        return oResult;
    }

    public static synchronized void returnParser(MovementServiceParser oParser)
    {
        moParserPool.add(oParser);
    }

    /**
     * Each parser owns one handler of each kind and reuses them for every parse it performs.
     */
    private final M502Handler moM502Hander = new M502Handler();
    private final M504Handler moM504Handler = new M504Handler();

    private MovementServiceParser()
    {
        super();
    }

    public List parse(String sXML)
        throws Exception
    {
        List oResultList = new ArrayList(50);

        Document oDocument =
            SAXMgr.getBuilder().build(new StringReader(sXML));
        buildObjects(oResultList, oDocument);

        return oResultList;
    }

    public List parse(File oXMLFile)
        throws Exception
    {
        List oResultList = new ArrayList(50);

        Document oDocument = SAXMgr.getBuilder().build(oXMLFile);
        buildObjects(oResultList, oDocument);

        return oResultList;
    }

    public static List loadFromFile(File oFile) throws Exception
    {
        if(!oFile.exists())
        {
            return new ArrayList();
        }

        List oResult = null;
        System.out.println("\nLoading File: " + oFile.getAbsolutePath());
        MovementServiceParser oParser = MovementServiceParser.getParser();
        try
        {
            oResult = oParser.parse(oFile);
        }
        finally
        {
            MovementServiceParser.returnParser(oParser);
        }

        return oResult;
    }


    public static List loadFromString(String sXML) throws Exception
    {
        List oResult = null;
        MovementServiceParser oParser = getParser();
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

    private void buildObjects(List oResultList, Document oDocument) 
        throws Exception
    {
        Element oRoot = oDocument.getRootElement();
        String sRootName = oRoot.getName();

        // Root names are matched exactly and case-sensitively.
        if (sRootName.equals("M502"))
        {
            moM502Hander.buildObjects(oResultList, oDocument);
        }
        else if (sRootName.equals("M504"))
        {
            moM504Handler.buildObjects(oResultList, oDocument);
        }
    }
}
