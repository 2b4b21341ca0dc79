/*
 * Sends a movement-modify document to the MOVEMENT_SERVICE connection and interprets the reply.
 * execute first calls buildXML, which writes the current session token into the document and
 * serialises it. It then submits the text, logs a masked copy and hands the reply to parseResults.
 * An I/O failure or a failing reply surfaces as M2CentralException.
 */
package com.ralbera.m2crm.data_crm.requests.movement_service;

import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.m2crm.data_crm.requests.CSRUtils;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;
import com.ralbera.mvmtserviceclient.m001creation.M007ModifyCreator;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class UpdateMovementRequest
{
    private static final String M007_ROOT = "M007";

    private XMLOutputter moOutputter = new XMLOutputter();

    // Reports only the first message of the response's log section.
    private void parseFailure( Element oRoot ) throws M2CentralException
    {
        Element oLog = oRoot.getChild("log");
        String sMsg = "";
        if ( oLog != null )
        {
            Element oMsg = oLog.getChild("msg");
            sMsg = oMsg.getText();
        }
        throw new M2CentralException(sMsg);
    }

    /**
     * A CRM500 root is handed to CRMRequestUtils.throwException. The rslt text is then checked
     * whatever the root name. Only "FAI" leads to parseFailure, and any other value, including
     * "SUC", returns normally.
     */
    private void parseResults( String sXML ) throws M2CentralException
    {
        Document oDocument = CRMRequestUtils.buildDocument(sXML);
        Element oRoot = oDocument.getRootElement();

        String sRootName = oRoot.getName();
        if (sRootName.equals("CRM500"))
            CRMRequestUtils.throwException(oRoot);
        else if (sRootName.equals("M507"))
        {
            // success!
        }

        String sResult = CRMRequestUtils.getSubElementText(oRoot, "rslt");

        if (!sResult.equals("SUC"))
        {
            if (sResult.equals("FAI"))
                parseFailure(oRoot);
        }
    }

    /**
     * The token is written into the creator's own document, so the creator's document is changed
     * in place. Roots not named M007 are serialised unchanged.
     */
    private String buildXML( M007ModifyCreator m007Creator )
    {
        Document oDocument = m007Creator.getDocument();
        Element oRoot = oDocument.getRootElement();

        if ( oRoot.getName().equals( M007_ROOT ) )
        {
            String sToken = ServiceConnectionSettings.getToken();
            oRoot.getChild( "tkn" ).setText( sToken );
        }

        String sMsg = moOutputter.outputString(oDocument);

        return sMsg;
    }

    /**
     * Returns true once submission and parsing finish without an exception. An IOException is
     * printed and rethrown as M2CentralException carrying its message.
     */
    public boolean execute(M007ModifyCreator m007Creator ) throws M2CentralException
    {
        String sMsg = buildXML( m007Creator );
        boolean bResult = false;

        M2ServiceConnection oService = M2ServiceConnection.getConnection( "MOVEMENT_SERVICE" );
        try
        {
            // the session token is masked before logging
            String sMaskedMsg = sMsg.replaceAll( "<tkn>[^<]*</tkn>", "<tkn>***</tkn>" );
            moLogger.debug( "sending XML : " + sMaskedMsg );
            String sResults = oService.submitRequest(sMsg);
            // This logs the request masked, like the debug line above.
            CSRUtils.logXML( sMaskedMsg, sResults );
            parseResults(sResults);
            bResult = true;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new M2CentralException("An error occurred during central movement save. " + e.getMessage());
        }

        return bResult;
    }

    private static final Logger moLogger = Logger.getLogger( UpdateMovementRequest.class );

}
