/*
 * Keeps compliance events in insertion order as rows of a three-column, non-editable table showing
 * the formatted date, the type and the description. Column titles come from the Translator. The
 * model registers itself as an observer, so a language change re-reads the titles and fires a
 * structure change. Every list change fires a full data-changed event, while redisplayRow fires an
 * update for one row.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ComplianceEvent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class ComplianceEventTableModel extends AbstractTableModel implements TranslationObserver {

	/**
	 * Titles are translated before the model registers as an observer; any failure in either step
	 * logs and exits the process with status 1.
	 */
	public ComplianceEventTableModel() {
		try {
			this.internationalize();
			Translator.addObserver(this);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}

	private String DATE_COLUMN = "Date";
	private String TYPE_COLUMN = "Type";
	private String NOTES_COLUMN = "Notes";

	private List moInstances = new ArrayList();

	/**
	 * Returns a new list holding the same events, so callers cannot add or remove rows through it.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public ComplianceEvent get(int iRow) {
		return (ComplianceEvent) moInstances.get(iRow);
	}

	/**
	 * Uses equals, so it returns -1 for an event not in the list.
	 */
	public int getIndex(ComplianceEvent oEvent) {
		return moInstances.indexOf(oEvent);
	}

	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	/**
	 * Clears and then appends through add(List), so only one data-changed event fires, after the
	 * new rows are in place.
	 */
	public void setInstances(List oList) {
		moInstances.clear();
		add(oList);
	}

	public void add(ComplianceEvent oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	public Class getColumnClass(int i) {
		return String.class;
	}

	public int getRowCount() {
		return moInstances.size();
	}

	public int getColumnCount() {
		return 3;
	}

	public String getColumnName(int iCol) {
		if (iCol == 0) {
			return DATE_COLUMN;
		} else if (iCol == 1) {
			return TYPE_COLUMN;
		} else if (iCol == 2) {
			return NOTES_COLUMN;
		}

		return "";
	}

	public Object getValueAt(int iRow, int iCol) {
		Object oResult = "";
		ComplianceEvent oEvent = get(iRow);
		if (iCol == 0) {
			oResult = M2Formatter.formatDate(oEvent.getDate());
		} else if (iCol == 1) {
			oResult = oEvent.getType();
		} else if (iCol == 2) {
			oResult = oEvent.getDescription();
		}
		return oResult;
	}

	/**
	 * Does nothing; together with isCellEditable always returning false, the table never writes
	 * cell values back.
	 */
	public void setValueAt(Object oValue, int iRow, int iCol) {
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
		this.DATE_COLUMN = translate("LAB0069");
		this.TYPE_COLUMN = translate("LAB0228");
		this.NOTES_COLUMN = translate("LAB0146");
	}

	/**
	 * Re-reads the titles and fires a structure change so the table picks up the new column names.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
		this.fireTableStructureChanged();
	}

	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}

	private static final Logger moLogger = Logger.getLogger(ComplianceEventTableModel.class);
}
