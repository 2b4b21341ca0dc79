package com.ralbera.m2crm.gui;

/**
 * A panel shown in a floating wizard panel that puts the keyboard focus on its first field when
 * the wizard panel has opened.
 */
public interface FocusableWidget
{
	/**
	 * Called once the wizard panel is visible, to move the focus to the first field.
	 */
	public void requestFocus();
}
