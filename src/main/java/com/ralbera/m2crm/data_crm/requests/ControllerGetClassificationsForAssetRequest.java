/*
 * Fetches the classifications recorded against one asset from the controller service and returns
 * one classification object per returned row. getClassificationsForAsset builds a one-request
 * M2RequestBatch document carrying the token, the support user, a fixed asset type and the asset's
 * UID, submits it through CSRUtils, and passes the reply and an empty list to the inherited parse.
 * buildObjects turns each row of the ASSET_CLASSIFICATIONS grouping into an AssetClassification.
 * Unlike the scheme request, it applies no visibility filter.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Each call to buildObjects adds one classification for every row of the matching grouping in that
 * result set.
 */
public class ControllerGetClassificationsForAssetRequest extends ControllerServiceRequest
{
    /**
     * Request parameter names, matched by the controller service by exact text.
     */
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_ASSET_TYPE = "assetType";
    private static final String PARAM_ASSET_M2ID = "assetM2ID";


    /**
     * Zero-based column positions within each row; the reads below follow a different order from
     * these numbers, so only the positions matter.
     */
    private static final int PARAM_ASSET_CLASSIFICATION_M2ID_ROW = 0;
    private static final int PARAM_ASSET_NAME_OVERRIDE_ROW = 1;
    private static final int PARAM_ASSET_LONG_NAME_OVERRIDE_ROW = 2;
    private static final int PARAM_GROUP_ONE_ITEM_M2ID_ROW = 3;
    private static final int PARAM_GROUP_TWO_ITEM_M2ID_ROW = 4;
    private static final int PARAM_GROUP_THREE_ITEM_M2ID_ROW = 5;
    private static final int PARAM_GROUP_FOUR_ITEM_M2ID_ROW = 6;
    private static final int PARAM_ASSET_M2ID_ROW = 7;
    private static final int PARAM_ASSET_TYPE_ROW = 8;
    private static final int PARAM_LAST_UPDATE_DATE_TIME_ROW = 9;
    private static final int PARAM_LAST_UPDATE_PERSON_ROW = 10;
    /**
     * The scheme id is the last column, so each row needs at least twelve M2Col children.
     */
    private static final int PARAM_ASSET_CLASSIFICATION_SCHEME_M2ID_ROW = 11;


    /**
     * Only groupings with exactly this Name contribute rows.
     */
    private static final String GROUP_ASSET_CLASSIFICATIONS = "ASSET_CLASSIFICATIONS";


    /**
     * Returns a List of AssetClassification objects for a given asset
     *
     * @param asset    Asset to obtain classifications for
     * @param token    Client token in the session
     * @return List    AssetClassification Objects
     * @throws Exception
     */
    public List getClassificationsForAsset( Asset asset, String token ) throws Exception
    {

        // list to be returned
        List resultList = new ArrayList();

        // request parameters
        Document document = new Document();
        // The envelope matches the one the scheme request uses; only the request Id and its
        // parameters differ.
        DocType docType = new DocType( "M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd" );
        document.setDocType( docType );
        Element root = new Element( "M2RequestBatch" );
        root.setAttribute( "Service", "controllerService" );
        document.setRootElement( root );

        //Add request
        Element m2Request = new Element( "M2Request" ).setAttribute( "Id", "controllerGetClassificationsForAsset" );
        // One request per batch, identified by the controllerGetClassificationsForAsset Id.
        root.addContent( m2Request );


        // the asset type is always sent as this fixed value
        String assetTypeValue = "invest_asset_liab";
        // String concatenation turns the asset UID into the parameter text.
        String assetM2IdValue = asset.getUID() + "";


        // The token goes first and the support user parameter follows it, ahead of the asset type
        // and id.
        m2Request.addContent( new Element( "M2Param" ).setAttribute( "Name", PARAM_TOKEN ).setAttribute( "Value", token ) );
        // add the support user details
        addSupportUserParameter( m2Request );
        // The asset type parameter always carries the fixed value set above, whatever the asset's
        // own type.
        m2Request.addContent( new Element( "M2Param" ).setAttribute( "Name", PARAM_ASSET_TYPE ).setAttribute( "Value", assetTypeValue ) );
        m2Request.addContent( new Element( "M2Param" ).setAttribute( "Name", PARAM_ASSET_M2ID ).setAttribute( "Value", assetM2IdValue ) );

        // get the XML document contents
        String sXML = new XMLOutputter().outputString( document );

        //Submit the request
        String sResults = CSRUtils.submitRequest( sXML );

        // parse the results
        parse( resultList, sResults );

        // Empty when no ASSET_CLASSIFICATIONS rows come back.
        return resultList;

    }

    /**
     * Overrides the buildObjects method in ServiceRequest.
     * Parse through the results and create the resultList.
     *
     * @param resultList       List to be populated
     * @param resultSetElement Element containing the request response
     * @throws Exception DOM parse exception, or M2IR access exception
     */
    @Override
    protected void buildObjects( List resultList, String id, Element resultSetElement ) throws Exception
    {
        // Rows are taken only from M2Grouping children of this result set.
        List oGroupingElements = resultSetElement.getChildren( "M2Grouping" );

        //Parsed Vars
        long groupOneM2Id = 0;
        // These holders are overwritten on every row, so no row inherits a value from an earlier
        // one.
        long groupTwoM2Id = 0;
        long groupThreeM2Id = 0;
        long groupFourM2Id = 0;
        // The overrides and update person start as null but are replaced by the column text on
        // every row.
        String assetNameOverride = null;
        String assetLongNameOverride = null;
        long schemeM2Id = 0;
        long assetClassificationM2Id = 0;
        String assetType = "";
        long assetM2Id = 0;
        Date lastUpdatedDate = null;
        String lastUpdatedByPerson = null;

        // for each grouping within the result set
        for (int i = 0; i < oGroupingElements.size(); i++)
        {

            Element oGroupingElement = ( Element ) oGroupingElements.get( i );
            // A grouping without a Name attribute makes getValue throw.
            String sGroupingName = oGroupingElement.getAttribute( "Name" ).getValue();

            // if this Grouping matches the one we want
            if (sGroupingName.equals( GROUP_ASSET_CLASSIFICATIONS ))
            {

                // get all of the M2Rows for this Grouping
                List oRowList = oGroupingElement.getChildren( "M2Row" );

                //Process each row
                for (int j = 0; j < oRowList.size(); j++)
                {

                    Element oRowElement = ( Element ) oRowList.get( j );
                    // Columns are read by position from this row's M2Col list.
                    List oRowValues = oRowElement.getChildren( "M2Col" );

                    //Get the values
                    groupOneM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_ONE_ITEM_M2ID_ROW ) );
                    // Each id column is parsed with Long.valueOf, so an empty or non-numeric value
                    // throws NumberFormatException and stops the result set.
                    groupTwoM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_TWO_ITEM_M2ID_ROW ) );
                    groupThreeM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_THREE_ITEM_M2ID_ROW ) );
                    groupFourM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_FOUR_ITEM_M2ID_ROW ) );
                    // The name overrides are stored as text without conversion.
                    assetNameOverride = extractColValue( oRowValues, PARAM_ASSET_NAME_OVERRIDE_ROW );
                    assetLongNameOverride = extractColValue( oRowValues, PARAM_ASSET_LONG_NAME_OVERRIDE_ROW );
                    schemeM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_ASSET_CLASSIFICATION_SCHEME_M2ID_ROW ) );
                    assetClassificationM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_ASSET_CLASSIFICATION_M2ID_ROW ) );
                    assetType = extractColValue( oRowValues, PARAM_ASSET_TYPE_ROW );
                    assetM2Id = Long.valueOf( extractColValue( oRowValues, PARAM_ASSET_M2ID_ROW ) );
                    // The timestamp text is converted by M2Formatter before being stored.
                    lastUpdatedDate = M2Formatter.parseDateTimeString( extractColValue( oRowValues, PARAM_LAST_UPDATE_DATE_TIME_ROW ) );
                    lastUpdatedByPerson = extractColValue( oRowValues, PARAM_LAST_UPDATE_PERSON_ROW );

                    //Create the object and populate it
                    AssetClassification assetClassification = new AssetClassificationImpl();
                    // Every parsed value is copied onto a new classification; nothing is checked
                    // or filtered before it is added.
                    assetClassification.setGroupOneM2ID( groupOneM2Id );
                    assetClassification.setGroupTwoM2ID( groupTwoM2Id );
                    assetClassification.setGroupThreeM2ID( groupThreeM2Id );
                    assetClassification.setGroupFourM2ID( groupFourM2Id );
                    assetClassification.setAssetNameOverride( assetNameOverride );
                    assetClassification.setAssetLongNameOverride( assetLongNameOverride );
                    assetClassification.setAssetClassificationSchemeM2ID( schemeM2Id );
                    assetClassification.setM2ID( assetClassificationM2Id );
                    assetClassification.setAssetType( assetType );
                    assetClassification.setAssetM2ID( assetM2Id );
                    assetClassification.setLastUpdateDateTime( lastUpdatedDate );
                    // The row is appended to the caller's list straight after the last setter, so
                    // rows keep their reply order.
                    assetClassification.setLastUpdatePerson( lastUpdatedByPerson );

                    //Add to main result list
                    resultList.add( assetClassification );

                }

            }

        }

    }

}
