/*
 * Fetches assets under management from the web client for the owners that match the report
 * criteria, and keeps the result for later reading. search() loads owner beans from the CRM data
 * source, filtered by branch office, executives and client status. It turns each bean into an
 * AssetOwner id and copies the criteria onto a single request. getAumResults() returns null until
 * search() or setAumResults() has stored a result.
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
import java.util.List;

import org.apache.log4j.Logger;

public class AumSearchByAsset {
  private static final Logger moLogger = Logger.getLogger(AumSearchByAsset.class);
  private AumReportCriteria reportCriteria;
  private AssetsUnderManagementSearchResults aumResults;

  /**
   * Only the reference is kept, so the criteria are read when search() runs, not when the object
   * is built.
   */
  public AumSearchByAsset(AumReportCriteria reportCriteria) {
    this.reportCriteria = reportCriteria;
  }

  public void search()
      throws Exception {
    List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(reportCriteria.getRestrictByBranchOffice(), null,
        reportCriteria.getRestrictByExecutives(), reportCriteria.getRestrictByClientStatus());
    AssetsUnderManagementSearchRequest request = new AssetsUnderManagementSearchRequest();
    request.setSupportUser(CRMControl.getDataSource().isSupportUser());
    request.setAssetClass(reportCriteria.getAssetClass());
    request.setAsAtDate(reportCriteria.getAsAtDate());
    request.setValuationCurrencyId(new Long(reportCriteria.getReportCurrency().getUID()));
    request.setOwners(getAssetOwners(ownerInfoBeans));
    request.setRecordLimit(reportCriteria.getRecordLimit());
    request.setShortPositions(reportCriteria.getShortPosition().getShortPosition());
    request.setGroupingId(reportCriteria.getGroupingId());
    // Add a list of controller account come from Agent Bank to AUM request
    if (reportCriteria.getRestrictByAgentBank() != null) {
      // Only controller accounts whose agent bank UID equals this one are kept, and accounts with
      // no agent bank are skipped. For example, with bank B selected and accounts on B, none and
      // C, one UID is sent. If none match, an empty array is set rather than none.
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

    // The request holds AssetOwner objects built from the beans, not the list itself, so emptying
    // the list here does not change what is sent.
    ownerInfoBeans.clear();
    // If this call throws, the exception leaves search() before the assignment, so any earlier
    // aumResults stays in place.
    aumResults = WebServiceClientFactory.getM2WebClient().getAssetsUnderManagement(request, null);
  }

  /**
   * Builds one AssetOwner per bean, in list order, with only the owner id set. Every element must
   * be an OwnerInfoBean or the cast fails, and an empty list gives a zero-length array.
   */
  public AssetOwner[] getAssetOwners(List ownerInfoBeans) {
    List<AssetOwner> results = new ArrayList<AssetOwner>();
    for (int i = 0; i < ownerInfoBeans.size(); i++) {
      OwnerInfoBean ownerInfoBean = (OwnerInfoBean)ownerInfoBeans.get(i);
      Long ownerExtRef = new Long(ownerInfoBean.getOwnerM2Id());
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

  public AssetsUnderManagementSearchResults getAumResults() {
    return aumResults;
  }

  public void setAumResults(AssetsUnderManagementSearchResults aumResults) {
    this.aumResults = aumResults;
  }

}
