/*
 * An executive row for alerts whose description is the name, six spaces and the alert count, so
 * setCount can later swap the number after the last space. It collects its ClientAlertTableRow
 * children and resizes each one to a given width.
 */
package com.ralbera.m2crm.home.homedetail;

import com.ralbera.controller.compliance.SummaryAlertBean;
import com.ralbera.m2crm.data_crm.DataObjectImpl;

import java.util.ArrayList;
import java.util.List;

public class AlertExecutiveTableRow extends AbstractExecutiveTableRow {

    public AlertExecutiveTableRow( DataObjectImpl executive, SummaryAlertBean summary, String name, int ypos, ExecutiveRowClickObserver observer, int index, int count) {
        // Passing 200 as the description x position gives the name label a width of 165.
        super(executive, name + "      " + count, ypos, observer, index, 200);
    }

    /**
     * Filled through addClientRow; getClientRows returns this live list rather than a copy.
     */
    private List<ClientAlertTableRow> clientRows = new ArrayList<ClientAlertTableRow>();

    void addClientRow(ClientAlertTableRow clientRow) {
        clientRows.add(clientRow);
    }

    public List<ClientAlertTableRow> getClientRows() {
        return clientRows;
    }

    @Override
    public void resizeRow(int w) {
        for (ClientAlertTableRow tableRow : clientRows) {
            tableRow.resizeRow(w);
        }
        repaint();
    }

}
