/*
 * A Swing dialog that shows a table of movements, each with a Boolean exclude flag, under labels
 * for a portfolio and a from and to account, and hands the movements left unchecked to a
 * presenter. The constructor builds the components and then configures the table's columns, sorter
 * and model listener. Callers link a presenter through setPresenter, fill the labels through the
 * three text setters and reach the rows through getMirroredAccountsTableModel. A table model
 * listener keeps the shared notExcludedMovs map and the Mirror button's enabled state in step with
 * the flags. Exclude All sets every flag through the model, and the Mirror button passes the map
 * to the presenter before hiding the dialog.
 */
package com.ralbera.m2crm.home.manual_inputs;

import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.home.manual_input.MirroredAccountsTableModel;
import com.ralbera.m2crm.home.manual_inputs.presenters.ManualInputMirroredAcountsPresenter;
import com.ralbera.m2crm.home.manual_inputs.views.ManualInputMirroredAccountsView;

import java.awt.Dimension;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.apache.log4j.Logger;

/**
 * 
 * View to sync transfers in MIRRORED ACCOUNTS
 * 
 */
public class ManualInputMirroredAccountsPanel extends javax.swing.JDialog implements ManualInputMirroredAccountsView {

    /**
     * Log4j Logger
     */
    private static final Logger logger = org.apache.log4j.Logger.getLogger(ManualInputMirroredAccountsPanel.class);
       
    // Presenter
    private ManualInputMirroredAcountsPresenter presenter;
    
    // Non-excluded Movements
    private Map<Integer, Movement> notExcludedMovs = new HashMap<>();
        
    // Components declaration                    
    private javax.swing.JCheckBox ckExcludeAll;
    private javax.swing.JLabel laFromAccount;
    private javax.swing.JLabel laFromAccountText;
    private javax.swing.JLabel laMirroredAccountsTitle;
    private javax.swing.JLabel laMovementsMissing;
    private javax.swing.JLabel laPortfolio;
    private javax.swing.JLabel laPortfolioText;
    private javax.swing.JLabel laToAccount;
    private javax.swing.JLabel laToAccountText;
    private com.ralbera.fancy.FancyButton pbCancel;
    private com.ralbera.fancy.FancyButton pbMirrorMissingMovs;
    private javax.swing.JScrollPane spMirroredAccounts;
    private javax.swing.JTable taMirroredAccounts;
    // End of components declaration                    
    
    /** Creates new form ManualInputMirroredAccountsPanel */
    public ManualInputMirroredAccountsPanel(java.awt.Frame parent, boolean modal) {
        
        // When modal is true, a later setVisible(true) blocks the caller until the dialog is
        // hidden, which both buttons do.
        super(parent, modal);
        
        initComponents();
        
        // Must follow initComponents, because it reads the table and the model created there; the
        // date comparator field is already set, since instance field initializers run before the
        // constructor body.
        initMirroredAccounts(); 
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        laMirroredAccountsTitle = new javax.swing.JLabel();
        laPortfolio = new javax.swing.JLabel();
        laPortfolioText = new javax.swing.JLabel();
        laFromAccount = new javax.swing.JLabel();
        laToAccount = new javax.swing.JLabel();
        laMovementsMissing = new javax.swing.JLabel();
        spMirroredAccounts = new javax.swing.JScrollPane();
        taMirroredAccounts = new javax.swing.JTable();
        pbCancel = new com.ralbera.fancy.FancyButton();
        pbMirrorMissingMovs = new com.ralbera.fancy.FancyButton();
        laFromAccountText = new javax.swing.JLabel();
        laToAccountText = new javax.swing.JLabel();
        ckExcludeAll = new javax.swing.JCheckBox();

        // Only the window's close control disposes the dialog; Cancel and Mirror merely hide it,
        // so the same instance and its table state can be shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        laMirroredAccountsTitle.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD, 11)); // NOI18N
        laMirroredAccountsTitle.setText("Mirrored Accounts Synchronisation");

        laPortfolio.setText("Portfolio:");

        laFromAccount.setText("From Account:");

        laToAccount.setText("To Account:");

        laMovementsMissing.setText("Movements missing from the To Account");

        // The rest of the class casts this model back to MirroredAccountsTableModel, so installing
        // a model of any other type would make those casts throw ClassCastException.
        taMirroredAccounts.setModel(new com.ralbera.m2crm.home.manual_input.MirroredAccountsTableModel());
        spMirroredAccounts.setViewportView(taMirroredAccounts);

        pbCancel.setText("Cancel");
        pbCancel.setFancySize(100);
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbMirrorMissingMovs.setText("Mirror Missing Movements in the To Account Now");
        pbMirrorMissingMovs.setFancySize(300);
        pbMirrorMissingMovs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbMirrorMissingMovsActionPerformed(evt);
            }
        });

        laFromAccountText.setText("FROM_ACCOUNT");

        laToAccountText.setText("TO_ACCOUNT");

        ckExcludeAll.setText("Exclude All");
        ckExcludeAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ckExcludeAllActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table and the flexible gap between the two buttons take Short.MAX_VALUE, so extra
        // width goes to the table and pushes Cancel and Mirror to opposite edges.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(laMirroredAccountsTitle)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(spMirroredAccounts, GroupLayout.DEFAULT_SIZE, 665, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(pbMirrorMissingMovs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(laPortfolio)
                                    .addComponent(laFromAccount))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addComponent(laPortfolioText, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(laFromAccountText, GroupLayout.PREFERRED_SIZE, 210, GroupLayout.PREFERRED_SIZE))
                                .addGap(18, 18, 18)
                                .addComponent(laToAccount)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(laToAccountText, GroupLayout.PREFERRED_SIZE, 192, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(laMovementsMissing)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(ckExcludeAll)))
                        .addContainerGap())))
        );
        // Vertically only the table can grow beyond its preferred height of 331; the label rows
        // stay at their own height and are baseline-aligned.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(laMirroredAccountsTitle)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(laPortfolio, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(laPortfolioText, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laFromAccount)
                    .addComponent(laFromAccountText)
                    .addComponent(laToAccount)
                    .addComponent(laToAccountText))
                .addGap(16, 16, 16)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(laMovementsMissing)
                    .addComponent(ckExcludeAll))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spMirroredAccounts, GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(pbCancel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(pbMirrorMissingMovs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the dialog to the preferred sizes of the layout just built, so it must come after
        // both layout groups are set.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbCancelActionPerformed
        
        // Hides without telling the presenter, so notExcludedMovs keeps whatever the flags left in
        // it.
        this.setVisible(false);

    }//GEN-LAST:event_pbCancelActionPerformed

    private void pbMirrorMissingMovsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_pbMirrorMissingMovsActionPerformed
                
        // Passes the field itself rather than a copy, so the presenter receives a map keyed by
        // model row index that still changes if the table's flags change afterwards.
        this.presenter.notifyMirrorMissingAccounts(notExcludedMovs);
        
        this.setVisible(false);
    }//GEN-LAST:event_pbMirrorMissingMovsActionPerformed

    private void ckExcludeAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ckExcludeAllActionPerformed

        ((MirroredAccountsTableModel) this.taMirroredAccounts.getModel()).excludeAll(ckExcludeAll.isSelected());
     
        // Runs after excludeAll returns, so it overrides any enabled state the table listener set
        // while the model was changing: checked disables the button, unchecked enables it.
        this.pbMirrorMissingMovs.setEnabled(!ckExcludeAll.isSelected());
     
    }//GEN-LAST:event_ckExcludeAllActionPerformed

    /**
     * Links both sides, so the presenter can call back into this view; it must be called before
     * the Mirror button is pressed, because that handler uses the presenter field.
     */
    public void setPresenter(ManualInputMirroredAcountsPresenter presenter) {
        this.presenter = presenter;
        this.presenter.setView(this);
    }    
    
    /**
     * Gives access to the rows the listener reads, including getInstance, which maps a model row
     * index to its Movement.
     */
    public MirroredAccountsTableModel getMirroredAccountsTableModel() {
        return (MirroredAccountsTableModel) taMirroredAccounts.getModel();
    }
    
    /**
     * A null or empty string leaves the label showing no text.
     */
    public void setPortfolioText(String portfolio) {
        this.laPortfolioText.setText(portfolio);
    }
    
    public void setFromAccountText(String fromAccount) {
        this.laFromAccountText.setText(fromAccount);
    }
    
    public void setToAccountText(String toAccount) {
        this.laToAccountText.setText(toAccount);
    }
    
    /**
     * Orders the date column with nulls last: a null compares greater than any value. Two Dates
     * compare chronologically; any other pair compares by its text.
     */
    private final Comparator mirroredAccountsDateComparator = new Comparator() {
    
        // Arguments arrive as Object because the sorter reads column values from the model without
        // knowing their type.
        public int compare(Object o1, Object o2) {

            if (o1 == null && o2 == null) {
                return 0;
            }

            if (o1 == null) {
                return 1;
            }

            if (o2 == null) {
                return -1;
            }

            // Only when both values are Dates is the order chronological; one earlier than the
            // other returns a negative number.
            if (o1 instanceof Date && o2 instanceof Date) {
                return ((Date) o1).compareTo((Date) o2);
            }

            // Any other pair, such as a Date against a String, falls back to comparing their
            // toString texts character by character.
            return o1.toString().compareTo(o2.toString());
        }
    };    
    
    private void initMirroredAccounts() {

        // Only one whole row can be selected at a time, and the grid and intercell spacing are
        // removed.
        taMirroredAccounts.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        taMirroredAccounts.setShowGrid(false);
        taMirroredAccounts.setIntercellSpacing(new Dimension(0, 0));
        taMirroredAccounts.setCellSelectionEnabled(false);
        taMirroredAccounts.setRowSelectionAllowed(true);
        taMirroredAccounts.setColumnSelectionAllowed(false);
        taMirroredAccounts.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Exclude
        taMirroredAccounts.getColumnModel().getColumn(0).setMinWidth(70);
        // The Exclude column gets the same minimum, preferred and maximum width, which fixes it at
        // 70 pixels; getColumn throws for a missing index, so the model must supply at least five
        // columns.
        taMirroredAccounts.getColumnModel().getColumn(0).setPreferredWidth(70);
        taMirroredAccounts.getColumnModel().getColumn(0).setMaxWidth(70);

        // DATE
        taMirroredAccounts.getColumnModel().getColumn(1).setMinWidth(70);
        // The Date column is fixed at 70 pixels in the same way.
        taMirroredAccounts.getColumnModel().getColumn(1).setPreferredWidth(70);
        taMirroredAccounts.getColumnModel().getColumn(1).setMaxWidth(70);

        // DESCRIPTION
        taMirroredAccounts.getColumnModel().getColumn(2).setMinWidth(120);
        // With no maximum set, Description can widen beyond 200 pixels, while Currency and Amount
        // below are capped at 90 and 60.
        taMirroredAccounts.getColumnModel().getColumn(2).setPreferredWidth(200);

        // CURRENCY
        taMirroredAccounts.getColumnModel().getColumn(3).setMinWidth(90);
        taMirroredAccounts.getColumnModel().getColumn(3).setMaxWidth(90);

        // AMOUNT
        taMirroredAccounts.getColumnModel().getColumn(4).setMinWidth(60);
        taMirroredAccounts.getColumnModel().getColumn(4).setMaxWidth(60);
        
        // The sorter reorders only the view; the listener below reads by model row index, so
        // clicking a header does not change which Movement belongs to each index.
        final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(taMirroredAccounts.getModel());
        
        // Installing the sorter makes the column headers clickable for sorting.
        taMirroredAccounts.setRowSorter(sorter);
        
        //Arrange Dates order by date
        sorter.setComparator(1, mirroredAccountsDateComparator);        
        
        // Fires for every model change, including changes made by excludeAll, so the map and the
        // button follow the flags whichever control changed them.
        taMirroredAccounts.getModel().addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
                
                // Example: flags true, false, true on three rows leave rowsChecked holding one
                // false, so the button is enabled and notExcludedMovs holds only row 1; all three
                // true disable the button and leave the map empty; an empty table also disables
                // it, since the map has no false value.
                Map<Integer, Boolean> rowsChecked = new HashMap<Integer, Boolean>();
                boolean isChecked;
                Movement movement;
                
                // ALL_COLUMNS means a structural or whole-table
                // change with no single column to read, so the non-excluded set is only rebuilt
                // when one column changed. The changed column is assumed to hold Boolean exclude
                // flags; a change in any non-Boolean column would fail the cast below.
                if(e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                   // Rebuild the non-excluded movements from the state of every row
                    notExcludedMovs.clear();
                    // The view's row count bounds the model index i; the sorter has no filter, so
                    // the two counts match and the loop visits every model row.
                    for (int i = 0; i < taMirroredAccounts.getRowCount(); i++) {
                        isChecked = (Boolean) taMirroredAccounts.getModel().getValueAt(i, e.getColumn());                    
                        rowsChecked.put(i, isChecked);
                        
                        // Fetched by the same model index as the flag, so each map entry pairs a
                        // row's flag with its own Movement.
                        movement = getMirroredAccountsTableModel().getInstance(i);
                        
                        if (!isChecked) {
                            // Keyed by model row index, so a row already present is not replaced
                            // and unchecking twice leaves one entry. The map is cleared before each
                            // rebuild, so no entries remain from earlier loads.
                            if (!notExcludedMovs.containsKey(i))
                                notExcludedMovs.put(i, movement);
                    
                        }
                        else {
                            // Keeps a checked row out of the map.
                            if (notExcludedMovs.containsKey(i)) {
                                notExcludedMovs.remove(i);
                            }
                        }
                                                             
                    }
                    
                    // Check if every row has been checked
                    if (rowsChecked.containsValue(false)) {
                        //A row or more have not been checked, so we enable Mirror_Missing_Movements button
                        pbMirrorMissingMovs.setEnabled(true);

                    } else {
                        //Disable "Mirror Missing Movements" when all are checked
                        pbMirrorMissingMovs.setEnabled(false);

                    }
                    
                }            
                
            }
        
        });
        
    }
        
}
