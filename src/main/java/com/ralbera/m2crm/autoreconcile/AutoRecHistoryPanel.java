/*
 * Swing panel that lists auto-reconciled movements and lets the user drop rows from the list or
 * revert every listed movement's status through the data source. A date/asset search card at the
 * top shares one AutoRecControllerImpl with this panel, and the panel is passed to that controller
 * in each of its three constructor roles. Movements arrive through displayAutoRecsMovements, are
 * held in an AutoRecMvmtsHistoryTableModel and are shown in tbMovements. Revert confirms with the
 * user, runs a restore and a per-movement status change inside a progress task, then empties the
 * list and reruns the search. open() loads the search combos once, and showPanel keeps the search
 * card, controller, model and client-summary flag on the same view type.
 */
package com.ralbera.m2crm.autoreconcile;

import com.ralbera.fancy.FancyRes;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.Asset;
import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data.AutoRecs;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Movement;
import com.ralbera.m2crm.data_crm.MovementImpl;
import com.ralbera.m2crm.data_crm.MovementStatusImpl;
import com.ralbera.m2crm.data_crm.requests.movement_service.M2CentralException;
import com.ralbera.m2crm.mvmts.MovementBusinessLogic;
import com.ralbera.m2crm.panel.CRMApplicationPanel;
import com.ralbera.m2crm.table.AmountTableCellRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.QuantityTableCellRenderer;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * This class displays a panel that shows the verification status.
 *
 *
 */
public class AutoRecHistoryPanel extends javax.swing.JPanel
    implements CRMApplicationPanel, AutoRecMovementsPanelIntf,
        TranslationObserver, AutoRecMainPanel
{
    // {{{ construction, initialisation
    /** Creates new form AutoRecHistoryPanel */
    public AutoRecHistoryPanel()
    {
        // initComponents must run first because bcInit configures widgets created there;
        // initMovementsTable addresses columns 0 to 8, so the model must expose at least nine
        // columns or getColumn throws.
        initComponents();
        bcInit();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // The model is created before the table so it can be bound to it below; every other method
        // reads rows through this same instance.
        autoRecMvmtsAssetHistoryModel = new AutoRecMvmtsHistoryTableModel();
        paMovements = new javax.swing.JPanel();
        spMovements = new javax.swing.JScrollPane();
        tbMovements = new javax.swing.JTable();
        paExcludeMvmts = new javax.swing.JPanel();
        laExclude = new javax.swing.JLabel();
        pbExclMvmt = new com.ralbera.fancy.FancyButton();
        paControl = new javax.swing.JPanel();
        pbCancel = new com.ralbera.fancy.FancyButton();
        pbRevert = new com.ralbera.fancy.FancyButton();
        paSearchPanel = new javax.swing.JPanel();
        paAutoRecDateAsset = new com.ralbera.m2crm.autoreconcile.AutoRecDateAssetPanel();

        paMovements.setMinimumSize(new java.awt.Dimension(900, 300));
        paMovements.setPreferredSize(new java.awt.Dimension(900, 300));
        spMovements.setMinimumSize(new java.awt.Dimension(880, 270));
        spMovements.setPreferredSize(new java.awt.Dimension(880, 270));
        tbMovements.setModel(autoRecMvmtsAssetHistoryModel);
        // At construction this copies the panel's own tooltip; the real per-row text is set on
        // each mouse move by setMovementTableToolTip.
        tbMovements.setToolTipText(getToolTipText());
        tbMovements.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                tbMovementsMouseMoved(evt);
            }
        });

        spMovements.setViewportView(tbMovements);

        paExcludeMvmts.setMinimumSize(new java.awt.Dimension(165, 20));
        paExcludeMvmts.setPreferredSize(new java.awt.Dimension(165, 20));
        paExcludeMvmts.setLayout(new java.awt.GridBagLayout());

        // Placeholder text only; internationalize, called from bcInit, replaces it with the
        // translated label.
        laExclude.setText("exclude movement from list");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        paExcludeMvmts.add(laExclude, gridBagConstraints1);

        pbExclMvmt.setText("-");
        // Starts disabled; only enableVerifyUnchangedButton turns it on.
        pbExclMvmt.setEnabled(false);
        pbExclMvmt.setFont(new java.awt.Font("Courier New", java.awt.Font.BOLD, 14));
        pbExclMvmt.setPreferredSize(new java.awt.Dimension(20, 20));
        pbExclMvmt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbExclMvmtActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
        paExcludeMvmts.add(pbExclMvmt, gridBagConstraints1);

        org.jdesktop.layout.GroupLayout paMovementsLayout = new org.jdesktop.layout.GroupLayout(paMovements);
        paMovements.setLayout(paMovementsLayout);
        paMovementsLayout.setHorizontalGroup(
            paMovementsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paMovementsLayout.createSequentialGroup()
                .addContainerGap()
                .add(paMovementsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paMovementsLayout.createSequentialGroup()
                        .add(paExcludeMvmts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(7, 7, 7))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, paMovementsLayout.createSequentialGroup()
                        .add(spMovements, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 889, Short.MAX_VALUE)
                        .addContainerGap()))
            )
        );
        paMovementsLayout.setVerticalGroup(
            paMovementsLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paMovementsLayout.createSequentialGroup()
                .addContainerGap()
                .add(spMovements, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paExcludeMvmts, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        paControl.setMinimumSize(new java.awt.Dimension(900, 30));
        paControl.setPreferredSize(new java.awt.Dimension(900, 30));
        pbCancel.setText("Cancel");
        pbCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbCancelActionPerformed(evt);
            }
        });

        pbRevert.setText("Revert Movement/s to Unverified State");
        // Starts disabled; enableButtons and enableVerifyUnchangedButton enable it only when the
        // user also holds the verify-movements maintenance right.
        pbRevert.setEnabled(false);
        pbRevert.setPreferredSize(new java.awt.Dimension(200, 20));
        pbRevert.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pbRevertActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout paControlLayout = new org.jdesktop.layout.GroupLayout(paControl);
        paControl.setLayout(paControlLayout);
        paControlLayout.setHorizontalGroup(
            paControlLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, paControlLayout.createSequentialGroup()
                .addContainerGap()
                .add(pbCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 618, Short.MAX_VALUE)
                .add(pbRevert, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        paControlLayout.setVerticalGroup(
            paControlLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(paControlLayout.createSequentialGroup()
                .add(5, 5, 5)
                .add(paControlLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(pbRevert, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pbCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
        );

        // The search area is a CardLayout keyed by card name; showPanel chooses the card by name,
        // and "AssetPanel" is the card added here.
        paSearchPanel.setLayout(new java.awt.CardLayout());

        paSearchPanel.add(paAutoRecDateAsset, "AssetPanel");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(paControl, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(30, 30, 30))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paMovements, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 929, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, paSearchPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 929, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(paSearchPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 140, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(paMovements, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(paControl, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    private void pbExclMvmtActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbExclMvmtActionPerformed
    {//GEN-HEADEREND:event_pbExclMvmtActionPerformed
        excludeMovement();
    }//GEN-LAST:event_pbExclMvmtActionPerformed

    private void pbRevertActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbRevertActionPerformed
    {//GEN-HEADEREND:event_pbRevertActionPerformed
        revertActionPerformed();
    }//GEN-LAST:event_pbRevertActionPerformed

    private void pbCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_pbCancelActionPerformed
    {//GEN-HEADEREND:event_pbCancelActionPerformed
        // Cancel does not close anything: it reruns the current search so the list reloads from
        // the date/asset criteria.
        startAutoRecsSearch();
    }//GEN-LAST:event_pbCancelActionPerformed

    private void tbMovementsMouseMoved(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tbMovementsMouseMoved
    {//GEN-HEADEREND:event_tbMovementsMouseMoved
        setMovementTableToolTip(evt);
    }//GEN-LAST:event_tbMovementsMouseMoved

    
    /** This method coordinates the various initialisation routines */
    private void bcInit()
    {
        // Fills the label, button texts and the three confirmation strings that
        // revertActionPerformed reads later.
        internationalize();
        
        initMovementsTable(tbMovements);
        
        FancyRes oRes = new FancyRes(1, 5, 5, 20);
        pbExclMvmt.setRes(oRes);    

        // A white viewport makes the empty area below the last row match the table background.
        spMovements.getViewport().setBackground(Color.white);
        
        // The panel fills all three constructor roles and is also registered as the main panel, so
        // this controller instance is the only link between the search card and this table.
        autoRecController = new AutoRecControllerImpl(
            this, this, this
        );
        autoRecController.setAutoRecMainPanel(this);
        autoRecController.setToBeVerified(false);
        
        // The search card is given the same controller instance; startAutoRecsSearch below
        // delegates to that card.
        paAutoRecDateAsset.setAutoRecController(autoRecController);
        
        // Multiple intervals let excludeMovement handle non-adjacent selected rows in one click.
        tbMovements.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    }

    /** Show the selected panel */
    private int panelType = AutoRecController.PANEL_BY_ASSET;
    /**
     * Any panel type other than the asset or client view falls through to the third card.
     */
    public void showPanel(int newPanelType)
    {
        // Stored because excludeMovement reads it later to tell the controller whether the client
        // view is active.
        panelType = newPanelType;
        CardLayout cl = (CardLayout) (paSearchPanel.getLayout());
        paAutoRecDateAsset.showPanel(panelType);
        autoRecController.setViewPanelType(panelType);
        // Example: PANEL_BY_CLIENT shows the "ClientPanel" card; any value other than the asset or
        // client type shows "NonCAsPanel".
        if (panelType == AutoRecController.PANEL_BY_ASSET)
            cl.show(paSearchPanel, "AssetPanel");
        else if (panelType == AutoRecController.PANEL_BY_CLIENT)
            cl.show(paSearchPanel, "ClientPanel");
        else
            cl.show(paSearchPanel, "NonCAsPanel");
        
        autoRecMvmtsAssetHistoryModel.setView(panelType);
        
        // The client-summary flag is true only for the client view and false for every other panel
        // type.
        autoRecController.getAutoRecs()
            .setClientSummary(panelType == AutoRecController.PANEL_BY_CLIENT);
    }
    
    // }}}
    
    // {{{ initMovementsTable
    private void initMovementsTable(JTable table)
    {
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0,0));
        // Cell selection off and row selection on, so clicks select whole rows, as excludeMovement
        // expects.
        table.setCellSelectionEnabled(false);
        table.setRowSelectionAllowed(true);
        
        table.setDefaultRenderer(String.class, new ColourTableCellRenderer());
        
        M2TableHeaderRenderer oDefaultHeaderRenderer = new M2TableHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(oDefaultHeaderRenderer);
        table.getTableHeader().setReorderingAllowed(false);
        
        // Only the last column (Description) absorbs width changes; the preferred widths of
        // columns 0 to 7 add up to 565 pixels, which with Description's 388-pixel minimum gives a
        // 953-pixel table before any scrolling.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        
        // set header alignment
        M2TableHeaderRenderer oRightAlignedHeaderRenderer = new M2TableHeaderRenderer();
        // One right-aligned header renderer is shared by the Quantity, Price and Currency headers.
        oRightAlignedHeaderRenderer.setHorizontalAlignment(JLabel.RIGHT);
        table.getColumnModel().getColumn(4).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(5).setHeaderRenderer(oRightAlignedHeaderRenderer);
        table.getColumnModel().getColumn(6).setHeaderRenderer(oRightAlignedHeaderRenderer);
        
        table.getColumnModel().getColumn(0).setPreferredWidth(10);  // icon
        table.getColumnModel().getColumn(1).setPreferredWidth(130);  // AccountName
        table.getColumnModel().getColumn(2).setPreferredWidth(75);  // MovementDate
        table.getColumnModel().getColumn(3).setPreferredWidth(80);  // PriceDate
        table.getColumnModel().getColumn(4).setPreferredWidth(80);  // Quantity
        table.getColumnModel().getColumn(5).setPreferredWidth(80);  // Price
        table.getColumnModel().getColumn(6).setPreferredWidth(30);  // Currency
        table.getColumnModel().getColumn(7).setPreferredWidth(80);  // Amount
        table.getColumnModel().getColumn(8).setMinWidth(388);  // Description
        
        // One right-aligned renderer instance is shared by the Price and Currency columns.
        ColourTableCellRenderer oRightAlignedRenderer = new ColourTableCellRenderer();
        oRightAlignedRenderer.setHorizontalAlignment(SwingConstants.RIGHT);        
        table.getColumnModel().getColumn(1).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(2).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(3).setCellRenderer(new ColourTableCellRenderer());
        table.getColumnModel().getColumn(4).setCellRenderer(new QuantityTableCellRenderer());
        table.getColumnModel().getColumn(5).setCellRenderer(oRightAlignedRenderer);
        table.getColumnModel().getColumn(6).setCellRenderer(oRightAlignedRenderer);
        table.getColumnModel().getColumn(7).setCellRenderer(new AmountTableCellRenderer());
        table.getColumnModel().getColumn(8).setCellRenderer(new ColourTableCellRenderer());
    }
    
    private void setMovementTableToolTip(MouseEvent evt)
    {
        // The row is found by dividing the pointer's y by the fixed row height; with a 16-pixel
        // height, y = 50 gives row 3 (the fourth row). This assumes every row has the same height.
        int row = evt.getY()/tbMovements.getRowHeight();
        
        // A pointer below the last row clears the tooltip instead of showing stale text.
        if (row < tbMovements.getRowCount() && row >= 0)
        {
            AutoRecMvmtsHistoryTableModel model =
                (AutoRecMvmtsHistoryTableModel)tbMovements.getModel();
            
            // No row sorter is installed on this table, so the view row is used directly as the
            // model index.
            AutoRecMovement movement = model.get(row);
            
            StringBuilder toolTipText = new StringBuilder();
            // The HTML tooltip shows who verified the movement and when, when the movement was
            // created, and its account.
            toolTipText.append("<HTML>")
                .append("<P>")
                .append("Verified by <B>")
                .append(movement.getCreatedByUser())
                .append("</B> on <B>")
                .append(movement.getVerifyDate())
                .append("</B>")
                .append("</P>")
                .append("<P>Movement originally created at <B>")
                .append(movement.getCreateDate())
                .append("</B>")
                .append("</P>")
                .append("<P>Account <B>")
                .append(movement.getAccountName())
                .append("</B>")
                .append("</P>")
                ;
            toolTipText.append("</HTML>");
            
            tbMovements.setToolTipText(toolTipText.toString());
        }
        else
        {
            tbMovements.setToolTipText(null);
        }
    }
    // }}}
    
    // {{{ getDataSource
    /**
     *  @return Returns the dataSource.
     */
    private M2DataSource getDataSource()
    {
        // Looked up from CRMControl on each call rather than cached in a field.
        return CRMControl.getDataSource();
    }
    // }}}
    
    // {{{ Thread Methods
    
    // {{{ displayRecsMovements
    /**
     * Display the list of movements
     * @param autoRecsMovements List
     */
    public void displayAutoRecsMovements(List autoRecsMovements)
    {
        // A null or empty list clears the table rather than leaving the previous rows.
        if (autoRecsMovements != null && autoRecsMovements.size() > 0)
        {
            // Sorts the caller's list in place by the elements' natural order, so the elements
            // must be mutually comparable.
            Collections.sort(autoRecsMovements);
            autoRecMvmtsAssetHistoryModel.set(autoRecsMovements);
            // Selects the first row after each non-empty load so a row is already selected when
            // the list appears.
            tbMovements.setRowSelectionInterval(0,0);
        }
        else
        {
            autoRecMvmtsAssetHistoryModel.set(null);
        }
    }
    // }}}
    
    // {{{ autoSizeMovementsTable
    private void autoSizeMovementsTable()
    {
        // Sizes column 6 (Currency) to its widest rendered value, starting from the column's
        // minimum width so it never goes below it.
        int maxWidth = tbMovements.getColumnModel().getColumn(6).getMinWidth();
        int numOfRows = tbMovements.getRowCount();
        for (int i = 0; i < numOfRows; i++)
        {
            TableCellRenderer tableCellRenderer =
                tbMovements.getCellRenderer(i, 6);
            Component comp = tableCellRenderer.getTableCellRendererComponent(
                tbMovements, tbMovements.getValueAt(i, 6), false, false,
                i, 6);
            // Text renderers are measured by their string width in their own font; any other
            // component is measured by its preferred width. Example: with a 15-pixel minimum and
            // cells measuring 22 and 18 pixels, the column's preferred width becomes 22.
            if (comp instanceof JTextComponent)
            {
                JTextComponent jtextComp = (JTextComponent) comp;
                String text = jtextComp.getText();
                Font font = jtextComp.getFont();
                FontMetrics fontMetrics = jtextComp.getFontMetrics(font);
                int textWidth = SwingUtilities.computeStringWidth(fontMetrics, text);
                maxWidth = Math.max(maxWidth, textWidth);
            }
            else
            {
                int cellWidth = comp.getPreferredSize().width;
                maxWidth = Math.max(maxWidth, cellWidth);
            }
        }
        tbMovements.getColumnModel().getColumn(6).setPreferredWidth(maxWidth);
    }
    // }}}
    
    // }}}
    
    // {{{ AutoRecMovementsPanelIntf methods
    public void setMovementType(String movementType)
    {
    }

    public void setAsset(Asset asset)
    {
    }

    private void excludeMovement()
    {        
        // getSelectedRows returns ascending indexes; an empty selection leaves both the controller
        // and the model untouched.
        int[] selectedIndexes = tbMovements.getSelectedRows();
        if (selectedIndexes.length == 0)
            return;
        // Working from the highest index down keeps the lower indexes valid: for selected rows [1,
        // 4], row 4 is removed first, then row 1; going upward would make index 4 point at what
        // was row 5.
        for (int i = selectedIndexes.length - 1; i >= 0; i--) // From bottom so we dont shift any

        {
            AutoRecMovement autoRecMovement = 
                autoRecMvmtsAssetHistoryModel.get(selectedIndexes[i]);
            
            // Read from the model before removal, and passed with a flag saying whether the client
            // view is active.
            autoRecController.removeAutoRecsMovement(autoRecMovement, 
                panelType == AutoRecController.PANEL_BY_CLIENT);

            // The table row is removed only after the controller call for the same movement.
            autoRecMvmtsAssetHistoryModel.remove(selectedIndexes[i]);
        }
    }
        
    /**
     * These confirmation strings are filled by internationalize; the plural message is built as
     * part one, count, part two, so three movements give msAreYouSureMsgPlural + " 3 " +
     * msAreYouSureMsgPlural2.
     */
    private String msAreYouSureMsg = "";
    private String msAreYouSureMsgPlural = "";
    private String msAreYouSureMsgPlural2 = "";
    private void revertActionPerformed()
    {
        // Held here so the shared AutoRecs list can be emptied once the revert task has been
        // handed to the progress dialog.
        AutoRecs autoRecs = autoRecController.getAutoRecs();
        
        // Every row in the model is reverted, not just the selected rows; rows whose getMovement()
        // is null are left out.
        List<AutoRecMovement> autoRecMovements = 
            filterDeletedMovements(autoRecMvmtsAssetHistoryModel.getInstances());
        // With nothing left after filtering, no dialog is shown and nothing changes.
        if (autoRecMovements.size() > 0)
        {
            String sMessage = msAreYouSureMsg;
            if (autoRecMovements.size() > 1)
                sMessage = msAreYouSureMsgPlural + " "
                    + autoRecMovements.size() + " " + msAreYouSureMsgPlural2;
            // If the user cancels, the method returns and the list and data stay as they were.
            if (!getM2UserInterface().showOkCancelDialog(sMessage))
                return;

            // This progress dialog is displayed until the setDone(true) is called.
            CRMControl.getM2UserInterface().showProgressDialog(
                "Reverting movements",
                new LongIndeterminateTask()
            {
                public void start()
                {
                    try
                    {
                        // The bulk restore runs first; each movement is then fetched again and its
                        // status changed one by one.
                        getDataSource().restoreAutoReconcileMvmts(autoRecMovements);
                        for (int i = 0; i < autoRecMovements.size(); i++)
                        {
                            AutoRecMovement autoRecMvmt = autoRecMovements.get(i);
                            Movement movement = null;
                            try
                            {
                                // A fetch failure is only logged, that movement is skipped and the
                                // loop carries on with the rest.
                                movement = CRMControl.getDataSource()
                                    .getMovementRequest(autoRecMvmt.getMovementM2ID());
                            }
                            catch (M2CentralException ex)
                            {
                                moLogger.warn("Problem obtaining movement with UID = "
                                    + autoRecMvmt.getMovementM2ID() 
                                    + " the movement might have been deleted", ex);
                            }
                            if (movement != null)
                            {
                                // The copy is taken before the status change so modifyMovement
                                // receives both the old and the new state.
                                Movement originalMovement = movement.copy();
                                // Only MovementImpl instances get the status code set; any other
                                // Movement is passed to modifyMovement with its status unchanged.
                                if (movement instanceof MovementImpl)
                                    ((MovementImpl) movement).setStatus(MovementStatusImpl.getByCode("U"));
                                MovementBusinessLogic.modifyMovement(originalMovement, 
                                    movement, "Auto rec unverify movement");
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any other exception stops the remaining movements; it is logged and
                        // reported to the user through handleMessageLater.
                        moLogger.error("Exception: ", e);
                        CRMControl.getCRMFrame()
                            .handleMessageLater("An unexpected error occurred: " 
                                + e.getMessage());
                    }
                    // Reached after both success and failure, so the progress dialog is always
                    // released.
                    setDone(true);
                }
            });
            // The shared list and the table are emptied and the search is rerun so the rows come
            // from a fresh query.
            autoRecs.setAutoRecsMovements(new ArrayList<AutoRecMovement>());
            autoRecMvmtsAssetHistoryModel.clear();
            startAutoRecsSearch();
        }
    }
    
    /**
     * Builds a new list in the original order and leaves the model's list unchanged.
     */
    private List<AutoRecMovement> filterDeletedMovements(List<AutoRecMovement> autoRecMovements)
    {
        List<AutoRecMovement> filteredMvmts = new ArrayList<AutoRecMovement>();
        for (AutoRecMovement autoRecMvmt : autoRecMovements)
        {
            Movement movement = autoRecMvmt.getMovement();
            if (movement != null)
                filteredMvmts.add(autoRecMvmt);
        }
        return filteredMvmts;
    }
    
    // {{{ enableButtons
    /**
     * Enable/disable buttons
     * @param enable boolean
     */
    public void enableButtons(boolean enable)
    {
        // Revert needs both the caller's request and the user's verify-movements maintenance
        // right; either one missing keeps the button disabled.
        boolean priv =
            CRMControl.getDataSource().getUser().hasVerifyMovementsMaint();
        pbRevert.setEnabled(enable && priv);
    }
    // }}}
    
    // }}}

    private void startAutoRecsSearch()
    {
        // Delegates to the search card, which holds the current criteria.
        paAutoRecDateAsset.startAutoRecsSearch();
    }
    
    private M2UserInterface getM2UserInterface()
    {
        return CRMControl.getM2UserInterface();
    }
    
    // {{{ print
    /**
     * CRMApplicationPanel method
     */
    public void print()
    {
    }
    // }}}
    
    // {{{ userIsLicensed
    /**
     * Is the current CRM user authorised to use this (AutoRec) module.
     * @param oUser User
     * @return boolean
     */
    public boolean userIsLicensed(com.ralbera.m2crm.data.User oUser)
    {
        // Only full CRM users may use this panel.
        return oUser.isFullCRMUser();
    }

    // }}}

    // {{{ permitPanelChange
    /**
     * Whether it is safe to close the panel.
     *
     * @return <b>boolean</b> always true.
     * @see #shutdown()
     */
    public boolean permitPanelChange()
    {
        return true;
    }
    // }}}

    // {{{ open
    private boolean bIsInitialised = false;
    public void open()
        throws Exception
    {
        // The search combos are loaded on the first open only; close and shutdown do nothing, so
        // the flag is never reset and later opens return at once.
        if (!bIsInitialised)
        {
            paAutoRecDateAsset.initCombos();
            bIsInitialised = true;
        }
    }
    // }}}

    // {{{ close
    /**
     * Overridden method from <code>CRMApplicationPanel</code> interface.
     *
     * @exception Exception on error.
     */
    public void close()
        throws Exception
    {
    }
    // }}}

    // {{{ shutdown
    /**
     * Overridden method from <code>CRMApplicationPanel</code> interface.
     *
     * @exception Exception on error.
     */
    public void shutdown()
        throws Exception
    {
    }
    // }}}

    // {{{ translate locally shortened name
    private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
    // }}}

    // {{{ TranslationObserver interface -------------------------------------//

    // {{{ languageSet
    public void languageSet(String sLanguageCode)
    {
        // A language change re-applies every translated text, including the confirmation messages.
        internationalize();
    }
    // }}}

    // {{{ internationalize
    /**
     * Sets the translated texts.
     */
    private void internationalize()
    {
        // Each text is looked up by key through Translator.
        laExclude.setText(translate("LAB1171"));
        pbCancel.setText(translate("LAB0031"));
        pbRevert.setText(translate("LAB1179"));
    
        msAreYouSureMsg = translate("LAB1202");
        msAreYouSureMsgPlural = translate("LAB1203");
        msAreYouSureMsgPlural2 = translate("LAB1168");
    }
    // }}}

    // }}} --------------------------------------------------------------------//


    // {{{ Variable definitions
    private static final Logger moLogger =
        Logger.getLogger(AutoRecHistoryPanel.class);
    
    private javax.swing.JLabel laExclude;
    private com.ralbera.fancy.FancyButton pbCancel;
    private com.ralbera.fancy.FancyButton pbExclMvmt;
    private com.ralbera.fancy.FancyButton pbRevert;
    private javax.swing.JPanel paControl;
    private javax.swing.JPanel paExcludeMvmts;
    private javax.swing.JPanel paMovements;
    private javax.swing.JPanel paSearchPanel;
    private javax.swing.JScrollPane spMovements;
    private javax.swing.JTable tbMovements;
    // End of variables declaration//GEN-END:variables
    
    private com.ralbera.m2crm.autoreconcile.AutoRecMvmtsHistoryTableModel autoRecMvmtsAssetHistoryModel;
    private com.ralbera.m2crm.autoreconcile.AutoRecDateAssetPanel paAutoRecDateAsset;
    private AutoRecControllerImpl autoRecController;
    // }}}

    public void enableVerifyUnchangedButton(boolean enable) 
    {
        // Revert follows the same privilege rule as enableButtons, while the exclude button
        // depends only on the enable flag.
        boolean priv =
            CRMControl.getDataSource().getUser().hasVerifyMovementsMaint();
        pbRevert.setEnabled(enable && priv);
        pbExclMvmt.setEnabled(enable);
    }

    public void enableModifyButton(boolean enable) 
    {
    }

    public boolean hasNoRecsMovements()
    {
        // Reports emptiness from the model's row count, so rows removed by excludeMovement count
        // as gone.
        return autoRecMvmtsAssetHistoryModel.getRowCount() == 0;
    }

    public void clearMovements()
    {
        autoRecMvmtsAssetHistoryModel.clear();  
    }

    public boolean isMovementTypeSelected()
    {
        // This panel has no movement-type choice, so it reports a selection unconditionally.
        return true;
    }
    
    public void setReason(String code, String description)
    {
    }
    
    
}
