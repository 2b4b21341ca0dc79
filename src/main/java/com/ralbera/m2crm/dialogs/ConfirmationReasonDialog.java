/*
 * Asks the user to confirm an action and type a reason for it, in a modal dialog with Cancel and
 * Confirm buttons. showConfirmationDialog creates the dialog and replaces the title and the three
 * labels. It then shows the dialog, blocking until it is hidden, disposes it, and returns it so
 * the caller can read isConfirmed and getReason. Confirm, Cancel and pressing Enter in the reason
 * field each set confirmed and then hide the dialog.
 */
package com.ralbera.m2crm.dialogs;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;

import javax.swing.DebugGraphics;

public class ConfirmationReasonDialog extends javax.swing.JDialog {

    /** Creates new form ConfirmationReasonDialog */
    public ConfirmationReasonDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents ();
        bcInit();
    }

    /**
     * Same setup as the Frame constructor, but the dialog is owned by another dialog.
     */
    public ConfirmationReasonDialog(java.awt.Dialog parent, boolean modal) {
        super(parent, modal);
        initComponents();
        bcInit();
    }

    private void initComponents () {
        edReason = new javax.swing.JTextField();
        laReason = new javax.swing.JLabel();
        pbCancel = new FancyButton();
        pbConfirm = new FancyButton(100);

        // The window button disposes the dialog without touching confirmed. The title and labels
        // set here are defaults that showConfirmationDialog overwrites.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Confirm Delete Movement/s");
        setResizable(false);
        edReason.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edReasonActionPerformed(evt);
            }
        });

        laReason.setText("Reason for Delete");

        pbCancel.setText("Cancel");
        // Neither button can become the root pane's default button, so Enter in the reason field
        // confirms through edReason's own listener.
        pbCancel.setDefaultCapable(false);
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbConfirm.setText("Confirm");
        pbConfirm.setDebugGraphicsOptions(DebugGraphics.NONE_OPTION);
        pbConfirm.setDefaultCapable(false);
        pbConfirm.setMargin(new java.awt.Insets(0, 5, 0, 5));
        // Equal minimum and maximum sizes hold Confirm at 100 by 20.
        pbConfirm.setMaximumSize(new java.awt.Dimension(100, 20));
        pbConfirm.setMinimumSize(new java.awt.Dimension(100, 20));
        pbConfirm.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbConfirmActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the first row holds the label, an unrelated-style gap and a reason field
        // fixed at 241 wide. Below it, Cancel sits at the left and Confirm at the right, pushed
        // apart by a gap that can grow.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(laReason)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(edReason, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 241, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(pbCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(pbConfirm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Vertically, the reason row comes first, then a fixed 18-pixel gap, the button row and a
        // bottom gap of 14. Each row aligns its components on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edReason, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(laReason))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(pbCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbConfirm, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(14, Short.MAX_VALUE))
        );
        pack();
    }

    /**
     * Clears confirmed. Only this handler and pbConfirmActionPerformed set the flag, so a window
     * closed with the title-bar button also reads as not confirmed.
     */
    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {
        confirmed = false;
        setVisible(false);
    }

    private void pbConfirmActionPerformed(java.awt.event.ActionEvent evt) {
        confirmed = true;
        setVisible(false);
    }

    /**
     * JTextField fires an action event when Enter is pressed, so Enter in the reason field counts
     * as Confirm.
     */
    private void edReasonActionPerformed(java.awt.event.ActionEvent evt) {
        pbConfirmActionPerformed(evt);
    }
    
    /**
     * Runs after initComponents, so the dialog has already been packed to its size.
     */
    private void bcInit()
    {
        GUIManager.centerInParent(this);
    }

//    Properties ////////////////////////////////////////////////////////////////////////////////
    protected void setReasonLabel(String reasonLabel)
    { laReason.setText(reasonLabel); }

    protected void setCancelLabel(String cancelLabel)
    { pbCancel.setText(cancelLabel); }

    protected void setConfirmLabel(String confirmLabel)
    { pbConfirm.setText(confirmLabel); }

    
    /**
     * Can still be read after showConfirmationDialog disposes the dialog, since dispose releases
     * the window's native resources and leaves the text field's contents in place.
     */
    public String getReason()
    { return edReason.getText(); }


//    Instance Variables //////////////////////////////////////////////////////////////////////////
    private boolean confirmed = false;

    protected javax.swing.JTextField edReason;
    protected javax.swing.JLabel laReason;
    protected FancyButton pbCancel;
    protected FancyButton pbConfirm;


    // boolean - public methods ----------------------------------------------------------------
    public boolean isConfirmed()
    { return confirmed; }
    
    // Object - public methods -----------------------------------------------------------------
    public static ConfirmationReasonDialog showConfirmationDialog(java.awt.Frame parent,
            String dialogTitle,
            String reasonLabel,
            String cancelLabel,
            String confirmLabel)
    {
        ConfirmationReasonDialog confirmReasonDialog = new ConfirmationReasonDialog(parent, true);
    
        confirmReasonDialog.setTitle(dialogTitle);
        confirmReasonDialog.setReasonLabel(reasonLabel);
        confirmReasonDialog.setCancelLabel(cancelLabel);
        confirmReasonDialog.setConfirmLabel(confirmLabel);
        
        // setVisible blocks on this modal dialog until a handler hides it. dispose then frees the
        // window, and the returned object still carries the answer and the reason.
        confirmReasonDialog.setVisible(true);
        confirmReasonDialog.dispose();

        return confirmReasonDialog;
    }
}
