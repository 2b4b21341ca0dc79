package com.ralbera.m2crm;

import com.ralbera.gui.GUIManager;
import com.ralbera.m2crm.gui.M2Task;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shows task state on a status label: a red icon while a blocking task runs, green while only
 * background tasks run, blank when idle. The counters are static, so every instance shares one
 * count.
 */
public class BackgroundProgress {

    private BackgroundProgressDialog backgroundProgressDialog = new BackgroundProgressDialog();
    private static final Logger logger = Logger.getLogger(BackgroundProgress.class);
    private final ImageIcon blankImage = GUIManager.getIcon("/com/ralbera/m2crm/loading-blank.gif");
    private final ImageIcon asyncImage = GUIManager.getIcon("/com/ralbera/m2crm/asynchronous-green.gif");
    private final ImageIcon syncImage = GUIManager.getIcon("/com/ralbera/m2crm/synchronous-red.gif");
    private JLabel progressLabel;

    static final AtomicInteger backgroundTaskCounter = new AtomicInteger();
    static final AtomicInteger blockingTaskCounter = new AtomicInteger();

    public BackgroundProgress(JLabel progressLabel) {
        this.progressLabel = progressLabel;
    }


    /**
     * Start a SwingWorker and while it works show an animation. This call is Synchronous.
     * @param task
     */
    public void startTask(Runnable task, String taskName) {
        startTask(task, taskName, null);
    }

    /**
     * Nested calls made while a blocking task is already counted run inline on the caller's thread
     * and return without a dialog or counter change. Only the outermost call shows the modal
     * dialog.
     */
    public void startTask(Runnable task, String taskName, final JLabel altProgressLabel) {
        final JLabel progress = altProgressLabel != null ? altProgressLabel : progressLabel;
        progress.setIcon(syncImage);
        if(blockingTaskCounter.get()>0) {
            logger.info("Nested task '" + taskName + "' running without full task status.");
            task.run();
            return;
        }
        ActionListener actionListener =  new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Decremented before the cleanup so that afterTaskCleanup sees zero and closes the
                // dialog.
                blockingTaskCounter.decrementAndGet();
                logger.info("Task finished : " + ((M2Task)e.getSource()).getTaskName());

                afterTaskCleanup(altProgressLabel);
            }
        };
        final M2Task currentTask = new M2Task(task, actionListener, taskName);

        final boolean isBlockingTask = true;

        // Schedule a checker to see if task is done or error occurred.
        final ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // Fallback poller that repeats the cleanup every 2 seconds once the task is done,
        // cancelled or failed, then stops its own thread. It does not touch the counter.
        scheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                if(currentTask.isDone() || currentTask.isCancelled() || currentTask.isError()) {
                    afterTaskCleanup(altProgressLabel);

                    scheduledExecutorService.shutdownNow();
                }
            }
        }, 2, 2, TimeUnit.SECONDS);
        start(currentTask, taskName, isBlockingTask);
    }

    private void afterTaskCleanup(JLabel altProgressLabel) {
        final JLabel progress = altProgressLabel != null ? altProgressLabel : progressLabel;
        // The dialog closes only when no blocking task is counted, so an overlapping blocking task
        // keeps it open.
        if(blockingTaskCounter.get() <= 0)
            backgroundProgressDialog.closeInvisibleDialog();


        if(backgroundTaskCounter.get() <=0){
            progress.setIcon(blankImage);
        }else {
            progress.setIcon(asyncImage);
        }
    }


    /**
     * Will start an asynchronous task while the user continues to work.
     *
     * @param task
     * @param taskName
     */
    public void startBackgroundTask(Runnable task, String taskName) {
        progressLabel.setIcon(asyncImage);

        final boolean isBlockingTask = false;

        ActionListener backgroundTaskDoneAction = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The icon is cleared only when the last background task ends and no blocking task
                // is running. Otherwise the red icon stays.
                if (backgroundTaskCounter.decrementAndGet() <= 0) {
                    if (blockingTaskCounter.get() <= 0) {
                        progressLabel.setIcon(blankImage);
                    }
                }
            }
        };

        start(task, backgroundTaskDoneAction, taskName, isBlockingTask);
        // Counted after the task is started, so a task that finishes very quickly can decrement
        // before this increment runs.
        backgroundTaskCounter.incrementAndGet();
        System.out.println("Start BackgroundTask. Blocking Tasks: "+blockingTaskCounter.get()+" Background tasks :"+backgroundTaskCounter.get());
    }


    private M2Task start(Runnable task, ActionListener actionListener, String taskName, boolean isBlockingTask) {
        M2Task currentTask = new M2Task(task, actionListener, taskName);
        return start(currentTask, taskName, isBlockingTask);
    }

    private M2Task start(M2Task currentTask, String taskName, boolean isBlockingTask) {
        logger.info("TASK->Starting task:" + taskName + " Is blocking: " + isBlockingTask);
        // The counter goes up before execute so the task's done listener never sees it below zero.
        // The dialog is modal, so setVisible blocks the caller until closeInvisibleDialog hides
        // it; this is what makes startTask synchronous. It is shown from the event thread, where
        // the task's done listener can only run once the dialog shows: from another thread the
        // task could end first, the close be missed and the caller wait for ever.
        if(isBlockingTask) {
            blockingTaskCounter.incrementAndGet();
            long beginTime = System.currentTimeMillis();

            Runnable showWhileRunning = () -> {
                currentTask.execute();
                backgroundProgressDialog.setVisible(true);
            };
            if (SwingUtilities.isEventDispatchThread()) {
                showWhileRunning.run();
            } else {
                try {
                    SwingUtilities.invokeAndWait(showWhileRunning);
                } catch (InterruptedException | InvocationTargetException e) {
                    logger.error("TASK->Task '" + taskName + "' not shown", e);
                }
            }
        } else {
            currentTask.execute();
        }
        return currentTask;
    }

    public boolean isBackground() {
        return backgroundTaskCounter.get()>0;
    }
}
