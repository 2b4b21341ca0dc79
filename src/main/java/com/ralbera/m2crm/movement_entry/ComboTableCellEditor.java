/*
 * Edits a table cell with an M2ComboBox wrapped in an EditorPanel. getTableCellEditorComponent
 * prepares the combo for each cell: it adds or removes a "Select <field>" placeholder item, picks
 * the cell value or a default, and clears the modified flag. stopCellEditing may then veto the
 * edit, show an error through the ValidationMessageHandler and mark the table with a red border. A
 * plain Tab key press fills an untouched combo from the table's default value. Subclasses can
 * refuse an index through canSetComboItem and react to selections through cellModified.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.M2ComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;

public class ComboTableCellEditor extends AbstractCellEditor implements TableCellEditor, KeyListener 
{
	public ComboTableCellEditor(ValidationMessageHandler oMessageHandler, String sFieldName, boolean bMandatory)
	{
		mbMandatory = bMandatory;
		msFieldName = sFieldName;
		// moCombo is a field initializer, so it already exists when this runs. The border captured
		// here is the normal one, restored after a red error border.
		moDefaultBorder = moCombo.getBorder();
		moMessageHandler = oMessageHandler;
		moCombo.getEditField().addKeyListener(this);
		moComboPanel = new EditorPanel(moCombo);
		
	}
	public ComboTableCellEditor(ValidationMessageHandler oMessageHandler, String sFieldName, boolean bMandatory, Object oDefaultItem)
	{
		this(oMessageHandler, sFieldName, bMandatory);
		moDefaultItem = oDefaultItem;
	}
	
	private EditorPanel moComboPanel = null;
	/**
	 * An out-of-range index, or one refused by canSetComboItem, clears the selection. With 3
	 * items, index 5 becomes -1. Only a real selection, index 0 or above, calls cellModified.
	 */
	protected final M2ComboBox moCombo = new M2ComboBox(true)
	{
		public void setSelectedIndex(int iIndex)
		{
			if (!canSetComboItem(iIndex) || iIndex >= getItemCount())
			{
				super.setSelectedIndex(-1);
			}
			else
			{
				super.setSelectedIndex(iIndex);
				if ( iIndex > -1 )
				{
					cellModified();
				}
			}			
		}
	};

	private final ValidationMessageHandler moMessageHandler;
 
	private Object moDefaultItem = null;
	public M2ComboBox getComboBox()
	{
		return moCombo;
	}
	public Object getCellEditorValue() 
	{
		return moCombo.getSelectedItem();
	}

	private M2EditTable moLastTable = null;
	protected int miLastRow = 0;
	protected int miLastColumn = 0;
	 
	public Component getTableCellEditorComponent(final JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn) 
	{
		// The placeholder item exists only on row 0 of a MovementEntryTable. Editing any later row
		// strips it out again.
		if (firstItemIsSelectItem())
		{
			if (iRow > 0) removeSelectItem();
		}
		else
		{
			if (iRow == 0 && oTable instanceof MovementEntryTable)
			{
				moCombo.insertItemAt("Select " + msFieldName, 0);
			}
		}
		moLastTable = (M2EditTable) oTable;
		miLastRow = iRow;
		miLastColumn = iColumn;
		// Clearing first stops the previous cell's choice from staying visible when the new value
		// is not in the list.
		moCombo.setSelectedIndex(-1);

		// The default item applies only to an empty cell on row 0. Every other cell shows its own
		// value.
		if ( oValue == null && moDefaultItem != null && iRow == 0)
		{
			moCombo.setSelectedItem(moDefaultItem);
		}
		else
		{
			moCombo.setSelectedItem(oValue);
		}
		
		moCombo.setBorder(this.moDefaultBorder);
		JTextField oEditField = moCombo.getEditField();
		oEditField.selectAll();
		oEditField.setCaretPosition(0);
		
		// The programmatic selection above must not count as a user change, because validation and
		// Tab defaulting both depend on isModified.
		moCombo.setIsModified(false);
		// When nothing matched, the placeholder is shown instead of a blank combo.
		if (moCombo.getSelectedIndex() == -1 && firstItemIsSelectItem()) {
			moCombo.setSelectedIndex(0);
			moCombo.getEditField().selectAll();
			moCombo.setIsModified(false);
		}
		return moComboPanel;
	}
	private boolean firstItemIsSelectItem()
	{
		// Any first item whose text contains "Select" counts as the placeholder.
		return ( moCombo.getItemCount() > 0 && moCombo.getItemAt(0).toString().indexOf("Select") > -1);
	}	
	private void removeSelectItem()
	{
		// The combo is rebuilt from items 1 onward, which drops item 0.
		List oItems = new ArrayList();
		if (moCombo.getItemCount() > 0)
		{
			for (int i=1; i < moCombo.getItemCount(); i++)
			{
				oItems.add(moCombo.getItemAt(i));
			}
		}
		moCombo.clear();
		for (int i=0; i < oItems.size(); i++)
		{
			moCombo.addItem(oItems.get(i));
		}
	}
	/**
	 * Text that matches no item is always invalid. An empty selection is invalid only when the
	 * field is mandatory.
	 */
	protected boolean isValid()
	{
		if (moCombo.getSelectedIndex() == -1 && moCombo.getEditField().getText().length() > 0)
		{
			return false;
		}
		else if (mbMandatory && moCombo.getSelectedIndex() == -1)
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	private boolean comboHasSelectableItems()
	{
		if (moCombo.getItemCount() == 0)
		{
			return false;
		}
		// A list holding only the placeholder has nothing to pick, so validation is skipped for
		// it.
		if (!firstItemIsSelectItem() || moCombo.getItemCount() > 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	public boolean stopCellEditing()
	{
		// If the placeholder is still chosen, it is treated as no selection.
		if (moCombo.getSelectedIndex() == 0 && moCombo.getEditField().getText().indexOf("Select")  > -1)
		{
			moCombo.setSelectedIndex(-1);
		}
		String sAlwaysValidateGrid = System.getProperty("alwaysValidateGrid");
		// Validation runs only when the system property alwaysValidateGrid is "true" or for a
		// CategoryComboTableCellEditor. Otherwise editing always stops.
		if ((sAlwaysValidateGrid != null && sAlwaysValidateGrid.equals("true") ) || this instanceof CategoryComboTableCellEditor)
		{
			if (moCombo.isModified() && !isValid() && comboHasSelectableItems())
			{
				showErrorMessage();
				// Returning false keeps the editor open so the user can correct the value.
				return false;
			}
			if (moLastTable != null) moLastTable.setHasError(false);
		}
		return super.stopCellEditing();				
	}
	protected void showErrorMessage()
	{
		String sVowel = " ";
		// This picks the article: a field named "Asset" gives "Please select an Asset value".
		char c = Character.toUpperCase(msFieldName.charAt(0));
		if (c == 'A' || c == 'E' || c == 'I' || c == 'O' || c == 'U')
		{
			sVowel = "n ";
		}
		String sMessage = "Please select a" + sVowel + msFieldName + " value";
		if (moCombo.getSelectedIndex() == -1 && moCombo.getEditField().getText().length() > 0)
		{
			sMessage = "'" + moCombo.getEditField().getText() + "' is not a valid " + msFieldName + " value";
		}
		// This needs moLastTable, which is only set once getTableCellEditorComponent has run.
		moLastTable.setHasError(true);
		moCombo.setBorder(moRedBorder);
		moMessageHandler.handleError(sMessage);
	}
	public void cancelCellEditing()
	{
		moLastTable.setHasError(false);
		super.cancelCellEditing();
	}
	private boolean isTab(KeyEvent e)
	{
		return (e.getID() == KeyEvent.KEY_PRESSED 
				&& e.getKeyCode() == KeyEvent.VK_TAB
				&& !e.isShiftDown() 
				&& !e.isControlDown() 
				&& !e.isAltDown());
	}
	public void keyTyped(KeyEvent e) {}
	public void keyPressed(KeyEvent e) 
	{
		if (isTab(e))
		{
			// Only an untouched combo showing nothing or the placeholder takes the table's default
			// for the remembered cell. A user's choice is kept.
			if (!moCombo.isModified() && moCombo.getSelectedIndex() <= 0)
			{
				Object oDefaultValue = moLastTable.getDefaultValue(miLastRow, miLastColumn);
				DebugPrinter.print("ComboTableCellEditor: defaulting value to = '" + oDefaultValue + "'");
				if (oDefaultValue != null)
				{
					moCombo.setSelectedItem(oDefaultValue);
				}
			}
		}
	}
	public void keyReleased(KeyEvent e) {}

	/**
	 * Hook for subclasses, which can block indexes. Blocked indexes clear the selection.
	 */
	protected boolean canSetComboItem(int iIndex)
	{
		return true;
	}
	/**
	 * Hook that subclasses can use to react to a real selection. It does nothing here.
	 */
	public void cellModified()
	{
		
	}
	private Border moDefaultBorder = null;
	private final Border moRedBorder = new LineBorder(Color.red);
	private final String msFieldName;
	private final boolean mbMandatory;
}
