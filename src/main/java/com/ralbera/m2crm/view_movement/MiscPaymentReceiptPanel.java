/*
 * Shows one miscellaneous payment or receipt movement in a Swing form: header fields, client,
 * account, currency, a charges table, net amount, performance override and comment. The
 * constructor builds the widgets and then replaces the charges table's model. Every display goes
 * through displayMovement or editMovement. Each stores the movement in a field, rebuilds the
 * performance combo from it, then fills the fields through the private two-argument
 * displayMovement. getMovement reads that stored field back, so one of the two display calls must
 * come before it.
 */
package com.ralbera.m2crm.view_movement;

import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data.PerformanceOverride;
import com.ralbera.m2crm.data_crm.ChargeImpl;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Panel that a movement dialog hosts through MovementPanelInterface. The stored movement field is
 * the state shared between the public display calls, getSignedCharges, setupPerformanceCombo and
 * getMovement.
 */
public class MiscPaymentReceiptPanel
   extends javax.swing.JPanel
   implements MovementPanelInterface
{

   // Form components

   private javax.swing.JComboBox cbPerformance;
   private javax.swing.JTextField edAccount;
   private javax.swing.JTextField edClientId;
   private javax.swing.JTextField edClientName;
   private javax.swing.JTextField edComment;
   private javax.swing.JTextField edCurrency;
   /**
    * Shows the movement date through a DateFormatter, so it is filled with setValue(Date) rather
    * than setText.
    */
   private javax.swing.JFormattedTextField edDate;
   private javax.swing.JTextField edMovementType;
   /**
    * Shows the net amount through a two-decimal NumberFormatter, so it is filled with
    * setValue(Double).
    */
   private javax.swing.JFormattedTextField edNetAmount;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JLabel jLabel10;
   private javax.swing.JLabel jLabel11;
   private javax.swing.JLabel jLabel12;
   private javax.swing.JLabel jLabel2;
   private javax.swing.JLabel jLabel3;
   private javax.swing.JLabel jLabel4;
   private javax.swing.JLabel jLabel5;
   private javax.swing.JLabel jLabel6;
   private javax.swing.JLabel jLabel7;
   private javax.swing.JPanel jPanel1;
   private javax.swing.JLabel laNetAmount;
   private javax.swing.JPanel pClientPanel;
   private javax.swing.JPanel pMovementHeaderPanel;
   private javax.swing.JPanel pMovementInfoPanel;
   private javax.swing.JScrollPane spCharges;
   /**
    * Starts with the empty model set in initComponents. initChargesTable swaps in the
    * ChargesTableModel that displayMovement later fills.
    */
   private javax.swing.JTable tbCharges;


   /** Creates new form MiscPaymentReceiptPanel */
   public MiscPaymentReceiptPanel()
   {
      // Must run before initialise, because initChargesTable works on tbCharges and its column
      // model, which only exist once initComponents has created them.
      initComponents();
      initialise();
   }


   // Implement Movement Panel interface

   /** Called when a Movement is to be displayed but will not be editted.
    *  e.g. Used when a Movement is being viewed.
    *  Responsible for ensuring that all subcomponents are disabled as necessary.
    *  @param movement Movement to be displayed.
    */
   public void displayMovement(Movement movement)
   {
      // The field is set first because setupPerformanceCombo and getSignedCharges both read this
      // field rather than a parameter.
      this.movement = movement;
      setupPerformanceCombo();
      // false keeps even the comment field read-only; every other field is read-only in both
      // modes.
      displayMovement(movement, false);
   }


   /** Called when a Movement is to be displayed, then editted.
    *  e.g. Used when a new Movement is being created or an existing Movement is being editted.
    *  Responsible for ensuring that non-editable subcomponents are disabled as necessary.
    *  @param movement Movement to be displayed.
    */
   public void editMovement(Movement movement)
   {
      this.movement = movement;
      setupPerformanceCombo();
      // true makes the comment the only editable field, so it is the only text the user can change
      // for getMovement to pick up.
      displayMovement(movement, true);
   }


   /** Returns a copy of the Movement with the comment and performance override
    *  entered in this panel.
    */
   public Movement getMovement()
   {
      // Needs a prior displayMovement or editMovement call to have set the movement field. The
      // comment and override are written onto the object returned by copy() and not onto the
      // stored field. The cast requires copy() to return a MovementImpl.
      MovementImpl movementCopy = (MovementImpl)movement.copy();
      movementCopy.setComment(edComment.getText());
      // The item comes from the model built in setupPerformanceCombo. It is null if that list was
      // empty, since nothing can then be selected.
      PerformanceOverride performanceOverride = (PerformanceOverride) cbPerformance.getSelectedItem();
      movementCopy.setPerformanceOverride(performanceOverride);
      return movementCopy;
   }


   /** Fills in any internationalisable components.
    */
   private void internationalize()
   {
   }


   /** Called by the Dialog to find out the specific help text for this dialog
    */
   public String getHelpText()
   {
      return "no help for now";
   }
   /** Determines if this Panel is editable.
    *  @return Boolean indicating if this Panel is editable.
    */
   public boolean isEditable()
   {
      // Returns false whichever public display method was used; whether the comment can be typed
      // in is set separately in displayMovement.
      return false;
   }


   // Private Data

   private Movement movement = null;

   // Private Methods

   private void initialise()
   {
      // Runs after initComponents so that the designer's empty table model is replaced by the
      // model displayMovement fills.
      initChargesTable();
   }


   // GUI Building

   private void initChargesTable()
   {
      // Kept in the chargesTableModel field so displayMovement can load charge rows into this same
      // instance.
      chargesTableModel = new ChargesTableModel();
      tbCharges.setModel(chargesTableModel);
      tbCharges.setShowGrid(false);
      // With the header hidden, the Category and Amount labels placed above the scroll pane act as
      // the column titles.
      tbCharges.getTableHeader().setVisible(false);
      // Zero spacing, together with the grid being off, lets the rows read as a plain list.
      tbCharges.setIntercellSpacing(new Dimension(0, 0));
      // Column Widths
      TableColumnModel tableColumnModel = tbCharges.getColumnModel();
      // This index and the next need the model to have at least two columns; getColumn(1) would
      // throw otherwise. At 160 to 40 the first column gets four fifths of the width when the
      // columns are resized to fit.
      tableColumnModel.getColumn(0).setPreferredWidth(160);
      tableColumnModel.getColumn(1).setPreferredWidth(40);
      // Amt - right Justify
      DefaultTableCellRenderer rightJustifyCellRenderer = new DefaultTableCellRenderer();
      rightJustifyCellRenderer.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
      // Right-aligns the second column so the decimal points of the amounts line up under the
      // Amount label.
      tableColumnModel.getColumn(1).setCellRenderer(rightJustifyCellRenderer);
   }


   /** This method is called from within the constructor to
    * initialize the form.
    */
    private void initComponents() {//GEN-BEGIN:initComponents
        pMovementHeaderPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        edMovementType = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        edDate = new javax.swing.JFormattedTextField();
        pClientPanel = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        edClientId = new javax.swing.JTextField();
        pMovementInfoPanel = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        cbPerformance = new javax.swing.JComboBox();
        edAccount = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        edClientName = new javax.swing.JTextField();
        laNetAmount = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        edComment = new javax.swing.JTextField();
        spCharges = new javax.swing.JScrollPane();
        tbCharges = new javax.swing.JTable();
        edCurrency = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        edNetAmount = new javax.swing.JFormattedTextField();

        // Preferred 550 by 290, which the dialog can use when sizing itself around the panel.
        setPreferredSize(new java.awt.Dimension(550, 290));
        pMovementHeaderPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Movement Type");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        pMovementHeaderPanel.add(jLabel1, gridBagConstraints1);

        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setText("     Date");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        // Pads the Date label by 70 pixels so it sits over the date field in the next row.
        gridBagConstraints1.ipadx = 70;
        pMovementHeaderPanel.add(jLabel2, gridBagConstraints1);

        edMovementType.setText("jTextField1");
        edMovementType.setMaximumSize(new java.awt.Dimension(104, 20));
        edMovementType.setMinimumSize(new java.awt.Dimension(104, 20));
        edMovementType.setPreferredSize(new java.awt.Dimension(104, 20));
        edMovementType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edMovementTypeActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        pMovementHeaderPanel.add(edMovementType, gridBagConstraints1);

        // Empty filler panel with a 184 by 34 size.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 184, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 34, Short.MAX_VALUE)
        );
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.gridheight = 2;
        // Spans columns 2 and 3 and rows 0 and 1 with weightx 1.0, so it takes all spare width.
        // This keeps the type and date fields packed at the left of the header.
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        pMovementHeaderPanel.add(jPanel1, gridBagConstraints1);

        // DateFormat.getDateInstance() uses the default style of the default locale, so the date
        // text follows the user's locale.
        edDate.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.DateFormatter(java.text.DateFormat.getDateInstance())));
        edDate.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edDate.setMaximumSize(new java.awt.Dimension(104, 20));
        edDate.setMinimumSize(new java.awt.Dimension(104, 20));
        edDate.setPreferredSize(new java.awt.Dimension(104, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        // An 8-pixel left inset separates the date field from the movement type field in the same
        // row.
        gridBagConstraints1.insets = new java.awt.Insets(0, 8, 0, 0);
        pMovementHeaderPanel.add(edDate, gridBagConstraints1);

        pClientPanel.setLayout(new java.awt.GridBagLayout());

        jLabel5.setText("Client ID");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        // The label and field use rows 2 and 3 only. GridBagLayout gives the unused rows 0 and 1
        // no height, so they do not push the pair down.
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        pClientPanel.add(jLabel5, gridBagConstraints1);

        edClientId.setText("jTextField3");
        edClientId.setMaximumSize(new java.awt.Dimension(104, 20));
        edClientId.setMinimumSize(new java.awt.Dimension(104, 20));
        edClientId.setPreferredSize(new java.awt.Dimension(104, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        pClientPanel.add(edClientId, gridBagConstraints1);

        pMovementInfoPanel.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText("Performance");
        // Placeholder items; setupPerformanceCombo replaces this model on every display or edit
        // call.
        cbPerformance.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // A heavyweight popup is drawn in its own window, so the list can appear over heavyweight
        // components and past the panel's edge.
        cbPerformance.setLightWeightPopupEnabled(false);
        cbPerformance.setMaximumSize(new java.awt.Dimension(120, 20));
        cbPerformance.setMinimumSize(new java.awt.Dimension(120, 20));
        cbPerformance.setPreferredSize(new java.awt.Dimension(120, 20));
        edAccount.setText("jTextField5");
        edAccount.setMaximumSize(new java.awt.Dimension(104, 20));
        edAccount.setMinimumSize(new java.awt.Dimension(104, 20));
        edAccount.setPreferredSize(new java.awt.Dimension(250, 20));
        jLabel4.setText("Account");
        jLabel6.setText("Client Name");
        edClientName.setText("jTextField4");
        edClientName.setMaximumSize(new java.awt.Dimension(104, 20));
        edClientName.setMinimumSize(new java.awt.Dimension(104, 20));
        edClientName.setPreferredSize(new java.awt.Dimension(215, 20));
        laNetAmount.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        laNetAmount.setText("Net Amount");
        jLabel10.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jLabel10.setText("Comment");
        edComment.setText("jTextField7");
        // The scrollbar is always shown, so the column widths do not change when the number of
        // rows makes the 68-pixel pane overflow.
        spCharges.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Empty model with no columns; initChargesTable replaces it before any column is
        // configured.
        tbCharges.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        // Together with the next two lines this makes the table display-only: it cannot take focus
        // and rows cannot be selected.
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

        spCharges.setViewportView(tbCharges);
        edCurrency.setHorizontalAlignment(javax.swing.JTextField.LEFT);
        edCurrency.setText("jTextField6");
        edCurrency.setMaximumSize(new java.awt.Dimension(59, 20));
        edCurrency.setMinimumSize(new java.awt.Dimension(59, 20));
        edCurrency.setPreferredSize(new java.awt.Dimension(62, 20));
        jLabel7.setText("Currency");
        jLabel11.setText("Category");
        jLabel12.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jLabel12.setText("Amount");
        // The pattern "0.00" always shows two decimals and no grouping. For example, 1234.5 shows
        // as "1234.50" and -3 as "-3.00".
        edNetAmount.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(new javax.swing.text.NumberFormatter(new java.text.DecimalFormat("0.00"))));
        edNetAmount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        edNetAmount.setMaximumSize(new java.awt.Dimension(104, 20));
        edNetAmount.setMinimumSize(new java.awt.Dimension(104, 20));
        edNetAmount.setPreferredSize(new java.awt.Dimension(104, 20));
        edNetAmount.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                edNetAmountActionPerformed(evt);
            }
        });

        // GroupLayout from the org.jdesktop.layout library, with the header panel and the info
        // panel each 400 wide. The charges pane is fixed at 332 wide and the comment field can
        // grow from 495.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(pMovementHeaderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 400, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 30, Short.MAX_VALUE)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(cbPerformance, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(layout.createSequentialGroup()
                        .add(75, 75, 75)
                        .add(pMovementInfoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 400, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(pClientPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel6)
                            .add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(layout.createSequentialGroup()
                                .add(jLabel4)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 172, Short.MAX_VALUE))
                            .add(edAccount, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)))
                    .add(jLabel7)
                    .add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel10)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(edComment, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 495, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel11)
                        .add(207, 207, 207)
                        .add(jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                        .add(layout.createSequentialGroup()
                            .addContainerGap()
                            .add(laNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 84, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(52, 52, 52)
                            .add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(18, 18, 18))
                        .add(org.jdesktop.layout.GroupLayout.LEADING, spCharges, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 332, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // The charges pane is fixed at 68 high, and a 100-pixel gap is kept below the comment row.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pMovementHeaderPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel3)
                        .add(0, 0, 0)
                        .add(cbPerformance, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                            .add(jLabel6)
                            .add(0, 0, 0)
                            .add(edClientName, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(pClientPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel4)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(edAccount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .add(11, 11, 11)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pMovementInfoPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(layout.createSequentialGroup()
                        .add(jLabel7)
                        .add(0, 0, 0)
                        .add(edCurrency, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel11)
                    .add(jLabel12))
                .add(1, 1, 1)
                .add(spCharges, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(laNetAmount)
                    .add(edNetAmount, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(edComment, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(100, 100, 100))
        );
    }//GEN-END:initComponents

   private void tbChargesMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tbChargesMouseReleased
   {//GEN-HEADEREND:event_tbChargesMouseReleased
   }//GEN-LAST:event_tbChargesMouseReleased

   private void tbChargesKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_tbChargesKeyReleased
   {//GEN-HEADEREND:event_tbChargesKeyReleased
   }//GEN-LAST:event_tbChargesKeyReleased

   private void edNetAmountActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_edNetAmountActionPerformed
   {//GEN-HEADEREND:event_edNetAmountActionPerformed
   }//GEN-LAST:event_edNetAmountActionPerformed

   private void edMovementTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_edMovementTypeActionPerformed
   {//GEN-HEADEREND:event_edMovementTypeActionPerformed
   }//GEN-LAST:event_edMovementTypeActionPerformed

   /**
    * Shared by both public display methods. It locks the widgets first and then fills them from
    * the movement. If the movement is null, the fields are blanked and the charges table and combo
    * keep whatever they held before.
    */
   private void displayMovement(Movement movement, boolean allowEdits)
   {
      // Set Editable

      edMovementType.setEditable(false);
      // These fields are read-only in both modes; only edComment follows allowEdits.
      edDate.setEditable(false);
      edClientId.setEditable(false);
      edClientName.setEditable(false);
      edAccount.setEditable(false);
      edCurrency.setEditable(false);
      edNetAmount.setEditable(false);
      edComment.setEditable(allowEdits);
      // Disabled so the user cannot change the override here, even when editing.
      cbPerformance.setEnabled(false);
      // With the combo non-editable, setSelectedItem further down only accepts an item already in
      // the list.
      cbPerformance.setEditable(false);
      spCharges.setEnabled(false);

      // Display

      if (movement == null)
      {
         // New Movement
         edMovementType.setText("");
         // Null is the new-movement case: each text field is cleared so no placeholder text shows.
         edDate.setText("");
         edClientId.setText("");
         edClientName.setText("");
         edAccount.setText("");
         edCurrency.setText("");
         edNetAmount.setText("");
         edComment.setText("");
      }
      else
      {
         edMovementType.setText(MovementBusinessLogic.getTypeString(movement));
         // Goes through setValue so the DateFormatter formats the Date.
         edDate.setValue(movement.getDateAsDate());
         edClientId.setText(movement.getClient().getClientID());
         edClientName.setText(movement.getClient().getName());
         edAccount.setText(movement.getAccountName());
         edCurrency.setText(movement.getCurrency());
         // Boxed to Double so the NumberFormatter above can format it, e.g. 250.0 as "250.00".
         edNetAmount.setValue(new Double(movement.getNetAmt()));
         edComment.setText(movement.getComment());
         // Matched against the list items with equals. If the movement's override is not in the
         // list, the selection set up by setupPerformanceCombo stays, and getMovement would return
         // that item. A null override clears the selection.
         cbPerformance.setSelectedItem(movement.getPerformanceOverride());
         cbPerformance.setEnabled(false);

         // Charges

         List oCharges = movement.getCharges();
         // A null charge list is treated as empty, so getSignedCharges and the table model always
         // get a list.
         if (oCharges == null)
         {
            oCharges = new ArrayList(0);
         }
         // getSignedCharges returns new ChargeImpl objects for negated amounts, so the movement's
         // own charges are left unchanged.
         List charges = getSignedCharges(oCharges);
         // Loads the rows into the model that initChargesTable installed, so the column widths and
         // the right-aligned renderer are kept.
         chargesTableModel.set(charges);
         tbCharges.setModel(chargesTableModel);
      }
   }


   /** Returns the given Charge list with the sign for each charge set as per the movement type.
    *  ie. for a PMS the charges are left unchanged, otherwise a new list of new charges with
    *  negated amounts is returned.
    *  @return List of ChargeImpl objects as mentioned above.
    */
   private List getSignedCharges(List charges)
   {
      // Reads the stored field, which both public display methods set to the same object that is
      // passed down as the parameter.
      String type = movement.getType();
      // Only the exact, case-sensitive code "PMS" returns the input list itself. Any other code,
      // such as "RMS", goes through the loop and gets a new list.
      if (type.equals("PMS")) return charges;

      // Negate each amount.
      List shownCharges = new ArrayList();
      // Keeps the original order, so row i of the table matches charge i of the movement. The cast
      // requires every element to be a ChargeImpl.
      for (int i=0; i<charges.size(); i++)
      {
         ChargeImpl charge = (ChargeImpl)charges.get(i);
         shownCharges.add(ChargesTableModel.negatedForDisplay(charge));
      }
      return shownCharges;
   }


   private void setupPerformanceCombo()
   {
      // Built from the overrides the business logic allows for this movement. DefaultComboBoxModel
      // preselects the first element of a non-empty array, and an empty array leaves no selection.
      ComboBoxModel model =
         new DefaultComboBoxModel(MovementBusinessLogic.getPerformanceOverridesForMvmt(movement).toArray());
      cbPerformance.setModel(model);
   }

   /**
    * Assigned once in initChargesTable and then reused by every displayMovement call.
    */
   private ChargesTableModel chargesTableModel;

}
