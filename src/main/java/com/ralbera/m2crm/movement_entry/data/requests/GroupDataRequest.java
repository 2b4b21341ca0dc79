package com.ralbera.m2crm.movement_entry.data.requests;

import com.ralbera.asset_components.OwnerData;
import com.ralbera.asset_components.ServiceConnectionSettings;
import com.ralbera.m2crm.movement_entry.xml.M2ResultSetBatchParser;

import java.util.List;

/**
 * Holds only static helpers; the private constructor stops instances being made.
 */
public class GroupDataRequest
{
	private GroupDataRequest()
	{
	}
	
	/************************************************************
	 * 
	 * Method to get the data needed for a Group Order
	 * 
	 * @param sCurrencyUID - UID of the currency
	 * @param sAssetLiabUID - UID of the Asset/Liab group for the assets
	 * @param oOwners - List of OwnerData objects for which to load assets
	 * @return List - the results of the controllerGroupOrdersV2 service
	 * @throws Exception - any exceptions that occur
	 * 
	 ************************************************************/
	public static List getGroupData(String sCurrencyUID, String sAssetLiabUID, List oOwners) throws Exception
		{
			// Builds one batch with a single controllerGroupOrdersV2 request. Parameter values are
			// concatenated as they are, so each must already be valid inside an XML attribute.
			StringBuffer oBuffer = new StringBuffer();
			
			oBuffer.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			oBuffer.append("<!DOCTYPE M2RequestBatch SYSTEM \"http://www.requests.example/dtds/M2RequestBatch.dtd\">");
			oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
			oBuffer.append("<M2Request Id=\"controllerGroupOrdersV2\">");
			oBuffer.append("<M2Param Name=\"token\" Value=\"" + ServiceConnectionSettings.getToken() + "\"/>");
			oBuffer.append("<M2Param Name=\"currency\" Value=\"" + sCurrencyUID + "\"/>");
			oBuffer.append("<M2Param Name=\"assetLiab\" Value=\"" + sAssetLiabUID + "\"/>");
			
			oBuffer.append("<M2StringList Id=\"owners\">");
			
			// Every element must be an OwnerData or the cast throws ClassCastException. An empty
			// list still sends an empty owners list element.
			for(int i=0;i<oOwners.size();i++)
				{
					OwnerData oOwner = (OwnerData)oOwners.get(i);
					
					oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + oOwner.getUID() + "\"/>");				
				}
				
			oBuffer.append("</M2StringList>");

			oBuffer.append("</M2Request>");
			oBuffer.append("</M2RequestBatch>");
			
			String sXML = oBuffer.toString();
			
			System.out.println("sending XML...");			
			
			// The whole document goes as one "xml=" form value; the reply is parsed as a result
			// set batch.
			String sResult = ServiceConnectionSettings.getControllerConnection().submitRequest("xml=" + sXML);
			
			System.out.println(sResult);
			
			return M2ResultSetBatchParser.loadFromString(sResult);
		}
}
