/*
 * Multiplies the numbers in the source fields and writes the product as the result field's text.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import javax.swing.JTextField;

public class FieldMultiplier extends FieldCalculation
{
	public FieldMultiplier(final JTextField oResultField)
	{
		super(oResultField);
	}

	protected String getCalculationResult()
	{
		double dTotal = 1;
		for(int i = 0; i < getSourceCount(); i++)
		{
			JTextField oField = getSourceField(i);
			try
			{
				// Unlike FieldAdder, empty fields are not skipped, so their text goes to the
				// parser too. With no source fields the result is "1.0".
				double dValue = M2Formatter.parseNumber(oField.getText());
				dTotal *= dValue;
			}
			catch(NumberFormatException oException)
			{
				return "";
			}
		}
		return "" + dTotal;
	}	
}
