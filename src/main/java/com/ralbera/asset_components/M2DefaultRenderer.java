/*
 * Table cell renderer that paints alternating row backgrounds and can highlight the whole selected
 * row. It also draws a black border around the single selected cell when that cell is in the last
 * column or is editable. It reuses the superclass rendering and then resets border and colours on
 * every call, because the same component is reused for every cell it paints.
 */
package com.ralbera.asset_components;

import com.ralbera.gui.M2Colors;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Default colour renderer for JTables (setups alternate row colors).
 *
 */
public class M2DefaultRenderer
        extends DefaultTableCellRenderer {

    /**
     * Captured in the constructor from the border the superclass set, so it can be restored on
     * cells that should not get the black border.
     */
    private Border moDefaultBorder = null;
    private final Border moBlackBorder = new LineBorder(Color.black);
    protected boolean mbColorSelectedRow = false;

    public M2DefaultRenderer(boolean bColorSelectedRow) {
        moDefaultBorder = getBorder();
        mbColorSelectedRow = bColorSelectedRow;
        setLayout(new FlowLayout());
    }

    private M2DefaultRenderer() {
        this(true);
        this.setVerticalAlignment(JLabel.TOP);
    }
    private boolean mbColorRows = true;

    public void setRowColorOn(boolean bColorRows) {
        mbColorRows = bColorRows;
    }

    public Component getTableCellRendererComponent(JTable oTable,
                                                   Object oValue,
                                                   boolean bIsSelected,
                                                   boolean bHasFocus,
                                                   int iRow,
                                                   int iColumn) {
        Component oResult = super.getTableCellRendererComponent(oTable,
                oValue,
                bIsSelected,
                bHasFocus,
                iRow,
                iColumn);
        // Recomputed so that only the cell at both the selected row and the selected column counts
        // as selected, not every cell of a selected row.
        bIsSelected = oTable.getSelectedRow() == iRow && oTable.getSelectedColumn() == iColumn;
        if (bIsSelected && (iColumn == oTable.getColumnCount() - 1 || oTable.isCellEditable(iRow, iColumn))) {
            setBorder(moBlackBorder);
        } else {
            setBorder(moDefaultBorder);
        }
        // With row colouring off, the colours left by the superclass rendering stay in place.
        if (mbColorRows) {            
            // Change the background colour if necessary
            if (mbColorSelectedRow && oTable.getSelectedRow() == iRow) {
                oResult.setBackground(M2Colors.SELECTED_TABLE_BACKGROUND);
                oResult.setForeground(M2Colors.SELECTED_TABLE_FOREGROUND);
            } else {
                oResult.setBackground(getBackgroundColor(iRow));
                oResult.setForeground(M2Colors.STD_TABLE_FOREGROUND);
            }
        }
        return oResult;
    }

    protected Color getBackgroundColor(int iRow) {
        // Even rows get the blue background and odd rows white, so row 0 is blue and row 1 is
        // white.
        if (iRow % 2 == 0) {
            return M2Colors.BLUE_TABLE_BACKGROUND;
        } else {
            return M2Colors.WHITE_TABLE_BACKGROUND;
        }
    }
}
