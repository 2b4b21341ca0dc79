package com.ralbera.m2crm.compliance.mandate;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the mandate allocation table. In the plus column each group row shows whether a
 * click excludes it (minus) or takes it back in (plus); the Unclassified and TOTALS rows show
 * nothing there. A normal column shows its text, in bold for the TOTALS row.
 */
public class MandateTableCellRenderer extends DefaultTableCellRenderer {

    public static final int NORMAL_COLUMN = 0;
    public static final int PLUS_COLUMN = 1;

    private static final ImageIcon PLUS_ICON = new ImageIcon(MandateTableCellRenderer.class.getResource("/com/ralbera/m2crm/table/expanding_table/plus.jpg"));
    private static final ImageIcon MINUS_ICON = new ImageIcon(MandateTableCellRenderer.class.getResource("/com/ralbera/m2crm/table/expanding_table/minus.jpg"));

    private final int columnType;
    private final MandateAllocationTableModel model;

    public MandateTableCellRenderer(int columnType, MandateAllocationTableModel model) {
        this.columnType = columnType;
        this.model = model;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The model is asked by model index, so icons and fonts stay with their rows when the view
        // is sorted or filtered.
        int modelRow = table.convertRowIndexToModel(row);
        if (columnType == PLUS_COLUMN) {
            // The plus cell shows no text and never a focus border; only its icon and tooltip
            // carry meaning.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, "", isSelected, false, row, column);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            if (model.isSummaryRow(modelRow)) {
                label.setIcon(null);
            } else {
                // An excluded group shows plus because a click takes it back in; an included group
                // shows minus.
                label.setIcon(model.isExcluded(modelRow) ? PLUS_ICON : MINUS_ICON);
            }
            label.setToolTipText(model.isSummaryRow(modelRow) ? null
                    : (model.isExcluded(modelRow) ? "Include this group" : "Exclude this group"));
            return label;
        }
        JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Cleared so that no icon set for a plus cell can show in a normal column.
        label.setIcon(null);
        // Plain is set explicitly for every other row, so the bold of a TOTALS row never carries
        // over to the next cell drawn.
        label.setFont(model.isTotalsRow(modelRow) ? label.getFont().deriveFont(java.awt.Font.BOLD) : label.getFont().deriveFont(java.awt.Font.PLAIN));
        return label;
    }
}
