package com.ralbera.reports.m2crm.income;

import com.ralbera.reports.ReportBuilder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Common part of the income reports: the grouping chosen for the report (1 by month, 2 by asset,
 * 3 by account, anything else none) and the heading a row's month, asset or account gives.
 */
abstract class IncomeGroupedReport extends ReportBuilder {

	/**
	 * Grouping ids as passed to the constructor; any other value leaves the report ungrouped.
	 */
	static final int GROUP_BY_MONTH = 1;
	static final int GROUP_BY_ASSET = 2;
	static final int GROUP_BY_ACCOUNT = 3;

	private final int miGroupingId;

	IncomeGroupedReport(int groupingId) {
		this.miGroupingId = groupingId;
	}

	/**
	 * The group heading of a row from its date, asset name and account, for the report's
	 * grouping; null when the report is not grouped.
	 */
	String getGroupKey(Date date, String sAssetName, String sAccount) {
		// Only the ungrouped case gives null. A missing date, asset or account gives an empty
		// heading instead, so that row is not taken as ungrouped.
		switch (miGroupingId) {
		case GROUP_BY_MONTH:
			// A new format on each call, because SimpleDateFormat is not thread-safe. The heading
			// is the full month name and the four-digit year in the default locale.
			return date == null ? "" : new SimpleDateFormat("MMMM yyyy").format(date);
		case GROUP_BY_ASSET:
			return sAssetName == null ? "" : sAssetName;
		case GROUP_BY_ACCOUNT:
			return sAccount == null ? "" : sAccount;
		default:
			return null;
		}
	}
}
