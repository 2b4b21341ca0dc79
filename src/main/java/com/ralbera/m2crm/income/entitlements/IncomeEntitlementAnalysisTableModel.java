/*
 * Table model for the entitlement analysis table that turns each IncomeEntitlementRowBean into
 * display values for columns 0 to 12. getValueAt fetches the row bean by index and picks the value
 * by column number, blanking symbol, holding and franking for consolidation rows and blanking zero
 * holdings, franking and imputation credits, while addColumnNames supplies the captions.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.data.IncomeLine;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

class IncomeEntitlementAnalysisTableModel extends IncomeEntitlementsTableModel
{
	public IncomeEntitlementAnalysisTableModel()
	{
	}

	/**
	 * The twelve names line up with columns 1 to 12 of getValueAt; the two empty names belong to
	 * the income subtype column and the info-note column.
	 */
	protected void addColumnNames(List oColumnNames) {

	    oColumnNames.add("Date Entitled");
	    oColumnNames.add("Date Paid");
		oColumnNames.add("Income Type");
		oColumnNames.add("");
		oColumnNames.add("Symbol Code");
	    oColumnNames.add("Asset");
		oColumnNames.add("");
		oColumnNames.add("Holding at Entitlement");
		oColumnNames.add("Income Rate");
		oColumnNames.add("Income");
	    oColumnNames.add("Franked %");
		oColumnNames.add("Imputation Credits");

	}

	/**
	 * Gives the item's month only for top-level lines; a line with a parent gets an empty string.
	 */
	private String getMonth(IncomeLine oItem) {
		
		String sResult = oItem.getMonth();
		IncomeLine oParent = (IncomeLine) oItem.getParent();
		
		if (oParent != null) {
			sResult = "";
		}
		
		return sResult;
	}
		
	public Object getValueAt(int iRow, int iCol)
	{
		// A new formatter per call renders the two date columns as day/month/four-digit year, and
		// a null date shows as an empty cell.
		SimpleDateFormat dateDormatter = new SimpleDateFormat("dd/MM/yyyy");

		IncomeEntitlementRowBean       oItem                  = (IncomeEntitlementRowBean)getRowBean(iRow); 
				
		// A row index with no bean gives an empty cell in every column.
		if (oItem == null) { return ""; }
		
		Date                    dateEntitled         = oItem.getDateEntitled();            
		Date                    datePaid             = oItem.getDatePaid();                

		if (iCol == 0) { return ""; }
		
		if (iCol == 1) {

			if (dateEntitled!=null) { return dateDormatter.format(dateEntitled); } else { return ""; }
			
		}
		
		if (iCol == 2) {

			if (datePaid!=null) { return dateDormatter.format(datePaid); } else { return ""; }
			
		}
		
		if (iCol == 3) {
			return oItem.getIncomeType();
		}

		if (iCol == 4) {
			return  oItem.getIncomeSubType();
		}

		if (iCol == 5) {
		 
			// Consolidation rows leave the symbol blank.
			if (oItem instanceof ConsolidationRowBean) {
				return "";
			} else {
				return oItem.getSymbolCode();
			}
		}

		if (iCol == 6) {
		   return  oItem.getAssetName(); 
		}

		if (iCol == 7) {
		   return "";
		}

		if (iCol == 8) {

			// Holding shows only for ordinary rows with a non-zero quantity; consolidation rows
			// and zero holdings both get an empty string.
			if (!(oItem instanceof ConsolidationRowBean) && oItem.getQuantityEntitled() != 0) {
				return oItem.getQuantityEntitled(); 
			} 
			else {
				return "";
			}

		}
		if (iCol == 9) {
			return oItem.getIncomeRateFormatted();
		}				   

		if (iCol == 10) {
			return oItem.getIncomeAmountValCcy();
		}				   
		if (iCol == 11) {

			if (!(oItem instanceof ConsolidationRowBean) && oItem.getAuFrankedPercent() != 0) {
				return oItem.getAuFrankedPercent(); 
			} else {
				return "";
			}

		}				   

		// Any column past 12 also reaches the else branch and shows empty, as does a zero
		// imputation credit in column 12.
		if (iCol == 12 && oItem.getAuImputationCreditValCcy() != 0) {
		    return oItem.getAuImputationCreditValCcy(); 
		} else {
			return "";
		}
		
    }

	  public void setColspanColumnValues(ColspanValues oColspanValues)
	  {	    
   	    int iRow = oColspanValues.getRow();
        int iCol = oColspanValues.getColumn();
        
        IncomeEntitlementRowBean oItem = (IncomeEntitlementRowBean)getRowBean(iRow);
        
        
	  }
}
