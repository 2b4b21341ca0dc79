package com.ralbera.m2crm.grouporders;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.asset_components.M2Formatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;

/**
 * This class is used to modify the highlighting of certain rows in the table for this sceen.
 * 
 */
public class SuggestedOrderQtyCellRenderer extends M2DefaultRenderer
{
	/** Saves the default foreground colour before selection (can be null) */
	private Color moDefaultForegroundColor = null;
	
	/** Custom colours for adjusted quantities. */
	private Color moCustomDarkYellowColor = new Color(255, 255, 128);
	/**
	 * Paler yellow marks a quantity changed only by rounding; the darker yellow marks other
	 * adjustments.
	 */
	private Color moCustomPaleYellowColor = new Color(255, 255, 198);
	
	/** Custom colour for changed columns. */
	private Color moCustomGreenColor = new Color(153, 255, 153);
	
    /** Custom colour for subscription data line. */
    private Color moCustomGreyColor = new Color(210, 210, 210);
	
	private SuggestedOrderQtyCellEditor moEditor = null;
	
	private boolean mbIsEditable = false;
	
	/**
	 * Constructor.
	 */
	public SuggestedOrderQtyCellRenderer(SuggestedOrderQtyCellEditor oEditor, boolean bColorSelectedRow, boolean bIsEditable)
	{
		super(bColorSelectedRow);
		
		mbIsEditable = bIsEditable;
		moDefaultForegroundColor = this.getForeground();
		moEditor = oEditor;
	}	
	
	/**
	 * Overriden from DefaultTableCellRenderer, it changes the rendering dependant on the data.
	 */
	public Component getTableCellRendererComponent(JTable table, Object oValue, boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Get the display at the same time.
		Component oResult = super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
		
		// Starts from the foreground stored at construction so colours set for earlier rows do not
		// carry over.
		Color oForeground = moDefaultForegroundColor;
		
		if (super.mbColorSelectedRow)
		{
			// Force the colour to be white when selected.
			if (table.getSelectedRow() == row) oForeground = Color.white;
		}

            String sValue = String.valueOf(oValue).concat("");
            // Format as a quantity.
            sValue = M2Formatter.formatQuantity(sValue);
			this.setText(sValue);
		
		GroupOrdersData oData = ((GroupOrdersTable)table).get(row);
		// Highlight changed or adjusted quantities.
		setToolTipText(null);
		// Backgrounds by priority: user-changed is green, otherwise a quantity differing from the
		// calculated one is yellow.
		if (oData.getSuggestedOrderQtyChanged())
		{
			setBackground(moCustomGreenColor);
			setToolTipText(SilkConstants.TOOLTIP_CHANGE); 
		}
		else
		{
            if (!oData.getSuggestedOrderQty().equals(oData.getCalculatedQty()))
            {
    			setBackground(moCustomDarkYellowColor);
                String sToolTip = oData.getToolTip();
                if (sToolTip != null && !sToolTip.equals(""))
                {
                    if (sToolTip.equals(SilkConstants.TOOLTIP_ROUNDING)) setBackground(moCustomPaleYellowColor);
                    setToolTipText(sToolTip);
                }
            }
		}

		// Type 1 rows become bold and grey, overriding the green or yellow background set above.
		if (oData.getType() == 1)
		{
			// Make the font bold to denote it is a subscription line.
			Font f1;
			Font f2;
			f1 = this.getFont();
	
			f2 = new Font(f1.getName(),Font.BOLD, f1.getSize());
			this.setFont(f2);
			setBackground(moCustomGreyColor);
		}

        // Any '-' in the suggested quantity turns the text red, overriding the white used for a
        // selected row.
        if (oData.getSuggestedOrderQty().indexOf("-") > -1)
        {
            setForeground(Color.red);
        }
        else
        {
            setForeground(oForeground);
        }

		// Right align all text.
		this.setHorizontalAlignment(RIGHT);

        // Bottom alignment
        setVerticalAlignment(BOTTOM);

        // A focused editable cell goes straight into editing, so the user can type without a
        // double click.
        if (hasFocus && mbIsEditable)
        {
            table.editCellAt(row,column);
            moEditor.getField().requestFocus();
        }
		return oResult;
	}
}
