package com.ralbera.m2crm.reports.expiredAssetHoldings;

import com.ralbera.m2crm.CRMControl;

import java.util.Date;
import java.util.List;

/**
 * Search for asset holdings that mature or expire between the criteria's from and to dates.
 * 
 */
public class FutureExpiredAssetHoldingsSearch extends ExpiredAssetHoldingsSearch
{
	private Date fromDate;
    private Date toDate;
				
	public FutureExpiredAssetHoldingsSearch(FutureExpiredAssetHoldingsReportCriteria reportCriteria)
	{
		// Always passes true for filterOutNonActivatedAccounts, so accounts are filtered on
		// activation for this search.
		super(reportCriteria, true);
		this.fromDate = reportCriteria.getFromDate();
		this.toDate = reportCriteria.getToDate();
	}
	
	/**
	 * Narrows the base search to holdings maturing or expiring between fromDate and toDate.
	 */
	protected List getExpiredHoldings()
	{
		return CRMControl.getDataSource().getFutureExpiredAssetHoldings(fromDate, toDate);
	}
}
