package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.reports.ReBalanceReport;
import com.ralbera.m2crm.reports.ReBalanceReportData;

/**
 * Utility class for generating Reports 
 */
public class ReBalanceReportMgr
{
  /**
   * Synchronized and static, so only one report is generated at a time across the application.
   */
  public static synchronized boolean generate(
      ReBalanceReportData oReBalanceReportData,
      ReBalanceTable oReBalanceTable) throws Exception 
  {
    ReBalanceReport oMReport = new ReBalanceReport(oReBalanceReportData, oReBalanceTable);
    
    // In the case that we are generating this report and there is no data.
    if (oMReport.hasData() == false)
      return false;
    
    oMReport.createReport();
    
    return true;
  }
}
