/*
 * Backs a read-only Swing table of AutoRecMovement rows, one row per movement in a single backing
 * list, shown as eight text columns. Mutators change that list and then fire a data-changed event
 * so an attached JTable redraws. getValueAt looks up the row's movement and reads client, account,
 * quantity, cost, currency and cost-rule fields, formatting cost per share through a shared
 * DecimalFormat. A language change runs internationalize and then fires a structure change, so the
 * table rebuilds its columns and rereads the header strings.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.ClientProxy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AutoRecMovementsTableModel extends AbstractTableModel implements
		TranslationObserver {

	/**
	 * Column header texts for columns 0 to 7, returned by getColumnName; they are not final, so
	 * they can be reassigned before a structure change is fired.
	 */
	private String msSearchName = "Search Name";
	private String msClientID = "Client ID";
	private String msAccount = "Account";
	private String msQuantity = "Quantity";
	private String msCostPerShare = "Cost Per Share";
	private String msCcy = "Ccy";
	private String msAssetCost = "Asset Cost";
	private String msCostRuleUsed = "Cost Rule Used";

	public AutoRecMovementsTableModel() {
		internationalize();
		// The formatter is static, so every instance sets it again; the pattern already asks for
		// at least two fraction digits, so this keeps the same setting.
		costFormatter.setMinimumFractionDigits(2);
	}

	private List moInstances = new ArrayList();

	/**
	 * @return List of Instances
	 */
	public List getInstances() {
		// Returns a shallow copy, so callers can reorder or clear the result without changing the
		// rows the table shows.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public AutoRecMovement get(int iRow) {
		return (AutoRecMovement) moInstances.get(iRow);
	}

	public int getIndex(AutoRecMovement oInstance) {
		return moInstances.indexOf(oInstance);
	}

	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * Clears without firing and lets add fire once; a null list therefore leaves the table empty.
	 */
	public void set(List oList) {
		moInstances.clear();
		add(oList);
	}

	public void add(AutoRecMovement oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void remove(AutoRecMovement oInstance) {
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Fires the change event even when the list is null, so the view is refreshed anyway.
	 */
	public void add(List oList) {
		if (oList != null) {
			moInstances.addAll(oList);
		}
		fireTableDataChanged();
	}

	/**
	 * @param iRow
	 * @param iCol
	 * @return boolean
	 */
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	/**
	 * @param iCol
	 * @return Class
	 */
	public Class getColumnClass(int iCol) {
		return String.class;
	}

	/**
	 * Get RowCount
	 * 
	 * @return int
	 */
	public int getRowCount() {
		return moInstances.size();
	}

	/**
	 * Get ColumnCount
	 * 
	 * @return int
	 */
	public int getColumnCount() {
		// Must stay in step with the cases in getColumnName and getValueAt, which both cover
		// indexes 0 to 7.
		return 8;
	}

	/**
	 * Get ColumnName
	 * 
	 * @param iCol
	 *            The col to get the name of
	 * @return String The col name requested
	 */
	public String getColumnName(int iCol) {

		switch (iCol) {
		case 0:
			return msSearchName;
		case 1:
			return msClientID;
		case 2:
			return msAccount;
		case 3:
			return msQuantity;
		case 4:
			return msCostPerShare;
		case 5:
			return msCcy;
		case 6:
			return msAssetCost;
		case 7:
			return msCostRuleUsed;
		default:
			return "";
		}
	}

	/**
	 * Keeps 2 to 6 fraction digits with grouping, for example 1234.5 becomes "1,234.50" and
	 * 0.1234567 becomes "0.123457".
	 */
	private static final DecimalFormat costFormatter = new DecimalFormat(
			"#,##0.00####");

	/**
	 * Get ValueAt
	 * 
	 * @param iRow
	 *            The row
	 * @param iCol
	 *            The col
	 * @return Object The Value
	 */
	public Object getValueAt(int iRow, int iCol) {

		// Stays "" when the movement has no client, in columns 0 and 1, and for any column index
		// outside 0 to 7.
		Object oResult = "";
		AutoRecMovement oInstance = get(iRow);
		ClientProxy client;

		switch (iCol) {
		case 0:
			client = oInstance.getClient();
			if (client != null) {
				oResult = client.getSearchName();
			}
			break;

		case 1:
			client = oInstance.getClient();
			if (client != null) {
				oResult = client.getClientID();
			}
			break;

		case 2:
			oResult = oInstance.getAccountShortName();
			break;

		case 3:
			oResult = oInstance.getAdjustQty();
			break;

		case 4:
			// An empty cost string is shown as "0.00"; any other string is parsed by
			// Double.valueOf before formatting.
			Number cost = new Double(0);
			String costPerShare = oInstance.getCostPerShare();
			if (costPerShare.length() > 0) {
				cost = Double.valueOf(costPerShare);
			}
			oResult = costFormatter.format(cost);
			break;

		case 5:
			oResult = oInstance.getCurrency();
			break;

		case 6:
			oResult = oInstance.getAdjustVal();
			break;

		case 7:
			// The two leading spaces pad the text away from the cell's left edge.
			oResult = "  " + oInstance.getCostRuleName();
			break;

		}

		return oResult;
	}

	/**
	 * Repaints only one row, for a movement whose fields changed in place while the list itself
	 * stayed the same.
	 */
	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}

	/**
	 * Set Value at
	 * 
	 * @param oValue
	 *            The value
	 * @param iRow
	 *            The row
	 * @param iCol
	 *            The col
	 */
	public void setValueAt(Object oValue, int iRow, int iCol) {
	}

	// ----------------------------------------------------------------------------------
	// I18N
	// ----------------------------------------------------------------------------------

	/**
	 * @see com.ralbera.i18n.TranslationObserver#languageSet(java.lang.String)
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
		// Makes an attached JTable drop and rebuild its columns, so it reads the header names
		// again.
		fireTableStructureChanged();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {

	}

}
