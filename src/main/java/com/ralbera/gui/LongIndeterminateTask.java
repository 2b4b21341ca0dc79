package com.ralbera.gui;

import com.ralbera.service_connection.M2ServiceConnection;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Used in conjunction with IndeterminateProgressMonitor like
 * LongDeterminateTask is used with ProgressMonitor.
 *
 * Only one of these should be running at any given time.
 */
public abstract class LongIndeterminateTask
{

    /**
     * Main task.  Executed in a background thread.
     */
    public abstract void start();

    /**
     * Called from ProgressMonitor
     */
    public final void run()
    {
        swingThread = java.lang.Thread.currentThread();
        try
        {
            start();
        }
        catch (final Throwable e)
        {
            e.printStackTrace();
            swingThread = null;
            done = true;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    JOptionPane.showMessageDialog(null, "The request did " +
                        "not complete. " + e.getMessage());
                }
            });
        }
    }


    /**
     * Called from the work thread.  Sets a flag so that calls to done will return true. This ensures that the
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
     * Called from IndeterminateProgressMonitor
     */
    public final boolean done()
    {
        if (swingThread != null)
        {
            // Unlike the determinate task, cancellation is handled in cancel() itself, so nothing
            // happens here.
            if (isCancelled())
            {
            }
            if (done)
            {
                swingThread = null;
            }
        }
        return done || isCancelled();
    }


    private boolean done = false;
    private boolean cancelled = false;

    /**
     * Called from IndeterminateProgressMonitor
     */
    public void cancel()
    {
        cancelled = true;
        if (swingThread != null)
        {
            // The worker is interrupted immediately, before the service abort below.
            swingThread.interrupt();
            swingThread = null;
        }
        // The abort is static, so it affects whatever request is active; only one such task should
        // run at a time.
        M2ServiceConnection.abort();
    }


    /**
     * Called from IndeterminateProgressMonitor
     */
    public boolean isCancelled()
    {
        return cancelled;
    }

}
