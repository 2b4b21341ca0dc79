/*
 * Edits numeric cells through one shared text field whose input is narrowed by a GenericFilter,
 * and returns the typed text unchanged as the cell value. The table passes this same field to its
 * numeric renderer, and editing stops by itself when the field loses focus.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.gui.GenericFilter;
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

public class ClientProfileNumericCellEditor extends AbstractCellEditor
	implements TableCellEditor, FocusListener
{
	private final JTextField moTextField = new JTextField();

	public JTextField getTextField()
	{
		return moTextField;
	}
	
	public ClientProfileNumericCellEditor()
	{
		moTextField.addFocusListener(this);
		// Letters, whitespace and other characters are switched off, and '-' and '.' are listed as
		// included characters, for signs and decimal points.
		GenericFilter oFilter = new GenericFilter(moTextField);
		oFilter.setAllowAlpha(false);
		oFilter.setAllowOther(false);
		oFilter.setAllowWhiteSpace(false);
		char oIncludedChars[] = new char[2];
		oIncludedChars[0] = '-';
		oIncludedChars[1] = '.';
		oFilter.setIncludedChars(oIncludedChars);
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
		// The editor must sit in a ClientProfileTable that holds a profile. Otherwise this line
		// throws a cast error, or the profile-category lookup below fails on null.
		ClientProfileTable oProfileTable = (ClientProfileTable)oTable;
		ClientProfile oClientProfile = oProfileTable.getClientProfile();
		
		oClientProfile.getRow(iRow);

		ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
		ProfileColumn oProfileColumn = oProfileCategory.getColumn(iColumn);
		oProfileColumn.getType();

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
