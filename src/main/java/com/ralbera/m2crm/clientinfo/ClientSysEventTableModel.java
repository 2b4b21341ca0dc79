/*
 * A non-editable table model that keeps client system events in list order and maps each row to
 * one event. Each event fills three columns: the date formatted as a string, the type and the
 * detail. Every method that changes the list fires a full data-changed event so the table
 * repaints. getInstances returns a copy, so callers cannot change the rows without going through
 * the model.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.ClientSysEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class ClientSysEventTableModel extends AbstractTableModel {
  /**
   * Row numbers are positions in this list, and getIndex finds a row with indexOf, which uses
   * equals.
   */
  private List moInstances = new ArrayList();
  
  /**
   * Returns a copy, so changes the caller makes to the result do not change the table.
   */
  public List getInstances() {
    List oResult = new ArrayList();
    oResult.addAll(moInstances);
    return oResult;
  }
  
  public ClientSysEvent get(final int iRow) {
    return (ClientSysEvent) moInstances.get(iRow);
  }
  
  public int getIndex(final ClientSysEvent oInstance) {
    return moInstances.indexOf(oInstance);
  }
  
  public void clear() {
    moInstances.clear();
    fireTableDataChanged();
  }
  
  /**
   * Clears without firing, then fires a single change event through add(List).
   */
  public void set(final List oList) {
    moInstances.clear();
    add(oList);
  }

  public void add(final ClientSysEvent oInstance) {
    moInstances.add(oInstance);
    fireTableDataChanged();
  }

  public void remove(final ClientSysEvent oInstance) {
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
    return 3;
  }
  
  /**
   * Every column name is empty; the table shows no header anyway.
   */
  public String getColumnName(final int iCol) {
    return "";
  }
  
  /**
   * A new formatter is made on each call, giving day/month/four-digit-year text.
   */
  private String getDateAsString(ClientSysEvent oEvent)
  {
    SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    return oSimpleDateFormat.format(oEvent.getDate());
  }

  public Object getValueAt(final int iRow, final int iCol) {
    Object oResult = "";

    ClientSysEvent oInstance = get(iRow);

    switch (iCol) {
    case 0 : {
      //return the date of the event
      oResult = getDateAsString(oInstance);
    }
    break;

    case 1 : {
      //return the type of the event
      oResult = oInstance.getType();
    }
    break;

    case 2 : {
      //return the detail of the event
      oResult = oInstance.getDetail();
    }
    break;

    // Only columns 0 to 2 exist, matching getColumnCount.
    default:
      throw new RuntimeException("Unknown column");
    }

    return oResult;
  }
  
  /**
   * Edits are ignored; isCellEditable already returns false for every cell.
   */
  public void setValueAt(final Object oValue, final int iRow, final int iCol) {
  }
  
  /**
   * Repaints one row after an event changes in place, without resetting the whole table.
   */
  public void redisplayRow(int iRow) {
    fireTableRowsUpdated(iRow, iRow);
  }
  
}
