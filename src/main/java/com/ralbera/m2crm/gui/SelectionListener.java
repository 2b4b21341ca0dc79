package com.ralbera.m2crm.gui;

/**
 * Told by a small selection panel (currency, market index) how the user closed it.
 */
public interface SelectionListener
{
	/** The user closed the panel without choosing. */
	public void cancel();

	/**
	 * The user chose.
	 *
	 * @param oSelection the chosen item
	 * @param bHasChanged whether it differs from the item preselected
	 */
	public void proceed(Object oSelection, boolean bHasChanged);
}
