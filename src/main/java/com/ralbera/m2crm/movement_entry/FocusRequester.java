package com.ralbera.m2crm.movement_entry;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Puts a focus request on the event queue, so it runs after the events already queued, such as
 * starting an edit.
 */
public class FocusRequester implements Runnable
{
	
	/**
	 * setFocusLater
	 * 
	 *  Requests the component's focus later on the event dispatch thread,
	 *  after the events currently queued have been processed.  Does nothing
	 *  for a null component.
	 */

	public static void setFocusLater( JComponent oComponentToFocus )
	{
		if( oComponentToFocus != null )
		{
			SwingUtilities.invokeLater(new FocusRequester( oComponentToFocus ));
		}
	}
	
	/**
	 * run
	 * 
	 * From the Runnable interface.
	 */
	public void run()
	{
		moComponentToFocus.requestFocus();
	}
	
	/**
	 * Hidden constructor
	 * 
	 * @param oComponentToFocus
	 */
	private FocusRequester( JComponent oComponentToFocus )
	{
		super();
		moComponentToFocus = oComponentToFocus;
	}
	
	private JComponent moComponentToFocus = null;
}
