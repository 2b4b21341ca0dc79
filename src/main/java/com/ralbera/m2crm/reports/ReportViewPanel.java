package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import javax.swing.JPanel;

/**
 * Report viewers, to add to the panels for viewing.
 */
public abstract class ReportViewPanel  extends JPanel implements CRMClientBasedPanel{
    /**
     * Called to show the given client's reports in this panel.
     */
    public abstract void setClient(Client client);

}
