package com.ralbera.i18n.browser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Helper not visible to end user.
 * 
 */
class BrowserGUI_this_windowAdapter 
	extends WindowAdapter
{
	BrowserGUI adaptee;
	
	BrowserGUI_this_windowAdapter(BrowserGUI adaptee)
	{
		this.adaptee = adaptee;
		
		
	}
	
	/**
	 * Gets called when the window is being closed and
	 * forwards the event to the browser GUI.
	 * @param windowEvent
	 */
	public void windowClosing(WindowEvent windowEvent)
	{
		// Forwards the close so that closing the window always goes through the frame's close(),
		// which exits the JVM.
		adaptee.this_windowClosing(windowEvent);
	}
}
