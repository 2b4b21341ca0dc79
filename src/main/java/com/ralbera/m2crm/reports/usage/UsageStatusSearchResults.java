package com.ralbera.m2crm.reports.usage;

import com.ralbera.reports.usage.UsageStatisticBean;
import com.ralbera.reports.usage.UsageStatisticsSummaryBean;

/**
 * Result of a usage status search: the usage statistic rows in report order, the summary of
 * activated users per executive and the summary total over all executives.
 */
public class UsageStatusSearchResults {

	/**
	 * The arrays are stored and returned as given, so callers share them. The rows are in report
	 * order, and the total row is not among the summaries.
	 */
	private final UsageStatisticBean[] results;
	private final UsageStatisticsSummaryBean[] summarys;
	private final UsageStatisticsSummaryBean totalRow;

	public UsageStatusSearchResults(UsageStatisticBean[] results, UsageStatisticsSummaryBean[] summarys,
			UsageStatisticsSummaryBean totalRow) {
		this.results = results;
		this.summarys = summarys;
		this.totalRow = totalRow;
	}

	public UsageStatisticBean[] getResults() {
		return results;
	}

	public UsageStatisticsSummaryBean[] getSummarys() {
		return summarys;
	}

	public UsageStatisticsSummaryBean getTotalRow() {
		return totalRow;
	}
}
