/*
 * Displays SupervisorAlert rows in a read-only, single-selection grid backed by its own
 * SupervisorAlertsTableModel. Callers pass rows in through setInstances, addInstance and
 * removeInstance, and read selections back as model instances. No sorter is installed, so a view
 * row index is used directly as a model index. setSummaryMode switches what the model's client
 * column shows and then reapplies column widths and renderers.
 */
package com.ralbera.m2crm.compliance.monitor;

import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class SupervisorAlertsTable extends JTable {
  private final SupervisorAlertsTableModel moTableModel = new SupervisorAlertsTableModel();

  public void setSummaryMode(boolean bSummaryMode) {
    // The model fires a structure change, after which JTable rebuilds its columns from the model
    // and drops the widths and renderers set earlier. That is why setupColumns must run again.
    moTableModel.setSummaryMode(bSummaryMode);
    setupColumns();
  }
  
  public SupervisorAlertsTable() {
    setShowGrid(false);
    setIntercellSpacing(new Dimension(0,0));
    // The model must be installed before setupColumns, because the column model holds the six
    // columns only once the model is set.
    setModel(moTableModel);
    setupColumns();
    getTableHeader().setReorderingAllowed(false);
    setCellSelectionEnabled(true);
    setColumnSelectionAllowed(true);
    setRowSelectionAllowed(true);
    // With cell selection on and single selection mode, at most one row is selected at a time.
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
    super.changeSelection(iRow,iColumn,bToggle,bExtend);
  }

  private boolean mbBold = false;

  public void setBold(boolean bBold) {
    mbBold = bBold;
  }

  /**
   * Ignores the row and column: every cell reports the single table-wide flag set by setBold.
   */
  public boolean isBold(int iRow, int iColumn) {
    return mbBold;
  }

  /**
   * Expects exactly six columns in the order the model defines them. The two text columns use the
   * plain renderer, and the four count columns share one centred cell renderer and one header
   * renderer.
   */
  private void setupColumns() {
    // Header renderer
    M2TableHeaderRenderer oHeaderRenderer = new M2TableHeaderRenderer();
    M2TableHeaderRenderer oQuantityHeaderRenderer = new M2TableHeaderRenderer();
    // Table cell Renderer
    ColourTableCellRenderer oDefaultRenderer = new ColourTableCellRenderer();
    ColourTableCellRenderer oQuantityRenderer = new ColourTableCellRenderer();
    oQuantityRenderer.setHorizontalAlignment(JLabel.CENTER);
    // ----------------------------------------------- Executive
    TableColumn oColumn = getColumnModel().getColumn(0);
    oColumn.setPreferredWidth(99);
    oColumn.setCellRenderer(oDefaultRenderer);
    oColumn.setHeaderRenderer(oHeaderRenderer);
    // ----------------------------------------------- Client
    oColumn = getColumnModel().getColumn(1);
    oColumn.setPreferredWidth(110);
    oColumn.setCellRenderer(oDefaultRenderer);
    oColumn.setHeaderRenderer(oHeaderRenderer);
    // ----------------------------------------------- SOA Not Created
    oColumn = getColumnModel().getColumn(2);
    oColumn.setPreferredWidth(61);
    oColumn.setCellRenderer(oQuantityRenderer);
    oColumn.setHeaderRenderer(oQuantityHeaderRenderer);
    // ----------------------------------------------- SOA Not Dispatched
    oColumn = getColumnModel().getColumn(3);
    oColumn.setPreferredWidth(61);
    oColumn.setCellRenderer(oQuantityRenderer);
    oColumn.setHeaderRenderer(oQuantityHeaderRenderer);
    // ----------------------------------------------- KYC Not Created
    oColumn = getColumnModel().getColumn(4);
    oColumn.setPreferredWidth(61);
    oColumn.setCellRenderer(oQuantityRenderer);
    oColumn.setHeaderRenderer(oQuantityHeaderRenderer);
    // ----------------------------------------------- KYC Not Complete
    oColumn = getColumnModel().getColumn(5);
    oColumn.setPreferredWidth(61);
    oColumn.setCellRenderer(oQuantityRenderer);
    oColumn.setHeaderRenderer(oQuantityHeaderRenderer);
  }

  public void setInstances(List oInstances) {
    moTableModel.set(oInstances);
  }

  public List getInstances() {
    return moTableModel.getInstances();
  }

  public void redisplayInstance(SupervisorAlert oInstance) {
    // getIndex returns -1 when the instance is not in the model.
    int iRow = moTableModel.getIndex(oInstance);
    moTableModel.redisplayRow(iRow);
  }

  public int getIndex(SupervisorAlert oInstance) {
    return moTableModel.getIndex(oInstance);
  }

  public void addInstance(SupervisorAlert oInstance) {
    moTableModel.add(oInstance);
  }

  public void removeInstance(SupervisorAlert oInstance) {
    moTableModel.remove(oInstance);
  }

  public SupervisorAlert getSelectedInstance() {
    SupervisorAlert oResult = null;
    int  i = 0;
    int[]  oSelectedRows = getSelectedRows();
    // Returns the first selected row's instance, or null when nothing is selected.
    if (i < oSelectedRows.length) {
      int iSelectedRow = oSelectedRows[i];
      SupervisorAlert oInstance = moTableModel.get(iSelectedRow);
      oResult = oInstance;
    }
    return oResult;
  }

  public List getSelectedInstances() {
    List oResult = new ArrayList();
    int[]  oSelectedRows = getSelectedRows();
    for (int i = 0; i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];
      SupervisorAlert oInstance = moTableModel.get(iSelectedRow);
      oResult.add(oInstance);
    }
    return oResult;
  }

  public void setSelectedInstances(List oInstances) {
    ListSelectionModel oLSM = getSelectionModel();
    // Clearing first makes the given list the whole new selection rather than an addition to the
    // old one.
    oLSM.clearSelection();
    for (int i = 0; i < oInstances.size(); i++) {
      SupervisorAlert oInstance = (SupervisorAlert)oInstances.get(i);
      int iSelectedIndex = moTableModel.getIndex(oInstance);
      oLSM.addSelectionInterval(iSelectedIndex,iSelectedIndex);
    }
  }

  private List moSelectionList = new ArrayList();

  public void setSelectedInstance(Object oInstance) {
    // Reuses one list. A null argument leaves it empty, which clears the selection.
    moSelectionList.clear();
    if (oInstance != null) {
      moSelectionList.add(oInstance);
    }
    setSelectedInstances(moSelectionList);
  }

  protected void configureEnclosingScrollPane() {
    super.configureEnclosingScrollPane();
  }
}
