package com.ralbera.m2crm.util;

/**
 * Interface for controls that can refresh their UI.
 */
public interface UpdateUI {
	/**
	 * Redraws the control from its current data.
	 */
	public void refreshUI();
}
