/*
 * Holds the options chosen for a cash movement report. CashMovementSearchCriteria turns the dates,
 * currency, company and three movement flags into query parameters. CashMovementsSearch passes the
 * executive list and company to the owner lookups. CashMovementsReportType1 formats the dates,
 * currency code and flags as template parameters. The setters only store values, so any field left
 * unset stays null or false.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.RefItem;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CashMovementReportCriteria {
	
   /**
    * Both dates are copied into the search criteria and are also formatted with
    * M2Formatter.formatDate for the report parameters.
    */
   private Date toDate;
   private Date fromDate;
   /**
    * This becomes valutationCurrency in the search criteria, and its code becomes the
    * valuationCurrency parameter, so the report needs it to be non-null.
    */
   private Currency reportCurrency;
   private boolean suppressClientNames;
   private Comparator sortBy;
   /**
    * When this flag is false, the search criteria add "MGMT_FEE" to their movement type list; the
    * flag is also passed to the template.
    */
   private boolean includeBankAndManagerFeeMvmts;   
   private boolean includePurchasesAndSalesMvmts;
   /**
    * Unlike the two include flags, this one adds "CASHTF" to the movement type list when it is
    * true.
    */
   private boolean excludeCashTransferMvmts;
   /**
    * Passed unchanged as the executive filter to both the owner lookup and the owner account
    * lookup.
    */
   private List restrictByExecutives;
   private AgentBank restrictByAgentBank;   
   private RefItem restrictByBranchOffice;
   /**
    * This flag and advisorReport are only forwarded to the template, as showExecFilter and
    * advisorReport.
    */
   private boolean showExecutiveFilter;
   private boolean advisorReport;
   /**
    * Passed to both lookups and copied into the search criteria; a null value stays null there.
    */
   private Long companyId;

    public AgentBank getRestrictByAgentBank() {
      return restrictByAgentBank;
   }

   public void setRestrictByAgentBank(AgentBank restrictByAgentBank) {
      this.restrictByAgentBank = restrictByAgentBank;
   }

   public boolean isExcludeCashTransferMvmts() {
      return excludeCashTransferMvmts;
   }

   public void setExcludeCashTransferMvmts(boolean excludeCashTransferMvmts) {
      this.excludeCashTransferMvmts = excludeCashTransferMvmts;
   }

   public RefItem getRestrictByBranchOffice() {
      return restrictByBranchOffice;
   }

   public void setRestrictByBranchOffice(RefItem restrictByBranchOffice) {
      this.restrictByBranchOffice = restrictByBranchOffice;
   }

   public Date getToDate() {
      return toDate;
   }

   public void setToDate(Date toDate) {
      this.toDate = toDate;
   }

   public Date getFromDate() {
      return fromDate;
   }

   public void setFromDate(Date fromDate) {
      this.fromDate = fromDate;
   }

   public Currency getReportCurrency() {
      return reportCurrency;
   }

   public void setReportCurrency(Currency reportCurrency) {
      this.reportCurrency = reportCurrency;
   }

   public boolean isSuppressClientNames() {
      return suppressClientNames;
   }

   public void setSuppressClientNames(boolean suppressClientNames) {
      this.suppressClientNames = suppressClientNames;
   }

   public Comparator getSortBy() {
      return sortBy;
   }

   public void setSortBy(Comparator sortBy) {
      this.sortBy = sortBy;
   }

   public boolean isIncludeBankAndManagerFeeMvmts() {
      return includeBankAndManagerFeeMvmts;
   }

   public void setIncludeBankAndManagerFeeMvmts(boolean includeBankAndManagerFeeMvmts) {
      this.includeBankAndManagerFeeMvmts = includeBankAndManagerFeeMvmts;
   }

   public boolean isIncludePurchasesAndSalesMvmts() {
      return includePurchasesAndSalesMvmts;
   }

   public void setIncludePurchasesAndSalesMvmts(boolean includePurchasesAndSalesMvmts) {
      this.includePurchasesAndSalesMvmts = includePurchasesAndSalesMvmts;
   }

   public List getRestrictByExecutives() {
      return restrictByExecutives;
   }

   public void setRestrictByExecutives(List executives) {
      this.restrictByExecutives = executives;
   }

   public boolean isShowExecutiveFilter() {
      return showExecutiveFilter;
   }

   public void setShowExecutiveFilter(boolean showExecutiveFilter) {
      this.showExecutiveFilter = showExecutiveFilter;
   }

   public boolean isAdvisorReport() {
      return advisorReport;
   }

   public void setAdvisorReport(boolean advisorReport) {
      this.advisorReport = advisorReport;
   }

	public Long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
}
