package com.ralbera.m2crm.movement_entry;

import com.ralbera.m2crm.gui.DateTextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

/**
 * Cell editor for date cells. It remembers the table, row and column of the last edit so that
 * editing can be stopped, moved right or cancelled later.
 */
public class DateTableCellEditor extends AbstractCellEditor implements
		TableCellEditor, FocusListener {
	public void focusGained(final FocusEvent e) {
	}

	/**
	 * Losing focus ends the edit, so clicking elsewhere commits the date through stopCellEditing's
	 * checks.
	 */
	public void focusLost(final FocusEvent e) {
		stopCellEditing();
	}

	private final JPanel moLayoutPanel = new JPanel();

	private final DateEditorPanel moEditorPanel;

	public DateEditorPanel getDateEditorPanel() {
		return moEditorPanel;
	}

	private Border moDefaultBorder = null;

	private ValidationMessageHandler moMessageHandler = null;

	/**
	 * The default border is captured here so it can be restored after a failed edit has changed
	 * it.
	 */
	public DateTableCellEditor(final ValidationMessageHandler oMessageHandler,
			final MovementEntryTable oTable) {
		moEditorPanel = new DateEditorPanel(this, oMessageHandler, oTable);
		moMessageHandler = oMessageHandler;
		moDefaultBorder = moEditorPanel.getDateField().getBorder();

		moLayoutPanel.setLayout(new BorderLayout());
		// NORTH keeps the editor at its preferred height at the top of the cell instead of
		// stretching it.
		moLayoutPanel.add(moEditorPanel, BorderLayout.NORTH);
		moLayoutPanel.setBackground(Color.white);
	}

	/**
	 * getCellEditorValue()
	 * 
	 * Returns the text in the editor.
	 * 
	 * @return Object
	 */
	public Object getCellEditorValue() {
		return getDateField().getText();
	}

	private MovementEntryTable moLastTable = null;

	private int miLastRow = 0;

	private int miLastColumn = 0;

	/**
	 * getTableCellEditorComponent()
	 * 
	 * Returns the panel assigned with oValue set to it in DateEditorPanel.
	 * 
	 * @param oTable
	 * @param oValue
	 * @param bIsSelected
	 * @param iRow
	 * @param iColumn
	 * @return Component
	 */
	public Component getTableCellEditorComponent(final JTable oTable,
			final Object oValue, final boolean bIsSelected, final int iRow,
			final int iColumn) {

		// The cast requires the editor to be used only inside a MovementEntryTable; another JTable
		// throws ClassCastException.
		moLastTable = (MovementEntryTable) oTable;
		miLastRow = iRow;
		miLastColumn = iColumn;

		moEditorPanel.setupForEditing(oValue);
		return moLayoutPanel;
	}

	/**
	 * getDateField()
	 * 
	 * Returns the DateTextField held by moEditorPanel.
	 * 
	 * @return DateTextField
	 */
	private DateTextField getDateField() {
		return moEditorPanel.getDateField();
	}

	/**
	 * isValid()
	 * 
	 * Calls the DateTextField's validateDate function.
	 * 
	 * @return boolean
	 */
	private boolean isValid() {
		final java.util.Date oDate = getDateField().validateDate();
		return (oDate != null);
	}

	/**
	 * moveToNextCell()
	 * 
	 * Saves the cell and moves the editor to the next cell to the right (if
	 * it's still in the table).
	 */
	public void moveToNextCell() {
		System.out.println("\nmoveToNextCell: " + miLastRow + ", "
				+ (miLastColumn + 1));
		// The current cell is committed before the move, so a rejected date still lets the
		// selection move.
		stopCellEditing();

		final int iNextColumn = miLastColumn + 1;
		// On the last column nothing moves; the edit has already been stopped.
		if (iNextColumn < moLastTable.getColumnCount()) {
			moLastTable.changeSelection(miLastRow, iNextColumn, false, false);
			moLastTable.editCellAt(miLastRow, iNextColumn);

			// The focus request is queued because the editor component from editCellAt is not yet
			// showing.
			FocusRequester.setFocusLater((JComponent) moLastTable
					.getEditorComponent());
		}
	}

	/**
	 * stopCellEditing
	 * 
	 * Returns true if the stop worked. When grid validation is on, it stops
	 * only if the date is empty or parseable.
	 * 
	 * @return boolean
	 */
	public boolean stopCellEditing() {

		// Without this property the user can stop editing without
		// correct information.
		// To turn on validation, add a VM parameter -DalwaysValidateGrid=true
		//
		DebugPrinter.print("DateTableCellEditor.stopCellEditing");

		final String sText = getDateField().getText();
		final String sAlwaysValidateGrid = System
				.getProperty("alwaysValidateGrid");
		// Validation runs only when the system property is exactly "true"; any other value or none
		// lets any text through.
		if ((sAlwaysValidateGrid != null)
				&& (sAlwaysValidateGrid.equals("true"))) {
			// Empty text always passes, so a date can be cleared. Because of this check, the
			// "Please enter a date" message is never shown.
			if ((sText.length() > 0) && (!isValid())) {
				moLastTable.setHasError(true);

				String sMessage = "Please enter a date";
				if (sText.length() > 0) {
					sMessage = "'" + sText + "' is not a valid date";
				}

				moMessageHandler.handleError(sMessage);

				// take the focus back after the error message
				getDateEditorPanel().requestFocus();

				// Returning false keeps the editor open on the bad text and leaves the table's
				// error flag set.
				return false;
			}

			getDateField().setBorder(moDefaultBorder);

		} else {
			// this parses the date
			getDateField().validateDate();
		}

		// The error flag is cleared on every successful stop, including an empty date.
		moLastTable.setHasError(false);
		return super.stopCellEditing();
	}

	/**
	 * cancelCellEditing()
	 * 
	 * Resets the error flag on the table before cancelling.
	 */
	public void cancelCellEditing() {
		moLastTable.setHasError(false);
		super.cancelCellEditing();
	}
}
