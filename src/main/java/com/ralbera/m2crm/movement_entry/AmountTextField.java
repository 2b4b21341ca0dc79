/*
 * Right-aligned numeric text field for money amounts that checks the value for blankness and zero
 * and reformats entered text. validateData marks a failure with a red border, takes focus and,
 * unless turned off, shows a message dialog. formatText strips or forces signs before formatting
 * through M2Formatter.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.util.StringUtils;

import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

public class AmountTextField extends NumericalTextField
{
	public AmountTextField( boolean bIsMandatory )
	{
		super( SwingConstants.RIGHT, bIsMandatory );
		mbIsMandatory = bIsMandatory;
	}

	public AmountTextField( boolean bIsMandatory, boolean bAllowSigns, boolean bForceNegative )
	{
		super( SwingConstants.RIGHT, bIsMandatory, bAllowSigns );
		mbIsMandatory = bIsMandatory;
		mbForceNegative = bForceNegative;
	}

	public AmountTextField()
	{
		super( SwingConstants.RIGHT, false );
		mbIsMandatory = false;
	}

	public AmountTextField( boolean bIsMandatory, boolean bAllowSigns, boolean bForceNegative,
			boolean bShowErrorMessages )
	{
		this( bIsMandatory, bAllowSigns, bForceNegative );
		mbShowErrorMessages = bShowErrorMessages;
	}

	private boolean mbDecimalsOptional = false;

	public void setDecimalsOptional( boolean bDecimalsOptional )
	{
		mbDecimalsOptional = bDecimalsOptional;
	}

	// force all values to be negative, defaults to false
	private boolean mbForceNegative = false;

	public boolean validateData()
	{
		// a blank or zero value is only valid when the field isn't mandatory

		boolean bResult = false;

		String sText = getText();

		// When not mandatory, blank or zero is accepted; otherwise the text must parse to a
		// non-zero number, so "0.00" and "abc" both fail.
		if ( !mbIsMandatory && (sText.length() == 0 || getValue() == 0) )
		{
			bResult = true;
		}
		else
		{
			
			try
			{
				double dQuantity = M2Formatter.parseNumber( sText );

				// .00 isn't permitted as valid data!
				if ( dQuantity != 0 )
				{
					// we have a mandatory value which is non zero
					bResult = true;
				}
			}
			catch( NumberFormatException oEx )
			{
			}

		}

		if ( bResult )
		{
			setBorder( moDefaultBorder );
		}
		else
		{
			setBorder( moRedBorder );

			String sMessage = "Invalid Amount value '" + getText() + "'";
			requestFocusInWindow();
			if ( mbShowErrorMessages )
			{
				JOptionPane.showMessageDialog( null, sMessage );
			}

		}

		// Cleared whether or not the value passed.
		mbValidationRequired = false;
		return bResult;
	}

	/**
	 * On by default; the table editor turns it off.
	 */
	private boolean mbShowErrorMessages = true;

	protected String formatText( String sText )
	{
		if ( sText.length() > 0 )
		{
			if(mbForceNegative )
			{
				// With forced negatives a "+" keeps the value positive: "12" becomes "-12", "-5"
				// stays "-5", "0" stays "0" and "+12" becomes "12".
				if ( sText.indexOf( "+" ) == -1 )
				{
					// strip out any -
					sText = StringUtils.replaceAll( sText, "-", "" );

					// if non zero value entered then prepend the -
					if( M2Formatter.parseNumber( sText ) != 0 )
					{
						sText = "-" + sText;
					}
				}
				else
				{
					// strip out the +
					sText = StringUtils.replaceAll( sText, "+", "" );
				}
			}
			else
			{
				// strip out the +
				sText = StringUtils.replaceAll( sText, "+", "" );
			}
			
			
					
			// Only the final formatting depends on mbDecimalsOptional; empty text is returned
			// unformatted.
			if ( mbDecimalsOptional )
			{
				return M2Formatter.formatAmountOptionalDecimals( sText );
			}
			else
			{
				return M2Formatter.formatAmount( sText );
			}
		}
		else
		{
			return sText;
		}
	}

}
