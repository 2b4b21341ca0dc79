/*
 * Shows one consolidation movement read-only. It covers the old and new asset, the ratio between
 * old and new shares, a minimum parcel and the cash paid per share. Original, new and fraction
 * quantities and the cash received each appear as a stored figure beside a calculated one.
 * displayMovement keeps a copy of the given Movement, fetches the full Consolidation record from
 * the remote web service by that movement's UID, writes its values into the text fields, then
 * locks every field. The constructor must run first, since initComponents creates all fields and
 * lays them out with GroupLayout in two overlapping regions: the header rows at the top and the
 * consolidation details below them. getMovement returns the kept copy, which is null until the
 * first display call.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;
import com.ralbera.m2w.common.movements.Asset;
import com.ralbera.m2w.common.movements.Consolidation;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.text.DecimalFormat;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds no state beyond the kept movement and its Swing components. Every displayed value is
 * written in by displayMovementInternal, and the only text read back from a field is the comment,
 * which updateComment copies into the kept movement.
 */
public class ConsolidationMovementPanel  extends JPanel
 implements  MovementPanelInterface {

    /**
     * Copy of the last Movement passed to displayMovement, cast to MovementImpl. It is null until
     * that first call and replaced on each later one. getMovement hands this object out and
     * updateComment writes into it, so the object the caller passed in is not the one these
     * methods touch.
     */
    private MovementImpl movement;

    /** Creates new form ConsolidationMovementPanel */
    public ConsolidationMovementPanel() {
        // Every Swing field is null until this call returns, so displayMovement and seteditable
        // both depend on the constructor having finished.
        initComponents();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Every component is created before any property or layout line below runs, because the
        // group layout at the end refers to nearly all of them at once. A field added to the form
        // needs its creation here, its properties below and a place in the layout groups.
        jLabel15 = new JLabel();
        edAccount = new javax.swing.JTextField();
        edMovementType = new javax.swing.JTextField();
        edComment = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        edAssetName = new JFormattedTextField();
        edAssetCode = new javax.swing.JTextField();
        jLabelCalculated = new JLabel();
        edAssetExchange = new JTextField();
        jLabel7 = new JLabel();
        laCashPosting = new JLabel();
        pMovementHeaderPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        edClientName = new javax.swing.JTextField();
        edDate = new JFormattedTextField();
        jLabel1 = new JLabel();
        edClientId = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        edActualNewQuantity = new JFormattedTextField();
        edActualOrignalQuantity = new JFormattedTextField();
        jLabel16 = new JLabel();
        edActualFractionQuantity = new JFormattedTextField();
        jLabel17 = new JLabel();
        jLabel20 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        edAdjustRatioOldShares = new JFormattedTextField();
        jLabel21 = new JLabel();
        jLabel22 = new JLabel();
        edCalcCashDiffCurrency = new JFormattedTextField();
        jLabelCalculated2 = new JLabel();
        edCalculatedFractionQuantity = new JFormattedTextField();
        edCalculatedNewQuantity = new JFormattedTextField();
        edCalculatedOrignalQuantity = new JFormattedTextField();
        edCashFractionAmount = new JFormattedTextField();
        jLabel23 = new JLabel();
        edMinimumParcel = new JFormattedTextField();
        jLabel24 = new JLabel();
        edCashFractionCurrency = new JFormattedTextField();
        edNewAssetExchange = new JTextField();
        edAdjustRatioNewShares = new JFormattedTextField();
        edNewAssetName = new JFormattedTextField();
        jLabel9 = new JLabel();
        edActualCashDiffCurrency = new JFormattedTextField();
        edActualCashDiffAmount = new JFormattedTextField();
        edCalcCashDiffAmount = new JFormattedTextField();
        edCashPosting = new JFormattedTextField();
        edNewAssetCode = new JFormattedTextField();

        // Fixes the size the panel reports to its container at 626 by 460 pixels. Once set,
        // getPreferredSize returns this value instead of the size GroupLayout would compute, so
        // growing the form means changing this number as well.
        setPreferredSize(new java.awt.Dimension(626, 460));

        jLabel15.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel15.setText("Orignal Quantity");

        // These sizes do not set the field's width on screen. The horizontal group adds edAccount
        // with an explicit width of 208, fixed as both its minimum and maximum, so only the height
        // of 20 matters here.
        edAccount.setMaximumSize(new java.awt.Dimension(104, 20));
        edAccount.setMinimumSize(new java.awt.Dimension(104, 20));
        edAccount.setPreferredSize(new java.awt.Dimension(250, 20));

        edMovementType.setMaximumSize(new java.awt.Dimension(104, 20));
        edMovementType.setMinimumSize(new java.awt.Dimension(104, 20));
        edMovementType.setPreferredSize(new java.awt.Dimension(104, 20));
        edMovementType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edMovementTypeActionPerformed(evt);
            }
        });

        edComment.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edCommentFocusLost(evt);
            }
        });

        jLabel4.setText("Account");

        jLabel6.setText("Client Name");

        jLabel10.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel10.setText("Comment");

        // Names align left like other free text. The numeric fields below align right so that
        // digits in the Actual and Calculated columns line up.
        edAssetName.setHorizontalAlignment(JTextField.LEFT);
        edAssetName.setMaximumSize(new java.awt.Dimension(104, 20));
        edAssetName.setMinimumSize(new java.awt.Dimension(104, 20));
        edAssetName.setPreferredSize(new java.awt.Dimension(104, 20));

        edAssetCode.setMaximumSize(new java.awt.Dimension(104, 20));
        edAssetCode.setMinimumSize(new java.awt.Dimension(104, 20));
        edAssetCode.setPreferredSize(new java.awt.Dimension(104, 20));
        edAssetCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edAssetCodeActionPerformed(evt);
            }
        });

        // The Actual heading is placed by a fixed 215-pixel gap in the horizontal group rather
        // than aligned to the column it labels. Changing a column's width therefore does not move
        // the heading.
        jLabelCalculated.setText("Actual");

        edAssetExchange.setMaximumSize(new java.awt.Dimension(104, 20));
        edAssetExchange.setMinimumSize(new java.awt.Dimension(104, 20));
        edAssetExchange.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel7.setText("Asset");

        laCashPosting.setHorizontalAlignment(SwingConstants.RIGHT);
        laCashPosting.setText("Cash Posting");

        // The header panel holds only two labels. The date field itself sits in the main group
        // layout next to this panel, not inside it.
        pMovementHeaderPanel.setLayout(new java.awt.GridBagLayout());

        // A label of blank spaces acts as a spacer. Its width, which comes from the number of
        // spaces and the current font, pushes the Date label to the right inside the header panel.
        jLabel3.setText("                     ");
        // Each component gets a fresh GridBagConstraints with gridx and gridy left at RELATIVE, so
        // each one goes to the right of the previous one in a single row. The 8-pixel left inset
        // separates the two labels.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        pMovementHeaderPanel.add(jLabel3, gridBagConstraints);

        jLabel8.setText("Date");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 8, 0, 0);
        pMovementHeaderPanel.add(jLabel8, gridBagConstraints);

        // As with edAccount, the horizontal group overrides the preferred width here with 199 and
        // lets the field stretch up to Short.MAX_VALUE. The 20-pixel height from these sizes is
        // what the vertical group uses.
        edClientName.setMaximumSize(new java.awt.Dimension(104, 20));
        edClientName.setMinimumSize(new java.awt.Dimension(104, 20));
        edClientName.setPreferredSize(new java.awt.Dimension(215, 20));
        edClientName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edClientNameActionPerformed(evt);
            }
        });

        // The date is rendered through DateFormat.getDateInstance(), the default style for the
        // JVM's default locale. The same value therefore shows as different text on machines with
        // different locale settings.
        edDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(java.text.DateFormat.getDateInstance())));
        edDate.setHorizontalAlignment(SwingConstants.RIGHT);
        edDate.setMaximumSize(new java.awt.Dimension(104, 20));
        edDate.setMinimumSize(new java.awt.Dimension(104, 20));
        edDate.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel1.setText("Movement Type");

        edClientId.setMaximumSize(new java.awt.Dimension(104, 20));
        edClientId.setMinimumSize(new java.awt.Dimension(104, 20));
        edClientId.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel5.setText("Client ID");

        edActualNewQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edActualNewQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edActualNewQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edActualNewQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        edActualOrignalQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edActualOrignalQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edActualOrignalQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edActualOrignalQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel16.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel16.setText("New Quantity");

        edActualFractionQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edActualFractionQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edActualFractionQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edActualFractionQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel17.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel17.setText("Fraction Quantity");

        jLabel20.setText("old shares     for");

        jLabel18.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel18.setText("Cash Difference");

        jLabel19.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel19.setText("Adjust Ratio");

        edAdjustRatioOldShares.setHorizontalAlignment(SwingConstants.RIGHT);
        edAdjustRatioOldShares.setMaximumSize(new java.awt.Dimension(104, 20));
        edAdjustRatioOldShares.setMinimumSize(new java.awt.Dimension(104, 20));
        edAdjustRatioOldShares.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel21.setText("new shares");

        jLabel22.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel22.setText("Cash fraction");

        edCalcCashDiffCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        edCalcCashDiffCurrency.setMaximumSize(new java.awt.Dimension(104, 20));
        edCalcCashDiffCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
        edCalcCashDiffCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

        // The Calculated heading sits a fixed 93 pixels after the Actual heading. Like that
        // heading, it does not follow the width of the column below it.
        jLabelCalculated2.setText(" Calculated");

        edCalculatedFractionQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edCalculatedFractionQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edCalculatedFractionQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edCalculatedFractionQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        edCalculatedNewQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edCalculatedNewQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edCalculatedNewQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edCalculatedNewQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        edCalculatedOrignalQuantity.setHorizontalAlignment(SwingConstants.RIGHT);
        edCalculatedOrignalQuantity.setMaximumSize(new java.awt.Dimension(104, 20));
        edCalculatedOrignalQuantity.setMinimumSize(new java.awt.Dimension(104, 20));
        edCalculatedOrignalQuantity.setPreferredSize(new java.awt.Dimension(104, 20));

        edCashFractionAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        edCashFractionAmount.setMaximumSize(new java.awt.Dimension(104, 20));
        edCashFractionAmount.setMinimumSize(new java.awt.Dimension(104, 20));
        edCashFractionAmount.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel23.setText("per share");

        edMinimumParcel.setHorizontalAlignment(SwingConstants.RIGHT);
        edMinimumParcel.setMaximumSize(new java.awt.Dimension(104, 20));
        edMinimumParcel.setMinimumSize(new java.awt.Dimension(104, 20));
        edMinimumParcel.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel24.setText("Minimum Parcel");

        edCashFractionCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        edCashFractionCurrency.setMaximumSize(new java.awt.Dimension(104, 20));
        edCashFractionCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
        edCashFractionCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

        edNewAssetExchange.setMaximumSize(new java.awt.Dimension(104, 20));
        edNewAssetExchange.setMinimumSize(new java.awt.Dimension(104, 20));
        edNewAssetExchange.setPreferredSize(new java.awt.Dimension(104, 20));
        edNewAssetExchange.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edNewAssetExchangeActionPerformed(evt);
            }
        });

        edAdjustRatioNewShares.setHorizontalAlignment(SwingConstants.RIGHT);
        edAdjustRatioNewShares.setMaximumSize(new java.awt.Dimension(104, 20));
        edAdjustRatioNewShares.setMinimumSize(new java.awt.Dimension(104, 20));
        edAdjustRatioNewShares.setPreferredSize(new java.awt.Dimension(104, 20));

        edNewAssetName.setHorizontalAlignment(JTextField.LEFT);
        edNewAssetName.setMaximumSize(new java.awt.Dimension(104, 20));
        edNewAssetName.setMinimumSize(new java.awt.Dimension(104, 20));
        edNewAssetName.setPreferredSize(new java.awt.Dimension(104, 20));

        jLabel9.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel9.setText("New Asset");

        edActualCashDiffCurrency.setHorizontalAlignment(SwingConstants.RIGHT);
        edActualCashDiffCurrency.setMaximumSize(new java.awt.Dimension(104, 20));
        edActualCashDiffCurrency.setMinimumSize(new java.awt.Dimension(104, 20));
        edActualCashDiffCurrency.setPreferredSize(new java.awt.Dimension(104, 20));

        edActualCashDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        edActualCashDiffAmount.setMaximumSize(new java.awt.Dimension(104, 20));
        edActualCashDiffAmount.setMinimumSize(new java.awt.Dimension(104, 20));
        edActualCashDiffAmount.setPreferredSize(new java.awt.Dimension(104, 20));

        edCalcCashDiffAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        edCalcCashDiffAmount.setMaximumSize(new java.awt.Dimension(104, 20));
        edCalcCashDiffAmount.setMinimumSize(new java.awt.Dimension(104, 20));
        edCalcCashDiffAmount.setPreferredSize(new java.awt.Dimension(104, 20));

        edCashPosting.setHorizontalAlignment(SwingConstants.RIGHT);
        edCashPosting.setMaximumSize(new java.awt.Dimension(104, 20));
        edCashPosting.setMinimumSize(new java.awt.Dimension(104, 20));
        edCashPosting.setPreferredSize(new java.awt.Dimension(104, 20));

        edNewAssetCode.setHorizontalAlignment(SwingConstants.RIGHT);
        edNewAssetCode.setMaximumSize(new java.awt.Dimension(104, 20));
        edNewAssetCode.setMinimumSize(new java.awt.Dimension(104, 20));
        edNewAssetCode.setPreferredSize(new java.awt.Dimension(104, 20));

        // This GroupLayout comes from the swing-layout library (org.jdesktop.layout), not from
        // javax.swing. As with any GroupLayout, each component added to the panel has to appear in
        // both the horizontal and the vertical group, or layout fails.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The horizontal group runs two independent trees in parallel over the same x range. The
        // first lays out the consolidation details and ends in a fixed 282-pixel trailing gap. The
        // second lays out the header rows and ends in a container gap of at least 279. Components
        // in one tree are never aligned to components in the other, so moving a field between
        // trees changes which column it lines up with.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel22)
                    .add(layout.createSequentialGroup()
                        .add(jLabel9)
                        .add(8, 8, 8)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(edAdjustRatioNewShares, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.UNRELATED)
                                .add(jLabel20))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                    .add(GroupLayout.LEADING, edNewAssetExchange, 0, 1, Short.MAX_VALUE)
                                    .add(GroupLayout.LEADING, edCashFractionCurrency, GroupLayout.PREFERRED_SIZE, 49, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(layout.createSequentialGroup()
                                        .add(edCashFractionAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel23))
                                    .add(layout.createSequentialGroup()
                                        .add(edNewAssetCode, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                        .add(7, 7, 7)
                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(layout.createSequentialGroup()
                                                .add(1, 1, 1)
                                                .add(edAdjustRatioOldShares, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                                .add(3, 3, 3)
                                                .add(jLabel21, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE))
                                            .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                                .add(layout.createSequentialGroup()
                                                    .add(jLabel24)
                                                    .addPreferredGap(LayoutStyle.UNRELATED)
                                                    .add(edMinimumParcel, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE))
                                                .add(edNewAssetName, GroupLayout.PREFERRED_SIZE, 264, GroupLayout.PREFERRED_SIZE))))))))
                    .add(jLabel19, GroupLayout.PREFERRED_SIZE, 102, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10)
                    .add(layout.createSequentialGroup()
                        .add(laCashPosting, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jLabel16)
                            .add(jLabel15, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(edActualNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(edCalculatedNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(110, 110, 110)
                        .add(edActualOrignalQuantity, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(edCalculatedOrignalQuantity, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel17)
                            .add(jLabel18))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(edActualCashDiffCurrency, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(edActualCashDiffAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(edCalcCashDiffCurrency, GroupLayout.PREFERRED_SIZE, 33, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(edCalcCashDiffAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(edActualFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(edCalculatedFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .add(layout.createSequentialGroup()
                        .add(215, 215, 215)
                        .add(jLabelCalculated)
                        .add(93, 93, 93)
                        .add(jLabelCalculated2))
                    .add(GroupLayout.TRAILING, edComment, GroupLayout.PREFERRED_SIZE, 469, GroupLayout.PREFERRED_SIZE))
                .add(282, 282, 282))
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(jLabel1)
                                .add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(jLabel5)
                                .add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(pMovementHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(309, 309, 309))
                                .add(layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(layout.createSequentialGroup()
                                            .add(4, 4, 4)
                                            .add(jLabel6))
                                        .add(edClientName, GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                                        .add(edAssetName, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.RELATED)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(jLabel4)
                                        .add(edAccount, GroupLayout.PREFERRED_SIZE, 208, GroupLayout.PREFERRED_SIZE)))))
                        .add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel7)
                        .add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(279, Short.MAX_VALUE)))
        );

        // linkSize gives every listed component one shared width, the largest preferred width
        // among them. As a result, the Actual column's quantity fields and the cash posting field
        // line up as a single column.
        layout.linkSize(new java.awt.Component[] {edActualFractionQuantity, edActualNewQuantity, edActualOrignalQuantity, edCashPosting}, GroupLayout.HORIZONTAL);

        // The Calculated column is linked as its own set. Its width can therefore differ from the
        // Actual column's width while its three fields still match each other.
        layout.linkSize(new java.awt.Component[] {edCalculatedFractionQuantity, edCalculatedNewQuantity, edCalculatedOrignalQuantity}, GroupLayout.HORIZONTAL);

        // Keeps the Adjust Ratio, Cash fraction and New Asset labels the same width. The ratio,
        // cash fraction and new asset rows then start their fields at the same x position.
        layout.linkSize(new java.awt.Component[] {jLabel19, jLabel22, jLabel9}, GroupLayout.HORIZONTAL);

        // Links the two cash-difference currency boxes so that the Actual and Calculated
        // currencies render at one width.
        layout.linkSize(new java.awt.Component[] {edActualCashDiffCurrency, edCalcCashDiffCurrency}, GroupLayout.HORIZONTAL);

        // Links the row labels to the left of the quantity and cash columns. All those rows then
        // start their first field at the same x position.
        layout.linkSize(new java.awt.Component[] {jLabel15, jLabel16, jLabel17, jLabel18, laCashPosting}, GroupLayout.HORIZONTAL);

        // The first tree starts after a fixed 164-pixel gap from the top, which is what keeps the
        // details below the header rows of the second tree. If the header grows taller than that,
        // the two regions overlap. The detail rows run from the ratio row down through cash
        // fraction, new asset, the Actual and Calculated headings, the original, new and fraction
        // quantities, cash difference, cash posting and comment.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(164, 164, 164)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jLabel19, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel22, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(edAdjustRatioNewShares, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel20, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel21, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(edAdjustRatioOldShares, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(edCashFractionAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edCashFractionCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel23, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel24, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                            .add(edMinimumParcel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(edNewAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edNewAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edNewAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(jLabel9))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, jLabelCalculated)
                        .add(GroupLayout.TRAILING, jLabelCalculated2))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel15, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .add(edCalculatedOrignalQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(edActualOrignalQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel16, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .add(edActualNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(edCalculatedNewQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel17, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .add(edActualFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(edCalculatedFractionQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel18, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(edCalcCashDiffCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edActualCashDiffCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edActualCashDiffAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edCalcCashDiffAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(13, 13, 13)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(laCashPosting)
                        .add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(8, 8, 8)
                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel10)
                        .add(edComment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(27, Short.MAX_VALUE))
            .add(layout.createParallelGroup(GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(pMovementHeaderPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(layout.createSequentialGroup()
                            .add(jLabel1)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                    .addPreferredGap(LayoutStyle.RELATED)
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel5)
                                    .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                        .add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                                .add(jLabel6))
                            .add(6, 6, 6)
                            .add(jLabel7)
                            .add(0, 0, 0)
                            .add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(LayoutStyle.RELATED)
                            .add(layout.createParallelGroup(GroupLayout.BASELINE)
                                .add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .add(jLabel4)
                        .add(layout.createSequentialGroup()
                            .add(14, 14, 14)
                            .add(edAccount, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))
                    .addContainerGap(309, Short.MAX_VALUE)))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void edMovementTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edMovementTypeActionPerformed
        // TODO add your handling code here:
}//GEN-LAST:event_edMovementTypeActionPerformed

    private void edCommentFocusLost(FocusEvent evt) {//GEN-FIRST:event_edCommentFocusLost
    }//GEN-LAST:event_edCommentFocusLost

    private void edAssetCodeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edAssetCodeActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_edAssetCodeActionPerformed

    private void edClientNameActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edClientNameActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_edClientNameActionPerformed

    private void edNewAssetExchangeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_edNewAssetExchangeActionPerformed
        // TODO add your handling code here:
    }//GEN-LAST:event_edNewAssetExchangeActionPerformed

    /**
     * Shows a movement in three steps: it copies the movement into the movement field, fills every
     * field from the web service record, then makes all fields read-only. A null argument fails at
     * copy() before anything changes. A failure inside displayMovementInternal leaves the new copy
     * stored, the fields partly filled and editability as it was before the call.
     */
    public void displayMovement(Movement movement) {
        // The cast requires copy() to return a MovementImpl. Any other Movement type throws
        // ClassCastException here, before the movement field is replaced.
        this.movement = (MovementImpl) movement.copy();
        // The caller's original argument, not the stored copy, supplies the UID, comment and
        // client read inside displayMovementInternal.
        displayMovementInternal(movement);
        // Passing false locks the comment field along with every other field, which matches the
        // constant answer from isEditable.
        seteditable(false);
    }

    /**
     * Fills the fields from two sources. The UID, comment and client come from the passed
     * Movement; every consolidation figure and both assets come from the record the web service
     * returns for that UID. The remote call blocks whichever thread invokes this method until the
     * service replies. A UID that is not a decimal long makes Long.parseLong throw
     * NumberFormatException before any field is set.
     */
    private void displayMovementInternal(Movement movement) {

        // remote call to the M2Web Service
        com.ralbera.m2w.common.movements.Movement soapMvmt =
                WebServiceClientFactory.getM2WebClient().
                getMovement(Long.parseLong(movement.getUID()), 0L);

        // Type label
        edMovementType.setText(MovementBusinessLogic.getTypeString(movement));

        // Display datas
        Consolidation consolidation = (Consolidation) soapMvmt;
        // Values are read from the record cast to Consolidation just above. If the service
        // returned another movement subtype, that cast throws ClassCastException after the
        // movement type text has already been shown. This is the only field set through setValue,
        // so its text goes through the date formatter rather than setText.
        edDate.setValue(soapMvmt.getEffectiveDate());
        // Unlike the guarded fields further down, the account name is written unconditionally. A
        // null name clears the field, since setText(null) simply deletes the old text.
        this.edAccount.setText(consolidation.getAccountName());
        // The ratio goes through Double.toString before formatPrice, so formatPrice receives
        // decimal text such as "10.0" for a ratio of 10. Double.toString switches to exponent
        // form, for example "1.0E7", for magnitudes of 10^7 and above and for those below 10^-3.
        edAdjustRatioNewShares.setText(M2Formatter.formatPrice(Double.toString(consolidation.getAdjustRatioNew())));
        edAdjustRatioOldShares.setText(M2Formatter.formatPrice(Double.toString(consolidation.getAdjustRatioOld())));
        // The minimum parcel uses the same double-to-string round trip as the two ratio fields
        // above.
        edMinimumParcel.setText(M2Formatter.formatPrice(Double.toString(consolidation.getMinimumParcel())));
        // Like the cash-difference currencies below, the field stays empty when no payable currency
        // came back.
        if (consolidation.getCashPayableCurrency() != null)
            edCashFractionCurrency.setText(consolidation.getCashPayableCurrency().getIsoCode());
        // This amount is shown beside the "per share" label and formatted like the ratios. A zero
        // amount is still written, as whatever formatPrice makes of "0.0", while the currency
        // beside it may stay empty.
        edCashFractionAmount.setText(M2Formatter.formatPrice(Double.toString(consolidation.getCashPayableAmount())));

        // These four lines fill the quantity rows of the two-column grid. Each stored figure goes
        // to the Actual column and its Calc counterpart to the Calculated column on the same row,
        // both through the formatPrice round trip.
        edActualOrignalQuantity.setText(M2Formatter.formatPrice(Double.toString(consolidation.getOriginalQuantity())));
        edCalculatedOrignalQuantity.setText(M2Formatter.formatPrice(Double.toString(consolidation.getOriginalQuantityCalc())));
        edActualNewQuantity.setText(M2Formatter.formatPrice(Double.toString(consolidation.getNewQuantity())));
        edCalculatedNewQuantity.setText(M2Formatter.formatPrice(Double.toString(consolidation.getNewQuantityCalc())));

        // The DecimalFormat from getPercentFormatter, held in a variable named priceFormat,
        // formats the fraction and cash-difference fields below. Those four fields follow that
        // formatter's pattern rather than formatPrice, so a change in M2Formatter's percent
        // formatter alters them but not the quantities above.
        DecimalFormat priceFormat = M2Formatter.getPercentFormatter();

        edActualFractionQuantity.setText(priceFormat.format(consolidation.getFractionQuantity()));
        edCalculatedFractionQuantity.setText(priceFormat.format(consolidation.getFractionQuantityCalc()));

        // Each cash difference pairs an amount with its own currency. Both amounts are always
        // written, while each currency is written only when the record carries one.
        edActualCashDiffAmount.setText(priceFormat.format(consolidation.getCashReceived()));
        if (consolidation.getCashReceivedCurrency() != null)
            edActualCashDiffCurrency.setText(consolidation.getCashReceivedCurrency().getIsoCode());
        edCalcCashDiffAmount.setText(priceFormat.format(consolidation.getCashReceivedCalc()));
        if (consolidation.getCashReceivedCurrencyCalc() != null)
            edCalcCashDiffCurrency.setText(consolidation.getCashReceivedCurrencyCalc().getIsoCode());

        // Amount
        if (consolidation.getCashPosting() != null)
            edCashPosting.setText( consolidation.getCashPosting());

        // Asset
        Asset asset = consolidation.getAsset();
        // The original asset fills the exchange, code and name fields as a group. A null asset
        // leaves all three fields holding whatever text they had before this call.
        if (asset != null)
        {
            this.edAssetExchange.setText(asset.getExchange());
            this.edAssetCode.setText(asset.getCode());
            this.edAssetName.setText(asset.getName());
        }

        // The same local variable is reused for the new asset, which fills the second asset row
        // under the same null rule.
        asset = consolidation.getNewAsset();
        if (asset != null)
        {
            this.edNewAssetExchange.setText(asset.getExchange());
            this.edNewAssetCode.setText(asset.getCode());
            this.edNewAssetName.setText(asset.getName());
        }


        // Comment
        edComment.setText(movement.getComment());

        // Client
        ClientProxy client = movement.getClient();
        // Client id and name are written only when the passed movement has a client. The comment
        // just above is always written, so a null comment empties that field.
        if (client != null)
        {
            this.edClientId.setText(client.getClientID());
            this.edClientName.setText(client.getName());
        }
    }

    public void editMovement(Movement movement) {
    }

    private void updateComment() {
        // set comment to local movement
        movement.setComment(edComment.getText());
    }

    /**
     * Locks every text field, then applies the flag to the comment field alone. The comment's
     * setEditable(false) near the top is overridden by the later setEditable(editable), so the
     * comment's final state is the argument while all other fields stay read-only.
     */
    private void seteditable(boolean editable) {
        this.edAccount.setEditable(false);
        this.edComment.setEditable(false);
        this.edAssetExchange.setEditable(false);
        this.edAssetCode.setEditable(false);
        this.edAssetName.setEditable(false);
        this.edClientId.setEditable(false);
        this.edClientName.setEditable(false);
        this.edDate.setEditable(false);
        this.edMovementType.setEditable(false);
        this.edCashPosting.setEditable(false);

        // editable zone *****
        this.edComment.setEditable(editable);

        // A text field is editable by default in Swing. A field added to the form needs its own
        // setEditable(false) line in this method, or it stays editable after display.
        edAdjustRatioNewShares.setEditable(false);
        edAdjustRatioOldShares.setEditable(false);
        edMinimumParcel.setEditable(false);
        edCashFractionCurrency.setEditable(false);
        edCashFractionAmount.setEditable(false);

        edActualOrignalQuantity.setEditable(false);
        edCalculatedOrignalQuantity.setEditable(false);
        edActualNewQuantity.setEditable(false);
        edCalculatedNewQuantity.setEditable(false);
        edActualFractionQuantity.setEditable(false);
        edCalculatedFractionQuantity.setEditable(false);

        edActualCashDiffAmount.setEditable(false);
        edActualCashDiffCurrency.setEditable(false);
        edCalcCashDiffAmount.setEditable(false);
        edCalcCashDiffCurrency.setEditable(false);

        this.edNewAssetExchange.setEditable(false);
        this.edNewAssetCode.setEditable(false);
        this.edNewAssetName.setEditable(false);

    }

    /**
     * Returns the copy stored by displayMovement, not the object that was passed to it. The result
     * is null if no movement has been displayed yet.
     */
    public  Movement getMovement() {
        return movement;
    }

    /**
     * Returns the same fixed text whichever movement is shown.
     */
    public String getHelpText() {
        return "no help for now";
    }

    /**
     * Always returns false, whatever state seteditable left the comment field in.
     */
    public boolean isEditable() {
        return false;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JTextField edAccount;
    /**
     * Actual-column cash difference amount, written with the percent formatter from the received
     * cash figure. Its currency code goes in the next field, and only when the record provides
     * one.
     */
    private JFormattedTextField edActualCashDiffAmount;
    private JFormattedTextField edActualCashDiffCurrency;
    /**
     * Actual-column fraction quantity. Like its Calculated counterpart, it uses the percent
     * formatter rather than formatPrice.
     */
    private JFormattedTextField edActualFractionQuantity;
    private JFormattedTextField edActualNewQuantity;
    private JFormattedTextField edActualOrignalQuantity;
    /**
     * The two ratio fields sit on one row with the "old shares for" and "new shares" labels
     * between and after them. Both are filled through the formatPrice round trip.
     */
    private JFormattedTextField edAdjustRatioNewShares;
    private JFormattedTextField edAdjustRatioOldShares;
    private JTextField edAssetCode;
    private JTextField edAssetExchange;
    /**
     * A formatted field used like a plain text field. No formatter is installed, and its text is
     * set directly from the asset name.
     */
    private JFormattedTextField edAssetName;
    /**
     * Calculated-column cash difference amount, paired with the calculated currency code in the
     * next field.
     */
    private JFormattedTextField edCalcCashDiffAmount;
    private JFormattedTextField edCalcCashDiffCurrency;
    private JFormattedTextField edCalculatedFractionQuantity;
    private JFormattedTextField edCalculatedNewQuantity;
    private JFormattedTextField edCalculatedOrignalQuantity;
    /**
     * Cash amount per share, shown beside the payable currency code.
     */
    private JFormattedTextField edCashFractionAmount;
    private JFormattedTextField edCashFractionCurrency;
    /**
     * Filled from the record's cash posting only when that value is non-null; otherwise it keeps
     * its earlier text.
     */
    private JFormattedTextField edCashPosting;
    private JTextField edClientId;
    private JTextField edClientName;
    private JTextField edComment;
    /**
     * The only field whose content is set as a value rather than as text, so its display depends
     * on the date formatter installed in initComponents.
     */
    private JFormattedTextField edDate;
    private JFormattedTextField edMinimumParcel;
    private JTextField edMovementType;
    /**
     * Unlike the original asset code, the new asset code is a formatted field aligned to the
     * right.
     */
    private JFormattedTextField edNewAssetCode;
    private JTextField edNewAssetExchange;
    private JFormattedTextField edNewAssetName;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelCalculated;
    private JLabel jLabelCalculated2;
    private JLabel laCashPosting;
    /**
     * Small GridBagLayout panel at the top of the form holding the spacer label and the Date
     * label.
     */
    private JPanel pMovementHeaderPanel;
    // End of variables declaration//GEN-END:variables
}
