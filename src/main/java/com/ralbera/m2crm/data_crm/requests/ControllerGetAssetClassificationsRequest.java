/*
 * Fetches asset classifications for a scheme from the controller service, either all of them or
 * those for one asset. Both public methods go through getAssetClassificationsInternal. That method
 * builds a controllerGetAssetClassifications JDOM request and adds the asset filter only for a
 * non-zero asset id. It then submits the XML with CSRUtils.submitRequest and passes the response
 * and an empty list to the inherited parse. buildObjects overrides the superclass hook: it reads
 * each M2Row of the ASSET_CLASSIFICATIONS grouping by column position into an
 * AssetClassificationImpl and appends it to the list it is given.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerGetAssetClassificationsRequest extends ControllerServiceRequest {

    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_SCHEME_M2ID = "schemeM2ID";
    private static final String PARAM_ASSET_M2ID = "assetM2ID";
    
    /**
     * These are zero-based positions of the M2Col children inside each M2Row, not row numbers.
     * buildObjects reads thirteen columns, indexes 0 to 12, so the service's column order must
     * match these values; for example, index 7 holds the asset id and index 11 the scheme id.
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
    private static final int PARAM_ASSET_CLASSIFICATION_SCHEME_M2ID_ROW = 11;
    private static final int PARAM_UPDATE_COUNT_ROW = 12;
    
    /**
     * Only the M2Grouping with this Name is read; groupings with other names are skipped.
     */
    private static final String GROUP_ASSET_CLASSIFICATIONS = "ASSET_CLASSIFICATIONS";
    
    /**
     * Get Asset Classifications
     *
     * @param assetClassificationScheme
     * @param token
     * @return
     * @throws java.lang.Exception
     */
    public List getAssetClassifications(AssetClassificationScheme assetClassificationScheme, String token) throws Exception {
        // An asset id of 0 makes the internal method leave out the assetM2ID parameter, so the
        // request is limited by scheme only.
        return getAssetClassificationsInternal(assetClassificationScheme, 0, token);
    }
    
    /**
     * Get a specific asset classication
     *
     * @param assetClassificationScheme
     * @param assetM2Id
     * @param token
     * @return
     * @throws java.lang.Exception
     */
    public AssetClassification getAssetClassification(AssetClassificationScheme assetClassificationScheme, long assetM2Id, String token) throws Exception {
        AssetClassification assetClassification = null;

        List assetClassifications = getAssetClassificationsInternal(assetClassificationScheme, assetM2Id, token);

        // Only the first classification is returned even if the response holds several rows; an
        // empty response gives null.
        if (assetClassifications.size() > 0) {
            assetClassification = (AssetClassification) assetClassifications.get(0);
        }

        return assetClassification;
    }
    
    private List getAssetClassificationsInternal(AssetClassificationScheme assetClassificationScheme, long assetM2Id, String token) throws Exception {
        List resultList = new ArrayList();
        
        Document document = new Document();

        DocType docType = new DocType("M2RequestBatch", "http://www.vendor.example/dtds/M2RequestBatch.dtd");
        
        document.setDocType(docType);
        
        Element root = new Element("M2RequestBatch");
        root.setAttribute("Service", "controllerService");
        document.setRootElement(root);
        
        Element m2Request = new Element("M2Request").setAttribute("Id", "controllerGetAssetClassifications");
        root.addContent(m2Request);

        String assetClassificationSchemeM2IdValue = assetClassificationScheme.getM2Id() + "";
        // Concatenation turns the id into decimal text for the attribute, so 1234 becomes "1234";
        // this text is built even when it is not sent.
        String assetM2IdValue = assetM2Id + "";
        
        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_TOKEN).setAttribute("Value", token));
        // The support-user parameter goes between the token and the scheme id, which keeps that
        // order in the request.
        addSupportUserParameter(m2Request);

        m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_M2ID).setAttribute("Value", assetClassificationSchemeM2IdValue));
        
        //only restrict to a single asset when one is given
        if (assetM2Id != 0) {
            // With an id of 0 the parameter is absent rather than sent as "0".
            m2Request.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_M2ID).setAttribute("Value", assetM2IdValue));
        }
        
        XMLOutputter out = new XMLOutputter();
        // XMLOutputter with its default format writes the DOCTYPE and escapes attribute values
        // such as the token.
        String sXML = out.outputString(document);
        
        String sResults = CSRUtils.submitRequest(sXML);
 
        // The list handed to parse is the one returned below; buildObjects appends one
        // classification per row to the list it is given.
        parse(resultList, sResults);

        return resultList;
        
    }
    
    @Override
    protected void buildObjects(List resultList, String id, Element resultSetElement) throws Exception {
        // The id argument is not checked, so every result set passed here is scanned for
        // groupings.
        List oGroupingElements = resultSetElement.getChildren("M2Grouping");
        
        // These locals are reassigned for every row before use, so no value carries over from one
        // row to the next.
        long groupOneM2Id = 0;
        long groupTwoM2Id = 0;
        long groupThreeM2Id = 0;
        long groupFourM2Id = 0;
        String assetNameOverride = null;
        String assetLongNameOverride = null;
        long schemeM2Id = 0;
        long assetClassificationM2Id = 0;
        String assetType = "";
        long assetM2Id = 0;
        Date lastUpdatedDate = null;
        String lastUpdatedByPerson = null;
        long updateCount = 0;
        
        for (int i = 0; i < oGroupingElements.size(); i++) {
            Element oGroupingElement = (Element) oGroupingElements.get(i);
            // A grouping without a Name attribute makes getAttribute return null and getValue
            // throw NullPointerException.
            String sGroupingName = oGroupingElement.getAttribute("Name").getValue();

            if (sGroupingName.equals(GROUP_ASSET_CLASSIFICATIONS)) {
                //Get the row elements
                List oRowList = oGroupingElement.getChildren("M2Row");
                
                // Rows are read in document order, which is also the order in which they are
                // appended to the list.
                for (int j = 0; j < oRowList.size(); j++) {
                    //Get the row element.
                    Element oRowElement = (Element) oRowList.get(j);

                    //Get all of the columns
                    List oRowValues = oRowElement.getChildren("M2Col");
                    
                    // Long.valueOf throws NumberFormatException for any column text that is not a
                    // plain integer, which stops the parse at that row; the Long is unboxed into
                    // the long local.
                    groupOneM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ONE_ITEM_M2ID_ROW));
                    groupTwoM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_TWO_ITEM_M2ID_ROW));
                    groupThreeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_THREE_ITEM_M2ID_ROW));
                    groupFourM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_FOUR_ITEM_M2ID_ROW));
                    
                    // The name overrides, the asset type and the update person are kept as the raw
                    // column text.
                    assetNameOverride = extractColValue(oRowValues, PARAM_ASSET_NAME_OVERRIDE_ROW);
                    assetLongNameOverride = extractColValue(oRowValues, PARAM_ASSET_LONG_NAME_OVERRIDE_ROW);
                    
                    schemeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_ASSET_CLASSIFICATION_SCHEME_M2ID_ROW));
                    assetClassificationM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_ASSET_CLASSIFICATION_M2ID_ROW));
                    assetType = extractColValue(oRowValues, PARAM_ASSET_TYPE_ROW);
                    assetM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_ASSET_M2ID_ROW));
                    // The date column is converted by M2Formatter.parseDateTimeString rather than
                    // stored as text.
                    lastUpdatedDate = M2Formatter.parseDateTimeString(extractColValue(oRowValues, PARAM_LAST_UPDATE_DATE_TIME_ROW));
                    lastUpdatedByPerson = extractColValue(oRowValues, PARAM_LAST_UPDATE_PERSON_ROW);
                    updateCount = Long.valueOf(extractColValue(oRowValues, PARAM_UPDATE_COUNT_ROW));

                    // Each row gets a new object, typed by the AssetClassification interface, that
                    // carries all thirteen column values.
                    AssetClassification assetClassification = new AssetClassificationImpl();
                    assetClassification.setGroupOneM2ID(groupOneM2Id);
                    assetClassification.setGroupTwoM2ID(groupTwoM2Id);
                    assetClassification.setGroupThreeM2ID(groupThreeM2Id);
                    assetClassification.setGroupFourM2ID(groupFourM2Id);
                    assetClassification.setAssetNameOverride(assetNameOverride);
                    assetClassification.setAssetLongNameOverride(assetLongNameOverride);
                    assetClassification.setAssetClassificationSchemeM2ID(schemeM2Id);
                    assetClassification.setM2ID(assetClassificationM2Id);
                    assetClassification.setAssetType(assetType);
                    assetClassification.setAssetM2ID(assetM2Id);
                    assetClassification.setLastUpdateDateTime(lastUpdatedDate);
                    assetClassification.setLastUpdatePerson(lastUpdatedByPerson);
                    assetClassification.setUpdateCount(updateCount);
                    
                    resultList.add(assetClassification);
                }
            }
        }
    }

}
