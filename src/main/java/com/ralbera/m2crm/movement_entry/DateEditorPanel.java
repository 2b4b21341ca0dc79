/*
 * Cell editor panel made of a DateTextField and a small button that opens a modal DatePickerGUI.
 * The button sets the field's text, then either moves the editor to the next cell or returns focus
 * to the field. A plain Tab in an empty field fills in the table's default date for the selected
 * cell. If there is no default on row 0, Tab stops editing. Tab is then still processed as usual.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.gui.DateTextField;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class DateEditorPanel extends JPanel implements ActionListener
{

	/**
	 * Only a bare Tab key press matches. Shift, Ctrl or Alt with Tab are handled as normal keys.
	 */
	private boolean isTab(KeyEvent e)
	{
		return (e.getID() == KeyEvent.KEY_PRESSED 
				&& e.getKeyCode() == KeyEvent.VK_TAB
				&& !e.isShiftDown() 
				&& !e.isControlDown() 
				&& !e.isAltDown());
	}

	public DateTextField getDateField()
	{
		return moDateField;
	}

	public JButton getDateButton()
	{
		return moButton;
	}
	public DateEditorPanel(DateTableCellEditor oEditor, ValidationMessageHandler oMessageHandler, MovementEntryTable oTable)
	{	
		moTable = oTable;
		setFocusable(true);
		moEditor = oEditor;
		moMessageHandler = oMessageHandler;
		// The button is not focusable, so keyboard Tab skips it and it is used only by mouse.
		moButton.setFocusable(false);
		moButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
		moButton.setText("   ");
		moButton.addActionListener(this);

		// The field is measured while it holds sample text, then cleared. This makes the button a
		// square exactly as tall as the field.
		moDateField.setText("12/11/2003");
		int iFieldHeight = moDateField.getPreferredSize().height;
		moDateField.setText("");
		moButton.setPreferredSize(new Dimension(iFieldHeight, iFieldHeight));
		moDefaultBorder = moButton.getBorder();
		
		//Set the layout for this component
        GridBagLayout oOldBagLayout = new GridBagLayout();
        setLayout( oOldBagLayout );
 
        // Add date field text component as first widget in first column
        add( moDateField, new GridBagConstraints( 0, 0,
                                            1, 1,
                                            1.0,           0.0,
                                            GridBagConstraints.CENTER,   GridBagConstraints.HORIZONTAL,
                                            new Insets( 0, 0, 0,  0 ),
                                            0, 0 ) );

        // Add widget to perform the operation in the second column
        add( moButton, new GridBagConstraints( 1, 0,
                                            1, 1,
                                            0.0,  0.0,
                                            GridBagConstraints.CENTER,   GridBagConstraints.NONE,
                                            new Insets( 0, 0, 0,  0 ),
                                            0, 0 ) );
        moButton.addFocusListener(new TestListener("DateEditorPanel.Button"));
	}
	private DatePickerGUI moPicker = null;
	private DatePickerGUI getDatePickerGUI()
	{
		// The dialog is created once, on first use, and reused afterwards.
		if (moPicker == null)
		{
			moPicker = new DatePickerGUI(MovementEntryGUI.getParentFrame());
		}
		return moPicker;
	}
	public void actionPerformed(ActionEvent e)
	{
		getDatePickerGUI().setLocationRelativeTo(moButton);
		// The current text is parsed into the picker's starting date.
		Date oDate = moDateField.validateDate(); 
		// This blocks until the modal dialog closes. A cancel returns the date that was passed in,
		// so the field gets that date back.
		oDate = getDatePickerGUI().selectDate(oDate);
		if (oDate != null)
		{
			moDateField.setText(M2Formatter.formatDate(oDate));
		}
		moButton.setBorder(moDefaultBorder);		
		getParent().requestFocusInWindow();
		// OK moves on to the next cell, while cancel keeps the user in the date field.
		if (!getDatePickerGUI().cancelled())
		{
			moEditor.moveToNextCell();
		}
		else
		{
			getDateField().requestFocusInWindow();
		}
	}
	public JComponent getEditComponent()
	{
		return moDateField;
	}
	/**
	 * Focus given to the panel is passed on to the date field, where typing happens.
	 */
	public void requestFocus()
	{
		super.requestFocus();
		DebugPrinter.print("DateEditorPanel.moDateField.requestFocus()");
		moDateField.requestFocus();		
	}
	public void setupForEditing(Object oValue) 
	{
		// The value is turned into text by string concatenation, so a null value shows as "null".
		getDateField().setText(oValue + "");
		moButton.setBorder(moDefaultBorder);
	}
	private Border moDefaultBorder = null;
	private final ValidationMessageHandler moMessageHandler;
	private final MovementEntryTable moTable;
	private final JButton moButton = new JButton();
	private final DateTextField moDateField = new DateTextField(moButton)
	{
		public void processKeyEvent(KeyEvent e)
		{
			if (!isTab(e))
			{
				super.processKeyEvent(e);
			}
			else
			{
				String sText = getText();
				int iRow = moTable.getSelectedRow();
				int iColumn = moTable.getSelectedColumn();
				
				// The table's default is used only for an empty field that needs no validation.
				if (!isValidationRequired() && sText.length() == 0)
				{					
					Object oDefaultDate = moTable.getDefaultValue(iRow, iColumn);
					if (oDefaultDate != null)
					{
						setText(oDefaultDate + "");
					}
					else
					{
						if (iRow == 0) moTable.stopEditing();
					}
				}
				// Tab is forwarded after any default is filled in, so focus traversal still
				// happens.
				super.processKeyEvent(e);
			}
		}
	};
	
	private final DateTableCellEditor moEditor;
}
