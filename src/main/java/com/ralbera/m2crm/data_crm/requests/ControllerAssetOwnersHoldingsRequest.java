package com.ralbera.m2crm.data_crm.requests;

import com.ralbera.m2crm.data.AssetOwnersHoldingsSearchParameters;
import com.ralbera.m2crm.movement_entry.data.AssetOwnersHoldingsData;
import com.ralbera.m2crm.movement_entry.data.HoldingData;
import com.ralbera.m2crm.movement_entry.data.QuikOwnerData;
import com.ralbera.m2crm.movement_entry.xml.M2ResultSetBatchHandler;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * This class downloads the asset owners holdings.
 *
 */
public class ControllerAssetOwnersHoldingsRequest extends ControllerServiceRequest
{

	
	/**
	 * downloads the holdings of the asset owners for the requested selection.
	 * 
	 * @param sToken the m2 token
	 * @param assetOwnersHoldingsSearchParameters : AssetLiabUID, CurrencyUID, Date, Owners
     * @return a list of asset owners holdings objects
	 */
	public List getSearchResult(String sToken, AssetOwnersHoldingsSearchParameters assetOwnersHoldingsSearchParameters) throws Exception
	{
		// The request is assembled as raw text, so token and parameter values go in unescaped and
		// must not contain quotes or angle brackets.
		StringBuffer oBuffer = new StringBuffer(1024);
		addHeader(oBuffer);

		oBuffer.append("<M2RequestBatch Service=\"controllerService\">");
		oBuffer.append("<M2Request Id=\"controllerAssetOwnersHoldings\">");
		oBuffer.append("<M2Param Name=\"token\" Value=\"" + sToken + "\"/>");
		addSupportUserParameter(oBuffer);
		
		addM2Param(oBuffer,"assetLiab", assetOwnersHoldingsSearchParameters.getAssetLiabUID());
		addM2Param(oBuffer,"currency", assetOwnersHoldingsSearchParameters.getCurrencyUID());
		addM2Param(oBuffer,"date", assetOwnersHoldingsSearchParameters.getDate());
		
		List owners = assetOwnersHoldingsSearchParameters.getOwners();
		
		// A null owner list sends no owners element at all, while an empty list sends an empty
		// one.
		if(owners!=null){
			oBuffer.append("<M2StringList Id=\"owners\">");
			
			for(int i=0;i<assetOwnersHoldingsSearchParameters.getOwners().size();i++){
				QuikOwnerData oClient = (QuikOwnerData)assetOwnersHoldingsSearchParameters.getOwners().get(i);
				// Owners with an empty UID are skipped, and a non-empty UID that does not parse or
				// is zero or negative is logged and left out, so it never reaches the request.
				if(!oClient.getUID().equals("")){
					long uid = 0;
					try {
						uid = Long.parseLong(oClient.getUID());
					}catch(NumberFormatException nfe){
						// the uid is probably not a number
						moLogger.info("NumberFormatException for clientuid: " + oClient.getUID(), nfe);
					}
					// Only a UID greater than zero is sent; parsing again here cannot fail because
					// the first parse already succeeded.
					if(uid>0)
						oBuffer.append("<M2StringParam Name=\"uid\" Value=\"" + Long.parseLong(oClient.getUID()) + "\"/>");
				}
			}
			oBuffer.append("</M2StringList>");
			
		}

		oBuffer.append ("</M2Request>");
		oBuffer.append("</M2RequestBatch>");

		String sXML = oBuffer.toString();
		String sResults = CSRUtils.submitRequest(sXML);

		// create initial result list.
		List resultsList = new ArrayList();
		// parse hands each result set to buildObjects, which adds one AssetOwnersHoldingsData per
		// owner row to resultsList.
		parse( resultsList, sResults );

		return resultsList;
	}

	/**
	 * Handles the main data parsing
	 * 
	 * @param oResultList the list of objects to add to
	 * @param oResultSetElement the element containing the data
	 */
	private void handleControllerAssetOwnersHoldingsData( List oResultList, Element oResultSetElement )
	{
		// Only the first M2Grouping is read; a result set without one throws a
		// NullPointerException on the next line.
		Element oGroupingElement = oResultSetElement.getChild( "M2Grouping" );
		List oRowList = oGroupingElement.getChildren( "M2Row" );

		for( int i = 0; i < oRowList.size(); i++ )
		{
			Element oRowElement = (Element)oRowList.get( i );
			handleAssetOwnersHoldingsData( oResultList, oRowElement );
		}
	}
	
	private M2ResultSetBatchHandler m2handler = new M2ResultSetBatchHandler();

	/**
	 * Handles the rows in the returned XML
	 * 
	 * @param oResultList the result list
	 * @param oRowElement the element to process
	 */
	private void handleAssetOwnersHoldingsData( List oResultList, Element oRowElement )
	{
		List oColumns = oRowElement.getChildren("M2Col");

		// Column 0 of an owner row holds the owner UID; the holdings come from nested M2Row
		// children of that row.
		String sOwnerUID = extractColValue( oColumns, 0 );
		
		AssetOwnersHoldingsData assetOwnersHoldings = new AssetOwnersHoldingsData ();
		assetOwnersHoldings.setOwnerUid(sOwnerUID);
		
		// find holding line
		List<Element> oSubRows = oRowElement.getChildren( "M2Row" );
		// An owner with no holding rows is still added, just with no holdings attached.
		if(oSubRows.size()>0){
			List oHoldingList = new ArrayList();
			for(int i=0; i<oSubRows.size(); i++) {
				Element oSubRow = oSubRows.get(i);
				m2handler.createHoldingData(oHoldingList, oSubRow);
			}
			
			// merge the holdings of the same account
			List aggHoldingList = aggregateHoldings(oHoldingList);
			assetOwnersHoldings.addHoldings(aggHoldingList);
		}
		
		oResultList.add( assetOwnersHoldings );
	}

	/**
	 * Holdings with the same account collapse to one entry, and the set order means the aggregated
	 * list does not keep the original row order.
	 */
	private Set getAccounts(List holdings) {
		Set accounts = new HashSet();
		for (int i=0; i< holdings.size(); i++) {
			HoldingData holding = (HoldingData)holdings.get(i);
			String account = holding.getAccount();
			accounts.add(account);
		}
		return accounts;
	}	

	/**
	 * Quantities of all holdings in the account are summed as decimals, and every other field is
	 * taken from the last matching holding. For example, quantities "10" and "5.5" give "15.5". A
	 * single match is returned as is, without being copied. A quantity that is not numeric throws
	 * NumberFormatException.
	 */
	private HoldingData aggregateAccountHoldings(List holdings, String account) {
		HoldingData oHolding = null;
		int count = 0;
		BigDecimal qty = BigDecimal.ZERO;
		for (int i=0; i< holdings.size(); i++) {
			HoldingData holding = (HoldingData)holdings.get(i);
			String holdingAccount = holding.getAccount();
			if (holdingAccount.equals(account)) {
				oHolding = holding;
				count++;
				qty = qty.add(BigDecimal.valueOf(Double.parseDouble(holding.getQty())));
			}
		}
		// oHolding cannot be null past this point, because the account was taken from this same
		// list.
		if (count==1)
			return oHolding;
		String sQty = qty.toPlainString();
		HoldingData newHolding = new HoldingData (
				oHolding.getAssetCode(), oHolding.getAssetName(), oHolding.getAssetType(), 
				oHolding.getAccount(),sQty, oHolding.getCost(), oHolding.getCcy(),
				oHolding.getAvgPrice(), oHolding.getMktPrice(), oHolding.getValuationCost(),
				oHolding.getMktVal(), oHolding.getPandL(), oHolding.getPercent(), 
				oHolding.getHoldingUID(), oHolding.getAssetUID(), oHolding.getExchange().getUID());
		
		return newHolding;
	}
	
	/**
	 * A list with fewer than two holdings cannot need merging, so it is returned unchanged.
	 */
	private List aggregateHoldings(List holdings) {
		if (holdings.size()<2)
			return holdings;

		Set accounts = getAccounts(holdings);
		List resultHoldings = new ArrayList();
		Iterator accountIter = accounts.iterator();
		while (accountIter.hasNext()) {
			String account = (String)accountIter.next();
			HoldingData holding = aggregateAccountHoldings(holdings, account);
			if (holding!=null)
				resultHoldings.add(holding);
		}
		return resultHoldings;
	}	
	
	/**
	 * Processes the request results
	 */
	@Override
	protected void buildObjects( List oResultList, String sID, Element oResultSetElement )
		throws Exception
	{
		// Result sets with any other Id are ignored.
		if( sID.equals( "controllerAssetOwnersHoldings"))
		{
			handleControllerAssetOwnersHoldingsData( oResultList, oResultSetElement );
		}
	}

	private static final Logger moLogger = Logger.getLogger( ControllerAssetOwnersHoldingsRequest.class );

}
