package com.ralbera.gui;

import com.ralbera.i18n.Translator;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import org.apache.log4j.Logger;

/**
 * Dialog with a message, a progress bar and a Cancel button that runs a long task in a
 * background thread. showProgressBar starts the task and shows the dialog; the dialog polls the
 * task and closes itself when the task is done or cancelled. When modal, showProgressBar returns
 * only then. An indeterminate task shows a moving bar, a determinate one its current progress.
 */
public class ProgressBarDialog extends JDialog
{
    private static Logger moLogger = Logger.getLogger(ProgressBarDialog.class);

    /** How often the task is polled, in milliseconds. */
    private static final int POLL_INTERVAL = 200;

    private JLabel laMessage = new JLabel();
    private JProgressBar pbProgress = new JProgressBar();
    private JButton pbCancel = new JButton();

    private Timer moTimer = null;
    private LongIndeterminateTask moIndeterminateTask = null;
    private LongDeterminateTask moDeterminateTask = null;
    /** the thread running the task's work */
    private Thread moWorker = null;

    public ProgressBarDialog(Frame oOwner, String sTitle, boolean bModal)
    {
        super(oOwner, sTitle, bModal);
        setupGUI();
    }

    public ProgressBarDialog(Dialog oOwner, String sTitle, boolean bModal)
    {
        super(oOwner, sTitle, bModal);
        setupGUI();
    }

    private void setupGUI()
    {
        // A window close request only cancels the task; the dialog stays until polling finds the
        // task over.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setResizable(false);
        JPanel paMain = new JPanel(new BorderLayout(10, 10));
        paMain.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        laMessage.setText(getTitle());
        pbProgress.setStringPainted(false);
        pbCancel.setText(Translator.translate("LAB0031"));
        pbCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelTask();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelTask();
            }
        });
        JPanel paButtons = new JPanel();
        paButtons.add(pbCancel);
        paMain.add(laMessage, BorderLayout.NORTH);
        paMain.add(pbProgress, BorderLayout.CENTER);
        paMain.add(paButtons, BorderLayout.SOUTH);
        getContentPane().add(paMain);
        setSize(360, 140);
    }

    /** The text shown above the bar. */
    public void setMessage(String sMessage)
    {
        laMessage.setText(sMessage);
    }

    /** Runs the task in a background thread with a moving bar until it is done or cancelled. */
    public void showProgressBar(final LongIndeterminateTask oTask)
    {
        // Only one of the two task fields is set; isTaskDone, pollTask and cancelTask use that to
        // tell the kinds apart.
        moIndeterminateTask = oTask;
        moDeterminateTask = null;
        pbProgress.setIndeterminate(true);
        startTask(new Runnable()
        {
            public void run()
            {
                oTask.run();
            }
        });
    }

    /** Runs the task in a background thread, showing its progress, until it is done or cancelled. */
    public void showProgressBar(final LongDeterminateTask oTask)
    {
        moDeterminateTask = oTask;
        moIndeterminateTask = null;
        pbProgress.setIndeterminate(false);
        pbProgress.setMinimum(0);
        // At least 1, so a task reporting length 0 still gives the bar a range of 0 to 1 rather
        // than 0 to 0.
        pbProgress.setMaximum(Math.max(1, oTask.getLengthOfTask()));
        pbProgress.setValue(0);
        startTask(new Runnable()
        {
            public void run()
            {
                oTask.run();
            }
        });
    }

    private void startTask(Runnable oWork)
    {
        pbCancel.setEnabled(true);
        // A timer left from an earlier run is stopped, so two timers never poll at once.
        if (moTimer != null)
            moTimer.stop();
        moTimer = new Timer(POLL_INTERVAL, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                pollTask();
            }
        });
        moWorker = new Thread(oWork, "ProgressBarDialog task");
        // Daemon, so a task still running does not keep the JVM alive at exit.
        moWorker.setDaemon(true);
        moWorker.start();
        // A Swing Timer fires on the event dispatch thread, where pollTask may update the bar. For
        // a modal dialog, setVisible(true) below blocks while the timer keeps firing.
        moTimer.start();
        GUIManager.centerInParent(this);
        // a task that is over before the dialog shows must not leave it open
        if (!isTaskDone())
            setVisible(true);
        else
            closeProgressBar();
    }

    private boolean isTaskDone()
    {
        // a task whose work has returned is over, also when it never called setDone
        if (moIndeterminateTask != null)
            return moIndeterminateTask.done() || !moWorker.isAlive();
        if (moDeterminateTask != null)
            return moDeterminateTask.done() || !moWorker.isAlive();
        // With no task set there is nothing to wait for.
        return true;
    }

    private void pollTask()
    {
        if (moDeterminateTask != null)
        {
            // The length is read again on every tick, so a task may change it while running.
            pbProgress.setMaximum(Math.max(1, moDeterminateTask.getLengthOfTask()));
            pbProgress.setValue(moDeterminateTask.getCurrent());
        }
        // a dialog on its way to the screen is closed on a later tick, once it shows
        if (isTaskDone() && isVisible())
            closeProgressBar();
    }

    private void cancelTask()
    {
        moLogger.info("Task cancelled by the user");
        // Disabled so the cancel is not repeated; startTask enables the button again for the next
        // task.
        pbCancel.setEnabled(false);
        // This only asks the task to stop; the dialog closes once polling finds it done or its
        // thread ended.
        if (moIndeterminateTask != null)
            moIndeterminateTask.cancel();
        if (moDeterminateTask != null)
            moDeterminateTask.cancel();
    }

    /** Stops polling and hides the dialog. */
    public void closeProgressBar()
    {
        if (moTimer != null)
        {
            moTimer.stop();
            // Nulled so a later startTask finds no timer to stop.
            moTimer = null;
        }
        setVisible(false);
    }
}
