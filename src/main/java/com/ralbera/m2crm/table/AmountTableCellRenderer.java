/*
 * Renders numeric table cells right-aligned, picking a foreground colour and the longest amount
 * format that fits the column's width. Each render parses the value's string form as a double; if
 * parsing fails, or textOnly is set, the cell keeps the text and colours set by the superclass.
 * Setters choose whether zeros are blanked and whether decimals are shown always, only for
 * fractional values, or never, with an FX-rate format when decimals are always shown. Negative
 * amounts turn red, selected rows turn white when colouring of selected rows is on, and rows in
 * overrideRows get overrideColor last.
 */
package com.ralbera.m2crm.table;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMFormatter;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class AmountTableCellRenderer extends ColourTableCellRenderer
{
	private boolean textOnly = false;
	
	public void setTextOnly(boolean isTextOnly)
	{
		textOnly = isTextOnly;
	}
	
	/**
	 * Tries formats in order, measuring each with getPreferredSize against the column width and
	 * stopping at the first that fits. Past level 2 it continues only for values without a decimal
	 * part, so 1234567.5 in a narrow column stays at level 2 even if still too wide.
	 */
	private void setValueWithDecimals(JTable oTable, int iColumn, double dValue) {
		// Width of the column at the view index the table passed in, read afresh so resizing the
		// column changes the format chosen.
		int iColumnWidth = oTable.getColumnModel().getColumn(iColumn).getWidth();

		String sLevel1 = CRMFormatter.formatAmountWithDecimals1(dValue);
		this.setText(sLevel1);
		if (this.getPreferredSize().getWidth() > iColumnWidth) {
			String sLevel2 = CRMFormatter.formatAmountWithDecimals2(dValue);
			this.setText(sLevel2);
			if (!CRMFormatter.hasDecimalPart(dValue)) {
				if(this.getPreferredSize().getWidth() > iColumnWidth) {
					String sLevel3 = CRMFormatter.formatAmountNoDecimals3(dValue);
					this.setText(sLevel3);
					if(this.getPreferredSize().getWidth() > iColumnWidth) {
						String sLevel4 = CRMFormatter.formatAmountNoDecimals4(dValue);
						this.setText(sLevel4);
						if(this.getPreferredSize().getWidth() > iColumnWidth) {
							// When even level 4 overflows, the level 2 text is put back rather
							// than left at level 4.
							this.setText(sLevel2);
						}
					}
				}
			}
		}
	}

	/**
	 * Same shrinking ladder as setValueWithDecimals, but starting from a no-decimals format and
	 * without the decimal-part check.
	 */
	private void setValueNoDecimals(JTable oTable, int iColumn, double dValue ) {
		int iColumnWidth = oTable.getColumnModel().getColumn(iColumn).getWidth();
		String sLevel1 = CRMFormatter.formatAmountNoDecimals1(dValue);
		this.setText(sLevel1);
		if (this.getPreferredSize().getWidth() > iColumnWidth) {
			String sLevel2 = CRMFormatter.formatAmountNoDecimals2(dValue);
			this.setText(sLevel2);
			if(this.getPreferredSize().getWidth() > iColumnWidth) {
				String sLevel3 = CRMFormatter.formatAmountNoDecimals3(dValue);
				this.setText(sLevel3);
				if(this.getPreferredSize().getWidth() > iColumnWidth) {
					String sLevel4 = CRMFormatter.formatAmountNoDecimals4(dValue);
					this.setText(sLevel4);
					if(this.getPreferredSize().getWidth() > iColumnWidth) {
						this.setText(sLevel2);
					}
				}
			}
		}
	}

	public AmountTableCellRenderer()
	{
		// Default size used to derive the cell font from the table's font.
		fontSize = 11.0f;
	}

	public AmountTableCellRenderer(float fontSize)
	{
		this.fontSize = fontSize;
	}

	public AmountTableCellRenderer(float fontSize, boolean containsFxRates)
	{
		this.fontSize = fontSize;
		this.containsFxRates = containsFxRates;
	}

	/**
	 * whether to format this column as FX Rate.
	 */
	private boolean containsFxRates = false;

	private boolean mbShowZeroValues = false;
	private boolean mbShowDecimalValues = false;
	private boolean mbShowDecimalValuesWhenNeed = false;
	/**
	 * A value of 0 skips font changes, leaving the font set by the superclass.
	 */
	protected float fontSize = 0.0f;

	public void setShowZeroValues(boolean bShowZeroValues)
	{
		mbShowZeroValues = bShowZeroValues;
	}

	public void setShowDecimalValues(boolean bShowDecimalValues)
	{
		mbShowDecimalValues = bShowDecimalValues;
	}

	public void setShowDecimalValuesWhenNeed(boolean bShowDecimalValuesWhenNeed)
	{
		mbShowDecimalValuesWhenNeed = bShowDecimalValuesWhenNeed;
	}

	@Override
	public Component getTableCellRendererComponent(JTable oTable, Object oValue, boolean bIsSelected, boolean bHasFocus, int iRow, int iColumn)
	{
		// The superclass sets colours and default text first; everything after adjusts that
		// result.
		Component oResult = super.getTableCellRendererComponent(oTable, oValue, bIsSelected, bHasFocus, iRow, iColumn);
		if (fontSize != 0.0f)
		{
			if (isBold())
			{
				// Bold and plain fonts are both derived from the table's own font at fontSize, so
				// the family follows the table.
				Font font = oTable.getFont().deriveFont(Font.BOLD, fontSize);
				setFont(font);
				oResult.setFont(font);
			}
			else
			{
				Font font = oTable.getFont().deriveFont(fontSize);
				setFont(font);
				oResult.setFont(font);
			}
		}
		double dValue = 0;
		// Concatenation turns a null value into "null", which fails parsing, so null cells are
		// treated as non-amounts.
		String sValue = oValue + "";
		boolean bIsAmount = true;
		try
		{
			// In textOnly mode parsing is skipped, so even numeric text is left as the superclass
			// rendered it.
			if(!textOnly) dValue = Double.parseDouble(sValue);
			else bIsAmount = false;
		}
		catch (NumberFormatException e)
		{
			bIsAmount = false;
		}

		if (bIsAmount)
		{
			// A selected row's white takes precedence over red; e.g. -5 in a selected row with row
			// colouring on is shown white.
			Color oForeground = null;
			if (mbColorSelectedRow && bIsSelected)
			{
				oForeground = Color.white;
			}
			else if (dValue < 0)
			{
				oForeground = Color.red;
			}

			// Blanking zeros comes before any decimal setting; -0.0 also equals 0 here and is
			// blanked.
			if (dValue == 0 && !mbShowZeroValues)
			{
				setText("");
			}
			else
			if (mbShowDecimalValues) {
				if(containsFxRates) {
					// FX rates are formatted from the original string, not the parsed double, and
					// skip the width-fitting ladder.
					setText(M2Formatter.formatFxRate(sValue));
				}
				else {
					setValueWithDecimals(oTable, iColumn, dValue);
				}
			}
			else
			if (mbShowDecimalValuesWhenNeed)
			{
				// dValue % 1 is 0.5 for 2.5 (decimals kept) and 0 for 3.0 (no decimals); -2.5
				// gives -0.5, also non-zero.
				if ((dValue % 1) != 0) {
					setValueWithDecimals(oTable, iColumn, dValue);
				}
				else {
					setValueNoDecimals(oTable, iColumn, dValue);
				}
			} else {
				setValueNoDecimals(oTable, iColumn, dValue);
			}
			// With no colour chosen, the foreground the superclass set is kept.
			if (oForeground != null)
			{
				setForeground(oForeground);
			}
		}
		// Set on every call because one renderer instance is shared by all cells.
		setHorizontalAlignment(SwingConstants.RIGHT);
		setVerticalAlignment(SwingConstants.BOTTOM);
		// Checked last so that overrideColor beats both the red and the white chosen above; iRow
		// is the row index the table passed in.
		if ((overrideRows != null) && (overrideRows.contains(iRow)))
		{
			setForeground(overrideColor);
		}
		return oResult;
	}

	/**
	 * Read through isBold when choosing between the bold and plain fonts.
	 */
	private boolean mbIsBoldx = false;
	public void setBold(boolean bBold)
	{
		mbIsBoldx = bBold;
	}

	public boolean isBold()
	{
		return mbIsBoldx;
	}
}
