package com.ralbera.m2crm.movement_entry;

/**
 * Holder class with no members; it cannot be instantiated.
 */
public class GUIUtils {

	/**
	 * GUIUtils
	 *
	 * Private constructor means you can't create an instance of this class
	 */
	private GUIUtils()
	{}
}
