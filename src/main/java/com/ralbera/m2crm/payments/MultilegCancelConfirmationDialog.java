/*
 * Shows a confirmation dialog for cancelling a multi-leg payment. It displays header details from
 * the first leg, one row per leg for the first two legs (alias, amount, currency and status), a
 * status message and a free-text reason box. The caller constructs it, calls setData with the legs
 * and then shows it. setData fills the labels, hides Cancel Now when either leg is Completed, and
 * records in isAllPaymentsInNewState whether both legs are New. Cancel Now runs
 * handleCancelNowAction, which uses that flag to decide whether to ask the main frame's OK/Cancel
 * question, then passes the stored leg list and reason text to
 * PaymentsController.cancelPaymentLegs inside a progress dialog; both buttons end by hiding the
 * dialog.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.gui.GUIManager;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.home.homedetail.RoundedCornerPanel;
import com.ralbera.m2crm.performance.return_components.UnrealisedProfitLossMarketDialog;
import com.ralbera.m2crm.util.PlaceholderTextArea;

import java.util.List;

public class MultilegCancelConfirmationDialog extends javax.swing.JDialog {

    /**
     * setData puts this in lbMessage when either leg has Completed status, and hides Cancel Now
     * along with it.
     */
    private static final String canNotCancelText = "Cannot cancel this payment as one leg is already completed.";
    /**
     * setData puts this in lbMessage when neither leg is Completed, leaving Cancel Now available.
     */
    private static final String doCancelText = "This will cancel all legs on this payment.";
    /**
     * handleCancelNowAction passes this question to the main frame's OK/Cancel dialog whenever the
     * two legs were not both New.
     */
    private static final String doCancelConfirmationText = "Are you sure you want to cancel the payments - at least one payment is in 'Pending' state?";
    /**
     * This is true only when setData found both legs in New status, and handleCancelNowAction then
     * cancels without asking. setData never sets it back to false, so it stays false after any
     * early return in setData and the confirmation question is asked.
     */
    private boolean isAllPaymentsInNewState = false;
    /**
     * This holds the list given to setData, stored by reference before any check, so it may be
     * null or empty. handleCancelNowAction passes this whole list, not only the two displayed
     * legs, to cancelPaymentLegs.
     */
    List<PaymentsTableModelBean> multilegPaymentBeans = null;

    /** Creates new form MultilegCancelConfirmationDialog */
    MultilegCancelConfirmationDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The labels hold "nnn.nnn" placeholders until setData runs, so callers must call setData
        // before showing the dialog.
        initComponents();
        // pack() sizes the window from the GroupLayout preferred sizes before GUIManager.center is
        // given the window, so it works on the packed size.
        pack();
        GUIManager.center(this);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every widget is created first, then each is configured, then the three GroupLayouts
        // (data panel, header, content pane) are built.
        roundedCornerPanel1 = new RoundedCornerPanel();
        lbInstructionStatic = new javax.swing.JLabel();
        lbCompanyStatic = new javax.swing.JLabel();
        lbSearchNameStatic = new javax.swing.JLabel();
        lbInstruction = new javax.swing.JLabel();
        lbCompany = new javax.swing.JLabel();
        lbSearchName = new javax.swing.JLabel();
        sepAdjustments = new javax.swing.JSeparator();
        sepAdjustments1 = new javax.swing.JSeparator();
        lbMessage = new javax.swing.JLabel();
        lbLeg1 = new javax.swing.JLabel();
        lbAmount1 = new javax.swing.JLabel();
        lbCurrency1 = new javax.swing.JLabel();
        lbStatus1 = new javax.swing.JLabel();
        lbLeg2 = new javax.swing.JLabel();
        lbAmount2 = new javax.swing.JLabel();
        lbCurrency2 = new javax.swing.JLabel();
        lbStatus2 = new javax.swing.JLabel();
        taskTextScroller = new javax.swing.JScrollPane();
        edReasonMessage = new PlaceholderTextArea();
        jLabel1 = new javax.swing.JLabel();
        lbSearchNameStatic1 = new javax.swing.JLabel();
        lbSearchNameStatic2 = new javax.swing.JLabel();
        lbSearchNameStatic3 = new javax.swing.JLabel();
        lbSearchNameStatic4 = new javax.swing.JLabel();
        pbClose = new com.ralbera.fancy.FancyButton();
        pbCancelNow = new com.ralbera.fancy.FancyButton();
        paHeader = new javax.swing.JPanel();
        laAssetInfo = new javax.swing.JLabel();

        // The white rounded panel holds all the data rows; the header and the buttons sit outside
        // it on the content pane.
        roundedCornerPanel1.setBackground(new java.awt.Color(255, 255, 255));
        roundedCornerPanel1.setBorder(true);

        lbInstructionStatic.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lbInstructionStatic.setText("Instruction");

        lbCompanyStatic.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lbCompanyStatic.setText("Company");

        lbSearchNameStatic.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        lbSearchNameStatic.setText("Search Name");

        // setData overwrites these "nnn.nnn" placeholders. Any label setData does not reach keeps
        // showing one, for example the second leg row when the first leg lacks its leg or payment
        // bean.
        lbInstruction.setText("nnn.nnn");

        lbCompany.setText("nnn.nnn");

        lbSearchName.setText("nnn.nnn");

        sepAdjustments.setForeground(new java.awt.Color(0, 0, 0));

        sepAdjustments1.setForeground(new java.awt.Color(0, 0, 0));

        // setData replaces this starting text only when both legs have leg and payment beans;
        // otherwise it stays as shown here.
        lbMessage.setText("Can not cancel this payment as one leg is already completed.");
        lbMessage.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        lbLeg1.setText("nnn.nnn");

        lbAmount1.setText("nnn.nnn");

        lbCurrency1.setText("nnn.nnn");

        lbStatus1.setText("nnn.nnn");

        lbLeg2.setText("nnn.nnn");

        lbAmount2.setText("nnn.nnn");

        lbCurrency2.setText("nnn.nnn");

        lbStatus2.setText("nnn.nnn");

        taskTextScroller.setBackground(new java.awt.Color(255, 255, 255));

        // The reason box is 3 rows by 20 columns and wraps at word boundaries inside the scroller.
        // handleCancelNowAction reads its text as the cancellation reason.
        edReasonMessage.setColumns(20);
        edReasonMessage.setLineWrap(true);
        edReasonMessage.setRows(3);
        edReasonMessage.setWrapStyleWord(true);
        edReasonMessage.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN, 11));
        edReasonMessage.setPlaceholderText("[Enter Reason Here]");
        taskTextScroller.setViewportView(edReasonMessage);

        jLabel1.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11));
        jLabel1.setText("Reason");

        // These are the column headings for the leg rows; their widths are linked to the leg
        // labels below so headings and values line up.
        lbSearchNameStatic1.setText("Leg");

        lbSearchNameStatic2.setText("Amount");

        lbSearchNameStatic3.setText("Ccy");

        lbSearchNameStatic4.setText("Status");

        // From top to bottom the panel holds the instruction, company and search-name rows, the
        // column headings, a separator, the leg 1 row, the leg 2 row, another separator, the
        // message, the Reason label and the reason box. Everything is inset 15 pixels on each
        // side.
        javax.swing.GroupLayout roundedCornerPanel1Layout = new javax.swing.GroupLayout(roundedCornerPanel1);
        roundedCornerPanel1.setLayout(roundedCornerPanel1Layout);
        roundedCornerPanel1Layout.setHorizontalGroup(
            roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, roundedCornerPanel1Layout.createSequentialGroup()
                        .addGap(107, 107, 107)
                        .addComponent(lbSearchName, javax.swing.GroupLayout.PREFERRED_SIZE, 244, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 78, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, roundedCornerPanel1Layout.createSequentialGroup()
                        .addGap(15, 15, 15)
                        .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(sepAdjustments)
                            .addComponent(sepAdjustments1)
                            .addComponent(taskTextScroller)
                            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lbSearchNameStatic)
                                    .addComponent(lbCompanyStatic)
                                    .addComponent(lbInstructionStatic))
                                .addGap(18, 18, 18)
                                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(lbInstruction, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(lbCompany, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel1, javax.swing.GroupLayout.Alignment.LEADING)
                                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, roundedCornerPanel1Layout.createSequentialGroup()
                                        .addGap(6, 6, 6)
                                        .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                                                .addComponent(lbLeg2, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbAmount2, javax.swing.GroupLayout.PREFERRED_SIZE, 71, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(lbCurrency2, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbStatus2, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE))
                                            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                                                .addComponent(lbLeg1, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbAmount1, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(lbCurrency1, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbStatus1, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE))
                                            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                                                .addComponent(lbSearchNameStatic1, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbSearchNameStatic2, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(lbSearchNameStatic3, javax.swing.GroupLayout.PREFERRED_SIZE, 75, javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(lbSearchNameStatic4, javax.swing.GroupLayout.PREFERRED_SIZE, 63, javax.swing.GroupLayout.PREFERRED_SIZE)))))
                                .addGap(12, 12, 12))
                            .addComponent(lbMessage, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addGap(15, 15, 15))
        );

        // linkSize gives every listed label the largest of their preferred widths so the Amount
        // column lines up. The heading asks for 75, lbAmount2 for 71 and lbAmount1 for 63, and all
        // three become 75 wide.
        roundedCornerPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {lbAmount1, lbAmount2, lbSearchNameStatic2});

        // The currency column is linked the same way; all three labels already ask for 75.
        roundedCornerPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {lbCurrency1, lbCurrency2, lbSearchNameStatic3});

        // The status column is linked the same way, with all three labels at 63.
        roundedCornerPanel1Layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {lbSearchNameStatic4, lbStatus1, lbStatus2});

        // The header label column and value column are stacked side by side and bottom-aligned.
        // Each leg row is baseline-aligned so its four cells read as one line.
        roundedCornerPanel1Layout.setVerticalGroup(
            roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                .addGap(15, 15, 15)
                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                        .addComponent(lbInstructionStatic)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbCompanyStatic)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbSearchNameStatic))
                    .addGroup(roundedCornerPanel1Layout.createSequentialGroup()
                        .addComponent(lbInstruction)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbCompany)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(lbSearchName)))
                .addGap(10, 10, 10)
                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lbSearchNameStatic1)
                    .addComponent(lbSearchNameStatic2)
                    .addComponent(lbSearchNameStatic3)
                    .addComponent(lbSearchNameStatic4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sepAdjustments, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLeg1)
                    .addComponent(lbAmount1)
                    .addComponent(lbCurrency1)
                    .addComponent(lbStatus1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(roundedCornerPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lbLeg2)
                    .addComponent(lbAmount2)
                    .addComponent(lbCurrency2)
                    .addComponent(lbStatus2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sepAdjustments1, javax.swing.GroupLayout.PREFERRED_SIZE, 2, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(lbMessage)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(taskTextScroller)
                .addGap(15, 15, 15))
        );

        // Close only hides the dialog; no payment is cancelled.
        pbClose.setText("Close");
        pbClose.setFancySize(100);
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        // setData decides whether Cancel Now is visible; it is hidden only when a leg is
        // Completed.
        pbCancelNow.setText("Cancel Now");
        pbCancelNow.setFancySize(100);
        pbCancelNow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelNowActionPerformed(evt);
            }
        });

        // This is the header bar holding the CANCEL PAYMENT title, with a preferred height of 30.
        paHeader.setMinimumSize(new java.awt.Dimension(100, 10));
        paHeader.setPreferredSize(new java.awt.Dimension(664, 30));

        laAssetInfo.setText("CANCEL PAYMENT");

        javax.swing.GroupLayout paHeaderLayout = new javax.swing.GroupLayout(paHeader);
        paHeader.setLayout(paHeaderLayout);
        paHeaderLayout.setHorizontalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(paHeaderLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(laAssetInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        paHeaderLayout.setVerticalGroup(
            paHeaderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, paHeaderLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(laAssetInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE))
        );

        // The content pane holds the header, then the data panel stretching to fill, then a button
        // row. In that row Close sits at the left and Cancel Now is pushed right by a gap that can
        // grow without limit.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(pbClose, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(pbCancelNow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(paHeader, javax.swing.GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                    .addComponent(roundedCornerPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(paHeader, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(roundedCornerPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(pbClose, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbCancelNow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCloseActionPerformed
        // Hiding a modal dialog returns control to the code that showed it. The dialog is not
        // disposed, so it can be shown again.
        setVisible(false);
    }//GEN-LAST:event_pbCloseActionPerformed

    private void pbCancelNowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelNowActionPerformed
        // All of the cancel logic lives in handleCancelNowAction.
        handleCancelNowAction();
    }//GEN-LAST:event_pbCancelNowActionPerformed

    /**
     * Fills the dialog from the legs and applies the cancel rules. Once the first leg has both its
     * leg and payment beans, the list must hold at least two entries, because get(1) throws
     * IndexOutOfBoundsException on a one-element list. Entries after the second are neither shown
     * nor checked. This must run before Cancel Now can be pressed, since handleCancelNowAction
     * uses the list and flag stored here.
     */
    void setData(List<PaymentsTableModelBean> multilegPaymentBeans) {
        // The list is stored before validation, so a null or empty list still replaces any earlier
        // one. In that case the method returns at once, the labels keep their placeholders and
        // Cancel Now stays visible.
        this.multilegPaymentBeans = multilegPaymentBeans;
        // expecting two legs here;
        if ((multilegPaymentBeans == null) || (multilegPaymentBeans.size() <= 0)) return;

        // Setup main dialog info from First leg.
        PaymentsTableModelBean firstBean = multilegPaymentBeans.get(0);
        // The header values come from the first leg only; the second leg's instruction, company
        // and search name are not shown.
        lbInstruction.setText(firstBean.getInstruction());
        lbCompany.setText(firstBean.getCompany());
        lbSearchName.setText(firstBean.getSearchName());

        // setup multi-leg info
        if ((firstBean.getPaymentProcessLegBean() == null) ||
                (firstBean.getPaymentBean() == null)) {
            // Returning here stops after the header. The leg rows, the message and Cancel Now keep
            // their starting state, and isAllPaymentsInNewState stays false.
            return;
        }
        lbLeg1.setText(firstBean.getPaymentProcessLegBean().getLegAlias());
        lbAmount1.setText(firstBean.getAmount());
        lbCurrency1.setText(firstBean.getCurrency());
        // The status is an int on the payment bean, turned into display text through the
        // PaymentStatusType lookup.
        lbStatus1.setText(AdvisorLiterals.PaymentStatusType.getByIntValue(firstBean.getPaymentBean().getStatus()).description());

        // for second bean
        PaymentsTableModelBean secondBean = multilegPaymentBeans.get(1);
        if ((secondBean.getPaymentProcessLegBean() == null) ||
                (secondBean.getPaymentBean() == null)) {
            // Returning here stops with the first leg row filled. No message is set and the cancel
            // rules below are never applied.
            return;
        }
        lbLeg2.setText(secondBean.getPaymentProcessLegBean().getLegAlias());
        lbAmount2.setText(secondBean.getAmount());
        lbCurrency2.setText(secondBean.getCurrency());
        lbStatus2.setText(AdvisorLiterals.PaymentStatusType.getByIntValue(secondBean.getPaymentBean().getStatus()).description());

        // A Completed status on either leg blocks cancellation. For example, New and Completed
        // give isCanCancel false, so the message says cancellation is impossible and Cancel Now is
        // hidden.
        boolean isCanCancel = true;
        if ( (AdvisorLiterals.PaymentStatusType.Completed.value() == firstBean.getPaymentBean().getStatus()) ||
             (AdvisorLiterals.PaymentStatusType.Completed.value() == secondBean.getPaymentBean().getStatus()) ) {
            isCanCancel = false;
        }
        // Only New on both legs skips confirmation. New and New sets the flag. New together with a
        // status that is neither New nor Completed keeps Cancel Now visible but leaves the flag
        // false, so the OK/Cancel question is asked.
        if ((AdvisorLiterals.PaymentStatusType.New.value() == firstBean.getPaymentBean().getStatus()) &&
            (AdvisorLiterals.PaymentStatusType.New.value() == secondBean.getPaymentBean().getStatus())) {
            // if all payments in 'NEW' state -  don't ask user for cancel confirmation
            isAllPaymentsInNewState = true;
        }

        // set messages
        if (isCanCancel) {
            lbMessage.setText(doCancelText);
            // Visibility is set explicitly in both branches rather than relying on the button's
            // starting state.
            pbCancelNow.setVisible(true);
        } else {
            lbMessage.setText(canNotCancelText);
            pbCancelNow.setVisible(false);
        }
    }

    /**
     * Runs the cancellation in three steps: a confirmation question unless both legs were New,
     * then the cancel call under a progress dialog, then hiding the dialog in every case.
     */
    private void handleCancelNowAction() {
        boolean isActionConfirmed = false;
        if (isAllPaymentsInNewState) {
            isActionConfirmed = true;   // no confirmation needed.
        } else {
            // The boolean returned by the main frame's OK/Cancel dialog decides whether to go on.
            // A false result skips the cancel call but this dialog is still hidden.
            isActionConfirmed = CRMControl.getCRMFrame().showOkCancelDialog(doCancelConfirmationText);
        }

        if (isActionConfirmed) {
            // Show progress
            CRMControl.getCRMFrame().showProgressDialog("Cancelling payments...", new LongIndeterminateTask() {

                @Override
                public void start() {
                    // setDone(true) sits in finally so the task is marked done whether
                    // cancelPaymentLegs returns or throws.
                    try {
                        // This passes the whole stored list, including any legs beyond the two
                        // shown, with the reason text read when the task starts.
                        PaymentsController.instance().cancelPaymentLegs(multilegPaymentBeans, edReasonMessage.getText());
                    } finally {
                        setDone(true);
                    }
                }
            });
        }
        // The dialog is hidden whether the user confirmed, declined, or no confirmation was
        // needed.
        setVisible(false);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        //<editor-fold defaultstate="collapsed" desc=" Look and feel setting code (optional) ">
        /* If Nimbus is not available, stay with the default look and feel. */
        try {
            // Nimbus is picked if it is installed; otherwise the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            // Any failure to set the look and feel is logged at SEVERE, and the dialog still opens
            // with the default look and feel.
            java.util.logging.Logger.getLogger(UnrealisedProfitLossMarketDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(UnrealisedProfitLossMarketDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(UnrealisedProfitLossMarketDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(UnrealisedProfitLossMarketDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }
        //</editor-fold>

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                // In a standalone run the parent is a fresh JFrame that is never shown and setData
                // is not called, so the placeholders and the starting message appear.
                MultilegCancelConfirmationDialog dialog = new MultilegCancelConfirmationDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the window ends the JVM. The Close button only calls
                        // setVisible(false), which does not fire windowClosing.
                        System.exit(0);
                    }
                });
                // On a modal dialog, setVisible(true) blocks this event-queue task until the
                // dialog is hidden.
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private PlaceholderTextArea edReasonMessage;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel laAssetInfo;
    private javax.swing.JLabel lbAmount1;
    private javax.swing.JLabel lbAmount2;
    private javax.swing.JLabel lbCompany;
    private javax.swing.JLabel lbCompanyStatic;
    private javax.swing.JLabel lbCurrency1;
    private javax.swing.JLabel lbCurrency2;
    private javax.swing.JLabel lbInstruction;
    private javax.swing.JLabel lbInstructionStatic;
    private javax.swing.JLabel lbLeg1;
    private javax.swing.JLabel lbLeg2;
    /**
     * setData fills this with canNotCancelText or doCancelText.
     */
    private javax.swing.JLabel lbMessage;
    private javax.swing.JLabel lbSearchName;
    private javax.swing.JLabel lbSearchNameStatic;
    private javax.swing.JLabel lbSearchNameStatic1;
    private javax.swing.JLabel lbSearchNameStatic2;
    private javax.swing.JLabel lbSearchNameStatic3;
    private javax.swing.JLabel lbSearchNameStatic4;
    private javax.swing.JLabel lbStatus1;
    private javax.swing.JLabel lbStatus2;
    private javax.swing.JPanel paHeader;
    /**
     * setData shows or hides this according to the Completed check.
     */
    private com.ralbera.fancy.FancyButton pbCancelNow;
    private com.ralbera.fancy.FancyButton pbClose;
    private RoundedCornerPanel roundedCornerPanel1;
    private javax.swing.JSeparator sepAdjustments;
    private javax.swing.JSeparator sepAdjustments1;
    private javax.swing.JScrollPane taskTextScroller;
    // End of variables declaration//GEN-END:variables
}
