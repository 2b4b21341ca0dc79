/*
 * Income table for received-income reports that holds only its report type string.
 * getIncomeSearchResult hands back a new empty list on every call.
 */
package com.ralbera.m2crm.reports.income;

import com.ralbera.m2crm.data.LineItem;
import com.ralbera.m2crm.income.received.IncomeTable;
import com.ralbera.m2crm.reports.IExpandingTable;

import java.util.ArrayList;
import java.util.List;

public class IncomeReceivedReportTable implements IncomeTable, IExpandingTable
{
   private final String reportType;
    
   public IncomeReceivedReportTable(String reportType)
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
       throw new UnsupportedOperationException("Not supported yet.");
   }

   public void collapseAll() {
       throw new UnsupportedOperationException("Not supported yet.");
   }

   
   /**
    * An item counts as expanded exactly when it has at least one sub-item. A null item throws
    * NullPointerException.
    */
   public boolean isExpanded(LineItem oLineItem)
   {
      if (oLineItem.getSubItemCount() > 0)
      {
         return true;
      }
      return false;
   }
   
}
