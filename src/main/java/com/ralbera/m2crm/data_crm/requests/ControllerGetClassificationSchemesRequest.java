/*
 * Fetches the asset classification schemes the current user may see from the controller service
 * and turns each result set in the reply into a scheme object. getSchemesForController builds a
 * one-request M2RequestBatch XML document, submits it through CSRUtils, and passes the reply and
 * an empty list to the inherited parse. buildObjects reads one result set's M2Summary fields into
 * a scheme and attaches the rows of the GROUP_ITEMS grouping, split into four lists by type code.
 * It then adds the scheme to the list it receives only if the scheme's access rule and company
 * allow the logged-in user from CRMControl's data source to see it.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.ClassificationAccessRule;
import com.ralbera.m2crm.data.AssetClassificationGroupItem;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data_crm.AssetClassificationGroupItemImpl;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Controller-service request whose buildObjects adds at most one scheme per result set, so the
 * list returned holds one entry for each visible scheme in the reply.
 */
public class ControllerGetClassificationSchemesRequest extends ControllerServiceRequest
{
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_ADVISOR_CRM_ID = "advisor_crm_id";


    /**
     * Values of the M2Field Name attribute inside M2Summary; buildObjects matches each field
     * against these names by exact, case-sensitive comparison.
     */
    private static final String PARAM_SCHEME_OWNED_BY_ADVISOR_CRM_ID = "owned_by_advisor_crm_id";
    private static final String PARAM_SCHEME_NAME = "name";
    private static final String PARAM_SCHEME_M2ID = "m2id";
    private static final String PARAM_SCHEME_DESCRIPTION = "description";
    private static final String PARAM_SCHEME_GROUP_ONE_NAME = "group_one_name";
    private static final String PARAM_SCHEME_GROUP_TWO_NAME = "group_two_name";
    private static final String PARAM_SCHEME_GROUP_THREE_NAME = "group_three_name";
    private static final String PARAM_SCHEME_GROUP_FOUR_NAME = "group_four_name";
    private static final String PARAM_SCHEME_LAST_UPDATE = "last_update";
    private static final String PARAM_SCHEME_LAST_UPDATE_PERSON = "last_update_person";
    private static final String PARAM_SCHEME_COMPANY_ACCESS_RULE = "company_access_rule";
    private static final String PARAM_SCHEME_MYM2_ACCESS_RULE = "mym2_access_rule";
    private static final String PARAM_SCHEME_UPDATE_COUNT = "update_count";
    /**
     * Used twice: once as a request parameter name and once as a summary field name whose value
     * must parse as a long.
     */
    private static final String PARAM_SCHEME_COMPANY_M2ID = "company_m2id";




    /**
     * Zero-based positions of the M2Col children in each GROUP_ITEMS row, so the server's column
     * order must match these numbers.
     */
    private static final int PARAM_GROUP_ITEM_M2ID_ROW = 0;
    private static final int PARAM_GROUP_ITEM_TYPE_ROW = 1;
    private static final int PARAM_GROUP_ITEM_NAME_ROW = 2;
    private static final int PARAM_GROUP_ITEM_POSITION_ROW = 3;
    private static final int PARAM_GROUP_ITEM_UPDATE_COUNT_ROW = 4;
    private static final int PARAM_GROUP_ITEM_SORT_ORDER_ROW = 5;

    /**
     * Only M2Grouping elements whose Name is exactly this value supply group items; other
     * groupings are skipped.
     */
    private static final String GROUPING_GROUP_ITEMS = "GROUP_ITEMS";


    /**
     * Returns a List of AssetClassificationScheme objects
     *
     * @param token    Client token in the session
     * @return List    AssetClassificationScheme Objects
     * @throws Exception
     */
    public List getSchemesForController( String token ) throws Exception
    {

        // list to be returned
        List resultList = new ArrayList();

        // construct the request document
        Document document = new Document();
        // Every request in these classes uses the same envelope: an M2RequestBatch root with this
        // document type, routed by the Service attribute.
        DocType docType = new DocType( "M2RequestBatch", "http://www.ralbera.com/dtds/M2RequestBatch.dtd" );
        document.setDocType( docType );
        Element root = new Element( "M2RequestBatch" );
        root.setAttribute( "Service", "controllerService" );
        document.setRootElement( root );

        //Add request
        Element m2Request = new Element( "M2Request" ).setAttribute( "Id", "controllerGetSchemes" );
        // The batch carries one request; its Id selects the controller operation whose reply is
        // parsed below.
        root.addContent( m2Request );

        //Add parameters
        m2Request.addContent( new Element( "M2Param" ).setAttribute( "Name", PARAM_TOKEN ).setAttribute( "Value", token ) );
        //Add company M2ID parameter
        m2Request.addContent( new Element( "M2Param" ).setAttribute( "Name", PARAM_SCHEME_COMPANY_M2ID ).setAttribute( "Value", token ) );

        // add the support user details
        addSupportUserParameter( m2Request );

        // get the XML document contents
        String sXML = new XMLOutputter().outputString( document );

        //Submit the request
        String sResults = CSRUtils.submitRequest( sXML );

        // parse the results
        parse( resultList, sResults );

        // The list is empty when the reply holds no result sets or when the visibility check
        // rejects every scheme.
        return resultList;

    }

    /**
     * Overrides the buildObjects method in ServiceRequest.
     * Parse through the results and create the resultList.
     *
     * @param resultList       List to be populated
     * @param resultSetElement Element containing the request response
     * @param id               ID of the result set (summary, detail, else)
     * @throws Exception DOM parse exception, or M2IR access exception
     */
    @Override
    protected void buildObjects( List resultList, String id, Element resultSetElement ) throws Exception
    {

        // extract the M2Summary element from the resultSetElement
        Element summaryElement = resultSetElement.getChild( "M2Summary" );

        //service parsed parameters
        String schemeM2id = "";
        // Text fields default to the empty string when the summary lacks them, but an empty m2id
        // or update_count fails in Long.valueOf below with a NumberFormatException.
        String schemeName = "";
        String schemeDescription = "";
        String schemeGroupOneName = "";
        String schemaGroupTwoName = "";
        String schemeGroupThreeName = "";
        String schemeGroupFourName = "";
        String schemeLastUpdateDateTime = "";
        String schemeLastUpdatePerson = "";
        String schemeCompanyAccessRule = "";
        String schemeMym2AccessRule = "";
        String schemeOwnedByCtrlUser = "";
        String schemeUpdateCount = "";
        // Stays 0 when company_m2id is absent, and 0 makes the other-company check below pass over
        // the scheme.
        long companyM2Id = 0L;

        // iterate through all of the M2Field elements within M2Summary
        List fieldList = summaryElement.getChildren( "M2Field" );
        // Unrecognised field names are ignored; if a name appears twice, the later value wins.
        for (int i = 0; i < fieldList.size(); i++)
        {

            // extract the attribute name
            Element oFieldElement = ( Element ) fieldList.get( i );
            // JDOM getAttribute returns null when the attribute is missing, so a field without
            // Name or Value makes getValue throw.
            String name = oFieldElement.getAttribute( "Name" ).getValue();
            String value = oFieldElement.getAttribute( "Value" ).getValue();

            // save to variable as per field name
            if (name.equals( PARAM_SCHEME_M2ID ))
            {
                schemeM2id = value;
            }
            else if (name.equals( PARAM_SCHEME_NAME ))
            {
                schemeName = value;
            }
            else if (name.equals( PARAM_SCHEME_DESCRIPTION ))
            {
                schemeDescription = value;
            }
            else if (name.equals( PARAM_SCHEME_GROUP_ONE_NAME ))
            {
                schemeGroupOneName = value;
            }
            else if (name.equals( PARAM_SCHEME_GROUP_TWO_NAME ))
            {
                schemaGroupTwoName = value;
            }
            else if (name.equals( PARAM_SCHEME_GROUP_THREE_NAME ))
            {
                schemeGroupThreeName = value;
            }
            else if (name.equals( PARAM_SCHEME_GROUP_FOUR_NAME ))
            {
                schemeGroupFourName = value;
            }
            else if (name.equals( PARAM_SCHEME_LAST_UPDATE ))
            {
                schemeLastUpdateDateTime = value;
            }
            else if (name.equals( PARAM_SCHEME_LAST_UPDATE_PERSON ))
            {
                schemeLastUpdatePerson = value;
            }
            else if (name.equals( PARAM_SCHEME_COMPANY_ACCESS_RULE ))
            {
                schemeCompanyAccessRule = value;
            }
            else if (name.equals( PARAM_SCHEME_MYM2_ACCESS_RULE ))
            {
                schemeMym2AccessRule = value;
            }
            else if (name.equals( PARAM_SCHEME_OWNED_BY_ADVISOR_CRM_ID ))
            {
                schemeOwnedByCtrlUser = value;
            }
            else if (name.equals( PARAM_SCHEME_UPDATE_COUNT ))
            {
                schemeUpdateCount = value;
            }
            else if (name.equals( PARAM_SCHEME_COMPANY_M2ID ))
            {
                // Parsed as soon as it is read, so a non-numeric value stops the whole result set
                // here.
                companyM2Id = Long.parseLong( value );
            }

        }

        //create the scheme from the summary fields
        AssetClassificationScheme scheme = new AssetClassificationSchemeImpl();
        // The remaining summary values are applied only after the whole field list has been read,
        // so field order in the reply does not matter.
        scheme.setM2Id( Long.valueOf( schemeM2id ) );
        scheme.setName( schemeName );
        scheme.setDescription( schemeDescription );
        scheme.setGroupOneName( schemeGroupOneName );
        scheme.setGroupTwoName( schemaGroupTwoName );
        scheme.setGroupThreeName( schemeGroupThreeName );
        scheme.setGroupFourName( schemeGroupFourName );
        scheme.setLastUpdateDateTime( M2Formatter.parseDateTimeString( schemeLastUpdateDateTime ) );
        scheme.setLastUpdatePerson( schemeLastUpdatePerson );
        // The code is mapped to a ClassificationAccessRule for the scheme, while the visibility
        // test below compares the raw code string.
        scheme.setCompanyAccessRule( ClassificationAccessRule.getByCode( schemeCompanyAccessRule ) );
        scheme.setMym2AccessRule( schemeMym2AccessRule );
        // The owner is looked up from the raw owned_by_advisor_crm_id text.
        scheme.setOwnerOfScheme( ExecutiveImpl.getByUID( schemeOwnedByCtrlUser ) );
        // Parsed as a long and then narrowed with intValue, so values beyond the int range wrap.
        scheme.setUpdateCount( Long.valueOf( schemeUpdateCount ).intValue() );
        scheme.setCompanyM2Id( companyM2Id );


        // Group items come from the result set's M2Grouping children, not from M2Summary.
        List oGroupingElements = resultSetElement.getChildren( "M2Grouping" );
        // The four lists are set on the scheme even when empty, so a scheme with no GROUP_ITEMS
        // rows gets empty lists.
        List groupOneItems = new ArrayList();
        List groupTwoItems = new ArrayList();
        List groupThreeItems = new ArrayList();
        List groupFourItems = new ArrayList();

        //parsed parameter vars
        long groupItemM2id = 0;
        // These holders are overwritten on every row; nothing carries over between rows.
        String groupItemType = "";
        String groupItemName = "";
        int groupItemPosition = 0;
        int groupItemUpdateCount = 0;
        int groupItemSortOrder = 0;
        for (int i = 0; i < oGroupingElements.size(); i++)
        {
            Element oGroupingElement = ( Element ) oGroupingElements.get( i );
            // The grouping Name attribute must be present or getValue throws.
            String sGroupingName = oGroupingElement.getAttribute( "Name" ).getValue();

            // if this Grouping matches the one we want
            if (sGroupingName.equals( GROUPING_GROUP_ITEMS ))
            {

                // get all of the M2Rows for this Grouping
                List oRowList = oGroupingElement.getChildren( "M2Row" );
                for (int j = 0; j < oRowList.size(); j++)
                {

                    // somewhere to keep all the column values
                    Element oRowElement = ( Element ) oRowList.get( j );
                    // Columns are read by position within this row's M2Col list.
                    List oRowValues = oRowElement.getChildren( "M2Col" );

                    // extract the values ready for processing
                    groupItemM2id = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_ITEM_M2ID_ROW ) );
                    groupItemType = extractColValue( oRowValues, PARAM_GROUP_ITEM_TYPE_ROW );
                    groupItemName = extractColValue( oRowValues, PARAM_GROUP_ITEM_NAME_ROW );
                    // Position, update count and sort order are parsed as longs and narrowed to
                    // int, so an empty column throws NumberFormatException.
                    groupItemPosition = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_ITEM_POSITION_ROW ) ).intValue();
                    groupItemUpdateCount = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_ITEM_UPDATE_COUNT_ROW ) ).intValue();
                    groupItemSortOrder = Long.valueOf( extractColValue( oRowValues, PARAM_GROUP_ITEM_SORT_ORDER_ROW ) ).intValue();

                    // create the object and populate it
                    AssetClassificationGroupItem groupItem = new AssetClassificationGroupItemImpl();
                    // Each row becomes a new group item; its type code is stored as well as being
                    // used to pick the list below.
                    groupItem.setName( groupItemName );
                    groupItem.setPosition( groupItemPosition );
                    groupItem.setType( groupItemType );
                    groupItem.setM2Id( groupItemM2id );
                    groupItem.setUpdateCount( groupItemUpdateCount );
                    groupItem.setSortOrder( groupItemSortOrder );

                    //add to appropriate list based on type
                    if (groupItemType.equals( "A" ))
                    {
                        // Type A goes to group one, T to group two, G to group three and C to
                        // group four; within each list, items keep the row order of the reply.
                        groupOneItems.add( groupItem );
                    }
                    else if (groupItemType.equals( "T" ))
                    {
                        groupTwoItems.add( groupItem );
                    }
                    else if (groupItemType.equals( "G" ))
                    {
                        groupThreeItems.add( groupItem );
                    }
                    else if (groupItemType.equals( "C" ))
                    {
                        groupFourItems.add( groupItem );
                    }
                    else
                    {
                        //group items of an unknown type are not added
                        moLogger.error( "Unknown group item type - discarding" );
                    }
                }
            }
        }

        //add group items to scheme
        scheme.setGroupOneItems( groupOneItems );
        // Group lists are attached before the visibility test, so a rejected scheme is built fully
        // but never added.
        scheme.setGroupTwoItems( groupTwoItems );
        scheme.setGroupThreeItems( groupThreeItems );
        scheme.setGroupFourItems( groupFourItems );

        //add the scheme to the main result list if it is visible to this user
        long myUid = CRMControl.getDataSource().getUser().getUIDAsLong();
        // The checks run in order and the first match decides. Rule U adds the scheme even for
        // another company. Next, a company id above 0 that differs from the user's company rejects
        // it. Next, rule A rejects it when the owner differs from the user's id; for example,
        // owner 42 and user 7 reject it, but user id 0 skips this check. Anything else is added.
        // With rule A and user id above 0, an owner value that is not numeric throws
        // NumberFormatException.
        if( "U".equals( schemeCompanyAccessRule ) )
        {
            // access rule of company for all. Can be used by them. OK then
            resultList.add( scheme );
        }
        else if( scheme.getCompanyM2Id() > 0 && scheme.getCompanyM2Id() != CRMControl.getDataSource().getUser().getCompany().getM2Id() )
        {
            // scheme is specifically for another company. Not for us.
            moLogger.info( "Ignoring asset class scheme " + scheme.getName() + " as it is for another company." );
        }
        else if( myUid > 0 && "A".equals( schemeCompanyAccessRule ) && Long.parseLong( schemeOwnedByCtrlUser ) != myUid )
        {
            // classification access for the advisor but for somebody else. Not for us.
            moLogger.info( "Ignoring asset class scheme " + scheme.getName() + " as it is private to another advisor." );
        }
        else
        {
            // otherwise the scheme is available to this user
            resultList.add( scheme );
        }
    }

    /**
     * Records discarded group items and schemes that were filtered out.
     */
    private static final Logger moLogger = Logger.getLogger( ControllerGetClassificationSchemesRequest.class );

}
