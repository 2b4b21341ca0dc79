package com.ralbera.m2crm.table;

/**
 * Callbacks for row and cell selection made with the mouse.
 */
public interface M2PlainTableMouseListener 
{

	/**
	 * This is a callback for after the row has been selected by the user.
	 * 
	 * @param row row that is selected
	 * @param clickCount number of clicks
	 */
	public abstract void notifyRowSelected(int row, int clickCount);
	
	/**
	 * This is a callback for after the cell has been selected by the user.
	 * 
	 * @param row row that is selected 
	 * @param col column that is selected
	 * @param clickCount number of clicks
	 * @param bToggle boolean for whether to toggle cell selection
	 * @param bExtend boolean for whether to extend cell selection
	 * @param keyModifiers modifier keys held
	 */
	public abstract void notifyCellSelected(int row, int col, int clickCount, boolean bToggle, boolean bExtend, int keyModifiers);

}
