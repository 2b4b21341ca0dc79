/*
 * Renders a cell either as fixed centered text or, in row-index mode, as a 1-based row number. In
 * that mode the colors follow the row's selection flag in the movement data, not the table's own
 * selection.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

public class LabelTableCellRenderer extends QuikMainGridRenderer
{
	private final String msText;
	
	public LabelTableCellRenderer(String sText)
	{
		super(false);
		msText = sText;
	}
	
	public LabelTableCellRenderer(String sText, boolean bUseRowIndexForText, Color oBackgroundColor, MovementEntryTable oTable)
	{
		this(sText);
		
		// These assignments run after the field initializers, which already ran during
		// this(sText), so the initializers do not reset them.
		mbUseRowIndexForText = bUseRowIndexForText;
		moBackgroundColor = oBackgroundColor;
		setBackground(oBackgroundColor);
		setHorizontalAlignment(JLabel.CENTER);
		moTable = oTable;
	}

	private boolean mbUseRowIndexForText = false;
	private Color moBackgroundColor = null;
	private MovementEntryTable moTable = null;
	
	/**
	 * setValue()
	 * 
	 * Shows the fixed text, centered on the cell.
	 * 
	 * @param oValue
	 */	
	public void setValue(Object oValue)
	{
		// The cell value is ignored, and the fixed text is shown whatever value is passed.
		setText(msText);
		setHorizontalAlignment(JLabel.CENTER);		
	}
	
	protected Color moSelectedBackgroundColor = new Color(0, 0, 128);
	
	/**
	 * getTableCellRendererComponent()
	 * 
	 * As defined in javax.swing.table.TableCellRenderer.
	 * 
	 * @param oTable
	 * @param oValue
	 * @param bIsSelected
	 * @param bHasFocus
	 * @param iRow
	 * @param iColumn
	 * @return Component
	 */
	public Component getTableCellRendererComponent(
	  final JTable oTable,
	  Object oValue,
	  boolean bIsSelected,
	  boolean bHasFocus,
	  int iRow,
	  int iColumn)
	{
		if(mbUseRowIndexForText)
		{
			// Example: iRow 0 shows "1" and iRow 9 shows "10". moTable must have been set by the
			// four-argument constructor.
			setText("" + (iRow + 1));
			if(moTable.getMovementData(iRow).getIsSelected())
			{
				setBackground(moSelectedBackgroundColor);
				setForeground(Color.white);
			}
			else
			{
				setBackground(moBackgroundColor);
				setForeground(Color.black);
			}
			return this;
		}
		else
		{
		  // Outside row-index mode, painting is left to the parent renderer.
		  return super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
		}
	}	
}
