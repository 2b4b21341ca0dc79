/*
 * Turns grouped XML result rows into ExpiredAssetHolding objects. createExpiredAssetHoldings scans
 * the grouping elements and keeps only those named EXPIRED_ASSETS. For each M2Row it reads the
 * M2Col children by fixed position through extractColValue and getAttibute, then parses the
 * numbers and the date and fills an ExpiredAssetImpl. The static serverFormat is shared by every
 * instance, so each parse takes a lock on it.
 */
package com.ralbera.m2crm.data_crm.requests.expiredAssetHoldings;

import com.ralbera.m2crm.data.ExpiredAssetHolding;
import com.ralbera.m2crm.data_crm.ExpiredAssetImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class Marshalling 
{
	/**
	 * Positions of the M2Col children within one M2Row. The column order of the incoming XML must
	 * match these indexes; for example, the eleventh column (index 10) is read as the net holding
	 * cost.
	 */
	private static final int PARAM_ASSET_SHORT_NAME = 0 ;
	private static final int PARAM_OWNED_BY_EXCHANGE_M2ID = 1 ;
	private static final int PARAM_ASSET_NAME = 2 ;
	private static final int PARAM_ASSET_MATURITY_EXPIRY_DATE = 3 ;
	private static final int PARAM_INVEST_TYPE_M2ID = 4 ;
	private static final int PARAM_OWNER_M2ID = 5 ;
	private static final int PARAM_OWNER_EXTERNAL_REF_ID = 6 ;
	private static final int PARAM_OWNER_ACCOUNT_M2ID = 7 ;
	private static final int PARAM_HOLDING_QUANTITY = 8 ;
	private static final int PARAM_CURRENY_M2ID = 9 ;
	private static final int PARAM_HOLDING_COST_NET = 10 ;
	private static final String GROUP_EXPIRED_ASSETS = "EXPIRED_ASSETS" ; 
	
	/**
	 * Reads the Value attribute of the column at the given position. An index past the row's
	 * column count throws IndexOutOfBoundsException, and a column without Value yields an empty
	 * string.
	 */
	private String extractColValue(List oElements, int iIndex) 
	{
		Element oElement = (Element) oElements.get(iIndex) ;
		return getAttibute(oElement, "Value") ;
	}
	
	//simpleDataFormat is not threadsafe - must synchronise before use.
	private static SimpleDateFormat serverFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
	protected String getAttibute(Element oElement, String sAttributeName) 
	{
		// A missing attribute falls back to an empty string rather than null, so callers can parse
		// the result without a null check.
		String sResult = "" ;
		Attribute oAttribute = oElement.getAttribute(sAttributeName);
		if (oAttribute != null) 
		{
			sResult = oAttribute.getValue() ;
		}
		return sResult;
	}


	/**
	 * Returns a new list, which is empty when no grouping is named EXPIRED_ASSETS. Rows from
	 * several matching groupings are appended in document order. Any number or date that fails to
	 * parse is thrown out of the method, so one bad row discards the whole result.
	 */
	public List createExpiredAssetHoldings(List oGroupingElements)
			throws Exception
	{
		List expiredAssetHoldings = new ArrayList() ;
		
		for (int i = 0 ; i < oGroupingElements.size() ; i++)
		{
			Element oGroupingElement = (Element) oGroupingElements.get(i);
			// Every grouping element must carry a Name attribute, because the chained getValue
			// call depends on it.
			String sGroupingName = oGroupingElement.getAttribute("Name").getValue() ;
			
			if (sGroupingName.equals(GROUP_EXPIRED_ASSETS))
			{
				
				List oRowList = oGroupingElement.getChildren("M2Row");
		
				for (int j = 0; j < oRowList.size(); j++) {
					Element oRowElement = (Element) oRowList.get(j);
					List oRowValues = oRowElement.getChildren("M2Col") ;
					
					String assetShortName = extractColValue(oRowValues, PARAM_ASSET_SHORT_NAME) ;
					// Long.valueOf rejects empty or decimal text such as "" or "12.5" with
					// NumberFormatException, so a column missing its Value attribute fails here.
					long ownedByExchangeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_OWNED_BY_EXCHANGE_M2ID)); 
					String assetName = extractColValue(oRowValues, PARAM_ASSET_NAME) ;
					// The date must match "dd/MM/yyyy HH:mm:ss", for example "31/12/2009
					// 17:30:00". serverFormat is a single static instance that is shared, so this
					// call is synchronised on it.
					Date assetMaturityExpiryDate;
					synchronized (serverFormat)
					{
						assetMaturityExpiryDate = serverFormat.parse(extractColValue(oRowValues, PARAM_ASSET_MATURITY_EXPIRY_DATE)); 
					}
					long investTypeM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_INVEST_TYPE_M2ID)); 
					long ownerM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_OWNER_M2ID)); 
					long ownerExternamRef = Long.valueOf(extractColValue(oRowValues, PARAM_OWNER_EXTERNAL_REF_ID)); 
					long ownerAccountM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_OWNER_ACCOUNT_M2ID)); 
					double holdingQuantity = Double.valueOf(extractColValue(oRowValues, PARAM_HOLDING_QUANTITY));
					long currencyM2Id = Long.valueOf(extractColValue(oRowValues, PARAM_CURRENY_M2ID)); 
					double holdingCostNet = Double.valueOf(extractColValue(oRowValues, PARAM_HOLDING_COST_NET));

					ExpiredAssetHolding expiredAsset = new ExpiredAssetImpl();
					expiredAsset.setAssetInvestType(investTypeM2Id);
					expiredAsset.setAssetMaturityOrExpiryDate(assetMaturityExpiryDate);
					expiredAsset.setAssetName(assetName);
					expiredAsset.setAssetShortName(assetShortName);
					expiredAsset.setCurrencyUid(currencyM2Id);
					expiredAsset.setHoldingCostNet(holdingCostNet);
					expiredAsset.setHoldingQuantity(holdingQuantity);
					expiredAsset.setOwnedByExchangeUid(ownedByExchangeM2Id);
					expiredAsset.setOwnerAccountUid(ownerAccountM2Id);
					expiredAsset.setOwnerExternalRefUid(ownerExternamRef);
					expiredAsset.setOwnerUid(ownerM2Id);
					
					expiredAssetHoldings.add(expiredAsset) ;
					
				}
			}
		}
		
		return expiredAssetHoldings;
	}


}
