/*
 * Income table that records only its report type. It returns a new empty search-result list each
 * time, and expandAll and collapseAll do nothing.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.income.received.IncomeTable;

import java.util.ArrayList;
import java.util.List;

public class IncomeReportTable implements IncomeTable
{
   private final String reportType;
    
   public IncomeReportTable(String reportType)
   {
      this.reportType = reportType;
   }
   public String getIncomeReportType() {
      return reportType;
   }

   public List getIncomeSearchResult() {
      return new ArrayList();
   }

   public void expandAll() {
   }

   public void collapseAll() {
   }
}
