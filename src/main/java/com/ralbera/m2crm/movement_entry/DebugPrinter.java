package com.ralbera.m2crm.movement_entry;

/**
 * Static helper that prints messages only when the system property "debug" equals "on".
 */
public class DebugPrinter {

	/**
	 * DebugPrinter
	 *
	 * Private constructor means you can't create an instance of this class
	 */
	private DebugPrinter()
	{}
	
	private static boolean mbPrintDebugInfo = false;
	private static boolean mbPropertyChecked = false;
	
	/**
	 * print(String)
	 * 
	 * Prints the debug info if it's turned on.
	 * 
	 * @param sMsg
	 */
	public static void print(String sMsg)
	{
		// mbPropertyChecked is never set, so the property is read again on every call; a change at
		// run time takes effect at once.
		if(mbPropertyChecked == false)
		{
			mbPrintDebugInfo = (System.getProperty("debug") != null &&
					System.getProperty("debug").equals("on")) ? true : false;
		}
		
		if(mbPrintDebugInfo)
		{
			System.out.println(sMsg);
		}
	}
}
