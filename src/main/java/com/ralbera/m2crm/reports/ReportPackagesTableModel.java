package com.ralbera.m2crm.reports;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.ReportPackage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Table model class which maintains the table data 
 * for the report packages list <code>ReportPackageTable</code>.
 */
class ReportPackagesTableModel extends AbstractTableModel implements TranslationObserver {

	private String NAME_COLUMN = "Package Name";

	public ReportPackagesTableModel(ReportPackageTable oTable) {

		try {
			// The header is translated before registering, and the observer refreshes it on each
			// later language change.
			internationalize();
			Translator.addObserver(this);
		} catch(Exception e) {
			moLogger.error("Exception", e);
			// A failure while setting up translation ends the whole application, not just this
			// table.
			System.exit(1);
		}
		
	}
	
	// List of the ReportPackages displayed in the table
	private List moInstances = new ArrayList();
	
	/**
	 * Return a List of the instances currently displayed by the table.
	 */
	public List getInstances() {
		// A copy is returned so callers can change it without altering the rows the table shows.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}
	
	/**
	 * Return the ReportPackage at the passed row.
	 */
	public ReportPackage get(int iRow) {
		ReportPackage oResult = null;
		// Out-of-range rows, including -1 for no selection, yield null instead of an exception.
		if(iRow >= 0  && iRow < moInstances.size()) {
			oResult = (ReportPackage) moInstances.get(iRow);
		}
		return oResult;
	}

	/**
	 * Clear the table contents.
	 */
	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}
	
	/**
	 *	Return the row associated with the passed ReportPackage
	 */
	public int getReportPackageIndex(ReportPackage oReportPackage) {
		// Uses equals, so the first matching row wins, and -1 means not present.
		return moInstances.indexOf(oReportPackage); 
	}

	/**
	 * Set the table contents to the passed List of ReportPackages.  Note 
	 * that this sets the contents, it does not add them.  Pass an empty
	 * List to clear the table.
	 */
	public void set(List oList) {
		moInstances.clear();
		// A single data-changed event is fired from add, after both the clear and the add have
		// happened.
		add(oList);
	}
	
	/**
	 * Add a ReportPackage into the table
	 */
	public void add(ReportPackage oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Remove a ReportPackage from the table
	 */
	public void remove(ReportPackage oInstance) {
		// Removes only the first equal entry; the event fires even when nothing matched.
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}
	
	/**
	 * Add a List of ReportPackages into the table.
	 */
	public void add(List oList) {		
		moInstances.addAll(oList);
		fireTableDataChanged();	
	}

	/**
	 * Table contents are not editable
	 */
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	/**
	 * Used to display the column classes
	 */
	public Class getColumnClass(int iCol) {
		return String.class;   
	}

	/**
	 * Return number of rows in the table
	 */
	public int getRowCount() {
		return moInstances.size();
	}
	
	/**
	 * Number of columns in the table.
	 */
	public int getColumnCount() {
		return 1;
	}

	/**
	 * Retrieve the name of the column at the passed index.
	 */
	public String getColumnName(int iCol) {

		if(iCol == 0) {
			return NAME_COLUMN;
		}

		return "";
	}

	/**
	 * Retrieve the data value for the passed row and column.
	 */
	public Object getValueAt(int iRow, int iCol) {

		Object oResult = null;
		ReportPackage oReportPackage = get(iRow);
		
		if(iCol == 0) {
			// With one column, any other column index yields null; a row out of range makes
			// oReportPackage null and this call throws.
			oResult = oReportPackage.getName();
		}
		return oResult;
	}

	/**
	 * Refresh the passed row
	 */
	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow,iRow);
	}	
	
	/**
	 * Editing not supported
	 */
	public void setValueAt(Object oValue, int iRow, int iCol) {

	}

	private String translate(String sIdentifier){
		return Translator.translate(sIdentifier);
	}

	private void internationalize(){
		NAME_COLUMN = translate("LAB0573");
	}

	public void languageSet(String sLanguageCode){
		internationalize();
		// The structure event makes the header re-read the translated column name.
		fireTableStructureChanged();
	}

	private static final Logger moLogger 
   								= Logger.getLogger(ReportPackagesTableModel.class);
}
