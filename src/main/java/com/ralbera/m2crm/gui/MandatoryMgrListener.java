package com.ralbera.m2crm.gui;

/**
 * Told by a MandatoryMgr when its mandatory fields become all filled in, or no longer are.
 */
public interface MandatoryMgrListener
{
	/**
	 * bAllFieldsFilled is true when every mandatory field holds a value and false as soon as one
	 * is empty again.
	 */
	public void mandatoryStateChanged(boolean bAllFieldsFilled);
}
