/*
 * Shows one movement read-only in a Swing form with quantity, dividend per share, gross and net
 * amounts, and a table of its charges. The constructor builds the components and then swaps in the
 * charge table's own model. displayMovement keeps a copy of the movement and fills every shown
 * field from the argument. It loads the charges after dropping the "DIS" and "DIV" ones, then
 * locks the fields. The only path back into data is the comment field's focus-lost handler, which
 * writes into the stored copy that getMovement returns.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.jdesktop.layout.GroupLayout;

import static org.jdesktop.layout.GroupLayout.BASELINE;
import static org.jdesktop.layout.GroupLayout.LEADING;
import static org.jdesktop.layout.GroupLayout.TRAILING;
import static org.jdesktop.layout.LayoutStyle.RELATED;

/**
 * Display-only movement panel; a caller builds it once and then calls displayMovement, after which
 * getMovement hands back the panel's own copy of the movement.
 */
public class DividendTaxAnalysisPanel extends JPanel implements MovementPanelInterface {

 
   /**
    * The panel's copy of the last displayed movement. It is null until displayMovement runs;
    * updateComment writes into it and getMovement returns it.
    */
   private MovementImpl movement;
   /**
    * Created once in initChargesTable and reused for every movement; each display hands it a
    * freshly filtered list of charges.
    */
   private TaxAnalysisTableModel chargesTableModel;
    /** Creates new form DividendTaxAnalysisPanel */
    public DividendTaxAnalysisPanel() {
        // initComponents must run first, because initialise works on tbCharges, which is still
        // null until initComponents creates it.
        initComponents();
        initialise();
    }
    
    /**
     * Post-layout setup; currently it only prepares the charges table.
     */
    private void initialise()
    {
        
        initChargesTable();
    }
    
    /**
     * Turns tbCharges into a borderless, headerless list of charges with fixed column widths and
     * right-aligned amount columns.
     */
    private void initChargesTable()
    {
        //data is set when displayMovement is called.
        chargesTableModel = new TaxAnalysisTableModel();
        // Replaces the empty four-column placeholder model that initComponents installed, so this
        // has to run after initComponents.
        tbCharges.setModel(chargesTableModel);
        // No grid lines, no header and zero spacing below, so the rows read as plain lines of text
        // inside the scroll pane.
        tbCharges.setShowGrid(false);
        tbCharges.getTableHeader().setVisible(false);
        // A zero intercell spacing makes adjacent cells touch, with no gap between them.
        tbCharges.setIntercellSpacing(new Dimension(0, 0));

        //add two columns to the columnmodel;
        tbCharges.getColumnModel().addColumn(new TableColumn());
        // The width and renderer calls below reach column index 3, so after these additions the
        // column model must hold at least four columns, or getColumn throws.
        tbCharges.getColumnModel().addColumn(new TableColumn());

        // The preferred widths sum to 380 pixels. Under JTable's default auto-resize mode the
        // columns are stretched to the viewport width, so the widths act roughly as proportions.
        // For example, column 0 gets about 160/380 of the width.
        TableColumnModel cm = tbCharges.getColumnModel();
        cm.getColumn(0).setPreferredWidth(160);
        cm.getColumn(1).setPreferredWidth(40);
        cm.getColumn(2).setPreferredWidth(140);    
        cm.getColumn(3).setPreferredWidth(40);            

        //make money columns right justified
        DefaultTableCellRenderer cr = new DefaultTableCellRenderer();
        // One renderer instance is shared by columns 1 and 3. Columns 0 and 2 keep the table's
        // default renderer.
        cr.setHorizontalAlignment(SwingConstants.RIGHT);
        cm.getColumn(1).setCellRenderer(cr);
        cm.getColumn(3).setCellRenderer(cr);      
    }
    
    
    
    
    /**
     * Creates every label and field, sets texts, placeholders and sizes, and builds the
     * GroupLayout that places them. tbCharges and edComment also get their listeners here.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        lbUid = new JLabel();
        lbStatusValue = new JLabel();
        laComment = new JLabel();
        edAssetExchange = new JTextField();
        lbStatus = new JLabel();
        jLabel1 = new JLabel();
        laFaceValue = new JLabel();
        laNetAmount = new JLabel();
        laMovementType = new JLabel();
        edDate = new JTextField();
        edCashPosting = new JTextField();
        laCurrency2 = new JLabel();
        laCashPosting = new JLabel();
        edClientName = new JTextField();
        laEffectiveDate = new JLabel();
        edNetAmount = new JTextField();
        laAmount1 = new JLabel();
        edQuantity = new JTextField();
        jLabel2 = new JLabel();
        edTaxAnalysis = new JFormattedTextField();
        edCurrency1 = new JTextField();
        edGrossAmount = new JFormattedTextField();
        laAmount = new JLabel();
        edDividendPerShare = new JFormattedTextField();
        edCurrency = new JTextField();
        laAccount1 = new JLabel();
        edClientId = new JTextField();
        laClientID = new JLabel();
        edAccount = new JTextField();
        spCharges = new JScrollPane();
        tbCharges = new JTable();
        edMovementType = new JTextField();
        laDate = new JLabel();
        edAssetCode = new JTextField();
        jLabel3 = new JLabel();
        edAssetName = new JTextField();
        edComment = new JTextField();
        laClientName = new JLabel();
        laAsset = new JLabel();

        // 564 by 430 matches the preferred sizes of the root gaps in the horizontal and vertical
        // layout groups below.
        setPreferredSize(new Dimension(564, 430));
        // The "uid" text is only a placeholder; displayMovementInternal replaces it with the
        // movement's UID.
        lbUid.setFont(new Font("Tahoma", Font.PLAIN, 10));
        lbUid.setHorizontalAlignment(SwingConstants.RIGHT);
        lbUid.setText("uid");

        // Placeholder until displayMovementInternal writes the movement's status here.
        lbStatusValue.setText("status");

        laComment.setHorizontalAlignment(SwingConstants.LEFT);
        laComment.setText("Comment");

        // Nearly all text fields are made read-only as they are created. setEditable later repeats
        // this for most of them and decides the comment field on its own.
        edAssetExchange.setEditable(false);

        lbStatus.setText("STATUS:");

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("@");

        laFaceValue.setHorizontalAlignment(SwingConstants.LEFT);
        laFaceValue.setText("Quantity");

        laNetAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetAmount.setText("Net Amount");

        laMovementType.setText("Movement Type");

        edDate.setEditable(false);
        edDate.setHorizontalAlignment(SwingConstants.TRAILING);

        edCashPosting.setEditable(false);

        laCurrency2.setText("Currency");

        laCashPosting.setHorizontalAlignment(SwingConstants.RIGHT);
        laCashPosting.setText("Cash Posting");

        edClientName.setEditable(false);

        laEffectiveDate.setText("Date");

        edNetAmount.setEditable(false);
        edNetAmount.setHorizontalAlignment(SwingConstants.TRAILING);
        // A minimum and preferred width of 11 keeps the field's text from driving its width. The
        // layout's sizes for this field decide how wide it is.
        edNetAmount.setMinimumSize(new Dimension(11, 20));
        edNetAmount.setPreferredSize(new Dimension(11, 20));

        laAmount1.setText("Tax analysis");

        edQuantity.setEditable(false);
        edQuantity.setHorizontalAlignment(SwingConstants.TRAILING);
        edQuantity.setMinimumSize(new Dimension(11, 20));
        edQuantity.setPreferredSize(new Dimension(11, 20));

        jLabel2.setText("Dividend Per Share");

        edTaxAnalysis.setEditable(false);
        edTaxAnalysis.setHorizontalAlignment(SwingConstants.RIGHT);
        // Equal minimum and maximum widths of 109 pin the width this field reports to the layout.
        edTaxAnalysis.setMaximumSize(new Dimension(109, 20));
        edTaxAnalysis.setMinimumSize(new Dimension(109, 20));

        edCurrency1.setEditable(false);
        edCurrency1.setMaximumSize(new Dimension(59, 20));
        edCurrency1.setMinimumSize(new Dimension(59, 20));

        edGrossAmount.setEditable(false);
        edGrossAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        edGrossAmount.setMaximumSize(new Dimension(109, 20));
        edGrossAmount.setMinimumSize(new Dimension(109, 20));

        laAmount.setText("Gross Amount");

        edDividendPerShare.setEditable(false);
        edDividendPerShare.setHorizontalAlignment(SwingConstants.RIGHT);
        edDividendPerShare.setMaximumSize(new Dimension(109, 20));
        edDividendPerShare.setMinimumSize(new Dimension(109, 20));

        edCurrency.setEditable(false);
        edCurrency.setMaximumSize(new Dimension(59, 20));
        edCurrency.setMinimumSize(new Dimension(59, 20));

        laAccount1.setText("Account");

        edClientId.setEditable(false);

        laClientID.setText("Client ID");

        edAccount.setEditable(false);

        // A permanent vertical scrollbar keeps the viewport width the same whether or not the rows
        // overflow the table's 68-pixel height.
        spCharges.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        // Placeholder model with no rows and four empty column names; initChargesTable replaces it
        // with chargesTableModel.
        tbCharges.setModel(new DefaultTableModel(
        new Object[][] {

        },
        new String[] {
            "", "", "", ""
        }
        ));
        // The table cannot take focus or select rows, so clicks and keys leave no highlighted
        // charge.
        tbCharges.setFocusable(false);
        // The preferred viewport height of 0 leaves the scroll pane's height to the layout, whose
        // vertical group gives it 68 pixels.
        tbCharges.setPreferredScrollableViewportSize(new Dimension(100, 0));
        tbCharges.setRequestFocusEnabled(false);
        tbCharges.setRowSelectionAllowed(false);
        // Mouse releases go to tbChargesMouseReleased, whose body is empty, so clicking the table
        // has no effect.
        tbCharges.addMouseListener(new MouseAdapter() {
        public void mouseReleased(MouseEvent evt) {
            tbChargesMouseReleased(evt);
            }
        });
        // Key releases go to tbChargesKeyReleased, which is empty as well.
        tbCharges.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                tbChargesKeyReleased(evt);
            }
        });

        // The table is the scroll pane's view. Its header is hidden in initChargesTable, so no
        // column titles show above the rows.
        spCharges.setViewportView(tbCharges);

        edMovementType.setEditable(false);

        laDate.setText("date");

        edAssetCode.setEditable(false);

        jLabel3.setText("Created:");

        edAssetName.setEditable(false);

        edComment.setEditable(false);
        edComment.setHorizontalAlignment(SwingConstants.LEFT);
        // Losing focus is the only event that copies a field's text back into the stored movement,
        // through updateComment.
        edComment.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                edCommentFocusLost(evt);
            }
       });

        laClientName.setText("Client Name");

        laAsset.setText("Asset");

        // Rows from top to bottom are: movement type and date; client ID, name and account; asset
        // name and code beside the exchange; quantity @ currency, dividend per share, gross amount
        // and tax analysis; the charges table; net amount and cash posting; the comment; and a
        // status line.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // The 0..564 gap at the root gives the panel a preferred width of 564. The net amount and
        // cash posting pair is pushed in by a fixed 121-pixel gap, and spCharges spans the full
        // width from a preferred 554.
        layout.setHorizontalGroup(layout.createParallelGroup(LEADING)
            .add(0, 564, Short.MAX_VALUE)
            .add(layout.createParallelGroup(LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(LEADING)
                        .add(laAsset)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(LEADING)
                                .add(layout.createParallelGroup(LEADING, false)
                                    .add(edMovementType)
                                    .add(laClientID, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                    .add(edClientId, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE))
                                .add(laMovementType))
                            .addPreferredGap(RELATED)
                            .add(layout.createParallelGroup(LEADING)
                                .add(edDate, GroupLayout.PREFERRED_SIZE, 104, GroupLayout.PREFERRED_SIZE)
                                .add(laEffectiveDate, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE)
                                .add(layout.createSequentialGroup()
                                    .add(layout.createParallelGroup(LEADING)
                                        .add(laClientName, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                                        .add(edClientName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
                                    .addPreferredGap(RELATED)
                                    .add(layout.createParallelGroup(LEADING)
                                        .add(laAccount1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                                        .add(edAccount, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)))))
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(LEADING)
                                .add(layout.createParallelGroup(TRAILING, false)
                                    .add(LEADING, edAssetName)
                                    .add(LEADING, edAssetCode, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)
                                    .add(LEADING, laFaceValue, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
                                .add(edQuantity, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                            .addPreferredGap(RELATED)
                            .add(layout.createParallelGroup(LEADING)
                                .add(edAssetExchange, GroupLayout.DEFAULT_SIZE, 444, Short.MAX_VALUE)
                                .add(layout.createSequentialGroup()
                                    .add(jLabel1)
                                    .addPreferredGap(RELATED)
                                    .add(layout.createParallelGroup(LEADING, false)
                                        .add(edCurrency, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .add(laCurrency2)
                                        .add(TRAILING, edCurrency1, GroupLayout.DEFAULT_SIZE, 77, Short.MAX_VALUE))
                                    .addPreferredGap(RELATED)
                                    .add(layout.createParallelGroup(LEADING)
                                        .add(edDividendPerShare, GroupLayout.PREFERRED_SIZE, 99, GroupLayout.PREFERRED_SIZE)
                                        .add(layout.createSequentialGroup()
                                            .add(layout.createParallelGroup(TRAILING)
                                                .add(laAmount)
                                                .add(edGrossAmount, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(RELATED, 143, Short.MAX_VALUE)
                                            .add(layout.createParallelGroup(LEADING)
                                                .add(laAmount1)
                                                .add(edTaxAnalysis, GroupLayout.PREFERRED_SIZE, 101, GroupLayout.PREFERRED_SIZE)))
                                        .add(jLabel2)))))
                        .add(layout.createSequentialGroup()
                            .add(121, 121, 121)
                            .add(layout.createParallelGroup(TRAILING)
                                .add(laNetAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                                .add(laCashPosting))
                            .addPreferredGap(RELATED)
                            .add(layout.createParallelGroup(LEADING, false)
                                .add(edCashPosting)
                                .add(edNetAmount, GroupLayout.DEFAULT_SIZE, 101, Short.MAX_VALUE))
                            .addPreferredGap(RELATED, 244, Short.MAX_VALUE))
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(LEADING)
                                .add(lbStatus)
                                .add(laComment))
                            .add(layout.createParallelGroup(LEADING, false)
                                .add(layout.createSequentialGroup()
                                    .add(1, 1, 1)
                                    .add(lbStatusValue, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                    .addPreferredGap(RELATED)
                                    .add(jLabel3)
                                    .addPreferredGap(RELATED)
                                    .add(laDate, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                                    .add(145, 145, 145)
                                    .add(lbUid, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                                .add(layout.createSequentialGroup()
                                    .addPreferredGap(RELATED)
                                    .add(edComment))))
                        .add(spCharges, GroupLayout.DEFAULT_SIZE, 554, Short.MAX_VALUE))
                    .addContainerGap()))
        );
        // The charges scroll pane is held at exactly 68 pixels, 8 pixels below the amounts. The
        // final container gap (at least 19) is the part that grows, so any extra height becomes
        // empty space at the bottom rather than more table rows.
        layout.setVerticalGroup(layout.createParallelGroup(LEADING)
            .add(0, 430, Short.MAX_VALUE)
            .add(layout.createParallelGroup(LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(TRAILING)
                        .add(layout.createSequentialGroup()
                            .add(laEffectiveDate)
                            .add(1, 1, 1)
                            .add(edDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .add(laMovementType)
                            .add(21, 21, 21))
                        .add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(TRAILING)
                        .add(layout.createSequentialGroup()
                            .add(laClientID)
                            .add(2, 2, 2)
                            .add(edClientId, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .add(laAccount1)
                            .add(2, 2, 2)
                            .add(edAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(layout.createSequentialGroup()
                            .add(laClientName)
                            .add(2, 2, 2)
                            .add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(TRAILING)
                        .add(layout.createSequentialGroup()
                            .add(laAsset)
                            .add(1, 1, 1)
                            .add(edAssetName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(RELATED)
                            .add(edAssetCode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .add(edAssetExchange, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(TRAILING)
                        .add(layout.createSequentialGroup()
                            .add(layout.createParallelGroup(BASELINE)
                                .add(laFaceValue)
                                .add(jLabel2))
                            .add(1, 1, 1)
                            .add(layout.createParallelGroup(TRAILING)
                                .add(layout.createParallelGroup(BASELINE)
                                    .add(jLabel1)
                                    .add(edQuantity, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(layout.createParallelGroup(BASELINE)
                                    .add(edCurrency, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                    .add(edDividendPerShare, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                            .addPreferredGap(RELATED)
                            .add(layout.createParallelGroup(TRAILING)
                                .add(layout.createSequentialGroup()
                                    .add(laCurrency2)
                                    .add(1, 1, 1)
                                    .add(edCurrency1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .add(layout.createSequentialGroup()
                                    .add(laAmount)
                                    .add(1, 1, 1)
                                    .add(edGrossAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                        .add(layout.createSequentialGroup()
                            .add(laAmount1)
                            .addPreferredGap(RELATED)
                            .add(edTaxAnalysis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .add(8, 8, 8)
                    .add(spCharges, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(BASELINE)
                        .add(laNetAmount)
                        .add(edNetAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(BASELINE)
                        .add(edCashPosting, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(laCashPosting))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(BASELINE)
                        .add(laComment)
                        .add(edComment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(RELATED)
                    .add(layout.createParallelGroup(LEADING)
                        .add(lbStatus)
                        .add(layout.createParallelGroup(BASELINE)
                            .add(lbStatusValue)
                            .add(jLabel3)
                            .add(laDate)
                            .add(lbUid)))
                    .addContainerGap(19, Short.MAX_VALUE)))
        );
    }//GEN-END:initComponents

/**
 * Empty handler; tbCharges forwards key releases here.
 */
private void tbChargesKeyReleased(KeyEvent evt)//GEN-FIRST:event_tbChargesKeyReleased
{//GEN-HEADEREND:event_tbChargesKeyReleased
}//GEN-LAST:event_tbChargesKeyReleased

/**
 * Empty handler; tbCharges forwards mouse releases here.
 */
private void tbChargesMouseReleased(MouseEvent evt)//GEN-FIRST:event_tbChargesMouseReleased
{//GEN-HEADEREND:event_tbChargesMouseReleased
}//GEN-LAST:event_tbChargesMouseReleased

/**
 * Runs whenever the comment field loses focus, even if its text did not change.
 */
private void edCommentFocusLost(FocusEvent evt)//GEN-FIRST:event_edCommentFocusLost
{//GEN-HEADEREND:event_edCommentFocusLost
        // Copies the field text into the stored movement; this needs displayMovement to have run
        // first.
        updateComment();
}//GEN-LAST:event_edCommentFocusLost


    /**
     * Needs a non-null movement whose copy() returns a MovementImpl, or the cast throws
     * ClassCastException. The fields show the argument, while edits such as the comment go to the
     * stored copy, so the caller's object is not changed through this panel.
     */
    public void displayMovement(Movement movement)
    {
        // Stores the copy before the fields are filled. updateComment and getMovement then act on
        // this copy.
        this.movement = (MovementImpl) movement.copy();
        
        // filterCharges builds a new list, so the argument's charges are left as they are.
        displayMovementInternal(movement);
        // Called with false, so every field ends read-only, including the comment field.
        setEditable(false);
    }
    
    /**
     * Fills every shown field from the given movement. getStatus and getCharges must not return
     * null, or this throws NullPointerException partway through, leaving some fields updated and
     * others not.
     */
    private void displayMovementInternal(Movement movement)
    {
        // MovementBusinessLogic turns the movement into its display text for the type.
        edMovementType.setText(MovementBusinessLogic.getTypeString(movement));

        // The same date also goes into laDate on the status line further down.
        edDate.setText(movement.getDate());
                
        edAccount.setText(movement.getAccountName());
        Asset asset = movement.getAsset();
        // With no asset, the three asset fields are not touched, so they keep any text from an
        // earlier displayMovement call on this panel.
        if(asset != null)
        {
         edAssetExchange.setText(asset.getExchangeCode());
         edAssetCode.setText(asset.getCode());
         edAssetName.setText(asset.getName());
        }
        // One currency fills both currency fields: edCurrency beside the per-share price and
        // edCurrency1 under the "Currency" label.
        edCurrency.setText(movement.getCurrency());
        edCurrency1.setText(movement.getCurrency());
        
        // Double.toString yields text such as "250.0" for 250, but "1.0E7" for 10,000,000.
        // M2Formatter receives that text, not the number.
        edQuantity.setText(M2Formatter.formatQuantity(Double.toString(movement.getQuantity())));
        edGrossAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getGrossAmt())));
        edNetAmount.setText(M2Formatter.formatAmount(Double.toString(movement.getNetAmt())));

        // The movement's price is what this panel shows as dividend per share.
        edDividendPerShare.setText(M2Formatter.formatAmount(Double.toString(movement.getPrice())));

        edComment.setText(movement.getComment());
        
        //stuff for the sub panel
        lbStatusValue.setText(movement.getStatus().toString());
        // Replaces the "uid" placeholder; the label is right-aligned at the end of the status
        // line.
        lbUid.setText(movement.getUID());
        
        ClientProxy client = movement.getClient();
        // As with the asset, a missing client leaves the ID and name fields holding their previous
        // text.
        if(client != null)
        {
         edClientId.setText(client.getClientID());      
         edClientName.setText(client.getName());
        }
        laDate.setText(movement.getDate());
        
        //now charges data
        //remove the "DIS" or "DIV" charge from the list.
        //it doesn't need to be displayed here.
        List charges = filterCharges(movement.getCharges());
        // The model receives a new list built by filterCharges, so the movement's own charge list
        // is never handed to the table.
        chargesTableModel.set(charges);
        tbCharges.setModel(chargesTableModel);


    }

    /**
     * Only edComment follows val; the other listed fields are always set to false. edComment is
     * first set to false with the rest, and the last call then gives it val.
     */
    private void setEditable(boolean val)
    {
        edAccount.setEditable(false);
        edComment.setEditable(false);
        
        edAssetExchange.setEditable(false);
        edAssetCode.setEditable(false);
        edAssetName.setEditable(false);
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
        
        // This runs after the line above that set it false, so the comment field ends up with val.
        edComment.setEditable(val);
    }
    


    /**
     * Writes into the panel's copy, not into the movement the caller passed to displayMovement. If
     * displayMovement has not run yet, movement is null and this throws NullPointerException.
     */
    private void updateComment()
    {       
        movement.setComment(edComment.getText());        
    }
    
    
    /**
     * Does nothing. It neither stores the movement nor changes any field, so the panel keeps
     * showing whatever displayMovement last loaded.
     */
    public void editMovement(Movement movement)
    {
       //this panel is not editable.
       //its always in display mode
    }
    
    /**
     * Returns null before the first displayMovement. After that it returns the same stored copy
     * each time, including any comment written by updateComment.
     */
    public Movement getMovement()
    {
        return movement;
    }
        
    /**
     * Returns the same fixed text for every movement.
     */
    public String getHelpText()
    {
        return "no help for now";
    }
    
   /**
    * Builds a new list rather than changing the given one. Every element must be a ChargeImpl,
    * and getCategoryCode must not return null. Charges coded "DIS" or "DIV" are left out, and
    * every other charge is shown as a new charge with its amount negated; for example, 12.50
    * becomes -12.50. The given charges keep their amounts.
    */
   private List filterCharges(List charges)
   {
       
       // Holds each element after the cast; ClassCastException is thrown for any element that is
       // not a ChargeImpl.
       ChargeImpl charge;
       // The result list, so the table rows never share a list with the movement.
       List shownCharges = new ArrayList();
                
       // An empty list skips the loop and gives an empty result, so the table shows no rows.
       for(int i = 0; i < charges.size(); i++)
       {
           charge = (ChargeImpl)charges.get(i);
           // Codes are compared exactly and are case sensitive, so "div" or "DIV " would still be
           // shown.
           if(!charge.getCategoryCode().equals("DIS") && !charge.getCategoryCode().equals("DIV"))
           {
            //the remaining charges are shown with their sign inverted
            shownCharges.add(ChargesTableModel.negatedForDisplay(charge));
           }
       }         

       // Kept charges stay in their original order. For example, DIV, FEE, TAX gives rows for FEE
       // and TAX, with their amounts negated.
       return shownCharges;
   }
   
   /**
    * Returns false whatever state setEditable has left the comment field in.
    */
   public boolean isEditable()
   {
    return false;
   }


    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel laAccount1;
    private JLabel laAsset;
    private JLabel laCashPosting;
    private JLabel laClientID;
    private JLabel laClientName;
    private JLabel laCurrency2;
    private JLabel laFaceValue;
    private JLabel laMovementType;
    private JLabel lbStatus;
    private JLabel laComment;
    private JLabel laAmount;
    private JLabel laEffectiveDate;
    private JLabel laNetAmount;
    private JLabel laAmount1;
    /**
     * Shows the movement's date after the "Created:" label on the status line.
     */
    private JLabel laDate;
    /**
     * Right-aligned, smaller-font label that receives the movement's UID.
     */
    private JLabel lbUid;
    /**
     * Receives the movement status text in displayMovementInternal.
     */
    private JLabel lbStatusValue;
    /**
     * Fixed at 68 pixels high by the vertical layout, with its vertical scrollbar always shown.
     */
    private JScrollPane spCharges;
    private JTextField edAccount;
    private JTextField edAssetCode;
    private JTextField edAssetExchange;
    private JTextField edAssetName;
    private JTextField edClientId;
    private JTextField edClientName;
    private JTextField edCurrency;
    /**
     * Second currency field; it gets the same value as edCurrency.
     */
    private JTextField edCurrency1;
    private JTextField edMovementType;
    private JFormattedTextField edDividendPerShare;
    private JTextField edDate;
    private JTextField edQuantity;
    /**
     * The only field whose editable state follows setEditable's argument; its text reaches the
     * movement only when it loses focus.
     */
    private JTextField edComment;
    private JFormattedTextField edGrossAmount;
    private JTextField edNetAmount;
    private JFormattedTextField edTaxAnalysis;
    private JTextField edCashPosting;
    /**
     * Starts with a placeholder model that initChargesTable replaces with chargesTableModel.
     */
    private JTable tbCharges;
    
    
}
