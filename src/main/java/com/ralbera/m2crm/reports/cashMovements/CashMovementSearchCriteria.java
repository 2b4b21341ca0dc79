/*
 * Derives the query parameters for cash movements from a CashMovementReportCriteria. The date
 * range, valuation currency and company are copied across, and the report's movement options
 * become a list of movement type codes in restrictMvmtTypes. CashMovementsSearch builds one of
 * these per search and passes it to the data source.
 */
package com.ralbera.m2crm.reports.cashMovements;

import com.ralbera.m2crm.data.Currency;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CashMovementSearchCriteria {
	
   private Date toDate;
   private Date fromDate;
   private List restrictMvmtTypes;
   private Currency valutationCurrency;
   private Long companyId;


   public CashMovementSearchCriteria(CashMovementReportCriteria reportCriteria) {
      this.toDate = reportCriteria.getToDate();
      this.fromDate = reportCriteria.getFromDate();
      this.valutationCurrency = reportCriteria.getReportCurrency();
      // Codes are added in a fixed order. With both include flags false and excludeCashTransfer
      // false, the list is ["MGMT_FEE", "BUY", "SELL"]. With both include flags true and
      // excludeCashTransfer false, it stays empty.
      restrictMvmtTypes = new ArrayList();
      if ( !reportCriteria.isIncludeBankAndManagerFeeMvmts() ) {
         restrictMvmtTypes.add("MGMT_FEE");    
      }

      if (reportCriteria.isExcludeCashTransferMvmts()) {
    	  restrictMvmtTypes.add("CASHTF");    
      }


      if ( !reportCriteria.isIncludePurchasesAndSalesMvmts() ) {
         restrictMvmtTypes.add("BUY");
         restrictMvmtTypes.add("SELL");
      }
      
      // companyId remains null when the report criteria carry none.
      if(reportCriteria.getCompanyId() != null){
			this.companyId = reportCriteria.getCompanyId();
		}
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
   public List getRestrictMvmtTypes() {
      return restrictMvmtTypes;
   }
   public void setRestrictMvmtTypes(List restrictMvmtTypes) {
      this.restrictMvmtTypes = restrictMvmtTypes;
   }
   public Currency getValutationCurrency() {
      return valutationCurrency;
   }
   public void setValutationCurrency(Currency valutationCurrency) {
      this.valutationCurrency = valutationCurrency;
   }
   
   public Long getCompanyId() {
		return companyId;
	}
   
   public void setCompanyId(Long companyId) {
		this.companyId = companyId;
	}
}
