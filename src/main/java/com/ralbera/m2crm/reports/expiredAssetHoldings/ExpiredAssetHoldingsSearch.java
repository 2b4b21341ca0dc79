/*
 * Turns the holdings returned by the data source into report line beans. It joins them with owner
 * and owner-account records fetched under the criteria's branch, agent bank, executive, client
 * status and company restrictions. getExpiredHoldings supplies the holdings and is protected so a
 * subclass can change the source while search stays shared. search indexes owners and accounts in
 * HashMaps, then walks the holdings in their given order and keeps those whose owner and account
 * were both found and whose asset type passes the criteria. It fills one line per kept holding
 * into reportLines, which getReportLines hands out.
 */
package com.ralbera.m2crm.reports.expiredAssetHoldings;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ExpiredAssetHolding;
import com.ralbera.m2crm.data.OwnerAccountInfoBean;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.AssetTypeImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.data_crm.ExchangeImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ExpiredAssetHoldingsSearch
{

	/**
	 * Supplies both the data source restrictions and the optional asset type code that filters
	 * lines.
	 */
	protected ExpiredAssetHoldingsReportCriteria reportCriteria;
    
    /**
     * Holds ExpiredAssetHoldingLineBean objects; it starts empty, so calling getReportLines before
     * search gives an empty list rather than null.
     */
    private List reportLines = new ArrayList();
    
    /**
     * Passed only to the owner-account query; the owner query does not take it.
     */
    private final boolean filterOutNonActivatedAccounts;
				
	public ExpiredAssetHoldingsSearch(ExpiredAssetHoldingsReportCriteria reportCriteria, boolean filterOutNonActivatedAccounts)
	{
		this.reportCriteria = reportCriteria;
		this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;
	}
	
	/**
	 * Must return ExpiredAssetHolding objects; FutureExpiredAssetHoldingsSearch overrides this
	 * with a date-range query.
	 */
	protected List getExpiredHoldings()
	{
		return CRMControl.getDataSource().getExpiredAssetHoldings();
	}

	public void search()
	{
		List expiredAssetHoldings = getExpiredHoldings();
		// Owners and accounts are fetched with the same restrictions, so a holding yields a line
		// only when both its owner and its account pass them.
		List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(reportCriteria.getRestrictByBranchOffice(), 
                                                                      reportCriteria.getRestrictByAgentBank(),
                                                                      reportCriteria.getRestrictByExecutives(), 
                                                                      reportCriteria.getRestrictByClientStatus(), 
                                                                      reportCriteria.getCompanyId());
        
        List ownerAccountInfoBeans = CRMControl.getDataSource().getOwnerAccountInfo(
              reportCriteria.getRestrictByBranchOffice(),
              reportCriteria.getRestrictByAgentBank(),
              reportCriteria.getRestrictByExecutives(), 
              this.filterOutNonActivatedAccounts,
              reportCriteria.getRestrictByClientStatus(), reportCriteria.getCompanyId());
		Map expiredAssetsOwnerMap = new HashMap();
		for (int i = 0; i < expiredAssetHoldings.size(); i++)
        {
			ExpiredAssetHolding expiredAsset = (ExpiredAssetHolding)expiredAssetHoldings.get(i);
			Long ownerExtRefM2Id = new Long(expiredAsset.getOwnerExternalRefUid());
			List ownersExpiredAssets = new ArrayList();
			if (expiredAssetsOwnerMap.containsKey(ownerExtRefM2Id))
            {
				ownersExpiredAssets = (List)expiredAssetsOwnerMap.get(ownerExtRefM2Id);
				ownersExpiredAssets.add(expiredAsset);
			}
		}
        
        // Keyed by account id; if two beans share an id, put keeps the later one.
        Map ownerAccountMap = new HashMap();
        for (int i = 0; i < ownerAccountInfoBeans.size(); i++)
        {
            OwnerAccountInfoBean ownerAccountInfoBean = (OwnerAccountInfoBean)ownerAccountInfoBeans.get(i);
            Long ownerAccountM2Id = new Long(ownerAccountInfoBean.getOwnerAccountM2Id());
            ownerAccountMap.put(ownerAccountM2Id, ownerAccountInfoBean);
        }
		
		// Keyed by owner id; as with accounts, a duplicate id keeps the later bean.
		Map ownerMap = new HashMap();
		for (int i = 0; i < ownerInfoBeans.size(); i++)
        {
			OwnerInfoBean ownerInfoBean = (OwnerInfoBean)ownerInfoBeans.get(i);
			Long ownerM2Id = new Long(ownerInfoBean.getOwnerM2Id());
			ownerMap.put(ownerM2Id, ownerInfoBean);
		}
		// A fresh list on each call, so running search again replaces earlier lines instead of
		// adding to them.
		reportLines = new ArrayList();
		for (int i = 0; i < expiredAssetHoldings.size(); i++)
        {			
			ExpiredAssetHolding expiredAssetHolding = (ExpiredAssetHolding)expiredAssetHoldings.get(i);			
            Long ownerExtRefM2Id = new Long(expiredAssetHolding.getOwnerExternalRefUid());
            // The holding's owner external reference is matched against owner ids, so holdings
            // whose owner was left out by the restrictions are dropped here.
            if (ownerMap.containsKey(ownerExtRefM2Id))
            {
                Long ownerId = new Long(expiredAssetHolding.getOwnerExternalRefUid());
                Long ownerAccountM2Id = new Long(expiredAssetHolding.getOwnerAccountUid());
                                                        
                OwnerInfoBean owner = (OwnerInfoBean)ownerMap.get(ownerId);
                // Yields null when the account was left out of the account query, for example by
                // the activation filter, and the check below then skips the holding.
                OwnerAccountInfoBean ownerAccount = (OwnerAccountInfoBean)ownerAccountMap.get(ownerAccountM2Id);

                if (owner != null && ownerAccount != null)
                {
                    ExpiredAssetHoldingLineBean line = new ExpiredAssetHoldingLineBean();
                    String exchange = "";
                    // An exchange uid of zero or less adds no suffix; short name ABC with exchange
                    // code XYZ gives the asset code "ABC : XYZ".
                    if ( expiredAssetHolding.getOwnedByExchangeUid() > 0 )
                    {
                        exchange = " : " + ExchangeImpl.getByUID(expiredAssetHolding.getOwnedByExchangeUid()+"").getCode();
                    }
                    // Only report on asset types as requested
                    if ( reportCriteria.getAssetTypeCode() == null || 
                         reportCriteria.getAssetTypeCode().equals(AssetTypeImpl.getByUID(expiredAssetHolding.getAssetInvestType()).getCode()))
                    {
                        // A null asset type code in the criteria accepts every type; otherwise the
                        // holding's asset type code must equal it.
                        line.setAssetCode(expiredAssetHolding.getAssetShortName()+exchange);
                        line.setAssetName(expiredAssetHolding.getAssetName());
                        line.setMaturityExpiryDate(expiredAssetHolding.getAssetMaturityOrExpiryDate());
                        // The same asset type lookup as the filter, but the name is shown rather
                        // than the code.
                        line.setAssetType(AssetTypeImpl.getByUID(expiredAssetHolding.getAssetInvestType()).getName());
                        

                        // Client fields come from the owner bean, while agent bank and account
                        // names come from the account bean.
                        line.setClientId(owner.getClientId());	
                        line.setClientSearchName(owner.getClientSearchName());	
                        line.setClientName(owner.getClientName());
                        line.setClientAgentBank(ownerAccount.getAgentBankShortName());
                        line.setClientAccount(ownerAccount.getControllerAccountShortName());

                        // The holding's quantity and net cost are wrapped as Double objects for
                        // the line bean.
                        line.setHoldingQuantity(new Double(expiredAssetHolding.getHoldingQuantity()));
                        // The currency uid is turned into a String for the lookup, as the exchange
                        // uid is.
                        line.setHoldingCurrency(CurrencyImpl.getByUID(expiredAssetHolding.getCurrencyUid()+"").getCode());
                        line.setHoldingCostAmount(new Double(expiredAssetHolding.getHoldingCostNet()));

                        this.reportLines.add(line);
                    } //end if
                }
            }
		}		
    }
    
    /**
     * Returns the field itself, so a caller that sorts or edits it changes the search's own result
     * list.
     */
    public List getReportLines()
    {
        return reportLines;
    }
    
    private static final Logger moLogger = Logger.getLogger(ExpiredAssetHoldingsSearch.class);	
}
