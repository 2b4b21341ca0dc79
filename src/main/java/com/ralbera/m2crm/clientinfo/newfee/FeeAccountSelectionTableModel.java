/*
 * Table model over FeeListAccountLine rows for the account exclusion table. Column 0 returns the
 * account name, column 1 returns an empty string because its renderer draws an icon instead, and
 * any other column index throws.
 */
package com.ralbera.m2crm.clientinfo.newfee;

import com.ralbera.m2crm.compliance.milestones.GenericTableModel;

import java.util.Arrays;
import java.util.List;

public class FeeAccountSelectionTableModel extends GenericTableModel<FeeListAccountLine> {

    private final List<String> moColumns = Arrays.asList("Account", "Exclude");

    @Override
    public String getColumnName(int iCol) {
        return moColumns.get(iCol);
    }

    @Override
    public int getColumnCount() {
        return moColumns.size();
    }

    @Override
    public Object getValueAt(int iRow, int iCol) {

        FeeListAccountLine accountLine = getInstance(iRow);

        switch (iCol) {
            case 0:
                return accountLine.getAccountName();

            case 1:
                return "";

            default:
                throw new RuntimeException("FeeAccountSelectionTableModel.getValueAt: " + iRow + " " + iCol + " Invalid col value");
        }
    }

    /**
     * No cell is editable, so the table never starts a cell editor.
     */
    @Override
    public boolean isCellEditable(int iRow, int iCol) {
        return false;
    }

}
