/*
 * Serves the CategoryData rows of a movement detail record to a two-column table, with the
 * category code in column 0 and the amount string in column 1. For payment records, amounts are
 * shown with a leading "+" when nonzero and unsigned, and entries are sign-adjusted before
 * storing, so a typed positive payment amount is stored negative. Each list mutator fires
 * fireTableDataChanged, and a single editable flag applies to all cells.
 */
package com.ralbera.m2crm.movement_entry.category_editor;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.movement_entry.data.CategoryCodeData;
import com.ralbera.m2crm.movement_entry.data.CategoryData;
import com.ralbera.m2crm.movement_entry.data.MovementDetailData;
import com.ralbera.m2crm.movement_entry.data.PaymentData;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class CategoryEditorTableModel extends AbstractTableModel {
	/**
	 * Holds the objects the detail record returned, so edits through setValueAt change the
	 * record's category data.
	 */
	private List moInstances = new ArrayList();
	/**
	 * The copy protects the list, not the rows; its elements are the same CategoryData objects.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}
	public void add(CategoryData oItem) {
		moInstances.add(oItem);
		fireTableDataChanged();
	}
	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}
	/**
	 * Removes the item and returns it.
	 * @param iRow int
	 * @return CategoryData
	 */
	public CategoryData remove(int iRow) {
		// Removes by object, not by index, so if one object appears twice its first occurrence
		// goes.
		CategoryData oResult = get(iRow);
		moInstances.remove(oResult);
		fireTableDataChanged();
		return oResult;
	}
	/**
	 * Used to remove a bunch of rows.
	 * Remove them in reverse order so we don't have to reorder stuff.
	 * @param oRows int[]
	 * @return List
	 */
	public List remove(int[] oRows) {
		// Assumes oRows is ascending. The result is in reverse order: [1, 3] removes row 3 and
		// then row 1 and returns them in that order. Only the table list changes, not the detail
		// record.
		List oResultList = new ArrayList();
		for (int i = oRows.length - 1; i >= 0; i--) {
			oResultList.add(remove(oRows[i]));
		}
		return oResultList;

	}
	public void set(List oList) {
		moInstances.clear();
		add(oList);
	}
	private MovementDetailData moDetailData = null;
	/**
	 * If the record has no categories but can have them, a blank one is added to the record
	 * itself, so there is a row to type into. Otherwise the table may be empty.
	 */
	public void setDetailData(MovementDetailData oData) {
		moInstances.clear();
		moDetailData = oData;
		for (int i = 0; i < moDetailData.getCategoryCount(); i++) {
			moInstances.add(moDetailData.getCategoryData(i));
		}
		if (moInstances.size() == 0) {
			if (moDetailData.canHaveCategories()) {
				CategoryData oNew = moDetailData.addBlankCategoryData();
				moInstances.add(oNew);
			}
		}
		fireTableDataChanged();
	}
	public boolean isCellEditable(int iRow,
																	int iCol) {
		return mbIsEditable;
	}
	public Class getColumnClass(int iCol) {
		return String.class;
	}
	public CategoryData get(int iRow) {
		return (CategoryData)moInstances.get(iRow);
	}
	public int getRowCount() {
		return moInstances.size();
	}
	public int getColumnCount() {
		return 2;
	}
	public String getColumnName(int iCol) {
		if (iCol == 0) {
			return "Category";
		}
		if (iCol == 1) {
			return "Amount";
		}
		return "";
	}
	public Object getValueAt(int iRow,
																	int iCol) {
		Object oResult = null;
		CategoryData oItem = get(iRow);
		if (oItem != null) {
			if (iCol == 0) {
				oResult = oItem.getCode();
			} else if (iCol == 1) {
				oResult = oItem.getAmount();
				// Zero amounts are shown as stored. A payment amount "10" is shown as "+10", and
				// "-5" stays "-5".
				if (M2Formatter.parseNumber(oResult + "") != 0) {
					if ((moDetailData instanceof PaymentData) && (oItem.getAmount().indexOf("-") == -1))  {
						oResult = "+" + oItem.getAmount();
					}
				}
			}
		}
		return oResult;
	}
	/**
	 * For payments, "+10" is stored as "10", "10" as "-10", and "-10" is kept. Other record types
	 * are stored unchanged; null becomes "".
	 */
	private String adjustAmountSign(String sAmount) {
		if (sAmount == null) {
			return "";
		}
		double dAmount = M2Formatter.parseNumber(sAmount);
		if (moDetailData instanceof PaymentData) {
			if (sAmount.startsWith("+")) {
				sAmount = sAmount.substring(1);
			} else {
				if (sAmount.startsWith("-") == false) {
					sAmount = "-" + sAmount;
				}
			}
		}
		return sAmount;
	}
	public void setValueAt(Object oValue,
																	int iRow,
																	int iCol) {
		CategoryData oItem = get(iRow);
		if (oItem != null) {
			if (iCol == 0) {
				CategoryCodeData oCode = null;
				// Any value that is not a CategoryCodeData, such as typed text, clears the code to
				// null.
				if (oValue instanceof CategoryCodeData) {
					oCode = (CategoryCodeData)oValue;
				}
				oItem.setCode(oCode);
			} else if (iCol == 1) {
				String sAmount = (String)oValue;
				String sCurrentAmount = oItem.getAmount();
				// An unchanged value skips sign adjustment, so a stored "10" handed back as "10"
				// stays positive instead of becoming "-10".
				if (sCurrentAmount.equals(sAmount) == false) {
					oItem.setAmount(adjustAmountSign(sAmount));
				}
			}
		}
	}
	private boolean mbIsEditable = true;
	public boolean isEditable() {
		return mbIsEditable;
	}
	public void setEditable(boolean bEditable) {
		mbIsEditable = bEditable;
	}
}
