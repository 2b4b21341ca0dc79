/*
 * Builds a CRM031 extract request, submits it to the CRM service and scans the reply as plain
 * text, line by line, rather than parsing it as XML. The extractResult line gives the outcome, and
 * on "success" the payload lines are copied into the given file. Both scans share one reader, so
 * the result must be read before the payload.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * <code>CRMGetAdviceDataExtract</code> requests advice data extract from CRM system
 *
 */
public class CRMGetAdviceDataExtract
{

    private final CRMCredentials moCRMCredentials;


    /**
     * constructor
     */
    public CRMGetAdviceDataExtract(CRMCredentials oCRMCredentials)
    {
        moCRMCredentials = oCRMCredentials;
    }


    /**
     * A null client still sends a clientID tag, with an empty value.
     */
    private String buildXML(Date oStartDate, Date oEndDate, ClientProxy oClient, Executive oExecutive, String sAssetUID) throws Exception {

        Document oDocument = CRMRequestUtils.createDocument( "CRM031", "4.8.0", moCRMCredentials );
        Element oRootElement = oDocument.getRootElement();

        CRMRequestUtils.addDateValueTag( oRootElement, "fromDate", oStartDate );
        CRMRequestUtils.addDateValueTag( oRootElement, "toDate", oEndDate );
        CRMRequestUtils.addValueTag( oRootElement, "assetM2ID", sAssetUID );
        String sClientID = "";
        if (oClient != null)
            sClientID = oClient.getCRMUID();
        CRMRequestUtils.addValueTag( oRootElement, "clientID", sClientID );
        CRMRequestUtils.addValueTag( oRootElement, "execID", oExecutive );

        return CRMRequestUtils.buildXML(oDocument);

    }


    /**
     * This method execute the CRM request.
     *
     */
    public String execute(Date oStartDate, Date oEndDate, ClientProxy oClient, Executive oExecutive, String sAssetUID, File oFile)
                          throws Exception
    {
        String sXML = buildXML(oStartDate, oEndDate, oClient, oExecutive, sAssetUID);
        moLogger.debug("execute XML: " + sXML);

        M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
        String sResultXML =  oService.submitRequest( sXML );

        // not pretty
        StringReader oReader = new StringReader( sResultXML );
        BufferedReader oBufReader = new BufferedReader( oReader );
        String sLine = readUntil(oBufReader, "<extractResult>");
        // Takes the text between the first '>' and the first "</" on the found line, so
        // "<extractResult>success</extractResult>" gives "success". This relies on the element
        // opening and closing on the same line.
        String sResult = sLine.substring(sLine.indexOf(">") + 1, sLine.indexOf("</"));

        if (sResult.equals("success"))
        {
            FileWriter oFileWriter = new FileWriter(oFile);
            BufferedWriter oWriter = new BufferedWriter(oFileWriter);

            // Skips past the line holding the START marker, so copying begins on the next line.
            readUntil(oBufReader, "<payload><![CDATA[START");
            // Stops at the line ending with the END marker, which is not written, or at end of
            // input. Each copied line is given back its newline.
            for (sLine = oBufReader.readLine(); sLine != null
                                                && !sLine.endsWith("END]]></payload>");
                                                 sLine = oBufReader.readLine())
            {
                oWriter.write(sLine);
                oWriter.write("\n");
            }

            oWriter.close();
        }

        return sResult;
    }


    /**
     * Reads and discards lines until one contains sSearch, then returns that line. It returns null
     * if the reader runs out first, and it leaves the reader just past the returned line for the
     * next call.
     */
    private String readUntil(BufferedReader oBufReader, String sSearch) throws Exception
    {

        int iIndex = 0;
        String sLine = null;

        do
        {
            sLine = oBufReader.readLine();
            iIndex = (sLine == null) ? -1 : sLine.indexOf(sSearch);
        }
        while (iIndex == -1 && sLine != null);

        return sLine;
    }


    private static final Logger moLogger= Logger.getLogger(CRMGetAdviceDataExtract.class);

}
