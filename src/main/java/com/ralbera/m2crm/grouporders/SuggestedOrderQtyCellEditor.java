package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.gui.GenericFilter;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;

/**
 * <code>SuggestedOrderQtyCellEditor</code> provides a text field cell editor control for groupOrdering models data javax.swing.JTable.
 * 
 */
public class SuggestedOrderQtyCellEditor extends AbstractCellEditor implements TableCellEditor, KeyListener
{    	
	/** Formatted text field. */
	private final JTextField moField;
	
	/** Default border. */
	private Border moDefaultBorder = null;
	
	/** Boolean mandatory flag. */
	private boolean mbMandatory = false;
	
	/** Last table. */
	private GroupOrdersTable moLastTable = null;
	
	/** Last row. */
	private int miLastRow = 0;
	
	/** Last column. */
	private int miLastColumn = 0;
	
	private GroupOrdersGUI moGUI;
	
	public JTextField getField()
	{
	    return moField;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param bMandatory Mandatory?
	 */
	public SuggestedOrderQtyCellEditor(GroupOrdersGUI oGUI, boolean bMandatory, boolean bIncludeSigns)
	{
        super();
        moField = new JTextField();

        moGUI = oGUI;
		mbMandatory = bMandatory;
        moDefaultBorder = moField.getBorder();

        // Right align all text.
        moField.setHorizontalAlignment(JTextField.RIGHT);

        GenericFilter oFilter = new GenericFilter(moField);
        oFilter.setAllowAlpha(false);
        oFilter.setAllowWhiteSpace(false);
        oFilter.setAllowOther(false);
        char[] macAllowableQuantityCharacters = {',', '.', '-'};
        oFilter.setIncludedChars(macAllowableQuantityCharacters);
        oFilter.setLength(12);
	}
	
	/**
	 * Actually sets on or off the mandatory flag for the cells.
	 * 
	 * @param bMandatory boolean.
	 */
	public void setMandatory(boolean bMandatory, boolean bIncludePlusSign)
	{
		// Only the mandatory flag is stored; bIncludePlusSign is not used here.
		mbMandatory = bMandatory;
	}

	/** Returns the contents of the text field.
	 * @return String containing the text contents of the text field.
	 */
	public Object getCellEditorValue()
	{
		return moField.getText();
	}
	
	/**
	 * Returns the text field holding the cell value.
	 * @param oTable
	 * @param oValue
	 * @param bIsSelected
	 * @param iRow
	 * @param iColumn
	 * @return Component the text field.
	 */
	public Component getTableCellEditorComponent(JTable oTable, Object oValue, boolean bIsSelected, int iRow, int iColumn)
	{
		// Keeps the table and cell position so stopCellEditing knows which row to update; the cast
		// fails for any table other than GroupOrdersTable.
		moLastTable = (GroupOrdersTable) oTable;
		miLastRow = iRow;
		miLastColumn = iColumn;
		
		String sTemp = M2Formatter.formatQuantity((String)oValue);
		// The field receives the raw value; the formatted text in sTemp is not used.
		moField.setText((String) oValue);
		return moField;
	}
	
	/**
	 * Saves the edited quantity and updates the table when it has changed.
	 */
	public boolean stopCellEditing()
	{
		moField.setBorder(moDefaultBorder);

		if (moLastTable != null)
		{
			// Get the text without grouping separators.
			String sText = moField.getText();
            sText = StringUtils.replaceAll(sText, ",", "");

			GroupOrdersData oData = moLastTable.get(miLastRow);
            // Marks the row changed and recalculates only when the text differs from the stored
            // suggested quantity.
            if (!oData.getSuggestedOrderQty().equals(sText))
            {
                oData.setSuggestedOrderQtyChanged(true);
                moLastTable.setSuggestedOrderQtyValueAt(sText, miLastRow);

                String sEstimatedPrice = moGUI.moSuggestedOrderRequest.getEstimatedPrice();
                int orderCriteria = moGUI.moSuggestedOrderRequest.getOrderCriteria();
                // Recalculates the rows using the current request's estimated price and order
                // criteria; moGUI must already hold a request.
                GroupOrderUtil.updateSuggestedOrderQuantity(moLastTable.getInstances(), miLastRow, sText, sEstimatedPrice, orderCriteria);

                moLastTable.redisplayTable();
            }
		}

		// Runs last so the parent notifies listeners only after the row data is updated.
		return super.stopCellEditing();
	}

	private boolean isTab(KeyEvent oKeyEvent)
	{
		// Matches a plain Tab key press (KEY_PRESSED is 401, VK_TAB is 9) with no Shift, Ctrl or
		// Alt.
		return
			oKeyEvent.getID() == KeyEvent.KEY_PRESSED &&
			oKeyEvent.getKeyCode() == KeyEvent.VK_TAB &&
			!oKeyEvent.isShiftDown() &&
			!oKeyEvent.isControlDown() &&
			!oKeyEvent.isAltDown();
	}
	
	//===============================================
	//	Implements KeyListener
	//===============================================

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	public void keyTyped(KeyEvent oKeyEvent)
	{
		// Do nothing.
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	public void keyPressed(KeyEvent oKeyEvent)
	{
		// Do nothing.
	}

	/* (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	public void keyReleased(KeyEvent oKeyEvent)
	{
		// Do nothing.
	}

}
