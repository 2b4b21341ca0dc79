package com.ralbera.m2crm.funds;

import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * MaintainFundsTable represents the table display
 * the user uses when managing fund lines.
 *
 * @see JTable
 */
public class MaintainFundsTable
	extends JTable
	implements ComponentListener
{
	/**
	 * Created with this table before the constructor body runs, so setModel can install it and the
	 * other methods can use it directly.
	 */
	private final MaintainFundsTableModel moTableModel // Table model holding the fund lines
		= new MaintainFundsTableModel(this);

	/**
	 * Construct table.
	 */
	public MaintainFundsTable() {
	    // Make grid disappear
		setShowGrid(false);
	    // Cancel space between cells along the borders
		setIntercellSpacing(new Dimension(0, 0));
	    // Don't select cells, we allow complete rows to be selected
		setCellSelectionEnabled(false);
	    // Allow rows to be selected
	    setRowSelectionAllowed(true);
	    // Assign our model to the table view
	    setModel(moTableModel);
	    // Now define the columns the table uses along with any
	    // required renderers
		setupColumns();
	    // Setup cell renderer
		setDefaultRenderer(String.class, new ColourTableCellRenderer());
	    // Setup header renderer
	    M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
	    // Default header renderer for every column; setupColumns replaces it with a left-aligned
	    // one on the first two columns.
	    getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
	    // Column movement stuff
	    getTableHeader().setReorderingAllowed(false);
	    // Select how resize contained columns
	    setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

// behaviour
	/**
	 * Change the size of a column.
	 *
	 * @param oColumn TableColumn, column we want to alter.
	 * @param iWidth int, sixe we want column to be.
	 */
	private void setColumnWidth(TableColumn oColumn, int iWidth) {
		// Only the preferred width is set, so with AUTO_RESIZE_ALL_COLUMNS the columns still
		// stretch to fill the table, keeping roughly this 30 to 130 ratio.
		oColumn.setPreferredWidth(iWidth);
	}

	/**
	 * Called by constructor to define the columns the table view uses
	 * along with any formatting required for columns.
	 */
	void setupColumns() {
		// Create some alignment utilities
	    M2TableHeaderRenderer oLeftAlignedHeaderRenderer
	    	= new M2TableHeaderRenderer();
	    // One shared left-aligned renderer serves both headers, so changing it changes both
	    // columns.
	    oLeftAlignedHeaderRenderer
	    .setHorizontalAlignment(SwingConstants.LEFT);
		// Now configure the View
	    TableColumn oFundIDColumn = getColumnModel().getColumn(0);
	    // Column indexes 0 and 1 must match the two columns the model reports; setModel has to run
	    // before this or getColumn would fail.
	    setColumnWidth(oFundIDColumn, 30);
	    oFundIDColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		// FundName
		TableColumn oFundNameColumn = getColumnModel().getColumn(1);
		setColumnWidth(oFundNameColumn, 130);
		oFundNameColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
	}

	/**
	 * Program can call method to get table to remove all
	 * it's data.
	 */
	public void clear() {
		// Casts getModel, so this throws ClassCastException if another model has been set on the
		// table.
		MaintainFundsTableModel oModel = (MaintainFundsTableModel) getModel();
		oModel.clear();
	}

	/**
	 * Program can call method to get table to populate from a
	 * list of FundLine instances.
	 *
	 * @param oFundLines List, to populate with.
	 */
	public void set(List oFundLines) {
		MaintainFundsTableModel oModel = (MaintainFundsTableModel) getModel();
		oModel.set(oFundLines);
	}

	/**
	 * Will remove a specific fund line. This is for editing displays where
	 * user may have just deleted fund line.
	 *
	 * @param oFundLine FundLine, that has been deleted or, at least, we want to remove.
	 */
	public void remove(FundLine oFundLine) {
		MaintainFundsTableModel oModel = (MaintainFundsTableModel) getModel();
		oModel.remove(oFundLine);
	}

	/**
	 * This method extracts a list of FundLine instances selected in the table.
	 *
	 * @return List of selected FundLine instances.
	 */
	public List getSelectedInstances() {
		// Rows come back in selection-model order; each view index is passed straight to the
		// model, which is only right while the table is unsorted.
		List oSelectedInstances = new ArrayList();
		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++) {
			oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
		}
		return oSelectedInstances;
	}

	/**
	 * Use this method to inform the table those instances in the list passed in
	 * are to be selected in the table view.
	 *
	 * @param oInstances List, the instances to be selected.
	 */
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = getSelectionModel();
		// The old selection is cleared first, so an empty list leaves nothing selected.
		oLSM.clearSelection();
		FundLine oFundLine;
		int iSelectedIndex;
		MaintainFundsTableModel oModel = (MaintainFundsTableModel) getModel();
		for (int i = 0; i < oInstances.size(); i++) {
			oFundLine = (FundLine) oInstances.get(i);
			// indexOf uses equals, so the first equal line is chosen; a line not in the model
			// gives -1, which JTable's selection model ignores as an interval.
			iSelectedIndex = oModel.getFundLineIndex(oFundLine);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}

	/**
	 * This method extracts a list of FundLine instances loaded into the table.
	 *
	 * @return List of loaded FundLine instances.
	 */
	public List getInstances() {
		return moTableModel.getInstances();
	}

	/**
	 * Use this method to assign FundLine instances to the table.
	 *
	 * @param oInstances List, instances mapped into rows in the table.
	 */
	public void setInstances(List oInstances) {
		// Replaces the model's rows with the given list, the same as set.
		moTableModel.set(oInstances);
	}


// implements
	/**
     * The table shows no tooltips.
     *
     * @param oEvent MouseEvent, provided by JTable when
     * call must have Tooltip return value.
     * @return String, always null (no tip).
     */
	@Override
	public String getToolTipText(MouseEvent oEvent) {
        Point oPoint = oEvent.getPoint();
        // The column lookup result is discarded; the method always returns null, so no tooltip is
        // ever shown.
        columnAtPoint(oPoint);
		return null;
	}

// componentlistener methods
	public void componentHidden(ComponentEvent e) {
	}
	/**
	 * Empty listener methods; the table is never registered as its own component listener here.
	 */
	public void componentMoved(ComponentEvent e) {
	}
	public void componentResized(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
	}
}
