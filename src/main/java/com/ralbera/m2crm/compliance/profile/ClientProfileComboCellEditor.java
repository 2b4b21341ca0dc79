package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data.ProfileColumnType;
import com.ralbera.m2crm.data.ProfileOption;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;

/**
 * Used for editing most compliance profile-data, with the exception of plain
 * text columns.
 */
public class ClientProfileComboCellEditor extends AbstractCellEditor
	implements TableCellEditor, FocusListener
{
	/**
	 * Items are cleared on every call because this one combo serves every row and column that uses
	 * it.
	 */
	private final JComboBox moCombo = new JComboBox();
	private final JTextField moEdit = new JTextField();
	/**
	 * True while the plain text field is the active editor. It is reset at the start of every
	 * edit, so one cell's choice never carries over to the next.
	 */
	private boolean mbUsingTextField = false;
	
	/**
	 * Only the combo is given focus. When the text field is in use, it is left to take focus on
	 * its own.
	 */
	public void setFocus()
	{
		if(!mbUsingTextField)
			moCombo.requestFocus();
	}

	public Object getCellEditorValue()
	{
		if(mbUsingTextField)
		{
			return moEdit.getText();
		}
		
		JTextField oEditField = (JTextField)moCombo.getEditor().getEditorComponent();
		String sCurrentText = oEditField.getText();
		Object oResult = moCombo.getSelectedItem();
		// An editable combo returns the typed text from its editor rather than the selected item,
		// so a value outside the list is kept. A non-editable combo returns the ProfileOption
		// itself, or null when nothing matched; the model stores its toString().
		if(moCombo.isEditable())
		{
			oResult = moCombo.getEditor().getItem();
		}
		
		return oResult;
	}
	
	public Component getTableCellEditorComponent(
		JTable oTable,
		Object oValue,
		boolean bIsSelected,
		int iRow,
		int iColumn)
	{
		mbUsingTextField = false;
		ClientProfileTable oProfileTable = (ClientProfileTable)oTable;
		ClientProfile oClientProfile = oProfileTable.getClientProfile();
		
		ProfileRow oProfileRow = oClientProfile.getRow(iRow);
		ProfileRowValue oRowValue = oProfileRow.getValue(iColumn);
		if(oValue == null && oRowValue != null)
			moLogger.debug("oValue = null but oRowValue = " + oRowValue);

		ProfileCategory oProfileCategory = oClientProfile.getProfileCategory();
		ProfileColumn oProfileColumn = oProfileCategory.getColumn(iColumn);
		ProfileColumnType oProfileColumnType = oProfileColumn.getType();

		// this ends up showing the editor/current value, even if it is not
		// in the drop-down list.
		moCombo.setEditable(oProfileColumnType.allowFreeFormText());
		moCombo.removeAllItems();

		// see if the list to present depends on another value.
		// currently the code is only designed for a single dependency on column 1
		ProfileOption oProfileOption = null;
		if(oProfileColumn.dependsOnColumn(1))
		{
			// get the value of column 0 for this record
			String sColumn1Value = oProfileRow.getValue(0).getValue();
			// find the profile option corresponding to this value
			ProfileColumn oColumn1 = oProfileCategory.getColumn(0);
			// oProfileOption is still null here, so column 0's options are fetched without a
			// parent filter.
			List oList = oColumn1.getProfileOptions(oProfileOption);
			for(int i=0;i<oList.size();i++)
			{
				ProfileOption oTestOption = (ProfileOption)oList.get(i);
				// Options are matched by their toString() text, the same form the model stores.
				if(oTestOption.toString().equals(sColumn1Value))
				{
					// found option for the value in column 1
					oProfileOption = oTestOption;
					break;
				}
			}
		}

		// A null value becomes the text "null" here.
		String sValue = oValue + "";
		ProfileOption oSelectedProfileOption = null;
		List oList = oProfileColumn.getProfileOptions(oProfileOption);
		for(int i=0;i<oList.size();i++)
		{
			oProfileOption = (ProfileOption)oList.get(i);
			moCombo.addItem(oProfileOption);
			if(oProfileOption.toString().equals(sValue))
				oSelectedProfileOption = oProfileOption;
		}
		
		// With no match the selection is cleared, and the raw text is put into the combo's editor
		// so the stored value still shows.
		moCombo.setSelectedItem(oSelectedProfileOption);
		if(oSelectedProfileOption == null)
			moCombo.getEditor().setItem(sValue);

		// if this type of column has no list presented, but it is allowed to
		// be free-form text, then present the current value as free text
		if(moCombo.getItemCount() == 0 && oProfileColumnType.isContextComboOrFreeForm())
		{
			mbUsingTextField = true;
			moEdit.setText(sValue);
			return moEdit;
		}
		
		return moCombo;
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
	}

	/**
	 * The Logger for this class.
	 */
	private static final Logger moLogger = Logger.getLogger(
		ClientProfileComboCellEditor.class);
}
