/*
 * Expenses report provider that passes its parameters and report type straight to the
 * ExpensesReportDataProvider constructor and adds nothing.
 */
package com.ralbera.m2crm.reports.newgen;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;

/**
 * Adhoc variant of the expenses report.
 */
public class ExpensesAdhocDataProvider extends ExpensesReportDataProvider {

  public ExpensesAdhocDataProvider(ReportsBaseParameters parms, ReportTypeBean reportTypeBean) {
    super(parms, reportTypeBean);
  }
}
