/*
 * Movement table used by the list dialog. It installs its own ViewMovementTableModel, then sets
 * widths, renderers and header alignment for ten columns by their index. The list dialog fills it
 * through set. The other public methods pass clear, remove and selection requests to the model,
 * converting between selected row indexes and Movement objects.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

/**
 * Movement table - view mode.
 */
public class ViewMovementTable extends JTable {
	/**
	 * Constructor.
	 */
	public ViewMovementTable() {
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		// moTableModel is a field initializer, which runs after the JTable super constructor but
		// before this body, so it is ready here even though it is declared below.
		setModel(moTableModel);

		// Must come after setModel: it fetches columns 0 to 9 from the column model built for this
		// model, so the model must report at least ten columns.
		setupColumns();
		
		// Applies to String-typed columns that do not set their own renderer below.
		setDefaultRenderer(String.class, new ColourTableCellRenderer());
		
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		getTableHeader().setReorderingAllowed(false);
		
		// Columns keep their preferred widths, 70+70+70+90+90+40+90+90+90+490 = 1190 pixels, which
		// is wider than the 785-pixel list dialog, so its scroll pane scrolls horizontally.
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}
	
	private final ViewMovementTableModel moTableModel = new ViewMovementTableModel(this);
	
	private void setColumnWidth(TableColumn oColumn, int iWidth) {
		oColumn.setPreferredWidth(iWidth);
	}
	
	void setupColumns() {
		final ViewMovementTableModel oModel = (ViewMovementTableModel)getModel();
		
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		new AmountTableCellRenderer();

		// This one renderer shows decimals and is shared by the quantity, price, gross, net and
		// realised columns, as are the header renderers above.
		AmountTableCellRenderer oAmountDecimalTableCellRenderer = new AmountTableCellRenderer();
		oAmountDecimalTableCellRenderer.setShowDecimalValues(true);

		TableColumn oDateColumn = getColumnModel().getColumn(0); 
		setColumnWidth(oDateColumn, 70);
		
		TableColumn oAccountColumn = getColumnModel().getColumn(1);
		setColumnWidth(oAccountColumn, 70);

		TableColumn oTypeColumn= getColumnModel().getColumn(2); 
		setColumnWidth(oTypeColumn, 70);
		
		TableColumn oQtyColumn= getColumnModel().getColumn(3); 
		setColumnWidth(oQtyColumn, 90);
		oQtyColumn.setCellRenderer(oAmountDecimalTableCellRenderer);
		oQtyColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

		TableColumn oPriceColumn= getColumnModel().getColumn(4); 
		setColumnWidth(oPriceColumn, 90);
		oPriceColumn.setCellRenderer(oAmountDecimalTableCellRenderer);
		oPriceColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);

		TableColumn oCcyColumn= getColumnModel().getColumn(5); 
		setColumnWidth(oCcyColumn, 40);
		ColourTableCellRenderer oCcyCellRenderer = new ColourTableCellRenderer();
		oCcyCellRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		oCcyColumn.setCellRenderer(oCcyCellRenderer);
		oCcyColumn.setHeaderRenderer(oCenterAlignedHeaderRenderer);
		
		TableColumn oGrossColumn= getColumnModel().getColumn(6); 
		setColumnWidth(oGrossColumn, 90);
		oGrossColumn.setCellRenderer(oAmountDecimalTableCellRenderer);
		oGrossColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		
		TableColumn oNetColumn= getColumnModel().getColumn(7); 
		setColumnWidth(oNetColumn, 90);
		oNetColumn.setCellRenderer(oAmountDecimalTableCellRenderer);
		oNetColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		
		TableColumn oRealisedColumn= getColumnModel().getColumn(8); 
		setColumnWidth(oRealisedColumn, 90);
		oRealisedColumn.setCellRenderer(oAmountDecimalTableCellRenderer);
		oRealisedColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		
		TableColumn oDescriptionColumn= getColumnModel().getColumn(9);
		setColumnWidth(oDescriptionColumn, 490);

	}

	////////////////////////////////////////////////////////////////////////////////
	// table model interface
	////////////////////////////////////////////////////////////////////////////////
	public void clear() {
		final ViewMovementTableModel oModel = (ViewMovementTableModel)getModel();
		oModel.clear();
	}
	
	public void set(List oMovements) {
		final ViewMovementTableModel oModel = (ViewMovementTableModel)getModel();
		oModel.set(oMovements);
	}

	public void remove(Movement oMovement) {
		final ViewMovementTableModel oModel = (ViewMovementTableModel)getModel();
		oModel.remove(oMovement);
	}
	
	public List getSelectedInstances() {
		// Returns a new list in ascending row order; it is empty when no row is selected.
		List oSelectedInstances = new ArrayList();
		
		getSelectionModel();
		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++) {
			oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
		}
		return oSelectedInstances;
	}
	
	public void setSelectedInstances(List oInstances) {
		ListSelectionModel oLSM = getSelectionModel();
		// The existing selection is cleared first, so only the given movements end up selected,
		// each one located through the model's getMovementIndex.
		oLSM.clearSelection();
		final ViewMovementTableModel oModel = (ViewMovementTableModel)getModel();

		for (int i = 0; i < oInstances.size(); i++) {
			Movement oMovement = (Movement)oInstances.get(i);
			int iSelectedIndex = oModel.getMovementIndex(oMovement);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}
	
	public List getInstances() {
		return moTableModel.getInstances();
	}
}
