/*
 * Hosts one PerformanceSearchPanel at a time in the centre of a BorderLayout and swaps it as the
 * client selection changes. A single selected client gets its own panel, cached by client UID and
 * built with that client's stored print preference when one exists. Any other selection shares one
 * panel cached under a fixed key. A panel's data is loaded through a task passed to startTask only
 * when the panel is newly created or, for several clients, when the list differs from the last one
 * loaded, so a revisited client's panel is shown as it stands.
 */
package com.ralbera.m2crm.performance;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Client based panel that shows a PerformanceSearchPanel for the selected client or clients.
 */
public class PerformancePanel extends JPanel implements CRMClientBasedPanel {
	/**
	 * Default print settings shared by reference: the multiple-client panel and every
	 * single-client panel without stored preferences receive this same instance, so a change to it
	 * is seen by all of them.
	 */
	public static PerformancePrintSettingBean performancePrintSettingBean = new PerformancePrintSettingBean(false);
	private static final Logger moLogger = Logger.getLogger(PerformancePanel.class);

	/**
	 * Construction never throws: any exception from layout setup is logged and the panel is left
	 * as far as setup got.
	 */
	public PerformancePanel() {
		try {
			jbInit();
			bcInit();
		} catch(Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Starts with a placeholder search panel in the centre; the selection handlers replace it
	 * later.
	 */
	void jbInit() throws Exception {
		this.setLayout(borderLayout1);
		this.add(paPerformances, BorderLayout.CENTER);
	}

	private void bcInit() {
	}
	private BorderLayout borderLayout1 = new BorderLayout();
	/**
	 * Currently shown search panel; it is reassigned to a cached panel on each selection, so print
	 * and updateClientDisplayField act on whichever panel is showing.
	 */
	private JPanel paPerformances = new PerformanceSearchPanel(new PerformancePrintSettingBean());
	/**
	 * Shown only when setClient receives a null client; it is never cached.
	 */
	private JPanel paPerformancesEmpty = new PerformanceSearchPanel(new PerformancePrintSettingBean());

	public void updateClientDisplayField() {
		((PerformanceSearchPanel)paPerformances).updateClientDisplayField();
	}

	/**
	 * Selections that arrive while the panel is hidden are dropped, so the shown content stays as
	 * it was until a selection arrives while visible.
	 */
	@Override
	public void clientsSelected(final ClientList oSelectedClients) {
		if (!isVisible()) {
			return;
		}
		
        // A non-null result takes the single-client path with its per-client panel; otherwise the
        // whole list goes to the shared multiple-client panel.
        Client oClient = oSelectedClients.getOnlyClient();
        if (oClient != null) {
        	setClient(oClient);
        } else {
        	setClient(oSelectedClients);
        }
	}

	public boolean permitClientSelectionChange() {
		return true;
	}

	public boolean permitPanelChange() {
		return true;
	}

	/**
	 * Synchronized on this panel, as is the list overload, so the two never swap paPerformances at
	 * the same time.
	 */
	private synchronized void setClient(final Client oClient) { 
		try {
			if (oClient == null) {
				this.remove(paPerformances);
				this.add(paPerformancesEmpty, BorderLayout.CENTER);
				return;
			}

			// Removes the placeholder in case it is showing; Swing ignores removal of a component
			// that is not a child.
			this.remove(paPerformancesEmpty);
			boolean bNewPanelCreated = setPerformanceSearchPanel(oClient);
			// A client whose panel already existed is shown as cached, without reloading its data.
			if(!bNewPanelCreated) return;
			translate("TIT0028");
			// Captured in a final local because paPerformances can be swapped by a later selection
			// before the task runs.
			final PerformanceSearchPanel oTargetPanel = (PerformanceSearchPanel)paPerformances;
			// Loading is handed to the frame's startTask; any exception inside the task is
			// reported through handleMessageLater instead of reaching this method.
			CRMControl.getCRMFrame().startTask(new Runnable() {
				public void run() {
					try {
						oTargetPanel.setClient(oClient);
					} catch(Exception e) {
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
					}
				}
			}, "Performance Set Client");
		} finally {
			// Runs on every exit, including the early returns, so the swapped child is redrawn.
			this.repaint();
		}
	}
	
	private synchronized void setClient(final ClientList oClientList) { 
		try {
			this.remove(paPerformancesEmpty);
			boolean bNewPanelCreated = setMutipleClientMovementSearchPanel();
			moLogger.debug("clientlist bNewPanelCreated = "+bNewPanelCreated + " isVisible() = "+isVisible());
			// Reloads only for a newly created shared panel or a list that differs by equals from
			// the last one; for example, selecting the same list twice in a row loads it once.
			if(!bNewPanelCreated && !clientListChanged(oClientList)) return;
			// Recorded as soon as the load is scheduled, before the task itself runs.
			moClientList = oClientList;
			final PerformanceSearchPanel oTargetPanel = (PerformanceSearchPanel)paPerformances;
			translate("TIT0028");
			CRMControl.getM2UserInterface().startTask(new Runnable() {
				public void run() {
					try {
						oTargetPanel.setMultipleClients(oClientList);
					} catch(Exception e) {
						CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
					}
				}
			}, "Performance Set Multiple Clients");
		} finally {
			this.repaint();
		}
	}
	
	/**
	 * Treats the absence of a previous list as a change; otherwise relies on ClientList.equals.
	 */
	private boolean clientListChanged(ClientList oClientList) {
		if(moClientList == null) return true;
		return !moClientList.equals(oClientList);
	}
	
	private ClientList moClientList = null;
	/**
	 * Holds the one multiple-client panel, stored under the key "clientlist".
	 */
	private Hashtable moMovementSearchPanelsByClient = new Hashtable();

	/**
	 * Shows the shared multiple-client panel, creating and caching it on first use with the static
	 * default print settings; returns true only when this call created it.
	 */
	private boolean setMutipleClientMovementSearchPanel() {
		boolean bResult = false;
		PerformanceSearchPanel oPanel = (PerformanceSearchPanel)(moMovementSearchPanelsByClient.get("clientlist"));
		
		if (oPanel == null) {
			oPanel = new PerformanceSearchPanel(performancePrintSettingBean);
			oPanel.setM2UserInterface(CRMControl.getM2UserInterface());
			moMovementSearchPanelsByClient.put("clientlist", oPanel);
				
			bResult = true;
		}

		this.remove(paPerformances);
		paPerformances = oPanel;
		this.add(paPerformances, BorderLayout.CENTER);
		return bResult;
	}
	
	/**
	 * Attaches the user interface to the current and placeholder panels; panels built later get it
	 * at creation.
	 */
	public void open() throws Exception {
		((PerformanceSearchPanel)paPerformances).setM2UserInterface(CRMControl.getM2UserInterface());
		((PerformanceSearchPanel)paPerformancesEmpty).setM2UserInterface(CRMControl.getM2UserInterface());
	}

	public void close() throws Exception {
	}

	public void shutdown() throws Exception {
	}
	
	/**
	 * Prints whichever search panel is currently shown.
	 */
	public void print() throws Exception {
		((PerformanceSearchPanel)paPerformances).print();
	}

	/**
	 * Single-client panels keyed by Client.getUID(); entries are never removed, so each client
	 * keeps its panel for the life of this panel.
	 */
	private Hashtable moPerformanceSearchPanelsByClient = new Hashtable();

	/**
	 * Shows the cached panel for the client or builds one, returning true only when it is built
	 * here; a null client changes nothing and returns false.
	 */
	private boolean setPerformanceSearchPanel(Client oClient) { 
		boolean bResult = false;
		
		if (oClient != null) {
			PerformanceSearchPanel oPanel = (PerformanceSearchPanel)(moPerformanceSearchPanelsByClient.get(oClient.getUID()));
			if (oPanel == null) {
				String clientSettings = null;
				// get client print preferences
				try {
					// Preferences are looked up by the client's CRM UID with an empty prefix,
					// while the cache key is getUID(); if the call fails the trace is printed and
					// the default settings apply.
					PreferencesBean prefs = WebServiceClientFactory.getM2WebClient().getMyClientPreferencesByPrefix(oClient.getCRMUID(), "");
					clientSettings = prefs.getPreferenceValue("m2ac.prpt");
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				PerformancePrintSettingBean performanceSettingBean = performancePrintSettingBean; // default settings
				// if there are client specific print settings, then use them
				if(clientSettings != null && !clientSettings.isEmpty()) {
					// A non-empty preference string is parsed into a new bean used by this
					// client's panel alone.
					performanceSettingBean = new PerformancePrintSettingBean(clientSettings);
				}
					
				oPanel = new PerformanceSearchPanel(performanceSettingBean);
				oPanel.setM2UserInterface(CRMControl.getM2UserInterface());
				moPerformanceSearchPanelsByClient.put(oClient.getUID(), oPanel);
				bResult = true;
			}
		
			this.remove(paPerformances);
			paPerformances = oPanel;
			this.add(paPerformances, BorderLayout.CENTER);
		}
		
		return bResult;
	}

	/**
	 * Only full CRM users may use this panel.
	 */
	public boolean userIsLicensed(User oUser) {
		return oUser.isFullCRMUser();
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
}
