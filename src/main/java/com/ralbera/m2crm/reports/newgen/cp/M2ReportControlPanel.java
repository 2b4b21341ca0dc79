/*
 * Declares what a report screen asks of its filter panel: client changes, syncing report config
 * items, confirm-change buttons, package mode, the company combo with its label, and the print
 * button.
 */
package com.ralbera.m2crm.reports.newgen.cp;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.M2ComboBox;
import com.ralbera.m2crm.data.Client;

import javax.swing.JLabel;

/**
 * Control panel of a new generation report.
 *
 */
public interface M2ReportControlPanel {

    public void setClient(Client client);
    public void hideComponents();
    /**
     * M2ReportComplianceMilestonesCP implements this by copying every combo selection into config
     * items, using -1 or "All" for placeholder choices.
     */
    public void updateReportConfigItems();
    public void updateUIFromReportConfigItems();
    public void changeConfirmed(FancyButton pbConfirmChange);
    public void setControlPanelChanged(FancyButton pbConfirmChange);
    public FancyButton getConfirmChangeBtn();
    public void initReportConfigItems();
    public void initForNewClient();
    public void setReportPackageMode(boolean reportPackageMode);
    public M2ComboBox getCompanyCombo();
    public JLabel getCompanyComboLabel();
    public void enablePrintButton(boolean enable);
    
}
