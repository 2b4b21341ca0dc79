/*
 * A read-only Swing table that lists package components in two columns, name and type, through its
 * own PackageComponentTableModel. The public methods pass through to that model. Selection is
 * mapped between component objects and row indexes with the model's indexOf-based lookup.
 */
package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.PackageComponent;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

class PackageComponentTable extends JTable {

	/**
	 * The model is built when the field is initialised and installed by the constructor. The field
	 * and getModel() refer to the same object as long as nothing else calls setModel.
	 */
	private final PackageComponentTableModel moTableModel = new PackageComponentTableModel(this);

	public PackageComponentTable() {
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setModel(moTableModel);
		// This must follow setModel. Before it, the table has no model columns, so getColumn(1)
		// would throw.
		setupColumns();
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		getTableHeader().setReorderingAllowed(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}

	public void set(List oPackageComponents) {
		PackageComponentTableModel oModel = (PackageComponentTableModel)
		getModel();
		oModel.set(oPackageComponents);
	}

	private void setColumnWidth(TableColumn oColumn, int iWidth) {
		oColumn.setPreferredWidth(iWidth);
	}

	void setupColumns() {
		PackageComponentTableModel oModel = (PackageComponentTableModel)
		getModel();

		M2TableHeaderRenderer oRightAlignedHeaderRenderer =
		new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		M2TableHeaderRenderer oCenterAlignedHeaderRenderer =
		new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		// column 0: name, column 1: type
		TableColumn oNameColumn = getColumnModel().getColumn(0);
		// These preferred widths are starting sizes; AUTO_RESIZE_ALL_COLUMNS then spreads any
		// change in table width over both columns.
		oNameColumn.setPreferredWidth(280);
		
		TableColumn oTypeColumn = getColumnModel().getColumn(1);
		oTypeColumn.setPreferredWidth(70);
		

	}

	/**
	 * Remove all data from the table.
	 * 
	 */
	public void clear() {
		PackageComponentTableModel oModel = (PackageComponentTableModel)
		getModel();
		oModel.clear();
	}

	public void remove(PackageComponent oReport) {
		PackageComponentTableModel oModel = (PackageComponentTableModel)
		getModel();
		oModel.remove(oReport);
	}

	public PackageComponent getSelectedInstance() {
		// getSelectedRow returns -1 when nothing is selected, and the model returns null for that
		// row.
		return moTableModel.get(getSelectedRow());
	}

	/**
	 * Select the instances specified in the parameter list from the table data
	 * 
	 */
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = getSelectionModel();
		// Clearing first makes the final selection exactly the given instances.
		oLSM.clearSelection();

		PackageComponentTableModel oModel = (PackageComponentTableModel)
		getModel();

		for (int i = 0; i < oInstances.size(); i++) {
			PackageComponent oReport = (PackageComponent) oInstances.get(i);
			// The lookup uses equals, and an instance not in the table gives -1. The default
			// selection model ignores an interval with index -1.
			int iSelectedIndex = oModel.getReportIndex(oReport);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}

	public List getInstances() {
		return moTableModel.getInstances();
	}
}
