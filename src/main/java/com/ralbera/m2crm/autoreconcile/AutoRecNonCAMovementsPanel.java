/*
 * Shows a list of auto-reconciliation movements in a table and lets the user include or exclude
 * rows before the list is used. The constructor builds the components, then bcinit sets up the
 * table columns and two right-click popup menus. displayAutoRecsMovements loads the rows, and
 * excludeMovements/includeMovements flip each selected row's excluded flag. After each of these
 * steps alterModifyState refreshes the count labels and tells the AutoRecController to disable its
 * modification buttons. The controller then reads the result through getAutoRecsMovements,
 * getComment and getTypeOverride, which depend on the reason and comment stored by setReason or
 * setComment.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyButton;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.TypeOverride;
import com.ralbera.m2crm.data_crm.TypeOverrideImpl;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class AutoRecNonCAMovementsPanel extends JPanel implements AutoRecMovementsPanelIntf {

    /**
     * initComponents must run before bcinit, because bcinit configures the table, scroll pane and
     * labels that initComponents creates.
     */
    public AutoRecNonCAMovementsPanel() {
        initComponents();
        bcinit();
    }

    private void initComponents() {
        // The model is created first so the table can take it in setModel; the column indexes 0 to
        // 9 that initMovementsTable uses come from this model.
        tableModel = new AutoRecNonCAMovementsTableModel();
        pbClearTable = new FancyButton();
        spClientMvmts = new JScrollPane();
        tbNonCaMovements = new JTable();
        laReason = new JLabel();
        edReason = new JTextField();
        laExclude = new JLabel();
        laIncludeCount = new JLabel();
        laExcludeCount = new JLabel();

        pbClearTable.setText("Clear List");
        pbClearTable.setFancySize(125);
        pbClearTable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                pbClearTableActionPerformed(evt);
            }
        });

        // Setting the model makes the JTable build its columns from the model, so the column model
        // that initMovementsTable edits exists only after this call.
        tbNonCaMovements.setModel(tableModel);
        spClientMvmts.setViewportView(tbNonCaMovements);

        laReason.setText("Reason");

        // The reason field only displays text; setReason fills it and getTypeOverride reads it
        // back.
        edReason.setEditable(false);

        laExclude.setText("right-click to exclude movements");

        laIncludeCount.setText("Included Movements:");

        laExcludeCount.setText("Excluded Movements:");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally, the reason row, the stretching table and the trailing row of counts and
        // button are stacked in one column; vertically, the counts and Clear List button sit above
        // the table and the reason row sits below it.
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(laReason).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(edReason, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE).addGap(106, 106, 106).addComponent(laExclude)).addComponent(spClientMvmts, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 937, Short.MAX_VALUE).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addComponent(laIncludeCount, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(laExcludeCount, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE).addGap(61, 61, 61).addComponent(pbClearTable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))).addGap(17, 17, 17)));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(pbClearTable, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laIncludeCount).addComponent(laExcludeCount)).addPreferredGap(ComponentPlacement.RELATED).addComponent(spClientMvmts, GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE).addPreferredGap(ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(Alignment.BASELINE).addComponent(laReason).addComponent(edReason, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(laExclude)).addContainerGap()));
    }

    /**
     * Only empties the model: the count labels, selectedMovement and the controller's buttons are
     * left unchanged, because alterModifyState is not called here.
     */
    private void pbClearTableActionPerformed(ActionEvent evt) {
        tableModel.clear();

    }
    private static final DecimalFormat costFormatter = new DecimalFormat("#,##0.00####");
    private JTextField edReason;
    private JLabel laExclude;
    private JLabel laExcludeCount;
    private JLabel laIncludeCount;
    private JLabel laReason;
    private FancyButton pbClearTable;
    private JScrollPane spClientMvmts;
    private AutoRecNonCAMovementsTableModel tableModel;
    private JTable tbNonCaMovements;
    private static final String RECONCILE_CUSTODIAN = "Reconcile to Custodian";
    private static final String RECONCILE_CLEARER = "Reconcile to Clearer";
    private static final String TRANSFER_STOCK_IN = "Transfer Stock In";
    private static final String TRANSFER_STOCK_OUT = "Transfer Stock Out";
    private static final String TRANSFER_IN_COVER_SELL = "Transfer In to cover Sell";
    private static final String RECONCILE_CUSTODIAN_PAST_TENSE = "Reconciled to Custodian";
    private static final String RECONCILE_CLEARER_PAST_TENSE = "Reconciled to Clearer";
    private static final String TRANSFER_STOCK_IN_PAST_TENSE = "Transferred In";
    private static final String TRANSFER_STOCK_OUT_PAST_TENSE = "Transferred Out";
    private static final String TRANSFER_IN_TO_COVER_SELL_PAST_TENSE = " to cover Sell";
    /**
     * Set through setAutoRecController. alterModifyState dereferences it, so it must be set before
     * any non-empty list is displayed or any row is included or excluded.
     */
    private AutoRecController autoRecController;
    /**
     * Text template for the reconciliation comment; it may contain the placeholder TYPE, which
     * getComment replaces with In or Out.
     */
    private String comment;

    private void bcinit() {
        initMovementsTable(tbNonCaMovements);
        initReasonCombo();

        // Right-clicks are handled when the mouse button is released, after the click has already
        // updated the row selection that tbMovementMouseReleased reads.
        tbNonCaMovements.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseReleased(MouseEvent evt) {
                tbMovementMouseReleased(evt);
            }
        });

        // byClientPopupMenu is used for a single selected row and offers client lookups as well as
        // include/exclude; excludePopupMenu is used when several rows are selected and offers only
        // include/exclude.
        byClientPopupMenu = new JPopupMenu();
        miShowMovements = new JMenuItem("Show Movements for last 10 days");
        miShowMovements.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The client lookups read selectedMovement, which was set when this menu was
                // opened for exactly one row.
                byClientPopupMenu.setVisible(false);
                showMovementsForLastTenDays();
            }
        });
        miShowHoldings = new JMenuItem("Show current Holdings");
        miShowHoldings.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                showHoldingsForClient();
            }
        });
        miShowMovementsForAsset = new JMenuItem("Show all Movements for just this stock");
        miShowMovementsForAsset.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                showMovementsForAsset();
            }
        });
        miExcludeMovements = new JMenuItem("Exclude movements");
        miExcludeMovements.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                excludePopupMenu.setVisible(false);
                excludeMovements();
            }
        });
        miIncludeMovements = new JMenuItem("Include movements");
        miIncludeMovements.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                excludePopupMenu.setVisible(false);
                includeMovements();
            }
        });
        miDisplayMovementHistory = new JMenuItem("View contributing movements");
        miDisplayMovementHistory.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                excludePopupMenu.setVisible(false);
                displayContributingMovements();
            }
        });

        // Separate item instances are needed because a Swing component can have only one parent,
        // so adding miExcludeMovements to the second popup would take it out of the first.
        miExcludeMovements2 = new JMenuItem("Exclude movements");
        miExcludeMovements2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                excludePopupMenu.setVisible(false);
                excludeMovements();
            }
        });
        miIncludeMovements2 = new JMenuItem("Include movements");
        miIncludeMovements2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                byClientPopupMenu.setVisible(false);
                excludePopupMenu.setVisible(false);
                includeMovements();
            }
        });

        // Separators split the client lookups, the include/exclude actions and the
        // contributing-movements view into three groups.
        byClientPopupMenu.add(miShowMovements);
        byClientPopupMenu.add(miShowHoldings);
        byClientPopupMenu.add(miShowMovementsForAsset);
        byClientPopupMenu.addSeparator();
        byClientPopupMenu.add(miExcludeMovements);
        byClientPopupMenu.add(miIncludeMovements);
        byClientPopupMenu.addSeparator();
        byClientPopupMenu.add(miDisplayMovementHistory);

        excludePopupMenu = new JPopupMenu();
        excludePopupMenu.add(miExcludeMovements2);
        excludePopupMenu.add(miIncludeMovements2);

    }

    /**
     * reason must not be null, because equals is called on it. The match is exact and
     * case-sensitive: only "Transfer In to Cover Sell" swaps in the fixed comment "Transferred In
     * to Cover Sell", and any other reason keeps the caller's comment, placeholders included.
     */
    public void setReason(String reason, String comment) {
        edReason.setText(reason);

        if (reason.equals("Transfer In to Cover Sell")) {
            this.comment = "Transferred In to Cover Sell";
        } else {
            this.comment = comment;
        }
    }

    /**
     * selectedMovement is cleared on every release, so a left-click or a multi-row right-click
     * leaves it null. It is set only when a right-click finds exactly one selected row, and a
     * right-click with nothing selected shows no menu.
     */
    private void tbMovementMouseReleased(MouseEvent evt) {
        int[] selectedIndexes = tbNonCaMovements.getSelectedRows();
        selectedMovement = null;
        if (SwingUtilities.isRightMouseButton(evt)) {
            if (selectedIndexes.length == 1) {
                selectedMovement = tableModel.get(selectedIndexes[0]);
                displayByClientPopupMenu(evt);
            } else if (selectedIndexes.length > 1) {
                displayExcludePopupMenu(evt);
            }
        }
    }

    private void initReasonCombo() {

    }

    /**
     * Assumes the model has at least ten columns (indexes 0 to 9). Columns 5 to 8 hold numbers and
     * get right-aligned headers; column 0 and column 7 are capped at 60 and 30 pixels, and column
     * 9 keeps at least 260 pixels for text.
     */
    private void initMovementsTable(JTable table) {
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        // This default renderer only applies to String columns; the per-column renderers set below
        // override it for every column from 0 to 9.
        table.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        table.getTableHeader().setReorderingAllowed(false);
        // When a column is resized, only the columns to its right absorb the difference, so the
        // columns to its left keep their widths.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        oRightAlignedHeaderRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        table.getColumnModel().getColumn(5).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(6).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(7).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(8).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        table.getColumnModel().getColumn(0).setMaxWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(66);
        table.getColumnModel().getColumn(2).setPreferredWidth(130);
        table.getColumnModel().getColumn(3).setPreferredWidth(45);
        table.getColumnModel().getColumn(4).setPreferredWidth(25);
        table.getColumnModel().getColumn(5).setPreferredWidth(80);
        table.getColumnModel().getColumn(6).setPreferredWidth(80);
        table.getColumnModel().getColumn(7).setPreferredWidth(30);
        table.getColumnModel().getColumn(7).setMaxWidth(30);
        table.getColumnModel().getColumn(8).setPreferredWidth(80);
        table.getColumnModel().getColumn(9).setMinWidth(260);

        final ColourTableCellRenderer oCcyColumnRenderer = new ColourTableCellRenderer();
        oCcyColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        final ColourTableCellRenderer oPriceColumnRenderer = new ColourTableCellRenderer();
        oPriceColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);

        // One renderer instance is shared by columns 0 to 4 and 9. That works because a table
        // renderer is reconfigured for each cell it paints.
        final ColourTableCellRenderer txtRenderer = new ColourTableCellRenderer();
        table.getColumnModel().getColumn(0).setCellRenderer(txtRenderer);
        table.getColumnModel().getColumn(1).setCellRenderer(txtRenderer);
        table.getColumnModel().getColumn(2).setCellRenderer(txtRenderer);
        table.getColumnModel().getColumn(3).setCellRenderer(txtRenderer);
        table.getColumnModel().getColumn(4).setCellRenderer(txtRenderer);

        table.getColumnModel().getColumn(5).setCellRenderer(new QuantityTableCellRenderer());
        table.getColumnModel().getColumn(6).setCellRenderer(oPriceColumnRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(oCcyColumnRenderer);
        table.getColumnModel().getColumn(8).setCellRenderer(new AmountTableCellRenderer());
        table.getColumnModel().getColumn(9).setCellRenderer(txtRenderer);
        // The viewport is painted white so the empty area below the last row matches the table
        // background.
        spClientMvmts.getViewport().setBackground(Color.white);
    }

    public void setAutoRecController(AutoRecController autoRecController) {
        this.autoRecController = autoRecController;
    }

    /**
     * The table is cleared first, so a search with no results leaves it empty. In that case the
     * method returns before alterModifyState, so the count labels keep their previous numbers.
     */
    public void displayAutoRecsMovements(List autoRecsMovements) {
        clearMovements();
        if (autoRecsMovements == null || autoRecsMovements.size() == 0) {
            CRMControl.getCRMFrame().handleError("No movements matched the search criteria.");
            return;
        }

        tableModel.add(autoRecsMovements);
        // The list is non-empty here, so row 0 exists and is selected by default.
        tbNonCaMovements.setRowSelectionInterval(0, 0);

        // initReasonCombo is empty, so this call currently does nothing.
        initReasonCombo();
        alterModifyState();
    }

    public void setMovementType(String movementType) {
    }

    public void setAsset(Asset asset) {
        // not required
    }

    /**
     * Reads the current table selection rather than selectedMovement, so it works from either path
     * that reaches it. More than one selected row, or none, gets an error message instead.
     */
    private void displayContributingMovements() {

        int[] selectedIndexes = tbNonCaMovements.getSelectedRows();
        if (selectedIndexes.length == 1) {
            AutoRecMovement autoRecMovement = tableModel.get(selectedIndexes[0]);
            CRMControl.getCRMFrame().handleMessage(autoRecMovement.getMovement().getAutoRecConfirmationDetailText());
        } else {
            CRMControl.getCRMFrame().handleError("Please select a single movement to view the contributing movements for.");
        }
    }

    private void includeMovements() {
        int[] selectedIndexes = tbNonCaMovements.getSelectedRows();
        if (selectedIndexes.length == 0) {
            return;
        }

        // Rows are only flagged, never removed, so the selected indexes stay valid for every pass
        // of the loop.
        for (int i = (selectedIndexes.length - 1); i >= 0; i--) {
            AutoRecMovement autoRecMovement = tableModel.get(selectedIndexes[i]);
            autoRecMovement.setExcluded(false);
        }

        // Fires a change for the whole table, because the selected rows need not be next to each
        // other.
        tableModel.fireTableDataChanged();
        alterModifyState();
    }

    private void excludeMovements() {

        int[] selectedIndexes = tbNonCaMovements.getSelectedRows();
        if (selectedIndexes.length == 0) {
            return;
        }

        for (int i = (selectedIndexes.length - 1); i >= 0; i--) {
            AutoRecMovement autoRecMovement = tableModel.get(selectedIndexes[i]);
            autoRecMovement.setExcluded(true);
        }

        tableModel.fireTableDataChanged();
        alterModifyState();
    }

    /**
     * comment must have been set by setReason or setComment, or indexOf fails on null. For
     * example, "Transferred TYPE" gives "Transferred In" for ASSET_IN or AIN, and "Transferred
     * Out" for any other code, including unknown ones.
     */
    public String getComment(String mvmtType) {
        if (comment.indexOf("TYPE") > -1) {
            // transfers
            if ((mvmtType.equals("ASSET_IN") || mvmtType.equals("AIN"))) {
                return comment.replaceAll("TYPE", "In");
            } else {
                return comment.replaceAll("TYPE", "Out");
            }
        } else {
            return comment;
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * A reason containing "Cover" anywhere wins over the movement type. For example, reason
     * "Transfer In to Cover Sell" with type AOU returns TRANS_IN_COVER_SELL. Otherwise
     * ASSET_IN/AIN map to TRANS_IN, ASSET_OUT/AOU map to TRANS_OUT, and any other code returns
     * null.
     */
    public TypeOverride getTypeOverride(String mvmtType) {
        if (edReason.getText().indexOf("Cover") > -1) {
            return TypeOverrideImpl.TRANS_IN_COVER_SELL;
        }
        if ((mvmtType.equals("ASSET_IN") || mvmtType.equals("AIN"))) {
            return TypeOverrideImpl.TRANS_IN;
        } else if ((mvmtType.equals("ASSET_OUT") || mvmtType.equals("AOU"))) {
            return TypeOverrideImpl.TRANS_OUT;
        }
        return null;
    }

    /**
     * Builds a new list of the rows not excluded, in model order; the model's own list is not
     * changed.
     */
    public List getAutoRecsMovements() {
        List results = new ArrayList();
        List instances = tableModel.getInstances();
        for (Object object : instances) {
            AutoRecMovement movement = (AutoRecMovement) object;
            if (!movement.isExcluded()) {
                results.add(movement);
            }
        }
        return results;
    }

    /**
     * Counts rows that are not excluded. An empty table, or one where every row is excluded,
     * returns true.
     */
    public boolean hasNoRecsMovements() {
        int count = 0;
        List instances = tableModel.getInstances();
        for (Object object : instances) {
            AutoRecMovement movement = (AutoRecMovement) object;
            if (!movement.isExcluded()) {
                count++;
            }
        }
        return count == 0;
    }

    /**
     * Always true; this panel asks for no movement type, and setMovementType ignores its argument.
     */
    public boolean isMovementTypeSelected() {
        return true;
    }

    public void clearMovements() {
        tableModel.clear();
    }
    /**
     * Field initializers run before the constructor body, so these null assignments happen before
     * bcinit and do not overwrite the menus it creates.
     */
    private JPopupMenu byClientPopupMenu = null;
    private JPopupMenu excludePopupMenu = null;
    private JMenuItem miShowMovements = null;
    private JMenuItem miShowMovementsForAsset = null;
    private JMenuItem miShowHoldings = null;
    private JMenuItem miExcludeMovements = null;
    private JMenuItem miIncludeMovements = null;
    private JMenuItem miExcludeMovements2 = null;
    private JMenuItem miIncludeMovements2 = null;
    private JMenuItem miDisplayMovementHistory = null;
    private JMenuItem miDisplayMovementHistory2 = null;

    private void displayByClientPopupMenu(MouseEvent event) {
        // The menu opens at the click point, with coordinates taken relative to the table that
        // received the event.
        byClientPopupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    private void displayExcludePopupMenu(MouseEvent event) {
        excludePopupMenu.show(event.getComponent(), event.getX(), event.getY());
    }

    private void showMovementsForLastTenDays() {
        // Relies on selectedMovement set by tbMovementMouseReleased; this method is only reached
        // from byClientPopupMenu, which opens only when exactly one row is selected.
        CRMControl.getCRMFrame().selectMovementsForClient(selectedMovement.getClientUID());
    }

    private void showHoldingsForClient() {
        CRMControl.getCRMFrame().selectHoldingsForClient(selectedMovement.getClientUID());
    }
    /**
     * The row chosen by the last single-row right-click, or null; it is shared by the three client
     * lookup actions.
     */
    private AutoRecMovement selectedMovement = null;

    private void showMovementsForAsset() {
        // Passes both the client and the asset of the selected row, so the lookup is limited to
        // that client's movements in that stock.
        CRMControl.getCRMFrame().selectMovementsForClientByAsset(selectedMovement.getClientUID(), selectedMovement.getAssetM2ID());
    }

    /**
     * Runs after every list load and every include/exclude, and disables the controller's
     * modification buttons each time. It then recounts every row; for example, five rows with two
     * excluded give "Excluded Movements: 2" and "Included Movements: 3".
     */
    private void alterModifyState() {
        autoRecController.enableModificationButtons(false);
        List instances = tableModel.getInstances();
        int includeCount = 0;
        int excludeCount = 0;
        for (Object object : instances) {
            AutoRecMovement movement = (AutoRecMovement) object;
            if (movement.isExcluded()) {
                excludeCount++;
            } else {
                includeCount++;
            }
        }
        laExcludeCount.setText("Excluded Movements: " + excludeCount);
        laIncludeCount.setText("Included Movements: " + includeCount);
    }
}
