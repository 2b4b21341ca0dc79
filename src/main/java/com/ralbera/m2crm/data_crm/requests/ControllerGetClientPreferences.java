package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.managers.ClientPreference;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * ControllerServiceRequest that retrieves the client preferences saved for a client.
 */
public class ControllerGetClientPreferences extends ControllerServiceRequest
{

    /**
     * Zero-based column positions: the preference id comes first and its value second.
     */
    private static final int PARAM_ID_ROW = 0;
    private static final int PARAM_VALUE_ROW = 1;

    /**
     * The grouping name the service uses is OWNER_PREFERENCES, not CLIENT_PREFERENCES; the match
     * is exact and case-sensitive.
     */
    private static final String GROUPING_CLIENT_PREFERENCES = "OWNER_PREFERENCES";


    /**
     * Retrieves all of the client user preferences for a given client.
     *
     * @param token  authorisation token
     * @param client the client whose preferences are being retrieved
     * @return list of all client specific preferences.
     * @throws Exception
     */
    public List getClientPreferences( String token, Client client ) throws Exception
    {

        List resultList = new ArrayList();

        //make the request
        Document oIR = new Document();
        DocType docType = new DocType( "M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd" );
        oIR.setDocType( docType );
        Element oIRBatch = new Element( "M2RequestBatch" );
        oIRBatch.setAttribute( "Service", "controllerService" );
        oIR.setRootElement( oIRBatch );
        Element oIRRequest = new Element( "M2Request" ).setAttribute( "Id", "controllerGetClientPreferences" );
        oIRBatch.addContent( oIRRequest );

        //add parameters

        oIRRequest.addContent( new Element( "M2Param" ).setAttribute( "Name", "token" ).setAttribute( "Value", token ) );
        addSupportUserParameter( oIRRequest );
        // The client is sent as the "owner" parameter, using its UID.
        oIRRequest.addContent( new Element( "M2Param" ).setAttribute( "Name", "owner" ).setAttribute( "Value", client.getUID() ) );

        // retrieve the results
        String sXML = new XMLOutputter().outputString( oIR );
        String sResults = CSRUtils.submitRequest( sXML );
        parse( resultList, sResults );

        return resultList;

    }

    /**
     * Overrides the buildObjects method in ServiceRequest.
     * Parse through the results and create the resultList
     *
     * @param resultList       List to be populated
     * @param resultSetElement Element containing the request response
     * @throws Exception DOM parse exception, or M2IR access exception
     */
    @Override
    protected void buildObjects( List resultList, String id, Element resultSetElement ) throws Exception
    {

        List oGroupingElements = resultSetElement.getChildren( "M2Grouping" );
        // Preferences are collected in a local list first and added to resultList only after every
        // grouping is read, so a failure partway through leaves resultList with none of them.
        List clientPreferences = new ArrayList();

        //parsed out vars
        String preferenceId = "";
        String preferenceValue = "";

        // for each grouping within the result set
        for (int i = 0; i < oGroupingElements.size(); i++)
        {

            Element oGroupingElement = ( Element ) oGroupingElements.get( i );
            String sGroupingName = oGroupingElement.getAttribute( "Name" ).getValue();

            // If this Grouping matches the one we want
            if (sGroupingName.equals( GROUPING_CLIENT_PREFERENCES ))
            {

                // get all of the M2Rows for this Grouping
                List oRowList = oGroupingElement.getChildren( "M2Row" );
                for (int j = 0; j < oRowList.size(); j++)
                {

                    // somewhere to keep all the column values

                    Element oRowElement = ( Element ) oRowList.get( j );
                    List oRowValues = oRowElement.getChildren( "M2Col" );

                    // get the group data ready for processing

                    preferenceId = extractColValue( oRowValues, PARAM_ID_ROW );
                    preferenceValue = extractColValue( oRowValues, PARAM_VALUE_ROW );

                    // Each id and value pair is handed to ClientPreference.initilise. Duplicate
                    // ids are not filtered out here and stay in the list in row order.
                    clientPreferences.add( ClientPreference.initilise( preferenceId, preferenceValue ) );

                }

            }

        }

        resultList.addAll( clientPreferences );

    }

    private static final Logger moLogger = Logger.getLogger( ControllerGetClientPreferences.class );

}
