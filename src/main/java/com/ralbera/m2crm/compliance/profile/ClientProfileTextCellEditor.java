/*
 * Edits a cell through a single plain text field with no input filter, and returns the field's
 * text unchanged as the cell value. Opening the editor copies the cell value into the field, and
 * losing focus stops editing so the typed text is handed back to the table.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

public class ClientProfileTextCellEditor extends AbstractCellEditor
	implements TableCellEditor, FocusListener
{
	private final JTextField moTextField = new JTextField();

	public JTextComponent getTextField()
	{
		return moTextField;
	}
	
	public ClientProfileTextCellEditor()
	{
		moTextField.addFocusListener(this);
	}
	
	public Object getCellEditorValue()
	{
		return moTextField.getText();
	}
	
	public Component getTableCellEditorComponent(
		JTable oTable,
		Object oValue,
		boolean bIsSelected,
		int iRow,
		int iColumn)
	{
		ClientProfileTable oProfileTable = (ClientProfileTable)oTable;
		ClientProfile oClientProfile = oProfileTable.getClientProfile();
		
		ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
		ProfileColumn oProfileColumn = oProfileCategory.getColumn(iColumn);
		oClientProfile.getRow(iRow);
		oProfileColumn.getType();

		// Concatenating with an empty string turns a null value into the text "null"; the table
		// model supplies an empty string where no row exists.
		String sValue = oValue + "";
		moTextField.setText(sValue);

		return moTextField;
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		stopCellEditing();
	}
}
