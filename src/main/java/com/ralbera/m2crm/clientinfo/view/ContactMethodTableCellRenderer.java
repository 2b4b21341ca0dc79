/*
 * Renders the contact-method table cells, either as left-aligned text or as a centered pen icon
 * with a hand cursor, depending on the column type fixed at construction. One label instance is
 * reused for every cell it paints, so each call resets colours, border, cursor and content.
 */
package com.ralbera.m2crm.clientinfo.view;

import com.ralbera.gui.GUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ContactMethodTableCellRenderer extends DefaultTableCellRenderer {
    
    private ImageIcon openIcon = null;
    /**
     * The switch below compares against the literals 0 and 1, which match these constants.
     */
    public static int NORMAL_COLUMN = 0;
    public static int INCLUDE_IMAGE_COLUMN = 1;
    private final int columnType;
    /**
     * Background for selected rows; unselected rows are painted white.
     */
    private Color selectedColor = new Color(51,153,219);
    
    public ContactMethodTableCellRenderer(int columnType) {
        this.columnType = columnType;
        int swingAlignment = JLabel.LEFT;
        switch (columnType) {
            case 0:
                swingAlignment = JLabel.LEFT;
                break;
            case 1:
                swingAlignment = JLabel.CENTER;
                break;    
            // Any other column type keeps left alignment and is treated as a text column when
            // painting.
            default:
                break;    
        }
        setHorizontalAlignment(swingAlignment);
        setOpaque(true);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table,Object data,boolean isSelected, 
            boolean hasFocus,int row,int column) {
        // -- Set the background color
        
        
        if (isSelected) {
            setBackground(selectedColor);
        } else {
            setBackground(Color.WHITE);
        }
        
        // -- Set the foreground color
        if (isSelected) {
            setForeground(table.getSelectionForeground());    
        } else {
            setForeground(table.getForeground());
        }
        setBorder(null);

        if (columnType == INCLUDE_IMAGE_COLUMN) {
            setIcon(getOpenImage());
            setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }
        else {
            // The cast requires a String; the model returns a String or null for the text columns,
            // and null is accepted as text.
            setText((String) data);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // The final border is a 3-pixel left padding, which replaces the null border set above.
        setBorder( BorderFactory.createEmptyBorder( 0, 3, 0, 0 ) );   
        return this;
    }
    
    /**
     * Loads the pen icon on first use and then reuses it for every icon cell this renderer paints.
     */
    private ImageIcon getOpenImage() {
        if (openIcon == null) {
            openIcon = GUIManager.getIcon("/com/ralbera/m2crm/small white pen.png");
        }
        return openIcon;
    }
}
