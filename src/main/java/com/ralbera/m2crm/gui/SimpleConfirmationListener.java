package com.ralbera.m2crm.gui;

/**
 * Told which button of a SimpleConfirmationPanel the user pressed.
 */
public interface SimpleConfirmationListener
{
	/**
	 * Called when the Cancel button is pressed.
	 */
	public void cancel();

	/**
	 * Called when the Save button is pressed.
	 */
	public void proceed();
}
