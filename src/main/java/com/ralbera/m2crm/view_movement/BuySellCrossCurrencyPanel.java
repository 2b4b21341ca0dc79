/*
 * Swing form that shows one buy or sell movement whose amounts are held in both a base currency
 * and a cross currency; only the action-group and performance combos can ever be enabled. A caller
 * first passes the SOAP movement to setSoapMovement, then calls displayMovement or editMovement
 * with the CRM movement. Both store a copy of the CRM movement and run displayMovementInternal.
 * That method takes identity, quantity, price, comment and holding figures from the CRM movement,
 * and currencies, amounts, cash posting, short-sell flag and charges from the SOAP Buy or Sell.
 * Charges become ChargeImpl rows in a ChargesTableModel installed at construction.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.HoldingAvgCost;
import com.ralbera.m2crm.data.HoldingProfitLoss;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2w.common.movements.Breakdown;
import com.ralbera.m2w.common.movements.Buy;
import com.ralbera.m2w.common.movements.Movement;
import com.ralbera.m2w.common.movements.Sell;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

/**
 * Holds two views of one movement: a copy of the CRM movement in movement and the SOAP movement in
 * soapMvmt, which displayMovementInternal reads side by side. They are set by separate calls, so
 * the caller is responsible for passing two objects that describe the same trade.
 */
public class BuySellCrossCurrencyPanel extends javax.swing.JPanel implements MovementPanelInterface
{
    /** Creates new form BuySellCrossCurrencyPanel */
    public BuySellCrossCurrencyPanel()
    {
        // initComponents must run first, because initialise reaches into tbCharges and
        // paCashPostingAmount, which stay null until the generated code creates them.
        initComponents();
        // Replaces the placeholder charges model and hides the cash-posting-amount row. The
        // initialisers of fields declared further down, such as hasCashPostingAmount and
        // dimension, have already run by now, since Java runs instance initialisers before the
        // constructor body.
        initialise();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Every component is created before any is configured, because the group layouts at the
        // end of this method refer to components from all over the form.
        laMovementType = new javax.swing.JLabel();
        laEffectiveDate = new javax.swing.JLabel();
        edMovementType = new javax.swing.JTextField();
        cbActionGroup = new javax.swing.JComboBox();
        laGrossAmount = new javax.swing.JLabel();
        edPrice = new javax.swing.JTextField();
        laPrice = new javax.swing.JLabel();
        edGrossAmount = new javax.swing.JTextField();
        laCurrency = new javax.swing.JLabel();
        edCurrency = new javax.swing.JTextField();
        laQuantity = new javax.swing.JLabel();
        edQuantity = new javax.swing.JTextField();
        edClientName = new javax.swing.JTextField();
        spCharges = new javax.swing.JScrollPane();
        // The table built here gets a placeholder model at first; initChargesTable later swaps in
        // the ChargesTableModel that the display code fills.
        tbCharges = new javax.swing.JTable();
        laAccount = new javax.swing.JLabel();
        edAccount = new javax.swing.JTextField();
        laAsset = new javax.swing.JLabel();
        edAssetName = new javax.swing.JTextField();
        edExchange = new javax.swing.JTextField();
        edAssetCode = new javax.swing.JTextField();
        lbActionGroup = new javax.swing.JLabel();
        // A JFormattedTextField is used so a DateFormatter can be installed later, letting
        // setValue take a date object instead of preformatted text.
        edEffectiveDate = new javax.swing.JFormattedTextField();
        edComment = new javax.swing.JTextField();
        laClientID = new javax.swing.JLabel();
        laClientName = new javax.swing.JLabel();
        laComment = new javax.swing.JLabel();
        edClientID = new javax.swing.JTextField();
        edGrossAmountCC = new javax.swing.JTextField();
        laGrossAmount1 = new javax.swing.JLabel();
        laCurrency1 = new javax.swing.JLabel();
        edGrossCC = new javax.swing.JTextField();
        paHolding = new javax.swing.JPanel();
        laOrigHolding = new javax.swing.JLabel();
        edHoldingQuantity = new javax.swing.JTextField();
        edHoldingAccount = new javax.swing.JTextField();
        edGrossCostCcy = new javax.swing.JTextField();
        edNetCostCcy = new javax.swing.JTextField();
        edGrossPLCcy = new javax.swing.JTextField();
        edNetCost = new javax.swing.JTextField();
        edNetPLCcy = new javax.swing.JTextField();
        edGrossCost = new javax.swing.JTextField();
        edNetPL = new javax.swing.JTextField();
        edGrossPL = new javax.swing.JTextField();
        laProfitLoss = new javax.swing.JLabel();
        laGrossCost = new javax.swing.JLabel();
        laNetCost = new javax.swing.JLabel();
        rbShortSell = new javax.swing.JRadioButton();
        paNetAndCashPosting = new javax.swing.JPanel();
        paNetAmount = new javax.swing.JPanel();
        edNetAmount = new javax.swing.JTextField();
        edNetAmountCC = new javax.swing.JTextField();
        edNetCC = new javax.swing.JTextField();
        laGrossAmount3 = new javax.swing.JLabel();
        laCurrency2 = new javax.swing.JLabel();
        laGrossAmount2 = new javax.swing.JLabel();
        paCashPosting = new javax.swing.JPanel();
        laCashPosting = new javax.swing.JLabel();
        edCashPosting = new javax.swing.JTextField();
        paCashPostingAmount = new javax.swing.JPanel();
        laCashPostingAmount = new javax.swing.JLabel();
        edCashPostingAmount = new javax.swing.JTextField();
        lbTypeOverride = new javax.swing.JLabel();
        // The performance combo is the second control that setEditable switches; it is placed
        // beside the action-group combo in the top row.
        cbPerformanceOverride = new javax.swing.JComboBox();

        // The overridden getPreferredSize returns the fixed dimension field, so layout managers
        // asking this panel for its preferred size get 580 by 550, not the 600 by 607 stored here.
        setPreferredSize(new java.awt.Dimension(600, 607));
        laMovementType.setText("Movement Type");
        laEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laEffectiveDate.setText("Date");
        edMovementType.setEditable(false);
        // Placeholder items only. displayMovement installs an empty model before
        // displayMovementInternal adds the movement's own action group.
        cbActionGroup.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbActionGroup.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cbActionGroupFocusLost(evt);
            }
        });

        laGrossAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laGrossAmount.setText("Gross Amount");
        laGrossAmount.setPreferredSize(new java.awt.Dimension(130, 14));
        // Like most value fields, the price is read-only text. displayMovementInternal fills it
        // from formatter output, and nothing in this class parses the text back into the movement.
        edPrice.setEditable(false);
        edPrice.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edPrice.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edPriceFocusLost(evt);
            }
        });

        laPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laPrice.setText("Unit Price");
        edGrossAmount.setEditable(false);
        edGrossAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edGrossAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edGrossAmountFocusLost(evt);
            }
        });

        laCurrency.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laCurrency.setText("Currency");
        edCurrency.setEditable(false);
        laQuantity.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laQuantity.setText("Quantity");
        edQuantity.setEditable(false);
        edQuantity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edClientName.setEditable(false);
        // The vertical scroll bar is always shown, so the table's visible width does not change
        // when the charge rows overflow the 68-pixel-high pane.
        spCharges.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // This is an empty model with four rows and no columns; it exists only until
        // initChargesTable replaces it during construction.
        tbCharges.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        // Focus, request-focus and row selection are all switched off, so clicking a charge row
        // neither selects nor highlights it.
        tbCharges.setFocusable(false);
        tbCharges.setRequestFocusEnabled(false);
        tbCharges.setRowSelectionAllowed(false);
        tbCharges.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                tbChargesMouseReleased(evt);
            }
        });

        tbCharges.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                tbChargesKeyReleased(evt);
            }
        });

        // The charges table sits inside the scroll pane, and the layout sizes the pane, not the
        // table.
        spCharges.setViewportView(tbCharges);
        laAccount.setText("Account");
        edAccount.setEditable(false);
        laAsset.setText("Asset");
        edAssetName.setEditable(false);
        edExchange.setEditable(false);
        edAssetCode.setEditable(false);
        lbActionGroup.setText("Action Group");
        // The date field is greyed and pinned at exactly 104 by 20 pixels by setting equal
        // minimum, preferred and maximum sizes.
        edEffectiveDate.setBackground(new java.awt.Color(240, 240, 240));
        edEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        edEffectiveDate.setMaximumSize(new java.awt.Dimension(104, 20));
        edEffectiveDate.setMinimumSize(new java.awt.Dimension(104, 20));
        edEffectiveDate.setPreferredSize(new java.awt.Dimension(104, 20));
        edComment.setEditable(false);
        edComment.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edCommentFocusLost(evt);
            }
        });

        laClientID.setText("Client ID");
        laClientName.setText("Client Name");
        laComment.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laComment.setText("Comment");
        edClientID.setEditable(false);
        edGrossAmountCC.setEditable(false);
        edGrossAmountCC.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edGrossAmountCC.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edGrossAmountCCFocusLost(evt);
            }
        });

        laGrossAmount1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laGrossAmount1.setText("Gross Amount");
        laCurrency1.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laCurrency1.setText("Cross Currency");
        edGrossCC.setEditable(false);
        // The holding panel has a shaded background and a DropShadowBorder, which sets it apart
        // from the rest of the form.
        paHolding.setBackground(new java.awt.Color(210, 209, 223));
        paHolding.setBorder(new DropShadowBorder());
        // With a null layout every child of paHolding needs an explicit setBounds. A child added
        // without one keeps a zero size and never appears.
        paHolding.setLayout(null);

        laOrigHolding.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laOrigHolding.setText("Original Holding");
        paHolding.add(laOrigHolding);
        laOrigHolding.setBounds(20, 8, 84, 14);

        edHoldingQuantity.setEditable(false);
        edHoldingQuantity.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        paHolding.add(edHoldingQuantity);
        edHoldingQuantity.setBounds(108, 4, 112, 20);

        edHoldingAccount.setEditable(false);
        paHolding.add(edHoldingAccount);
        edHoldingAccount.setBounds(228, 4, 160, 20);

        // The holding grid uses rows at y 4, 28 and 52. Currency codes sit in 60-pixel boxes at x
        // 108 and 328, and amounts sit in 128-pixel boxes at x 176 and 396.
        edGrossCostCcy.setEditable(false);
        paHolding.add(edGrossCostCcy);
        edGrossCostCcy.setBounds(108, 28, 60, 20);

        edNetCostCcy.setEditable(false);
        paHolding.add(edNetCostCcy);
        edNetCostCcy.setBounds(108, 52, 60, 20);

        edGrossPLCcy.setEditable(false);
        paHolding.add(edGrossPLCcy);
        edGrossPLCcy.setBounds(328, 28, 60, 20);

        edNetCost.setEditable(false);
        edNetCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        paHolding.add(edNetCost);
        edNetCost.setBounds(176, 52, 128, 20);

        edNetPLCcy.setEditable(false);
        paHolding.add(edNetPLCcy);
        edNetPLCcy.setBounds(328, 52, 60, 20);

        edGrossCost.setEditable(false);
        edGrossCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        paHolding.add(edGrossCost);
        edGrossCost.setBounds(176, 28, 128, 20);

        edNetPL.setEditable(false);
        edNetPL.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        paHolding.add(edNetPL);
        edNetPL.setBounds(396, 52, 128, 20);

        edGrossPL.setEditable(false);
        edGrossPL.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        paHolding.add(edGrossPL);
        edGrossPL.setBounds(396, 28, 128, 20);

        // The header label sits at x 456 with width 72, so it ends at 528, just past the right
        // edge of the profit and loss amounts (396 + 128 = 524).
        laProfitLoss.setText("PROFIT/LOSS");
        paHolding.add(laProfitLoss);
        laProfitLoss.setBounds(456, 12, 72, 14);

        laGrossCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laGrossCost.setText("Gross Average Cost");
        paHolding.add(laGrossCost);
        laGrossCost.setBounds(4, 32, 100, 14);

        laNetCost.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laNetCost.setText("Net Average Cost");
        paHolding.add(laNetCost);
        laNetCost.setBounds(8, 56, 96, 14);

        // The button is disabled so the user cannot toggle it. displayMovementInternal either
        // hides it for a Buy or sets its selection from the Sell.
        rbShortSell.setText("Short Sell");
        rbShortSell.setEnabled(false);
        // The net amounts are read-only as well. Their focus handlers are wired up, but the values
        // only ever come from the SOAP movement.
        edNetAmount.setEditable(false);
        edNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edNetAmount.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edNetAmountFocusLost(evt);
            }
        });

        edNetAmountCC.setEditable(false);
        edNetAmountCC.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        edNetAmountCC.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                edNetAmountCCFocusLost(evt);
            }
        });

        // The cross-currency code box for the net amount gets the same code as the gross
        // cross-currency box during display.
        edNetCC.setEditable(false);
        laGrossAmount3.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laGrossAmount3.setText("Net Amount");
        laCurrency2.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laCurrency2.setText("Cross Currency");
        laGrossAmount2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laGrossAmount2.setText("Net Amount");
        laGrossAmount2.setPreferredSize(new java.awt.Dimension(130, 14));
        // The net amount sub-panel is a label row over three fields: base amount (148 wide),
        // cross-currency code (48) and cross-currency amount (133). A flexible leading gap of at
        // least 20 pixels pushes the row to the right.
        org.jdesktop.layout.GroupLayout paNetAmountLayout = new org.jdesktop.layout.GroupLayout(paNetAmount);
        paNetAmount.setLayout(paNetAmountLayout);
        paNetAmountLayout.setHorizontalGroup(
            paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paNetAmountLayout.createSequentialGroup()
                .addContainerGap(20, Short.MAX_VALUE)
                .add(paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(paNetAmountLayout.createSequentialGroup()
                        .add(laGrossAmount2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(laCurrency2)
                        .add(18, 18, 18)
                        .add(laGrossAmount3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(paNetAmountLayout.createSequentialGroup()
                        .add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(edNetCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(edNetAmountCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
        );
        paNetAmountLayout.setVerticalGroup(
            paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paNetAmountLayout.createSequentialGroup()
                .add(paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laGrossAmount3)
                    .add(laCurrency2)
                    .add(laGrossAmount2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(2, 2, 2)
                .add(paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(paNetAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(edNetCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(edNetAmountCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
        laCashPosting.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laCashPosting.setText("Cash Posting");
        edCashPosting.setEditable(false);
        // The cash posting row is a label and a 133-wide read-only field, right-aligned behind a
        // stretchable leading gap of at least 122 pixels.
        org.jdesktop.layout.GroupLayout paCashPostingLayout = new org.jdesktop.layout.GroupLayout(paCashPosting);
        paCashPosting.setLayout(paCashPostingLayout);
        paCashPostingLayout.setHorizontalGroup(
            paCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paCashPostingLayout.createSequentialGroup()
                .addContainerGap(122, Short.MAX_VALUE)
                .add(laCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(edCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        paCashPostingLayout.setVerticalGroup(
            paCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(edCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(laCashPosting))
        );
        laCashPostingAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laCashPostingAmount.setText("Cash Posting Amount");
        // Built like the cash posting row. initNetAndCashAmountPanel hides the whole sub-panel
        // while hasCashPostingAmount is false.
        edCashPostingAmount.setEditable(false);
        org.jdesktop.layout.GroupLayout paCashPostingAmountLayout = new org.jdesktop.layout.GroupLayout(paCashPostingAmount);
        paCashPostingAmount.setLayout(paCashPostingAmountLayout);
        paCashPostingAmountLayout.setHorizontalGroup(
            paCashPostingAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paCashPostingAmountLayout.createSequentialGroup()
                .addContainerGap(97, Short.MAX_VALUE)
                .add(laCashPostingAmount)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(edCashPostingAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        paCashPostingAmountLayout.setVerticalGroup(
            paCashPostingAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paCashPostingAmountLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                .add(edCashPostingAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(laCashPostingAmount))
        );
        // Stacks the net amount, cash posting amount and cash posting sub-panels vertically, each
        // right-aligned at its preferred size after a leading gap of at least 219 pixels.
        org.jdesktop.layout.GroupLayout paNetAndCashPostingLayout = new org.jdesktop.layout.GroupLayout(paNetAndCashPosting);
        paNetAndCashPosting.setLayout(paNetAndCashPostingLayout);
        paNetAndCashPostingLayout.setHorizontalGroup(
            paNetAndCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paNetAndCashPostingLayout.createSequentialGroup()
                .addContainerGap(219, Short.MAX_VALUE)
                .add(paNetAndCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paCashPostingAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );
        paNetAndCashPostingLayout.setVerticalGroup(
            paNetAndCashPostingLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paNetAndCashPostingLayout.createSequentialGroup()
                .add(paNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paCashPostingAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        lbTypeOverride.setText("Performance");
        // Placeholder items. initPerformanceOverrideCombo installs the real list of overrides for
        // the movement type when displayMovement runs.
        cbPerformanceOverride.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        cbPerformanceOverride.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                cbPerformanceOverrideFocusLost(evt);
            }
        });

        // Main layout, top to bottom: type, date, performance and action group; client ID, name
        // and account; exchange, then asset code and name; quantity, price, gross and
        // cross-currency gross; charges; net and cash posting; comment; holding panel.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally every row hangs off one leading parallel group between container gaps. The
        // charges pane, the net and cash posting block, the comment field and the holding panel
        // may stretch up to Short.MAX_VALUE, while the other fields keep fixed preferred widths.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(laClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(24, 24, 24)
                        .add(laClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(24, 24, 24)
                        .add(laAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 188, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(edAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 204, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(laAsset, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edExchange, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(36, 36, 36)
                        .add(laQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(laPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(laCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 52, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(edPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(8, 8, 8)
                                .add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 73, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(edGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 148, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup()
                                .add(53, 53, 53)
                                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                    .add(rbShortSell)
                                    .add(laGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(laCurrency1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(laGrossAmount1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 92, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(edGrossCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(edGrossAmountCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 133, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(spCharges, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(edAssetCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(8, 8, 8)
                        .add(edAssetName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 416, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paNetAndCashPosting, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(laComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 46, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(edComment, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 530, Short.MAX_VALUE))
                    .add(paHolding, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(laMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 88, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(24, 24, 24)
                                .add(laEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(edMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 104, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(8, 8, 8)
                                .add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(64, 64, 64)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lbTypeOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cbPerformanceOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(lbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 110, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 120, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        // Vertically, three columns share one trailing-aligned group: quantity with price, the
        // cross-currency gross, and short sell with gross. Their bottoms therefore line up. The
        // charges pane is fixed at 68 pixels high and the holding panel at 80.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(laMovementType)
                            .add(laEffectiveDate))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(edMovementType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(edEffectiveDate, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(cbActionGroup, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(lbTypeOverride)
                            .add(lbActionGroup))
                        .add(2, 2, 2)
                        .add(cbPerformanceOverride, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(laClientID)
                    .add(laClientName)
                    .add(laAccount))
                .add(2, 2, 2)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edClientID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(laAsset)
                .add(2, 2, 2)
                .add(edExchange, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(edAssetCode, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(edAssetName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(laQuantity)
                        .add(2, 2, 2)
                        .add(edQuantity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(4, 4, 4)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(laPrice)
                            .add(laCurrency))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(edPrice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(laGrossAmount1)
                            .add(laCurrency1))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(edGrossCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(edGrossAmountCC, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(rbShortSell)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, edGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                                .add(laGrossAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(22, 22, 22)))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(spCharges, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paNetAndCashPosting, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(edComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(laComment))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paHolding, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(95, Short.MAX_VALUE))
        );
    }//GEN-END:initComponents

    private void cbActionGroupFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_cbActionGroupFocusLost
    {//GEN-HEADEREND:event_cbActionGroupFocusLost
    }//GEN-LAST:event_cbActionGroupFocusLost

    private void cbPerformanceOverrideFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_cbPerformanceOverrideFocusLost
        updatePerformanceOverride();
    }//GEN-LAST:event_cbPerformanceOverrideFocusLost

    private void edNetAmountCCFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edNetAmountCCFocusLost
    {//GEN-HEADEREND:event_edNetAmountCCFocusLost
    }//GEN-LAST:event_edNetAmountCCFocusLost

    private void edNetAmountFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edNetAmountFocusLost
    {//GEN-HEADEREND:event_edNetAmountFocusLost
    }//GEN-LAST:event_edNetAmountFocusLost

    private void edGrossAmountCCFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edGrossAmountCCFocusLost
    {//GEN-HEADEREND:event_edGrossAmountCCFocusLost
    }//GEN-LAST:event_edGrossAmountCCFocusLost

    private void edCommentFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edCommentFocusLost
    {//GEN-HEADEREND:event_edCommentFocusLost
    }//GEN-LAST:event_edCommentFocusLost

    private void tbChargesKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tbChargesKeyReleased
    {//GEN-HEADEREND:event_tbChargesKeyReleased
    }//GEN-LAST:event_tbChargesKeyReleased

    private void tbChargesMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tbChargesMouseReleased
    {//GEN-HEADEREND:event_tbChargesMouseReleased
    }//GEN-LAST:event_tbChargesMouseReleased

    private void edGrossAmountFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edGrossAmountFocusLost
    {//GEN-HEADEREND:event_edGrossAmountFocusLost
    }//GEN-LAST:event_edGrossAmountFocusLost

    private void edPriceFocusLost(java.awt.event.FocusEvent evt)//GEN-FIRST:event_edPriceFocusLost
    {//GEN-HEADEREND:event_edPriceFocusLost
    }//GEN-LAST:event_edPriceFocusLost


    /**
     * Call this before displayMovement or editMovement. displayMovementInternal dereferences
     * soapMvmt for the effective date, currencies, amounts, charges and short-sell flag, so a null
     * here ends in a NullPointerException.
     */
    public void setSoapMovement(Movement mvmt)
    {
    	soapMvmt = mvmt;
    }
    
    /**
     * Display a movement not a editable, e.g. not in "new movement"
     * screen
     */
    public void displayMovement(com.ralbera.m2crm.data.Movement movement)
    {
        // Works on a copy, so getMovement later returns that copy rather than the caller's object.
        // The cast needs copy() to return a MovementImpl, otherwise a ClassCastException is
        // thrown.
        this.movement = (MovementImpl)movement.copy();
        // Both combos are reset before display. The action-group model is emptied so only this
        // movement's group gets listed. The performance list is built from this.movement, which is
        // why the copy is assigned first.
        initActionGroupCombo(); 
        initPerformanceOverrideCombo();        
        // The display reads from the argument passed in, not from the copy just stored.
        displayMovementInternal(movement);
        // setEditable only touches the two combos; every text field was already made non-editable
        // in initComponents.
        setEditable(false);
    }

    /**
     * Display a movement for editing. This takes a copy of the
     * movement then displays it.
     */
    public void editMovement(com.ralbera.m2crm.data.Movement movement)
    {
        // Unlike displayMovement, this leaves both combo models and their enabled state as they
        // are. cbActionGroup keeps whatever items it already held, and the movement's group is
        // added alongside them.
        this.movement = (MovementImpl)movement.copy();
        displayMovementInternal(movement);
    }

    /**
     * Display the movement, setting controls.
     */
    private void displayMovementInternal(com.ralbera.m2crm.data.Movement movement)
    {
        edMovementType.setText(getMovementType(movement));
        // The effective date is set twice: first from the CRM movement, then, once a date
        // formatter is installed, from the SOAP movement. The SOAP movement's date is the one left
        // showing.
        edEffectiveDate.setValue(movement.getDateAsDate());
        // DateFormat.getDateInstance uses the default style and the JVM's default locale, so the
        // date text shown depends on where the program runs.
        edEffectiveDate.setFormatterFactory(new DefaultFormatterFactory(new DateFormatter(DateFormat.getDateInstance())));
        edEffectiveDate.setValue(soapMvmt.getEffectiveDate());
        // On an empty model, addItem already selects the item it adds. setSelectedItem is still
        // needed when the combo held other items before, as on the editMovement path.
        cbActionGroup.addItem(movement.getActionGroup());
        cbActionGroup.setSelectedItem(movement.getActionGroup());
        
        // When the client is null, the ID and name fields keep whatever text they had before,
        // which is empty on a new panel. The asset fields below follow the same rule.
        if (movement.getClient() != null)
        {
            edClientID.setText(movement.getClient().getClientID());
            edClientName.setText(movement.getClient().getName());
        }
        edAccount.setText(movement.getAccountName());
        if(movement.getAsset() != null)
        {
            edExchange.setText(movement.getAsset().getExchangeCode());
            edAssetCode.setText(movement.getAsset().getCode());
            edAssetName.setText(movement.getAsset().getName());
        }
        // Quantity and price are formatted from the CRM movement's string getters. Every other
        // amount comes from the SOAP movement as a double.
        edQuantity.setText(M2Formatter.formatQuantity(movement.getQuantityAsString()));
        edPrice.setText(M2Formatter.formatPrice(movement.getPriceAsString()));
        // A SOAP movement that is not a Buy is cast to Sell, so only Buy and Sell instances can be
        // shown. Any other Movement subtype raises a ClassCastException in the else branch.
        if (soapMvmt instanceof Buy)
        {
            Buy buy = (Buy)soapMvmt;
            // getCurrency and getCrossCurrencyTwo are dereferenced directly, so both must be
            // non-null. The cross currency's ISO code fills both the gross and the net
            // cross-currency boxes.
            edCurrency.setText(buy.getCurrency().getIsoCode());
            // Double.toString(1234.5) gives "1234.5", but values of 10,000,000 or more, and
            // non-zero values below 0.001, come out in exponent form such as "1.0E7". That string
            // is what formatAmount receives.
            edGrossAmount.setText(M2Formatter.formatAmount(Double.toString(buy.getGrossAmount())));
            edGrossAmountCC.setText(M2Formatter.formatAmount(Double.toString(buy.getGrossAmountCrossCurrency())));
            edGrossCC.setText(buy.getCrossCurrencyTwo().getIsoCode());
            edNetCC.setText(buy.getCrossCurrencyTwo().getIsoCode());
            edNetAmount.setText(M2Formatter.formatAmount(Double.toString(buy.getNetAmount())));
            edNetAmountCC.setText(M2Formatter.formatAmount(Double.toString(buy.getNetAmountCrossCurrency())));
            edCashPosting.setText(buy.getCashPosting());
			// Charges are rebuilt as ChargeImpl rows in a fixed order: commission, then tax, then
			// the first and second breakdown entries.
			List soapCharges = new ArrayList();
            // Only an exact 0.0 is dropped; a negative commission or tax still gets a row. For
            // example, commission 12.5, tax 0.0 and one breakdown produce two rows: Commission,
            // then the breakdown.
            if (buy.getCommission() != 0.0)
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(buy.getCommission());
				charge.setCrossCurrencyAmount(buy.getCommissionCrossCurrency());
				charge.setCategoryName("Commission");
				charge.setName("Commission");
				soapCharges.add(charge);
            }
            if (buy.getTax() != 0.0)
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(buy.getTax());
				charge.setCrossCurrencyAmount(buy.getTaxCrossCurrency());
				charge.setCategoryName("Tax");
				charge.setName("Tax");
				soapCharges.add(charge);
            }
            // At most two breakdowns are shown; entries from index 2 onward are skipped. Their
            // cross-currency amounts come from getChargeOneCrossCurrency and
            // getChargeTwoCrossCurrency on the movement, not from the Breakdown objects.
            Breakdown[] breakdowns = buy.getCharges();
            if ((breakdowns != null) && (breakdowns.length > 0))
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(breakdowns[0].getAmount());
				charge.setCrossCurrencyAmount(buy.getChargeOneCrossCurrency());
				charge.setCategoryName(breakdowns[0].getCategoryName());
				// The breakdown's category name serves as both category and display name, while
				// commission and tax use fixed literal names.
				charge.setName(breakdowns[0].getCategoryName());
				soapCharges.add(charge);
            }
            if ((breakdowns != null) && (breakdowns.length > 1))
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(breakdowns[1].getAmount());
				charge.setCrossCurrencyAmount(buy.getChargeTwoCrossCurrency());
				charge.setCategoryName(breakdowns[1].getCategoryName());
				charge.setName(breakdowns[1].getCategoryName());
				soapCharges.add(charge);
            }
            // Both branches end here, handing the finished list to the charges table model created
            // in initChargesTable.
            populateCharges(soapCharges);
        }
        else
        {
            // The Sell branch mirrors the Buy branch field for field. Keep the two in step when
            // changing either, or buys and sells will display differently.
            Sell sell = (Sell)soapMvmt;
            edCurrency.setText(sell.getCurrency().getIsoCode());
            edGrossAmount.setText(M2Formatter.formatAmount(Double.toString(sell.getGrossAmount())));
            edGrossAmountCC.setText(M2Formatter.formatAmount(Double.toString(sell.getGrossAmountCrossCurrency())));
            edGrossCC.setText(sell.getCrossCurrencyTwo().getIsoCode());
            edNetCC.setText(sell.getCrossCurrencyTwo().getIsoCode());
            edNetAmount.setText(M2Formatter.formatAmount(Double.toString(sell.getNetAmount())));
            edNetAmountCC.setText(M2Formatter.formatAmount(Double.toString(sell.getNetAmountCrossCurrency())));
            edCashPosting.setText(sell.getCashPosting());
			List soapCharges = new ArrayList();
            if (sell.getCommission() != 0.0)
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(sell.getCommission());
				charge.setCrossCurrencyAmount(sell.getCommissionCrossCurrency());
				charge.setCategoryName("Commission");
				charge.setName("Commission");
				soapCharges.add(charge);
            }
            if (sell.getTax() != 0.0)
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(sell.getTax());
				charge.setCrossCurrencyAmount(sell.getTaxCrossCurrency());
				charge.setCategoryName("Tax");
				charge.setName("Tax");
				soapCharges.add(charge);
            }
            // Same rule as the Buy branch: a null or empty charges array adds no breakdown rows,
            // and only the first two entries are used.
            Breakdown[] breakdowns = sell.getCharges();
            if ((breakdowns != null) && (breakdowns.length > 0))
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(breakdowns[0].getAmount());
				charge.setCrossCurrencyAmount(sell.getChargeOneCrossCurrency());
				charge.setCategoryName(breakdowns[0].getCategoryName());
				charge.setName(breakdowns[0].getCategoryName());
				soapCharges.add(charge);
            }
            if ((breakdowns != null) && (breakdowns.length > 1))
            {
				ChargeImpl charge = new ChargeImpl();
				charge.setAmount(breakdowns[1].getAmount());
				charge.setCrossCurrencyAmount(sell.getChargeTwoCrossCurrency());
				charge.setCategoryName(breakdowns[1].getCategoryName());
				charge.setName(breakdowns[1].getCategoryName());
				soapCharges.add(charge);
            }
            populateCharges(soapCharges);
        }
        edComment.setText(movement.getComment());
        // The average-cost fields are filled only when the holding data exists; otherwise they
        // keep any earlier text.
        HoldingAvgCost holdingAvgCost = movement.getHoldingAvgCost();
        if (holdingAvgCost != null)
        {
            // The holding quantity goes through formatAmount, unlike the movement quantity above,
            // which goes through formatQuantity.
            edHoldingQuantity.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getQuantity())));
            // The holding account text is taken from the movement's account name, not from
            // holdingAvgCost.
            edHoldingAccount.setText(movement.getAccountName());
            edGrossCostCcy.setText(holdingAvgCost.getGrossAvgCostCcy());
            edGrossCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getGrossAvgCost())));
            edNetCostCcy.setText(holdingAvgCost.getNetAvgCostCcy());
            edNetCost.setText(M2Formatter.formatAmount(Double.toString(holdingAvgCost.getNetAvgCost())));
        }
        HoldingProfitLoss holdingProfitLoss = movement.getHoldingProfitLoss();
        // Visibility of the whole holding panel depends on profit/loss alone. With average cost
        // present but profit/loss null, the cost fields are filled but stay hidden. With
        // profit/loss present but no average cost, the panel shows with blank cost fields.
        paHolding.setVisible(holdingProfitLoss != null);
        if (holdingProfitLoss != null)
        {
            edGrossPLCcy.setText(holdingProfitLoss.getGrossProfitLossCcy());
            edGrossPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getGrossProfitLoss())));
            edNetPLCcy.setText(holdingProfitLoss.getNetProfitLossCcy());
            edNetPL.setText(M2Formatter.formatAmount(Double.toString(holdingProfitLoss.getNetProfitLoss())));
        }
        // For a Buy the short-sell button is hidden; for a Sell its selection mirrors isShortSell.
        // The button stays disabled in both cases.
        if (soapMvmt instanceof Buy)
        {
        	rbShortSell.setVisible(false);
        }
        else
        {
        	rbShortSell.setSelected(((Sell)soapMvmt).isShortSell());
        }
        // Auto-resize is turned off so the columns keep these widths, 210 + 121 + 177 = 508
        // pixels. This overrides the 160 and 40 set in initChargesTable and assumes the model has
        // at least three columns, since getColumn(2) would fail otherwise.
        tbCharges.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel colModel = tbCharges.getColumnModel();
        colModel.getColumn(0).setPreferredWidth(210);
        colModel.getColumn(1).setPreferredWidth(121);
        colModel.getColumn(2).setPreferredWidth(177);
    }

    /**
     * Maps the CRM type code "BUY" to "Buy" and "SEL" to "Sell"; any other code gives an empty
     * string. A null type throws NullPointerException, because equals is called on it.
     */
    private String getMovementType(com.ralbera.m2crm.data.Movement movement)
    {
    	String movementType = "";
    	if (movement.getType().equals("BUY"))
    	{
    		// Here Buy and Sell name the static String fields, not the imported movement classes.
    		// Java reads a bare name in an expression as a variable, but reads it as a type after
    		// instanceof or in a cast.
    		movementType = Buy;
    	}
    	else if (movement.getType().equals("SEL"))
    	{
    		movementType = Sell;
    	}
    	return movementType;
    }
	/**
	 * Gives both display branches one entry point to the table model created in initChargesTable.
	 */
	private void populateCharges(List charges)
	{
        chargesTableModel.set(charges);
	}
	
    /**
     * Returns the copy stored by the last displayMovement or editMovement, and null before either
     * has run. No code in this class changes the copy after it is stored.
     */
    public com.ralbera.m2crm.data.Movement getMovement()
    {
        return movement;
    }

    /**
     * All four size getters return this one Dimension instance, so a caller that mutates the
     * returned object changes what every later call reports.
     */
    private Dimension dimension = new Dimension(580, 550);
    /**
     * The display strings returned by getMovementType.
     */
    private static String Buy = "Buy";
    private static String Sell = "Sell";
    /**
     * The copy of the CRM movement set by displayMovement or editMovement.
     * initPerformanceOverrideCombo reads it and getMovement returns it.
     */
    private MovementImpl movement;
    /**
     * The last value passed to setEditable.
     */
    private boolean editable;
    /**
     * Created once in initChargesTable and refilled through populateCharges on every display.
     */
    private ChargesTableModel chargesTableModel;
    
    public Dimension getPreferredSize()
    {
        return dimension;
    }

    public Dimension getMinimumSize()
    {
        return dimension;
    }

    public Dimension getMaximumSize()
    {
        return dimension;
    }

    /**
     * getSize also reports 580 by 550, whatever bounds the panel really has, so code that sizes
     * against getSize sees the fixed value.
     */
    public Dimension getSize()
    {
        return dimension;
    }

    /**
     * Two lines joined by a newline: a heading, then a notice that no help exists for buy or sell
     * movements.
     */
    public String getHelpText()
    {
        return "WHAT CAN I MODIFY?" +  "\n" +
        		          "No help available for Buy or Sell Movement";
    }
    
    /**
     * Only the action-group and performance combos follow the flag. All text fields were made
     * non-editable in initComponents and nothing here changes that.
     */
    private void setEditable(boolean editable)
    {
        this.editable = editable;

        // only enable edit fields that we want user to modify
        cbActionGroup.setEnabled(editable);
        cbPerformanceOverride.setEnabled(editable);
    }

    /**
     * Runs once from the constructor, after initComponents has created the table and the cash
     * posting sub-panels.
     */
    private void initialise()
    {
        initChargesTable();
        initNetAndCashAmountPanel();
    }

    /**
     * Swaps the designer's placeholder model for a ChargesTableModel and gives the table a plain
     * list look: no grid lines, hidden header and zero cell spacing.
     */
    private void initChargesTable()
    {
        chargesTableModel = new ChargesTableModel(true);
        tbCharges.setModel(chargesTableModel);
        tbCharges.setShowGrid(false);
        tbCharges.getTableHeader().setVisible(false);
        tbCharges.setIntercellSpacing(new Dimension(0, 0));
        
        TableColumnModel tableColumnModel = tbCharges.getColumnModel();
        // These starting widths of 160 and 40 hold until displayMovementInternal turns off
        // auto-resize and sets 210, 121 and 177.
        tableColumnModel.getColumn(0).setPreferredWidth(160);
        tableColumnModel.getColumn(1).setPreferredWidth(40);
        
        // One right-aligned renderer instance is shared by columns 1 and 2. Column 0 keeps the
        // table's default renderer.
        DefaultTableCellRenderer rightJustifyCellRenderer = new DefaultTableCellRenderer();
        rightJustifyCellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);
        tableColumnModel.getColumn(2).setCellRenderer(rightJustifyCellRenderer);
    }

	/**
	 * Replaces the placeholder items with an empty model, so after display the combo lists just
	 * the single action group of the movement.
	 */
	private void initActionGroupCombo()
	{
		cbActionGroup.setModel(new javax.swing.DefaultComboBoxModel());
	}
	
	private void initPerformanceOverrideCombo()
    {
        // Overrides are looked up by movement type, together with a flag that is true when the
        // cash account UID is non-empty. getCashAccountUid must not return null, or length()
        // throws. This reads this.movement, so the copy must be stored first.
        List<PerformanceOverride> items = PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(movement.getType(),
                movement.getCashAccountUid().length() > 0);
        // DefaultComboBoxModel built from a non-empty array starts with its first element
        // selected.
        ComboBoxModel model = new DefaultComboBoxModel(items.toArray());
        cbPerformanceOverride.setModel(model);
        // The selection is matched by equals against the list. An override not found there leaves
        // the first item selected, a null override clears the selection, and an empty list leaves
        // nothing selected.
        cbPerformanceOverride.setSelectedItem(movement.getPerformanceOverride());
    }

    /**
     * Reports false in every case.
     */
    public boolean isEditable()
    {
		return false;
	}
    
    /**
     * With hasCashPostingAmount false, as it is initialised and never changed in this class, the
     * cash posting amount row is hidden on every panel.
     */
    private void initNetAndCashAmountPanel()
    {
    	if (!hasCashPostingAmount)
    	{
    		paCashPostingAmount.setVisible(false);
    	}
    }
    
    /**
     * Declared after the constructor in the source, but as an instance initialiser it is already
     * false when the constructor body calls initNetAndCashAmountPanel.
     */
    private boolean hasCashPostingAmount = false;

    private void updatePerformanceOverride()
    {
    }
    
    /**
     * The SOAP form of the movement, a Buy or a Sell carrying amounts, currencies, charges and the
     * short-sell flag. Being protected, subclasses and same-package classes can read or set it
     * directly as well as through setSoapMovement.
     */
    protected Movement soapMvmt;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox cbActionGroup;
    private javax.swing.JComboBox cbPerformanceOverride;
    private javax.swing.JTextField edAccount;
    private javax.swing.JTextField edAssetCode;
    private javax.swing.JTextField edAssetName;
    private javax.swing.JTextField edCashPosting;
    private javax.swing.JTextField edCashPostingAmount;
    private javax.swing.JTextField edClientID;
    private javax.swing.JTextField edClientName;
    private javax.swing.JTextField edComment;
    private javax.swing.JTextField edCurrency;
    private javax.swing.JFormattedTextField edEffectiveDate;
    private javax.swing.JTextField edExchange;
    private javax.swing.JTextField edGrossAmount;
    /**
     * The cross-currency fields and labels are protected rather than private, so subclasses and
     * classes in the same package can reach them.
     */
    protected javax.swing.JTextField edGrossAmountCC;
    protected javax.swing.JTextField edGrossCC;
    private javax.swing.JTextField edGrossCost;
    private javax.swing.JTextField edGrossCostCcy;
    private javax.swing.JTextField edGrossPL;
    private javax.swing.JTextField edGrossPLCcy;
    private javax.swing.JTextField edHoldingAccount;
    private javax.swing.JTextField edHoldingQuantity;
    private javax.swing.JTextField edMovementType;
    private javax.swing.JTextField edNetAmount;
    protected javax.swing.JTextField edNetAmountCC;
    protected javax.swing.JTextField edNetCC;
    private javax.swing.JTextField edNetCost;
    private javax.swing.JTextField edNetCostCcy;
    private javax.swing.JTextField edNetPL;
    private javax.swing.JTextField edNetPLCcy;
    private javax.swing.JTextField edPrice;
    private javax.swing.JTextField edQuantity;
    private javax.swing.JLabel laAccount;
    private javax.swing.JLabel laAsset;
    private javax.swing.JLabel laCashPosting;
    private javax.swing.JLabel laCashPostingAmount;
    private javax.swing.JLabel laClientID;
    private javax.swing.JLabel laClientName;
    private javax.swing.JLabel laComment;
    private javax.swing.JLabel laCurrency;
    protected javax.swing.JLabel laCurrency1;
    protected javax.swing.JLabel laCurrency2;
    private javax.swing.JLabel laEffectiveDate;
    private javax.swing.JLabel laGrossAmount;
    protected javax.swing.JLabel laGrossAmount1;
    private javax.swing.JLabel laGrossAmount2;
    protected javax.swing.JLabel laGrossAmount3;
    private javax.swing.JLabel laGrossCost;
    private javax.swing.JLabel laMovementType;
    private javax.swing.JLabel laNetCost;
    private javax.swing.JLabel laOrigHolding;
    private javax.swing.JLabel laPrice;
    private javax.swing.JLabel laProfitLoss;
    private javax.swing.JLabel laQuantity;
    private javax.swing.JLabel lbActionGroup;
    private javax.swing.JLabel lbTypeOverride;
    private javax.swing.JPanel paCashPosting;
    private javax.swing.JPanel paCashPostingAmount;
    private javax.swing.JPanel paHolding;
    private javax.swing.JPanel paNetAmount;
    private javax.swing.JPanel paNetAndCashPosting;
    private javax.swing.JRadioButton rbShortSell;
    private javax.swing.JScrollPane spCharges;
    /**
     * Also protected. Its model is the ChargesTableModel installed in initChargesTable, not the
     * placeholder created in initComponents.
     */
    protected javax.swing.JTable tbCharges;
    // End of variables declaration//GEN-END:variables
    
}
