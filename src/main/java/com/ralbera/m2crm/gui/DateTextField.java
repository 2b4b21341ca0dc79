package com.ralbera.m2crm.gui;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.newfee.MonthYearPicker;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

/**
 * Text field holding a date typed in the user's display format (M2Formatter). validateDate parses
 * the text; text that is no date is shown with a red border on the field and on the date picker
 * button given to the constructor.
 */
public class DateTextField extends JTextField implements ValidationComponent
{
	private static Logger moLogger = Logger.getLogger(DateTextField.class);

	/**
	 * One border object shared by every field.
	 */
	private static final Border moRedBorder = new LineBorder(Color.red);

	private JButton moDateButton = null;
	private Border moDefaultBorder = null;
	private Border moDefaultButtonBorder = null;
	private boolean mbInError = false;
	private boolean mbValidationRequired = false;
	private boolean mbIsMandatory = false;

	public DateTextField()
	{
		this(null);
	}

	/**
	 * @param oDateButton the button beside the field that opens the date picker, marked with the
	 *                    field when the date is wrong; may be null
	 */
	public DateTextField(JButton oDateButton)
	{
		this(oDateButton, false);
	}

	/**
	 * @param oDateButton the button beside the field that opens the date picker; may be null
	 * @param bIsMandatory whether an empty field fails validateData
	 */
	public DateTextField(JButton oDateButton, boolean bIsMandatory)
	{
		super();
		mbIsMandatory = bIsMandatory;
		moDateButton = oDateButton;
	}

	/**
	 * The date in the field, or null when the field is empty or the text is no date (then the
	 * field is marked in error).
	 */
	public Date validateDate()
	{
		// Validating clears the edited flag even when the text is no date.
		mbValidationRequired = false;
		String sText = getText().trim();
		// An empty field is never in error here; validateData is what checks the mandatory flag.
		if (sText.length() == 0)
		{
			setErrorState(false);
			return null;
		}
		Date oDate = null;
		try
		{
			// Both a thrown exception and a null result count as no date.
			oDate = M2Formatter.parseDateString(sText);
		}
		catch (Exception oException)
		{
			moLogger.debug("Not a date: " + sText);
		}
		setErrorState(oDate == null);
		return oDate;
	}

	/** Sets the text and clears the error mark and the edited state. */
	public void setText(String sText)
	{
		// Text set by code counts as checked: no error mark, no validation pending.
		super.setText(sText);
		mbValidationRequired = false;
		setErrorState(false);
	}

	public boolean isValidationRequired()
	{
		return mbValidationRequired;
	}

	/** A date is valid, and so is an empty field that is not mandatory. */
	public boolean validateData()
	{
		if (getText().trim().length() == 0)
		{
			mbValidationRequired = false;
			// An empty mandatory field is marked in error; an empty optional one is cleared.
			setErrorState(mbIsMandatory);
			return !mbIsMandatory;
		}
		return validateDate() != null;
	}

	/** Marks the field in error. */
	public void setErrorState()
	{
		setErrorState(true);
	}

	/**
	 * Marks the field (and its button) in error with a red border, or puts back the borders they
	 * had before.
	 */
	public void setErrorState(boolean bError)
	{
		// A call with the present state does nothing; otherwise the red border would be saved as
		// the field's own border.
		if (bError == mbInError)
			return;
		mbInError = bError;
		if (bError)
		{
			// The own borders are saved when entering the error state and put back when leaving
			// it.
			moDefaultBorder = getBorder();
			setBorder(moRedBorder);
			if (moDateButton != null)
			{
				moDefaultButtonBorder = moDateButton.getBorder();
				moDateButton.setBorder(moRedBorder);
			}
		}
		else
		{
			setBorder(moDefaultBorder);
			if (moDateButton != null)
				moDateButton.setBorder(moDefaultButtonBorder);
		}
	}

	/** Opens the main window's date picker beside the button, starting at the date in the field. */
	public void showDatePicker(JButton oDateButton)
	{
		CRMControl.getM2UserInterface().showDatePicker(oDateButton, this);
	}

	/**
	 * Opens a month and year picker beside the button, starting at the date in the field; the
	 * date picked (the picker decides the day) is put in the field, a cancel leaves it.
	 */
	public void showMonthYearPicker(JButton oDateButton, MonthYearPicker oPicker)
	{
		oPicker.setLocationRelativeTo(oDateButton);
		// validateDate marks text that is no date in error and gives a null start date.
		Date oDate = oPicker.selectDate(validateDate());
		// On a cancel or no date, the focus goes back to the field.
		if (!oPicker.isCancelled() && oDate != null)
			setText(M2Formatter.formatDate(oDate));
		else
			requestFocusInWindow();
	}

	/** A key that changes the text makes validation required. */
	public void processKeyEvent(KeyEvent e)
	{
		// Only keys that change the text make validation required; moving the caret does not.
		String sTextBefore = getText();
		super.processKeyEvent(e);
		if (!sTextBefore.equals(getText()))
			mbValidationRequired = true;
	}
}
