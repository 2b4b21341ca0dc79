package com.ralbera.m2crm.corporate_action;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.table.ColourTableCellRenderer;
import com.ralbera.m2web.asset.CorporateActionBean;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.JTable;

/**
 * Table cell renderer for corporate action summaries. Rows of
 * cancelled corporate actions are drawn struck out, and dates
 * are shown formatted.
 *
 */
public class SummaryTableCellRenderer extends ColourTableCellRenderer {

    /**
     * This flag and the one below carry state from getTableCellRendererComponent into
     * paintComponent. That works because Swing uses one renderer instance and paints each cell
     * right after configuring it.
     */
    private boolean mbIsStrikeOut = false;

    private boolean mbIsLastColumn = false;
    /**
     * Returns the component used to draw the cell, noting whether the
     * cell is in the last column and whether its corporate action is cancelled.
     * @param table the JTable that is asking the renderer to draw
     * @param value the value of the cell to be rendered
     * @param isSelected true if the cell is to be rendered with the selection highlighted; otherwise false
     * @param hasFocus true if the cell has focus
     * @param row the row index of the cell being drawn
     * @param column the column index of the cell being drawn
     *
     * @return the component used to draw the cell
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        Component oResult = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // This is recorded on every call so that a previous cell's value is never reused.
        mbIsLastColumn = column == table.getColumnCount()-1;
        // For other models mbIsStrikeOut keeps whatever the previous cell set.
        if( table.getModel() instanceof CorporateActionSummariesTableModel ) {
            CorporateActionSummariesTableModel model = (CorporateActionSummariesTableModel) table.getModel();
            CorporateActionBean ca = model.getRow( row );
            boolean isCancelled = false;
            if("Y".equals(ca.getCancelled())) {
                isCancelled = true;
            }
            mbIsStrikeOut = isCancelled;
        }
        return oResult;
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        if( mbIsStrikeOut ) {
            int iWidth = getWidth();
            // In the last column the line spans only the preferred width, which is roughly the
            // text's width, rather than the whole stretched cell.
            if( mbIsLastColumn ) {
                iWidth = (int) getPreferredSize().getWidth();
            }
            // The strike line sits one pixel below the vertical centre.
            int iY = getHeight() / 2 + 1;
            g.drawLine(0, iY, iWidth, iY);
        }
    }

    @Override
    public void setValue(Object value) {
        // Dates are formatted before display. Any other value is passed through as it is.
        if( value instanceof Date) {
            Date date = (Date) value;
            value = M2Formatter.formatDate(date);
        }
        super.setValue(value);
    }
}
