/*
 * Shows one dividend movement in a fixed-size Swing form and lets only its comment be changed. The
 * constructor lays out the widgets, then installs a charges table model with fixed column widths.
 * displayMovement or editMovement copies the given movement into the movement field, rebuilds both
 * combo box models from that copy, fills the fields from it and chooses read-only or
 * comment-editable mode. Typed comment text goes back to the copy when the comment field loses
 * focus and again in getMovement, which returns that copy. One of the two entry methods must run
 * before getMovement or a comment focus change, since the copy lives only in the movement field.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.AccountImpl;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.PerformanceOverrideImpl;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;

import java.awt.Dimension;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;

/**
 * 
 * This class represent a panel that has all the movement fields required by the
 * Dividend form
 * 
 */
public class DividendMovemetPanel extends JPanel implements MovementPanelInterface {
        
    /**
     * Performance choice for the movement. Its model is rebuilt from the movement's type and cash
     * account each time a movement is shown, and setEditable disables it in both modes.
     */
    private JComboBox cbPerformance;
    /**
     * Type override choice. Its model comes from TypeOverrideImpl for the current movement, and
     * its selection is cleared before the movement's own override is selected.
     */
    private JComboBox cbTypeOverride;
    private JTextField edAccount;
    private JTextField edAssetCode;
    private JTextField edAssetName;
    /**
     * Shows the short name of the account found by the movement's account uid, beside the "Cash
     * Posting" label.
     */
    private JTextField edCashPosting;
    private JTextField edClientId;
    private JTextField edClientName;
    private JTextField edComment;
    /**
     * Currency next to the dividend per share. edCurrency1 below shows the same movement currency
     * again on the gross amount row.
     */
    private JTextField edCurrency;
    private JTextField edCurrency1;
    /**
     * Holds a Date value, rendered through the default-locale date formatter set up in
     * initComponents.
     */
    private JFormattedTextField edDate;
    private JFormattedTextField edDividendPerShare;
    private JTextField edExchange;
    private JFormattedTextField edGrossAmount;
    private JTextField edMovementType;
    private JTextField edNetAmount;
    private JTextField edQuantity;
    private JFormattedTextField edTaxAnalysis;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel laAccount1;
    private JLabel laAmount;
    private JLabel laAmount1;
    private JLabel laAsset;
    private JLabel laCashPosting;
    private JLabel laClientID;
    private JLabel laClientName;
    private JLabel laComment;
    private JLabel laCurrency2;
    private JLabel laEffectiveDate;
    private JLabel laFaceValue;
    private JLabel laMovementType;
    private JLabel laNetAmount;
    private JLabel lbActionGroup;
    private JLabel lbTypeOverride;
    private JPanel pClientPanel;
    private JPanel pMovementHeaderPanel1;
    /**
     * Scroll pane whose vertical bar is always shown, so the charges area keeps the same width
     * whether or not its rows overflow the 68-pixel height.
     */
    private JScrollPane spCharges;
    /**
     * Charges table with no header row. It takes no focus and allows no row selection, so it only
     * displays the filtered charges.
     */
    private JTable tbCharges;
    /**
     * Working copy of the movement passed to displayMovement or editMovement. It is null until one
     * of them runs, and updateComment and getMovement write the comment into it.
     */
    private MovementImpl movement;
    /**
     * Created once in initChargesTable and refilled through set on every display, so the column
     * widths and renderers configured there stay on the table.
     */
    private TaxAnalysisTableModel chargesTableModel;

    /** Creates new form DividendMovemetPanel */
    public DividendMovemetPanel() {
        // Must come first: it creates every widget, including tbCharges, before initialise
        // replaces the table's model and configures its columns.
        initComponents();
        initialise();
    }

    /** This method is called from within the constructor to
        initialize the form.
    */
    private void initComponents() {
        pClientPanel = new JPanel();
        pMovementHeaderPanel1 = new JPanel();
        edCurrency1 = new JTextField();
        // The gross amount text is set directly from formatAmount in displayMovementInternal, not
        // through setValue and a formatter.
        edGrossAmount = new JFormattedTextField();
        laAmount = new JLabel();
        edDividendPerShare = new JFormattedTextField();
        edCurrency = new JTextField();
        laAccount1 = new JLabel();
        laEffectiveDate = new JLabel();
        edNetAmount = new JTextField();
        laCurrency2 = new JLabel();
        edClientName = new JTextField();
        laMovementType = new JLabel();
        laNetAmount = new JLabel();
        laFaceValue = new JLabel();
        jLabel1 = new JLabel();
        edAssetName = new JTextField();
        laAsset = new JLabel();
        edMovementType = new JTextField();
        edAssetCode = new JTextField();
        edExchange = new JTextField();
        laClientName = new JLabel();
        edAccount = new JTextField();
        laClientID = new JLabel();
        spCharges = new JScrollPane();
        tbCharges = new JTable();
        edClientId = new JTextField();
        edCashPosting = new JTextField();
        laCashPosting = new JLabel();
        jLabel2 = new JLabel();
        edTaxAnalysis = new JFormattedTextField();
        laAmount1 = new JLabel();
        edQuantity = new JTextField();
        laComment = new JLabel();
        edComment = new JTextField();
        edDate = new JFormattedTextField();
        lbTypeOverride = new JLabel();
        lbActionGroup = new JLabel();
        cbTypeOverride = new JComboBox<>();
        cbPerformance = new JComboBox<>();
        
        // The panel overrides getPreferredSize, getMinimumSize, getMaximumSize and getSize to
        // return the shared 580 by 430 dimension. Those getters therefore report that value, not
        // the one set here.
        setPreferredSize(new Dimension(564, 320));
        pClientPanel.setLayout(new java.awt.GridBagLayout());
        
        pMovementHeaderPanel1.setLayout(new java.awt.GridBagLayout());
        
        // The currency and amount boxes start read-only, and setEditable keeps them read-only in
        // both display and edit mode.
        edCurrency1.setEditable(false);
        edCurrency1.setMaximumSize(new Dimension(59, 20));
        edCurrency1.setMinimumSize(new Dimension(59, 20));
        
        edGrossAmount.setEditable(false);
        edGrossAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edGrossAmount.setMaximumSize(new Dimension(109, 20));
        edGrossAmount.setMinimumSize(new Dimension(109, 20));
        
        laAmount.setText("Gross Amount");
        
        // Receives formatPrice output as plain text; no formatter factory is set on this field.
        edDividendPerShare.setEditable(false);
        edDividendPerShare.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edDividendPerShare.setMaximumSize(new Dimension(109, 20));
        edDividendPerShare.setMinimumSize(new Dimension(109, 20));
        
        edCurrency.setEditable(false);
        edCurrency.setMaximumSize(new Dimension(59, 20));
        edCurrency.setMinimumSize(new Dimension(59, 20));
        
        laAccount1.setText("Account");
        
        laEffectiveDate.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laEffectiveDate.setText("Date");
        
        // The 11-pixel sizes are not the width shown: the horizontal group gives this field an
        // explicit 101 pixels with min and max tied to it. TRAILING right-aligns the text in
        // left-to-right locales.
        edNetAmount.setEditable(false);
        edNetAmount.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
        edNetAmount.setMinimumSize(new Dimension(11, 20));
        edNetAmount.setPreferredSize(new Dimension(11, 20));
        
        laCurrency2.setText("Currency");
        
        edClientName.setEditable(false);
        
        laMovementType.setText("Movement Type");
        
        laNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        laNetAmount.setText("Net Amount");
        
        laFaceValue.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        laFaceValue.setText("Quantity");
        
        // The "@" label sits between the quantity and the currency, so the row reads as quantity
        // at currency and dividend per share.
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("@");
        
        edAssetName.setEditable(false);
        
        laAsset.setText("Asset");
        
        edMovementType.setEditable(false);
        
        edAssetCode.setEditable(false);
        
        edExchange.setEditable(false);
        
        laClientName.setText("Client Name");
        
        edAccount.setEditable(false);
        
        laClientID.setText("Client ID");
        
        spCharges.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Starts the table with four empty rows and no columns. initialise replaces this with the
        // charges model right after initComponents returns, and the column setup there works on
        // that model's columns.
        tbCharges.setModel(new DefaultTableModel(
                new Object[][]{
                    new Object[0],
                    new Object[0],
                    new Object[0],
                        new Object[0]
                
                },
                new String[0]
                )
                );
                // No focus and no row selection keep the charges table display-only. Mouse and key
                // releases are still forwarded to the private handlers by the two listeners below.
                tbCharges.setFocusable(false);
                tbCharges.setRequestFocusEnabled(false);
                tbCharges.setRowSelectionAllowed(false);
                tbCharges.addMouseListener(new java.awt.event.MouseAdapter() {
                    
                    @Override
                    public void mouseReleased(java.awt.event.MouseEvent evt) {
                        
                        tbChargesMouseReleased(evt);
                        
                    }
                    
                });
                
                tbCharges.addKeyListener(new java.awt.event.KeyAdapter() {
                    
                    @Override
                    public void keyReleased(java.awt.event.KeyEvent evt) {
                        
                        tbChargesKeyReleased(evt);
                        
                    }
                    
                });
                
                // Placing the table in the viewport lets the pane scroll it once the charges are
                // taller than the 68 pixels given in the vertical layout.
                spCharges.setViewportView(tbCharges);
                
                edClientId.setEditable(false);
                
                edCashPosting.setEditable(false);
                
                laCashPosting.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                laCashPosting.setText("Cash Posting");
                
                jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
                jLabel2.setText("Dividend Per Share");
                
                edTaxAnalysis.setEditable(false);
                edTaxAnalysis.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                edTaxAnalysis.setMaximumSize(new Dimension(109, 20));
                edTaxAnalysis.setMinimumSize(new Dimension(109, 20));
                
                laAmount1.setText("Tax analysis");
                
                // As with the net amount, the 11-pixel preferred width is replaced by the 101
                // pixels the horizontal group assigns.
                edQuantity.setEditable(false);
                edQuantity.setHorizontalAlignment(javax.swing.JTextField.TRAILING);
                edQuantity.setMinimumSize(new Dimension(11, 20));
                edQuantity.setPreferredSize(new Dimension(11, 20));
                
                laComment.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
                laComment.setText("Comment");
                
                // Starts read-only. setEditable enables it only from editMovement, which makes it
                // the only field a user can change.
                edComment.setEditable(false);
                edComment.setHorizontalAlignment(javax.swing.JTextField.LEFT);
                
                
                
                // Losing focus copies the typed text into the working movement through
                // updateComment, so leaving the field is enough to record an edit.
                edComment.addFocusListener(new java.awt.event.FocusAdapter() {
                    
                    @Override
                    public void focusLost(java.awt.event.FocusEvent evt) {
                        
                        edCommentFocusLost(evt);
                        
                    }
                    
                });
                
                // Gives the date field a fixed grey background (RGB 240, 240, 240). This stays the
                // same in both modes, because setEditable keeps the date read-only.
                edDate.setBackground(new java.awt.Color(240, 240, 240));
                // DateFormat.getDateInstance uses the default style and locale, so the Date set by
                // displayMovementInternal appears as a locale date without a time part. The right
                // alignment is set at the end of the same line.
                edDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(DateFormat.getDateInstance())));        edDate.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
                // Fixing the minimum, maximum and preferred size at 104 by 20 gives the date the
                // same width as edMovementType, which shares its row.
                edDate.setMaximumSize(new Dimension(104, 20));
                edDate.setMinimumSize(new Dimension(104, 20));
                edDate.setPreferredSize(new Dimension(104, 20));
                
                lbTypeOverride.setText("Type Over-ride");
                
                lbActionGroup.setText("Performance");
                
                // These four entries are replaced by a new model from initTypeOverrideCombo every
                // time displayMovement or editMovement runs.
                cbTypeOverride.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
                
                // Replaced the same way by initPerformanceCombo before each movement is shown.
                cbPerformance.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
                
                // Uses the swing-layout GroupLayout with fixed pixel gaps. Each widget's x
                // position is the sum of the gaps and widths before it in its sequential group.
                GroupLayout layout = new GroupLayout(this);
                setLayout(layout);
                // Each sequential group is one row, laid out left to right from the panel edge.
                // For example, edClientId starts at 10 and is 104 wide, then a 6 gap, then
                // edClientName at 204 wide and another 6 gap. So edAccount starts at
                // 10+104+6+204+6 = 330, the same x as laAccount1 (120+210). cbTypeOverride starts
                // at 120+160 = 280 and cbPerformance at 120+290 = 410, ending at 530. The charges
                // pane spans 10 to 534, with a preferred 29-pixel container gap after it.
                layout.setHorizontalGroup(
                    layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup().add(10, 10, 10)
                        .add(laMovementType).add(114, 114, 114).add(laEffectiveDate)
                        .add(56, 56, 56).add(lbTypeOverride, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
                        .add(10, 10, 10).add(lbActionGroup, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup().add(10, 10, 10)
                        .add(layout.createParallelGroup(GroupLayout.LEADING).add(edMovementType, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                            .add(laClientID, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE))
                           .add(6, 6, 6)
                           .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(laClientName, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup().add(290, 290, 290)
                            .add(cbPerformance, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))
                            .add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(layout.createSequentialGroup().add(210, 210, 210)
                            .add(laAccount1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup().add(160, 160, 160)
                            .add(cbTypeOverride, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE))))
                           .add(layout.createSequentialGroup().add(10, 10, 10)
                           .add(edClientId, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                           .add(6, 6, 6).add(edClientName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                           .add(6, 6, 6).add(edAccount, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
                           .add(layout.createSequentialGroup().add(10, 10, 10).add(laAsset))
                           .add(layout.createSequentialGroup().add(10, 10, 10).add(edExchange, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                           .add(layout.createSequentialGroup().add(10, 10, 10)
                           .add(edAssetCode, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                           .add(6, 6, 6).add(edAssetName, GroupLayout.PREFERRED_SIZE, 414, GroupLayout.PREFERRED_SIZE))
                           .add(layout.createSequentialGroup().add(10, 10, 10)
                           .add(laFaceValue, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                           .add(150, 150, 150).add(jLabel2, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup().add(10, 10, 10)
                        .add(edQuantity, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE).add(9, 9, 9)
                        .add(jLabel1).add(6, 6, 6).add(edCurrency, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)
                        .add(edDividendPerShare, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE))
                       .add(layout.createSequentialGroup().add(136, 136, 136)
                       .add(laCurrency2).add(73, 73, 73).add(laAmount).add(113, 113, 113).add(laAmount1))
                       .add(layout.createSequentialGroup().add(136, 136, 136)
                       .add(edCurrency1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                       .add(6, 6, 6).add(edGrossAmount, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)
                       .add(113, 113, 113)
                       .add(edTaxAnalysis, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                       .add(layout.createSequentialGroup().add(10, 10, 10)
                       .add(spCharges, GroupLayout.PREFERRED_SIZE, 524, GroupLayout.PREFERRED_SIZE))
                       .add(layout.createSequentialGroup().add(131, 131, 131)
                       .add(laNetAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                       .add(4, 4, 4).add(edNetAmount, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                       .add(layout.createSequentialGroup().add(153, 153, 153)
                       .add(laCashPosting).add(4, 4, 4).add(edCashPosting, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                       .add(layout.createSequentialGroup().add(10, 10, 10).add(laComment)
                       .add(4, 4, 4).add(edComment, GroupLayout.PREFERRED_SIZE, 475, GroupLayout.PREFERRED_SIZE)))
                      .addContainerGap(29, Short.MAX_VALUE))
                     );
                     
                     // Rows stack top to bottom with fixed gaps, mostly 6 and sometimes 1 or 2;
                     // widgets in one parallel group share a row. Labels offset by 3 or 5 pixels
                     // line their text up with neighbouring fields. laClientName and laAccount1
                     // are pushed down 20 pixels, so they sit level with laClientID, below the
                     // movement type field. The charges pane is fixed at 68 pixels, with the net
                     // amount, cash posting and comment rows below it.
                     layout.setVerticalGroup(
                         layout.createParallelGroup(GroupLayout.LEADING)
                         .add(layout.createSequentialGroup().add(10, 10, 10)
                         .add(layout.createParallelGroup(GroupLayout.LEADING)
                             .add(lbTypeOverride)
                             .add(lbActionGroup)
                             .add(layout.createSequentialGroup().add(4, 4, 4)
                             .add(layout.createParallelGroup(GroupLayout.LEADING)
                                 .add(laMovementType)
                                 .add(laEffectiveDate))))
                             .add(1, 1, 1)
                             .add(layout.createParallelGroup(GroupLayout.LEADING)
                                 .add(layout.createSequentialGroup().add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(0, 0, 0).add(laClientID))
                                 .add(layout.createSequentialGroup().add(20, 20, 20).add(laClientName))
                                 .add(layout.createSequentialGroup().add(1, 1, 1).add(cbPerformance, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                 
                             .add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                             
                             .add(layout.createSequentialGroup().add(20, 20, 20).add(laAccount1))
                             .add(layout.createSequentialGroup().add(1, 1, 1).add(cbTypeOverride, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                             
                            )
                            .add(2, 2, 2)
                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                .add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(edAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(6, 6, 6).add(laAsset)
                                .add(1, 1, 1)
                                .add(edExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .add(6, 6, 6)
                                .add(layout.createParallelGroup(GroupLayout.LEADING)
                                    .add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                    .add(6, 6, 6)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                        .add(laFaceValue)
                                        .add(jLabel2)).add(1, 1, 1).add(layout.createParallelGroup(GroupLayout.LEADING)
                                            .add(edQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .add(layout.createSequentialGroup().add(3, 3, 3).add(jLabel1))
                                            .add(edCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .add(edDividendPerShare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            ).add(1, 1, 1)
                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                .add(laAmount1)
                                                .add(layout.createSequentialGroup().add(5, 5, 5)
                                                    .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                        .add(laCurrency2)
                                                        .add(laAmount)))).add(1, 1, 1)
                                                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                            .add(edCurrency1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .add(edGrossAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            .add(edTaxAnalysis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            ).add(8, 8, 8)
                                                            .add(spCharges, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE).add(6, 6, 6)
                                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(layout.createSequentialGroup().add(3, 3, 3)
                                                                .add(laNetAmount))
                                                                .add(edNetAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            ).add(6, 6, 6)
                                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(layout.createSequentialGroup().add(3, 3, 3)
                                                                .add(laCashPosting))
                                                                .add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                
                                                            )
                                                            .add(6, 6, 6)
                                                            .add(layout.createParallelGroup(GroupLayout.LEADING)
                                                                .add(layout.createSequentialGroup().add(3, 3, 3)
                                                                .add(laComment))
                                                                .add(edComment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                            )
                                                           )
                                                          );
                                                          
                                                      }
                                                      
                                                      private void tbChargesKeyReleased(java.awt.event.KeyEvent evt) {
                                                          
                                                      }
                                                      
                                                      private void tbChargesMouseReleased(java.awt.event.MouseEvent evt) {
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Runs whenever the comment field loses focus, in
                                                       * either mode. In display mode the text cannot be
                                                       * typed into, so this writes back the text already
                                                       * shown.
                                                       */
                                                      private void edCommentFocusLost(java.awt.event.FocusEvent evt) {
                                                          
                                                          updateComment();
                                                          
                                                      }
                                                      
                                                      /** 
                                                       * Set up internal variables and specific values for controls on this form
                                                       */
                                                      private void initialise() {
                                                          
                                                          // Builds the single TaxAnalysisTableModel instance
                                                          // that displayMovementInternal refills for every
                                                          // movement, and sets the table's widths and
                                                          // renderers once.
                                                          initChargesTable();
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Populates and sets the panel fields to the display mode.
                                                       */
                                                      
                                                      @Override
                                                      public void displayMovement(Movement movement) {
                                                          
                                                          // The field is assigned first because
                                                          // initPerformanceCombo and initTypeOverrideCombo
                                                          // read this.movement, not a parameter. Both combos
                                                          // must then be filled before displayMovementInternal
                                                          // selects items in them.
                                                          this.movement = (MovementImpl) movement.copy(); // do not interfere with the original movement
                                                          
                                                          initPerformanceCombo();
                                                          initTypeOverrideCombo();
                                                          
                                                          // Shows the copy, not the argument, so the displayed
                                                          // values and the object later returned by
                                                          // getMovement are the same.
                                                          displayMovementInternal(this.movement);
                                                          // false leaves every field read-only, including the
                                                          // comment.
                                                          setEditable(false);
                                                          
                                                      }
                                                      
                                                      @Override
                                                      public void editMovement(Movement movement) {
                                                          
                                                          // Same sequence as displayMovement. The only
                                                          // difference is the true passed to setEditable,
                                                          // which unlocks just the comment field.
                                                          this.movement = (MovementImpl) movement.copy(); // do not interfere with the original movement
                                                          
                                                          initPerformanceCombo();
                                                          initTypeOverrideCombo();
                                                          
                                                          displayMovementInternal(this.movement);
                                                          setEditable(true);
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Fills the visible fields from the movement. If the
                                                       * asset or client is missing, those fields are not
                                                       * written and keep any text from a movement shown
                                                       * earlier in this panel.
                                                       */
                                                      private void displayMovementInternal(Movement movement) {
                                                          
                                                          edMovementType.setText(MovementBusinessLogic.getTypeString(movement));
                                                          // setValue passes the Date to the field's
                                                          // DateFormatter, which renders it in the locale date
                                                          // format.
                                                          edDate.setValue(movement.getDateAsDate());
                                                          edAccount.setText(movement.getAccountName());
                                                          // The uid lookup must return an account here; a null
                                                          // result would make getShortName throw
                                                          // NullPointerException.
                                                          Account account = AccountImpl.getByUid(movement.getAccountUid());
                                                          edCashPosting.setText(account.getShortName());
                                                          
                                                          Asset asset = movement.getAsset();
                                                          if (asset != null) {
                                                              
                                                              edExchange.setText(asset.getExchangeCode());
                                                              edAssetCode.setText(asset.getCode());
                                                              edAssetName.setText(asset.getName());
                                                              
                                                          }
                                                          
                                                          // Both currency fields get the same value: one on
                                                          // the dividend row, one on the gross amount row.
                                                          edCurrency.setText(movement.getCurrency());
                                                          edCurrency1.setText(movement.getCurrency());
                                                          
                                                          // Each number becomes text with Double.toString
                                                          // before formatting. For example, a quantity of 1500
                                                          // becomes "1500.0" and is passed to formatQuantity.
                                                          // The gross and net amounts go through formatAmount,
                                                          // and the per-share dividend through formatPrice.
                                                          edQuantity.setText(
                                                              M2Formatter.formatQuantity(Double.toString(movement.getQuantity()))
                                                              );
                                                          
                                                          edGrossAmount.setText(
                                                              M2Formatter.formatAmount(Double.toString(movement.getGrossAmt()))
                                                              );
                                                          
                                                          edNetAmount.setText(
                                                              M2Formatter.formatAmount(Double.toString(movement.getNetAmt()))
                                                              );
                                                          
                                                          edDividendPerShare.setText(
                                                              M2Formatter.formatPrice(Double.toString(movement.getPrice()))
                                                              );
                                                          
                                                          edComment.setText(movement.getComment());
                                                          
                                                          // A null client leaves the client id and name fields
                                                          // unchanged.
                                                          ClientProxy client = movement.getClient();
                                                          if (client != null) {
                                                              
                                                              edClientId.setText(client.getClientID());
                                                              edClientName.setText(client.getName());
                                                              
                                                          }
                                                          
                                                          // Only charges other than DIS and DIV reach the
                                                          // table, each with its sign inverted. The filtered
                                                          // list replaces the model's rows through set.
                                                          List charges = filterCharges(movement.getCharges());
                                                          chargesTableModel.set(charges);
                                                          // JTable.setModel ignores a model that is already
                                                          // installed, so the columns, widths and renderers
                                                          // from initChargesTable are kept, not rebuilt.
                                                          tbCharges.setModel(chargesTableModel);
                                                          
                                                          // Clearing first matters because setSelectedItem
                                                          // leaves an uneditable combo's selection unchanged
                                                          // when the item is not in its list. Without this, an
                                                          // override missing from the list would show the
                                                          // first entry the new model selected.
                                                          cbTypeOverride.setSelectedIndex(-1);
                                                          cbTypeOverride.setSelectedItem(movement.getTypeOverride());
                                                          
                                                          
                                                          // The movement's performance override must be
                                                          // non-null, because equals is called on it.
                                                          PerformanceOverride perfOverride = movement.getPerformanceOverride();
                                                          // The DEFAULT marker is resolved to a concrete
                                                          // override for display. getDefaultOverrideByMvmtType
                                                          // receives the type code, whether the cash account
                                                          // uid is non-empty ("" gives false) and false.
                                                          if (perfOverride.equals(PerformanceOverrideImpl.DEFAULT)) {
                                                              
                                                              perfOverride = PerformanceOverrideImpl.getDefaultOverrideByMvmtType(
                                                                  movement.getTypeCode(),
                                                                  movement.getCashAccountUid().length() > 0,
                                                                  false
                                                                  );
                                                              
                                                          }
                                                          // If this override is not among the combo's entries,
                                                          // the selection stays on the first entry chosen when
                                                          // initPerformanceCombo built the model, or on none
                                                          // if the list was empty.
                                                          cbPerformance.setSelectedItem(perfOverride);
                                                          
                                                      }
                                                      
                                                      // sets formatting on the charges table
                                                      private void initChargesTable() {
                                                          
                                                          // One model instance is created here and reused;
                                                          // displayMovementInternal only refills it.
                                                          chargesTableModel = new TaxAnalysisTableModel();
                                                          // Installing a new model makes JTable rebuild its
                                                          // column model from the model's columns. The
                                                          // getColumn(0) to getColumn(3) calls below therefore
                                                          // need the model to report at least four columns, or
                                                          // they throw.
                                                          tbCharges.setModel(chargesTableModel);
                                                          
                                                         // set column widths and formatting
                                                          tbCharges.setShowGrid(false);
                                                          
                                                          javax.swing.table.JTableHeader header = tbCharges.getTableHeader();
                                                          // With the header hidden, the rows appear in the
                                                          // scroll pane without column titles.
                                                          header.setVisible(false);
                                                          
                                                          // Zero intercell spacing also sets the column margin
                                                          // to 0. The later setColumnMargin(10) must come
                                                          // after this line to restore a 10-pixel horizontal
                                                          // gap, while the row margin stays 0.
                                                          tbCharges.setIntercellSpacing(new Dimension(0, 0));
                                                          
                                                          javax.swing.table.TableColumnModel tableColumnModel = tbCharges.getColumnModel();
                                                          // Preferred widths total 200+60+80+60 = 400 pixels,
                                                          // with column 0 taking half.
                                                          tableColumnModel.getColumn(0).setPreferredWidth(200);
                                                          tableColumnModel.getColumn(1).setPreferredWidth(60);
                                                          tableColumnModel.getColumn(2).setPreferredWidth(80);
                                                          tableColumnModel.getColumn(3).setPreferredWidth(60);
                                                          
                                                          // One right-aligned renderer instance is shared by
                                                          // columns 1 and 3, so any change to it affects both
                                                          // columns.
                                                          DefaultTableCellRenderer rightJustifyCellRenderer =
                                                              new DefaultTableCellRenderer();
                                                          rightJustifyCellRenderer.setHorizontalAlignment(
                                                              javax.swing.SwingConstants.RIGHT);
                                                          
                                                          tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);
                                                          tableColumnModel.getColumn(3).setCellRenderer(rightJustifyCellRenderer);
                                                          tableColumnModel.setColumnMargin(10);
                                                          
                                                      }
                                                      
                                                      private void setupPerformanceCombo() {
                                                          
                                                          DefaultComboBoxModel temp =
                                                              new DefaultComboBoxModel(MovementBusinessLogic.getPerformanceOverridesForMvmt(movement).toArray());
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Returns the charges to display: those whose
                                                       * category code is not "DIS" or "DIV", each as a new
                                                       * charge with its amount negated. For example, an
                                                       * amount of 12.5 is shown as -12.5. The given list
                                                       * and its charges are left unchanged.
                                                       * getCategoryCode must not be null.
                                                       */
                                                      private List filterCharges(List charges) {
                                                          
                                                          List shownCharges = new ArrayList();
                                                          // An empty list gives an empty result; a null list
                                                          // throws on size().
                                                          for (int i = 0; i < charges.size(); i++) {
                                                              
                                                              // Every element must be a ChargeImpl, or the cast
                                                              // throws ClassCastException.
                                                              ChargeImpl charge = (ChargeImpl) charges.get(i);
                                                              // DIS and DIV charges are not displayed; the others are shown with inverted sign
                                                              if (!charge.getCategoryCode().equals("DIS") && !charge.getCategoryCode().equals("DIV")) {
                                                                  
                                                                  shownCharges.add(ChargesTableModel.negatedForDisplay(charge));
                                                                  
                                                              }
                                                              
                                                          }
                                                          return shownCharges;
                                                          
                                                      }
                                                      
                                                      /**
                                                       * One shared instance is returned by all four size
                                                       * getters below. A caller that modifies the returned
                                                       * object changes the size every getter reports.
                                                       */
                                                      private Dimension dimension = new Dimension(580, 430);
                                                      
                                                      /**
                                                       * Returning the fixed size lets layout managers that
                                                       * respect preferred, minimum and maximum sizes hold
                                                       * the panel at exactly 580 by 430.
                                                       */
                                                      @Override
                                                      public Dimension getPreferredSize() {
                                                          
                                                          return dimension;
                                                          
                                                      }
                                                      
                                                      @Override
                                                      public Dimension getMinimumSize() {
                                                          
                                                          return dimension;
                                                          
                                                      }
                                                      
                                                      @Override
                                                      public Dimension getMaximumSize() {
                                                          
                                                          return dimension;
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Returns the same fixed dimension, not the
                                                       * component's current bounds.
                                                       */
                                                      @Override
                                                      public Dimension getSize() {
                                                          
                                                          return dimension;
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Only the comment field follows the flag. Every
                                                       * other field is forced read-only and both combos
                                                       * are disabled whatever the mode, so display and
                                                       * edit differ only in edComment.
                                                       */
                                                      private void setEditable(boolean editable) {
                                                          
                                                          edComment.setEditable(editable);
                                                          
                                                          edAccount.setEditable(false);
                                                          edAssetName.setEditable(false);
                                                          edAssetCode.setEditable(false);
                                                          edExchange.setEditable(false);
                                                          edClientId.setEditable(false);
                                                          edClientName.setEditable(false);
                                                          edCurrency.setEditable(false);
                                                          edDate.setEditable(false);
                                                          edDividendPerShare.setEditable(false);
                                                          edGrossAmount.setEditable(false);
                                                          edMovementType.setEditable(false);
                                                          edNetAmount.setEditable(false);
                                                          edQuantity.setEditable(false);
                                                          edTaxAnalysis.setEditable(false);
                                                          edCashPosting.setEditable(false);
                                                          cbPerformance.setEnabled(false);
                                                          cbTypeOverride.setEnabled(false);
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Lists the overrides valid for the movement's type,
                                                       * narrowed by whether it has a cash account.
                                                       * getCashAccountUid must be non-null because length
                                                       * is called on it, and "" counts as no cash account.
                                                       */
                                                      private void initPerformanceCombo() {
                                                          
                                                          List<PerformanceOverride> overridesList = PerformanceOverrideImpl.getPerformanceOverridesByMvmtType(
                                                              movement.getType(),
                                                              movement.getCashAccountUid().length() > 0
                                                          );
                                                          
                                                          // The zero-length array only fixes the element type,
                                                          // giving a PerformanceOverride array for the generic
                                                          // combo model.
                                                          PerformanceOverride[] perfOverrides = overridesList.toArray(new PerformanceOverride[0]);
                                                          
                                                          // The array constructor selects the first override
                                                          // when the list is non-empty. That entry stays
                                                          // selected if displayMovementInternal's choice is
                                                          // not in the list.
                                                          ComboBoxModel modelPerf = new DefaultComboBoxModel<>(perfOverrides);
                                                          cbPerformance.setModel(modelPerf);
                                                          
                                                      }
                                                      
                                                      private void initTypeOverrideCombo() {
                                                          
                                                          // Each entry from getTypeOverridesForMvmt becomes a
                                                          // combo item. displayMovementInternal then clears
                                                          // the selection and picks the movement's own
                                                          // override.
                                                          ComboBoxModel model = new DefaultComboBoxModel<>(
                                                              TypeOverrideImpl.getTypeOverridesForMvmt(movement).toArray()
                                                          );
                                                          cbTypeOverride.setModel(model);
                                                          
                                                      }
                                                      
                                                      private void updateComment() {
                                                          
                                                          // Writes into the working copy, not the movement
                                                          // originally passed in, so movement must already be
                                                          // set by displayMovement or editMovement.
                                                          movement.setComment(edComment.getText());
                                                          
                                                      }
                                                      
                                                      /**
                                                       * Returns the movement with the edited comment applied.
                                                       */
                                                      @Override
                                                      public Movement getMovement() {
                                                          
                                                          // Reading the field again here captures text typed
                                                          // while the field still has focus, when focusLost
                                                          // has not yet run.
                                                          movement.setComment(edComment.getText());
                                                          
                                                          // Returns the panel's copy; comment edits never
                                                          // reach the movement given to displayMovement or
                                                          // editMovement.
                                                          return movement;
                                                          
                                                      }
                                                      
                                                      @Override
                                                      public String getHelpText() {
                                                          
                                                          String helpText;
                                                          // Fixed text: a heading line and one sentence,
                                                          // joined by a newline.
                                                          helpText = "WHAT CAN I MODIFY?\n" + "No help available for Dividend";
                                                          
                                                          return helpText;
                                                          
                                                      }
                                                      
                                                      @Override
                                                      public boolean isEditable() {
                                                          
                                                          // Reports true in both display and edit mode, since
                                                          // it does not read the state set by setEditable.
                                                          return true;
                                                      }

}
