package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

/**
 * Class for handling display of the report packages list.
 *       
 */
class ReportPackageTable extends JTable {
	/**
	 * Created once per table; getSelectedInstance and getInstances read this field directly, while
	 * the other methods cast getModel(), so both must stay the same object.
	 */
	private final ReportPackagesTableModel moTableModel = new ReportPackagesTableModel(this);
	
	public ReportPackageTable() {
		 		
		// Setup the table contents
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		setCellSelectionEnabled(false);
	    setRowSelectionAllowed(true);
	    // The model is installed before setupColumns because the column model is built from it,
	    // and column 0 must exist before it can be sized.
	    setModel(moTableModel);
	    setupColumns();
		
	    // Assign custom header renderer
	    M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
	    getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
	    getTableHeader().setReorderingAllowed(false);
	    
	    // Automatically adjust the columns
	    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	public void set(List oReportPackages) {
		ReportPackagesTableModel oModel = (ReportPackagesTableModel) getModel();
		oModel.set(oReportPackages);
	}
	
	/**
	 * The width is first set as preferred, then sizeWidthToFit sizes the column to fit its header
	 * renderer.
	 */
	private void setColumnWidth(TableColumn oColumn, int iWidth) {
		oColumn.setPreferredWidth(iWidth);
		oColumn.sizeWidthToFit();
	}
	
	// Setup the width and alignment of the columns
	void setupColumns() {
		
		// Create header renderer for right alignment
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);

		// Create header renderer for center alignment
		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(JLabel.CENTER);

		TableColumn oNameColumn = getColumnModel().getColumn(0);
		// With AUTO_RESIZE_ALL_COLUMNS this preferred width is a starting share, not a fixed size;
		// the table still stretches it to fill the viewport.
		oNameColumn.setPreferredWidth(355);
	}

	/**
	 * Clear the current table contents
	 */
	public void clear() {
		ReportPackagesTableModel oModel = (ReportPackagesTableModel) getModel();
		oModel.clear();
	}
	
	/**
	 * Remove passed instance from the table 
	 */
	public void remove(ReportPackage oReport) {
		ReportPackagesTableModel oModel = (ReportPackagesTableModel) getModel();
		oModel.remove(oReport);
	}
	
	/**
	 * Return first selected Instance in the table
	 */
	public ReportPackage getSelectedInstance() {
		// getSelectedRow returns -1 with no selection, and the model's get turns that into null
		// rather than throwing.
		return moTableModel.get(getSelectedRow());
	}
	
	/**
	 * Set the selected instances for the table.  Pass an empty List
	 * to select nothing.
	 */
	public void setSelectedInstances(List oInstances) {

		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();
		
		ReportPackagesTableModel oModel = (ReportPackagesTableModel) getModel();
		// A package not found in the model gives index -1; every element is cast to ReportPackage,
		// so the list must hold only those.
		for (int i = 0; i < oInstances.size(); i++) {
			ReportPackage oReportPackage = (ReportPackage) oInstances.get(i);
			int iSelectedIndex = oModel.getReportPackageIndex(oReportPackage);
			oLSM.addSelectionInterval(iSelectedIndex,iSelectedIndex);
		}
	}
	
	/**
	 * Get all of the report packages in the table.
	 */
	public List getInstances() {
		return moTableModel.getInstances();
	}
}
