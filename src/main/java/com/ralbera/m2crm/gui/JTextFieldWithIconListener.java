package com.ralbera.m2crm.gui;

/**
 * A container of a JTextFieldWithIcon that is told when the field's icon is clicked.
 */
public interface JTextFieldWithIconListener
{
	/**
	 * The field does not clear its text when a listener handles the click.
	 */
	public void notifyIconClicked();
}
