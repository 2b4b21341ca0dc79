/*
 * Parses one movement XML document, from a string or a UTF-8 file, into a single MovementData
 * through the M001Handler owned by each parser. Parsers are pooled: getParser takes the oldest
 * idle instance or creates one, and returnParser puts it back. loadFromFile wraps parse(File) in
 * that borrow and return, with the return in a finally block so a failed parse still releases the
 * parser. The whole document is built before the handler sees it.
 */
package com.ralbera.m2crm.movement_entry.xml;

import com.ralbera.m2crm.movement_entry.data.MovementData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;

public class MovementParser
{
    private static List moParserPool = new ArrayList(200);

    public static synchronized MovementParser getParser()
    {
        MovementParser oResult = null;
        if (moParserPool.size() > 0)
        {
            oResult = (MovementParser) moParserPool.remove(0);
        }
        else
        {
            oResult = new MovementParser();
        }
        return oResult;
    }

    public static synchronized void returnParser(MovementParser oParser)
    {
        moParserPool.add(oParser);
    }

    private final M001Handler moM001Handler;

    private MovementParser()
    {
        super();
        // The handler receives this parser, so the two stay paired for life and travel through the
        // pool together.
        moM001Handler = new M001Handler(this);
    }

    private MovementData moResponse = null;

    void setResponse(MovementData oResponse)
    {
        moResponse = oResponse;
    }

    public MovementData parse(String sXML) throws Exception
    {
        MovementData oResponse = null;

        Document oDocument = SAXMgr.getBuilder().build(new StringReader(sXML));
        oResponse = moM001Handler.createMovementData(oDocument);

        return oResponse;
    }

    public MovementData parse(File oFile) throws Exception
    {
        MovementData oResponse = null;
        // The bytes are decoded as UTF-8 before the builder sees them. The reader is closed in
        // finally, so a parse error does not leave the file open.
        InputStreamReader oReader =
            new InputStreamReader(new FileInputStream(oFile), "UTF-8");
        Document oDocument;
        try
        {
            oDocument = SAXMgr.getBuilder().build(oReader);
        }
        finally
        {
            oReader.close();
        }
        oResponse = moM001Handler.createMovementData(oDocument);
        return oResponse;
    }

    public static MovementData loadFromFile(File oFile) throws Exception
    {
        // There is no existence check here: a missing file makes FileInputStream throw
        // FileNotFoundException, which propagates after the parser is returned.
        MovementData oResult = null;

        System.out.println("\nLoading File: " + oFile.getAbsolutePath());
        MovementParser oParser = MovementParser.getParser();
        try
        {
            oResult = oParser.parse(oFile);
        }
        finally
        {
            MovementParser.returnParser(oParser);
        }
        return oResult;
    }

    public static void main(String[] args)
    {
        try
        {
            String sUserDir = System.getProperty("user.dir");
            System.out.println("user.dir = " + sUserDir);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.out.println("MovementParser: " + e);
        }
    }

}
