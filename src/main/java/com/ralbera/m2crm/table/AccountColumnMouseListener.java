/*
 * Toggles which account field is shown when the account column's header is clicked. The click's x
 * position is mapped to a view column and then to a model index; only when that equals
 * accountColumnIdx does it flip the field. The model and the header renderer are each given the
 * new field, and the header is repainted, so table data and header arrow stay in step.
 */
package com.ralbera.m2crm.table;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class AccountColumnMouseListener extends MouseAdapter {

    private AccountHeaderRenderer headerRenderer;
    private SubAccountDisplayModel model;
    private JTableHeader tableHeader;
    private int accountColumnIdx = 0;
    private TableColumnModel tableColumnModel;

    public AccountColumnMouseListener(int accountColumnIdx, AccountHeaderRenderer headerRenderer, SubAccountDisplayModel model, JTableHeader tableHeader, TableColumnModel tableColumnModel) {
        this.headerRenderer = headerRenderer;
        this.model = model;
        this.tableHeader = tableHeader;
        this.accountColumnIdx = accountColumnIdx;
        this.tableColumnModel = tableColumnModel;
    }

    @Override
    public void mouseClicked(MouseEvent evt)
    {
        TableColumnModel colModel = tableColumnModel;

        // getColumnIndexAtX returns -1 when x lies beyond the last column.
        int columnModelIndex = colModel.getColumnIndexAtX(evt.getX());
        // click was outside of any column
        if (columnModelIndex < 0) {
            return;
        }
        // Comparing model indexes keeps the toggle on the right column even after the user drags
        // columns into a new order.
        int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();

        if (modelIndex == accountColumnIdx) {
            AdvisorLiterals.AccountDisplayField field = model.getDisplayAccountField();
            // Only AccountName switches to SubAccountCode; any other value, including null,
            // switches to AccountName, e.g. SubAccountCode becomes AccountName.
            if (AdvisorLiterals.AccountDisplayField.AccountName.equals(field)) {
                field = AdvisorLiterals.AccountDisplayField.SubAccountCode;
            } else {
                field = AdvisorLiterals.AccountDisplayField.AccountName;
            }
            // Both must be updated together, or the header arrow would disagree with the values
            // shown in the cells.
            model.setDisplayAccountField(field);
            headerRenderer.setDisplayAccountField(field);
            tableHeader.repaint();
        }
    }
}
