package com.ralbera.m2crm.clients.search;

import com.ralbera.gui.GUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class AssetTableCellRenderer extends DefaultTableCellRenderer {
    private ImageIcon openIcon = null;
    /**
     * Static and non-final, so any code can change these constants; the comparison in
     * getTableCellRendererComponent uses their current values.
     */
    public static int NORMAL_COLUMN = 0, INCLUDE_IMAGE_COLUMN = 1;
    private final int columnType;
    private Color selectedColor = new Color(51, 153, 219);  // blue

    /**
     * Creates new instance.
     *
     * @param columnType
     */
    public AssetTableCellRenderer(int columnType) {
        this.columnType = columnType;

        // Translate between the alignment constants defined here and those defined by Swing.
        int swingAlignment = SwingConstants.LEFT;
        // Type 2 centres the cell, while types 0 and 1 and any other value align left.
        switch (columnType) {
            case 0:
            case 1:
                swingAlignment = SwingConstants.LEFT;
                break;
            case 2:
                swingAlignment = SwingConstants.CENTER;
                break;
        }
        this.setHorizontalAlignment(swingAlignment);
        setOpaque(true);
    }

    /**
     * Method to define how the cell is to be rendered.
     *
     * @param jtable
     * @param o
     * @param isSelected
     * @param hasFocus
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object o, boolean isSelected, boolean hasFocus, int row, int column) {
        // Set background color if the row is selected.
        if (isSelected) {
            setBackground(selectedColor);
        } else {
            setBackground(Color.WHITE);
        }

        // Set foreground color if the row is selected.
        if (isSelected) {
            setForeground(jtable.getSelectionForeground());
        } else {
            setForeground(jtable.getForeground());
        }

        // Set the value in the cell.
        setBorder(null);
        // Image columns show the icon and a hand cursor; other columns expect a String value, or
        // the cast throws.
        if (columnType == INCLUDE_IMAGE_COLUMN) {
            this.setIcon(this.getOpenImage());
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            setText((String) o);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
        setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
        return this;
    }

    private ImageIcon getOpenImage() {
        // Loaded on first use and then reused for every cell.
        if (this.openIcon == null) {
            this.openIcon = GUIManager.getIcon("/com/ralbera/m2crm/ic_clear_black_18dp_1x_small.png");
        }
        return this.openIcon;
    }
}
