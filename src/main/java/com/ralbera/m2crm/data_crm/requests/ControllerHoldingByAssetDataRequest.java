/*
 * Runs the controller's asset owners query and collects one holding line per returned row into a
 * HoldingByAssetSearchResultImpl. getHoldingSearchResult creates a fresh result in moResult,
 * writes the request XML by hand into a buffer, submits it and calls parse. buildObjects then
 * routes each grouping through handleControllerGroupingElement, which logs testing messages and
 * turns the rows of every other grouping into lines added to moResult. The result passes between
 * these methods only through that field, so the field must be reset before parse runs.
 */
package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.HoldingByAssetSearchParameters;
import com.ralbera.m2crm.data_crm.HoldingByAssetLineImpl;
import com.ralbera.m2crm.data_crm.HoldingByAssetSearchResultImpl;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class ControllerHoldingByAssetDataRequest extends ControllerServiceRequest
{
	/**
	 * Shared between getHoldingSearchResult and the parse callbacks; each call assigns a new
	 * object, so a result already returned receives no lines from later calls.
	 */
	private HoldingByAssetSearchResultImpl moResult = null;
	
	public ControllerHoldingByAssetDataRequest() {}
	
	public HoldingByAssetSearchResultImpl getHoldingSearchResult(String sToken,
	        HoldingByAssetSearchParameters oParameters) throws Exception {
		
		// Must happen before parse, since the handlers add lines to whatever this field points to.
		moResult = new HoldingByAssetSearchResultImpl();

		StringBuffer oBuffer = new StringBuffer(1024);
		this.addHeader(oBuffer);
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("<M2Request Id=\"controllerAssetOwners\">");	
		oBuffer.append("<M2Param Name=\"token\" Value=\"" + escapeAttribute(sToken) + "\"/>");
		this.addSupportUserParameter(oBuffer);
		this.addM2Param(oBuffer, "assetLiab", oParameters.getAsset());
		this.addM2Param(oBuffer, "date", oParameters.getAsAtDate());
		this.addM2Param(oBuffer, "newgen", oParameters.isNewGenReport() + "");
		this.addM2Param(oBuffer, "valCcy", oParameters.getValCcyCode());
		
		// Client UIDs are sent as a string list and blank UIDs are skipped. parseLong rejects
		// non-numeric UIDs with NumberFormatException and writes the rest in plain form, for
		// example "0042" is sent as 42.
		oBuffer.append("<M2StringList Id=\"owners\">");
		for (int i=0; i < oParameters.getClients().size(); i++)
		{
			DataObject oClient = (DataObject)oParameters.getClients().get(i);
			if ( !(oClient.getUID().equals("") ))
			{
				oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + Long.parseLong(oClient.getUID()) + "\"/>");
			}
		}
		oBuffer.append("</M2StringList>");
		oBuffer.append("</M2Request>");
		oBuffer.append("</M2RequestBatch>");
		String sXML = oBuffer.toString();
		
		String sResults = CSRUtils.submitRequest(sXML);
		
		// null is passed because lines go into moResult rather than a list; buildObjects never
		// reads its list argument.
		this.parse(null, sResults);
		
		return moResult;
	}
	
	// Escapes a value for use inside a double-quoted XML attribute
	private static String escapeAttribute(String sValue)
	{
		if ( sValue == null )
		{
			return null;
		}
		// Ampersands are replaced first so the entities added afterwards are not escaped again;
		// for example, a<b becomes a&lt;b, whereas replacing & last would give a&amp;lt;b.
		return sValue.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	private HoldingByAssetLineImpl createHoldingLine(Element oRowElement)
	{
		HoldingByAssetLineImpl oHoldingLine = new HoldingByAssetLineImpl();
		List oColumns = oRowElement.getChildren("M2Col");
		// With fewer than three columns the line is returned empty but is still added by the
		// caller, and column 1 is never read. Market value and the two account ids are set only
		// with at least six columns, so a four-column row yields client and quantity only.
		if ( oColumns.size() >= 3 )
		{
			oHoldingLine.setClientID(extractColValue(oColumns,0));
			oHoldingLine.setQuantity(extractColValue(oColumns,2));
			if ( oColumns.size() >= 6 )
			{
				oHoldingLine.setMarketValue(extractColValue(oColumns,3));
				// Long.parseLong throws NumberFormatException on an empty or non-numeric column 4
				// or 5, which stops the whole parse.
				oHoldingLine.setOwnerAccountM2Id(Long.parseLong(extractColValue(oColumns,4)));
				oHoldingLine.setControllerAccountM2Id(Long.parseLong(extractColValue(oColumns,5)));
			}
		}

		return oHoldingLine;
	}
	
	private void handleControllerHoldingByAssetData(Element oResultSetElement) 
	{
		List oGroupingElements = oResultSetElement.getChildren("M2Grouping");
		for ( int i = 0; i < oGroupingElements.size(); i++ )
		{
			Element oGroupingElement = (Element)oGroupingElements.get(i);
			
			// We may or may not have any handlers that need to be able to deal
			// with this grouping
			handleControllerGroupingElement(oGroupingElement);
		}
	}
	
	private void handleTestingMessages(Element oGroupingElement)
	{
		List oRowList = oGroupingElement.getChildren("M2Row");
		for ( int iRow = 0; iRow < oRowList.size(); iRow++ )
		{
			Element oRowElement = (Element)oRowList.get(iRow);
			List oColumns = oRowElement.getChildren("M2Col");
			for ( int iColumn = 0; iColumn < oColumns.size(); iColumn++ )
			{
				Element oColumnElement = (Element)oColumns.get(iColumn);
				String sValue = oColumnElement.getAttribute("Value").getValue();
				moLogger.debug("Testing Message: " + sValue);
			}
		}		
	}
	
	private void handleControllerGroupingElement(Element oGroupingElement)
	{
		String sGroupingName = oGroupingElement.getAttribute("Name").getValue();
		
		// Testing message rows are only logged at debug level and add no lines; every other
		// grouping name is treated as holding rows.
		if ( sGroupingName.equals("TESTING_MESSAGES") )
		{
			handleTestingMessages(oGroupingElement);
			return;
		}
		
		List oRowList = oGroupingElement.getChildren("M2Row");
		for ( int i = 0; i < oRowList.size(); i++ )
		{
			Element oRowElement = (Element)oRowList.get(i);
			HoldingByAssetLineImpl oHoldingLine = createHoldingLine(oRowElement);
			moResult.addHoldingLine(oHoldingLine);
		}
	}
	
	protected void buildObjects(List oResultList, String sID, Element oResultSetElement) throws Exception
	{
		// Only a result set whose id equals the request Id controllerAssetOwners is handled; any
		// other id is ignored.
		if ( sID.equals("controllerAssetOwners") )
		{
			handleControllerHoldingByAssetData(oResultSetElement);
		}
	}
	
	// Set up the logger
	private static final Logger moLogger = Logger.getLogger(ControllerHoldingByAssetDataRequest.class);

}
