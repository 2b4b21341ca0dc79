/*
 * Displays order rows from an OrdersTableModel with no grid and no selection, where grouping and
 * total rows can span several columns. Each getCellRenderer and getValueAt call first works out
 * the span for that cell through setColspanColumnValues. That method resets the shared
 * ColspanValues to the single cell and lets the model widen it. The call then redirects the column
 * to the span's start column, so a merged cell takes its value and renderer from that column.
 * Column widths and left or right aligned renderers are set once, after the model is installed.
 */
package com.ralbera.m2crm.clients.proposals.orders;

import com.ralbera.m2crm.income.MultiLineHeaderRenderer;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2crm.table.M2TableHeaderRenderer;
import com.ralbera.m2crm.table.expanding_table.ColspanBasicTableUI;
import com.ralbera.m2crm.table.expanding_table.ColspanValues;
import com.ralbera.m2crm.table.expanding_table.ColspanValuesInterface;
import com.ralbera.proposals.domain.PortfolioBean;
import com.ralbera.proposals.domain.PortfolioGroupingBean;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class OrdersTable extends JTable implements ColspanValuesInterface {
    private OrdersTableModel model;

    public OrdersTable() {
        super();
        setShowGrid(false);
        setIntercellSpacing(new Dimension(0, 0));
        setCellSelectionEnabled(false);
        setRowSelectionAllowed(false);
        getTableHeader().setReorderingAllowed(false);
        setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        setUI(new ColspanBasicTableUI());
        getTableHeader().setDefaultRenderer(new M2TableHeaderRenderer());
        model = new OrdersTableModel();
        // The model must be set before setupColumns, because the columns looked up there are
        // created from the model's column count.
        setModel(model);
        setupColumns();
    }

    public OrdersTableModel getTableModel() {
        // If the field is unset, this falls back to casting whatever model is installed.
        if (model == null) {
            model = (OrdersTableModel) getModel();
        }
        return model;
    }

    private void setRenderers() {
        setDefaultRenderer(String.class, new ColourTableCellRenderer(10.0F));
        // Each renderer instance is shared by every cell of the columns it is assigned to.
        ColourTableCellRenderer leftCellRenderer = new ColourTableCellRenderer(10.0F);
        leftCellRenderer.setRowColorOn(true);
        ColourTableCellRenderer rightCellRenderer = new ColourTableCellRenderer(10.0F);
        rightCellRenderer.setHorizontalAlignment(JLabel.RIGHT);
        rightCellRenderer.setRowColorOn(true);
        MultiLineHeaderRenderer rightMultiLineRenderer = new MultiLineHeaderRenderer(JLabel.RIGHT, 10.0F);
        MultiLineHeaderRenderer leftMultiLineRenderer = new MultiLineHeaderRenderer(JLabel.LEFT, 10.0F); //same font size
        // Columns 0 and 1 are left aligned. The loop covers columns 2 through 8, so the model must
        // supply at least nine columns or getColumn throws.
        int colIndex = 0;
        TableColumn column;
        column = getColumnModel().getColumn(colIndex);
        column.setHeaderRenderer(leftMultiLineRenderer);
        column.setCellRenderer(leftCellRenderer);
        colIndex++;
        column = getColumnModel().getColumn(colIndex);
        column.setHeaderRenderer(leftMultiLineRenderer);
        column.setCellRenderer(leftCellRenderer);
        for (int i = 0; i < 7; i++) {
            colIndex++;
            column = getColumnModel().getColumn(colIndex);
            column.setHeaderRenderer(rightMultiLineRenderer);
            column.setCellRenderer(rightCellRenderer);
        }
    }

    private void setupColumns() {
        setRowSelectionAllowed(false);
        // The preferred widths add up to 635 pixels. AUTO_RESIZE_ALL_COLUMNS then scales all
        // columns to the dialog's width.
        int PERCENT_WIDTH = 45;
        int AMOUNT_WIDTH = 75;
        int assetWidth = 150;
        int colIndex = 0; // Code
        TableColumn column;

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(50);
        colIndex++; //Asset Name

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(assetWidth);
        colIndex++; // Current Qty
        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH);
        colIndex++; // Port %

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(PERCENT_WIDTH);
        colIndex++; // Account

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH);
        colIndex++; // Current MV

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(55);
        colIndex++; // Action

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(35);
        colIndex++; // Action Qty

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH);
        colIndex++; // Est MV

        column = getColumnModel().getColumn(colIndex);
        column.setPreferredWidth(AMOUNT_WIDTH);
        setRenderers();
    }

    private TableCellRenderer moLastTableCellRenderer = null;

    TableCellRenderer getLastTableCellRenderer() {
        return moLastTableCellRenderer;
    }

    public TableCellRenderer getCellRenderer(int row, int column) {
        // The span must be computed before the redirect below, which relies on its start column.
        setColspanColumnValues(row, column);
        int iStartColumn = moColspanValues.getStartColumn();
        if (column != iStartColumn) {
            column = iStartColumn;
        }
        TableCellRenderer oResult = super.getCellRenderer(row, column);

        moLastTableCellRenderer = oResult;
        // Renderers are shared across cells, so bold is set on every call; otherwise it would
        // carry over from the last cell painted.
        if (oResult instanceof ColourTableCellRenderer) {
            ColourTableCellRenderer renderer = (ColourTableCellRenderer) oResult;
            PortfolioBean bean = getTableModel().getRow(row);
            // column is now the span's start column. A grouping row merged from column 0 therefore
            // renders bold, while other rows stay plain.
            if (bean instanceof PortfolioGroupingBean && column <3) {
                renderer.setBold(true);
            } else {
                renderer.setBold(false);
            }
        }

        return oResult;
    }

    public void updateUI() {
        super.updateUI();
        // super.updateUI installs the look-and-feel's UI, so the colspan UI is put back after it,
        // for example after a look-and-feel change.
        setUI(new ColspanBasicTableUI());
    }

    public Object getValueAt(int row, int column) {
        // Values come from the span's start column, so every cell of a merged range returns the
        // same value.
        setColspanColumnValues(row, column);
        int iStartColumn = moColspanValues.getStartColumn();
        if (column != iStartColumn) {
            column = iStartColumn;
        }
        return super.getValueAt(row, column);
    }

    private ColspanValues moColspanValues = new ColspanValues();

    /**
     * -1 matches no real row, so the first lookup always recomputes the span.
     */
    private int miColspanRow = -1;

    public ColspanValues getColspanValues() {
        return moColspanValues;
    }

    private void setColspanColumnValues(int row, int column) {
        // The span is recomputed only when the row or column differs from the cached cell.
        if (moColspanValues.getColumn() != column || miColspanRow != row) {
            miColspanRow = row;
            moColspanValues.setCell(row, column);
            // The span is reset to just this column before the model decides, so a wider span from
            // the previous cell is never kept.
            moColspanValues.setColspanColumnValues(column, column);
            setColspanColumnValues(moColspanValues);
        }
    }

    void setColspanColumnValues(ColspanValues oColspanValues) {
        getTableModel().setColspanColumnValues(oColspanValues);
    }
}
