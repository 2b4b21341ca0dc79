/*
 * Lists the client's accounts in a headerless two-column grid, with the account name beside an
 * include or exclude icon, no grid lines and no selection. init must run after a
 * FeeAccountSelectionTableModel is installed. It attaches a mouse listener and one renderer per
 * column, and all of them share that model. The enabled state is kept in this class, and the icon
 * renderer reads it through isEnabled.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FeeAccountExclusionTable extends JTable {

    FeeAccountSelectionTableModel model;
    private final int COL_ICON = 40;
    private final int COL_NAME = 230;
    private boolean isEnabled = true;

    public FeeAccountExclusionTable() {
        super();
    }

    public FeeAccountExclusionTable(FeeAccountSelectionTableModel model) {
        super();
        this.model = model;
        setModel(model);
    }

    /**
     * Casts whatever model is installed, so it throws ClassCastException if another model is in
     * place, and nextElement fails if there are fewer than two columns.
     */
    public void init() {

        this.model = (FeeAccountSelectionTableModel) this.getModel();

        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setIntercellSpacing(new Dimension(0, 0));

        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);

        addMouseListener(new FeeExpandAccountMouseListener(this, model));

        FeeAccountSelectionTableCellRenderer normalRenderer = new FeeAccountSelectionTableCellRenderer(FeeAccountSelectionTableCellRenderer.NORMAL_COLUMN, model);
        FeeAccountSelectionTableCellRenderer excludeRenderer = new FeeAccountSelectionTableCellRenderer(FeeAccountSelectionTableCellRenderer.PLUS_COLUMN, model);

        setColumnWidth();
        Enumeration<TableColumn> columns = getColumnModel().getColumns();

        TableColumn col = columns.nextElement();
        col.setCellRenderer(normalRenderer);

        col = columns.nextElement();
        col.setCellRenderer(excludeRenderer);

        this.setTableHeader(null);
    }

    /**
     * Min, max and preferred widths get the same value, which locks column 0 at 230 pixels and
     * column 1 at 40.
     */
    private void setColumnWidth() {
        TableColumnModel colModel = getColumnModel();
        colModel.getColumn(0).setPreferredWidth(COL_NAME);
        colModel.getColumn(0).setMaxWidth(COL_NAME);
        colModel.getColumn(0).setMinWidth(COL_NAME);

        colModel.getColumn(1).setPreferredWidth(COL_ICON);
        colModel.getColumn(1).setMaxWidth(COL_ICON);
        colModel.getColumn(1).setMinWidth(COL_ICON);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only stores the flag and does not pass it to JTable's own setEnabled.
        isEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

}
