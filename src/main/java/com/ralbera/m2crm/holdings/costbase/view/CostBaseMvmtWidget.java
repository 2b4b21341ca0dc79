/*
 * Shows one cost base movement as a bordered white card: setData fills the header, the figure rows
 * and the check rows from a CostBaseMovementBean, and the edit icon opens the full movement in a
 * dialog. initComponents must run first because it builds every label that setData and the click
 * handler use, and it starts each check row with a tick. setData then marks failed checks with a
 * cross and red text, and hides rows that do not apply to the movement. A click on the edit icon
 * calls popupMovement, which loads the movement by the stored bean's uid and passes it to
 * MovementDialogFactory together with the client given to the constructor.
 */
package com.ralbera.m2crm.holdings.costbase.view;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;
import com.ralbera.m2web.holdings.CostBaseMovementBean;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class CostBaseMvmtWidget extends javax.swing.JPanel {

    /**
     * Set once in the constructor and used only to build the movement dialog; nothing on the card
     * displays it.
     */
    private final Client client;

    /**
     * The components are built before the client is stored, so the card is laid out but shows
     * placeholder texts such as MVMT_TYPE, ASSET and 0.00 until setData is called.
     */
    public CostBaseMvmtWidget(Client client) {
        initComponents();
        this.client = client;
    }
    
    private static final Logger logger = Logger.getLogger(CostBaseMvmtWidget.class);


  
    /**
     * The bean last passed to setData. popupMovement reads its uid inside the task's try block, so
     * clicking the edit icon before setData raises a NullPointerException that is caught, logged
     * and reported like any other load error.
     */
    private CostBaseMovementBean mvmt;
    /**
     * Assigned inside the loading task and read once startTask returns.
     */
    private javax.swing.JDialog movementDialog;

    
    
    
    /**
     * Creates and styles every label, attaches the edit icon's click handler and arranges
     * everything with GroupLayout; all icons are loaded from the classpath under
     * /com/ralbera/m2crm.
     */
    private void initComponents() {

        laMvmtType = new javax.swing.JLabel();
        laTypeOverride = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel1 = new javax.swing.JLabel();
        laNetAmount = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        laSupercession = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        laSupercessionCost = new javax.swing.JLabel();
        laHoldingCostIcon = new javax.swing.JLabel();
        laRealisedIcon = new javax.swing.JLabel();
        laSupercessionIcon = new javax.swing.JLabel();
        laRealised = new javax.swing.JLabel();
        laQuantityVal = new javax.swing.JLabel();
        laNetAmountVal = new javax.swing.JLabel();
        laRealisedVal = new javax.swing.JLabel();
        laPrevCostVal = new javax.swing.JLabel();
        laPrevQtyVal = new javax.swing.JLabel();
        laSupercessionVal = new javax.swing.JLabel();
        laAsset = new javax.swing.JLabel();
        laSpinOffIcon = new javax.swing.JLabel();
        laSpinOff = new javax.swing.JLabel();
        laEdit = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        laMvmtType.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laMvmtType.setText("MVMT_TYPE");

        laTypeOverride.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laTypeOverride.setText("TYPE_OVERRIDE");

        jLabel1.setText("Quantity :");

        laNetAmount.setText("Net Amount :");

        jLabel3.setForeground(new java.awt.Color(153, 153, 153));
        jLabel3.setText("Previous Holding Cost :");

        jLabel4.setForeground(new java.awt.Color(153, 153, 153));
        jLabel4.setText("Previous Holding Quantity :");

        laSupercession.setForeground(new java.awt.Color(153, 153, 153));
        laSupercession.setText("Supercession % :");

        jLabel6.setText("Holding Cost");

        jLabel7.setText("Realised Profit/Loss");

        laSupercessionCost.setText("Supercession Cost");

        // Every check row starts with a tick. setData swaps in the cross only for checks that fail
        // and never puts the tick back.
        laHoldingCostIcon.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png")));

        laRealisedIcon.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png")));

        laSupercessionIcon.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png")));

        laRealised.setText("Realised Profit/Loss:");

        // The figures line up on their right edge.
        laQuantityVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laQuantityVal.setText("0.00");

        laNetAmountVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetAmountVal.setText("0.00");

        laRealisedVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laRealisedVal.setText("0.00");

        laPrevCostVal.setForeground(new java.awt.Color(153, 153, 153));
        laPrevCostVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laPrevCostVal.setText("0.00");

        laPrevQtyVal.setForeground(new java.awt.Color(153, 153, 153));
        laPrevQtyVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laPrevQtyVal.setText("0.00");

        laSupercessionVal.setForeground(new java.awt.Color(153, 153, 153));
        laSupercessionVal.setHorizontalAlignment(SwingConstants.RIGHT);
        laSupercessionVal.setText("0.00");

        laAsset.setForeground(new java.awt.Color(153, 153, 153));
        laAsset.setHorizontalAlignment(SwingConstants.RIGHT);
        laAsset.setText("ASSET");

        laSpinOffIcon.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Tick.png")));

        laSpinOff.setHorizontalAlignment(SwingConstants.RIGHT);
        laSpinOff.setText("Spin-Off Adjust");

        laEdit.setIcon(new ImageIcon(getClass().getResource("/com/ralbera/m2crm/edit.png"))); // NOI18N
        laEdit.setToolTipText("Click this arrow to popup the movement.");
        laEdit.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // Only the edit icon label has a listener, so clicks elsewhere on the card do nothing.
        laEdit.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                laEditMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there is a header row (type, override, then the edit icon stretched to fill
        // the remaining width), the full-width separator, and the three current-figure rows whose
        // values share one column. Below them, the check rows (asset symbol pushed to the right)
        // and the grey previous-holding rows share a trailing-aligned group, and the
        // previous-holding values have a fixed width of 108 pixels.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jSeparator1)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(laMvmtType, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(laTypeOverride, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(laEdit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laRealised)
                .addComponent(jLabel1)
                .addComponent(laNetAmount))
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(laRealisedVal, GroupLayout.DEFAULT_SIZE, 141, Short.MAX_VALUE)
                .addComponent(laNetAmountVal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laQuantityVal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laHoldingCostIcon)
                .addComponent(laRealisedIcon)
                .addComponent(laSupercessionIcon))
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel6)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(laAsset, GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laSupercessionCost)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel7)
                .addGap(40, 40, 40)
                .addComponent(laSpinOffIcon)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(laSpinOff, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE))))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel3)
                .addComponent(jLabel4)
                .addComponent(laSupercession))
                .addGap(21, 21, 21)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laPrevCostVal, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addComponent(laPrevQtyVal, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
                .addComponent(laSupercessionVal, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE))))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows come in a fixed order: header, separator, quantity, net amount,
        // realised, previous cost, previous quantity and supercession %, then a larger UNRELATED
        // gap before the holding cost, realised/spin-off and supercession cost check rows.
        // GroupLayout skips invisible components by default, so rows that setData hides collapse
        // and leave no gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(laEdit, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laMvmtType)
                .addComponent(laTypeOverride)))
                .addGap(7, 7, 7)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(laQuantityVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laNetAmount)
                .addComponent(laNetAmountVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laRealised)
                .addComponent(laRealisedVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(laPrevCostVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel4)
                .addComponent(laPrevQtyVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(laSupercession)
                .addComponent(laSupercessionVal))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel6)
                .addComponent(laHoldingCostIcon)
                .addComponent(laAsset))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel7)
                .addComponent(laRealisedIcon)
                .addComponent(laSpinOffIcon)
                .addComponent(laSpinOff))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(laSupercessionCost)
                .addComponent(laSupercessionIcon))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The click is not filtered by button or click count, so any click on the edit icon opens the
     * popup.
     */
    private void laEditMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_laEditMouseClicked
        popupMovement();
    }//GEN-LAST:event_laEditMouseClicked

    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JLabel laAsset;
    private javax.swing.JLabel laEdit;
    private javax.swing.JLabel laHoldingCostIcon;
    private javax.swing.JLabel laMvmtType;
    private javax.swing.JLabel laNetAmount;
    private javax.swing.JLabel laNetAmountVal;
    private javax.swing.JLabel laPrevCostVal;
    private javax.swing.JLabel laPrevQtyVal;
    private javax.swing.JLabel laQuantityVal;
    private javax.swing.JLabel laRealised;
    private javax.swing.JLabel laRealisedIcon;
    private javax.swing.JLabel laRealisedVal;
    private javax.swing.JLabel laSpinOff;
    private javax.swing.JLabel laSpinOffIcon;
    private javax.swing.JLabel laSupercession;
    private javax.swing.JLabel laSupercessionCost;
    private javax.swing.JLabel laSupercessionIcon;
    private javax.swing.JLabel laSupercessionVal;
    private javax.swing.JLabel laTypeOverride;
    // End of variables declaration//GEN-END:variables

    void setData(CostBaseMovementBean mvmt) {
        this.mvmt = mvmt;
        laAsset.setText(mvmt.getSymbol());
        laMvmtType.setText(mvmt.getMovementType());
        laTypeOverride.setText(mvmt.getTypeOverride());

        laQuantityVal.setText(M2Formatter.formatQuantity(mvmt.getQuantity()));
        laNetAmountVal.setText(M2Formatter.formatAmount(mvmt.getNetAmount()));
        laRealisedVal.setText(M2Formatter.formatAmount(mvmt.getNetProfitLoss()));
        laPrevCostVal.setText(M2Formatter.formatAmount(mvmt.getPreviousHoldingNetAmount()));
        laPrevQtyVal.setText(M2Formatter.formatAmount(mvmt.getPreviousQuantity()));

        // One cross icon is loaded per call and shared by every check that fails.
        ImageIcon crossPng = new ImageIcon(getClass().getResource("/com/ralbera/m2crm/Cross.png"));

        // A positive superseded-movement uid turns the supercession rows on; zero or a negative
        // value hides all four supercession labels. For example, uid 0 hides them, and a positive
        // uid with percentage 50 shows formatQuantity(50) followed by " %".
        if (mvmt.getSupercededMovementUid() > 0) {
            laSupercessionVal.setText(M2Formatter.formatQuantity(mvmt.getSupercessionPercentage()) + " %");
            // A failed supercession cost turns the net amount caption and value red, and a failed
            // spin-off adjustment below does the same. Red net amount text alone therefore does
            // not say which check failed; only the crossed icon does.
            if (!mvmt.isValidSupercessionCost()) {
                laSupercessionIcon.setIcon(crossPng);

                laNetAmount.setForeground(java.awt.Color.red);
                laNetAmountVal.setForeground(java.awt.Color.red);
            }
        } else {
            laSupercessionVal.setVisible(false);
            laSupercession.setVisible(false);
            laSupercessionCost.setVisible(false);
            laSupercessionIcon.setVisible(false);
        }

        // The spin-off row applies only when the type override equals the SPIN_OFF_ADJUST code.
        // Because the constant's code is on the left of equals, a null override simply hides the
        // row instead of throwing.
        if (TypeOverrideImpl.SPIN_OFF_ADJUST.getCode().equals(mvmt.getTypeOverride())) {
            if (!mvmt.isValidSpinOffAdjustment()) {
                laSpinOffIcon.setIcon(crossPng);

                laNetAmount.setForeground(java.awt.Color.red);
                laNetAmountVal.setForeground(java.awt.Color.red);
            }
        } else {
            laSpinOffIcon.setVisible(false);
            laSpinOff.setVisible(false);
        }

        // The profit/loss and rolling-cost checks run for every movement. A failed profit/loss
        // turns the realised row red, while a failed rolling cost only changes the holding cost
        // icon.
        if (!mvmt.isValidProfitLoss()) {
            laRealisedIcon.setIcon(crossPng);

            laRealised.setForeground(java.awt.Color.red);
            laRealisedVal.setForeground(java.awt.Color.red);
        }

        if (!mvmt.isValidRollingCost()) {
            laHoldingCostIcon.setIcon(crossPng);
        }

    }

    /**
     * Loads the full movement through the data source inside a task named for the cost base
     * analysis, then shows the dialog if the task left one in movementDialog. Any Throwable raised
     * by the lookup or by building the dialog is logged and reported through the main frame, and
     * movementDialog stays null.
     */
    private void popupMovement() {
        // Cleared first so that a failed load cannot reopen the dialog from an earlier click.
        movementDialog = null;
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {
                try {

                    // The movement is fetched again from the data source using the bean's uid as a
                    // string, so the dialog works on that movement rather than on the bean.
                    com.ralbera.m2crm.data.Movement movement = CRMControl.getDataSource().getMovementRequest(String.valueOf(mvmt.getMovementUid()));
                    movementDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), movement, client);

                } catch (final Throwable e) {
                    logger.error(e.getMessage(), e);
                    // The text is joined with the exception message, so an exception without a
                    // message produces "An unexpected error occurred: null".
                    CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
                }
            }
        }, "Load Movement Cost Base Analysis");

        // Only a dialog that the task has already assigned is shown; if the field is still null
        // here, nothing opens.
        if (movementDialog != null) {
            movementDialog.setVisible(true);
        }
    }

}
