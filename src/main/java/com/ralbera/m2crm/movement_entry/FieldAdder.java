/*
 * Sums the numbers typed in the source fields and writes the total as the result field's text.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import javax.swing.JTextField;

public class FieldAdder extends FieldCalculation
{
	public FieldAdder(final JTextField oResultField)
	{
		super(oResultField);
	}

	protected String getCalculationResult()
	{
		double dTotal = 0;
		for(int i = 0; i < getSourceCount(); i++)
		{
			JTextField oField = getSourceField(i);
			try
			{
				String sText = oField.getText();
				// Empty fields are skipped and count as zero. With no source fields the result is
				// "0.0".
				if(sText.length() > 0)
				{
					double dValue = M2Formatter.parseNumber(sText);
					dTotal += dValue;
				}
			}
			catch(NumberFormatException oException)
			{
				// One field that fails to parse blanks the whole result rather than leaving a
				// partial sum.
				return "";
			}
		}
		return "" + dTotal;
	}	
}
