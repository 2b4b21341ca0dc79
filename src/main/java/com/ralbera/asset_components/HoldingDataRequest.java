/*
 * Static helper that builds an XML request batch asking the controller service for holding data,
 * sends it over the shared service connection and parses the reply. getHoldings fills every
 * request parameter from its arguments or a default. It logs the request with the session token
 * masked, logs the raw reply, and returns what M2ResultSetBatchParser produces from it.
 */
package com.ralbera.asset_components;

import java.util.Date;
import java.util.List;

class HoldingDataRequest
{
	private HoldingDataRequest()
	{
	}

	/**
	 * A missing object is sent as "-1", the same value the request uses for the account, asset
	 * group and currency parameters it leaves open.
	 */
	private static String getM2ObjectUID (M2DataObject oObject)
	{
		String sResult = "-1";
		if (oObject != null)
		{
			sResult = oObject.getUID();
		}
		return sResult;
	}
	public static List getHoldings (OwnerData oOwner, AssetData oAsset, AssetTypeData oAssetType, Date oAsAtDate, CurrencyData oValuationCurrency) throws Exception
	{
		// The owner is the only argument with no default, so a null owner fails at once.
		if (oOwner == null)
		{
			throw new RuntimeException ("MovementEntryService.getHoldingData: oOwner is null");
		}
		StringBuffer oBuffer = new StringBuffer();
		String sAssetTypeUID = getM2ObjectUID (oAssetType);
		String sAssetUID = getM2ObjectUID (oAsset);
		// A null date asks for the holdings as of the current moment.
		if (oAsAtDate == null)
		{
			oAsAtDate = new Date();
		}
		String sAsAtDate = M2Formatter.formatM2Date (oAsAtDate);
		// This valuation currency UID is sent when the caller gives none.
		String sValuationCurrency = "282";
		if (oValuationCurrency != null)
		{
			sValuationCurrency = oValuationCurrency.getUID();
		}
		oBuffer.append ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		oBuffer.append ("<!DOCTYPE M2RequestBatch SYSTEM \"http://www.vendor.example/dtds/M2RequestBatch.dtd\">");
		oBuffer.append ("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append ("<M2Request Id=\"controllerAssetLiabHoldingData\">");
		oBuffer.append ("<M2Param Name=\"token\" Value=\"" + ServiceConnectionSettings.getToken() + "\"/>");
		oBuffer.append ("<M2Param Name=\"owner\" Value=\"" + oOwner.getUID() + "\"/>");
		oBuffer.append ("<M2Param Name=\"account\" Value=\"-1\"/>");
		oBuffer.append ("<M2Param Name=\"assetType\" Value=\"" + sAssetTypeUID + "\"/>");
		oBuffer.append ("<M2Param Name=\"assetGroup\" Value=\"-1\"/>");
		oBuffer.append ("<M2Param Name=\"assetLiab\" Value=\"" + sAssetUID + "\"/>");
		oBuffer.append ("<M2Param Name=\"currency\" Value=\"-1\"/>");
		oBuffer.append ("<M2Param Name=\"asAtDate\" Value=\"" + sAsAtDate + "\"/>");
		// These fixed grouping UIDs are sent with every request.
		oBuffer.append ("<M2Param Name=\"majorGrouping\" Value=\"14762\"/>");
		oBuffer.append ("<M2Param Name=\"minorGrouping\" Value=\"14775\"/>");
		oBuffer.append ("<M2Param Name=\"valCurrency\" Value=\"" + sValuationCurrency + "\"/>");
		oBuffer.append ("</M2Request>");
		oBuffer.append ("</M2RequestBatch>");
		String sXML = oBuffer.toString();
		System.out.println ("sending XML...");
		// the session token is masked before the request is logged
		System.out.println (sXML.replace ("Value=\"" + ServiceConnectionSettings.getToken() + "\"", "Value=\"***\""));
		// The XML is sent as the value of an "xml=" form field. Any exception from the connection
		// or the parser reaches the caller through the throws clause.
		String sResult = ServiceConnectionSettings.getControllerConnection().submitRequest ("xml=" + sXML);
		System.out.println (sResult);
		return M2ResultSetBatchParser.loadFromString (sResult);
	}
}
