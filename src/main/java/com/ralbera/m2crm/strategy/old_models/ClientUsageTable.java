/*
 * JTable that lists Client objects through its own ClientUsageTableModel, with no grid, row
 * selection only and a fixed column order. Every column is drawn by ColourTableCellRenderer
 * because the model reports String as the class of all four columns, and headers use
 * M2TableHeaderRenderer. The clear, set and remove methods pass straight to the model, while the
 * selection helpers map between selected rows and Client objects by their position in the model's
 * list.
 */
package com.ralbera.m2crm.strategy.old_models;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class ClientUsageTable extends JTable implements ComponentListener
{

	/**
	 * Built in a field initializer, which runs after JTable's constructor but before setModel
	 * below; the model does not keep the table reference it is given.
	 */
	private final ClientUsageTableModel moTableModel = new ClientUsageTableModel(this);

	public ClientUsageTable()
	{
		super();
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		// setModel must come before setupColumns, since the column model is built from the model's
		// four columns and setupColumns reads indices 0 to 3.
		setModel(moTableModel);
		setupColumns();
		ColourTableCellRenderer oCellRenderer = new ColourTableCellRenderer();
		setDefaultRenderer(String.class, oCellRenderer);

		// Create a default header renderer that all columns default to
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
		// A fixed column order keeps view column indices equal to the model indices that
		// setupColumns and getValueAt rely on.
		getTableHeader().setReorderingAllowed(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	private void setColumnWidth(TableColumn oColumn, int iWidth)
	{
		oColumn.setPreferredWidth(iWidth);
	}

	/**
	 * Preferred widths of 30, 20, 180 and 30 give the address column most of the space; they are
	 * starting sizes that the table adjusts when it is laid out.
	 */
	void setupColumns()
	{
		M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oRightAlignedHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);

		M2TableHeaderRenderer oCenterAlignedHeaderRenderer = new M2TableHeaderRenderer();
		oCenterAlignedHeaderRenderer.setHorizontalAlignment(JLabel.CENTER);

		TableColumn oClientName;
		oClientName = getColumnModel().getColumn(0);
		setColumnWidth(oClientName, 30);

		TableColumn oClientId;
		oClientId = getColumnModel().getColumn(1);
		setColumnWidth(oClientId, 20);

		TableColumn oContactAddress;
		oContactAddress = getColumnModel().getColumn(2);
		setColumnWidth(oContactAddress, 180);

		TableColumn oExecutive;
		oExecutive = getColumnModel().getColumn(3);
		setColumnWidth(oExecutive, 30);
	}

	public void clear()
	{
		ClientUsageTableModel oModel = (ClientUsageTableModel) getModel();
		oModel.clear();
	}

	public void set(List oClients)
	{
		ClientUsageTableModel oModel = (ClientUsageTableModel) getModel();
		oModel.set(oClients);
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	/**
	 * Called when the component has been moved.
	 */
	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
	}

	public void componentShown(ComponentEvent e)
	{
	}

	public void remove(Client oClient)
	{
		ClientUsageTableModel oModel = (ClientUsageTableModel) getModel();
		oModel.remove(oClient);
	}

	/**
	 * With no row sorter installed, the view row indices from getSelectedRows are also indices
	 * into the model's list, so each maps directly to its Client.
	 */
	public List getSelectedInstances()
	{
		List oSelectedInstances = new ArrayList();
		int[] oSelectedRows = getSelectedRows();
		for (int i = 0; i < oSelectedRows.length; i++)
			oSelectedInstances.add(moTableModel.get(oSelectedRows[i]));
		return oSelectedInstances;
	}

	/**
	 * Clears the old selection first; each client is found with indexOf, so it is matched by
	 * equals and the first equal row is selected.
	 */
	public void setSelectedInstances(List oInstances)
	{
		ListSelectionModel oLSM = getSelectionModel();
		oLSM.clearSelection();
		ClientUsageTableModel oModel = (ClientUsageTableModel) getModel();
		for (int i = 0; i < oInstances.size(); i++)
		{
			Client oClient = (Client) oInstances.get(i);
			int iSelectedIndex = oModel.getClientIndex(oClient);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}

	public List getInstances()
	{
		return moTableModel.getInstances();
	}

	/**
	 * Always returns null, so cells show no tooltip.
	 */
	public String getToolTipText(MouseEvent oEvent)
	{
		Point oPoint = oEvent.getPoint();
		columnAtPoint(oPoint);
		return null;
	}
}
