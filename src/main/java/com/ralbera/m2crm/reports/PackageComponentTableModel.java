/*
 * Holds package components as table rows and exposes two read-only string columns. Every mutator
 * fires a table event so views repaint. Column headers are translated at construction. Because the
 * model registers with Translator, languageSet translates them again and signals a structure
 * change.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.PackageComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

class PackageComponentTableModel extends AbstractTableModel implements TranslationObserver {
	
	private String NAME_COLUMN = "Component Name";
	private String TYPE_COLUMN = "Type";

	
	public PackageComponentTableModel(PackageComponentTable oTable) {
		try {
			
			// Labels are translated before the model registers for language changes. Any failure
			// here is logged, and the process then ends with status 1.
			internationalize();
			Translator.addObserver(this);
		}
		catch (Exception e) {
			moLogger.error("Exception", e);
			System.exit(1);
		}
	}
	/**
	 * Instance initialisers run before the constructor body, so this list exists whenever a
	 * mutator or accessor is called.
	 */
	private List moInstances = new ArrayList();

	/**
	 * Retrieve a list of the current data in the table
	 */
	public List getInstances() {
		// Returns a copy, so changes to the returned list leave the table rows untouched.
		List oResult = new ArrayList();
		oResult.addAll(moInstances);
		return oResult;
	}

	public PackageComponent get(int iRow) {
		PackageComponent oResult = null;

		// Out-of-range rows, such as -1 when there is no selection, give null instead of throwing.
		if ((iRow >= 0) && (iRow < moInstances.size())) {
			oResult = (PackageComponent) moInstances.get(iRow);
		}

		return oResult;

	}

	/**
	 * Remove all data from the table.
	 * 
	 */
	public void clear() {
		moInstances.clear();
		fireTableDataChanged();
	}

	public int getReportIndex(PackageComponent oPackageComponent) {
		return moInstances.indexOf(oPackageComponent);
	}

	/**
	 * Set the data in the table.
	 * 
	 */
	public void set(List oList) {
		// Clearing without firing an event here is fine, because add(List) fires a single
		// data-changed event after the new rows are in.
		moInstances.clear();
		add(oList);
	}

	public void add(PackageComponent oInstance) {
		moInstances.add(oInstance);
		fireTableDataChanged();
	}

	public void remove(PackageComponent oInstance) {
		// List.remove(Object) removes only the first equal element.
		moInstances.remove(oInstance);
		fireTableDataChanged();
	}

	/**
	 * Add data to the table.
	 * 
	 */
	public void add(List oList) {
		moInstances.addAll(oList);
		fireTableDataChanged();
	}

	@Override
	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	@Override
	public Class getColumnClass(int iCol) {
		return String.class;
	}

	public int getRowCount() {
		return moInstances.size();
	}
	
	/**
	 * Column indexes used by getColumnName and getValueAt.
	 */
	private static final int NAME = 0;
	private static final int TYPE = 1;

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int iCol) {
		if (iCol == NAME) {
			return NAME_COLUMN;
		} else if (iCol == TYPE) {
			return TYPE_COLUMN;
		}
		else {
			return "";
		}
	}

	public Object getValueAt(int iRow, int iCol) {
		Object oResult = null;
		// Assumes iRow is in range, as JTable passes it. An out-of-range row makes get return
		// null, and reading a name or type from it then throws.
		PackageComponent oPackageComponent = get(iRow);
		if (iCol == NAME) {
			oResult = oPackageComponent.getName();
		} else if (iCol == TYPE) {
			oResult = oPackageComponent.getType();
		}

		return oResult;
	}
	
	public void redisplayRow(int iRow) {
		fireTableRowsUpdated(iRow, iRow);
	}

	@Override
	public void setValueAt(Object oValue, int iRow, int iCol) {
	}
	
	private String translate(String sIdentifier) {
		 return Translator.translate(sIdentifier);
	}
	private void internationalize() {
		TYPE_COLUMN = translate("LAB0228");
		NAME_COLUMN = translate("LAB0572");
	}

	/**
	 * Re-translates the column names when the language changes.
	 */
	public void languageSet(String sLanguageCode) {
		internationalize();
		// The structure event makes JTable rebuild its columns from the model, which picks up the
		// new header names.
		fireTableStructureChanged();
	}

    /**
     * Logging for this class
     */
    private static final Logger moLogger = Logger.getLogger( PackageComponentTableModel.class );

}
