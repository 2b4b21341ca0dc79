/*
 * Shows audit history rows from a HistoryTableModel in a single-selection JTable whose four
 * columns get left-aligned headers and preferred widths. Columns are configured once in the
 * constructor, right after the model is attached, and the table then spreads width changes over
 * all columns.
 */
package com.ralbera.m2crm.clientinfo.table;

import com.ralbera.m2crm.table.M2TableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class FeeHistoryTable extends JTable implements
		ComponentListener {
	
	private HistoryTableModel moHistoryTableModel;
	
	public FeeHistoryTable() {
		this(new HistoryTableModel());
	}
	
	/**
	 * setupColumns must run after super(feesTableModel), because the column model it reads is
	 * built from the model's four columns; getColumn(3) would fail for a model with fewer.
	 */
	public FeeHistoryTable(HistoryTableModel feesTableModel) {
		super(feesTableModel);
		
		moHistoryTableModel = feesTableModel;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setupColumns();
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	public HistoryTableModel getTableModel() {
		return moHistoryTableModel;
	}
	
	private void setupColumns() {
		final M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		final M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		final M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		final M2TableCellRenderer oTotalColumnRenderer = new M2TableCellRenderer();
		oTotalColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Set column widths and headings
		final TableColumn oFeeEventDateColumn = getColumnModel().getColumn(0);
		// Index 0 is the model's Event Date column; indexes 1 to 3 below are Action, Description
		// and User, whatever the local variable names say.
		oFeeEventDateColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		// Preferred widths 90, 80, 70 and 70 set the starting proportions that
		// AUTO_RESIZE_ALL_COLUMNS then scales to the table's width.
		oFeeEventDateColumn.setPreferredWidth(90);
		
		final TableColumn oFeeTypeColumn = getColumnModel().getColumn(1);
		oFeeTypeColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		oFeeTypeColumn.setPreferredWidth(80);
		
		final TableColumn oFeeActionColumn = getColumnModel().getColumn(2);
		oFeeActionColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		oFeeActionColumn.setPreferredWidth(70);
		
		final TableColumn oFeeUserColumn = getColumnModel().getColumn(3);
		oFeeUserColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		oFeeUserColumn.setPreferredWidth(70);
	}
	
	private void resizeColumns() {
    }
    
    public void componentResized(ComponentEvent e) {
        resizeColumns();
    }

    public void componentMoved(ComponentEvent e) {}
    public void componentShown(ComponentEvent e) {}
    public void componentHidden(ComponentEvent e) {}
	
}
