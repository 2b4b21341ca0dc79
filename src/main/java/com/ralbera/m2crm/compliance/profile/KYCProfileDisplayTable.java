/*
 * Displays a single client profile as a read-only grid with no header, backed by its own
 * KYCProfileDisplayTableModel. setClientProfile loads the data into the model and picks the
 * renderer for String cells, summary or wrapping. Renderers reach the profile and row objects back
 * through getClientProfile and getInstance.
 */
package com.ralbera.m2crm.compliance.profile;

import com.ralbera.m2crm.data.ClientProfile;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class KYCProfileDisplayTable extends JTable {

    private final KYCProfileDisplayTableModel moTableModel = new KYCProfileDisplayTableModel();

    public KYCProfileDisplayTableModel getKYCProfileDisplayTableModel () {
        return moTableModel;
    }

    public KYCProfileDisplayTable(){
        super ();
        setShowGrid(true);
        setIntercellSpacing (new Dimension (0, 0)); // no gap between cells
        getColumnModel().setColumnMargin(4);
        setRowMargin (4);
        setModel(moTableModel);
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(false);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Disabling the table and ignoring changeSelection keeps clicks from selecting anything.
        setEnabled(false);
    }

    @Override
    public void changeSelection (int iRow, int iColumn, boolean bToggle,
            boolean bExtend) {
        return;
    }

    /**
     * Renderers are only chosen once a profile is set: summary view gets the single-line renderer,
     * otherwise the wrapping KYCProfileDisplayRenderer2, for cells of column class String.
     */
    private void setupColumns(boolean bSummaryView) {
        if (moClientProfile != null) {
            if (bSummaryView) {
                KYCProfileDisplayRenderer oDisplayRenderer = new KYCProfileDisplayRenderer();
                setDefaultRenderer(String.class, oDisplayRenderer);
            } else {
                KYCProfileDisplayRenderer2 oDisplayRenderer2 = new KYCProfileDisplayRenderer2();
                setDefaultRenderer(String.class, oDisplayRenderer2);            
            }
        }
    }
    
    @Override
    protected void configureEnclosingScrollPane () {
        super.configureEnclosingScrollPane();
    }
    
    @Override
    public JTableHeader getTableHeader() {
        // Returning null means no header is ever shown, not even when the table sits in a scroll
        // pane.
        return null;
    }
    
    private ClientProfile moClientProfile = null;
    
    public ClientProfile getClientProfile () {
        return moClientProfile;
    }
    
    /**
     * Stores the profile that renderers read, passes the view mode and the profile to the model,
     * then installs the matching renderer.
     */
    public void setClientProfile (ClientProfile oClientProfile, boolean bSummaryView) {
        moClientProfile = oClientProfile;
        moTableModel.setIsSummaryView(bSummaryView);
        moTableModel.setClientProfile(oClientProfile);
        setupColumns(bSummaryView);
    }

    public Object getInstance(int iRow)
    {
        return moTableModel.getInstance(iRow);
    }

    /**
     * KYCProfileDisplayRenderer2 calls this while painting; skipping unchanged heights avoids the
     * resize and repaint that the superclass would trigger each time.
     */
    @Override
    public void setRowHeight(int iRow, int iRowHeight) {
        if (getRowHeight(iRow) != iRowHeight) {
            super.setRowHeight(iRow, iRowHeight);
        }
    }
    
}
