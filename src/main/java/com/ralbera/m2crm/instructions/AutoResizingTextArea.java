package com.ralbera.m2crm.instructions;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * A text area whose height follows its row count: the width stays as set (preferred size), while
 * the height grows to show every row, so the area needs no scroll bar.
 */
public class AutoResizingTextArea extends JTextArea {

    public AutoResizingTextArea() {
        super();
    }

    /**
     * Keeps the preferred width and makes the height fit the current number of rows (at least one).
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        Insets insets = getInsets();
        // Zero rows would leave only the insets, so at least one row is sized; 3 rows of 16 pixels
        // with 2-pixel top and bottom insets give 52.
        int rows = Math.max(getRows(), 1);
        int height = rows * getRowHeight() + insets.top + insets.bottom;
        return new Dimension(size.width, height);
    }

    /**
     * Sets the rows and lays the area out again with its new height.
     */
    @Override
    public void setRows(int rows) {
        super.setRows(rows);
        // Without revalidate the parent keeps the old height until some other layout happens.
        revalidate();
    }
}
