/*
 * Shows a caller-supplied list of movements in a checkbox table and lets the user settle or
 * unsettle the ticked rows through the web service client, or run an owner-wide auto settle.
 * displayMovements drops archived rows, marks the rest as excluded or not, keeps them in
 * masterList and loads them into tableModel. Ticking a row, either one at a time or with
 * select-all, calls calculateBalance, which enables both action buttons only when two or more rows
 * are ticked and their amounts sum to 0.00. Selection and exclusion live as flags on the Movement
 * objects themselves, and the hide checkbox and the settle action rebuild the table from
 * masterList, so displayMovements must run before either.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GUIManager;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.GenericTableModel;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.view_movement.MovementDialogFactory;
import com.ralbera.m2web.client.movements.HoldingMatchResult;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

/**
 * GUI for displaying, matching and unmatching settlement
 * items.
 * 
 * 
 */
public class SettlementsDialog extends JDialog {

    /**
     * Builds the widgets with a placeholder model, centres the dialog, then swaps in tableModel.
     * initTable must come after initComponents because it configures taSettlements, which
     * initComponents creates.
     */
    public SettlementsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        GUIManager.center(this);
        initTable();
    }
    private static final Logger logger = Logger.getLogger(SettlementsDialog.class);
    /**
     * Table model whose rows are Movement instances held by GenericTableModel. Columns 0 to 5 are
     * display strings, and column 6 is the Boolean tick box backed by Movement.isSelected.
     */
    private GenericTableModel<Movement> tableModel = new GenericTableModel<Movement>() {
        @Override
        public int getColumnCount() {
            // Fixed at seven. initTable addresses column indices 0 to 6 directly, so changing this
            // count means changing those calls too.
            return 7;
        }

        @Override
        public Class getColumnClass(int columnIndex) {

            // Reporting Boolean makes JTable use its checkbox renderer and editor for column 6,
            // and initTable hooks the balance listener onto that Boolean editor.
            if (columnIndex == 6) {
                return Boolean.class;
            }

            return String.class;
        }

        @Override
        public String getColumnName(int columnIndex) {
            switch (columnIndex) {
                case 0:
                    return "Date";
                case 1:
                    return "Type";
                case 2:
                    return "Description";
                case 3:
                    return "Asset Cost";
                case 4:
                    return "Amount";
                case 5:
                    return "Perf. Override";
            }
            // Column 6, the tick box, and any index outside 0 to 6 get an empty header.
            return "";
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {

            // Any exception while building a cell is logged, and the cell shows an empty string
            // instead of failing the paint.
            try {

                String result = "";
                Movement movement = getInstance(rowIndex);
                switch (columnIndex) {
                    case 0:
                        result = M2Formatter.formatDate(movement.getDateAsDate());
                        break;
                    case 1:
                        result = movement.getType();
                        break;
                    case 2:
                        result = movement.getDescription();
                        break;
                    case 3:
                        // A net amount of exactly zero is shown blank rather than formatted.
                        if (movement.getNetAmt() == 0 ) {
                            result = "";
                        }
                        else {
                            result = M2Formatter.formatAmount(movement.getNetAmt());
                        }
                        break;
                    case 4:
                        // The cash amount is a string and is parsed only to test it for zero. A
                        // null or non-numeric value throws, which the catch below turns into an
                        // empty cell.
                        Double cashAmt = Double.parseDouble(movement.getCashAmt());
                        if (cashAmt == 0) {
                            result = "";
                        }
                        else {
                            result = M2Formatter.formatAmount(movement.getCashAmt());
                        }
                        break;
                    case 5:
                        
                        if (movement.getPerformanceOverride()!=null) {
                            result = movement.getPerformanceOverride().getCode();
                        }
                        else {
                            result = "";
                        }
                        break;
                    // Returns the Boolean straight away, so the tick box is never wrapped in the
                    // HTML strike-through below.
                    case 6:
                        return movement.isSelected();
                }
                
                // Excluded rows are struck through in the same colours as the two legend labels.
                // Verified movements use blue and other excluded movements use green. Because the
                // text then begins with "<html>", the renderer's minus-sign test never colours
                // these cells red.
                if (movement.isExcluded()) {
                    if (movement.isVerifiedMovement()) {
                        result = "<html><strike><font color='#3bb8e3'>"+result+"</font></strike></html>";
                    }
                    else {
                        result = "<html><strike><font color='#00b359'>"+result+"</font></strike></html>";
                    }
                }

                return result;
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            return "";
        }

        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // Only column 6 is stored. Boolean.parseBoolean on the string form gives true only for
            // "true", ignoring case, so a null value clears the tick. The row update event makes
            // the renderer repaint the row's highlight.
            Movement mvmt = getInstance(rowIndex);
            if (columnIndex == 6) {
                mvmt.setSelected(Boolean.parseBoolean("" + value));
            }
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only the tick box is editable, and only on rows that are not excluded. Together with
            // select-all skipping excluded rows, this means an excluded row can never become
            // selected once displayMovements has cleared it.
            if (col == 6) {
                Movement mvmt = getInstance(row);
                
                if (mvmt != null && mvmt.isExcluded()) {
                    return false;
                }
                
                return true;
            }

            return false;
        }
    };
    private JCheckBox ckHideExcluded;
    private JCheckBox ckSelectAll;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel laSelected;
    private JLabel laSelectedValue;
    private JLabel laTitle;
    private JScrollPane paScroller;
    private FancyButton pbAutoSettle;
    private FancyButton pbClose;
    private FancyButton pbSettle;
    private FancyButton pbUnsettle;
    private JTable taSettlements;
    /**
     * Every non-archived movement from the last displayMovements call, whatever the hide setting.
     * It is the source for the hide filter and the list settled rows are removed from, and it is
     * null until displayMovements runs.
     */
    private List<Movement> masterList;
    /**
     * Written by the background task in popupMovement and read back by that method once startTask
     * returns.
     */
    private javax.swing.JDialog movementDialog;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        laTitle = new JLabel();
        paScroller = new JScrollPane();
        taSettlements = new JTable();
        pbClose = new FancyButton();
        pbSettle = new FancyButton();
        pbUnsettle = new FancyButton();
        laSelected = new JLabel();
        laSelectedValue = new JLabel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        ckHideExcluded = new JCheckBox();
        pbAutoSettle = new FancyButton();
        ckSelectAll = new JCheckBox();

        // Closing the window disposes the dialog, whereas the Close button only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Settlements");
        setBackground(new java.awt.Color(255, 255, 255));

        laTitle.setText("Settlement Matching");

        paScroller.setBackground(new Color(255, 255, 255));

        // Placeholder model; initTable replaces it with tableModel.
        taSettlements.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{

                }));
        paScroller.setViewportView(taSettlements);

        pbClose.setText("Close");
        pbClose.setColor(8);
        pbClose.setFancySize(100);
        pbClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCloseActionPerformed(evt);
            }
        });

        pbSettle.setText("Settle selected items");
        pbSettle.setColor(8);
        pbSettle.setFancySize(125);
        pbSettle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbSettleActionPerformed(evt);
            }
        });

        pbUnsettle.setText("Unsettle selected items");
        pbUnsettle.setColor(8);
        pbUnsettle.setFancySize(125);
        pbUnsettle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbUnsettleActionPerformed(evt);
            }
        });

        laSelected.setText("Selected Items Balance :");

        laSelectedValue.setText("0.00");

        jLabel1.setText("Legend:");

        jLabel2.setForeground(new Color(59, 184, 227));
        jLabel2.setText("Excluded verification movements");

        jLabel3.setForeground(new Color(0, 179, 89));
        jLabel3.setText("Excluded cash movement (movement type not applicable)");

        ckHideExcluded.setText("Hide excluded movements");
        ckHideExcluded.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckHideExcludedActionPerformed(evt);
            }
        });

        pbAutoSettle.setText("Auto Settle (all Accounts)");
        pbAutoSettle.setColor(8);
        pbAutoSettle.setFancySize(150);
        pbAutoSettle.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbAutoSettleActionPerformed(evt);
            }
        });

        ckSelectAll.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckSelectAllActionPerformed(evt);
            }
        });

        // Top row holds the title, the legend, the hide checkbox and select-all. The table fills
        // the middle, and the bottom row holds Close, the balance readout and the three action
        // buttons.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(15, 15, 15)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addComponent(laTitle).addGap(89, 89, 89).addComponent(jLabel1).addGap(18, 18, 18).addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 232, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jLabel3, javax.swing.GroupLayout.PREFERRED_SIZE, 310, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(ckHideExcluded, javax.swing.GroupLayout.PREFERRED_SIZE, 174, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 96, Short.MAX_VALUE).addComponent(ckSelectAll).addGap(18, 18, 18))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(pbClose, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(148, 148, 148).addComponent(laSelected, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(laSelectedValue, GroupLayout.PREFERRED_SIZE, 155, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(pbAutoSettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(60, 60, 60).addComponent(pbUnsettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(pbSettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(paScroller, GroupLayout.Alignment.TRAILING)).addGap(19, 19, 19)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(ckSelectAll).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(laTitle).addComponent(jLabel1).addComponent(jLabel2).addComponent(jLabel3).addComponent(ckHideExcluded)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paScroller, javax.swing.GroupLayout.DEFAULT_SIZE, 412, Short.MAX_VALUE).addGap(19, 19, 19)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(pbClose, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(pbSettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(pbUnsettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laSelected).addComponent(laSelectedValue).addComponent(pbAutoSettle, GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        // Sizes the dialog from the layout before the constructor centres it.
        pack();
    }

    private void pbCloseActionPerformed(java.awt.event.ActionEvent evt) {
        // Only hides, so the instance, masterList and the selection flags survive for a later
        // displayMovements call.
        this.setVisible(false);
    }

    private void ckHideExcludedActionPerformed(java.awt.event.ActionEvent evt) {
        // Rebuilds the view from masterList each time, so clearing the checkbox brings excluded
        // rows back. The balance is not recomputed because excluded rows can never be ticked, so
        // hiding them does not change the total.
        boolean hideExcludes = ckHideExcluded.isSelected();
        
        List<Movement> filtered = new ArrayList<Movement>();
        for (Movement movement : masterList) {
            if (hideExcludes && movement.isExcluded()) {
                continue;
            }
            filtered.add(movement);
        }
        tableModel.setData(filtered);
    }

    private void pbSettleActionPerformed(java.awt.event.ActionEvent evt) {
        // Walks only the rows currently in the model, so rows hidden by the filter are never
        // submitted.
        List<Movement> movements = tableModel.getInstances();
        List<String> submitMvmts = new ArrayList<String>();
        
        // Each ticked row contributes one account uid: its own account for a market profit/loss
        // movement, otherwise its cash account. For example, two cash rows on cash account A plus
        // a profit/loss row on account A give {A} and may proceed, while A and B together are
        // refused.
        Set<String> accountSet = new HashSet<String>();
        
        for (Movement movement : movements) {
            if (movement.isSelected()) {
                if (movement.isInvestmentMarketProfiLossMovement())
                    accountSet.add(movement.getAccountUid());
                else 
                    accountSet.add(movement.getCashAccountUid());
                
                submitMvmts.add(movement.getUID());
            }
        }
        
        //verify all mvmts belong to same owner account
        if (accountSet.size()>1) {
            // Returns before any web call, leaving the ticks and the table as they were.
            CRMControl.getCRMFrame().handleError("Settlement movements must be in the same owner account.");
            return;
        }
        
        // The button is reachable only after calculateBalance enabled it, meaning two or more
        // ticked rows with a zero rounded total.
        String[] movementUids = submitMvmts.toArray(new String[0]);
        
        try {
            // All ticked UIDs go in one call. If it throws, nothing is removed from the list.
            WebServiceClientFactory.getM2WebClient().matchManyManySettlementItems(movementUids);
            CRMControl.getCRMFrame().handleMessage("Movements settled successfully.");
            
            //remove from mvmt list
            for (String movementUid2 : movementUids) {
                // Scans backwards and removes the first matching row per UID from masterList, not
                // from the filtered view, then reloads the model from the full masterList.
                for (int k = masterList.size()-1; k>=0; k--) {
                    if (masterList.get(k).getUID().equals(movementUid2)) {
                        masterList.remove(k);
                        break;
                    }
                }
            }
            // The settled rows were the ticked ones, so no ticks remain. The calculateBalance call
            // below also finds none and leaves both buttons off.
            pbSettle.setEnabled(false);
            pbUnsettle.setEnabled(false);
            
            tableModel.setData(masterList);
            
            calculateBalance();
            
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            // Shows the fault text without the Axis fault prefix.
            CRMControl.getCRMFrame().handleError(ex.getMessage().replace("org.apache.axis2.AxisFault: ",""));
        }
    }

    private void pbUnsettleActionPerformed(java.awt.event.ActionEvent evt) {
        // Unlike settle, there is no same-account check; every ticked row in the current view is
        // sent.
        List<Movement> movements = tableModel.getInstances();
        List<String> submitMvmts = new ArrayList<String>();
        
        for (Movement movement : movements) {
            if (movement.isSelected()) {
                submitMvmts.add(movement.getUID());
            }
        }
        
        try {
            WebServiceClientFactory.getM2WebClient().unmatchSettledItems(submitMvmts.toArray(new String[0]));
            CRMControl.getCRMFrame().handleMessage("Movements unsettled successfully.");
            
            // On success the dialog is hidden rather than refreshed, so the caller must call
            // displayMovements again to show current data.
            this.setVisible(false);
            
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            CRMControl.getCRMFrame().handleError(ex.getMessage().replace("org.apache.axis2.AxisFault: ",""));
        }
    }

    /**
     * Auto settle works on the client selected in the main frame, not on the rows shown here, and
     * the table is not reloaded afterwards.
     */
    private void pbAutoSettleActionPerformed(java.awt.event.ActionEvent evt) {
        
        try {
            HoldingMatchResult matchResult = null;

            try {
                // Any failure of the call itself is logged and leaves matchResult null, which
                // becomes the generic message below.
                matchResult = WebServiceClientFactory.getM2WebClient().matchOwnerSettlements(CRMControl.getCRMFrame().getSelectedClient().getUIDAsLong());
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
            }

            if (matchResult == null) {
                CRMControl.getCRMFrame().handleMessage("An unexpected error occurred during the auto matching process.");
                return;
            } else {
                StringBuilder message = new StringBuilder();

                // A positive error code means the server's error text is shown; otherwise the
                // three match counts are reported.
                if (matchResult.getErrorCode() > 0) {
                    message.append(matchResult.getError());
                } else {
                    message.append("Matching completed:\n\nTotal Buy/Sell (with cash) -> Cash matches = ").append(matchResult.getMatchedBuySellCount());
                    message.append("\nTotal other matches = ").append(matchResult.getMatchedOtherCount());
                    message.append("\nTotal remaining unmatched items = ").append(matchResult.getUnmatchedCount());
                }
                
                CRMControl.getCRMFrame().handleMessage(message.toString());
            }
        } catch (Exception ex) {
            logger.error(ex.getMessage());
            CRMControl.getCRMFrame().handleError(ex.getMessage().replace("org.apache.axis2.AxisFault: ", ""));
        }
    }

    private void ckSelectAllActionPerformed(ActionEvent evt) {
        
        // Applies the box's state to every row in the current view except excluded ones, then
        // repaints all rows and recomputes the balance and button state.
        boolean selectAll = ckSelectAll.isSelected();
        List<Movement> mvmts = tableModel.getInstances();
        for (Movement mvmt : mvmts) {
            if (mvmt.isExcluded()) {
                continue;
            }
            mvmt.setSelected(selectAll);
        }
        tableModel.fireTableDataChanged();
        calculateBalance();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Set the Nimbus look and feel */
        try {
            // Uses Nimbus when it is installed. Any failure is logged and the default look and
            // feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            java.util.logging.Logger.getLogger(SettlementsDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            java.util.logging.Logger.getLogger(SettlementsDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            java.util.logging.Logger.getLogger(SettlementsDialog.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(SettlementsDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Standalone run: the table stays empty because displayMovements is never called,
                // and closing the window exits the JVM.
                SettlementsDialog dialog = new SettlementsDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Entry point for callers: it resets each passed movement's tick, including archived ones,
     * then shows the dialog. If the dialog was built modal, setVisible blocks until it is hidden.
     */
    public void displayMovements(List<Movement> movements) {
        
        List<Movement> data = new ArrayList<Movement>();
        
        for (Movement movement : movements) {
            movement.setSelected(false);
            
            // A non-blank archive status drops the row entirely, so it is neither shown nor held
            // in masterList.
            if (movement.getArchiveStatus() != null && movement.getArchiveStatus().trim().length() > 0) {
                continue; //skip archived
            }

            // The flag is reset first because the same Movement objects may carry it from an
            // earlier call. A row is excluded unless it is a cash settlement or market profit/loss
            // movement, and even then it is excluded when verified.
            movement.setExcluded(false);
            if (!movement.isCashSettlementMovement() && !movement.isInvestmentMarketProfiLossMovement()) {
                movement.setExcluded(true);
            }
            else if (movement.isVerifiedMovement()) {
                movement.setExcluded(true);
            }
            
            data.add(movement);
        }
        
        masterList = data;

        // Nothing is ticked yet, so both actions start disabled.
        pbSettle.setEnabled(false);
        pbUnsettle.setEnabled(false);
        
        tableModel.setData(data);
        calculateBalance();
        
        setVisible(true);
    }

    private void initTable() {
        // Installed first so the column model has the seven columns the getColumn calls below
        // expect.
        taSettlements.setModel(tableModel);

        // One shared renderer draws every header in bold.
        DefaultTableCellRenderer headerRenderer = new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                comp.setFont(comp.getFont().deriveFont(Font.BOLD));
                return comp;
            }
        };

        taSettlements.getColumnModel().getColumn(0).setPreferredWidth(75);
        taSettlements.getColumnModel().getColumn(0).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(1).setPreferredWidth(100);
        taSettlements.getColumnModel().getColumn(1).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(2).setPreferredWidth(460);
        taSettlements.getColumnModel().getColumn(2).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(3).setPreferredWidth(100);
        taSettlements.getColumnModel().getColumn(3).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(4).setPreferredWidth(100);
        taSettlements.getColumnModel().getColumn(4).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(5).setPreferredWidth(100);
        taSettlements.getColumnModel().getColumn(5).setHeaderRenderer(headerRenderer);
        taSettlements.getColumnModel().getColumn(6).setPreferredWidth(30);
        taSettlements.getColumnModel().getColumn(6).setHeaderRenderer(headerRenderer);
        taSettlements.setShowGrid(false);
        taSettlements.setIntercellSpacing(new Dimension(0, 0));

        // Ticking a box changes the balance only through this listener, since setValueAt does not
        // call calculateBalance. It runs whether the edit is committed or cancelled.
        CellEditorListener changeNotification = new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent e) {
                calculateBalance();
            }

            @Override
            public void editingCanceled(ChangeEvent e) {
                calculateBalance();
            }
        };

        // Row and cell selection are off, so the only highlight is the renderer's own, driven by
        // Movement.isSelected.
        taSettlements.setRowSelectionAllowed(false);
        taSettlements.setCellSelectionEnabled(false);

        // This is the editor JTable uses for column 6, because the model reports Boolean for that
        // column.
        taSettlements.getDefaultEditor(Boolean.class).addCellEditorListener(changeNotification);

        // Text cells of ticked rows get the blue background with white text, and other rows get
        // black on white. Any value whose text begins with a minus sign, such as a negative
        // formatted amount, is then drawn red over either colour.
        taSettlements.setDefaultRenderer(String.class, new DefaultTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                Movement movement = tableModel.getInstance(row);
                if (movement != null && movement.isSelected()) {
                    result.setBackground(M2ComboBox.M2_BLUE_COLOR);
                    result.setForeground(Color.white);
                } else {
                    result.setForeground(Color.black);
                    result.setBackground(Color.white);
                }
                
                if (("" + value).startsWith("-")) {
                    result.setForeground(Color.red);
                }

                return result;
            }
        });


        // A double click opens the detail dialog for the movement under the pointer.
        taSettlements.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent e) {
                if (e.getClickCount() == 2) {
                    // get the coordinates of the mouse click
                    Point clickPoint = e.getPoint();
                    // get the row index that contains that coordinate
                    int iRow = taSettlements.rowAtPoint(clickPoint);

                    // The null check skips the popup when the row under the click yields no
                    // movement.
                    Movement oMovement = tableModel.getInstance(iRow);
                    if (oMovement != null) {
                        popupMovement(oMovement.getUID());
                    }
                }
            }
        });

    }

    /**
     * Clears the previous dialog reference, then loads the movement through startTask. The dialog
     * is shown here only if the task assigned movementDialog before startTask returned; when the
     * movement is missing or loading fails, nothing is shown.
     */
    private void popupMovement(final String uid) {

        movementDialog = null;

        CRMControl.getM2UserInterface().startTask(new Runnable() {
            @Override
            public void run() {

                try {
                    // A null result simply leaves no dialog. An exception is logged and reported
                    // later through the user interface.
                    Movement movement = CRMControl.getDataSource().getMovementRequest(uid);
                    if (movement != null) {
                        movementDialog = MovementDialogFactory.getDialog(CRMControl.getCRMFrame(), movement, CRMControl.getCRMFrame().getSelectedClient());
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getM2UserInterface().handleMessageLater("Could not load that movement for display. " + e.getMessage());
                }
            }
        }, "Load Movement Settlements");

        if (movementDialog != null) {
            movementDialog.setVisible(true);
        }
    }

    /**
     * Sums each ticked row in the current view, using its cash amount or, when that is zero, its
     * net amount, then rounds to two places HALF_UP. For example, ticked cash amounts 100.00 and
     * -100.00 give 0.00 with two rows, which enables both buttons, while a single ticked row never
     * does.
     */
    private void calculateBalance() {
        BigDecimal total = new BigDecimal(0d);
        
        List<Movement> movements = tableModel.getInstances();
        int selCount = 0;
        
        for (Movement movement : movements) {
            if (movement.isSelected()) {
                selCount++;
                
                // The cash amount is parsed from its string form. The fallback net amount is a
                // double, and BigDecimal(double) keeps its full binary expansion, which is why the
                // total is rounded before the zero test.
                BigDecimal cashAmt = new BigDecimal(movement.getCashAmt());
                
                if (cashAmt.compareTo(BigDecimal.ZERO) == 0) cashAmt = new BigDecimal(movement.getNetAmt());
                
                total = total.add(cashAmt);
            } 
        }
        
        total = total.setScale(2, RoundingMode.HALF_UP);
        
        laSelectedValue.setText(total.toString());
    
        // The test runs on the rounded total, so a residue below half a cent counts as zero.
        // Settle and unsettle are enabled and disabled together, so unsettle also needs two or
        // more ticked rows with a zero balance.
        if (total.doubleValue() == 0 && selCount>1) {
            pbSettle.setEnabled(true);
            pbUnsettle.setEnabled(true);
        } else {
            pbSettle.setEnabled(false);
            pbUnsettle.setEnabled(false);
        }
        
    }
}
