/*
 * Paints table cells as formatted quantities, right aligned and coloured per cell. The base
 * renderer runs first, and this class then replaces its text, foreground and alignment.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.asset_components.M2DefaultRenderer;
import com.ralbera.asset_components.M2Formatter;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class QuantityTableCellRenderer extends M2DefaultRenderer {

    private Color moDefaultForegroundColor = null;
    private TableCellEditor moEditor = null;

    public QuantityTableCellRenderer(TableCellEditor oEditor) {
        super(true);
        // Saved once because one renderer paints every cell; each call starts again from this
        // colour, so red or white set for one cell never carries into the next.
        moDefaultForegroundColor = getForeground();
        moEditor = oEditor;
    }

    /**
     * Formats the value as a quantity, right aligned, in red when negative.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object oValue,
                                                   final boolean isSelected,
                                                   final boolean hasFocus, final int row,
                                                   final int column) {

        Component oResult = super.getTableCellRendererComponent(table, oValue,
                isSelected, hasFocus, row,
                column);

        Color oForeground = moDefaultForegroundColor;

        if (mbColorSelectedRow && table.getSelectedRow() == row) {
            oForeground = Color.white;
        }

        // A null value becomes the text "null"; text that parseNumber rejects keeps the colour
        // chosen above and is still passed to formatQuantity.
        String sValue = oValue + "";

        try {

            double dValue = M2Formatter.parseNumber(sValue);

            // Checked after the selected-row test, so a negative value such as -3 shows red even
            // on the selected row.
            if (dValue < 0) {
                oForeground = Color.red;
            }
        } catch (NumberFormatException e) {
        }

        sValue = M2Formatter.formatQuantity(sValue);

        setText(sValue);
        setForeground(oForeground);
        setHorizontalAlignment(JLabel.RIGHT);

        return oResult;
    }
}
