/*
 * Searches assets on the PRIVATE exchange by sending an XML request batch to the controller
 * service, then returns the parsed result list. The public getAssets turns one search string into
 * either a code or a name criterion. The private overload gathers the other parameters, writes the
 * request to standard output with the token masked, submits it, prints the raw reply and hands
 * that reply to the batch parser. The token and the connection both come from
 * ServiceConnectionSettings, so that class must be set up before any search.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.List;

class PrivateAssetDataRequest {

	private PrivateAssetDataRequest() {
	}

	/**
	 * A null object yields "-1" rather than a NullPointerException, so callers can test one
	 * placeholder value.
	 */
	private static String getM2ObjectUID(M2DataObject oObject) {
		String sResult = "-1";
		if (oObject != null) {
			sResult = oObject.getUID();
		}
		return sResult;
	}

	public static List getAssets(String codeName, boolean isName, AssetTypeData assetType,
			AdvisorUserData restrictToClient, AdvisorUserData controlledBy, String companyId) throws Exception {
		String code = "";
		String name = "";
		// Exactly one criterion gets the text and the other stays empty. For example, isName true
		// with "ABC" sends name "ABC" and code "".
		if(isName)
			name = codeName;
		else
			code = codeName;	
		return getAssets(code, name, assetType,restrictToClient,controlledBy,companyId);
	}
	private static List getAssets(String code, String name, AssetTypeData assetType,
			AdvisorUserData restrictToClient, AdvisorUserData controlledBy, String companyId) throws Exception {

		List oResultList = new ArrayList();
		
		String token = ServiceConnectionSettings.getToken();

		//build the request XML
		StringBuffer oBuffer = new StringBuffer();
		
		String assetTypeUID = getM2ObjectUID(assetType); 
				
		// The asset group is never chosen here and is always sent as "-1".
		String assetGroupUID = "-1"; 
				
		String restrictToClientUID = getM2ObjectUID(restrictToClient); 
		// A missing client is sent as an empty value, while a missing asset type keeps the "-1"
		// placeholder.
		if (restrictToClientUID.equals("-1")) {
			restrictToClientUID = "";
		}
		String controlledByUID = getM2ObjectUID(controlledBy); 
		if (controlledByUID.equals("-1")) {
			controlledByUID = "";
		}

		oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		oBuffer.append("<!DOCTYPE M2RequestBatch SYSTEM \"http://www.vendor.example/dtds/M2RequestBatch.dtd\">");
		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("<M2Request Id=\"controllerAssetLiabRequest\">");
		oBuffer.append("<M2Param Name=\"token\" Value=\"" + token + "\"/>");
		// Only code and name pass through formatForXML. The token, the UIDs and companyId go into
		// the attributes unchanged.
		oBuffer.append("<M2Param Name=\"code\" Value=\"" + M2Formatter.formatForXML(code) + "\"/>");
		oBuffer.append("<M2Param Name=\"name\" Value=\"" + M2Formatter.formatForXML(name) + "\"/>");
		oBuffer.append("<M2Param Name=\"valoren\" Value=\"\"/>");
		oBuffer.append("<M2Param Name=\"assetType\" Value=\"" + assetTypeUID + "\"/>");
		oBuffer.append("<M2Param Name=\"assetGroup\" Value=\"" + assetGroupUID + "\"/>");
		oBuffer.append("<M2Param Name=\"isin\" Value=\"\"/>");
		oBuffer.append("<M2Param Name=\"exchange\" Value=\"PRIVATE\"/>");
		oBuffer.append("<M2Param Name=\"restrictToClient\" Value=\"" + restrictToClientUID + "\"/>");
		oBuffer.append("<M2Param Name=\"controlledBy\" Value=\"" + controlledByUID + "\"/>");
		oBuffer.append("<M2Param Name=\"companyId\" Value=\"" + companyId + "\"/>");

		oBuffer.append("</M2Request>");
		oBuffer.append("</M2RequestBatch>");
		String sXML = oBuffer.toString();

		System.out.println("AssetDataRequest sending XML to " + ServiceConnectionSettings.getControllerConnection().getURL());
		// the session token is masked in the logged request
		System.out.println(sXML.replace("<M2Param Name=\"token\" Value=\"" + token + "\"/>",
				"<M2Param Name=\"token\" Value=\"***\"/>"));
				
		//ok now finally ready to send the request.
		String sResult = ServiceConnectionSettings.getControllerConnection().submitRequest("xml=" + sXML);
		System.out.println("\n\nAssetDataRequest Result XML");
		System.out.println(sResult);

		// The parser's list is returned as is, and the empty list created at the start is
		// discarded.
		oResultList = M2ResultSetBatchParser.loadFromString(sResult);

		return oResultList;

	}

}
