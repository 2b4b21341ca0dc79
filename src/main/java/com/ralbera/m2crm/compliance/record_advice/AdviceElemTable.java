/*
 * A one-column, read-only table of advice items with single-row selection, which turns pink when
 * no row is selected. Callers fill it through setInstances, setInstance or clear, which hand the
 * list to its AdviceItemTableModel, and read the chosen item back with getSelectedInstance. Right
 * and Left arrows move the selection to the tables linked with setNextTable and setPreviousTable.
 * Tab and Shift-Tab move focus to the components linked with setNextComponent and
 * setPreviousComponent.
 */
package com.ralbera.m2crm.compliance.record_advice;

import com.ralbera.m2crm.table.M2TableHeaderRenderer;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

public class AdviceElemTable extends JTable
{
	public AdviceElemTable()
	{
		super(new AdviceItemTableModel());
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		// The model is kept in a field after super() installs it, so the list methods can call it
		// without casting each time.
		tableModel = (AdviceItemTableModel) getModel();
		setupColumns();
		getTableHeader().setReorderingAllowed(false);
		setCellSelectionEnabled(false);
		setRowSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}


	public void setColumnName(String columnName)
	{
		tableModel.setColumnName(columnName);
		// The column took its header value from the model when it was created, so changing only
		// the model would leave the old title on screen.
		getColumnModel().getColumn(0).setHeaderValue(columnName);
	}


	public void changeSelection(int iRow, int iColumn, boolean bToggle,
			boolean bExtend)
	{
		super.changeSelection(iRow, iColumn, bToggle, bExtend);
		// Pink marks a table with no selected row; any selected row restores white.
		if (getSelectedRow() == -1)
		{
			setBackground(Color.pink);
		}
		else
		{
			setBackground(Color.white);
		}
	}


	public void setBackground(Color oColor)
	{
		super.setBackground(oColor);
		// When the table sits in a scroll pane, the viewport gets the same colour so the empty
		// area below the last row matches the table.
		Container oParent = getParent();
		if (oParent instanceof JViewport)
		{
			oParent.setBackground(oColor);
		}
	}


	private AdviceElemTable moPreviousTable = null;
	private AdviceElemTable moNextTable = null;
	private JComponent moPreviousComponent = null;
	private JComponent moNextComponent = null;


	public void setPreviousTable(AdviceElemTable oTable)
	{
		moPreviousTable = oTable;
	}


	public void setNextTable(AdviceElemTable oTable)
	{
		moNextTable = oTable;
	}


	public void setPreviousComponent(JComponent oComponent)
	{
		moPreviousComponent = oComponent;
	}


	public void setNextComponent(JComponent oComponent)
	{
		moNextComponent = oComponent;
	}


	private void transferFocus(AdviceElemTable oTable)
	{
		if (oTable != null)
		{
			int iSelectedRow = getSelectedRow();
			// Clamps the row to the target's last row; for example, row 5 selected here and a
			// 3-row target gives row 2 there. Column 0 is always the one chosen.
			if (iSelectedRow > oTable.getRowCount() - 1)
			{
				iSelectedRow = oTable.getRowCount() - 1;
			}
			oTable.changeSelection(iSelectedRow, 0, false, false);
			oTable.requestFocus();
		}
	}


	private void tabTo(JComponent oComponent)
	{
		if (oComponent != null)
		{
			oComponent.requestFocus();
		}
	}


	private boolean isTab(KeyEvent e)
	{
		return e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown()
				&& !e.isControlDown() && !e.isAltDown();
	}


	private boolean isShiftTab(KeyEvent e)
	{
		return e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown()
				&& !e.isControlDown() && !e.isAltDown();
	}


	protected void processKeyEvent(KeyEvent e)
	{
		if (e.getID() == KeyEvent.KEY_PRESSED)
		{
			// Each of the four navigation keys is consumed before returning, so JTable's own arrow
			// and Tab bindings never act on it. A null neighbour makes that key do nothing, and
			// Tab with Ctrl or Alt held falls through to the default handling.
			if (e.getKeyCode() == KeyEvent.VK_RIGHT)
			{
				e.consume();
				transferFocus(moNextTable);
				return;
			}
			else
			{
				if (isTab(e))
				{
					e.consume();
					tabTo(moNextComponent);
					return;
				}
				else
				{
					if (e.getKeyCode() == KeyEvent.VK_LEFT)
					{
						e.consume();
						transferFocus(moPreviousTable);
						return;
					}
					else
					{
						if (isShiftTab(e))
						{
							e.consume();
							tabTo(moPreviousComponent);
							return;
						}
						else
						{
							// Any other pressed key first takes focus back to this table, then
							// goes on to normal processing.
							requestFocus();
						}
					}
				}
			}
		}
		super.processKeyEvent(e);
	}


	private void setupColumns()
	{
		M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
		TableColumn oColumn;
		// The model has only column 0, so it is the only column given the header renderer.
		oColumn = getColumnModel().getColumn(0);
		oColumn.setHeaderRenderer(oDefaultHeaderRenderer);
	}


	public void setInstances(List oInstances)
	{
		tableModel.set(oInstances);
	}


	public void setInstance(Object oAdviceItem)
	{
		tableModel.set(oAdviceItem);
	}


	public void clear()
	{
		tableModel.clear();
	}


	public void setSelectedInstance(Object oAdviceItem)
	{
		ListSelectionModel oLSM = getSelectionModel();
		// Clearing first means a null argument leaves the table with nothing selected.
		oLSM.clearSelection();
		if (oAdviceItem != null)
		{
			int iSelectedIndex = tableModel.getIndex(oAdviceItem);
			oLSM.addSelectionInterval(iSelectedIndex, iSelectedIndex);
		}
	}


	public Object getSelectedInstance()
	{
		Object oResult = null;
		ListSelectionModel oLSM = getSelectionModel();
		// Returns null unless a row is selected and the table is in single-selection mode, which
		// the constructor sets.
		if (!oLSM.isSelectionEmpty()
				&& oLSM.getSelectionMode() == ListSelectionModel.SINGLE_SELECTION)
		{
			int iSelectedRow = this.getSelectedRow();
			oResult = tableModel.get(iSelectedRow);
		}
		return oResult;
	}


	public Object getInstance(int iRow)
	{
		return tableModel.get(iRow);
	}


	private AdviceItemTableModel tableModel;

}
