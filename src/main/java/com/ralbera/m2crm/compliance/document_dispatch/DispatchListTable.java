/*
 * A single-column, headerless Swing table listing the items queued for dispatch. It wraps a
 * DispatchListTableModel and forwards each list operation to it, so callers work with the
 * dispatched objects rather than row indexes. Selected rows are mapped back to those objects by
 * index into the model, and the constructor sets up gridless, row-only multi-selection.
 */
package com.ralbera.m2crm.compliance.document_dispatch;

import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class DispatchListTable extends JTable {

    /**
     * The model field is initialised after JTable's constructor returns but before this body runs,
     * so setModel here installs a non-null model; the colour renderer applies because the model
     * reports String for its column.
     */
    public DispatchListTable() {
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setModel(moTableModel);
        setupColumns();
        setDefaultRenderer(String.class, new ColourTableCellRenderer());
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(true);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    }

    /**
     * Only delegates to JTable, so clicks and keyboard moves select rows exactly as in a default
     * table.
     */
    @Override
    public void changeSelection(int iRow, int iColumn, boolean bToggle, boolean bExtend) {

        super.changeSelection(iRow, iColumn, bToggle, bExtend);


    }

    private void setupColumns() {
    }

    public void setInstances(List oInstances) {
        moTableModel.set(oInstances);
    }

    public void setInstance(Object oInstance) {
        moTableModel.set(oInstance);
    }

    public void addInstance(Object oInstance) {
        moTableModel.add(oInstance);
    }

    public boolean containsInstance(Object oInstance) {
        return (moTableModel.getIndex(oInstance) != -1);
    }

    /**
     * Builds a new list, in selection order, from the selected row indexes, which are used
     * directly as model indexes; the list is empty when nothing is selected.
     */
    public List getSelectedInstances() {
        List oResult = new ArrayList();
        int[] oSelectedRows = getSelectedRows();
        for (int i = 0; i < oSelectedRows.length; i++) {
            int iSelectedRow = oSelectedRows[i];
            Object oInstance = moTableModel.get(iSelectedRow);
            oResult.add(oInstance);
        }
        return oResult;
    }

    protected void configureEnclosingScrollPane() {
        super.configureEnclosingScrollPane();

    }

    @Override
    public JTableHeader getTableHeader() {
        return null; // forces no header to be shown
    }

    /**
     * Returns the object at the first selected row, or null when no row is selected; the loop
     * stops after its first pass.
     */
    public Object getSelectedInstance() {
        Object oResult = null;
        int[] oSelectedRows = getSelectedRows();
        for (int i = 0; i < oSelectedRows.length; i++) {
            int iSelectedRow = oSelectedRows[i];
            Object oInstance = moTableModel.get(iSelectedRow);
            oResult = oInstance;
            break;
        }
        return oResult;
    }

    public void removeInstance(Object oInstance) {
        moTableModel.remove(oInstance);
    }

    public List getInstances() {
        return moTableModel.getInstances();
    }

    public void clear() {
        moTableModel.clear();
    }

    public void redisplay() {
        moTableModel.redisplay();
    }
    /* ======================================================================================
     * :: Member Variables.
     * ======================================================================================
     */
    private final DispatchListTableModel moTableModel = new DispatchListTableModel();
}
