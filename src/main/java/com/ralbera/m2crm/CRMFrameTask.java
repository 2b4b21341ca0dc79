package com.ralbera.m2crm;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

/**
 * Runs a Runnable off the event thread, records any Throwable instead of letting it escape, and
 * calls an optional completion listener on the event thread.
 */
public class CRMFrameTask  extends SwingWorker<Void, Void> {
	private boolean error;
	private String errorMessage;
    private Runnable task;
    private ActionListener action;


    public CRMFrameTask(Runnable task, ActionListener action) {
        super();
        this.task = task;
        this.action = action;
    }

    private static final Logger logger = Logger.getLogger(CRMFrameTask.class);

	/**
	 * Returns true if there was an error thrown while the
	 * task was executing.

	 * @return     true if there was an error
	 */
	public boolean isError()
	{
		return error;
	}

	/**
	 * Returns the error message occurred.
	 * @return     the error message, or null if there was no error
	 */
	public String errorMessage()
	{
		return errorMessage;
	}

	/**
	 * Runs the task in the background, recording any error thrown.
	 */
	@Override
	public Void doInBackground()
	{
	   try
	   {
		   // Catching Throwable keeps the worker from failing silently. done() then reports the
		   // error.
		   task.run();
	   } catch (Throwable e)
	   {
	       logger.error(e.getMessage(), e);
		   error = true;
		   errorMessage = e.getMessage();
		}
        return null;
	}

    /**
     * Called on the event dispatching thread (not on the worker thread)
     * after call finishes.
     */
    @Override
    public void done()
    {
        // The listener runs before the error dialog, so cleanup happens even when the task failed.
        // The event source is the string "this", so listeners must not cast it to the task.
        CRMControl.getCRMFrame().hideProgress();
        if (action!=null) {
            action.actionPerformed(new ActionEvent("this", 0, "there"));
        }
        if (isError())
            CRMControl.getCRMFrame().handleError("An error occurred.");
    }


    /**
     * Returns an empty string.
     */
    public Object construct()
    {   return "";
    }
}
