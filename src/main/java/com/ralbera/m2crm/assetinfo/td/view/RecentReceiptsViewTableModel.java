/*
 * Backs a read-only Swing table of recent receipts. set swaps in the rows, getValueAt turns each
 * bean field into the cell text (the date and amount are formatted), and the six translated
 * headers are reloaded by languageSet.
 */
package com.ralbera.m2crm.assetinfo.td.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the recent receipts view, one RecentReceiptsTableBean a row, with
 * the columns in the order the RecentReceiptsView column indexes give.
 */
public class RecentReceiptsViewTableModel extends AbstractTableModel implements TranslationObserver
{
	/**
	 * Each RecentReceiptsView column constant indexes this array, so the table has six columns,
	 * and a constant of 6 or more would throw in internationalize.
	 */
	private String[] masColumnNames = new String[6];

	private List<RecentReceiptsTableBean> moInstances = new ArrayList<RecentReceiptsTableBean>();

	public RecentReceiptsViewTableModel()
	{
		super();
		// Headers are filled at construction, so getColumnName never returns null before the first
		// languageSet.
		internationalize();
	}

	/**
	 * Replaces all rows; a null list leaves the table empty.
	 */
	public void set(List<RecentReceiptsTableBean> oList)
	{
		// The beans are copied into this model's own list, so later adds or removes on the
		// caller's list do not change the rows.
		moInstances.clear();
		if (oList != null)
			moInstances.addAll(oList);
		fireTableDataChanged();
	}

	public RecentReceiptsTableBean getRowBean(int iRow)
	{
		return moInstances.get(iRow);
	}

	public int getRowCount()
	{
		return moInstances.size();
	}

	public int getColumnCount()
	{
		return masColumnNames.length;
	}

	public String getColumnName(int iCol)
	{
		return masColumnNames[iCol];
	}

	public boolean isCellEditable(int iRow, int iCol)
	{
		return false;
	}

	public Object getValueAt(int iRow, int iCol)
	{
		RecentReceiptsTableBean oBean = moInstances.get(iRow);
		switch (iCol)
		{
			case RecentReceiptsView.DATE_COLUMN:
				return DateUtils.formatDate(oBean.getDate());
			case RecentReceiptsView.TYPE_COLUMN:
				return oBean.getType();
			case RecentReceiptsView.ACCOUNT_COLUMN:
				return oBean.getAccount();
			case RecentReceiptsView.NAME_COLUMN:
				return oBean.getName();
			case RecentReceiptsView.CURRENCY_COLUMN:
				return oBean.getCurrencyCode();
			case RecentReceiptsView.AMOUNT_COLUMN:
				// A null amount shows an empty cell instead of failing on doubleValue.
				return (oBean.getAmount() == null) ? "" : M2Formatter.formatAmount(oBean.getAmount().doubleValue());
			default:
				// Unknown columns give null.
				return null;
		}
	}

	private void internationalize()
	{
		masColumnNames[RecentReceiptsView.DATE_COLUMN] = Translator.translate("LAB0069");
		masColumnNames[RecentReceiptsView.TYPE_COLUMN] = Translator.translate("LAB0228");
		masColumnNames[RecentReceiptsView.ACCOUNT_COLUMN] = Translator.translate("LAB0002");
		masColumnNames[RecentReceiptsView.NAME_COLUMN] = Translator.translate("LAB0080");
		masColumnNames[RecentReceiptsView.CURRENCY_COLUMN] = Translator.translate("LAB0067");
		masColumnNames[RecentReceiptsView.AMOUNT_COLUMN] = Translator.translate("LAB0020");
	}

	public void languageSet(String sLanguage)
	{
		internationalize();
		// Structure changed, not data changed, so a JTable that builds its columns from the model
		// recreates them and shows the new header names.
		fireTableStructureChanged();
	}
}
