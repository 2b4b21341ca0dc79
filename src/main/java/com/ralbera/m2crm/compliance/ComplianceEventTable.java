/*
 * A Swing table of compliance events with single-row selection, backed by its own
 * ComplianceEventTableModel. It is drawn with a renderer that greys and strikes out deleted or
 * cancelled events. Callers fill and update it through setInstances, addInstance and
 * redisplayInstance, which pass straight to the model, and read events back by row.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ComplianceEventTable extends JTable {

	public ComplianceEventTable() {
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// The model field is initialised before this body runs, and it must be set before
		// setupColumns, which reads columns 0 to 2 created from it.
		setModel(moTableModel);
		setupColumns();
		// The model reports String.class for every column, so this renderer draws every cell.
		setDefaultRenderer(String.class, new ComplianceEventTableCellRenderer());
		getTableHeader().setReorderingAllowed(false);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		// Turned off after the columns are set up, so a later structure change from the model
		// keeps these columns with their widths and renderers.
		this.setAutoCreateColumnsFromModel(false);
	}

	public void fireTableDataChanged() {
		moTableModel.fireTableDataChanged();
	}

	private final ComplianceEventTableModel moTableModel = new ComplianceEventTableModel();

	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}

	/**
	 * Date and type columns are capped at 70 and 100 pixels. Notes has only a preferred width, so
	 * with last-column auto-resize it takes up the rest of the table width.
	 */
	private void setupColumns() {
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();

		TableColumn oDateColumn = getColumnModel().getColumn(0);
		oDateColumn.setPreferredWidth(70);
		oDateColumn.setMaxWidth(70);
		oDateColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oTypeColumn = getColumnModel().getColumn(1);
		oTypeColumn.setPreferredWidth(100);
		oTypeColumn.setMaxWidth(100);
		oTypeColumn.setHeaderRenderer(oDefaultHeaderRenderer);

		TableColumn oNotesColumn = getColumnModel().getColumn(2);
		oNotesColumn.setPreferredWidth(400);
		oNotesColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}

	public void setInstances(List oInstances) {
		moTableModel.setInstances(oInstances);
	}

	public void addInstance(ComplianceEvent oEvent) {
		moTableModel.add(oEvent);
	}

	/**
	 * Returns null when no row is selected; the selected view row is passed straight to the model
	 * as its index.
	 */
	public ComplianceEvent getSelectedInstance() {
		ComplianceEvent oResult = null;
		ListSelectionModel oLSM = getSelectionModel();
		if (!oLSM.isSelectionEmpty() && (oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)) {
			int iSelectedRow = getSelectedRow();
			oResult = moTableModel.get(iSelectedRow);
		}
		return oResult;
	}

	public ComplianceEvent getInstance(int iRow) {
		return moTableModel.get(iRow);
	}

	/**
	 * Finds the row with the model's indexOf, which uses equals, and asks the model to repaint
	 * just that row; a null event is ignored.
	 */
	public void redisplayInstance(ComplianceEvent oEvent) {
		if (oEvent != null) {
			int iRow = moTableModel.getIndex(oEvent);
			moTableModel.redisplayRow(iRow);
		}
	}
}
