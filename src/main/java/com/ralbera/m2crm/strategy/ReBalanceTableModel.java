/*
 * Supplies cell values for a rebalance table whose rows are ReBalanceLineImpl items held by the
 * expanding table model. Column headers come from translated label keys, and getValueAt picks a
 * line field by column index, returning null to leave a cell empty. Total rows show nothing,
 * expanded rows hide the actual holding columns, and the suggested order columns appear only when
 * the line asks for them.
 */
package com.ralbera.m2crm.strategy;

import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data_crm.ReBalanceLineImpl;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ExpandingTableModel;

import java.util.List;

class ReBalanceTableModel extends ExpandingTableModel {

	public ReBalanceTableModel() {
	}

	@Override
	protected void addColumnNames(List oColumnNames) {

		oColumnNames.add(translate("LAB0108"));
		oColumnNames.add(translate("LAB0248"));
		oColumnNames.add(translate("LAB0248"));
		oColumnNames.add(translate("LAB0035"));
		oColumnNames.add(translate("LAB0169"));
		oColumnNames.add(translate("LAB0236"));
		oColumnNames.add(translate("LAB0006"));
	
		oColumnNames.add(translate("LAB0169"));
		oColumnNames.add(translate("LAB0966"));
		oColumnNames.add(translate("LAB0966"));
		oColumnNames.add(translate("LAB0964"));
	}

	@Override
	public void setColspanColumnValues(ColspanValues oColspanValues) {
	}

	/**
	 * A null result leaves the cell blank. For example, an expanded line asked for column 3 fails
	 * that branch's not-expanded test and matches no later branch, so it returns null.
	 */
	public Object getValueAt(int iRow, int iCol) {
	
		Object oResult = null;

		ReBalanceLineImpl oReBalanceLineImpl = (ReBalanceLineImpl) get(iRow);

		if (oReBalanceLineImpl.isTotal()) {
			return oResult;
		}

		boolean bIsExpanded = isExpanded(oReBalanceLineImpl);

		if (iCol == 0) {
			
	
			oResult = "";
		}else if (iCol == 1) { // Asset Group
			
	
			oResult = oReBalanceLineImpl.getAssetGroupName();
		} else if (iCol == 2) { // Model
			oResult = oReBalanceLineImpl.getModelPercentage();
		} else if (iCol == 3 && !bIsExpanded) { // Actual Holding %
			oResult = oReBalanceLineImpl.getActualHoldingPercentage();
		} else if (iCol == 4 && !bIsExpanded) { // Actual Holding Ccy
			String sCcy = "";
			Currency oCurrency = oReBalanceLineImpl.getActualHoldingCcy();
			if (oCurrency != null) {
				sCcy = oCurrency.getCode();
			}
			oResult = sCcy;
		} else if (iCol == 5 && !bIsExpanded) { // Actual Holding Qty
			oResult = oReBalanceLineImpl.getActualHoldingQty();
			
		} else if (iCol == 6 && !bIsExpanded) { // Actual Holding Value
			oResult = oReBalanceLineImpl.getActualHoldingValue();

		} else if (iCol == 7 && oReBalanceLineImpl.showSuggestedOrder()) { // Suggested Order
			oResult = oReBalanceLineImpl.getSuggestedAction();

		} else if (iCol == 8 && oReBalanceLineImpl.showSuggestedOrder()) { // Suggested Order
			oResult = oReBalanceLineImpl.getSuggestedQty();
			

		} else if (iCol == 9 && oReBalanceLineImpl.showSuggestedOrder()) { // Suggested Order
			oResult = oReBalanceLineImpl.getSuggestedValue();
			// Resulting Value
		} else if (iCol == 10) {
			oResult = oReBalanceLineImpl.getResultingValue();
			// Resulting difference, only for lines with a model percentage
		} else if (iCol == 11) {

			double dModelPercent = 0;

			// Assumes the model percentage text parses as a double; a value of 0 or below leaves
			// the difference cell null.
			dModelPercent = Double.parseDouble(oReBalanceLineImpl
					.getModelPercentage());
			
			if (dModelPercent > 0) {
				
				oResult = oReBalanceLineImpl.getResultingDiffAmount();
				
			}
			

		}

		return oResult;

	}



}
