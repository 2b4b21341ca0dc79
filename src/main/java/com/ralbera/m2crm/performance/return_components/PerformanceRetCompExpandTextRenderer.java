/*
 * Formats a table cell with a wrapped renderer, then greys the text when the row's movement has
 * component type 9 and the row is not selected. The movement comes from the table's model, which
 * must be a PerformanceReturnExpandTableModel.
 */
package com.ralbera.m2crm.performance.return_components;

import com.ralbera.m2web.client.performance.PerformanceMovementBean;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Wraps another renderer and greys out unselected rows whose movement has component type 9.
 */
public class PerformanceRetCompExpandTextRenderer  extends DefaultTableCellRenderer
{
    private final DefaultTableCellRenderer subRenderer;
    
    public PerformanceRetCompExpandTextRenderer( DefaultTableCellRenderer subRenderer )
    {
        this.subRenderer = subRenderer;
    }
    
    private static Color disabledColour = new java.awt.Color(160,160,160); 
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        Component oResult = subRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        
        // The view row index is used directly as the model index to fetch the movement.
        PerformanceMovementBean oMovement = ((PerformanceReturnExpandTableModel)table.getModel()).get( row );
                
        if( oMovement.getComponentType() == 9 )
        {
            // The check uses row selection rather than isSelected, so every cell in a selected row
            // keeps the colours the wrapped renderer gave it, including unselected cells.
            if( !table.isRowSelected(row) )
                ((JLabel)oResult).setForeground( disabledColour );
        }
        return oResult;
    }
}
