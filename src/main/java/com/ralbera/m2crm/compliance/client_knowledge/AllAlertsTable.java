/*
 * Lists clients that carry alerts in a table with no header and single-row selection, backed by an
 * AllAlertsTableModel it owns. Column 0 holds the client's search name and a narrow column 1 holds
 * its alert count. Callers change the rows through setInstances, addInstance and removeInstance.
 * After a client's data changes, redisplayInstance refreshes that one row. The selection is read
 * and set by client object rather than by row index.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.m2crm.data.ClientProxy;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class AllAlertsTable extends JTable {
	private final AllAlertsTableModel moTableModel = new AllAlertsTableModel();

	public AllAlertsTable() {
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setModel(moTableModel);
		setupColumns();
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	private boolean mbBold = false;

	public void setBold(boolean bBold) {
		mbBold = bBold;
	}

	public boolean isBold(int iRow, int iColumn) {
		return mbBold;
	}

	private void setupColumns() {
		//  Name needs most of the space
		TableColumn oColumn1 = getColumnModel().getColumn(0);

		TableColumn oColumn2 = getColumnModel().getColumn(1);
		// Column 1 only shows the alert count, so it is capped at 25 pixels and column 0 takes the
		// rest of the width.
		oColumn2.setMaxWidth(25);
	}

	public void setInstances(List oInstances) {
		moTableModel.set(oInstances);
	}

	public List getInstances() {
		return moTableModel.getInstances();
	}

	/**
	 * Repaints only the row of this client, found by list equality, without rebuilding the whole
	 * table.
	 */
	public void redisplayInstance(ClientProxy oInstance) {
		int iRow = moTableModel.getIndex(oInstance);
		moTableModel.redisplayRow(iRow);
	}

	public void addInstance(ClientProxy oInstance) {
		moTableModel.add(oInstance);
	}

	public void removeInstance(ClientProxy oInstance) {
		moTableModel.remove(oInstance);
	}

	/**
	 * Returns the client in the first selected row, or null when no row is selected.
	 */
	public ClientProxy getSelectedInstance() {
		ClientProxy oResult = null;
		int[] oSelectedRows = getSelectedRows();
		for (int i =0 ; i < oSelectedRows.length; i++) {
			int iSelectedRow = oSelectedRows[i];   
			ClientProxy oInstance = moTableModel.get(iSelectedRow);
			oResult = oInstance;
			break;
		}
		return oResult;
	}

	public List getSelectedInstances() {
		List oResult = new ArrayList();
		int[] oSelectedRows = getSelectedRows();
		for (int i =0 ; i < oSelectedRows.length; i++) {
			int iSelectedRow = oSelectedRows[i];   
			ClientProxy oInstance = moTableModel.get(iSelectedRow);
			oResult.add(oInstance);
		}
		return oResult;
	}

	/**
	 * Clears the selection, then adds each client's row. Because the table uses single selection,
	 * each addition replaces the one before, so the last client in the list ends up selected.
	 */
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = this.getSelectionModel();
		oLSM.clearSelection();
		for (int i =0 ; i < oInstances.size(); i++) {
			ClientProxy oInstance = (ClientProxy)oInstances.get(i);
			int iIndex = moTableModel.getIndex(oInstance);
			oLSM.addSelectionInterval(iIndex, iIndex);
		}
	}

	private List moSelectionList = new ArrayList();

	/**
	 * Wraps the object in the reused one-element list, or an empty list for null, which simply
	 * clears the selection.
	 */
	public void setSelectedInstance(Object oInstance) {  
		moSelectionList.clear();
		if (oInstance != null) {
			moSelectionList.add(oInstance);
		}

		this.setSelectedInstances(moSelectionList);
	}

	protected void configureEnclosingScrollPane() {
		super.configureEnclosingScrollPane();
	}

	public JTableHeader getTableHeader() {
		return null;
	}

	/**
	 * Set table tooltip to cell value
	 */
	public String getToolTipText(MouseEvent oEvent) {
		Point oPoint = oEvent.getPoint();
		int iRow = this.rowAtPoint(oPoint);
		int iColumn = this.columnAtPoint(oPoint);
		return "" + this.getValueAt(iRow, iColumn);
	} 
}
