/*
 * Shows fee assets grouped under heading rows in a headerless five-column grid: expand marker,
 * code, name, partial-exclusion marker and exclude icon. init must run after a
 * FeeAssetSelectionTableModel is installed. It attaches a mouse listener and renderers that share
 * the model, then installs ColspanBasicTableUI. For each cell Swing asks to render,
 * getCellRenderer first has the model fill the shared colSpan record, which lets a heading's text
 * span the code and name columns. The enabled state is kept in this class, and the renderers read
 * it to grey their icons.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.table.expanding_table.ColspanBasicTableUI;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ColspanValuesInterface;

import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class FeeAssetSelectionTable extends JTable implements ColspanValuesInterface {

    /**
     * Span record for the cell most recently asked about, rewritten by getCellRenderer and exposed
     * through getColspanValues.
     */
    private ColspanValues colSpan = new ColspanValues();

    FeeAssetSelectionTableModel model;

    private final int COL_EXPAND = 20;
    private final int COL_CODE = 60;
    private final int COL_NAME = 130;
    private final int COL_X = 20;
    private final int COL_ICON = 30;
    private boolean isEnabled = true;

    public FeeAssetSelectionTable() {
        super();
    }

    public FeeAssetSelectionTable(FeeAssetSelectionTableModel model) {

        super();
        this.model = model;
        setModel(model);
    }

    public void init() {

        // The cast throws ClassCastException if another model is installed, and the column walk
        // below needs five columns.
        this.model = (FeeAssetSelectionTableModel) this.getModel();
        this.setTableHeader(null);

        setShowHorizontalLines(false);
        setShowVerticalLines(false);
        setIntercellSpacing(new Dimension(0, 0));

        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        setCellSelectionEnabled(false);

        addMouseListener(new FeeExpandAssetsMouseListener(this, model));

        FeeAssetSelectionTableCellRenderer expandRenderer = new FeeAssetSelectionTableCellRenderer(FeeAssetSelectionTableCellRenderer.EXPAND_COLUMN, model);
        FeeAssetSelectionTableCellRenderer normalRenderer = new FeeAssetSelectionTableCellRenderer(FeeAssetSelectionTableCellRenderer.NORMAL_COLUMN, model);
        FeeAssetSelectionTableCellRenderer excludeRenderer = new FeeAssetSelectionTableCellRenderer(FeeAssetSelectionTableCellRenderer.PLUS_COLUMN, model);

        setColumnWidth();
        Enumeration<TableColumn> columns = getColumnModel().getColumns();

        // Column 0 gets the expand renderer, columns 1 to 3 share the normal one, and column 4
        // gets the icon renderer.
        TableColumn col = columns.nextElement();
        col.setCellRenderer(expandRenderer);

        col = columns.nextElement();
        col.setCellRenderer(normalRenderer);

        col = columns.nextElement();
        col.setCellRenderer(normalRenderer);

        col = columns.nextElement();
        col.setCellRenderer(normalRenderer);

        col = columns.nextElement();
        col.setCellRenderer(excludeRenderer);

        // Replaces the default table UI with the colspan-aware one, after the renderers and widths
        // are in place.
        setUI(new ColspanBasicTableUI());

    }

    public ColspanValues getColspanValues() {
        return colSpan;
    }

    /**
     * A look-and-feel change calls updateUI, which installs a default UI, so ColspanBasicTableUI
     * has to be set again to keep spanning.
     */
    @Override
    public void updateUI() {
        super.updateUI();
        setUI(new ColspanBasicTableUI());
    }

    /**
     * Every cell is drawn with the renderer of the start column that colSpan reports for it, so a
     * cell inside a span uses the renderer of the span's first column.
     */
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {

        setColspanColumnValues(row, column);

        int iStartColumn = colSpan.getStartColumn();

        if (column != iStartColumn) {
            column = iStartColumn;
        }

        TableCellRenderer oResult = super.getCellRenderer(row, column);

        return oResult;
    }

    public void setColspanColumnValues(ColspanValues oColspanValues) {
        model.setColspanColumnValues(oColspanValues);
    }

    /**
     * The span is first reset to the single cell, column to column, and only then may the model
     * widen it, so a heading's span never carries over to another cell.
     */
    private void setColspanColumnValues(int row, int column) {
        // Skips recomputing while the row and column match the cached cell.
        if (colSpan.getColumn() != column || colSpan.getRow() != row) {
            colSpan.setCell(row, column);
            colSpan.setColspanColumnValues(column, column);
            setColspanColumnValues(colSpan);
        }
    }

    /**
     * Widths are locked by equal min, max and preferred values of 20, 60, 130, 20 and 30 pixels,
     * 260 in total; columns 0 and 3 both use COL_X.
     */
    private void setColumnWidth() {
        TableColumnModel colModel = getColumnModel();
        colModel.getColumn(0).setPreferredWidth(COL_X);
        colModel.getColumn(0).setMaxWidth(COL_X);
        colModel.getColumn(0).setMinWidth(COL_X);

        colModel.getColumn(1).setPreferredWidth(COL_CODE);
        colModel.getColumn(1).setMaxWidth(COL_CODE);
        colModel.getColumn(1).setMinWidth(COL_CODE);

        colModel.getColumn(2).setPreferredWidth(COL_NAME);
        colModel.getColumn(2).setMaxWidth(COL_NAME);
        colModel.getColumn(2).setMinWidth(COL_NAME);

        colModel.getColumn(3).setPreferredWidth(COL_X);
        colModel.getColumn(3).setMaxWidth(COL_X);
        colModel.getColumn(3).setMinWidth(COL_X);

        colModel.getColumn(4).setPreferredWidth(COL_ICON);
        colModel.getColumn(4).setMaxWidth(COL_ICON);
        colModel.getColumn(4).setMinWidth(COL_ICON);
    }

    /**
     * Only stores the flag and does not call JTable's setEnabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return isEnabled;
    }

}
