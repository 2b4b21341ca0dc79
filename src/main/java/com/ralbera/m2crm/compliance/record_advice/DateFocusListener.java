/*
 * Colours a DateTextField to show whether it holds an acceptable date. It checks the field once on
 * construction and again each time the field gains or loses focus.
 */
package com.ralbera.m2crm.compliance.record_advice;

import com.ralbera.m2crm.gui.DateTextField;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Date;

public class DateFocusListener implements FocusListener {
	public DateFocusListener(DateTextField oDateTextField, Color oErrorColor,
			Color oValidColor) {
		moDateTextField = oDateTextField;
		moDateTextField.addFocusListener(this);
		moErrorColor = oErrorColor;
		moValidColor = oValidColor;
		validateDate();
	}

	public Date validateDate() {
		Date oDate = moDateTextField.validateDate();
		// A date is accepted only if the field parses one and it is not later than now. A date one
		// day ahead gets the error colour and null is returned, so callers treat it as missing.
		if (oDate != null && oDate.getTime() <= System.currentTimeMillis()) {
			moDateTextField.setBackground(moValidColor);
		} else {
			moDateTextField.setBackground(moErrorColor);
			oDate = null;
		}
		return oDate;
	}

	public void focusGained(FocusEvent e) {
		validateDate();
	}

	public void focusLost(FocusEvent e) {
		validateDate();
	}

	private final DateTextField moDateTextField;
	private final Color moErrorColor;
	private final Color moValidColor;
}
