package com.ralbera.gui;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A long running task with error handling: if anything goes
 * wrong in the work method, a stack trace is printed and an error message dialog is shown.
 * <p>
 * Used in conjunction with ProgressMonitor to have a progress bar with a 
 * finite length.  If you do not know the length or do not need one, see
 * {@link com.ralbera.gui.LongIndeterminateTask}.
 */
public abstract class LongDeterminateTask
{
    /**
     * Main task. Executed in a background thread.
     */
    public abstract void start();

    /**
     * Return the length of the task in whatever units you are using
     *
     * @return integer represents the length of the task
     */
    public abstract int getLengthOfTask();
    
    /**
     * Return the current progress of the task, in whatever units you are
     * using.
     *
     * @return integer represents where you are in the task
     */
    public abstract int getCurrent();

    /**
     * Called from ProgressMonitor
     */
    public final void run()
    {
        // The field holds the thread running the work, despite its name, so cancellation can
        // interrupt it.
        swingThread = java.lang.Thread.currentThread();
        try
        {
            start();
        }
        catch (final Throwable e)
        {
            e.printStackTrace();
            // Clearing it stops a later done() from interrupting a thread that has already left
            // the task.
            swingThread = null;
            setDone(true);
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // A Throwable without a message shows "null" at the end of the text.
                    JOptionPane.showMessageDialog(null, "The request did " +
                        "not complete. " + e.getMessage());
                }
            });
            
            

        }
    }

    /**
     * Called from the work thread. Sets a flag so that calls to done will return true. This ensures that the
     * caller stops checking the work thread when we are finishing.
     *
     * @see #done()
     */
    public final void setDone(boolean done)
    {
        this.done = done;
    }

    private java.lang.Thread swingThread = null;

    /**
     * Called from ProgressMonitor
     */
    public final boolean done()
    {
        if (swingThread != null)
        {
            // Interruption happens only when the monitor polls done(), not when cancel() is
            // called.
            if (isCancelled())
            {
                swingThread.interrupt();
                swingThread = null;
            }
            if (done)
            {
                swingThread = null;
            }
        }
        // Cancellation also counts as done, so the monitor stops polling either way.
        return done || isCancelled();
    }


    private boolean done = false;
    /**
     * These flags are plain fields written and read on different threads without synchronization.
     */
    private boolean cancelled = false;

    /**
     * Called from ProgressMonitor
     */
    public void cancel()
    {
        cancelled = true;
    }


    /**
     * Called from ProgressMonitor
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

}
