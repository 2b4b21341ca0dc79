/*
 * Hosts the supervisor side of compliance: a card layout of monitor, library item, profile,
 * milestone and settings panels, switched by a FancyButtonTube of named buttons beside a view
 * combo that jumps to other compliance views. The tab names serve as both button labels and card
 * keys. internationalize rewrites most of them in jbInit before bcInit uses them, which is why
 * jbInit must run first. setCompliancePanel fills the view combo and links the monitor panel, and
 * mbSettingView stops the combo handler from reacting to changes made by code.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.compliance.milestones.MilestonesSupervisorPanel;
import com.ralbera.m2crm.compliance.monitor.MonitorPanel;
import com.ralbera.m2crm.compliance.profile.SupervisorProfilePanel;
import com.ralbera.m2crm.compliance.settings.SupervisorSettingsPanel;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SupervisorViewPanel extends JPanel implements FancyButtonTubeListener {
	BorderLayout borderLayout1 = new BorderLayout();

	public SupervisorViewPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception ex) {
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception {
		paView.setPreferredSize(new Dimension(178, 40));
		paView.setLayout(null);
		cbView.addActionListener(new SupervisorViewPanel_cbView_actionAdapter(this));
		cbView.setBounds(new Rectangle(7, 8, 164, 21));
		this.setLayout(borderLayout1);
		paCenter.setLayout(cardLayout1);
		paNorth.setLayout(borderLayout2);
		paTabs.setLayout(borderLayout3);
		this.add(paCenter, BorderLayout.CENTER);
		this.add(paNorth, BorderLayout.NORTH);
		paNorth.add(paView, BorderLayout.WEST);
		paView.add(cbView, null);
		paNorth.add(paTabs, BorderLayout.CENTER);

		internationalize();
	}

	/**
	 * These defaults are card keys and button labels. internationalize overwrites all but
	 * msMilestones before bcInit reads them, so msDocumentDispatch becomes "Library Items" in
	 * every language.
	 */
	private String msMonitor = "Monitor";
	private String msDocumentDispatch = "Doc Template";
	private String msProfiles = "Profiles";
	private String msMilestones = "Milestones";
	private String msSettings = "Settings";

	private MonitorPanel moMonitorPanel = new MonitorPanel();
	private DocumentTemplatePanel moDocDispatchPanel = new DocumentTemplatePanel();
	private SupervisorProfilePanel moProfilesPanel = new SupervisorProfilePanel();
	private MilestonesSupervisorPanel moMilestonesPanel = new MilestonesSupervisorPanel();
	private JPanel moSettingsPanel = new JPanel();
	private SupervisorSettingsPanel settingsPanel = new SupervisorSettingsPanel();

	/**
	 * Each card is added under the same string later given to the button tube, so a button's
	 * identifier maps straight to CardLayout.show. The settings panel sits at the centre of a
	 * border-layout wrapper, and that wrapper is the card.
	 */
	private void bcInit() {
		moSettingsPanel.setLayout(new BorderLayout());
		moSettingsPanel.add(settingsPanel, BorderLayout.CENTER);

		paCenter.add(moMonitorPanel, msMonitor);
		paCenter.add(moDocDispatchPanel, msDocumentDispatch);
		paCenter.add(moProfilesPanel, msProfiles);
		paCenter.add(moMilestonesPanel, msMilestones);
		paCenter.add(moSettingsPanel, msSettings);

		// put the button tubes in...
		String[] oTabs = { msMonitor, msDocumentDispatch, msProfiles, msMilestones, msSettings };
		FancyButtonTube oFancyButtonTube = new FancyButtonTube(oTabs, this);
		paTabs.add(oFancyButtonTube, BorderLayout.NORTH);

		// select Profiles...
		oFancyButtonTube.selectButton(msProfiles);
	}

	public void buttonSelected(String sIdentifier) {
		showPanel(sIdentifier);
	}

	/**
	 * Always returns true. After switching cards it calls showPanel on the library item panel, or
	 * on the milestones panel with the Compliance milestone type. The other cards are only made
	 * visible.
	 */
	private boolean showPanel(String sPanelIdentifier) {
		CardLayout oCardLayout = (CardLayout) paCenter.getLayout();
		oCardLayout.show(paCenter, sPanelIdentifier);

		if (sPanelIdentifier.equals(msDocumentDispatch)) {
			moDocDispatchPanel.showPanel();
		} else if (sPanelIdentifier.equals(msMilestones)) {
			moMilestonesPanel.showPanel(AdvisorLiterals.MilestoneType.Compliance);
		} else if (sPanelIdentifier.equals(msSettings)) {
		}

		return true;
	}

	/**
	 * Ignored while this panel is hidden. Exactly one selected client is passed on, and any other
	 * count, including zero, passes null.
	 */
	public void clientsSelected(List oSelectedClients) {
		if (!isVisible())
			return;

		// only handle a single selected client...
		Client oClient = null;
		if (oSelectedClients.size() == 1) {
			oClient = (Client) oSelectedClients.get(0);
		}

		setClient(oClient);
	}

	private Client moClient = null;

	public void setClient(Client oClient) {
		moLogger.debug("setClient: " + oClient);

		// TODO implement setClient(...)
	}

	/**
	 * mbSettingView stays true while the combo is filled and set to the supervisor view, so the
	 * action events this fires are ignored by cbView_actionPerformed. The finally block clears the
	 * flag even if a call throws. A null panel is stored and nothing else happens.
	 */
	public void setCompliancePanel(CompliancePanel oCompliancePanel) {
		moCompliancePanel = oCompliancePanel;

		if (moCompliancePanel != null) {
			mbSettingView = true;
			try {
				oCompliancePanel.initComplianceViewComboBox(cbView);
				cbView.setSelectedItem(getCompliancePanel().SUPERVISOR_VIEW);

				moMonitorPanel.setCompliancePanel(oCompliancePanel);
			} finally {
				mbSettingView = false;
			}
		}
	}

	/**
	 * Stored as Object and cast in getCompliancePanel. It is null until setCompliancePanel runs,
	 * and the view handler does nothing while it is null.
	 */
	private Object moCompliancePanel = null;

	private CompliancePanel getCompliancePanel() {
		return (CompliancePanel) moCompliancePanel;
	}

	private boolean mbSettingView = false;

	ButtonGroup bgTabs = new ButtonGroup();
	JPanel paCenter = new JPanel();
	CardLayout cardLayout1 = new CardLayout();
	JPanel paNorth = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JComboBox cbView = new JComboBox();
	JPanel paView = new JPanel();
	JPanel paTabs = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();

	/**
	 * A user choice hands control to the compliance panel. Choosing the client view first cancels
	 * profile changes and forces a compliance refresh. The combo is then set back to the
	 * supervisor view while mbSettingView is still set, so that reset does not re-enter this
	 * handler.
	 */
	void cbView_actionPerformed(ActionEvent e) {
		moLogger.debug("cbView_actionPerformed: mbSettingView = " + mbSettingView + " moCompliancePanel != null = "
				+ (moCompliancePanel != null));

		if (mbSettingView) {
			return;
		}

		mbSettingView = true;
		try {
			if (moCompliancePanel != null) {
				String sView = (String) cbView.getSelectedItem();
				if (sView.equals(getCompliancePanel().CLIENT_VIEW)) {
					moLogger.debug("SupervisorViewPanel changed to Client View");
					moProfilesPanel.cancelAllChanges();
				}

				if (sView.equals(getCompliancePanel().CLIENT_VIEW)) {
					// force a refresh...
					getCompliancePanel().refreshCompliance();
				}

				getCompliancePanel().showPanel(sView);
				cbView.setSelectedItem(getCompliancePanel().SUPERVISOR_VIEW);
			}
		} finally {
			mbSettingView = false;
		}
	}

	public void refreshData() {

	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private void internationalize() {
		msMonitor = translate("LAB0612");
		msDocumentDispatch = "Library Items";
		msProfiles = translate("LAB0614");
		msSettings = translate("LAB0616");
	}

	private static final Logger moLogger = Logger.getLogger(SupervisorViewPanel.class);

}
