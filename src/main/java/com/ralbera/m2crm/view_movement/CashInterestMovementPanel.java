/*
 * Shows one cash or interest movement in a fixed-size form: type, date, client, account, currency,
 * gross and net amounts, a charges table and a comment. displayMovement and editMovement each keep
 * a copy of the given movement for getMovement to return, and both fill the fields from the given
 * movement. Charges are copied, stripped of category INI, negated and passed to a
 * ChargesTableModel. The only field that edit mode unlocks is the comment. Leaving that field
 * copies its text into the kept movement. Label texts and the strings stored for dialogs come from
 * the translator when the panel is built.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.log4j.Logger;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class CashInterestMovementPanel extends javax.swing.JPanel implements MovementPanelInterface
{

    // Variables declaration - do not modify
    private JComboBox cbActionGroup;
    private JComboBox cbCharge;
    private JComboBox cbTypeOverride;
    private JTextField edAccount;
    private JFormattedTextField edAmount;
    private JTextField edChargeAmount;
    private JTextField edClientID;
    private JTextField edClientName;
    private JTextField edComment;
    private JTextField edCurrency1;
    private JTextField edEffectiveDate;
    private JTextField edGrossPL;
    private JTextField edGrossPLCcy;
    private JTextField edMovementType;
    private JTextField edNetAmount;
    private JTextField edNetPL;
    private JTextField edNetPLCcy;
    private JLabel laAccount1;
    private JLabel laAmount;
    private JLabel laClientID;
    private JLabel laClientName;
    private JLabel laComment;
    private JLabel laCurrency1;
    private JLabel laEffectiveDate;
    private JLabel laMovementType;
    private JLabel laNetAmount;
    private JPanel paHolding;
    private FancyButton pbAddCharge;
    private FancyButton pbRemoveCharge;
    private JScrollPane spCharges;
    private JTable tbCharges;

    // End of variables declaration//GEN-END:variables
    private MovementImpl movement;

    /**
     * Creates new form CashInterestMovementPanel
     */
    public CashInterestMovementPanel()
    {
        // initComponents must run first, because initialise replaces the table model and relabels
        // components that initComponents creates.
        initComponents();
        initialise();
    }

    private void initComponents() { // GEN-BEGIN:initComponents
        edEffectiveDate = new JTextField();
        laEffectiveDate = new JLabel();
        laNetAmount = new JLabel();
        edNetAmount = new JTextField();
        edMovementType = new JTextField();
        laMovementType = new JLabel();
        edCurrency1 = new JTextField();
        laCurrency1 = new JLabel();
        edAmount = new JFormattedTextField();
        laAmount = new JLabel();
        laClientID = new JLabel();
        edClientID = new JTextField();
        laClientName = new JLabel();
        edClientName = new JTextField();
        laAccount1 = new JLabel();
        edAccount = new JTextField();
        spCharges = new JScrollPane();
        tbCharges = new JTable();
        laComment = new JLabel();
        edComment = new JTextField();

        // getPreferredSize is overridden below to return the 580 x 268 dimension field, so layout
        // never reports this 700 x 460 value.
        setPreferredSize(new java.awt.Dimension(700, 460));
        edEffectiveDate.setEditable(false);
        edEffectiveDate.setHorizontalAlignment(SwingConstants.TRAILING);

        laEffectiveDate.setHorizontalAlignment(SwingConstants.RIGHT);
        laEffectiveDate.setText("Date");

        laNetAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        laNetAmount.setText("Net Amount");

        edNetAmount.setEditable(false);
        edNetAmount.setHorizontalAlignment(SwingConstants.TRAILING);
        edNetAmount.setMinimumSize(new java.awt.Dimension(11, 20));
        edNetAmount.setPreferredSize(new java.awt.Dimension(11, 20));

        edMovementType.setEditable(false);
        laMovementType.setText("Movement Type");

        edCurrency1.setEditable(false);
        edCurrency1.setMaximumSize(new java.awt.Dimension(59, 20));
        edCurrency1.setMinimumSize(new java.awt.Dimension(59, 20));
        laCurrency1.setText("Currency");

        edAmount.setEditable(false);
        edAmount.setHorizontalAlignment(SwingConstants.RIGHT);
        edAmount.setMaximumSize(new java.awt.Dimension(109, 20));
        edAmount.setMinimumSize(new java.awt.Dimension(109, 20));

        laAmount.setText("Gross Amount");

        laClientID.setText("Client ID");

        edClientID.setEditable(false);

        laClientName.setText("Client Name");

        edClientName.setEditable(false);

        laAccount1.setText("Account");

        edAccount.setEditable(false);

        spCharges.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        // Placeholder model with four empty rows and no columns; initChargesTable replaces it
        // before the panel is shown.
        tbCharges.setModel(new DefaultTableModel(
            new Object[][]
            {
                {},
                {},
                {},
                {}
            },
            new String []
            {

            }
        ));

        // The table takes no focus and allows no row selection, so a release only enables the
        // remove button and never marks a row.
        tbCharges.setFocusable(false);
        tbCharges.setRequestFocusEnabled(false);
        tbCharges.setRowSelectionAllowed(false);
        // A mouse release on the table enables the remove-charge button through chargeSelected.
        tbCharges.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent oEvent)
                {
                    tbChargesMouseReleased(oEvent);
                }
            });

        tbCharges.addKeyListener(new KeyAdapter()
            {
                public void keyReleased(KeyEvent oEvent)
                {
                    tbChargesKeyReleased(oEvent);
                }
            });

        spCharges.setViewportView(tbCharges);

        laComment.setHorizontalAlignment(SwingConstants.LEFT);
        laComment.setText("Comment");

        edComment.setEditable(false);
        edComment.setHorizontalAlignment(SwingConstants.LEFT);
        // Losing focus is the only path that copies the comment text into the kept movement.
        edComment.addFocusListener(new FocusAdapter()
            {
                public void focusLost(FocusEvent oEvent)
                {
                    edCommentFocusLost(oEvent);
                }
            });

        // The horizontal layout puts type and client ID in the left column, client name, currency
        // and amount in the middle, and account beside them. The 124-pixel gap moves the Net
        // Amount pair right, under the 329-pixel charges table.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(124, 124, 124)
                        .add(laNetAmount, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(edNetAmount, GroupLayout.PREFERRED_SIZE, 103, GroupLayout.PREFERRED_SIZE))
                    .add(spCharges, GroupLayout.PREFERRED_SIZE, 329, GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(laMovementType)
                            .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, edMovementType)
                                .add(GroupLayout.LEADING, laClientID, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                                .add(GroupLayout.LEADING, edClientID, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE)))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(laClientName, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE)
                                .add(24, 24, 24)
                                .add(laAccount1, GroupLayout.PREFERRED_SIZE, 188, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createSequentialGroup()
                                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                                    .add(edClientName, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE)
                                    .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                            .add(laCurrency1)
                                            .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                            .add(laAmount))
                                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                                            .add(edCurrency1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(LayoutStyle.UNRELATED)
                                            .add(edAmount, GroupLayout.PREFERRED_SIZE, 119, GroupLayout.PREFERRED_SIZE))))
                                .add(6, 6, 6)
                                .add(edAccount, GroupLayout.PREFERRED_SIZE, 204, GroupLayout.PREFERRED_SIZE))
                            .add(layout.createParallelGroup(GroupLayout.TRAILING, false)
                                .add(GroupLayout.LEADING, laEffectiveDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(GroupLayout.LEADING, edEffectiveDate, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))))
                    .add(layout.createSequentialGroup()
                        .add(laComment)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(edComment, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)))
                .addContainerGap(157, Short.MAX_VALUE))
        );
        // Rows run top to bottom: type and date, client and account, currency and amount, the
        // 68-pixel charges table, net amount, then comment. A fixed 245-pixel gap closes the
        // sequence.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(laMovementType)
                        .add(1, 1, 1)
                        .add(edMovementType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(laEffectiveDate)
                        .add(1, 1, 1)
                        .add(edEffectiveDate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(layout.createSequentialGroup()
                        .add(laClientID)
                        .add(2, 2, 2)
                        .add(edClientID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(laClientName)
                            .add(laAccount1))
                        .add(2, 2, 2)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(edClientName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(edAccount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(laAmount)
                    .add(laCurrency1))
                .add(1, 1, 1)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(edCurrency1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(edAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(spCharges, GroupLayout.PREFERRED_SIZE, 68, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(edNetAmount, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(laNetAmount))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(laComment)
                    .add(edComment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .add(245, 245, 245))
        );
    } // GEN-END:initComponents

    private void tbChargesKeyReleased(java.awt.event.KeyEvent evt) { // GEN-FIRST:event_tbChargesKeyReleased
        chargeSelected();
    } // GEN-LAST:event_tbChargesKeyReleased

    private void tbChargesMouseReleased(java.awt.event.MouseEvent evt) { // GEN-FIRST:event_tbChargesMouseReleased
        chargeSelected();
    } // GEN-LAST:event_tbChargesMouseReleased

    private void edCommentFocusLost(java.awt.event.FocusEvent evt) { // GEN-FIRST:event_edCommentFocusLost
        updateComment();
    } // GEN-LAST:event_edCommentFocusLost

    /**
     * Read-only mode. oMovement must not be null, and its copy() must yield a MovementImpl, or the
     * cast throws ClassCastException.
     */
    @Override
    public void displayMovement(Movement oMovement)
    {
        // The panel keeps and later returns a copy, but the fields are filled from the caller's
        // movement. The charges are shown through new charge objects, so the caller's charges are
        // left unchanged.
        movement = (MovementImpl)oMovement.copy();
        displayMovementInternal(oMovement);
        // Locks the comment field after filling, so a comment from an earlier edit session cannot
        // be changed here.
        this.setEditable(false);
    }

    /**
     * Edit mode. It keeps a copy and fills the fields the same way as displayMovement, but unlocks
     * the comment field.
     */
    @Override
    public void editMovement(Movement oMovement)
    {
        movement = (MovementImpl)oMovement.copy();
        displayMovementInternal(oMovement);
        this.setEditable(true);
    }

    @Override
    public Movement getMovement()
    {
        // Returns the kept copy, which is null until displayMovement or editMovement has run. A
        // comment typed while the field still has focus is not yet in it.
        return movement;
    }

    private void initialise()
    {

        // The border is set on the holding panel created here.
        Border border = new DropShadowBorder();
        paHolding = new JPanel();
        paHolding.setBorder(border);

        // The table must be set up before internationalize, which replaces the English label texts
        // from initComponents with translated ones.
        initChargesTable();

        internationalize();
    }

    private void initChargesTable()
    {
        // The no-argument model is not cross-currency, so it has exactly two columns. That is why
        // only columns 0 and 1 are set up below, and why getColumn(2) would fail.
        chargesTableModel = new ChargesTableModel();
        tbCharges.setModel(chargesTableModel);
        tbCharges.setShowGrid(false);
        // The model's column names are all empty, so the header is hidden and the rows stand
        // alone.
        tbCharges.getTableHeader().setVisible(false);
        tbCharges.setIntercellSpacing(new java.awt.Dimension(0, 0));

        // Set column widths.
        TableColumnModel oTableColumnModel = tbCharges.getColumnModel();
        // Column 0 holds the category name (160 px) and column 1 the formatted amount (40 px).
        oTableColumnModel.getColumn(0).setPreferredWidth(160);
        oTableColumnModel.getColumn(1).setPreferredWidth(40);

        // Define right text alignment for amount cells
        DefaultTableCellRenderer oRightJustifyCellRenderer = new DefaultTableCellRenderer();
        // Amounts are right-aligned so their digits line up.
        oRightJustifyCellRenderer.setHorizontalAlignment(javax.swing.JLabel.RIGHT);
        oTableColumnModel.getColumn(1).setCellRenderer(oRightJustifyCellRenderer);

    }

    private void populateCharges(List oChargesList)
    {
        // Replaces every row and fires a data-changed event, so rows from a previously shown
        // movement disappear.
        chargesTableModel.set(oChargesList);
    }

    private void displayMovementInternal(Movement oMovement)
    {
        edEffectiveDate.setText(M2Formatter.formatDate(oMovement.getDateAsDate()));
        edAccount.setText(oMovement.getAccountName());
        edCurrency1.setText(oMovement.getCurrency());
        edMovementType.setText(MovementBusinessLogic.getTypeString(oMovement));
        // The double goes through Double.toString before formatting; for example 1234.5 reaches
        // M2Formatter as "1234.5".
        edAmount.setText(M2Formatter.formatAmount(Double.toString(oMovement.getGrossAmt())));
        edNetAmount.setText(M2Formatter.formatAmount(Double.toString(oMovement.getNetAmt())));
        edComment.setText(oMovement.getComment());

        // With no client, the client ID and name fields are not cleared and keep whatever an
        // earlier movement put there.
        ClientProxy oClient = oMovement.getClient();
        if (oClient != null)
        {
            edClientID.setText(oClient.getClientID());
            edClientName.setText(oClient.getName());
        }

        // filterCharges returns a new list, so the in-place replacement in getSignedCharges never
        // touches the movement's own list.
        List oChargesList = filterCharges(oMovement.getCharges());
        // The signed charges are new charge objects, so showing the same movement object twice
        // shows the same signs.
        oChargesList = getSignedCharges(oChargesList);
        // filterCharges never returns null, so this runs for every movement; a movement without
        // charges clears the table.
        if (oChargesList != null)
        {
            populateCharges(oChargesList);
        }

        // Throws a NullPointerException if the movement type is null. For type PCI the gross
        // amount is hidden; for other types it is shown again.
        if (oMovement.getType().equals("PCI"))
        {
            // For type "PCI" the gross amount label is blanked and its field hidden.
            laAmount.setText(" ");
            edAmount.setVisible(false);
        }
        else
        {
            // The same panel can show a "PCI" movement and then another type, so the label and
            // field must be restored here.
            laAmount.setText(translate("LAB0101"));
            edAmount.setVisible(true);
        }
    }

    /**
     * Returns a copy of the given list without the charges whose category code is INI. A
     * null list becomes an empty list.
     */
    private List filterCharges(List oCharges)
    {
        if (oCharges != null)
        {
            // The list is copied first, so removing entries leaves the movement's own charge list
            // intact.
            oCharges = new ArrayList(oCharges);
            for (int i = 0; i < oCharges.size(); i++)
            {
                // Every element must be a ChargeImpl, or the cast throws ClassCastException.
                ChargeImpl oCharge = (ChargeImpl)oCharges.get(i);
                if ("INI".equals(oCharge.getCategoryCode()))
                {
                    oCharges.remove(oCharge);
                    // Stepping back keeps the next element from being skipped after the shift.
                    // With [A, INI, INI, B], removing at i=1 sets i to 0, the loop returns to 1,
                    // and the second INI, now at index 1, is removed too. The result is [A, B].
                    i--;
                }
            }
        }
        else
        {
            oCharges = new ArrayList();
        }
        return oCharges;
    }

    private List getSignedCharges(List oCharges)
    {
        // Multiplies every amount by -1, so 12.5 becomes -12.5. Each charge in the given list is
        // replaced by a new charge; the charge objects themselves are not changed.
        for (int iIdx = 0; iIdx < oCharges.size(); iIdx++)
        {
            ChargeImpl oCharge = (ChargeImpl)oCharges.get(iIdx);
            // Each position in the list now holds a new charge carrying only the category name and
            // the negated amount.
            oCharges.set(iIdx, ChargesTableModel.negatedForDisplay(oCharge));
        }

        return oCharges;
    }

    private void updateComment()
    {
        // movement must already be set by displayMovement or editMovement; if focus is lost before
        // that, movement is null and this throws.
        movement.setComment(edComment.getText());
    }

    private void chargeSelected()
    {
        // The remove button is enabled only if it exists, so selecting a charge does nothing when
        // the panel has no such button.
        if (pbRemoveCharge != null)
        {
            pbRemoveCharge.setEnabled(true);
        }
    }

    private void setEditable(boolean bEdit)
    {
        // The flag and the comment field are the only things this mode changes; every other field
        // stays read-only from initComponents.
        editable = bEdit;

        edComment.setEditable(editable);
    }

    private void showMessage(String sMessage)
    {
        // Messages go to the main CRM frame's handler, not to a dialog owned by this panel.
        CRMControl.getCRMFrame().handleMessage(sMessage);
    }

    private String translate(String sIdentifier)
    {
        // Looks up display text by key in the application translator.
        return Translator.translate(sIdentifier);
    }

    /**
     * Field initialisers run before the constructor body, so this size is already set when
     * initComponents and the layout first query it.
     */
    private java.awt.Dimension dimension = new java.awt.Dimension(580, 268);

    /**
     * Preferred, minimum, maximum and current size all return this same Dimension object, so a
     * caller that changes it changes all four.
     */
    @Override
    public java.awt.Dimension getPreferredSize()
    {
        return dimension;
    }

    @Override
    public java.awt.Dimension getMinimumSize()
    {
        return dimension;
    }

    @Override
    public java.awt.Dimension getMaximumSize()
    {
        return dimension;
    }

    @Override
    public java.awt.Dimension getSize()
    {
        // The reported size stays 580 x 268 whatever bounds a parent layout actually gives the
        // panel.
        return dimension;
    }

    private void internationalize()
    {
        // These translations replace the fixed English texts that initComponents set on the
        // labels.
        laAccount1.setText(translate("LAB0002")); //Account:
        laClientID.setText(translate("LAB0040"));
        laClientName.setText(translate("LAB0042"));
        laComment.setText(translate("LAB0051")); //Comment:
        laEffectiveDate.setText(translate("LAB0069"));
        laAmount.setText(translate("LAB0101")); //Gross Amount:
        laMovementType.setText(translate("LAB0136")); // Movement Type:
        laNetAmount.setText(translate("LAB0139")); // Net Amount:
        // These strings are stored in fields, not placed on any component here.
        faceValue = translate("LAB0335"); // "Face Value"
        percentagePrice = translate("LAB1199"); // "Percentage Price"
        quantity = translate("LAB0169"); // "Quantity"
        confirmDeleteTitle = translate("LAB1069"); // "Confirm Delete"
        // The confirm-delete title and label use the same key, as do the confirm-modify pair.
        confirmDeleteLabel = translate("LAB1069"); //"Confirm Delete"
        reasonForDeleteLabel = translate("LAB1193"); // "Reason For Delete"
        confirmModifyTitle = translate("LAB1200"); // "Confirm Modify"
        confirmModifyLabel = translate("LAB1200"); // "Confirm Modify"
        reasonForModifyLabel = translate("LAB1201");// "Reason For Modify"
        cancelLabel = translate("LAB0031"); // "Cancel"
    }

    public boolean isEditable()
    {
        // Returns false whatever mode displayMovement or editMovement set in the editable field.
        return false;
    }

    public String getHelpText()
    {
        // Fixed English help text that does not go through the translator.
        return "WHAT CAN I MODIFY?\n"
                + "No help available for Movement Cash Interest";
    }

    private String faceValue = "Face Value";

    private String percentagePrice = "Percentage Price";

    private String quantity = "Quantity";

    /**
     * internationalize does not set taxWithheld, so it always keeps this English default.
     */
    private String taxWithheld = "Tax Withheld";

    private String confirmDeleteTitle = "Confirm Delete";

    private String confirmDeleteLabel = "Confirm Delete";

    private String reasonForDeleteLabel = "Reason For Delete";

    private String confirmModifyTitle = "Confirm Modify";

    private String confirmModifyLabel = "Confirm Modify";

    private String reasonForModifyLabel = "Reason For Modify";

    private String cancelLabel = "Cancel";

    // Remember whether fields could be edited.
    private boolean editable;
    /**
     * Set once in initChargesTable; populateCharges relies on that having run.
     */
    private ChargesTableModel chargesTableModel;
    /**
     * Fixed English text that does not go through the translator.
     */
    private String msAreYouSureMsg = "Are you sure you want to modify this movement?";

    /**
     * One shared logger for all instances of this panel.
     */
    private static final Logger moLogger = Logger.getLogger(CashInterestMovementPanel.class);

}
