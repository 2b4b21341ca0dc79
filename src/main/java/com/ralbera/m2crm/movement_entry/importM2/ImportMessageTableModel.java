/*
 * Read-only three-column table model over a list of ImportMessage objects, showing message text,
 * type label and detail; setInstances copies the list and notifies the table so the view
 * refreshes.
 */
package com.ralbera.m2crm.movement_entry.importM2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ImportMessageTableModel extends AbstractTableModel {

  public ImportMessageTableModel() {}

  public String getColumnName(int iCol) {
		switch (iCol) {
			case 0:
			return "Message";
			case 1:
			return "Type";
      case 2:
			return "Detail";
			default:
			throw new RuntimeException("invalid column"); // $NON-NLS-1$
		}
	}

  public Class getColumnClass(int iCol) {
		return String.class;
	}

  /**
   * Returns the live internal list, which the message dialog reads by selected row.
   */
  List instances() {
		return moInstances;
	}

  private List moInstances = new ArrayList();

  public void setInstances(List oInstances) {
    moInstances.clear();
    moInstances.addAll(oInstances);
    fireTableDataChanged();

  }

	public int getColumnCount() {
		return 3;
	}

	/**
	 * Column 1 uses getTypeAsString, so unknown type codes show as empty cells.
	 */
	public Object getValueAt(int iRow, int iCol) {
		ImportMessage oMessage = (ImportMessage) moInstances.get(iRow);
		switch (iCol) {
      case 0:
        return oMessage.getMessage();
			case 1:
			  return oMessage.getTypeAsString();
      case 2:
			  return oMessage.getDetail();

		}
		throw new RuntimeException("invalid col");
	}

	public boolean isCellEditable(int iRow, int iCol) {
		return false;
	}

	public int getRowCount() {
		return moInstances.size();
	}
}
