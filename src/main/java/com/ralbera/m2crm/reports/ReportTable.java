package com.ralbera.m2crm.reports;

import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.data.Report;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Class for handling display of Reports list panel.
 *       
 */
class ReportTable extends JTable {
	/**
	 * Both tables share the pattern of one model created with the table and reached both through
	 * this field and through getModel().
	 */
	private final ReportsTableModel moTableModel = new ReportsTableModel(this);
	
	public ReportTable() {
		 		
		// Setup the table contents
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		setCellSelectionEnabled(false);
	    setRowSelectionAllowed(true);
	    setModel(moTableModel);
	    setupColumns();
		
	    // Assign custom header renderer
	    M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
	    getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
	    getTableHeader().setReorderingAllowed(false);
	    
	    // Automatically adjust the columns
	    setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
	}
	
	public void set(List oReports) {
		ReportsTableModel oModel = (ReportsTableModel) getModel();
		oModel.set(oReports);
	}
	
	// Setup the width and alignment of the columns
	void setupColumns() {

		// The first layout pass runs before the widths below are applied.
		doLayout();
		// Create header renderer for right alignment
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);
		
		TableColumn oNameColumn = getColumnModel().getColumn(0);
		oNameColumn.setPreferredWidth(250);
	
		TableColumn oTypeColumn = getColumnModel().getColumn(1);
		oTypeColumn.setPreferredWidth(80);
		// Capping the maximum and disabling resize keeps the type column at 80 pixels even under
		// AUTO_RESIZE_ALL_COLUMNS.
		oTypeColumn.setMaxWidth(80);
		oTypeColumn.setResizable(false);
		
	    TableColumnModel colModel = this.getColumnModel();

	    colModel.getColumn(0).setCellRenderer(reportGroupRender);
	    colModel.getColumn(1).setCellRenderer(reportGroupRender);
	}

	
	/**
	 * One renderer instance serves both columns and every cell, so its state is reset on each call
	 * by the superclass.
	 */
	DefaultTableCellRenderer reportGroupRender = new DefaultTableCellRenderer() {
        Border padding = BorderFactory.createEmptyBorder(0, 7, 0, 0);

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int row,
                int column) {
            super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            // The border is set anew on each call from the one the superclass just installed,
            // adding a 7 pixel left inset so the padding does not build up.
            this.setBorder(javax.swing.BorderFactory.createCompoundBorder(this
                    .getBorder(), padding));

            return this;
        }
    };

	/**
	 * Clear the current table contents
	 */
	public void clear() {
		ReportsTableModel oModel = (ReportsTableModel) getModel();
		oModel.clear();
	}
	
	/**
	 * Remove passed instance from the table 
	 */
	public void remove(Report oReport) {
		ReportsTableModel oModel = (ReportsTableModel) getModel();
		oModel.remove(oReport);
	}
	
	/**
	 * Return first selected Instance in the table
	 */
	public Report getSelectedInstance() {
		// Rows may hold either a Report or a ReportTypeBean; only a Report is returned here, and
		// anything else, a type bean, gives null.
		if ((moTableModel.get(getSelectedRow()) instanceof Report)){
			return (Report) moTableModel.get(getSelectedRow());
		} else if (moTableModel.get(getSelectedRow()) != null) {
			// Assumes a non-Report row is a ReportTypeBean; an empty selection makes get return
			// null, so this branch is skipped.
			System.out.println(((ReportTypeBean)moTableModel.get(getSelectedRow())).getName());
		}
		return null;
	}

	public ReportTypeBean getSelectedInstanceNewReportOnly(){
		// The counterpart of getSelectedInstance, returning only rows holding a ReportTypeBean,
		// and null otherwise or with no selection.
		if ((moTableModel.get(getSelectedRow()) instanceof ReportTypeBean)){
			return (ReportTypeBean) moTableModel.get(getSelectedRow());
		}
		return null;
	}
	
	/**
	 * Set the selected instances for the table.  Pass an empty List
	 * to select nothing.
	 */
	public void setSelectedInstances(List oInstances) {

		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();
		
		ReportsTableModel oModel = (ReportsTableModel) getModel();
		for (int i = 0; i < oInstances.size(); i++) {
			// Every element must be a Report; a type bean here fails the cast, and a report not in
			// the model gives index -1.
			Report oReport = (Report) oInstances.get(i);
			int iSelectedIndex = oModel.getReportIndex(oReport);
			oLSM.addSelectionInterval(iSelectedIndex,iSelectedIndex);
		}
	}
	
	/**
	 * Get all of the Reports in the table.
	 */
	public List getInstances() {
		return moTableModel.getInstances();
	}
}
