/*
 * Adds no behaviour of its own: it passes the report criteria to CashBalancesDataProvider and
 * inherits all of that provider's logic.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.m2crm.reports.cashBalances.ReportCriteriaBean;

public class CashBalancesAdhocDataProvider extends CashBalancesDataProvider
{
	public CashBalancesAdhocDataProvider(final ReportCriteriaBean reportCriteria)
	{
		super(reportCriteria);
	}
}
