package com.ralbera.m2crm.table;

/**
 * Implemented by callers that need to act once a table has been painted.
 */
public interface M2PlainTableDrawListener 
{
	/**
	 * This is a callback for after the table has been drawn to screen.
	 */
	public abstract void notifyTableDrawn();

}
