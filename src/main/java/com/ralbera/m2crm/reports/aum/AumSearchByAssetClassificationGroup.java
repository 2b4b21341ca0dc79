/*
 * Runs an assets-under-management search narrowed to one asset classification and scheme, with an
 * option to exclude cash. Owner beans are loaded from the CRM data source using the report's
 * branch, executive and client-status filters. They are turned into AssetOwner ids and also
 * indexed by owner id. The request and that index both go to the web client, which fills
 * aumResults. An agent bank selection adds the UIDs of the controller accounts tied to that bank.
 * Read results only after search() has returned.
 */
package com.ralbera.m2crm.reports.aum;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ControllerAccount;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.regional.asset.AssetOwner;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchRequest;
import com.ralbera.regional.holdings.assetsundermanagement.AssetsUnderManagementSearchResults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AumSearchByAssetClassificationGroup {
  private AumReportCriteria reportCriteria;
  private AssetsUnderManagementSearchResults aumResults;

  private static final Logger moLogger = Logger.getLogger(AumSearchByAssetClassificationGroup.class);

  /**
   * Constructs a AumSearchByAssetClassificationGroup instance with the supplied report criteria
   *
   * @param reportCriteria - report criteria
   */
  public AumSearchByAssetClassificationGroup(AumReportCriteria reportCriteria) {
    this.reportCriteria = reportCriteria;
  }

  /**
   * Invoke M2W to search for aum according to the supplied report criteria
   *
   */
  public void search()
      throws Exception {
    List ownerInfoBeans = null;
    ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(reportCriteria.getRestrictByBranchOffice(), null,
        reportCriteria.getRestrictByExecutives(), reportCriteria.getRestrictByClientStatus());
    // Construct a new AssetsUnderManagementSearchRequest
    AssetsUnderManagementSearchRequest request = new AssetsUnderManagementSearchRequest();
    request.setSupportUser(CRMControl.getDataSource().isSupportUser());
    request.setAssetClass(reportCriteria.getAssetClass());
    request.setAsAtDate(reportCriteria.getAsAtDate());
    request.setValuationCurrencyId(new Long(reportCriteria.getReportCurrency().getUID()));
    // Filled by getAssetOwners as a side effect and later handed to the web client together with
    // the request. It must therefore be built before the request is sent.
    Map<Long, OwnerInfoBean> ownerIndex = new HashMap<Long, OwnerInfoBean>();
    request.setOwners(getAssetOwners(ownerInfoBeans, ownerIndex));
    request.setShortPositions(reportCriteria.getShortPosition().getShortPosition());
    request.setGroupingId(reportCriteria.getGroupingId());
    // Unlike AumSearchByAsset, no record limit is set on this request; classification, scheme and
    // cash exclusion are set instead.
    request.setAssetClassificationId(reportCriteria.getAssetClassificationId());

    request.setExcludeCash(reportCriteria.isCashExcluded());

    System.out.println("ANTS:CLASS:" +reportCriteria.getAssetClassificationId() );

    request.setAssetClassificationSchemeId(reportCriteria.getAssetClassificationSchemeId());


    // Add a list of controller account come from Agent Bank to AUM request
    if (reportCriteria.getRestrictByAgentBank() != null) {
      // Only accounts whose agent bank UID matches are kept, and accounts with no agent bank are
      // skipped. If none match, an empty array is still set, so the restriction is sent with no
      // UIDs.
      String bankID = reportCriteria.getRestrictByAgentBank().getUID();
      List ctrlAccts = ControllerAccountImpl.getInstances();
      List<String> ctrlAcctUIDs = new ArrayList<String>();
      for (int i = 0; i < ctrlAccts.size(); i++) {
        ControllerAccount ctrlAcct = (ControllerAccount)ctrlAccts.get(i);
        if (ctrlAcct.getAgentBank() != null) {
          AgentBank agentBank = ctrlAcct.getAgentBank();
          // If Agent Bank of controller account is same with selected value
          if (agentBank.getUID().equals(bankID)) {
            ctrlAcctUIDs.add(ctrlAcct.getUID());
          }
        }
      }
      // add ctrlAcctUIDs to request
      request.setControllerAccountUIDs(ctrlAcctUIDs.toArray(new String[0]));
    }

    // The beans stay reachable through ownerIndex, which is passed to the client below, so
    // clearing the list removes only this one reference to them.
    ownerInfoBeans.clear();
    // Invoke asset under management
    aumResults = WebServiceClientFactory.getM2WebClient().getAssetsUnderManagement(request, ownerIndex);
  }

  /**
   * getAssetOwners
   *
   * @param ownerInfoBeans List
   * @param ownerIndex map filled with each owner's bean keyed by owner id
   * @return AssetOwner[]
   */
  private AssetOwner[] getAssetOwners(List ownerInfoBeans, Map<Long, OwnerInfoBean> ownerIndex) {
    List<AssetOwner> results = new ArrayList<AssetOwner>();
    for (int i = 0; i < ownerInfoBeans.size(); i++) {
      OwnerInfoBean ownerInfoBean = (OwnerInfoBean)ownerInfoBeans.get(i);
      Long ownerExtRef = new Long(ownerInfoBean.getOwnerM2Id());
      // If two beans share an owner id, the later one replaces the earlier in the map, but both
      // still get their own AssetOwner in the array. For example, ids 7, 7, 9 give three owners
      // and two map entries.
      ownerIndex.put(ownerExtRef, ownerInfoBean);
      AssetOwner assetOwner = new AssetOwner();
      assetOwner.setOwnerID(ownerExtRef);
      results.add(assetOwner);

    }
    AssetOwner[] assetOwners = new AssetOwner[results.size()];
    for (int i = 0; i < results.size(); i++) {
      assetOwners[i] = results.get(i);
    }
    return assetOwners;
  }

  /**
   * Returns the results of the AUM search
   *
   * @return AssetsUnderManagementSearchResults
   */
  public AssetsUnderManagementSearchResults getAumResults() {
    // Returns null before the first successful search() unless setAumResults() was called.
    return aumResults;
  }

  public void setAumResults(AssetsUnderManagementSearchResults aumResults) {
    this.aumResults = aumResults;
  }
}
