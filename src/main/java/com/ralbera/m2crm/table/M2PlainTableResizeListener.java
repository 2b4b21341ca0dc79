package com.ralbera.m2crm.table;

/**
 * Implemented by callers that need to react after a table is resized.
 */
public interface M2PlainTableResizeListener 
{

	/**
	 * This is a callback for after the table has been resized on screen.
	 */
	public abstract void notifyTableResized();

}
