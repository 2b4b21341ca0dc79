/*
 * A read-only table for a client's contact methods, following the same pattern as the system event
 * table, with rows held by a ContactMethodTableModel. It has no grid and no header, and allows
 * single row selection. The first column is kept narrow. Each instance method converts between row
 * numbers and ContactMethod objects through the model's getIndex and get.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.ContactMethod;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ContactMethodTable extends JTable {
  private final ContactMethodTableModel moTableModel = new ContactMethodTableModel();
  
  public ContactMethodTable() {
    super();
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0, 0));
    
    // Must come before setupColumns, which reads columns from the model.
    setModel(moTableModel);
    
    setupColumns();

    setCellSelectionEnabled(false);
    setRowSelectionAllowed(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Resizing the table adjusts the columns after the one being changed, so the table always
    // fills its width.
    setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
  }
  
  public void changeSelection(final int iRow, final int iColumn, final boolean bToggle, final boolean bExtend) {
    super.changeSelection(iRow, iColumn, bToggle, bExtend);
  }
  
  private void setupColumns() {
    TableColumn oColumn1 = getColumnModel().getColumn(0);
    // Capping the first column at 91 pixels leaves the remaining width to the later columns.
    oColumn1.setMaxWidth(91);
    getColumnModel().getColumn(1);
  }
  
  public void setInstances(final List oInstances) {
    moTableModel.set(oInstances);
  }
  
  public List getInstances() {
    return moTableModel.getInstances();
  }
  
  public void redisplayInstance(final ContactMethod oInstance) {
    int iRow = moTableModel.getIndex(oInstance);
    moTableModel.redisplayRow(iRow);
  }
  
  public void addInstance(final ContactMethod oInstance) {
    moTableModel.add(oInstance);
  }
  
  public void removeInstance(final ContactMethod oInstance) {
    moTableModel.remove(oInstance);
  }
  
  /**
   * The loop stops after the first selected row, so the result is that row's contact method, or
   * null when nothing is selected.
   */
  public ContactMethod getSelectedInstance() {
    ContactMethod oResult = null;
    
    int[] oSelectedRows = getSelectedRows();
    for (int i=0; i < 1 && i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];
      
      ContactMethod oInstance = moTableModel.get(iSelectedRow);
      
      oResult = oInstance;
    }
    
    return oResult;
  }
  
  public List getSelectedInstances() {
    List oResult = new ArrayList();
    
    int[] oSelectedRows = getSelectedRows();
    for (int i=0; i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];
      
      ContactMethod oInstance = moTableModel.get(iSelectedRow);
      
      oResult.add(oInstance);
    }
    
    return oResult;
  }
  
  /**
   * In SINGLE_SELECTION mode, each addSelectionInterval replaces the previous one, so only the
   * last listed contact method stays selected.
   */
  public void setSelectedInstances(final List oInstances) {
    ListSelectionModel oLSM = getSelectionModel();
    oLSM.clearSelection();
    
    for (int i=0; i < oInstances.size(); i++) {
      ContactMethod oInstance = (ContactMethod) oInstances.get(i);
      
      int iSelectedIndex = moTableModel.getIndex(oInstance);
      oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
    }
  }
  
  protected void configureEnclosingScrollPane() {
    super.configureEnclosingScrollPane();
  }
  
  public void clear() {
    moTableModel.clear();
  }
  
  /**
   * A null header means no column header appears when the table sits in a scroll pane.
   */
  public JTableHeader getTableHeader() {
    return null;
  }
}
