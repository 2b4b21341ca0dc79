/*
 * Shows an array of balance rows in a Swing table as two read-only string columns: the account
 * name and the formatted quantity. setInstances replaces the whole array, and the table methods
 * read it directly.
 */
package com.ralbera.m2crm.holdings.infobalance;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.infobalance.InfoBalanceRowBean;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the Information Balances data.
 */
public class InfoBalanceTableModel extends AbstractTableModel {

    private String[] COLUMN_NAMES = {
        "Account Name", "Quantity"
    };

    private InfoBalanceRowBean[] instances; // our table data

    public void setInstances( final InfoBalanceRowBean[] instances ) {
        this.instances = instances;
    }

    @Override
    public int getRowCount() {
        // Before any array is set, the model reports zero rows, so the table starts out empty.
        if ( instances == null ) {
            return 0;
        }
        return instances.length;
    }

    @Override
    public int getColumnCount() {
        return COLUMN_NAMES.length;
    }

    @Override
    public Object getValueAt( final int rowIndex, final int columnIndex ) {
        // The array must be set and rowIndex must be within it; otherwise this throws.
        final InfoBalanceRowBean row = instances[rowIndex];

        if ( columnIndex == 0 ) {
            return row.getAccountName();
        }

        if ( columnIndex == 1 ) {
            // The quantity is turned into its string form by concatenating it with an empty
            // string, and that text is then passed to the formatter.
            return M2Formatter.formatQuantity( "" + row.getQuantity() );
        }

        // Any column index other than 0 or 1 yields an empty string rather than an error.
        return "";
    }

    @Override
    public boolean isCellEditable( final int iRow, final int iCol ) {
        return false;
    }

    @Override
    public Class getColumnClass( final int iCol ) {
        return String.class;
    }

    @Override
    public String getColumnName( final int iCol ) {
        return COLUMN_NAMES[iCol];
    }
}
