/*
 * Runs an assets-under-management search through the web service client and keeps the results for
 * later reading. search() first fetches owner details filtered by the criteria; if none come back,
 * the results become null and no request is made. Otherwise it fills a request from the criteria
 * and converts owners into AssetOwner entries with a reporting currency. It can also limit
 * controller accounts to one agent bank, then passes the request and an owner-id index to the web
 * client. Callers must run search() before getAumResults().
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

public class AumSearch {

	private static final Logger logger = Logger.getLogger(AumSearch.class);

	private AumReportCriteria reportCriteria;
	/**
	 * Null until search() runs, and set back to null by a search that finds no owners.
	 */
	private AssetsUnderManagementSearchResults aumResults;



	public AumSearch(AumReportCriteria reportCriteria) {
		this.reportCriteria = reportCriteria;
	}



	public void search() {

		List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(
				reportCriteria.getRestrictByBranchOffice(),
				null,
				reportCriteria.getRestrictByExecutives(),
				reportCriteria.getRestrictByClientStatus(),
				reportCriteria.getCompanyId());


		// An empty owner list skips the web call and leaves aumResults null rather than an empty
		// result.
		if (ownerInfoBeans.size() > 0) {
			AssetsUnderManagementSearchRequest request = new AssetsUnderManagementSearchRequest();
			request.setSupportUser(CRMControl.getDataSource().isSupportUser());
			request.setAssetClass(reportCriteria.getAssetClass());
			request.setAsAtDate(reportCriteria.getAsAtDate());
			// new Long parses the currency UID, so a non-numeric UID throws NumberFormatException
			// here.
			request.setValuationCurrencyId(new Long(reportCriteria.getReportCurrency().getUID()));

			// getAssetOwners fills this map with owner id to bean, and it is handed to the web
			// client along with the request.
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
				// Scans every controller account and skips those with no agent bank. If none
				// match, an empty array is sent.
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

			// Empties the list returned by the data source once the owners are converted; the
			// beans stay reachable through ownerIndex.
			ownerInfoBeans.clear();

			aumResults = WebServiceClientFactory.getM2WebClient().getAssetsUnderManagement(request, ownerIndex);

		} else {
			aumResults = null;
		}
	}



    /**
     * Maps every owner to an AssetOwner that carries only its id, with no reporting currency, and
     * records each owner in ownerIndex.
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
     * Records every owner in ownerIndex before checking its currency, so owners later left out of
     * the array still stay in the index. A duplicate owner id replaces the earlier bean in the
     * index, but both owners appear in the array.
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
			// The owner's currency string is parsed outside the try block, so a non-numeric value
			// throws out of search(). A value of 0 or below falls back to the controller default
			// currency, so owner currency "0" with default UID "5" gives ccyId 5.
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

			// An owner whose currency id is still 0 after the fallback is left out of the request.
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
