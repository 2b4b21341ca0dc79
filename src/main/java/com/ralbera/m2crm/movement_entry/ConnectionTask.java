/*
 * Runs the service start-up as a long indeterminate task and records an error message on failure.
 * An IOException is shown as a connection error, and hasErrors stays false in that case. Any other
 * exception archives the existing data files, clears static data and retries start once.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;
import com.ralbera.m2crm.movement_entry.xml.XMLDataMgr;

import java.io.IOException;

public class ConnectionTask extends LongIndeterminateTask 
{
	public boolean hasErrors()
	{
		return msErrorMessage.length() > 0;
	}
	public String getErrorMessage()
	{
		return msErrorMessage;
	}
	private String msErrorMessage = "";
		
	/**
	 * The flag is static, so only one archive-and-retry happens per JVM, across all tasks. A
	 * second failure sets the error message instead of recursing.
	 */
	private static boolean mbAlreadyTriedArchive = false;
	public void start()
	{
		try {
			MovementEntryService.getInstance().startUp();
		}
		catch (IOException i)
		{
			MovementEntryGUI.displayConnectionException(null, i);
			return;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println("\n\nError loading data files - possible change of m2Server - archiving and trying from clean setup.");
			System.out.println("\n" + e.getMessage() + "\n");
			if (!mbAlreadyTriedArchive)
			{
				mbAlreadyTriedArchive = true;
				XMLDataMgr.archiveExistingFiles();
				MovementEntryService.getInstance().clearAllStaticData();
				// The recursive call's finally already marks the task done. The return still
				// passes through this call's finally, which sets done again.
				start();
				return;
			}
			msErrorMessage = "Could not start up application.  Startup from clean setup also failed.";
		}
		finally
		{
			setDone(true);
		}
	}
}
