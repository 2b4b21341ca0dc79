/*
 * Shows advice-given events in a read-only Swing table where several rows can be selected, backed
 * by its own AdviceEventTableModel. Callers load rows through setInstances and read them back by
 * row index. Every model column reports String, so the ColourTableCellRenderer registered for
 * String draws all cells. The columns are sized once in the constructor, after the model is
 * installed.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class AdviceEventTable extends JTable
{
	private final AdviceEventTableModel 			moTableModel = new AdviceEventTableModel();
	
	
	
	
	public AdviceEventTable()
	{
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0,0));
		setModel(moTableModel);
		// This must follow setModel, because the column model is built from the model's four
		// columns and getColumn would fail on an empty one.
		setupColumns();
		setDefaultRenderer(String.class, new ColourTableCellRenderer());
		getTableHeader().setReorderingAllowed(false);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}
	
	
	
	
	@Override
	public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
	}
	
	
	
	
	
	/**
	 * Indexes 0 to 3 must match the model's column order: date, product, advice, justification.
	 * The date column is capped at 70 pixels. The justification column gets no width here because
	 * AUTO_RESIZE_LAST_COLUMN gives it whatever room is left.
	 */
	private void setupColumns()
	{
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		
		TableColumn oDateColumn = getColumnModel().getColumn(0);
		oDateColumn.setPreferredWidth(70);
		oDateColumn.setMaxWidth(70);
		oDateColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oProductColumn = getColumnModel().getColumn(1);
		oProductColumn.setPreferredWidth(130);
		oProductColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oAdviceColumn = getColumnModel().getColumn(2);
		oAdviceColumn.setPreferredWidth(70);
		oAdviceColumn.setHeaderRenderer(oDefaultHeaderRenderer);
		
		TableColumn oJustificationColumn = getColumnModel().getColumn(3);
		oJustificationColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}
		
	
	
	public void setInstances(List oInstances)
	{
		moTableModel.set(oInstances);
	}
	
	
	
	public AdviceGivenEvent getSelectedInstance()
	{
		AdviceGivenEvent oResult = null;
		ListSelectionModel oLSM = getSelectionModel();
		if(!oLSM.isSelectionEmpty() && 
				oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
		{
			int iSelectedRow = getSelectedRow();
			oResult = moTableModel.get(iSelectedRow);
		}
		return oResult;
	}
	
	
	
	/**
	 * Rows come back in the ascending order that getSelectedRows gives. An empty selection yields
	 * an empty list, not null.
	 */
	public List getSelectedInstances()
	{
		List oResult = new ArrayList();
		int oSelectedRows[] = getSelectedRows();
		for(int i=0; i<oSelectedRows.length; i++)
		{
			int iSelectedRow = oSelectedRows[i];
			AdviceGivenEvent oEvent = moTableModel.get(iSelectedRow);
			oResult.add(oEvent);
		}
		return oResult;
	}
	
	
	
	public AdviceGivenEvent getInstance(int iRow)
	{
		return moTableModel.get(iRow);
	}
	
	
}
