package com.ralbera.m2crm.reports;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.reports.newgen.cp.M2ReportPackageCP;

import javax.swing.JPanel;

/**
 * The "Package Settings" tab of the New Gen report packages screen: holds the package control
 * panel (the package-wide criteria such as dates, currency and disclaimer) and the client the
 * package is built for. The client is kept here so the control panel, which is only created on the
 * first visit to the tab, can pick it up, and later client changes are passed on to it.
 */
public class ReportComponentSettingsControlPanel extends JPanel
{
	/**
	 * Setting a new control panel does not hand it the stored client. A panel set later gets the
	 * client only when the next setClient call arrives or when it reads getSelectedClient.
	 */
	private Client selectedClient;
	private M2ReportPackageCP selectedCp;

	public ReportComponentSettingsControlPanel()
	{
		super();
	}

	/**
	 * Stores the client and hands it to the package control panel when there is one.
	 */
	public void setClient(Client oClient)
	{
		this.selectedClient = oClient;
		if (selectedCp != null)
		{
			selectedCp.setClient(oClient);
		}
	}

	public Client getSelectedClient()
	{
		return selectedClient;
	}

	public void setSelectedCp(M2ReportPackageCP selectedCp)
	{
		this.selectedCp = selectedCp;
	}
}
