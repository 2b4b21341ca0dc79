/*
 * A read-only table model with one FeeCalculateResultBean per row and nine columns. The row beans
 * are held by GenericTableModel. getValueAt derives the display values: the period string is
 * parsed and reformatted, the frequency code is mapped to its description, and the total is
 * computed as tax plus amount. isAnyAuthorised scans all rows for an authorised result.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.fee.FeeCalculateResultBean;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.DateUtils;

import java.util.Date;
import java.util.List;

public class FeeGenerateTableModel extends GenericTableModel {

	private final String[] moColumns = { "Period", "Fee Name", "Description",
			"Freq", "Currency", "Amount", "Tax", "Total", "Authorised" };

	public String getColumnName(int iCol) {
		return moColumns[iCol];
	}

	public Class getColumnClass(int iCol) {
		return String.class;
	}

	public int getColumnCount() {
		return (moColumns.length);
	}

	public Object getValueAt(int iRow, int iCol) {

		FeeCalculateResultBean result = (FeeCalculateResultBean) getInstance(iRow);

		switch (iCol) {
		case 0: {
			
			// A period string that fails to parse shows as an empty cell.
			Date creationDate=DateUtils.parseString(result.getPeriod());
			if (creationDate != null) {
				return M2Formatter.formatDate(creationDate);
			}
			return "";
		}
		case 1: {
			return result.getFeeName();
		}
		case 2: {
			return result.getNotes();

		}
		case 3: {
			return AdvisorLiterals.FeeFrequency.getByValue(
					result.getFrequency()).description();
		}
		case 4: {
			return result.getCurrencyCode();
		}
		case 5: {
			// Returns the raw number; FeeGenerateTableCellRenderer reformats columns 5 to 7 to two
			// decimals.
			return result.getAmount();

		}
		case 6: {
			return result.getTax();

		}
		case 7: {
			// Computed, not stored: an amount of 100.0 with tax of 10.0 shows 110.0.
			return (result.getTax()+result.getAmount());
		}
		case 8: {
			return result.isAuthorised();

		}
		default:
			// Any column index outside 0 to 8 throws, naming both the row and the column.
			throw new RuntimeException("FeeGenerateTableModel.getValueAt: "
					+ iRow + " " + iCol + " Invalid col value");
		}
	}

	/**
	 * Edits are ignored, and isCellEditable below refuses them anyway.
	 */
	public void setValueAt(Object oValue, int iRow, int iCol) {
	}

	public boolean isCellEditable(int iRow, int iCol) {
		return (false);
	}

	
	/**
	 * Returns false for a null or empty row list; otherwise it stops at the first authorised row.
	 */
	public boolean isAnyAuthorised() {
		List<FeeCalculateResultBean> instances=getInstances();
		if(instances!=null){
			for (FeeCalculateResultBean instance : instances) {
				if(instance.isAuthorised()){
					return true;
				}
			}
		}
		return false;
	}
}
