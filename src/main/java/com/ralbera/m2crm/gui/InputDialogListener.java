package com.ralbera.m2crm.gui;

/**
 * Told what the user did in an InputDialogPanel: entered a text, or cancelled.
 */
public interface InputDialogListener
{
	/**
	 * The field's text as typed: it may be empty and is not trimmed.
	 */
	public void inputEntered(String sText);

	public void inputCancelled();
}
