/*
 * Lays out the library screen, with a LibraryTabPanel next to a LibraryDetailsPanel. On
 * construction it registers itself with the controller from LibraryController.instance() and gives
 * that controller to both child panels. When the panel is visible, clientsSelected switches to the
 * library view. If the single selected client differs from the current one by CRM UID, it clears
 * the old client's tab screen, stores the new client and populates its details. The open, close,
 * shutdown and print hooks do nothing.
 */
package com.ralbera.m2crm.library;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.apache.log4j.Logger;

public class LibraryPanel extends JPanel implements CRMClientBasedPanel
{

	private final LibraryController controller = LibraryController.instance();
	public static final String LIBRARY_VIEW = "LibraryView";
	private String msCurrentPanel;

	/**
	 * Construction never throws: any failure in building or wiring is logged, and the panel keeps
	 * whatever was built before it.
	 */
	public LibraryPanel()
	{
		try
		{
			initComponents();
			init();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	private static final Logger logger = Logger.getLogger(LibraryPanel.class);
	private LibraryDetailsPanel paLibraryDetailsPanel;
	private LibraryTabPanel paLibraryTabPanel;

	private void init()
	{
		controller.setLibraryPanel(this);

		// Pass the reference of the controller
		paLibraryTabPanel.setController(controller);
		paLibraryDetailsPanel.setController(controller);
	}

	/**
	 * Records the identifier, which must not be null because equals is called on it. Only
	 * LIBRARY_VIEW restores the tab that the controller reports as selected.
	 */
	public void showPanel(String sPanelIdentifier)
	{
		msCurrentPanel = sPanelIdentifier;

		if (sPanelIdentifier.equals(LIBRARY_VIEW))
		{
			paLibraryTabPanel.getTabSheetPanel().setSelectedTab(controller.getSelectedTab().intValue());
		}

	}

	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed"
	// desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents()
	{

		paLibraryDetailsPanel = new LibraryDetailsPanel();
		paLibraryTabPanel = new LibraryTabPanel();

		setPreferredSize(new Dimension(1130, 650));

		paLibraryDetailsPanel.setMaximumSize(new Dimension(392, 32767));

		paLibraryTabPanel.setMinimumSize(new Dimension(422, 314));
		paLibraryTabPanel.setPreferredSize(new Dimension(422, 475));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The tab panel takes the spare width, preferring 717 with no upper bound. The details
		// panel stays at its preferred width, with a 5 gap on the right.
		layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addComponent(paLibraryTabPanel, GroupLayout.DEFAULT_SIZE, 717, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(paLibraryDetailsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(5, 5, 5)));
		layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(Alignment.TRAILING).addComponent(paLibraryTabPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(Alignment.LEADING, layout.createSequentialGroup().addContainerGap().addComponent(paLibraryDetailsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addContainerGap()));
	}
	
	public LibraryTabPanel getLibraryTabPanel()
	{
		return paLibraryTabPanel;
	}

	public void clientsSelected(ClientList oSelectedClients)
	{
		
		// Only deliver to the panel if it is visible
		if (!this.isVisible())
			return;
		showPanel(LIBRARY_VIEW);

		// A null result leaves the current client and screen unchanged.
		Client oClient = oSelectedClients.getOnlyClient();

		// The details are reloaded only for a different client. For example, if the current UID is
		// 42 and the new UID is 42, nothing reloads; if the new UID is 57, the screen is cleared
		// and refilled.
		if ((oClient != null) && (controller.getCurrentSelectedClient() == null || controller.getCurrentSelectedClient().getCRMUIDAsLong() != oClient.getCRMUIDAsLong()))
		{
			// The old tab screen is cleared only when a previous client exists, and before the new
			// client is set.
			if (controller.getCurrentSelectedClient() != null)
				controller.clearClientTabScreen();

			controller.setCurrentSelectedClient(oClient);
			controller.populateClientDetails();

		}
	}
	
	public boolean permitPanelChange()
	{
		return true;
	}

	public void open() throws Exception
	{
	}

	public void close() throws Exception
	{
	}

	public void shutdown() throws Exception
	{

	}

	public void print() throws Exception
	{
		
	}
	
	/**
	 * A user is licensed when any one of the full CRM, platform admin or portfolio admin licences
	 * is present.
	 */
	public boolean userIsLicensed(User oUser)
	{
		if (oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense())
		{
			return true;
		}

		return false;
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	public LibraryDetailsPanel getLibraryDetailsPanel() {
		return paLibraryDetailsPanel;
	}
}
