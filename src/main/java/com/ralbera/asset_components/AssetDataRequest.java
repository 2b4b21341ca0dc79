/*
 * Searches the asset service for assets matching a set of filters and returns the parsed result
 * rows. The public getAssets turns one search term into a code or a name and hands off to the
 * private overload. That overload may move the term into the ISIN or valoren parameter, depending
 * on the issuing authority and the exchange. It then builds one controllerAssetLiabRequest inside
 * an XML batch, posts it over the controller connection from ServiceConnectionSettings and parses
 * the reply with M2ResultSetBatchParser. The class holds no state, and every method is static.
 */
package com.ralbera.asset_components;

import java.util.ArrayList;
import java.util.List;

class AssetDataRequest
{
	/** Private constructor to enforce all access to static methods. */
	private AssetDataRequest()
	{
	}

	/**
	 * A null filter object is sent as "-1" instead of a UID.
	 */
	private static String getM2ObjectUID( M2DataObject oObject )
	{
		String sResult = "-1";

		if (oObject != null)
		{
			sResult = oObject.getUID();
		}

		return sResult;
	}

	// Appends the UIDs of all leaf classifications below the given one
	private static void addClassificationXML( StringBuffer oBuffer, ClassificationData oClassification )
	{
		// Walks the tree depth first and emits only leaves. For example, a sector with two
		// childless children adds two uid entries and not its own, while a childless sector adds
		// just itself.
		int iChildCount = oClassification.getChildCount();

		if ( iChildCount > 0 )
		{
			for ( int i = 0; i < iChildCount; i++ )
			{
				addClassificationXML( oBuffer, oClassification.getChild( i ) );
			}
		}
		else
		{
			oBuffer.append( "<M2StringParam Name=\"uid\" Value=\"" + oClassification.getUID() + "\"/>" );
		}
	}

	public static List getAssets( ExchangeData oExchange, String sCodeName, boolean bIsName, AssetTypeData oAssetType,
			ClassificationData oClassification, AccessIdIssuingAuthorityData oAuthority, CountryData oCountry )
		throws Exception
	{
		String sCode = "";
		String sName = "";
		String sValoren = "";
		String sISIN = "";

		// Exactly one of code and name receives the term; the other, like valoren and ISIN, stays
		// empty.
		if ( bIsName )
		{
			sName = sCodeName;
		}
		else
		{
			sCode = sCodeName;
		}

		return getAssets( oExchange, sCode, sName, sValoren, oAssetType, oClassification, oAuthority, oCountry, sISIN );
	}

	private static List getAssets( ExchangeData oExchange, String sCode, String sName, String sValoren, AssetTypeData oAssetType,
			ClassificationData oClassification, AccessIdIssuingAuthorityData oAuthority, CountryData oCountry, String sISIN )
		throws Exception
	{
		// With an ISIN or Valor authority, a term typed as a code is the identifier itself: code
		// "X" becomes isin "X" (or valoren "X"), and code and name are cleared. Any other
		// authority name leaves the fields as they are.
		if (oAuthority != null)
		{
			String sAuthority = oAuthority.getName();
			if (sAuthority.equalsIgnoreCase(AccessIdIssuingAuthorityData.ISIN) && sISIN.length() == 0)
			{
				sISIN = sCode;
				sCode = "";
				sName = "";
			}
			else if (sAuthority.equalsIgnoreCase(AccessIdIssuingAuthorityData.VALOR) && sValoren.length() == 0)
			{
				sValoren = sCode;	
				sCode = "";
				sName = "";
			}

			System.out.println( "\ngetAssets oAuthority Name " + oAuthority.getName() );
		}

		List oResultList = new ArrayList();

		String sToken = ServiceConnectionSettings.getToken();

		StringBuffer oBuffer = new StringBuffer();
		
		String sAssetTypeUID = getM2ObjectUID( oAssetType );
		String sAssetGroupUID = "-1";

		String sExchangeUID = getM2ObjectUID( oExchange );

		sExchangeUID = "-1";

		// Dummy ISIN and Valor exchanges also move a non-empty code into that identifier and keep
		// the exchange parameter at "-1"; only a real exchange sends its UID. When the authority
		// branch already cleared the code, the ISIN or valoren set there is kept.
		if (oExchange != null)
		{
			if (oExchange.isDummyISINExchange())
			{
				sISIN = sCode.length() > 0 ? sCode : sISIN;	
				sCode = "";
			}
			else if (oExchange.isDummyValorExchange())
			{
				sValoren = sCode.length() > 0 ? sCode : sValoren;	
				sCode = "";
			}
			else
			{
				sExchangeUID = oExchange.getUID();
			}
		}

		oBuffer.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );

		oBuffer.append( "<!DOCTYPE M2RequestBatch SYSTEM \"http://www.dtd-host.example/dtds/M2RequestBatch.dtd\">" );

		oBuffer.append( "<M2RequestBatch Service=\"controllerService\">" );

		oBuffer.append( "<M2Request Id=\"controllerAssetLiabRequest\">" );

		oBuffer.append( "<M2Param Name=\"token\" Value=\"" + sToken + "\"/>" );
		// Entered strings pass through M2Formatter.formatForXML before going into attribute
		// values; UIDs and the token are inserted as they are.
		oBuffer.append( "<M2Param Name=\"code\" Value=\"" + M2Formatter.formatForXML(sCode) + "\"/>" );
		oBuffer.append( "<M2Param Name=\"name\" Value=\"" + M2Formatter.formatForXML(sName) + "\"/>" );
		oBuffer.append( "<M2Param Name=\"valoren\" Value=\"" + M2Formatter.formatForXML(sValoren) + "\"/>" );
		oBuffer.append( "<M2Param Name=\"assetType\" Value=\"" + sAssetTypeUID + "\"/>" );
		oBuffer.append( "<M2Param Name=\"assetGroup\" Value=\"" + sAssetGroupUID + "\"/>" );
		oBuffer.append( "<M2Param Name=\"isin\" Value=\"" + M2Formatter.formatForXML(sISIN) + "\"/>" );
		oBuffer.append( "<M2Param Name=\"exchange\" Value=\"" + sExchangeUID + "\"/>" );
		oBuffer.append( "<M2Param Name=\"restrictToClient\" Value=\"\"/>" );
		oBuffer.append( "<M2Param Name=\"controlledBy\" Value=\"\"/>" );

		// Country and sector lists are added only when those filters are set, so a search without
		// them sends no list element.
		if ( oCountry != null )
		{
			oBuffer.append( "<M2StringList Id=\"location\">" );
			oBuffer.append( "<M2StringParam Name=\"uid\" Value=\"" + oCountry.getUID() + "\"/>" );
			oBuffer.append( "</M2StringList>" );
		}

		if ( oClassification != null )
		{
			oBuffer.append( "<M2StringList Id=\"sectors\">" );
			addClassificationXML( oBuffer, oClassification );
			oBuffer.append( "</M2StringList>" );
		}

		oBuffer.append( "</M2Request>" );
		oBuffer.append( "</M2RequestBatch>" );

		String sXML = oBuffer.toString();

		System.out.println( "AssetDataRequest sending XML to " + ServiceConnectionSettings.getControllerConnection().getURL() );
		// The session token is masked in the logged request
		System.out.println( sToken == null || sToken.isEmpty() ? sXML : sXML.replace( sToken, "****" ) );

		// The request body is form style, with the whole XML as the value of the xml field.
		String sResult = ServiceConnectionSettings.getControllerConnection().submitRequest( "xml=" + sXML );

		System.out.println( "\n\nAssetDataRequest Result XML" );

		System.out.println( sResult );

		oResultList = M2ResultSetBatchParser.loadFromString( sResult );

		return oResultList;
	}
}
