package com.ralbera.m2crm.reports.expiredAssetHoldings;

import java.util.Date;

/**
 * Filter and sort choices for the report of holdings that mature or expire in a coming period:
 * the expired holdings criteria plus the from and to dates of that period.
 */
public class FutureExpiredAssetHoldingsReportCriteria extends ExpiredAssetHoldingsReportCriteria {

	/**
	 * Start and end of the coming period; nothing here rejects null or checks that from precedes
	 * to.
	 */
	private Date fromDate;
	private Date toDate;

	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
}
