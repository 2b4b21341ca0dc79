package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.ContactMethod;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Backing list for the contact method table: the method type and its detail. Every change fires a
 * full data-changed event except redisplayRow, which updates a single row.
 */
public class ContactMethodTableModel extends AbstractTableModel {
  /**
   * Raw list of ContactMethod; add(List) accepts anything, but get casts, so any other element
   * fails when its row is read.
   */
  private List moInstances = new ArrayList();
  
  /**
   * Returns a copy, so callers cannot change the model's list directly.
   */
  public List getInstances() {
    List oResult = new ArrayList();
    oResult.addAll(moInstances);
    return oResult;
  }
  
  public ContactMethod get(final int iRow) {
    return (ContactMethod) moInstances.get(iRow);
  }
  
  public int getIndex(final ContactMethod oInstance) {
    // Matches with equals, so the first equal method wins and a missing one gives -1.
    return moInstances.indexOf(oInstance);
  }
  
  public void clear() {
    moInstances.clear();
    fireTableDataChanged();
  }
  
  /**
   * Clears without firing, then adds the list and fires once.
   */
  public void set(final List oList) {
    moInstances.clear();
    // add(List) does the firing. A null list throws from addAll after the list has already been
    // cleared.
    add(oList);
  }

  public void add(final ContactMethod oInstance) {
    moInstances.add(oInstance);
    fireTableDataChanged();
  }

  public void remove(final ContactMethod oInstance) {
    // Removes only the first equal element; when none matches, nothing changes but the event still
    // fires.
    moInstances.remove(oInstance);
    fireTableDataChanged();
  }
  
  public void add(final List oList) {
    moInstances.addAll(oList);
    fireTableDataChanged();
  }
  
  public boolean isCellEditable(final int iRow, final int iCol) {
    return false;
  }
  
  public Class getColumnClass(final int iCol) {
    return String.class;
  }
  
  public int getRowCount() {
    return moInstances.size();
  }
  
  public int getColumnCount() {
    return 2;
  }
  
  public String getColumnName(final int iCol) {
    // Every header is blank.
    return "";
  }
  
  public Object getValueAt(final int iRow, final int iCol) {
    Object oResult = "";

    ContactMethod oInstance = get(iRow);

    switch (iCol) {
    case 0 : {
      //return the type of the contact method
      if (oInstance.getType() != null) {
        // A method with no type shows an empty cell.
        oResult = oInstance.getType().getName();
      }
    }
    break;

    case 1 : {
      //return the detail of the contact method
      oResult = oInstance.getDetail();
    }
    break;

    default:
      // Only columns 0 and 1 exist, matching getColumnCount.
      throw new RuntimeException("Unknown column");
    }

    return oResult;
  }
  
  /**
   * Left empty on purpose: every cell is read-only.
   */
  public void setValueAt(final Object oValue, final int iRow, final int iCol) {
  }
  
  public void redisplayRow(int iRow) {
    // Only repaints the row, for a ContactMethod changed in place; iRow must be a current row
    // index.
    fireTableRowsUpdated(iRow, iRow);
  }
  
}
