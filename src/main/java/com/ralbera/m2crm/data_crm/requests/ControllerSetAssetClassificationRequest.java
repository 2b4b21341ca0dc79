/*
 * Builds a controllerSetAssetClassification request from an AssetClassification, sends it and
 * turns the reply back into AssetClassification objects. setAssetClassification writes the token,
 * the support user parameter and each classification field as M2Param elements in an
 * M2RequestBatch XML document, then submits the serialized text through CSRUtils. The reply is
 * handed to parse together with a result list, and the method returns that list's first entry.
 * buildObjects reads the M2Row elements of each ASSET_CLASSIFICATIONS grouping by column position
 * and appends one new AssetClassificationImpl per row to the list it is given.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.AssetClassification;
import com.ralbera.m2crm.data_crm.AssetClassificationImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.DocType;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ControllerSetAssetClassificationRequest extends ControllerServiceRequest {

	/**
	 * M2Params
	 */
	private static final String PARAM_TOKEN = "token";
	
	/**
	 * These strings are written as the Name attribute of each M2Param, so they must match the
	 * parameter names the controller service expects.
	 */
	private static final String PARAM_GROUP_ONE_M2ID = "groupOneM2ID";
	private static final String PARAM_GROUP_TWO_M2ID = "groupTwoM2ID";
	private static final String PARAM_GROUP_THREE_M2ID = "groupThreeM2ID";
	private static final String PARAM_GROUP_FOUR_M2ID = "groupFourM2ID";
	private static final String PARAM_ASSET_NAME_OVERRIDE = "assetNameOverride";
	private static final String PARAM_ASSET_LONG_NAME_OVERRIDE = "assetLongNameOverride";
	private static final String PARAM_SCHEME_M2ID = "schemeM2ID";
	private static final String PARAM_ASSET_CLASSIFICATION_M2ID = "assetClassificationM2ID";
	private static final String PARAM_ASSET_TYPE = "assetType";
	private static final String PARAM_ASSET_M2ID = "assetM2ID";
	private static final String PARAM_SCHEME_LAST_UPDATE_PERSON = "last_update_person";
	private static final String PARAM_UPDATE_COUNT = "update_count";
	
	
	/**
	 * Row Numbers
	 */
	private static final int PARAM_ASSET_CLASSIFICATION_M2ID_ROW = 0;
	/**
	 * These indices are positions in the M2Col list of a single response row, not row numbers: the
	 * classification id comes first (0) and the update count last (12). Index 9, the last update
	 * date, has no request parameter counterpart and is only read back.
	 */
	private static final int PARAM_ASSET_NAME_OVERRIDE_ROW = 1;
	private static final int PARAM_ASSET_LONG_NAME_OVERRIDE_ROW = 2;
	private static final int PARAM_GROUP_ONE_M2ID_ROW = 3;
	private static final int PARAM_GROUP_TWO_M2ID_ROW = 4;
	private static final int PARAM_GROUP_THREE_M2ID_ROW = 5;
	private static final int PARAM_GROUP_FOUR_M2ID_ROW = 6;
	private static final int PARAM_ASSET_M2ID_ROW = 7;
	private static final int PARAM_ASSET_TYPE_ROW = 8;
	private static final int PARAM_SCHEME_LAST_UPDATE_DATE_ROW = 9;
	private static final int PARAM_SCHEME_LAST_UPDATE_PERSON_ROW = 10;
	private static final int PARAM_SCHEME_M2ID_ROW = 11;
	private static final int PARAM_UPDATE_COUNT_ROW = 12;
	
	/**
	 * Groupings
	 */
	private static final String GROUP_ASSET_CLASSIFICATIONS = "ASSET_CLASSIFICATIONS";
	
	/**
	 * Sends a request like the following and returns the resulting AssetClassification object
	 * 
	 *  <M2Request Id="controllerSetAssetClassification">
	 *		<M2Param Name="token"               Value="3221-32111"/>
	 *		<M2Param Name="groupOneM2ID"        Value="32"/>
	 *		<M2Param Name="groupTwoM2ID"        Value="32"/>
	 *		<M2Param Name="groupThreeM2ID"      Value="32"/>
	 *		<M2Param Name="groupFourM2ID"       Value="32"/>
	 *		<M2Param Name="assetNameOverride"   Value="Asset Name"/>
	 *		<M2Param Name="assetLongNameOverride"    Value="Asset Long Name"/>
	 *		<M2Param Name="schemeM2ID"      Value="32"/>
	 *		<M2Param Name="assetType"          Value="Asset"/>
	 *		<M2Param Name="assetM2ID"       Value="32"/>
	 *      <M2Param Name="last_update_person"	Value="9994"/>
	 *      <M2Param Name="update_count"		Value="1"/>
	 *
	 *		<M2Param Name="assetClassificationM2ID"    Value="32"/>        <-- IF There is a m2id to notify
	 *	</M2Request>
	 */

	public AssetClassification setAssetClassification(AssetClassification in_AssetClassification, String in_sToken) throws Exception {
		
		// Raw list that parse fills and from which the single result is taken at the end.
		List oResultList = new ArrayList();
		
		Document oDocument = new Document();
		// The DocType name must equal the root element name set just below, M2RequestBatch.
		DocType oDocType = new DocType("M2RequestBatch", "http://www.request-schemas.example/dtds/M2RequestBatch.dtd");
		Element oRootElement = null;
		
		oDocument.setDocType(oDocType);
		oRootElement = new Element("M2RequestBatch");
		oRootElement.setAttribute("Service", "controllerService");
		oDocument.setRootElement(oRootElement);
		
		Element oRequestElement = new Element("M2Request").setAttribute("Id", "controllerSetAssetClassification");
		oRootElement.addContent(oRequestElement);
		 
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_TOKEN).setAttribute("Value", in_sToken));
		
		// The support user parameter is added straight after the token, before any classification
		// field.
		addSupportUserParameter(oRequestElement);
		
		// Concatenating with an empty string turns each numeric id into its decimal text, e.g. a
		// group id of 32 becomes "32" and an unset id of 0 becomes "0".
		String groupOneM2IdValue = in_AssetClassification.getGroupOneM2ID() + "";
		String groupTwoM2IdValue = in_AssetClassification.getGroupTwoM2ID() + "";
		String groupThreeM2IdValue = in_AssetClassification.getGroupThreeM2ID() + "";
		String groupFourM2IdValue = in_AssetClassification.getGroupFourM2ID() + "";
		String nameOverrideValue = in_AssetClassification.getAssetNameOverride();
		String longNameOverrideValue = in_AssetClassification.getAssetLongNameOverride();
		String classificationSchemeM2IdValue = in_AssetClassification.getAssetClassificationSchemeM2ID() + "";
		String typeValue = in_AssetClassification.getAssetType();
		String assetM2IdValue = in_AssetClassification.getAssetM2ID() + "";
		String lastUpdatePerson = in_AssetClassification.getLastUpdatePerson();
		// Kept as text so the "0" check further down can tell a classification without an id from
		// one that has one.
		String classificationM2IdValue = in_AssetClassification.getM2ID() + "";
		String updateCountValue = in_AssetClassification.getUpdateCount() + "";
		
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_ONE_M2ID).setAttribute("Value", groupOneM2IdValue));
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_TWO_M2ID).setAttribute("Value", groupTwoM2IdValue));
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_THREE_M2ID).setAttribute("Value", groupThreeM2IdValue));
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_GROUP_FOUR_M2ID).setAttribute("Value", groupFourM2IdValue));
		// The name overrides are only sent when they are set
		if(in_AssetClassification.getAssetNameOverride() != null) {
			oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_NAME_OVERRIDE).setAttribute("Value", nameOverrideValue));
		}
		if(in_AssetClassification.getAssetLongNameOverride() != null) {
			oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_LONG_NAME_OVERRIDE).setAttribute("Value", longNameOverrideValue));
		}
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_M2ID).setAttribute("Value", classificationSchemeM2IdValue));
		// Unlike the two name overrides, asset type, asset id and last update person are always
		// added, whatever their value.
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_TYPE).setAttribute("Value", typeValue));
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_M2ID).setAttribute("Value", assetM2IdValue));
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_SCHEME_LAST_UPDATE_PERSON).setAttribute("Value", lastUpdatePerson));
		
		oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_UPDATE_COUNT).setAttribute("Value", updateCountValue));
		
		// An M2ID of 0 yields the text "0", so the classification id parameter is left out; an
		// M2ID of 32 sends Value="32", matching the optional line in the sample request above.
		if(!classificationM2IdValue.equals("0"))
		{	
			oRequestElement.addContent(new Element("M2Param").setAttribute("Name", PARAM_ASSET_CLASSIFICATION_M2ID).setAttribute("Value", classificationM2IdValue));
		}
		
		XMLOutputter outputter = new XMLOutputter();
		// The whole document, DocType included, is serialized to one string before it is
		// submitted.
		String sXML = outputter.outputString(oDocument);
		
		String sResults = CSRUtils.submitRequest(sXML);
		parse(oResultList, sResults);
		// Only the first object in the list is returned, so when the reply holds several rows the
		// others are dropped; if it yields none, get(0) throws IndexOutOfBoundsException.
		return (AssetClassification) oResultList.get(0);
	}

	protected void buildObjects(List inout_oResultList, String id, Element inout_oResultSetElement) throws Exception
	{
		// These locals are declared once and overwritten for every row; each row sets all of them
		// before its object is built, so no value carries over from the row before.
		long groupOneM2Id = 0;
		long groupTwoM2Id = 0;
		long groupThreeM2Id = 0;
		long groupFourM2Id = 0;
		String nameOverride = null;
		String longNameOverride = null;
		long classificationSchemeM2Id = 0;
		String assetType = null;
		long assetM2Id = 0;
		String lastUpdatePerson = null;
		long updateCount = 0;
		Date lastUpdatedDate = null;
		long m2id = 0;
		
		// Only direct M2Grouping children of the result set element are examined.
		List oGroupingElements = inout_oResultSetElement.getChildren("M2Grouping");
		
		for(int i=0;i<oGroupingElements.size();i++)
		{
			Element oGroupingElement = (Element) oGroupingElements.get(i);
			// A grouping with no Name attribute makes getAttribute return null, so getValue throws
			// NullPointerException.
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
			
			//== Build Asset Class Groupings
			if(sGroupingName.equals(GROUP_ASSET_CLASSIFICATIONS))
			{
				// Groupings with any other name are skipped without error.
				List oRowList = oGroupingElement.getChildren("M2Row");
				for(int j=0;j<oRowList.size();j++)
				{
					Element oRowElement = (Element) oRowList.get(j);
					List oRowValues = oRowElement.getChildren("M2Col");
					// Long.valueOf throws NumberFormatException when the column text is not a
					// decimal long, which stops the whole build, including rows not yet read.
					groupOneM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_ONE_M2ID_ROW));
					groupTwoM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_TWO_M2ID_ROW));
					groupThreeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_THREE_M2ID_ROW));
					groupFourM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_GROUP_FOUR_M2ID_ROW));
					nameOverride = extractColValue(oRowValues, PARAM_ASSET_NAME_OVERRIDE_ROW);
					longNameOverride = extractColValue(oRowValues, PARAM_ASSET_LONG_NAME_OVERRIDE_ROW);
					// The classification id sits in column 0 although it is the last request
					// parameter; the reply's column order is independent of the request's
					// parameter order.
					m2id = Long.valueOf(extractColValue(oRowValues, PARAM_ASSET_CLASSIFICATION_M2ID_ROW));
					assetType = extractColValue(oRowValues, PARAM_ASSET_TYPE_ROW);
					assetM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_ASSET_M2ID_ROW));
					// The last update date is only ever read from the reply;
					// setAssetClassification never sends it.
					lastUpdatedDate = M2Formatter.parseDateTimeString(extractColValue(oRowValues, PARAM_SCHEME_LAST_UPDATE_DATE_ROW));
					lastUpdatePerson = extractColValue(oRowValues, PARAM_SCHEME_LAST_UPDATE_PERSON_ROW);
					classificationSchemeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_SCHEME_M2ID_ROW));
					updateCount = Long.valueOf(extractColValue(oRowValues, PARAM_UPDATE_COUNT_ROW));
					
					// A new object is created for every row and added in row order, so the first
					// ASSET_CLASSIFICATIONS row becomes the object that setAssetClassification
					// returns.
					AssetClassification assetClassification = new AssetClassificationImpl();
					assetClassification.setGroupOneM2ID(groupOneM2Id);
					assetClassification.setGroupTwoM2ID(groupTwoM2Id);
					assetClassification.setGroupThreeM2ID(groupThreeM2Id);
					assetClassification.setGroupFourM2ID(groupFourM2Id);
					assetClassification.setAssetNameOverride(nameOverride);
					assetClassification.setAssetLongNameOverride(longNameOverride);
					assetClassification.setM2ID(m2id);
					assetClassification.setAssetType(assetType);
					assetClassification.setAssetM2ID(assetM2Id);
					assetClassification.setLastUpdateDateTime(lastUpdatedDate);
					assetClassification.setLastUpdatePerson(lastUpdatePerson);
					assetClassification.setAssetClassificationSchemeM2ID(classificationSchemeM2Id);
					assetClassification.setUpdateCount(updateCount);
					// Objects are appended, so anything already in the list stays ahead of them.
					inout_oResultList.add(assetClassification);
				}
			}
		}
	}
	
}
