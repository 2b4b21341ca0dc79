package com.ralbera.m2crm.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Runs a piece of work off the event dispatch thread (a SwingWorker). When it has finished, the
 * done listener, if any, is called on the event dispatch thread with this task as the event's
 * source. A failure of the work is logged and flagged (isError).
 */
public class M2Task extends SwingWorker<Void, Void>
{
	private static Logger moLogger = Logger.getLogger(M2Task.class);

	private final Runnable moTask;
	private final ActionListener moDoneListener;
	private final String msTaskName;
	/**
	 * Written on the worker thread and read on the event dispatch thread, hence volatile.
	 */
	private volatile boolean mbError = false;

	/**
	 * @param oTask the work
	 * @param oDoneListener told when the work has finished (or failed); may be null
	 * @param sTaskName name shown in the log
	 */
	public M2Task(Runnable oTask, ActionListener oDoneListener, String sTaskName)
	{
		moTask = oTask;
		moDoneListener = oDoneListener;
		msTaskName = sTaskName;
	}

	protected Void doInBackground() throws Exception
	{
		try
		{
			moTask.run();
		}
		catch (Throwable oThrowable)
		{
			mbError = true;
			moLogger.error("Task '" + msTaskName + "' failed", oThrowable);
		}
		return null;
	}

	protected void done()
	{
		// Runs on the event dispatch thread, also after a cancel.
		if (moDoneListener != null)
			moDoneListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, msTaskName));
	}

	public String getTaskName()
	{
		return msTaskName;
	}

	/** True when the work ended with an exception. */
	public boolean isError()
	{
		return mbError;
	}
}
