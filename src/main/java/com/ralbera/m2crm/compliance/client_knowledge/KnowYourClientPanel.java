/*
 * Shows a client's know-your-client data on the compliance screen: a view selector, an alerts
 * table, a compliance class combo with milestone and mandate buttons, and a scrollable profile
 * summary, all placed with fixed bounds. setClient hands over the client, and setClientProxy then
 * moves the alert listener to that client's proxy, fills the summary and the class combo, enables
 * buttons by the user's privileges and starts a background alert load. Milestone, mandate and
 * profile actions open dialogs, then refresh the summary and ask the proxy to reload alerts;
 * alertsUpdated, the listener callback, redraws the table. moClientProxy is the shared state:
 * every switch unregisters the old proxy, and the background loader drops results for a proxy that
 * is no longer current. setCompliancePanel must be called before the milestone and mandate actions
 * run, since they call into that panel without a null check.
 */
package com.ralbera.m2crm.compliance.client_knowledge;

import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.mapping.domain.dto.ComplianceGroupBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.CRMFrame;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.CompliancePanel;
import com.ralbera.m2crm.compliance.mandate.panels.MandateDialog;
import com.ralbera.m2crm.compliance.mandate.presenters.MandatePresenter;
import com.ralbera.m2crm.compliance.mandate.presenters.MandatePresenterImpl;
import com.ralbera.m2crm.compliance.milestones.MilestoneMaintDialog;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.profile.ExpandedProfileGUI;
import com.ralbera.m2crm.compliance.profile.KYCSummaryProfilePanel;
import com.ralbera.m2crm.compliance.profile.MilestonesDialog;
import com.ralbera.m2crm.compliance.profile.UpdateClientProfileGUI;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientAlertListener;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Registers as an alert listener on at most one client proxy at a time, and as a translation
 * observer for its label texts.
 */
public class KnowYourClientPanel extends JPanel implements TranslationObserver, ClientAlertListener {

	private static final Logger logger = Logger.getLogger(KnowYourClientPanel.class);
	private JLabel laAlerts = new JLabel();

	private JLabel laClientType = new JLabel("Client Type");
	private FancyButton pbAddMilestones = new FancyButton("Add");
	private FancyButton pbAddMandate = new FancyButton("Add");
	private FancyButton pbUpdateMilestone = new FancyButton("Update");
	private FancyButton pbUpdateMandate = new FancyButton("Update");
	private FancyButton pbUpdateClass = new FancyButton("Update");
	private JComboBox cbComplianceClass = new JComboBox();

	/**
	 * Translated once when the panel is built, so languageSet does not refresh these two strings.
	 */
	private String msThisClient = translate("LAB0648");
	private String msAllClients = translate("LAB0649");
	/**
	 * Put into the table to clear it before alerts are reloaded.
	 */
	private java.util.List<ClientAlertSummaryBean> moEmptyList = new ArrayList<ClientAlertSummaryBean>(1);
	private M2UserInterface moM2UserInterface = null;
	/**
	 * Null when no client is selected; replaced only after the previous proxy's alert listener has
	 * been removed.
	 */
	private ClientProxy moClientProxy = null;

	/**
	 * Construct the panel
	 */
	public KnowYourClientPanel() {
		// Field initializers run before this body, including those declared further down, so
		// jbInit can use them. jbInit builds the components, bcInit disables them, and
		// refreshCompliance picks up any client already selected in the frame. An exception is
		// only logged and leaves a partly set up panel.
		try {
			jbInit();
			bcInit();
			refreshCompliance();	
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	/**
	 * Refreshes Compliance Group related data.
	 */
	public void refreshCompliance() {
		// ensure we are not listening to a stale client.
		if (moClientProxy != null) {
			moClientProxy.removeClientAlertListener(this);
		}
		// Reads the client from the frame's selection rather than from an argument, so this call
		// follows whatever the frame shows.
		final Client client = CRMControl.getCRMFrame().getSelectedClient();
		moClientProxy = (client != null ? client.getClientProxy() : null);
		if (moClientProxy != null) {
			moClientProxy.addClientAlertListener(this);	
		}
		
		final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		final int ruleSet = rpcClient.getControllerComplianceRuleSet();
		// A rule set below 1 turns compliance groups off: the combo is disabled and holds only
		// "Not Set".
		cbComplianceClass.setEnabled((ruleSet > 0) && CRMControl.getDataSource().getUser().hasComplianceGroupUpdatePrivilege());
		
		final java.util.List<ComplianceGroupBean> complGroups;
		if (ruleSet < 1) {
			complGroups = new ArrayList<ComplianceGroupBean>(0);
		} else {
			complGroups = rpcClient.getComplianceGroups();
		}
		
		ComplianceGroupBean current = null;
		if (moClientProxy != null) {
			current = rpcClient.getComplianceGroupById(moClientProxy.getClient().getClientExtension().getComplianceGroupId());
		}
		cbComplianceClass.removeAllItems();
		cbComplianceClass.addItem("Not Set");
		// Index 0 is the "Not Set" string, so group i of the list sits at combo index i+1; if the
		// client's group is the third in the list (i = 2), selIndex becomes 3. Without a match it
		// stays at 0.
		int selIndex = 0;
        for (int i = 0; i < complGroups.size(); i++) {
            ComplianceGroupBean setting = complGroups.get(i);
            if ((current != null) && (setting.getUid() == current.getUid())) {
            	selIndex = i+1;
            }
            cbComplianceClass.addItem(setting);
        }
        cbComplianceClass.setSelectedIndex(selIndex);
        
        if (moClientProxy != null) {
        	// Alerts are reloaded only when a client is present.
        	reloadAlerts();
        }
	}
	
	/**
	 * The panel uses a null layout, so every direct child needs explicit bounds;
	 * this_componentResized later widens spCurrentProfile to fit.
	 */
	void jbInit() throws Exception {
		titledBorder1 = new TitledBorder("");
		laAlerts.setText("Alerts");
		laAlerts.setBounds(new Rectangle(14, 33, 95, 15));
		setPreferredSize(new Dimension(100, 260));
		this.addComponentListener(new KnowYourClientPanel_this_componentAdapter(this));
		this.setBorder(titledBorder1);
		this.setMinimumSize(new Dimension(100, 180));
		this.setLayout(null);
		pbUpdateProfile.setBounds(new Rectangle(156, 235, 75, 20));
		pbUpdateProfile.setText("Update");
		// bcInit runs right after this method and disables these buttons again, and setClientProxy
		// decides their final state.
		pbUpdateProfile.setEnabled(CRMControl.getDataSource().getUser().canMaintainClientProfiles());
		pbUpdateMandate.setEnabled(CRMControl.getDataSource().getUser().canMaintainClientProfiles());
		pbUpdateProfile.addActionListener(new KnowYourClientPanel_pbUpdateProfile_actionAdapter(this));
		cbView.setBounds(new Rectangle(7, 8, 164, 21));
		cbView.addActionListener(new KnowYourClientPanel_cbView_actionAdapter(this));
		spCurrentProfile.getViewport().setBackground(Color.white);
		spCurrentProfile.getVerticalScrollBar().setUnitIncrement(10);
		spCurrentProfile.setBounds(new Rectangle(235, 8, 422, 224));
		pbExpandProfile.setBounds(new Rectangle(76, 235, 75, 20));
		pbExpandProfile.setText("Expand");
		pbExpandProfile.addActionListener(new KnowYourClientPanel_pbExpandProfile_actionAdapter(this));
		paKYCPanel.setBackground(Color.white);
		laProfile.setRequestFocusEnabled(true);
		laProfile.setText("Profile");
		laProfile.setBounds(new Rectangle(7, 238, 45, 15));
		// Grid rows: row 0 holds the class combo across two columns plus its Update button; row 1
		// holds Milestones with Add and Update; row 2 holds Mandate with Add and Update.
		final JPanel paMilestones = new JPanel(new GridBagLayout());
		final JLabel laMilestones = new JLabel("Milestones");
		pbAddMilestones.setFancySize(75);
		pbAddMandate.setFancySize(75);
		pbUpdateMilestone.setFancySize(75);
		final JLabel laMandate = new JLabel("Mandate");
		pbUpdateMandate.setFancySize(75);
		pbUpdateClass.setFancySize(75);
		pbUpdateClass.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateComplianceInvestorClass();
			}
		});
		final Dimension size = new Dimension(145, 23);
		cbComplianceClass.setPreferredSize(size);
		cbComplianceClass.setMinimumSize(size);
		paMilestones.add(cbComplianceClass, new GridBagConstraints(0, 0, 2,
				1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(2, 5, 0, 0), 0, 0));
		paMilestones.add(pbUpdateClass, new GridBagConstraints(2, 0, 1,
				1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(2, 0, 0, 0), 0, 0));		
		paMilestones.add(laMilestones, new GridBagConstraints(0, 1, 1, 1,
				0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(7, 5, 0, 0), 0, 0));
		paMilestones.add(pbAddMilestones, new GridBagConstraints(1, 1, 1,
				1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(7, 0, 0, 3), 0, 0));
		paMilestones.add(pbAddMandate, new GridBagConstraints(1, 2, 1, 1,
				1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(7, 0, 0, 3), 0, 0));
		paMilestones.add(pbUpdateMilestone, new GridBagConstraints(2, 1,
				1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 0, 0));
		paMilestones.add(laMandate, new GridBagConstraints(0, 2, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(7, 5, 0, 0), 0, 0));
		paMilestones.add(pbUpdateMandate, new GridBagConstraints(2, 2, 1,
				1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(7, 0, 0, 0), 0, 0));
		pbAddMilestones.setEnabled(false);
		pbAddMilestones.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final MilestonesDialog dialog = new MilestonesDialog(CRMControl.getCRMFrame(), true, moClientProxy);
				dialog.setVisible(true);
				// Reloads alerts straight from the server instead of going through reloadAlerts.
				displayClientAlerts();
				// Needs setCompliancePanel to have been called, as moCompliancePanel is used
				// without a null check.
				moCompliancePanel.refreshDocReceiptMilestones();
			}
		});
		pbAddMandate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addComplianceMandate();				
			}
		});
		pbUpdateMilestone.setEnabled(false);
		pbUpdateMilestone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final ClientAlertSummaryBean alert = tbClientAlerts.getSelectedInstance();
				// type 1 is a milestone alert
				if ((alert != null) && (alert.getType() == 1)) {
					// For a milestone alert the first related object id is the milestone uid.
					final MilestoneBean milestone = new MilestoneTaskManager().getMilestoneByUid(alert.getFirstRelatedObjectId());
					final MilestoneMaintDialog maintDialog = new MilestoneMaintDialog(CRMControl.getCRMFrame(), true, milestone, moClientProxy.getClient());
					maintDialog.setVisible(true);
					reloadAlerts();
					moCompliancePanel.refreshDocReceiptMilestones();
				}
			}
		});
		pbUpdateMandate.setEnabled(false);
		pbUpdateMandate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes -1 as the focus item id; external callers of
				// showComplianceMandateForCurrentClient can pass a related object id instead.
				showComplianceMandateForCurrentClient(-1);
				// Takes away the glass cover that showComplianceMandateForCurrentClient puts up
				// before it shows the dialog.
				CRMControl.getM2UserInterface().removeGlassCover();
			}
		});
		paAlerts.setBounds(new Rectangle(7, 48, 223, 100));
		paMilestones.setBounds(new Rectangle(2, 148, 230, 83));
		// The card layout holds a single card, the alerts scroll pane.
		paAlerts.setLayout(cardLayout1);
		spClientAlerts.getViewport().setBackground(Color.white);
		this.add(cbView, null);
		this.add(spCurrentProfile, null);
		spCurrentProfile.getViewport().add(paKYCPanel, null);
		this.add(laProfile, null);
		this.add(paMilestones, null);
		this.add(pbExpandProfile, null);
		this.add(pbUpdateProfile, null);
		this.add(laAlerts, null);
		this.add(paAlerts, null);
		spClientAlerts.getViewport().add(tbClientAlerts);
		paAlerts.add(spClientAlerts, "spClientAlerts");

		// Replaces the literal texts set above for the alerts label and the two profile buttons.
		internationalize();
	}
	

	/**
	 * Disables the action buttons and enables milestone update on alert selection.
	 */
	private void bcInit() {
		// Every action starts disabled; setClientProxy enables them per client and per user
		// privilege.
		pbUpdateProfile.setEnabled(false);
		pbExpandProfile.setEnabled(false);
		pbAddMilestones.setEnabled(false);
		pbAddMandate.setEnabled(false);
		pbUpdateMilestone.setEnabled(false);
		pbUpdateClass.setEnabled(false);
		cbComplianceClass.setEnabled(false);
		pbUpdateMandate.setEnabled(false);
		ListSelectionModel oLSM = tbClientAlerts.getSelectionModel();
		oLSM.addListSelectionListener(new ListSelectionListener() {
			// The milestone Update button follows the table selection: only a selected alert of
			// type 1 enables it.
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					pbUpdateMilestone.setEnabled(false);
				} else {
					final ClientAlertSummaryBean alert = tbClientAlerts.getSelectedInstance();
					pbUpdateMilestone.setEnabled((alert != null) && (alert.getType() == 1));
				}
			}
		});
	}

	/**
	 * set the ui
	 * 
	 * @param oM2UserInterface M2UserInterface instance
	 */
	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		moM2UserInterface = oM2UserInterface;
	}

	/**
	 * set the client we are working with
	 * 
	 * @param oClient
	 *            client bean
	 */
	public void setClient(Client oClient, DetailedComplianceBean detailedCompliance) {
		// A null client gives a null proxy, which clears the panel. An exception is logged and may
		// leave the panel half updated.
		try {
			moLogger.debug("setClient : " + oClient);
			ClientProxy oProxy = null;
			if (oClient != null) {
				oProxy = oClient.getClientProxy();
			}

			setClientProxy(oProxy, detailedCompliance);
		}
		catch (Exception e) {
			moLogger.error("Exception", e);
		}
	}

	/**
	 * private method for setClient encapsulation
	 * 
	 * @param oProxy
	 *            clientproxy instance
	 * @param detailedCompliance compliance details for the client
	 */
	private void setClientProxy(ClientProxy oProxy, DetailedComplianceBean detailedCompliance) {
		moLogger.debug("setClientProxy: " + oProxy);

		// ensure we are not listening to a stale client.
		if (moClientProxy != null) {
			moClientProxy.removeClientAlertListener(this);
		}
		if (oProxy != null) {
			oProxy.addClientAlertListener(this);
		}
		moClientProxy = oProxy;
		tbClientAlerts.setClientProxy(moClientProxy);
		
		String clientType = "";
		Client oClient = null;
		if (oProxy != null) {
			// get header detail and populate header labels
			oClient = oProxy.getClient();
			if (oClient.getClientType() != null) {
				clientType = oClient.getClientType().getName();
			}
			// Matches "undefined" in any letter case, so "Undefined" also shows as "No Client
			// Type".
			if (clientType.toLowerCase().equals("undefined")) {
				clientType = "No Client Type";
			}
			// These enables are overwritten further down by the privilege checks.
			pbAddMilestones.setEnabled(true);
			pbAddMandate.setEnabled(true);
			pbUpdateMilestone.setEnabled(false);
			// The search starts at index 1 because index 0 is the "Not Set" string, which the
			// ComplianceGroupBean cast would reject. A group id of 0 or less, or no matching uid,
			// leaves "Not Set" selected.
			cbComplianceClass.setSelectedIndex(0);
			
			final long complClassId = oClient.getClientExtension().getComplianceGroupId();
			if (complClassId > 0) {
				for (int i = 1; i < cbComplianceClass.getItemCount(); i++) {
					if (((ComplianceGroupBean) cbComplianceClass.getItemAt(i)).getUid() == complClassId) {
						cbComplianceClass.setSelectedIndex(i);
						break;
					}
				}
			}
		} else {
			clientType = "Client Type";
			cbComplianceClass.setSelectedIndex(0);
		}

		laClientType.setText(clientType);
		KYCSummaryProfilePanel oKYCPanel = paKYCPanel;
		oKYCPanel.setClient( oClient, detailedCompliance );
		doLayout();
		repaint();
		if (oProxy != null) {
			moLogger.debug("KnowYourClientPanel.setClientProxy : " + oProxy + " canBeMaintained() = " + oClient.canBeMaintained());
		}
		// Profile, milestone and mandate actions need a present, maintainable client and the
		// user's compliance privilege; Expand needs only a client.
		final boolean canMaintainCompliance = (oProxy != null) && oProxy.canBeMaintained() && CRMControl.getDataSource().getUser().canMaintainComplianceInfo();
		pbUpdateProfile.setEnabled(canMaintainCompliance);
		pbExpandProfile.setEnabled(oProxy != null);
		pbAddMilestones.setEnabled(canMaintainCompliance);
		pbAddMandate.setEnabled(canMaintainCompliance);
		pbUpdateMilestone.setEnabled(false);
		pbUpdateMandate.setEnabled(canMaintainCompliance);
		final boolean complianceGroup = CRMControl.getDataSource().getUser().hasComplianceGroupUpdatePrivilege();
		// The class controls also need the compliance group update privilege.
		pbUpdateClass.setEnabled(canMaintainCompliance && complianceGroup);
		cbComplianceClass.setEnabled(canMaintainCompliance && complianceGroup);

		// Starts the background alert load for the new proxy.
		displayClientAlerts();
	}

	/**
	 * Shows the alerts carried by the given compliance details.
	 * 
	 * @param detailCompliance compliance details for the client
	 */
	protected void displayClientAlerts(DetailedComplianceBean detailCompliance) {
		// Fills the table on the calling thread from the alerts already carried in the bean.
		// Family groups, new prospects and clients without a CRM uid get an empty table.
		tbClientAlerts.setInstances(moEmptyList);
		if ((moClientProxy != null) && (moClientProxy.getCRMUID() != null)
				&& ( ! moClientProxy.isFamilyGroup() ) && (!moClientProxy.isNewProspect())) {
			final ClientAlertBean[] alerts = detailCompliance.getM2ClientAlertBean();
			if (alerts != null && alerts.length > 0) {
				// All elements of the alert array are summarized.
				tbClientAlerts.setInstances(AlertsController.instance().summarizeAlerts(java.util.Arrays.asList(alerts), null));
			}
		}
	}
	
	/**
	 * Clears the table first, so the previous client's alerts are not shown while the new ones
	 * load on a background task.
	 */
	public void displayClientAlerts() {
		tbClientAlerts.setInstances(moEmptyList);
		if ((moClientProxy != null) && (moClientProxy.getCRMUID() != null)
				&& ( ! moClientProxy.isFamilyGroup() ) && (! moClientProxy.isNewProspect())) {
			// The captured proxy is compared with moClientProxy when the load finishes; if the
			// user switched clients in the meantime, the result is dropped.
			final ClientProxy proxy = moClientProxy;
			CRMControl.getCRMFrame().startTask(new Runnable() {
				public void run() {
					try {
						// The CRM uid is parsed as a long; a non-numeric uid throws, which is
						// logged and leaves the table empty.
						final java.util.List<ClientAlertSummaryBean> alerts = AlertsController.instance().getClientAlerts(false, Long.parseLong(proxy.getCRMUID()));
						removeInstructionAlerts(alerts);
						if (proxy == moClientProxy) {
							tbClientAlerts.setInstances(alerts);
						}
					} catch (Exception e) {
						moLogger.error(e.getMessage(), e);
					}
				}
				private void removeInstructionAlerts(java.util.List<ClientAlertSummaryBean> alerts) {
					final MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
					for (Iterator<ClientAlertSummaryBean> iterator = alerts.iterator(); iterator.hasNext();) {
						ClientAlertSummaryBean alert = iterator.next();
						// Only the first alert of a milestone summary is used for the lookup; the
						// whole summary is removed when that milestone's type is Instruction.
						// Summaries with an empty alert list are kept.
						if ((alert.getType() == 1) && (alert.getAlerts().size() > 0)) {
							final MilestoneBean milestoneBean = milestoneMgr.getMilestoneByUid(alert.getAlerts().get(0).getRelatedObjectId());
							if ((milestoneBean != null) && (AdvisorLiterals.MilestoneType.Instruction.value().equals(milestoneBean.getMilestoneType()))) {
								// Removing through the iterator avoids a
								// ConcurrentModificationException, but the list must support
								// removal.
								iterator.remove();
							}
						}
					}
				}
			},"Load Client Alerts (Compliance)");
		} else {
			tbClientAlerts.setInstances(new ArrayList<ClientAlertSummaryBean>());
		}
	}


	/**
	 * Reloads the profile summary for the current client.
	 */
	private void refreshKYCPanel() {
		// Requires a current proxy. Adding the summary back as the viewport's view makes the
		// scroll pane lay it out again at its current size.
		paKYCPanel.setClient(moClientProxy.getClient());
		spCurrentProfile.getViewport().remove(paKYCPanel);
		spCurrentProfile.getViewport().add(paKYCPanel, null);
	}
	
	private void updateKYCProfile() {
		// The summary refresh and alert reload follow this call.
		UpdateClientProfileGUI.showGUI(moClientProxy.getClient());
		refreshKYCPanel();
		reloadAlerts();
	}

	/**
	 * action triggered by pbUpdateProfile selection
	 * 
	 * @param e
	 *            ActionEvent
	 */
	void pbUpdateProfile_actionPerformed(ActionEvent e) {
		updateKYCProfile();
	}

	/**
	 * selection change in cbViews, invoke correct show of panel
	 * 
	 * @param e
	 *            ActionEvent
	 */
	private boolean mbSettingView = false;	
	/**
	 * mbSettingView stops re-entry: the setSelectedItem below fires another action event, which
	 * would otherwise switch panels again. Because the combo is always put back to CLIENT_VIEW, it
	 * works as a menu: a choice shows that view, then the selector resets. The finally clears the
	 * flag even if showPanel throws.
	 */
	void cbView_actionPerformed(ActionEvent e) {
		if ( ! mbSettingView ) {
			mbSettingView = true;
			try {
				if( moCompliancePanel != null )
				{
					String sView = (String) cbView.getSelectedItem();
					getCompliancePanel().showPanel( sView );
					cbView.setSelectedItem(CompliancePanel.CLIENT_VIEW);
					moCompliancePanel.refreshSuperVisor();
				}
			} finally {
				mbSettingView = false;
			}
		}
	}

	TitledBorder titledBorder1;

	/**
	 * Set by setCompliancePanel; the milestone and mandate actions use it without a null check.
	 */
	private CompliancePanel moCompliancePanel = null;

	private CompliancePanel getCompliancePanel() {
		return moCompliancePanel;
	}

	JScrollPane spCurrentProfile = new JScrollPane();
	JComboBox cbView = new JComboBox();
	JButton pbUpdateProfile = new FancyButton(75);


	JButton pbExpandProfile = new FancyButton(75);
	KYCSummaryProfilePanel paKYCPanel = new KYCSummaryProfilePanel();
	JLabel laProfile = new JLabel();
	JPanel paAlerts = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	JScrollPane spClientAlerts = new JScrollPane();
	AlertsTable tbClientAlerts = new AlertsTable();

	
	private Hashtable moAlertSummaryHash = new Hashtable();

	/**
	 * Creates a summary the first time a proxy is seen and caches it in the Hashtable keyed by
	 * that proxy; this class removes no entries.
	 */
	private ClientAlertSummary getClientAlertSummary(ClientProxy oProxy) {
		ClientAlertSummary oSummary = (ClientAlertSummary) moAlertSummaryHash.get(oProxy);

		if (oSummary == null) {
			oSummary = new ClientAlertSummary(oProxy);
			moAlertSummaryHash.put(oProxy, oSummary);
		}

		return oSummary;
	}
	
	public void setCompliancePanel(CompliancePanel oCompliancePanel) {
		moCompliancePanel = oCompliancePanel;
		//initializes view panels
		if( moCompliancePanel != null )
		{
			// Raised while the combo is filled and set, so the action events this fires do not
			// switch views.
			mbSettingView = true;
			try {
				oCompliancePanel.initComplianceViewComboBox( cbView );
				cbView.setSelectedItem(CompliancePanel.CLIENT_VIEW);
			} finally {
				mbSettingView = false;
			}
		}
	}

	/**
	 * Widens the profile pane to the panel width less a 5-pixel margin, keeping its x and height:
	 * with x 235 and a panel 700 wide, the new width is 460. Hidden panels are skipped.
	 */
	void this_componentResized(ComponentEvent e) {
		if ( ! isVisible() ) {
			return;
		}
		final int iX = (int) spCurrentProfile.getBounds().getX();
		final int iNewWidth = getWidth() - 5 - iX;
		final int iNewHeight = (int) spCurrentProfile.getBounds().getHeight();
		spCurrentProfile.setSize( iNewWidth, iNewHeight );
		if( moClientProxy != null )
		{
		}
		spCurrentProfile.getViewport().remove(paKYCPanel);
		spCurrentProfile.getViewport().add(paKYCPanel, null);
	}

	void pbExpandProfile_actionPerformed(ActionEvent e) {
		expandClientKYCProfile();
	}

	/**
	 * Opens a TCP connection and closes it at once; returns true only if the connection succeeds.
	 * Any exception, such as an unknown host or a refused connection, is logged and gives false.
	 */
	private boolean testSocket(String sHost, int iPort) {
		try {
			moLogger.debug("testSocket: " + sHost + " " + iPort);
			Socket oSocket = new Socket(sHost, iPort);
			moLogger.debug("closing testSocket: " + sHost + " " + iPort);
			oSocket.close();
			moLogger.debug("completed successfull testSocket call: " + sHost + " " + iPort);
			return true;
		}
		catch (Exception e) {
			moLogger.error("completed unsuccessfull testSocket call: " + sHost + " " + iPort, e);
			return false;
		}
	}

	/**
	 * @param e
	 */
	void pbTest_actionPerformed(ActionEvent e) {

		testSocket("192.168.2.133", 6969);
		testSocket("192.168.2.133", 515);
		testSocket("localhost", 8080);
		testSocket("localhost", 515);
	}

	/**
	 * Redisplays the client alerts when they change.
	 * 
	 * @param oClientProxy the client whose alerts changed
	 */
	public void alertsUpdated(ClientProxy oClientProxy) {
		// The argument is not used; alerts are fetched again for the current proxy.
		displayClientAlerts();
	}

	/**
	 * Set up the GUI in the current language set by
	 * <code>Translator.getCurrentLanguageCode()</code>.
	 */
	public void languageSet(String sLanguageCode) {
		// Only the three texts set in internationalize change; the other labels keep their texts.
		internationalize();
	};

	/**
	 * @param sIdentifier translation key
	 * @return the translated text
	 */
	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	/**
	 * set up the GUI controls on the page
	 */
	private void internationalize() {
		laAlerts.setText(translate("LAB0386"));
		pbUpdateProfile.setText(translate("LAB0231"));
		pbExpandProfile.setText(translate("LAB0645"));
	}

	/**
	 * The logger for KnowYourClientPanel.
	 */
	private static final Logger moLogger = Logger.getLogger(KnowYourClientPanel.class);
	
	/**
	 * Saves the selected compliance investor class for the current client.
	 */
	private void updateComplianceInvestorClass() {
		// Index 0 is "Not Set", so only a real group is saved. A save or a "select a class"
		// message returns early; reaching the end (no proxy, no client or an exception) shows the
		// generic error.
		try {
			if (moClientProxy != null) {
				final Client client = moClientProxy.getClient();
				if (client != null) {
					final CRMFrame crmFrame = CRMControl.getCRMFrame();
					if (cbComplianceClass.getSelectedIndex() > 0) {
						final MilestoneTaskManager mgr = new MilestoneTaskManager();
						mgr.updateComplianceInvestorClass(client, (ComplianceGroupBean)cbComplianceClass.getSelectedItem());
						reloadAlerts();
					} else {
						crmFrame.handleError("Please select an investor class before clicking 'Update'.");			
					}
					return;
				}
			}
		} catch (Exception e) {
			moLogger.error(e.getMessage(), e);
		}
		CRMControl.getCRMFrame().handleError("Could not update the Compliance Investor Class at this time.");			
	}
	
	/**
	 * @param client
	 * @param groupBefore
	 * @return
	 */
	private ClientSysEventImpl createComplianceGroupUpdateSystemEvent(final Client client, final String groupBefore) {
		final ClientSysEventImpl clientSystemEvent  = new ClientSysEventImpl();
		final User user = CRMControl.getDataSource().getUser();
        final String groupAfter = "" + cbComplianceClass.getSelectedItem();
		final StringBuilder detail = new StringBuilder();
		detail.append("<groupBefore>").append(groupBefore).append("</groupBefore>");
		detail.append("<groupAfter>").append(groupAfter).append("</groupAfter>");
		detail.append("<userName>").append(user.getName()).append("</userName>");
		clientSystemEvent.setCode("ComplianceGroupUpdated");
		clientSystemEvent.setDetail(detail.toString());
        clientSystemEvent.setType("COMPL-GROUP-UPDATE");
        if (client != null) {
            clientSystemEvent.setClientId(client.getCRMUID());
        } else {
            logger.warn("Client is not selected when updating compliance group");
        }
		clientSystemEvent.setDate(new Date());
		clientSystemEvent.setCreatedByUser(user.getName());
		return clientSystemEvent;
	}
	
	/**
	 * Notify the client that they should refresh client alerts.
	 */
	public void reloadAlerts() {
		// The cast requires the proxy to be a ClientProxyImpl; any other ClientProxy
		// implementation throws ClassCastException.
		if (moClientProxy != null) {
			((ClientProxyImpl)moClientProxy).notifyReload();
		}
	}

	/**
	 * show the expanded profile gui for the current client.
	 */
	public void expandClientKYCProfile() {
		// Requires a current proxy; pbExpandProfile is enabled only when one is set.
		ExpandedProfileGUI.showGUI(true, translate("LAB0647"), moClientProxy.getClient().getClientProfiles());
	}

	/**
	 * show the compliance profile gui for the current client.
	 */
	public void showKYCProfileForClient() {
		updateKYCProfile();
	}

	private void addComplianceMandate() {
		// The dialog is built on the calling thread, while presenter wiring, init and the glass
		// cover are handed to startTask. After setVisible returns, the summary and alerts are
		// refreshed, the cover is removed and the milestone lists are refreshed.
		final MandateDialog mandateDialog = new MandateDialog(CRMControl.getCRMFrame(), true, moClientProxy.getClient(), false);
		CRMControl.getM2UserInterface().startTask(new Runnable() {
			public void run() {
				final MandatePresenter mandatePresenter = new MandatePresenterImpl();
				mandatePresenter.setView(mandateDialog);
				mandateDialog.setPresenter(mandatePresenter);
				mandateDialog.setTabListeners();
				mandateDialog.init();
				mandateDialog.enableButtons(false);			
				CRMControl.getM2UserInterface().glassCoverMainPanel();
			}
		}, "initializing mandate");
		mandateDialog.setVisible(true);		
		refreshKYCPanel();
		displayClientAlerts();
		CRMControl.getM2UserInterface().removeGlassCover();
		moCompliancePanel.refreshDocReceiptMilestones();
	}
	
	public void showComplianceMandateForCurrentClient(long relatedObjectId) {		
		// Does the same wiring as addComplianceMandate but directly on the calling thread, with
		// the last constructor flag true instead of false. It leaves the glass cover on; the
		// pbUpdateMandate listener removes it afterwards.
		final MandateDialog mandateDialog = new MandateDialog(CRMControl.getCRMFrame(), true, moClientProxy.getClient(), true);	
		final MandatePresenter mandatePresenter = new MandatePresenterImpl();		
		mandatePresenter.setFocusAssetAllocItemId(relatedObjectId);
		mandatePresenter.setView(mandateDialog);
		mandateDialog.setPresenter(mandatePresenter);
		mandateDialog.setTabListeners();
		mandateDialog.init();
		mandateDialog.enableButtons(false);			
		CRMControl.getM2UserInterface().glassCoverMainPanel();
		mandateDialog.setVisible(true);
		refreshKYCPanel();
	}

	public void updateMilestone(long milestoneUid) {
		// Does the same as the milestone Update button, but for a milestone uid the caller
		// supplies.
		final MilestoneBean milestone = new MilestoneTaskManager().getMilestoneByUid(milestoneUid);
		final MilestoneMaintDialog maintDialog = new MilestoneMaintDialog(CRMControl.getCRMFrame(), true, milestone, moClientProxy.getClient());
		maintDialog.setVisible(true);
		reloadAlerts();
		moCompliancePanel.refreshDocReceiptMilestones();
	}
	
	public void refreshKYCSummary() {
		refreshKYCPanel();
	}

	/**
	 * @param enableAllControls
	 */
	public void enableMasterCompanyControls(boolean enableAllControls) {
		// The class combo and its button also need the compliance group privilege. Milestone
		// Update is enabled here whatever the table selection; the selection listener sets it
		// again on the next selection change. Expand is left unchanged.
		final boolean compGroup = enableAllControls && CRMControl.getDataSource().getUser().hasComplianceGroupUpdatePrivilege();
		cbComplianceClass.setEnabled(compGroup);
		pbUpdateClass.setEnabled(compGroup);
		pbAddMilestones.setEnabled(enableAllControls);
		pbAddMandate.setEnabled(enableAllControls);
		pbUpdateMilestone.setEnabled(enableAllControls);
		pbUpdateMandate.setEnabled(enableAllControls);
		pbUpdateProfile.setEnabled(enableAllControls);
	}

}
