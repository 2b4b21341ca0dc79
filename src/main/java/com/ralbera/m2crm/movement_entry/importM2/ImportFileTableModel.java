/*
 * Table model behind the format dialog: it keeps its own copy of the criteria list and shows each
 * entry's format, bank or broker, and country as read-only strings, with column titles translated
 * when it is constructed.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.movement_entry.M2SortableTableModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ImportFileTableModel extends AbstractTableModel implements M2SortableTableModel {

	private String msFileFormatColumnName = "File Format"; // $NON-NLS-1$
	private String msBankBrokerColumnName = "Bank / Broker"; // $NON-NLS-1$
	private String msCountryColumnName = "Country"; // $NON-NLS-1$
  private List moInstances = new ArrayList();

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
		msFileFormatColumnName = translate("LAB0362"); // $NON-NLS-1$
		msBankBrokerColumnName = translate("LAB0363"); // $NON-NLS-1$
		msCountryColumnName = translate("LAB0063"); // $NON-NLS-1$
	}

  /**
   * Any column index outside 0 to 2 throws, and getValueAt does the same.
   */
  public String getColumnName(int iCol) {
		switch (iCol) {
			case 0:
			return msFileFormatColumnName;
			case 1:
			return msBankBrokerColumnName;
			case 2:
			return msCountryColumnName;
			default:
			throw new RuntimeException("invalid column"); // $NON-NLS-1$
		}
	}

  public Class getColumnClass(int iCol) {
		return String.class;
	}

  /**
   * Returns the live internal list, which the dialog indexes by the selected row to read the
   * chosen criteria.
   */
  List instances() {
		return moInstances;
	}

	public ImportFileTableModel() {
		internationalize();
	}

  /**
   * Copies the elements, so later sorting reorders only the model's list; this method fires no
   * change event.
   */
  public void setInstances(List oInstances) {
    moInstances.clear();
    moInstances.addAll(oInstances);
  }

	public int getColumnCount() {
		return 3;
	}

	public Object getValueAt(int iRow, int iCol) {
		ImportCriteria oFormat = (ImportCriteria) moInstances.get(iRow);
		switch (iCol) {
      case 0:
        return oFormat.getFormatName();
			case 1:
			  return oFormat.getBankBrokerName();
      case 2:
			  return oFormat.getCountryName();

		}
		throw new RuntimeException("invalid col");
	}

	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	public int getRowCount() {
		return moInstances.size();
	}

  /**
   * Sorts the internal list in place with ImportCriteriaComparator for the given column and
   * direction, and fires no event itself.
   */
  public void sortData(int iSortCol, boolean bSortAsc) {
    Collections.sort(moInstances, new ImportCriteriaComparator(iSortCol,
                                                               bSortAsc));
  }

}
