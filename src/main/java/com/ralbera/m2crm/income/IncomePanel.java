/*
 * Shows one IncomeSearchPanel per client in the centre of a BorderLayout. Each panel is created on
 * first selection and cached by client UID; a null client gets a shared empty search panel
 * instead. A newly created panel is loaded by running its setClient as a background task through
 * the M2 user interface. A cached panel is shown again without reloading. open gives the current
 * user interface to the initial panel and to the empty panel.
 */
package com.ralbera.m2crm.income;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.income.received.IncomeSearchPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IncomePanel extends JPanel implements CRMClientBasedPanel{
	BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * The panel currently in the centre slot; it starts as a blank search panel and is replaced by
	 * the client's cached panel on selection.
	 */
	IncomeSearchPanel paIncomes;
	IncomeSearchPanel paIncomesEmpty;
	private IncomeManagementPanel parentRef;

	/**
	 * The initial panel and the empty panel are two separate instances sharing the same parent;
	 * setup exceptions are only logged.
	 */
	public IncomePanel(IncomeManagementPanel parentRef) {
		try {
			this.parentRef = parentRef;
			paIncomes = new IncomeSearchPanel(parentRef);
			paIncomesEmpty = new IncomeSearchPanel(parentRef);

			jbInit();
			bcInit();

		} catch ( Exception ex){
			moLogger.error("Exception", ex);

		}
	}
	void jbInit() throws Exception{
		this.setLayout(borderLayout1);
		add( paIncomes, BorderLayout.CENTER);


	}
	private void bcInit() {
		paIncomes.setVisible( true);
	}

	@Override
	//////////////////////////////////////// START CRM PANEL COMPLIANCE
	public void open() {
		paIncomes.setM2UserInterface(
				CRMControl.getM2UserInterface());
		paIncomesEmpty.setM2UserInterface(
				CRMControl.getM2UserInterface());



	}
	public void close() {
	}
	public void shutdown() {
	}

	public void clientsSelected(ClientList oSelectedClients) {
		moLogger.debug("clientsSelected");
		// While hidden the selection is dropped, not deferred.
		if ( !isVisible()) return;


			Client oClient = oSelectedClients.getOnlyClient();
			setClient(oClient);


	}

	public boolean permitClientSelectionChange() { return true; }
	public boolean permitPanelChange() { return true; }


	////////////////////////////////////////// END CRM PANEL COMPLIANCE

	private Hashtable moIncomeSearchPanelsByClient = new Hashtable();

	/**
	 * Returns true only when a panel was just created, which tells setClient to load data into it.
	 * A null client changes nothing and returns false.
	 */
	private boolean setIncomeSearchPanel(
			Client oClient) {
		boolean bResult = false;
		if ( oClient != null) {
			IncomeSearchPanel oPanel = (IncomeSearchPanel)
			moIncomeSearchPanelsByClient.get( oClient.getUID());
			if ( oPanel == null) {
				oPanel = new IncomeSearchPanel(parentRef);
				oPanel.setM2UserInterface( CRMControl.getM2UserInterface());
				moIncomeSearchPanelsByClient.put( oClient.getUID(), oPanel);
				bResult = true;
			}
			// The displayed panel is removed before the cached one is added, because the CENTER
			// slot shows only one component.
			remove(paIncomes);
			paIncomes = oPanel;
			add( paIncomes, BorderLayout.CENTER);
		}
		return bResult;
	}

	// Shows the search panel cached for the selected client, or the empty panel when there is none
	private synchronized void setClient( final Client oClient) {
		try {
			// For a null client the field paIncomes keeps its reference after removal, so the next
			// real client's swap removes a panel that is no longer attached.
			if(oClient==null){
				moLogger.debug("paIncomesEmpty.setVisible( true)");
				// empty page
				remove( paIncomes);
				add( paIncomesEmpty, BorderLayout.CENTER);

				return;
			}
			remove( paIncomesEmpty);
			boolean bNewPanelCreated = setIncomeSearchPanel( oClient);
			// A cached panel is shown as it was left, with no reload.
			if ( !bNewPanelCreated) return;
			System.out.println("In setClient()");
			translate("TIT0028");

			// Captured in a final local because paIncomes may be replaced by a later selection
			// before the task runs.
			final IncomeSearchPanel oTargetPanel = paIncomes;
			// Any exception thrown by the background setClient is caught and discarded.
			CRMControl.getM2UserInterface().startTask(
					new Runnable() {
						public void run() {
							try {
								oTargetPanel.setClient(oClient);



							} catch ( Exception e) {


							}
						}
					},
			"Income Set Client"
			);
		} finally { revalidate(); repaint();}
	}


	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.panel.CRMPanel#print()
	 */
	public void print() throws Exception {
		paIncomes.print();
	}

	public boolean userIsLicensed(User oUser) {
		return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense();
	}
	private String translate( String sIdentifier) {
		return Translator.translate( sIdentifier);
	}
	private static final Logger moLogger = Logger.getLogger( IncomePanel.class);


}
