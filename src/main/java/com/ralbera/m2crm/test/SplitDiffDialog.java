/*
 * Modal Swing form that collects a support login, a choice between two CRM services, an input CSV
 * path, a log path, a comment text and a row limit, then passes them all to SplitDiffFixer.process
 * when Process is pressed. The dialog keeps no state of its own beyond its widgets. All
 * validation, CRM calls and result messages come from SplitDiffFixer. The dialog stays open after
 * a run, so the same or edited values can be submitted again; Cancel, and closing the window when
 * started from main, end the whole JVM.
 */
package com.ralbera.m2crm.test;

import com.ralbera.gui.GUIManager;

import java.awt.EventQueue;
import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Edit the widget code through the form designer, because the code between the GEN markers is
 * regenerated.
 */
public class SplitDiffDialog extends JDialog {
	
    /** Creates new form SplitDiffDialog */
    public SplitDiffDialog(Frame parent, boolean modal) {
        // The modal flag decides whether setVisible blocks its caller until the dialog is hidden;
        // main passes true.
        super(parent, modal);
        initComponents();
        // This must follow initComponents, since rbPRGVIS is null until then. The button group
        // starts with nothing selected, so without this call neither service would be chosen and
        // process would receive false, which selects the non-PRGVIS service.
        rbPRGVIS.setSelected(true);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        edFilename = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        edComment = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        edCount = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        edLogFile = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        edUsername = new javax.swing.JTextField();
        edPassword = new javax.swing.JPasswordField();
        jLabel7 = new javax.swing.JLabel();
        rbPRGVIS = new javax.swing.JRadioButton();
        rbISS = new javax.swing.JRadioButton();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        // main adds a windowClosing listener that exits the JVM, so disposing here only matters
        // when another caller creates the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Result Set 2 Input File");

        edFilename.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The default names the CSV that process reads. Its first line must equal the exact
        // resultset-2 header, or nothing is processed.
        edFilename.setText("result-set-2-enriched.csv");
        edFilename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edFilenameActionPerformed(evt);
            }
        });

        jLabel2.setText("Text Comment");

        edComment.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edCommentActionPerformed(evt);
            }
        });

        jLabel3.setText("# lines to process");

        edCount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // The text is parsed by Integer.parseInt in process. With "1", the first row whose state
        // is 221 or 24 is fixed. When the next row is reached, processed is already 1, so the "1
        // lines processed." message is shown and the log is written. Non-integer text shows an
        // error and leaves the limit at 0, so the first data row ends the run with 0 processed.
        edCount.setText("1");
        edCount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edCountActionPerformed(evt);
            }
        });

        jLabel4.setText("Log File");

        edLogFile.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // FileWriter opens without append, so each run overwrites this log. It receives each fixed
        // input line plus the generated update XML.
        edLogFile.setText("resultset-2.log");
        edLogFile.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edLogFileActionPerformed(evt);
            }
        });

        jLabel5.setText("Support User ID");

        jLabel6.setText("Password");

        edUsername.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edUsernameActionPerformed(evt);
            }
        });

        jLabel7.setText("CRM Service");

        // Grouping makes the two service buttons mutually exclusive. Only rbPRGVIS.isSelected() is
        // read, so rbISS is never queried directly.
        buttonGroup1.add(rbPRGVIS);
        rbPRGVIS.setText("PRGVIS");

        buttonGroup1.add(rbISS);
        rbISS.setText("Intersuisse");

        jButton1.setText("Cancel");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Process");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // GroupLayout here comes from the org.jdesktop.layout library, not javax.swing, so that
        // library must be on the classpath.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Labels form one leading-aligned column and the inputs a second column. The 344-pixel
        // preferred gap with Short.MAX_VALUE pushes Process to the right edge, away from Cancel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jButton1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 344, Short.MAX_VALUE)
                        .add(jButton2))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(jLabel6)
                            .add(jLabel7)
                            .add(jLabel3))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(edCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(rbPRGVIS)
                                .add(18, 18, 18)
                                .add(rbISS))
                            .add(edLogFile, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, edPassword)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, edUsername, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 208, Short.MAX_VALUE))
                            .add(edFilename, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, edComment, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 375, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Rows are placed in a fixed order: user, password, service, input file, log file,
        // comment, count, buttons. The stretchable gap after the input file row takes up any extra
        // height.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(edUsername, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(edPassword, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(9, 9, 9)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(rbPRGVIS)
                    .add(rbISS))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(edFilename, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(edLogFile, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(edComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(edCount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(25, 25, 25)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(jButton2))
                .addContainerGap())
        );
        // pack sizes the dialog from the preferred sizes above. GUIManager.center in main relies
        // on this size already being set.
        pack();
    }//GEN-END:initComponents

    private void edFilenameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edFilenameActionPerformed
    }//GEN-LAST:event_edFilenameActionPerformed

    private void edCommentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edCommentActionPerformed
    }//GEN-LAST:event_edCommentActionPerformed

    private void edCountActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edCountActionPerformed
    }//GEN-LAST:event_edCountActionPerformed

    private void edLogFileActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edLogFileActionPerformed
    }//GEN-LAST:event_edLogFileActionPerformed

    private void edUsernameActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_edUsernameActionPerformed
    }//GEN-LAST:event_edUsernameActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Exits the JVM instead of only closing the dialog, so any caller that embeds this dialog
        // would also be terminated.
        System.exit(0);
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    	// Runs on the event dispatch thread, so the form is unresponsive until the whole run
    	// finishes. process compares the username, password, URL and company with the values it
    	// kept from the previous login, and logs in again only when one of them differs. The
    	// comment text is appended after a space to each updated movement's existing comment.
    	SplitDiffFixer.process(edUsername.getText(), new String(edPassword.getPassword()), rbPRGVIS.isSelected(), 
    			edFilename.getText(), edLogFile.getText(), 
    			edCount.getText(), edComment.getText());
    }//GEN-LAST:event_jButton2ActionPerformed
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Called before the dialog is queued for creation, so the look and feel is in place before
        // any component exists.
        GUIManager.initializeM2LookAndFeel();
        // Swing components are built and shown on the event dispatch thread, not on the main
        // thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                // The new JFrame only serves as owner and is never shown.
                SplitDiffDialog dialog = new SplitDiffDialog(new javax.swing.JFrame(), true);
            	dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                
            		// Overrides the dispose-on-close behaviour for standalone use: closing the
            		// window ends the application.
            		public void windowClosing(java.awt.event.WindowEvent e) {
            			System.exit(0);
            		}
            	});
                // Centering works only because the constructor already packed the dialog to its
                // final size.
                GUIManager.center(dialog);
                dialog.setVisible(true);
            }
        });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JTextField edComment;
    private javax.swing.JTextField edCount;
    private javax.swing.JTextField edFilename;
    private javax.swing.JTextField edLogFile;
    /**
     * Its characters are copied into a new String when Process is pressed.
     */
    private javax.swing.JPasswordField edPassword;
    private javax.swing.JTextField edUsername;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JRadioButton rbISS;
    private javax.swing.JRadioButton rbPRGVIS;
    // End of variables declaration//GEN-END:variables
    
}
