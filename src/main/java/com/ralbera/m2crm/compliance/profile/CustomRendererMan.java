/*
 * Draws grid borders per column and colours each row's text by whether the column 1 percentage
 * lies within the range shown in column 2.
 */
package com.ralbera.m2crm.compliance.profile;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

class CustomRendererMan extends DefaultTableCellRenderer {

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column) {
        // The superclass applies the selection colours and the value; the foreground set below
        // overrides its colour on every row, selected or not.
        Component cRenderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        String cellValue = "";
        String calcValue = "";
        Color color = UIManager.getColor("Table.gridColor");
        Border padding = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        // Column 0 gets bottom and right grid lines; column 2 adds a 5-pixel left pad and left
        // alignment; other columns get only a bottom line plus the pad.
        if (column == 0) {
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, color));
        } else if (column == 2) {
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, color));
            setBorder(BorderFactory.createCompoundBorder(getBorder(), padding));
            setHorizontalAlignment(SwingConstants.LEFT);
        } else {
            setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, color));
            setBorder(BorderFactory.createCompoundBorder(getBorder(), padding));
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        // Both cells must be Strings in this format, or the cast, split or parse throws. Example:
        // column 1 "15%" gives 15; column 2 "(10% - 20%)" splits on % into "(10", " - 20", ")",
        // giving the bounds 10 and 20.
        calcValue = (String) table.getValueAt(row, 1);
        calcValue = calcValue.replace("%", "");
        cellValue = (String) table.getValueAt(row, 2);
        String[] parts = cellValue.split("%");

        Double calP = Double.parseDouble(calcValue);
        Double minP = Double.parseDouble(parts[0].replace("(", "").trim());
        Double maxP = Double.parseDouble(parts[1].replace("-", "").trim());

        // The bounds are inclusive: with 10 to 20, the values 10 and 20 stay navy, while 9.9 and
        // 20.1 turn red.
        if ((calP > maxP) || (calP < minP)) {
            cRenderer.setForeground(Color.red);
        } else {
            cRenderer.setForeground(new Color(0, 0, 128));
        }

        return cRenderer;
    }
}
