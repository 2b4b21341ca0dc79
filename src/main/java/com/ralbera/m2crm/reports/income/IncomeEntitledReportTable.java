package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.reports.IRowBeanExpandingTable;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.RowBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Report table of the income entitlement reports built outside the income screen (individual
 * and package reports). It names the report type and tells the report which consolidated rows to
 * print with their entitlements: all of them unless collapseAll was called. It holds no search
 * result of its own.
 */
public class IncomeEntitledReportTable implements IncomeTable, IRowBeanExpandingTable
{
   private final String reportType;
   /**
    * Starts expanded, so every consolidated row prints its entitlements until collapseAll is
    * called.
    */
   private boolean mbExpanded = true;

   public IncomeEntitledReportTable(String reportType)
   {
      this.reportType = reportType;
   }

   public String getIncomeReportType() {
      return reportType;
   }

   public List getIncomeSearchResult() {
      // A fresh empty list on every call; anything added to it is not kept.
      return new ArrayList();
   }

   public void expandAll() {
      mbExpanded = true;
   }

   public void collapseAll() {
      mbExpanded = false;
   }

   /**
    * A consolidated row is printed with its entitlements while the table is expanded; other rows
    * have nothing to expand.
    */
   public boolean isExpanded(RowBean row)
   {
      // instanceof is false for null, so a null row is never expanded.
      return mbExpanded && row instanceof ConsolidationRowBean;
   }
}
