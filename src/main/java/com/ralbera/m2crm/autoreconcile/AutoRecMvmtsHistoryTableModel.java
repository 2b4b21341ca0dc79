/*
 * Backs a read-only Swing table of auto-reconcile movement history, kept in two lists: one for
 * asset movements and one for client movements. A field points at whichever list is on view, and
 * setView switches it. Reads and most mutators act only on that current list, but clear empties
 * both. Each row shows nine columns: an action flag, client details, account, quantity, formatted
 * cost, currency, asset cost and the linked movement's comment.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class AutoRecMvmtsHistoryTableModel extends AbstractTableModel
		implements TranslationObserver {

	private String msSearchName = "Search Name";
	private String msClientID = "Client ID";
	private String msAccount = "Account";
	private String msQuantity = "Quantity";
	private String msCostPerShare = "Cost Per Share";
	private String msCcy = "Ccy";
	private String msAssetCost = "Asset Cost";
	private String msMvmtComment = "Movement Comment";

	public AutoRecMvmtsHistoryTableModel() {
		internationalize();
		costFormatter.setMinimumFractionDigits(2);
	}

	/**
	 * The two lists live for the model's lifetime; moInstances only aliases one of them and starts
	 * on assets, so view 0 is the default.
	 */
	private List<AutoRecMovement> clients = new ArrayList<AutoRecMovement>();
	private List<AutoRecMovement> assets = new ArrayList<AutoRecMovement>();

	private List<AutoRecMovement> moInstances = assets;

	/**
	 * @return List of Instances
	 */
	public List<AutoRecMovement> getInstances() {
		// A shallow copy of the rows in the current view only.
		List<AutoRecMovement> oResult = new ArrayList<AutoRecMovement>();
		oResult.addAll(moInstances);
		return oResult;
	}

	public AutoRecMovement get(int iRow) {
		return moInstances.get(iRow);
	}

	public int getIndex(AutoRecMovement oInstance) {
		return moInstances.indexOf(oInstance);
	}

	/**
	 * Empties both the client and asset lists whatever view is active, unlike set, add and remove.
	 */
	public void clear() {
		assets.clear();
		clients.clear();
		fireTableDataChanged();
	}

	/**
	 * Replaces only the rows of the current view and leaves the other list untouched.
	 */
	public void set(List<AutoRecMovement> oList) {
		moInstances.clear();
		add(oList);
	}

	public void add(AutoRecMovement oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Removes by position in the current view, so the index must be a row index of that view.
	 */
	public void remove(int index) {
		moInstances.remove(index);
		fireTableDataChanged();
	}

	// Toggles between displaying asset movements (0) and client ones (1)
	public void setView(int panelType) {

		// Any value other than 0 or 1 keeps the current list, but a data-changed event is still
		// fired.
		if (panelType == 1) {
			moInstances = clients;
		} else if (panelType == 0) {
			moInstances = assets;
		}
		fireTableDataChanged();
	}

	public void add(List<AutoRecMovement> oList) {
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
		// Column 0 holds the action flag, so there are nine columns, one more than the header
		// texts.
		return 9;
	}

	/**
	 * Get ColumnName
	 * 
	 * @param iCol
	 *            The col to get the name of
	 * @return String The col name requested
	 */
	public String getColumnName(int iCol) {

		// There is no case for column 0, so the action column gets an empty header through the
		// default branch.
		switch (iCol) {
		case 1:
			return msSearchName;
		case 2:
			return msClientID;
		case 3:
			return msAccount;
		case 4:
			return msQuantity;
		case 5:
			return msCostPerShare;
		case 6:
			return msCcy;
		case 7:
			return msAssetCost;
		case 8:
			return msMvmtComment;
		default:
			return "";
		}
	}

	/**
	 * Shared by all instances; for example 1234.5 formats as "1,234.50" and 0.1234567 as
	 * "0.123457".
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

		Object oResult = "";
		AutoRecMovement oInstance = get(iRow);
		ClientProxy client;

		switch (iCol) {
		case 0:
			// Verify actions are shown as blank
			String verifyAction = oInstance.getAction();
			// Only the exact action "V" is blanked; any other code is shown as it stands.
			if(verifyAction.equals("V")) {
				verifyAction = "";
			}
			oResult = verifyAction;
			break;
			
		case 1:
			client = oInstance.getClient();
			if (client != null) {
				oResult = client.getSearchName();
			}
			break;

		case 2:
			client = oInstance.getClient();
			if (client != null) {
				oResult = client.getClientID();
			}
			break;

		case 3:
			oResult = oInstance.getAccountShortName();
			break;

		case 4:
			oResult = oInstance.getAdjustQty();
			break;

		case 5:
			// An empty cost string is shown as "0.00", while a non-empty one is parsed with
			// Double.valueOf first.
			Number cost = new Double(0);
			String costPerShare = oInstance.getCostPerShare();
			if (costPerShare.length() > 0) {
				cost = Double.valueOf(costPerShare);
			}
			oResult = costFormatter.format(cost);
			break;

		case 6:
			oResult = oInstance.getCurrency();
			break;

		case 7:
			oResult = oInstance.getAdjustVal();
			break;

		case 8:
			// A movement with no linked Movement shows the fixed text "Movement Deleted" in place
			// of a comment.
			Movement movement = oInstance.getMovement();
			if (movement != null) {
				oResult = "  " + movement.getComment();
			} else {
				oResult = "  Movement Deleted";
			}
			break;
		}

		return oResult;
	}

	/**
	 * Repaints a single row of the current view after its movement changed in place.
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
		// Makes an attached JTable rebuild its columns and read the header names again.
		fireTableStructureChanged();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {

	}

}
