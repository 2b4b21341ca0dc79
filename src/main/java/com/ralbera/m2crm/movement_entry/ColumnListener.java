/*
 * Sorts a JTable by the header column the user clicks. A click's x position is mapped to a view
 * column and then to its model column. The listener remembers the sort column and direction
 * between clicks, repaints the header and asks the table's model to re-sort. The model must be an
 * M2SortableTableModel, or the cast fails. Only mouseClicked does anything.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ColumnListener implements MouseListener 
{
	public ColumnListener(JTable oTable)
	{
		moTable = oTable;
	}
	
    public void mouseClicked(MouseEvent oEvent) 
    {
    	TableColumnModel oColModel = moTable.getColumnModel();
    	int iColumnModelIndex = oColModel.getColumnIndexAtX(oEvent.getX());
    	// The view index is turned into a model index so that sorting still targets the right data
    	// after the user drags columns into a new order.
    	int iModelIndex = oColModel.getColumn(iColumnModelIndex).getModelIndex();

    	if (iModelIndex < 0)
    	{
			return;
    	}
    	// Clicking the same column twice flips the direction: model column 2 ascending, then a
    	// second click gives descending. Moving to another column keeps the current direction
    	// instead of resetting it to ascending.
    	if (miSortCol == iModelIndex)
    	{
    		mbSortAsc = !mbSortAsc;
    	}
    	else
    	{
    		miSortCol = iModelIndex;
    	}
    	for (int i=0; i < moTable.getColumnCount(); i++) 
    	{
    		TableColumn oColumn = oColModel.getColumn(i);
    		int iColumnIndex = oColumn.getModelIndex();
    		JLabel oRenderer = (JLabel) oColumn.getHeaderRenderer();
    	}
    	moTable.getTableHeader().repaint();
    	// The whole table is told that its data changed, then the model is asked to sort by the
    	// remembered column and direction.
    	moTable.tableChanged(new TableModelEvent(moTable.getModel()));
    	((M2SortableTableModel) moTable.getModel()).sortData(miSortCol, mbSortAsc);
    }
 	public void mouseReleased(MouseEvent oEvent) {}
    public void mouseEntered(MouseEvent oEvent) {}
    public void mouseExited(MouseEvent oEvent) {}
    public void mousePressed(MouseEvent oEvent) {}

    private final JTable moTable;
	private int miSortCol = 0;
	private boolean mbSortAsc = true;
}
