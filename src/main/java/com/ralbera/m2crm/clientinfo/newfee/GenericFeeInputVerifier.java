/*
 * Wraps an optional InputVerifier for fee input fields: without one every input passes, and with
 * one its verdict is used as is. When a check fails, shouldYieldFocus keeps the focus in the field
 * and shows a message chosen by the kind of wrapped verifier.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.autoreconcile.FormattedTextFieldVerifier;
import com.ralbera.m2crm.movement_entry.DateInputVerifier;

import java.text.SimpleDateFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public class GenericFeeInputVerifier extends InputVerifier
{
	InputVerifier underlyingInputVerifier;

	public GenericFeeInputVerifier(InputVerifier underlyingInputVerifier) {
		super();
		this.underlyingInputVerifier = underlyingInputVerifier;
	}

	@Override
	public boolean verify(JComponent input) 
	{
		if(underlyingInputVerifier!=null)
		{
			return underlyingInputVerifier.verify(input);
		}
		return true;
	}

	public void setUnderlyingInputVerifier(InputVerifier underlyingInputVerifier) 
	{
		this.underlyingInputVerifier = underlyingInputVerifier;
	}
	
	@Override
	public boolean shouldYieldFocus(JComponent input) 
	{
		boolean verified = verify(input);
		if(verified)
		{
			return true;
		}
		else
		{
			// A missing verifier always passes, so a failure here always has one; the last branch
			// covers wrapped verifiers of any other type.
			if(underlyingInputVerifier!=null && underlyingInputVerifier instanceof DateInputVerifier)
			{
				 // The hint shows the M2Formatter date format as its localized pattern, cast to
				 // SimpleDateFormat.
				 CRMControl.getCRMFrame().handleMessageNew("", "Date format must comform to M2 date pattern: " + ((SimpleDateFormat)(M2Formatter.getDateFormat())).toLocalizedPattern(), CRMControl.getCRMFrame());
			}
			else
			if(underlyingInputVerifier!=null && underlyingInputVerifier instanceof FormattedTextFieldVerifier)
			{
				CRMControl.getCRMFrame().handleMessageNew("", "Textfield must be numeric", CRMControl.getCRMFrame());
			}
			else
			{
				CRMControl.getCRMFrame().handleMessageNew("", "Please enter a valid data", CRMControl.getCRMFrame());
			}
			
			return false;
		}
	}
}
