/*
 * Shows fee agreements from a FeesTableModel in a single-selection JTable, setting header
 * renderers on the first five of the model's six columns and a right-aligned cell renderer on the
 * value column. The setup runs once in the constructor after the model is attached; the sixth
 * column, notes, keeps the table's default header renderer.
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

public class FeeTable extends JTable implements
		ComponentListener {
	
	private FeesTableModel moFeesTableModel;
	
	public FeeTable() {
		this(new FeesTableModel());
	}
	
	/**
	 * The column model is built from the passed model inside super, so setupColumns can read
	 * columns 0 to 4 only after that call.
	 */
	public FeeTable(FeesTableModel feesTableModel) {
		super(feesTableModel);
		
		moFeesTableModel = feesTableModel;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setupColumns();
        // No preferred widths are set, so every column starts at the default width and all are
        // resized together.
        setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
	}

	public FeesTableModel getTableModel() {
		return moFeesTableModel;
	}
	
	private void setupColumns() {
		final M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		final M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		final M2TableHeaderRenderer oLeftAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oLeftAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.LEFT);
		
		final M2TableCellRenderer oFeeValueRenderer = new M2TableCellRenderer();
		oFeeValueRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// Set column headings
		final TableColumn oFeeRefColumn = getColumnModel().getColumn(0);
		oFeeRefColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		
		final TableColumn oFeeTypeColumn = getColumnModel().getColumn(1);
		oFeeTypeColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		
		final TableColumn oFeeFreqColumn = getColumnModel().getColumn(2);
		oFeeFreqColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		
		// Column 3 holds the flat amount or percentage text from FeesTableModel, so both its
		// header and its cells are right-aligned; the other headers stay left-aligned.
		final TableColumn oFeeValueColumn = getColumnModel().getColumn(3);
		oFeeValueColumn.setHeaderRenderer(oRightAlignedHeaderRenderer);
		oFeeValueColumn.setCellRenderer(oFeeValueRenderer);
		
		final TableColumn oFeeDescrColumn = getColumnModel().getColumn(4);
		oFeeDescrColumn.setHeaderRenderer(oLeftAlignedHeaderRenderer);
		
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
