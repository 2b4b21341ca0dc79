/*
 * A read-only table for a client's system events, showing date, type and detail columns from its
 * own ClientSysEventTableModel. It has no grid and no header, and allows single row selection.
 * Each instance method converts between row numbers and event objects through the model's list
 * positions. Hovering over the date column shows the event's type and detail as a tooltip split
 * into HTML lines.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class ClientSysEventTable extends JTable {
  /**
   * Created with the table and never replaced, so every method reads and writes the same row list.
   */
  private final ClientSysEventTableModel moTableModel = new ClientSysEventTableModel();

  public ClientSysEventTable() {
    super();

    setShowGrid(false);
    setIntercellSpacing(new Dimension(0, 0));
    setModel(moTableModel);
    // Must follow setModel, because the three columns come from the model's column count.
    setupColumns();

    setCellSelectionEnabled(false);
    setRowSelectionAllowed(true);
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Columns keep their preferred widths; the very wide last column fills the rest and scrolls
    // horizontally.
    setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
  }

  public void changeSelection(final int iRow, final int iColumn,
                              final boolean bToggle, final boolean bExtend) {
    super.changeSelection(iRow, iColumn, bToggle, bExtend);
  }

  private void setupColumns() {
    TableColumn oColumn1 = getColumnModel().getColumn(0);
    oColumn1.setPreferredWidth(80);
    TableColumn oColumn2 = getColumnModel().getColumn(1);
    oColumn2.setPreferredWidth(130);
    TableColumn oColumn3 = getColumnModel().getColumn(2);
    oColumn3.setPreferredWidth(8000); //ensure the remaining width to still used
  }

  public void setInstances(final List oInstances) {
    moTableModel.set(oInstances);
  }

  public List getInstances() {
    return moTableModel.getInstances();
  }

  public void redisplayInstance(final ClientSysEvent oInstance) {
    int iRow = moTableModel.getIndex(oInstance);
    moTableModel.redisplayRow(iRow);
  }

  public void addInstance(final ClientSysEvent oInstance) {
    moTableModel.add(oInstance);
  }

  public void removeInstance(final ClientSysEvent oInstance) {
    moTableModel.remove(oInstance);
  }

  /**
   * The loop runs at most once, so the result is the event in the first selected row, or null when
   * nothing is selected. View rows are used as model rows directly, because no sorter is set.
   */
  public ClientSysEvent getSelectedInstance() {
    ClientSysEvent oResult = null;

    int[] oSelectedRows = getSelectedRows();
    for (int i=0; i < 1 && i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];

      ClientSysEvent oInstance = moTableModel.get(iSelectedRow);

      oResult = oInstance;
    }

    return oResult;
  }

  public List getSelectedInstances() {
    List oResult = new ArrayList();

    int[] oSelectedRows = getSelectedRows();
    for (int i=0; i < oSelectedRows.length; i++) {
      int iSelectedRow = oSelectedRows[i];

      ClientSysEvent oInstance = moTableModel.get(iSelectedRow);

      oResult.add(oInstance);
    }

    return oResult;
  }

  /**
   * In SINGLE_SELECTION mode, each addSelectionInterval replaces the previous selection. For a
   * list [A, B], only B ends up selected.
   */
  public void setSelectedInstances(final List oInstances) {
    ListSelectionModel oLSM = getSelectionModel();
    oLSM.clearSelection();

    for (int i=0; i < oInstances.size(); i++) {
      ClientSysEvent oInstance = (ClientSysEvent) oInstances.get(i);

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
   * Returning null means configureEnclosingScrollPane installs no column header in a scroll pane.
   */
  public JTableHeader getTableHeader() {
    return null;
  }

  /**
   * Only the date column gets the custom tooltip; other columns use the default tooltip.
   */
  public String getToolTipText(MouseEvent e) {
    Point oPoint = e.getPoint();

    int iColumn = columnAtPoint(oPoint);

    if (iColumn == 0) {
      int iRow = rowAtPoint(oPoint);
      ClientSysEvent sysEvent = moTableModel.get(iRow);
      if (sysEvent != null)
        return convertStringToMultilineHtmlText(sysEvent.getType() + " : " + sysEvent.getDetail());
    }

    return super.getToolTipText(e);
  }

  /**
   * Each piece returned by StringUtils.StringToStringArray with width 80 is escaped and followed
   * by <BR>. The whole string is wrapped in <HTML> so Swing renders the tooltip over several
   * lines.
   */
  private String convertStringToMultilineHtmlText(final String sInput) {
    String[] oTemp = StringUtils.StringToStringArray(sInput, 80);

    String sOutput = "";
    for (int i=0; i < oTemp.length; i++) {
      sOutput += StringUtils.stringToHtmlString(oTemp[i]) + "<BR>";
    }

    return "<HTML>" + sOutput + "</HTML>";
  }
}
