package com.ralbera.m2crm.income.entitlements;

import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2web.client.ConsolidationRowBean;
import com.ralbera.m2web.client.income.IncomeEntitlementRowBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Table model for the monthly entitlement analysis. Column 0 is blank and columns 1 to 12 map to
 * the names added in addColumnNames, in that order.
 */
class IncomeEntitlementAnalysisByMonthTableModel extends IncomeEntitlementsTableModel {

    public IncomeEntitlementAnalysisByMonthTableModel() {
        super();
    }

    /**
     * Loads the column names (headers) into the passed in list
     */
    @Override
    protected void addColumnNames(List oColumnNames) {
        // The model's own column 0 comes from the superclass. These names fill columns 1 to 12,
        // including blank titles for the sub-type and info-note columns.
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
     * Gets the appropriate value from the object and returns it
     */
    @Override
    public Object getValueAt(int iRow, int iCol) {
        // New formatters are created on every call because SimpleDateFormat is not thread-safe.
        SimpleDateFormat ddMMFormatter = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat mmmFormatter = new SimpleDateFormat("MMM-yyyy");
		IncomeEntitlementRowBean oItem = (IncomeEntitlementRowBean) getRowBean(iRow);

		if (oItem == null)
			return "";

		Date dateEntitled = oItem.getDateEntitled();
		Date datePaid = oItem.getDatePaid();
			
		if (iCol == 0)
            return "";
        // Date Entitled
        else if (iCol == 1) {
			if (dateEntitled != null) {
                // Consolidation rows stand for a whole month, so they show the month and year
                // only, for example "Mar-2020", while detail rows show "15/03/2020".
                if (oItem instanceof ConsolidationRowBean)
                    return mmmFormatter.format(dateEntitled);
                else		
                    return ddMMFormatter.format(dateEntitled);
            } else
				return "";
		}
		// Date Paid
		else if (iCol == 2) {
			if (datePaid != null)
				return ddMMFormatter.format(datePaid);
			else
				return "";
		} // Income Type
		else if (iCol == 3)
			return oItem.getIncomeType();
        // Income Sub Type
        else if (iCol == 4)
            return oItem.getIncomeSubType();		
		//Symbol Code
		else if (iCol == 5) {
            // Consolidation rows span several assets, so no single symbol code applies.
            if (oItem instanceof ConsolidationRowBean)
                return "";
            return oItem.getSymbolCode() ;
        }
        // Asset Name
		else if (iCol == 6)
			return oItem.getAssetName();
        // Info note
		else if (iCol == 7)
			return "";
        // Holding at Entitlement
		else if (iCol == 8) {
            // Zero quantities are shown as blank rather than 0.0. The franked percent and
            // imputation credit columns below follow the same rule.
            if (oItem.getQuantityEntitled() != 0.0)
                return oItem.getQuantityEntitled();
            return "";
		}
		// Income Rate
		else if (iCol == 9)
			return oItem.getIncomeRateFormatted();
		// Income Amount
		else if (iCol == 10)
			return oItem.getIncomeAmountValCcy();
        // Franked %
		else if (iCol == 11) {
            if (oItem.getAuFrankedPercent() != 0.0)
                return oItem.getAuFrankedPercent();
            return "";
		}
		// Imputation Amount
		else if (iCol == 12) {
            if (oItem.getAuImputationCreditValCcy() != 0.0)
                return oItem.getAuImputationCreditValCcy();
            return "";
		}
		return "";
	}

	/**
	 * Called whenever this model is asked for the colspan details of a particular
	 * row and column. Nothing is set here, so no cell spans more than one column.
	 */
	@Override
	public void setColspanColumnValues(ColspanValues oColspanValues) {
		// Reads the row and column but sets no span, so every cell stays one column wide.
		ColspanValues oColspan = oColspanValues;
		
		int iRow = oColspan.getRow();
		oColspan.getColumn();
		IncomeEntitlementRowBean oItem = (IncomeEntitlementRowBean) getRowBean(iRow);
	}

}
