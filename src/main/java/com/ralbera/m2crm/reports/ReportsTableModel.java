/*
 * Swing table model listing reports in two read-only columns: a translated name column and an
 * unlabeled column that reads "New Gen" for ReportTypeBean rows. Rows live in a raw list that may
 * hold Report or ReportTypeBean objects. Every mutator fires a full data-changed event, and a
 * language change re-translates the header and fires a structure change.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Report;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class ReportsTableModel extends AbstractTableModel implements TranslationObserver {

	private String NAME_COLUMN = "Report Name";

	/**
	 * The model registers itself as a translation observer; if translation fails during
	 * construction, the error is logged and the whole application exits with status 1.
	 */
	public ReportsTableModel(ReportTable oTable) {
		try {
			internationalize();
			Translator.addObserver(this);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}

	private List moInstances = new ArrayList();

	/**
	 * Returns a new list, so a caller changing it does not change the table's rows.
	 */
	public List getInstances() {
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	/**
	 * An out-of-range row returns null instead of throwing; for example, get(-1) or
	 * get(getRowCount()) both give null.
	 */
	public Object get(int iRow) {
		Object oResult = null;
		if ((iRow >= 0) && (iRow < moInstances.size())) {
			oResult = moInstances.get(iRow);
		}
		return oResult;
	}

	public void clear() {
		moInstances.clear();
		this.fireTableDataChanged();
	}

	/**
	 * Uses equals through indexOf and returns -1 when the report is not in the table.
	 */
	public int getReportIndex(Report oReport) {
		return moInstances.indexOf(oReport);
	}

	/**
	 * Fires only one change event, from add(List), after clearing the list and adding the new
	 * rows.
	 */
	public void set(List oList) {
		moInstances.clear();
		this.add(oList);
	}

	public void add(Report oInstance) {
		moInstances.add(oInstance);
		this.fireTableDataChanged();
	}

	public void remove(Report oInstance) {
		moInstances.remove(oInstance);
		this.fireTableDataChanged();
	}

	public void add(List oList) {
		moInstances.addAll(oList);
		this.fireTableDataChanged();
	}

	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	public Class getColumnClass(int iCol) {
		// All columns should be treated as strings so that alignments are
		// consistent.
		return String.class;
	}

	public int getRowCount() {
		return moInstances.size();
	}

	public int getColumnCount() {
		return 2;
	}

	public String getColumnName(int iCol) {

		if (iCol == 0)
			return NAME_COLUMN;

		else if (iCol == 1)
			return "";

		return "";
	}

	/**
	 * Rows that are neither a Report nor a ReportTypeBean show null in both columns. Column 1 is
	 * "New Gen" only for ReportTypeBean rows and null for Report rows.
	 */
	public Object getValueAt(int iRow, int iCol) {
		Object oResult = null;
		Object oReport = get(iRow);
		if (iCol == 0) {
			if (oReport instanceof Report) {
				oResult = ((Report) oReport).getName();
			} else if (oReport instanceof ReportTypeBean) {
				oResult = ((ReportTypeBean) oReport).getName();
			}
		} else if (iCol == 1) {
			if (oReport instanceof ReportTypeBean) {
				oResult = "New Gen";
			}
		}
		return oResult;
	}

	public void redisplayRow(int iRow) {
		this.fireTableRowsUpdated(iRow, iRow);
	}

	public void setValueAt(Object oValue, int iRow, int iCol) {
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {

		NAME_COLUMN = translate("LAB0574");

	}

	/**
	 * A structure change is fired so that the table re-reads the translated column name.
	 */
	public void languageSet(String sLanguageCode) {
		this.internationalize();
		fireTableStructureChanged();
	}

	private static final Logger moLogger = Logger.getLogger(ReportsTableModel.class);

}
