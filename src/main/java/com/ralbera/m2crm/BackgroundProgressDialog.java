/*
 * Provides the borderless modal dialog that BackgroundProgress shows while a blocking task runs,
 * plus a demo window for trying the progress icons. Being modal, showing it blocks the caller
 * until closeInvisibleDialog hides it.
 */
package com.ralbera.m2crm;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.UIManager;

class BackgroundProgressDialog extends JDialog {


    BackgroundProgressDialog() {
        super();
        setUndecorated(true);
        // Modality is what makes setVisible(true) block in BackgroundProgress.start; without it
        // startTask would return before its task ends.
        setModal(true);
    }

    public void closeInvisibleDialog() {
        // The visibility check makes a repeat close, such as from both the done listener and the
        // scheduled checker, do nothing.
        if(isVisible()) {
            setVisible(false);
        }
    }

   public static void main(String[] args) {
       try
       {
           String sLookAndFeel = UIManager.getSystemLookAndFeelClassName();
           System.out.println(sLookAndFeel);
           // A failed look-and-feel change only prints its trace; the demo goes on with the
           // default.
           UIManager.setLookAndFeel( sLookAndFeel);
       }
       catch( Exception e )
       {
           e.printStackTrace();
       }

       JFrame oFrame = new JFrame();
       oFrame.setBackground(Color.WHITE);
       JButton oButton1 = new JButton("execute long task");
       JLabel progressLabel = new JLabel();
       progressLabel.setMinimumSize(new Dimension(48,22));
       progressLabel.setMaximumSize(new Dimension(48,22));
       progressLabel.setPreferredSize(new Dimension(48,22));
       final BackgroundProgress oProgress = new BackgroundProgress(progressLabel);

       final AtomicInteger taskNumber = new AtomicInteger();

       ActionListener oButton1ActionListener = new ActionListener()
       {
           public void actionPerformed(java.awt.event.ActionEvent evt)
           {
               // execute a long running task
               final Runnable oTask = new Runnable()
               {
                  public void run()
                  {
                     try
                     {
                         int randomInt = new Random().nextInt(10);
                         // nextInt(10) gives 0 to 9, so each demo task sleeps between zero and
                         // nine seconds.
                         Thread.sleep(randomInt * 1000);
                     }
                     catch( Exception e )
                     {
                        //ignore
                     }
                  }
               };
               // Each click starts a background task until exactly two are counted; a click then
               // runs two blocking tasks, one after the other, since each startTask waits for its
               // dialog to close.
               if (BackgroundProgress.backgroundTaskCounter.get() != 2) {
                   oProgress.startBackgroundTask(oTask, "test");
               } else {
                   oProgress.startTask(oTask, "test" + taskNumber.incrementAndGet());
                   oProgress.startTask(oTask, "test" + taskNumber.incrementAndGet());
               }
           }
       };

       oButton1.addActionListener(oButton1ActionListener);
       oFrame.getContentPane().setLayout(new FlowLayout());
       oFrame.getContentPane().add(oButton1);
       oFrame.getContentPane().add(progressLabel);
       oFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       oFrame.pack();
       oFrame.setVisible(true);
   }
}
