/*
 * A Swing panel that places a know-your-client panel above the compliance event tabs and forwards
 * refresh, display and enable calls to one or both of them. Selecting a client runs setClient as a
 * frame task. For a client not already shown, the task asks the advisor web service for mandate
 * advice, open document-receipt milestones, alerts and personal library documents. It gathers
 * these into one compliance bean and hands that bean to both child panels. moClient remembers the
 * last client loaded, so selecting the same client again skips the reload.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.controller.client.DetailedComplianceBean;
import com.ralbera.controller.compliance.ClientAlertBean;
import com.ralbera.controller.compliance.MandateClientBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneRequestBean;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.client_knowledge.KnowYourClientPanel;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ClientViewPanel extends JPanel {

	/**
	 * Any exception from building the layout or adding children is only logged, so construction
	 * still returns a panel.
	 */
	public ClientViewPanel() {
		try {
			jbInit();
			bcInit();
		} catch (Exception oException) {
			moLogger.error("Exception", oException);
		}
	}

	BorderLayout borderLayout1 = new BorderLayout();
	JLabel jLabel1 = new JLabel();

	/**
	 * Sets the BorderLayout that bcInit needs for its NORTH and CENTER placements, which is why it
	 * runs before bcInit.
	 */
	void jbInit() throws Exception {
		jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 30));
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText("Compliance");
		this.setLayout(borderLayout1);
	}

	/**
	 * Both child panels are created with this panel and kept for its whole life; every forwarding
	 * method below targets these same instances.
	 */
	private KnowYourClientPanel moKnowYourClientPanel = new KnowYourClientPanel();
	private ComplianceEventTabs moComplianceEventTabs = new ComplianceEventTabs();

	public ComplianceEventTabs getComplianceEventTabs() {
		return moComplianceEventTabs;
	}

	public void refreshDocReceiptMilestones() {
		moComplianceEventTabs.refreshDocReceiptMilestones();
	}

	public void refreshCompliance() {
		moKnowYourClientPanel.refreshCompliance();
		moComplianceEventTabs.refreshLibrarySpecifiedDocs();
	}

	public void refreshClientIDInfoDocuments() {
		moComplianceEventTabs.refreshClientIDInfoDocuments();
	}

	private void bcInit() {
		this.add(moKnowYourClientPanel, BorderLayout.NORTH);
		this.add(moComplianceEventTabs, BorderLayout.CENTER);
	}

	/**
	 * Hidden panels ignore selection. Exactly one selected client is loaded; zero or two or more
	 * selections pass null, which pushes an empty compliance bean to both children.
	 */
	public void clientsSelected(List oSelectedClients) {
		if (!isVisible()) {
			// do not pass on to panels that aren't current
			return;
		}

		Client oClient = null;
		if (oSelectedClients.size() == 1) {
			oClient = (Client) oSelectedClients.get(0);
		}
		setClient(oClient);
	}

	public void setM2UserInterface(M2UserInterface oM2UserInterface) {
		moKnowYourClientPanel.setM2UserInterface(oM2UserInterface);
		moComplianceEventTabs.setM2UserInterface(oM2UserInterface);
	}

	/**
	 * Last client whose data was pushed to the children, written from inside the task; it stays
	 * unchanged when a load fails.
	 */
	private Client moClient = null;

	//calling a webservice method to retrieve client compliance for the
	//selected client from the client navigator view
	public void setClient(final Client oClient) {
		moLogger.debug("setClient: " + oClient);
		CRMControl.getCRMFrame().startTask(new Runnable() {
			public void run() {
				try {
					moLogger.debug("setClient: " + oClient + " INSIDE TASK CODE");
					// Reloads when nothing has been loaded yet, when the new client is null, or
					// when it differs by equals from the last one. Example: selecting client A
					// twice loads once, but null then null pushes the empty bean both times.
					if ((moClient == null) || (oClient == null) || (!moClient.equals(oClient))) {
						DetailedComplianceBean detailedCompliance = new DetailedComplianceBean();
						if (oClient != null) {

							//Mandate Client & Advice.
							MandateClientBean oMandate = WebServiceClientFactory.getAdvisorClient()
									.getClientMandateAdvice(Long.parseLong(oClient.getCRMUID()));
							// The mandate advice is fetched with the client's CRM uid parsed as a
							// long; a non-numeric uid throws NumberFormatException, which the
							// catch below reports.
							detailedCompliance.setM2MandateClientBean(oMandate);

							//Milestones
							MilestoneRequestBean oRequest = new MilestoneRequestBean();
							oRequest.setOwnerUid(Long.parseLong(oClient.getCRMUID()));
							// Asks only for open milestones whose open tasks are of the
							// multiple-document-receipt type.
							oRequest.setStatus(AdvisorLiterals.MilestoneStatusType.Open.value());
							oRequest.setMilestoneTaskStatus(
									AdvisorLiterals.MilestoneTaskStatusType.Open.value());
							oRequest.setMilestoneTaskType(
									AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value());

							// The service returns a collection, so each element is cast into a
							// typed array for the compliance bean.
							Object[] MilestoneResult = WebServiceClientFactory.getAdvisorClient()
									.internalGetClientMilestones(oRequest).toArray();
							MilestoneBean[] m2MilestoneBean = new MilestoneBean[MilestoneResult.length];
							for (int i = 0; i < MilestoneResult.length; i++)
								m2MilestoneBean[i] = (MilestoneBean) MilestoneResult[i];
							detailedCompliance.setMilestones(m2MilestoneBean);

							//Alerts
							Object[] args1 = new Object[]{oClient.getClientProxy().getCRMUID()};
							// Alerts and documents go through the generic synchronousServiceCall
							// by operation name with the expected array type, and the first
							// element of the result is read as a List.
							Object[] results1 = WebServiceClientFactory.getAdvisorClient()
									.synchronousServiceCall("getClientAlertsByOwner", args1,
											new Class[]{ClientAlertBean[].class}, true);
							List<ClientAlertBean> ClientAlerts = (List) results1[0];
							ClientAlertBean[] m2ClientAlertBean = new ClientAlertBean[ClientAlerts.size()];
							for (int i = 0; i < m2ClientAlertBean.length; i++)
								m2ClientAlertBean[i] = ClientAlerts.get(i);
							detailedCompliance.setM2ClientAlertSummaryBean(m2ClientAlertBean);

							//Personal documents
							LibraryObjectRequest request = new LibraryObjectRequest();
							// Search tags for the client's personal documents come from
							// LibraryDataManager, and the request then fixes format 0, usage type
							// 0, status 1 and no uuid.
							LibraryObjectTagBean[] tags = new LibraryDataManager()
									.createPersonalDocumentSearchTags(oClient.getCRMUID(), false, true, null);
							request.setFormat(0);
							request.setUsageType(0);
							request.setStatus(1);
							request.setUuid(null);
							request.setTags(tags);
							Object[] datalibraryargs = new Object[]{request};
							Object[] tempResults = WebServiceClientFactory.getAdvisorClient()
									.synchronousServiceCall("getLibraryObjects", datalibraryargs,
											new Class[]{LibraryObjectBean[].class},
											true);
							List<LibraryObjectBean> documents = (List<LibraryObjectBean>) tempResults[0];

							LibraryObjectBean[] m2LibraryObjectBean = new LibraryObjectBean[documents.size()];
							for (int i = 0; i < m2LibraryObjectBean.length; i++)
								m2LibraryObjectBean[i] = documents.get(i);
							detailedCompliance.setM2LibraryObjectBean(m2LibraryObjectBean);
						}
						// Both children receive the same bean before moClient is updated, so if
						// either throws, the next selection of this client loads again.
						moKnowYourClientPanel.setClient(oClient, detailedCompliance);
						moComplianceEventTabs.setClient(oClient, detailedCompliance);
						moClient = oClient;
					}
				} catch (Exception e) {
					// Any failure, including a parse or service error, is logged and shown to the
					// user with the exception's message.
					moLogger.error(e.getMessage(), e);
					CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: " + e.getMessage());
				}
			}
		}, "Load Client Compliance Panel");
	}

	public void setCompliancePanel(CompliancePanel oCompliancePanel) {
		moKnowYourClientPanel.setCompliancePanel(oCompliancePanel);
	}

	private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}

	private static final Logger moLogger = Logger.getLogger(ClientViewPanel.class);

	void refreshSoaCreateTemplates() {
		moComplianceEventTabs.refreshSoATemplates();
	}

	void refreshClientAlerts() {
		moKnowYourClientPanel.displayClientAlerts();
	}

	void refreshCorporatePublicDocs() {
		moComplianceEventTabs.refreshCorporatePublicDocs();
	}

	void refreshProceduresPanel() {
		moComplianceEventTabs.refreshProceduresPanel();
	}

	public void updateMilestone(long milestoneUid) {
		moKnowYourClientPanel.updateMilestone(milestoneUid);
	}

	public void showKYCProfileForClient() {
		moKnowYourClientPanel.showKYCProfileForClient();
	}

	public void expandClientKYCProfile() {
		moKnowYourClientPanel.expandClientKYCProfile();
	}

	public void showTabForClient(String tabName) {
		moComplianceEventTabs.changeTab(tabName);
	}

	public void showComplianceMandateForCurrentClient(long relatedObjectId) {
		moKnowYourClientPanel.showComplianceMandateForCurrentClient(relatedObjectId);
	}

	/**
	 * Needs a client already loaded by setClient whose proxy is a ClientProxyImpl; with no client
	 * moClient is null, and the last call throws.
	 */
	void refreshKYCSummary() {
		//Reload client compliance details
		moKnowYourClientPanel.refreshKYCSummary();
		moComplianceEventTabs.refreshEventLogs();
		((ClientProxyImpl) moClient.getClientProxy()).notifyReload();
	}

	public void enableMasterCompanyControls(boolean enableAllControls) {
		getComplianceEventTabs().enableMasterCompanyControls(enableAllControls);
	}
}
