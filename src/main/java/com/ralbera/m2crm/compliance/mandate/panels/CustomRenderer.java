package com.ralbera.m2crm.compliance.mandate.panels;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.m2crm.compliance.mandate.MandateAllocationTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the name and percentage columns of the mandate allocation table: percentages right
 * aligned with two decimals, excluded groups in grey, the TOTALS row in bold, and its totals in
 * red while the maximum is under 100 or the minimum over 100.
 */
public class CustomRenderer extends DefaultTableCellRenderer {

    private final Color foreground;
    private final MandateAllocationTableModel model;

    public CustomRenderer(Color foreground, MandateAllocationTableModel model) {
        this.foreground = foreground;
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Object text = value;
        if (value instanceof Double) {
            // The text is formatted, but alignment below tests the original value, so percentages
            // still align right.
            text = M2Formatter.formatAmount((Double) value);
        }
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
        int modelRow = table.convertRowIndexToModel(row);
        label.setHorizontalAlignment(value instanceof Double ? SwingConstants.RIGHT : SwingConstants.LEFT);
        Color color = foreground;
        // Each cell starts from plain, because the same label is reused for every cell and could
        // otherwise keep the bold of the TOTALS row.
        Font font = label.getFont().deriveFont(Font.PLAIN);
        if (model.isTotalsRow(modelRow)) {
            font = font.deriveFont(Font.BOLD);
            Object max = model.getValueAt(modelRow, MandateAllocationTableModel.MAX_COLUMN);
            Object min = model.getValueAt(modelRow, MandateAllocationTableModel.MIN_COLUMN);
            // Red when the TOTALS maximum is under 100 or its minimum is over 100, for example a
            // maximum of 95 or a minimum of 105. Exactly 100, or a value that is not a Double,
            // keeps the normal colour.
            if ((max instanceof Double && (Double) max < 100) || (min instanceof Double && (Double) min > 100)) {
                color = Color.RED;
            }
        } else if (model.isExcluded(modelRow)) {
            color = Color.GRAY;
        }
        label.setFont(font);
        // Selected cells keep the table's selection colour, so grey and red never show on a
        // selected row.
        if (!isSelected) {
            label.setForeground(color);
        }
        return label;
    }
}
