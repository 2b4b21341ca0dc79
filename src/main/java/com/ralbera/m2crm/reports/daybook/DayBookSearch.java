/*
 * Builds a day book search request from the report criteria and runs it through the M2 web client,
 * keeping the results for the report. search must run before getDayBookResults, which returns null
 * until then.
 */
package com.ralbera.m2crm.reports.daybook;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.OwnerInfoBean;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2w.common.daybook.DayBookSearchRequest;
import com.ralbera.m2w.common.daybook.DayBookSearchResults;

import java.util.List;

/**
 * Use WS to invoke search query.
 */
public class DayBookSearch {

	private DayBookReportCriteria reportCriteria;
	private Client moClient;
	private DayBookSearchResults dayBookSearchResults;	

	DayBookSearch(DayBookReportCriteria reportCriteria, Client oClient) {
		this.reportCriteria = reportCriteria;
		this.moClient = oClient;		
	}

	DayBookSearchResults getDayBookResults() {
		return dayBookSearchResults;
	}

	/**
	 * Copies each owner's M2 id into an array in list order, e.g. owners with ids 5 and 9 give [5,
	 * 9]; a null list gives null and an empty list an empty array.
	 */
	private Long[] getExtRefOwnerIds(List ownerInfoBeans)	{		
		if (ownerInfoBeans != null){
			Long[] extRefOwnerIds = new Long[ownerInfoBeans.size()];
			
			for (int i=0;i<ownerInfoBeans.size();i++){
				OwnerInfoBean ownerInfoBean = (OwnerInfoBean)ownerInfoBeans.get(i);
				extRefOwnerIds[i] = ownerInfoBean.getOwnerM2Id();
			}
			
			return extRefOwnerIds;	    		
		}
		return null;	    	
	}

	void search() {
		DayBookSearchRequest request = new DayBookSearchRequest();
		
		request.setSupportUser(CRMControl.getDataSource().isSupportUser());
		
		// Resolves the owners matching the branch, agent bank and executive restrictions; their M2
		// ids go into the request as owner references.
		List ownerInfoBeans = CRMControl.getDataSource().getOwnerInfo(reportCriteria.getRestrictByBranchOffice(), 
				reportCriteria.getRestrictByAgentBank(),
				reportCriteria.getRestrictByExecutives(), null);
		
		request.setAsAtDate(reportCriteria.getAsAtDate());
		request.setValuationCurrencyId(new Long(reportCriteria.getReportCurrency().getUID()));
		request.setOwnerExtRefIds(getExtRefOwnerIds(ownerInfoBeans));
			
		dayBookSearchResults = WebServiceClientFactory.getM2WebClient().getTradesDayBook(request);    	
	}

}
