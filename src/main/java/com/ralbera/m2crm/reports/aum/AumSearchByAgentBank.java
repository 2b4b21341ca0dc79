/*
 * Runs the same assets-under-management search as AumSearch, with two differences. The owner
 * lookup is called without a company id, and there is no empty-list check. The request is
 * therefore always sent, even with no owners, and aumResults always holds whatever the web client
 * returns. Criteria values feed the request, and owners become AssetOwner entries with a reporting
 * currency. Controller accounts may be limited to one agent bank, and an owner-id index goes to
 * the web client with the request. Callers must run search() before getAumResults().
 */
package com.ralbera.m2crm.reports.aum;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.CurrencyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.regional.asset.AssetOwner;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchRequest;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AumSearchByAgentBank {

	private static final Logger logger = Logger.getLogger(AumSearchByAgentBank.class);

	private AumReportCriteria reportCriteria;
	/**
	 * Null until search() runs; after that it holds the web client's return value.
	 */
	private AssetsUnderManagementSearchResults aumResults;



	public AumSearchByAgentBank(AumReportCriteria reportCriteria) {
		this.reportCriteria = reportCriteria;
	}



	public void search() {

		// This four-argument lookup has no company id, so owners are filtered only by branch
		// office, executives and client status.
		List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(
				reportCriteria.getRestrictByBranchOffice(),
				null,
				reportCriteria.getRestrictByExecutives(),
				reportCriteria.getRestrictByClientStatus());


		// The request is built even when the owner lookup returns an empty list, in which case it
		// carries an empty owner array.
		AssetsUnderManagementSearchRequest request = new AssetsUnderManagementSearchRequest();
		request.setSupportUser(CRMControl.getDataSource().isSupportUser());
		request.setAssetClass(reportCriteria.getAssetClass());
		request.setAsAtDate(reportCriteria.getAsAtDate());
		// new Long parses the currency UID, so a non-numeric UID throws NumberFormatException.
		request.setValuationCurrencyId(new Long(reportCriteria.getReportCurrency().getUID()));

		// getAssetOwners fills this map with owner id to bean, and the web client receives it with
		// the request.
		Map<Long,OwnerInfoBean> ownerIndex = new HashMap<Long,OwnerInfoBean>();
		request.setOwners(getAssetOwners(ownerInfoBeans, ownerIndex));
		request.setRecordLimit(reportCriteria.getRecordLimit());
		request.setShortPositions(reportCriteria.getShortPosition().getShortPosition());
		request.setGroupingId(reportCriteria.getGroupingId());
		request.setAssetClassificationId(reportCriteria.getAssetClassificationId());
		request.setExcludeCash(reportCriteria.isCashExcluded());

		logger.info("ANTS:CLASS:" + reportCriteria.getAssetClassificationId());

		request.setAssetClassificationSchemeId(reportCriteria.getAssetClassificationSchemeId());

		// if agent bank is supplied then the ctrl accounts uids need to be extracted
		// and passed in, otherwise all ctrl accts for all agent banks are considered!
		if (reportCriteria.getRestrictByAgentBank() != null) {
			String bankID = reportCriteria.getRestrictByAgentBank().getUID();
			List ctrlAccts = ControllerAccountImpl.getInstances();
			List<String> ctrlAcctUIDs = new ArrayList<String>();
			// Controller accounts with no agent bank are skipped. If none match the bank UID, an
			// empty array is sent.
			for (int i=0; i<ctrlAccts.size(); i++) {
				ControllerAccount ctrlAcct = (ControllerAccount)ctrlAccts.get(i);
				if (ctrlAcct.getAgentBank() != null) {
					AgentBank agentBank = ctrlAcct.getAgentBank();
					if (agentBank.getUID().equals(bankID))
						ctrlAcctUIDs.add(ctrlAcct.getUID());
				}
			}
			request.setControllerAccountUIDs(ctrlAcctUIDs.toArray(new String[0]));
		}

		// Clears the data source's list after conversion; ownerIndex still holds the beans.
		ownerInfoBeans.clear();

		aumResults = WebServiceClientFactory.getM2WebClient().getAssetsUnderManagement(request, ownerIndex);
	}



    /**
     * Builds AssetOwner entries that carry only owner ids, with no reporting currency, for every
     * owner, and indexes each owner.
     */
    private AssetOwner[] getAssetOwners2(List ownerInfoBeans, Map<Long,OwnerInfoBean> ownerIndex) {
    	List<AssetOwner> results = new ArrayList<AssetOwner>();

        for (int i = 0; i < ownerInfoBeans.size(); i++) {
            OwnerInfoBean ownerInfoBean = (OwnerInfoBean) ownerInfoBeans.get(i);
            Long ownerExtRef = ownerInfoBean.getOwnerM2Id();
            ownerIndex.put(ownerExtRef, ownerInfoBean);
    		AssetOwner assetOwner = new AssetOwner();
    		assetOwner.setOwnerID(ownerExtRef);
    		results.add(assetOwner);
        }

    	AssetOwner[] assetOwners = new AssetOwner[results.size()];
    	for (int i=0;i<results.size();i++){
    		assetOwners[i] = results.get(i);
    	}
    	return assetOwners;
    }



    /**
     * Indexes every owner first, so owners dropped for lacking a currency remain in ownerIndex. A
     * repeated owner id overwrites the earlier bean in the map, but both owners are added to the
     * array.
     */
    private AssetOwner[] getAssetOwners(List ownerInfoBeans, Map<Long,OwnerInfoBean> ownerIndex) {
    	List<AssetOwner> results = new ArrayList<AssetOwner>();

		for (int i = 0; i < ownerInfoBeans.size(); i++) {
			OwnerInfoBean ownerInfoBean = (OwnerInfoBean) ownerInfoBeans.get(i);
			Long ownerExtRef = ownerInfoBean.getOwnerM2Id();
			ownerIndex.put(ownerExtRef, ownerInfoBean);

			AssetOwner assetOwner = new AssetOwner();
			assetOwner.setOwnerID(ownerExtRef);

			// pick the reporting currency
			// check owner's reporting ccy id, if fails use default ccy id
			long ccyId = 0;
			// The owner's currency is parsed outside the try block, so a non-numeric value throws
			// out of search(). A value below 1 falls back to the controller default currency:
			// owner currency "0" with default UID "5" gives ccyId 5.
			if (ownerInfoBean.getReportingCurrency() != null)
				ccyId = Long.parseLong(ownerInfoBean.getReportingCurrency());
			if (ccyId < 1) {
				try {
					Currency ccy = CurrencyImpl.getControllerDefaultCurrency();
					if(ccy != null)
						ccyId = Long.parseLong(ccy.getUID());
				} catch(Exception e) {
					logger.info("Faled to get controller default currency", e);
				}
			}

			// An owner left with currency id 0 is not added to the request.
			if (ccyId > 0) {
				// add owner
				Currency ccy = CurrencyImpl.getByUID(""+ccyId);
				assetOwner.setReportingCurrencyIsoCode(ccy.getCode());
				results.add(assetOwner);
			}
		}

    	AssetOwner[] assetOwners = new AssetOwner[results.size()];
    	for (int i=0; i<results.size(); i++){
    		assetOwners[i] = results.get(i);
    	}
    	return assetOwners;
    }



	public AssetsUnderManagementSearchResults getAumResults() {
		return aumResults;
	}

	public void setAumResults(AssetsUnderManagementSearchResults aumResults) {
		this.aumResults = aumResults;
	}

}
