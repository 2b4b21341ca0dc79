/*
 * Input verifier for date text fields. Text that M2Formatter cannot parse gives an enabled field a
 * red border and holds focus. A disabled field always passes.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;

import java.awt.Color;
import java.util.Date;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

public class DateInputVerifier extends InputVerifier
{
	public boolean verify(JComponent oComponent)
	{
		JTextField oDateField = (JTextField) oComponent;
		String sText = oDateField.getText();
		Date oDate = M2Formatter.parseDateString(sText);
		boolean validationResult = (oDate != null);
		
		// Disabled fields skip the error border and are reported valid whatever their text.
		if (!validationResult && oDateField.isEnabled()==true)
		{
			oDateField.setBorder(new javax.swing.border.LineBorder(Color.RED));
		}
		else
		{
			// The border is set to defaultBorder, which nothing in this class assigns.
			if (oDateField.getBorder() != defaultBorder) oDateField.setBorder(defaultBorder);
			validationResult = true;
		}
		return validationResult;
		}
	
	public boolean shouldYieldFocus(JComponent input)
		{
		// Focus stays in the field while verify fails.
		return verify(input);
		}
	
	private Border defaultBorder;
	public DateInputVerifier ()
	{
		super();
	}
	}
