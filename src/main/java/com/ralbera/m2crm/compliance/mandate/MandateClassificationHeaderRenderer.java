package com.ralbera.m2crm.compliance.mandate;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Header renderer of the mandate allocation table: the table's own header look, with the title
 * aligned like the column's values (numbers to the right).
 */
public class MandateClassificationHeaderRenderer implements TableCellRenderer {

    private final TableCellRenderer defaultRenderer;
    private final int alignment;

    public MandateClassificationHeaderRenderer(JTable table, int alignment) {
        // The header's default renderer is taken once, here, so the table must already have its
        // header, and a renderer set on the header later is not followed.
        this.defaultRenderer = table.getTableHeader().getDefaultRenderer();
        this.alignment = alignment;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component component = defaultRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(alignment);
        } else {
            // Alignment can only be set on a JLabel, so any other header component is replaced by
            // a plain cell renderer, which loses the header look.
            DefaultTableCellRenderer fallback = new DefaultTableCellRenderer();
            fallback.setHorizontalAlignment(alignment);
            return fallback.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return component;
    }
}
