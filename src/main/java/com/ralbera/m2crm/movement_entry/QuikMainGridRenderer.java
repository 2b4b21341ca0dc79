/*
 * Renders grid cells with a black border on the one selected cell when it is editable or in the
 * last column, and a pink background on cells the table reports as erroneous. Other cells get
 * either a dark selected-row colour or alternating light blue and white rows. Borders and colours
 * are applied after the base DefaultTableCellRenderer has set its own.
 */
package com.ralbera.m2crm.movement_entry;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

public class QuikMainGridRenderer extends DefaultTableCellRenderer {

    public QuikMainGridRenderer(final boolean bColorSelectedRow) {

        // Captured before any setBorder call, so the plain border can be restored on cells that
        // lose the black one.
        moDefaultBorder = getBorder();

        mbColorSelectedRow = bColorSelectedRow;

        setLayout(new FlowLayout());
    }

    private Border moDefaultBorder = null;

    private final Border moBlackBorder = new LineBorder(Color.black);

    /**
     * Private, so only reachable from inside this class; it adds top vertical alignment to the
     * public constructor's setup.
     */
    private QuikMainGridRenderer() {
        this(true);
        setVerticalAlignment(SwingConstants.TOP);
    }

    protected boolean mbColorSelectedRow = false;
    private boolean mbColorRows = true;

    public void setRowColorOn(boolean bColorRows) {
        mbColorRows = bColorRows;
    }

    protected Color moBackgroundColor = new Color(235, 245, 255);

    protected Color moSelectedBackgroundColor = new Color(0, 0, 128);

    /**
     * Draws a black border around the selected editable (or last) cell, a pink
     * background for cells with validation errors and alternating row colours
     * otherwise.
     */
    @Override
    public Component getTableCellRendererComponent(final JTable table,
            final Object value,
            boolean isSelected,
            final boolean hasFocus,
            final int row,
            final int column) {


        // Clears any stored background so each cell starts from the table's own colours.
        setBackground(null);

        Component oResult = super.getTableCellRendererComponent(table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

        // Recomputed after the base call, which used the table's own flag; only a cell whose row
        // and column are both selected counts here, and the result drives only the border.
        isSelected = table.getSelectedRow() == row
                && table.getSelectedColumn() == column;

        if (isSelected && (column == table.getColumnCount() - 1 || table.isCellEditable(row, column))) {
            setBorder(moBlackBorder);
        } else {
            setBorder(moDefaultBorder);
        }

        // Error colouring wins over row colouring; with mbColorRows off and no error, the colours
        // stay as the base renderer set them.
        if (table instanceof ValidationMessageHandler
                && ((ValidationMessageHandler) table).cellHasError(row, column)) {
            oResult.setBackground(Color.pink);
        } else if (mbColorRows) {
            if (mbColorSelectedRow && table.getSelectedRow() == row) {
                oResult.setBackground(moSelectedBackgroundColor);
                oResult.setForeground(Color.white);
            } else {
                oResult.setBackground(getBackgroundColor(row));
                oResult.setForeground(Color.black);
            }
        }


        return oResult;
    }

    protected Color getBackgroundColor(final int iRow) {

        // Even rows get the light blue and odd rows white: row 4 gives (235, 245, 255), while row
        // 3 is white.
        if (iRow % 2 == 0) {
            return moBackgroundColor;
        }

        return Color.white;
    }
}
