/*
 * Renders import validation cells, marking a cell bold when its column's value has an error, and
 * marking the message column bold when the whole row has an error. A bold cell is painted pink
 * instead of getting the usual striped background. Table columns are one ahead of the row's value
 * indexes, so table column 3 reads value index 2.
 */
package com.ralbera.m2crm.movement_entry.importM2.validation;

import com.ralbera.m2crm.table.ColourTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class ImportValidationCellRenderer extends ColourTableCellRenderer
{
    protected Color backupStripeColor1;
    protected Color backupStripeColor2;

    public ImportValidationCellRenderer()
    {
        super();
    }

    ImportValidationCellRenderer(float fontSize)
    {
        super(fontSize);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object oValue,boolean isSelected, boolean hasFocus, int row, int column)
    {
        ImportValidationTable oTable = (ImportValidationTable) table;
        ImportValidationData oItem = (ImportValidationData) oTable.getInstances().get(row);

        // Column 0 holds the row number and column 20 holds the message, so only the columns in
        // between get a tooltip and a per-value error check.
        if(column == 20 && oItem.isRowError())
        {
            setBold(true);
        }
        else if(column != 0 && column != 20){
            setToolTipText(oItem.getColumnValueAt(column-1));

            if(oItem.isColumnErrorAt(column-1)){
                setBold(true);
            }else{
                setBold(false);
            }
        }
        else
        {
            setBold(false);
        }

        return super.getTableCellRendererComponent(table, oValue, isSelected, hasFocus, row, column);
    }

    @Override
    protected Color getBackgroundColor(int iRow)
    {
        // Bold was set for this cell just before the super call, so error cells come out pink.
        if (isBold())
        {
            return Color.pink;
        } else
        {
            return super.getBackgroundColor(iRow);
        }
    }

}
