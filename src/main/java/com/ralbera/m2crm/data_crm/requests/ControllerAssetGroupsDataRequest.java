/*
 * Fetches asset groups and asset types in one controller request and turns the reply into objects.
 * execute builds the request XML with the token and support-user flag, submits it through CSRUtils
 * and parses the reply with the shared SAX builder. Each group row becomes an AssetGroupImpl kept
 * in the list that getAssetGroupList returns. Each type row becomes an AssetTypeImpl linked to its
 * group by UID, and groups are parsed before types so that lookup can find them.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.asset_components.AssetTypeData;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AssetGroupImpl;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * This request gets the list of asset groups and asset types.
 */
public class ControllerAssetGroupsDataRequest
{
	private final XMLOutputter moOutputter;

	private final String msServiceName = "controllerService";
	private final String msRequestID = "controllerAssetGroupsData";

	private String msM2Token = "";
	/**
	 * Filled by parsing and never cleared, so each execute call appends its groups to those from
	 * earlier calls.
	 */
	private List moAssetGroupList = new ArrayList();

	/**
	 * Constructs a ControllerAssetGroupsDataRequest.
	 */
	public ControllerAssetGroupsDataRequest(String sM2Token)
	{
		msM2Token = sM2Token;

		moOutputter = new XMLOutputter();
	}

	/**
	 * Builds the XML for this request.
	 */
	private String buildXML()
		throws Exception
	{
		StringBuffer oBuffer = new StringBuffer();

		oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		oBuffer.append("<!DOCTYPE M2RequestBatch SYSTEM \"http://dtd-host.example/dtds/M2RequestBatch.dtd\">");
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("<M2Request Id=\"controllerAssetGroupsData\">");
		oBuffer.append("<M2Param Name=\"token\" Value=\"" + msM2Token + "\"/>");
		
		String supportToken = "false";
		// supportUser is "true" only when the data source reports a support user, otherwise
		// "false".
		if( CRMControl.getDataSource().isSupportUser() ) {
			supportToken = "true";
		}
		oBuffer.append("<M2Param Name=\"supportUser\" Value=\"" + supportToken + "\"/>");
		
		oBuffer.append("</M2Request>");
		oBuffer.append("</M2RequestBatch>");

		return oBuffer.toString();
	}

	/**
	 * Gets the string value for the specified column from the list of M2Col elements.
	 */
	private String getValue(List oValues, int iIndex)
			throws Exception
	{
		// A column past the end of the row reads as an empty string, so short rows yield empty
		// trailing values instead of failing.
		String sResult = "";
		if (iIndex < oValues.size())
		{
			Element oElement = (Element) oValues.get(iIndex);
			sResult = oElement.getAttribute("Value").getValue();
		}
		return sResult;
	}

	/**
	 * Gets the list of asset groups.
	 */
	public List getAssetGroupList()
	{
		return moAssetGroupList;
	}

	/**
	 * Parses an asset type.
	 */
	private void parseAssetType(Element oM2RowElement) throws Exception
	{
		// Columns are read by position: UID, code, name, group UID, private access, then an
		// optional investment flag.
		List oValues = oM2RowElement.getChildren("M2Col");
		String sUID = getValue(oValues, 0);
		String sCode = getValue(oValues, 1);
		String sName = getValue(oValues, 2);
		String sGroupID = getValue(oValues, 3);
		String sPvtAccess = getValue(oValues, 4);
		if( sPvtAccess.length() == 0 ) {
			sPvtAccess = "T"; // default when the column is empty
		}
		
		boolean investType = true;
		// The investment flag comes from the sixth column when present, true only for "I";
		// five-column rows fall back to the name, so a type named "Cash Deposit" is not an
		// investment type.
		if (oValues.size() > 5)
			investType = getValue(oValues, 5).equals("I");
		else
			investType = !sName.contains("Cash");

		// Looks up the group by the UID in the fourth column; this runs after every group result
		// set has been parsed.
		AssetGroupImpl oAssetGroup = AssetGroupImpl.getByUID(sGroupID);
		
		new AssetTypeData( sUID, sCode, sName, sPvtAccess);

		AssetTypeImpl oAssetType = new AssetTypeImpl(sUID, sCode, sName, oAssetGroup, sPvtAccess);
		
		oAssetType.setInvestType(investType);

	}

	/**
	 * Parses an asset group.
	 */
	private void parseAssetGroup(Element oM2RowElement)
			throws Exception
	{
		List oValues = oM2RowElement.getChildren("M2Col");
		String sUID = getValue(oValues, 0);
		String sName = getValue(oValues, 1);
		AssetGroupImpl oGroup = new AssetGroupImpl(sUID, sName);
		moAssetGroupList.add(oGroup);
	}

	/**
	 * Parses a dataset containing asset types.
	 */
	private void parseAssetTypes(Element oM2ResultSetElement)
			throws Exception
	{
		// Only groupings named ASSET_TYPES are read; other groupings in the set are ignored.
		List oGroupingList = oM2ResultSetElement.getChildren("M2Grouping");
		for (int iGrouping = 0; iGrouping < oGroupingList.size(); iGrouping++)
		{
			Element oM2GroupingElement = (Element) oGroupingList.get(iGrouping);
			String sGroupingName = oM2GroupingElement.getAttribute("Name").getValue();
			if (sGroupingName.equals("ASSET_TYPES"))
			{
				List oRowList = oM2GroupingElement.getChildren("M2Row");
				for (int iRow = 0; iRow < oRowList.size(); iRow++)
				{
					Element oM2RowElement = (Element) oRowList.get(iRow);
					parseAssetType(oM2RowElement);
				}
			}
		}
	}

	/**
	 * Parses a dataset containing asset groups.
	 */
	private void parseAssetGroups(Element oM2ResultSetElement)
			throws Exception
	{

		// Only groupings named ASSET_GROUPS are read.
		List oGroupingList = oM2ResultSetElement.getChildren("M2Grouping");
		for (int iGrouping = 0; iGrouping < oGroupingList.size(); iGrouping++)
		{
			Element oM2GroupingElement = (Element) oGroupingList.get(iGrouping);
			String sGroupingName = oM2GroupingElement.getAttribute("Name").getValue();
			if (sGroupingName.equals("ASSET_GROUPS"))
			{
				List oRowList = oM2GroupingElement.getChildren("M2Row");
				for (int iRow = 0; iRow < oRowList.size(); iRow++)
				{
					Element oM2RowElement = (Element) oRowList.get(iRow);
					parseAssetGroup(oM2RowElement);
				}
			}
		}
	}

	/**
	 * Parses the list of M2ResultSet elements; groups first, then types.
	 */
	private void parseM2ResultSetBatchs(Element oParentElement)
			throws Exception
	{
		String sResultSetID;
		Element oM2ResultSetElement;

		// Two passes over the same result sets parse every controllerAssetGroupsData set before
		// any controllerAssetTypesData set, whatever their order in the reply; sets with other Ids
		// are ignored.
		List oList = oParentElement.getChildren("M2ResultSet");
		for (int i = 0; i < oList.size(); i++)
		{
			oM2ResultSetElement = (Element) oList.get(i);
			sResultSetID = oM2ResultSetElement.getAttribute("Id").getValue();
			if (sResultSetID.equals("controllerAssetGroupsData"))
			{
				parseAssetGroups(oM2ResultSetElement);
			}
		}

		for (int i = 0; i < oList.size(); i++)
		{
			oM2ResultSetElement = (Element) oList.get(i);
			sResultSetID = oM2ResultSetElement.getAttribute("Id").getValue();
			if (sResultSetID.equals("controllerAssetTypesData"))
			{
				parseAssetTypes(oM2ResultSetElement);
			}
		}
	}

	/**
	 * Parse the XML response.
	 */
	private void parseResults(String sXML)
			throws Exception
	{
		StringReader oReader = new StringReader(sXML);
		// Uses the shared builder, which does not load external DTDs, so a DOCTYPE naming an
		// external DTD is not fetched.
		Document oDocument = CSRUtils.getSAXBuilder().build(oReader);
		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();
		// Only an M2ResultSetBatch root is parsed; any other root leaves the list unchanged.
		if (sRootName.equals("M2ResultSetBatch"))
		{
			parseM2ResultSetBatchs(oRoot);
		} else if (sRootName.equals("CRM501"))
		{
		}
	}

	/**
	 * Executes this request.
	 */
	public void execute()
			throws Exception
	{
		// Building, submission and parsing run in sequence on the caller's thread; an exception
		// from any step propagates and leaves groups parsed so far in the list.
		String sXML = buildXML();
		
		String sResults = CSRUtils.submitRequest(sXML);
		
		parseResults(sResults);
	}
}
