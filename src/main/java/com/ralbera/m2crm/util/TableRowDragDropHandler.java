/*
 * Moves a table row by drag and drop within one table. createTransferable packs the selected row's
 * index, and canImport accepts only drops on the same table that carry that index, showing a move
 * or no-move cursor. importData then asks the table model, cast to Reorderable, to move the row
 * and reselects it. importData and exportDone both reset the cursor afterwards.
 */
package com.ralbera.m2crm.util;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragSource;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * Lets the user move a row of a table to another place by drag and drop; the table's model must
 * be Reorderable, and does the move.
 */
public class TableRowDragDropHandler extends TransferHandler
{
	private static Logger moLogger = Logger.getLogger(TableRowDragDropHandler.class);

	/** Flavour of a row dragged within the table: the transfer data is the row index (Integer). */
	protected final DataFlavor localObjectFlavor;
	protected final JTable table;

	public TableRowDragDropHandler(JTable oTable)
	{
		table = oTable;
		localObjectFlavor = new DataFlavor(Integer.class, "Integer Row Index");
	}

	protected Transferable createTransferable(JComponent c)
	{
		// Read when the drag starts, so the drop moves the row that was selected then; it is -1
		// when nothing is selected, which importData ignores.
		final Integer oRow = Integer.valueOf(table.getSelectedRow());
		return new Transferable()
		{
			public DataFlavor[] getTransferDataFlavors()
			{
				return new DataFlavor[] { localObjectFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor oFlavor)
			{
				return localObjectFlavor.equals(oFlavor);
			}

			public Object getTransferData(DataFlavor oFlavor) throws UnsupportedFlavorException
			{
				if (!isDataFlavorSupported(oFlavor))
					throw new UnsupportedFlavorException(oFlavor);
				return oRow;
			}
		};
	}

	public boolean canImport(TransferSupport info)
	{
		// Drags from other components, and pastes that are not drops, are refused.
		boolean bResult = info.getComponent() == table && info.isDrop() && info.isDataFlavorSupported(localObjectFlavor);
		table.setCursor(bResult ? DragSource.DefaultMoveDrop : DragSource.DefaultMoveNoDrop);
		return bResult;
	}

	public int getSourceActions(JComponent c)
	{
		return TransferHandler.COPY_OR_MOVE;
	}

	public boolean importData(TransferSupport info)
	{
		if (!canImport(info))
			return false;
		JTable.DropLocation oDropLocation = (JTable.DropLocation) info.getDropLocation();
		int iTo = oDropLocation.getRow();
		int iMax = table.getModel().getRowCount();
		// No row (negative) or a row past the end means append: with 5 rows, the drop goes to
		// index 5.
		if (iTo < 0 || iTo > iMax)
			iTo = iMax;
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		try
		{
			Integer oFrom = (Integer) info.getTransferable().getTransferData(localObjectFlavor);
			// Dropping a row onto its own place does nothing.
			if (oFrom != null && oFrom.intValue() != -1 && oFrom.intValue() != iTo)
			{
				((Reorderable) table.getModel()).reorder(oFrom.intValue(), iTo);
				// Moving a row down frees its old place above the target, so the moved row ends
				// one above the drop row: a row moved from 1 and dropped at 4 is selected at 3.
				if (iTo > oFrom.intValue())
					iTo--;
				table.getSelectionModel().setSelectionInterval(iTo, iTo);
				return true;
			}
		}
		catch (UnsupportedFlavorException | java.io.IOException oException)
		{
			moLogger.error("Row drop failed", oException);
		}
		return false;
	}

	protected void exportDone(JComponent c, Transferable t, int iAction)
	{
		table.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
