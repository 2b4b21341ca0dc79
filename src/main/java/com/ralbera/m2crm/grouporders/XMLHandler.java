/*
 * Builds a group-orders request as XML, sends it to the controller service, and turns the reply
 * rows into GroupOrdersData objects with names looked up for the returned codes.
 * handleGroupOrderRequest drives the sequence: buildGroupOrderRequest fills a fixed template from
 * the request bean, the controller connection submits it, and getGroupOrderResponse parses the
 * reply. Both the template and the reply are parsed through getDocument, which does not fetch
 * external DTDs or entities. The three lookup helpers are static fields, so each new handler
 * replaces them for every instance.
 */
package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.m2crm.quikentrydata.CRMData;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * <code>XMLHandler</code>.
 * 
 */
public class XMLHandler
{
	private CRMData moCRMData=null;
	private static CtrlOwnerData ctrlOwnerData=null;
	private static CtrlAgentBankData ctrlAgentBankData=null;
	private static CtrlAccountData ctrlAccountData=null;

	/** Constructor. */
	public XMLHandler(CRMData oData)
	{
		moCRMData=oData;
		// The owner lookup is built from the CRM data passed in; the agent bank and account
		// lookups take no arguments.
		ctrlOwnerData = new CtrlOwnerData(oData);
		ctrlAgentBankData = new CtrlAgentBankData();
		ctrlAccountData = new CtrlAccountData();
	}

	/** Get attribute (if found). */
	private String getAttibute(Element oElement, String sAttributeName)
	{
		String sResult = "";
		Attribute oAttribute = oElement.getAttribute(sAttributeName);
		if (oAttribute != null)
			sResult = oAttribute.getValue();

		return sResult;
	}

	/** Update attribute. */
	private void setAttributeValue(Element oElement, String sValue)
	{
		Attribute oAttribute = oElement.getAttribute("Value");
		if (oAttribute != null)
			oAttribute.setValue(sValue);
	}

	/** Get col value (if found). */
	private String getColValue(List oElements, int iIndex)
	{
		// Out-of-range indexes give "", so a row with fewer columns than expected yields blanks
		// rather than an exception; with 10 columns, index 10 returns "".
		if ((iIndex < 0) || (iIndex > oElements.size() - 1))
			return "";

		Element oElement = (Element) oElements.get(iIndex);
		String sResult = getAttibute(oElement, "Value");

		return sResult;
	}

	/** Get document. */
	private Document getDocument(String sXML)
	{
		try
		{
			// Do not load the external DTD.
			SAXBuilder builder = new SAXBuilder();
			boolean bValidating = false;
			// The Xerces parser is chosen by class name with validation off; together with the
			// features below, this means the DOCTYPE's DTD and any external entities are not read.
			builder = new SAXBuilder("org.apache.xerces.parsers.SAXParser", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			// Put the entity resolver on!
			builder.setEntityResolver(M2CentralEntityResolver.getInstance());

			Document document = builder.build(new StringReader(sXML));

			return document;
		}
		catch (Exception e)
		{
			// On any parse error the stack trace is printed and null is returned, which both
			// callers treat as failure.
			e.printStackTrace();
			return null;
		}
	}

	/** Get M2ResultSet element by id (if found). */
	private Element getResultSetElementById(Document oDocument, String sId)
	{
		Element oRootElement = oDocument.getRootElement();
		List oResultSetList = oRootElement.getChildren("M2ResultSet");
		for (int i = 0; i < oResultSetList.size(); i++)
		{
			Element oResultSetElement = (Element) oResultSetList.get(i);
			String sResultSetId = getAttibute(oResultSetElement, "Id");
			if (sResultSetId.equals(sId))
				return oResultSetElement;
		}

		return null;
	}

	/** Build group order request xml. */
	private String buildGroupOrderRequest(GroupOrderRequestBean bean)
	{
		StringBuffer oBuffer = new StringBuffer();

		oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		oBuffer.append("<!DOCTYPE M2RequestBatch SYSTEM \"http://www.vendor.example/dtds/M2RequestBatch.dtd\">");
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("        <M2Request Id=\"controllerGroupOrders\">");
		oBuffer.append("                <M2Param Name=\"token\" Value=\"\"/>");
		oBuffer.append("                <M2Param Name=\"currency\" Value=\"\"/>");
		oBuffer.append("                <M2Param Name=\"assetLiab\" Value=\"\"/>");
		oBuffer.append("                <M2StringList Id=\"owners\">");
		oBuffer.append("                </M2StringList>");
		oBuffer.append("        </M2Request>");
		oBuffer.append("</M2RequestBatch>");

		// The template is parsed back into a document so that parameters can be set as attributes
		// and owner elements added before it is written out again.
		String sRequest = oBuffer.toString();

		// Check request for errors.
		Document oDocument = getDocument(sRequest);
		if (oDocument == null)
			return "";

		// The M2Request children are taken by position: 0 token, 1 currency, 2 assetLiab, 3 the
		// owners list. The template order must match these indexes.
		Element oRootElement = oDocument.getRootElement();

		// Assume that element is found.
		List paramList = oRootElement.getChild("M2Request").getChildren();

		// Set parameters.
		// Set token.
		setAttributeValue((Element) paramList.get(0), bean.getToken());
		// Set currency.
		setAttributeValue((Element) paramList.get(1), bean.getCurrency());
		// Set assets/liabilities.
		setAttributeValue((Element) paramList.get(2), bean.getAssetId());

		// Set owner list.
		// Assume owner list exists.
		Element oParentElement = (Element) paramList.get(3);
		// Each owner id becomes an M2StringParam named uid under the owners list; a null or empty
		// list leaves the owners list with no entries.
		List oOwnerList = bean.getOwnerList();
		if (oOwnerList != null)
		{
			for (int i = 0; i < oOwnerList.size(); i++)
			{
				// For each owners id we add it as a String param.
				Element oParamElement = new Element("M2StringParam");
				oParamElement.setAttribute("Name", "uid");
				oParamElement.setAttribute("Value", (String) oOwnerList.get(i));
				oParentElement.addContent(oParamElement);
			}
		}

		// The modified document is serialized again, so the result includes the filled values and
		// added owner parameters rather than the bare template text.
		sRequest = new XMLOutputter().outputString(oDocument);

		return sRequest;
	}

	/** Returns a list of group order data. */
	private List getGroupOrderResponse(String sXMLResponse)
	{
		Document oDocument = getDocument(sXMLResponse);
		if (oDocument == null)
			return null;

		List oResultList = new ArrayList();
		// The reply is expected to hold a result set with Id controllerGroupOrders that contains
		// an M2Grouping of M2Row elements.
		Element oResultSetElement = getResultSetElementById(oDocument, "controllerGroupOrders");
		Element oGroupingElement = oResultSetElement.getChild("M2Grouping");
		List oRowList = oGroupingElement.getChildren("M2Row");
		for (int i = 0; i < oRowList.size(); i++)
		{
			Element oRowElement = (Element) oRowList.get(i);
			List oColElementList = oRowElement.getChildren();

			// Get col data.
			String sOwnerId = getColValue(oColElementList, 0);
			String sAccountId = getColValue(oColElementList, 1);
			String sAssetRestriction = getColValue(oColElementList, 2);
			String sCcy = getColValue(oColElementList, 3);
			String sAvFunds = getColValue(oColElementList, 4);
			String sAssetId = getColValue(oColElementList, 5);
			String sQty = getColValue(oColElementList, 6);
			String sValue = getColValue(oColElementList, 7);
			String sPercent = getColValue(oColElementList, 8);
			String sPfValue = getColValue(oColElementList, 9);
			String sOwnerAccountId = getColValue(oColElementList, 10);

			// Get names for the codes sent back.
			SilkData oOwnerData = ctrlOwnerData.getByCode(sOwnerId);
            String sOwnerName = "";
            String sAgentBankName = "";
            String sAccountName = "";
            String sClientRef = "";
            String sClientId = "";
            // An owner code with no match in the owner lookup leaves the owner name as "".
            if (oOwnerData != null) sOwnerName = oOwnerData.getName();

            // The agent bank is found from the account id, while the client reference and the
            // account short name use the owner account id together with the owner id.
            sAgentBankName = moCRMData.getAgentBankNameForAccountID(sAccountId);
    
            sClientRef = moCRMData.getClientRefForOwnerAccountID(sOwnerAccountId, sOwnerId);
            sAccountName = moCRMData.getAccountShortName(sOwnerId, sOwnerAccountId, "", "");
            sClientId = moCRMData.getClientIdForOwnerId(sOwnerId);

			GroupOrdersData oGroupOrder = GroupOrdersDataMgr.createInstance(
				sClientId, sOwnerName, sAgentBankName, sAccountName,
				sAssetRestriction, sCcy, sAvFunds, sAssetId, sQty, sValue, sPercent, sPfValue, sClientRef);

			oResultList.add(oGroupOrder);
		}

		return oResultList;
	}

	/** Handles group order sequence of request and responses. 
     * @param bean */
	public List handleGroupOrderRequest(GroupOrderRequestBean bean)
	{
		List oGroupOrderList = null;
		try
		{
			// Build the base request.
			String sRequest = buildGroupOrderRequest(bean);

			// The raw reply is printed to standard output before it is parsed.
			String sResult = ServiceConnectionSettings.getControllerConnection().submitRequest(sRequest);
            System.out.println("\n----------------------------------------------------");
            System.out.println(sResult);
			oGroupOrderList = getGroupOrderResponse(sResult);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Null is returned when the reply cannot be parsed or any step throws; otherwise the
		// result is a list that is empty if the grouping has no rows.
		return oGroupOrderList;
	}

}
