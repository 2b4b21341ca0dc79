package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.movement_entry.data_editors.DetailEditorDialog;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Date;

import javax.swing.JToolTip;
import javax.swing.Timer;

/**
 * Shows the details dialog as a tooltip after the mouse has rested on a details cell for one timer
 * tick.
 */
public class DialogToolTipManager extends MouseMotionAdapter implements
		ActionListener {

	public DialogToolTipManager(MovementEntryTable oTable) {
		moTable = oTable;

		oTable.addMouseMotionListener(this);

		moToolTip.setTipText(null);
		oTable.add(moToolTip);
		moToolTip.setVisible(false);

		// The timer runs for as long as this object lives; it is never stopped here.
		moTimer = new Timer(200, this);
		moTimer.start();
	}

	protected MovementEntryTable moTable = null;

	private final static int NUMBER_OF_SECONDS_WAIT = 1;

	protected Timer moTimer;

	protected int miLastX = -1;

	protected int miLastY = -1;

	protected boolean mbMoved = true;

	protected int miCounter = 0;

	public JToolTip moToolTip = new JToolTip();

	private int miLastShownX = 0;
	
	private int miLastShownY = 0;
	
	/**
	 * actionPerformed()
	 * 
	 * This is the timer for making the dialogs show up. The timer fires
	 * every 200 milliseconds.
	 * 
	 * A mouse move sets miCounter to -1; if the mouse has not moved again
	 * by the next tick, the dialog for the details cell under the mouse is
	 * displayed and miCounter is reset to NUMBER_OF_SECONDS_WAIT.
	 * 
	 * @param oEvent
	 */
	public void actionPerformed(ActionEvent oEvent) {
		// A counter below zero means the mouse has moved since the last display. The mouse must
		// also be still for a full tick.
		if (miCounter < 0 && !mbMoved) {
			DebugPrinter.print("timer action " + miLastX + "," +miLastY);
			miCounter = NUMBER_OF_SECONDS_WAIT;
			Point oPoint = new Point(miLastX, miLastY);
			int iColumn = moTable.columnAtPoint(oPoint);
			int iRow = moTable.rowAtPoint(oPoint);
			DebugPrinter.print("toolTipManager(" + iRow + ","
					+ iColumn + ")");

			// Both x and y must differ from the last shown point, so a rest on the same row or
			// column line as the last one shows nothing.
			if (iColumn == MovementTableModel.DETAILS_INDEX
					&& iRow < moTable.getRowCount() && iRow > -1
					&& !DetailEditorDialog.dialogCurrentlyShowing()
					&& miLastShownX != miLastX && miLastShownY != miLastY) {
				DebugPrinter.print("last x = " + miLastX + ", shown x = " + miLastShownX + ", last y = " + miLastY + ", shown y = " + miLastShownY);
				miLastShownX = miLastX;
				miLastShownY = miLastY;
				DebugPrinter.print("I'm calling the dialog to display as a tooltip - row = "
								+ iRow
								+ ","
								+ "column = "
								+ iColumn
								+ ", time = " + new Date().getTime());				
				moTable.displayToolTipDialog(iRow, iColumn);
			}
		}

		// Each tick clears the moved flag, so one extra quiet tick is enough to show the dialog.
		mbMoved = false;
		miCounter--;
	}

	/**
	 * invalidate()
	 * 
	 * Resets the tracked mouse position so no dialog is shown until the
	 * mouse moves again.
	 */
	public void invalidate() {
		// Counter 0 goes to -1 on the next tick, but with mbMoved true nothing shows until a real
		// mouse move sets the point.
		mbMoved = true;
		miCounter = 0;
		miLastX = -1;
		miLastY = -1;
	}

	/**
	 * mouseMoved()
	 * 
	 * If the mouse has moved within the time it takes to wait, don't show
	 * the tip.
	 */
	public void mouseMoved(MouseEvent oEvent) {
		mbMoved = true;
		miCounter = -1;
		miLastX = oEvent.getX();
		miLastY = oEvent.getY();
	}
}
