/*
 * Swing tab that generates a document for the current client from a chosen merge template,
 * optionally covering advice events marked SoA-required. On Create, createDocument checks the
 * client, the user, the template and, for a SoA, the selected events. It then downloads the
 * template through LibraryDataManager and runs generateAndSave behind a progress dialog.
 * generateAndSave merges the template into a local file, uploads it to the library, saves a
 * SOACRET document event linked to the covered advice events, and moves those events to the same
 * status. Widgets enable only after setClient gives a client, and enablePanelsByCompany can
 * disable them regardless.
 */
package com.ralbera.m2crm.compliance.soa_create;

import com.ralbera.controller.compliance.MandateSoaProductGroupBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.ComplianceEventTabs;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.data_crm.SOATemplateImpl;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * The Doc Create tab of the compliance screen: creates a document (a SoA or another document) for
 * the client from one of the company's merge templates in the library, covering the advice events
 * chosen from those that still need a SoA. The created document is stored in the library, a SoA
 * creation event is recorded for the client, and the user is asked for the next step.
 */
public class SOACreatePanel extends JPanel implements TranslationObserver
{
	private static final Logger moLogger = Logger.getLogger(SOACreatePanel.class);

	/**
	 * SOASTATUS codes: advice events with SOARQD are offered for selection, and both the new
	 * document event and the covered advice events are set to SOACRET.
	 */
	private static final String SOA_REQUIRED = "SOARQD";
	private static final String SOA_CREATED = "SOACRET";

	private JPanel paNorth = new JPanel();
	private JPanel paSouth = new JPanel();
	private JLabel laTemplate = new JLabel();
	private JComboBox cbTemplate = new JComboBox();
	private JLabel laDocType = new JLabel();
	private JComboBox cbDocType = new JComboBox();
	private JLabel laAdviceEvents = new JLabel();
	private AdviceEventTable tbAdviceEvents = new AdviceEventTable();
	private JScrollPane spAdviceEvents = new JScrollPane(tbAdviceEvents);
	private JLabel laNotes = new JLabel();
	private JTextArea edNotes = new JTextArea();
	private JScrollPane spNotes = new JScrollPane(edNotes);
	private FancyButton pbCreate = new FancyButton(150);

	/**
	 * Texts of the document-type combo; internationalize replaces them with translations, and
	 * createDocument compares the selected item with msSoA to decide whether advice events are
	 * required.
	 */
	private String msSoA = "SoA";
	private String msNotSoA = "Not SoA";

	private Client moClient = null;
	private M2UserInterface moM2UserInterface = null;
	private ComplianceEventTabs moComplianceEventTabs = null;
	/**
	 * Set through enablePanelsByCompany; the inputs are enabled only when this is true and a
	 * client is set.
	 */
	private boolean mbEnabledByCompany = true;
	/**
	 * Written inside the progress task and read once showProgressDialog returns; it is reset
	 * before each run so an earlier failure does not carry over.
	 */
	private boolean mbCreateError = false;

	/**
	 * Builds the layout and registers for language changes; an exception during setup is only
	 * logged, so the panel may be left partly built.
	 */
	public SOACreatePanel()
	{
		try
		{
			jbInit();
			Translator.addObserver(this);
		}
		catch (Exception ex)
		{
			moLogger.error("Exception", ex);
		}
	}

	void jbInit() throws Exception
	{
		setLayout(new BorderLayout());
		setBackground(Color.white);
		paNorth.setLayout(new GridBagLayout());
		paNorth.setOpaque(false);
		paSouth.setLayout(new GridBagLayout());
		paSouth.setOpaque(false);
		spAdviceEvents.getViewport().setBackground(Color.white);
		edNotes.setLineWrap(true);
		edNotes.setWrapStyleWord(true);
		spNotes.setPreferredSize(new java.awt.Dimension(300, 80));

		paNorth.add(laTemplate, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// Only the template combo gets horizontal weight, so it takes the spare width of the row;
		// the type combo instead gets 40 pixels of extra internal width.
		paNorth.add(cbTemplate, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		paNorth.add(laDocType, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		paNorth.add(cbDocType, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 40, 0));
		// The label spans all four columns of row 1, and the event table sits in the centre of the
		// BorderLayout so it takes the remaining height.
		paNorth.add(laAdviceEvents, new GridBagConstraints(0, 1, 4, 1, 0.0, 0.0,
			GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));

		paSouth.add(laNotes, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		// The notes area takes both weights so it grows with the panel; the Create button sits
		// under it, anchored to the right.
		paSouth.add(spNotes, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
			GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
		paSouth.add(pbCreate, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));

		add(paNorth, BorderLayout.NORTH);
		add(spAdviceEvents, BorderLayout.CENTER);
		add(paSouth, BorderLayout.SOUTH);

		pbCreate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				createDocument();
			}
		});

		// Runs last so the label texts are set and the document-type combo holds its two items
		// before the panel is shown.
		internationalize();
	}

	public void setComplianceEventTabs(ComplianceEventTabs oComplianceEventTabs)
	{
		moComplianceEventTabs = oComplianceEventTabs;
	}

	public void setM2UserInterface(M2UserInterface oM2UserInterface)
	{
		moM2UserInterface = oM2UserInterface;
	}

	public void setClient(Client oClient)
	{
		moClient = oClient;
		// A new client reloads only its SoA-required events; the templates are reloaded by
		// refresh.
		refreshAdviceEvents();
		enableWidgets();
	}

	/**
	 * Reloads the templates (from the service when bForceReload is set, else from the advisor
	 * client's list, which holds the templates saved in this session)
	 * and the client's advice events that still need a SoA.
	 */
	public void refresh(boolean bForceReload)
	{
		loadTemplates(bForceReload);
		refreshAdviceEvents();
		enableWidgets();
	}

	public void enablePanelsByCompany(boolean bEnabled)
	{
		mbEnabledByCompany = bEnabled;
		enableWidgets();
	}

	private void enableWidgets()
	{
		// With no client, all three input controls stay disabled even when the company allows the
		// panel.
		boolean bEnabled = mbEnabledByCompany && moClient != null;
		pbCreate.setEnabled(bEnabled);
		cbTemplate.setEnabled(bEnabled);
		cbDocType.setEnabled(bEnabled);
	}

	private void loadTemplates(boolean bForceReload)
	{
		// The previous selection is kept across the reload; setSelectedItem on this non-editable
		// combo selects it again only if an equal item is in the new list.
		Object oSelected = cbTemplate.getSelectedItem();
		cbTemplate.removeAllItems();
		try
		{
			// Only library objects of the DynamicMergeTemplate usage type are offered as
			// templates.
			LibraryUsageType oTemplateType = LibUsageTypeUtil.instance().getByCode(AdvisorLiterals.LibraryUsageTypeDef.DynamicMergeTemplate.value());
			List<LibraryObjectBean> oTemplates = WebServiceClientFactory.getAdvisorClient().getSupervisorComplianceObjects(bForceReload, 0,
				new LibraryUsageType[] {oTemplateType});
			for (LibraryObjectBean oTemplate : oTemplates)
			{
				cbTemplate.addItem(oTemplate);
			}
			if (oSelected != null)
			{
				cbTemplate.setSelectedItem(oSelected);
			}
		}
		catch (Exception e)
		{
			// On failure the combo stays empty, because its items were already removed, and the
			// error is only logged.
			moLogger.error(e.getMessage(), e);
		}
	}

	// The client's advice events whose SoA is still required.
	private void refreshAdviceEvents()
	{
		List<AdviceGivenEvent> oEvents = new ArrayList<AdviceGivenEvent>();
		if (moClient != null)
		{
			List oAllEvents = moClient.getComplianceEvents();
			// A null event list leaves the table empty; deleted events and events without a SoA
			// status are skipped.
			for (int i = 0; oAllEvents != null && i < oAllEvents.size(); i++)
			{
				Object oEvent = oAllEvents.get(i);
				if (oEvent instanceof AdviceGivenEvent)
				{
					AdviceGivenEvent oAdviceEvent = (AdviceGivenEvent) oEvent;
					if (!oAdviceEvent.isDeleted() && oAdviceEvent.getSOAStatus() != null
						&& SOA_REQUIRED.equals(oAdviceEvent.getSOAStatus().getCode()))
					{
						oEvents.add(oAdviceEvent);
					}
				}
			}
		}
		tbAdviceEvents.setInstances(oEvents);
	}

	/**
	 * Creates the document from the chosen template, stores it in the library, records the SoA
	 * creation event and asks the user for the next step.
	 */
	private void createDocument()
	{
		final LibraryObjectBean oTemplate = (LibraryObjectBean) cbTemplate.getSelectedItem();
		// Checks run in order: no client, a support user or a client that cannot be maintained, no
		// template, then a SoA with no selected events; each shows a translated error and stops.
		if (moClient == null)
		{
			CRMControl.getCRMFrame().handleError(translate("LAB0551"));
			return;
		}
		if (CRMControl.getDataSource().isSupportUser() || !moClient.canBeMaintained())
		{
			CRMControl.getCRMFrame().handleError(translate("LAB2615"));
			return;
		}
		if (oTemplate == null)
		{
			CRMControl.getCRMFrame().handleError(translate("LAB2616"));
			return;
		}
		final boolean bSoA = msSoA.equals(cbDocType.getSelectedItem());
		final List oAdviceEvents = tbAdviceEvents.getSelectedInstances();
		// A non-SoA document may be created with no advice events; a SoA needs at least one
		// selected.
		if (bSoA && oAdviceEvents.isEmpty())
		{
			CRMControl.getCRMFrame().handleError(translate("LAB2617"));
			return;
		}
		final LibraryDataManager oLibraryManager = new LibraryDataManager();
		// The template is downloaded first, behind its own progress dialog, and generateAndSave
		// reads the local file name this sets.
		if (!oLibraryManager.loadDocument(oTemplate))
		{
			return;
		}

		// Values are copied into finals so the task works on the client and notes as they were
		// when Create was pressed.
		final Client oClient = moClient;
		final String sNotes = edNotes.getText();
		// The list carries the created event out of the anonymous task and stays empty when
		// generation fails.
		final List<DocumentEvent> oResult = new ArrayList<DocumentEvent>();
		mbCreateError = false;
		CRMControl.getCRMFrame().showProgressDialog(translate("LAB2618"), new LongIndeterminateTask()
		{
			public void start()
			{
				try
				{
					oResult.add(generateAndSave(oTemplate, oClient, bSoA, oAdviceEvents, sNotes, oLibraryManager));
				}
				catch (Exception e)
				{
					moLogger.error(e.getMessage(), e);
					mbCreateError = true;
				}
				finally
				{
					setDone(true);
				}
			}
		});

		// Either condition counts as failure: an exception sets mbCreateError, and an empty result
		// means no event came back.
		if (mbCreateError || oResult.isEmpty())
		{
			CRMControl.getCRMFrame().handleError(translate("LAB2619"));
			return;
		}
		// On success the notes are cleared and the events reloaded, so events just moved to
		// SOACRET leave the table before the next-step dialog opens.
		edNotes.setText("");
		refreshAdviceEvents();
		ConfirmNextStepGUI.showGUI(moComplianceEventTabs, oClient, oResult.get(0));
	}

	private DocumentEvent generateAndSave(LibraryObjectBean oTemplate, Client oClient, boolean bSoA, List oAdviceEvents,
		String sNotes, LibraryDataManager oLibraryManager) throws Exception
	{
		M2DataSource oDataSource = CRMControl.getDataSource();
		User oUser = oDataSource.getUser();
		File oTemplateFile = new File(oTemplate.getLocalFileName());

		// The document is written to the library folder under the client's ID and the template
		// name, with the Word document extension for Word templates.
		String sName = oTemplateFile.getName();
		// Example: a local template lib12-SoATemplate.dotx gives .dotx, which is lowercased and
		// mapped to .docx; a name with no dot gives an empty extension.
		int iLastDot = sName.lastIndexOf('.');
		String sExtension = iLastDot > -1 ? sName.substring(iLastDot).toLowerCase() : "";
		if (sExtension.equals(".dot")) {
			sExtension = ".doc";
		} else if (sExtension.equals(".dotx")) {
			sExtension = ".docx";
		}
		String sBaseName = oTemplate.getObjectName() != null ? oTemplate.getObjectName() : "document";
		// Example: client ID C100 and template object name Advice give C100-Advice.docx, which the
		// data source places for the library.
		File oDocFile = oDataSource.getLibraryLocalFile(new File(oClient.getClientID() + "-" + sBaseName + sExtension), false);

		// The external library is loaded only for the merge and unloaded in finally, so it is
		// released whether generation succeeds or throws.
		GenerateNativeDocument.loadExternalLibrary();
		try
		{
			TemplateVariables oVariables = GenerateNativeDocument.getRequiredVariables(oTemplateFile.getCanonicalPath());
			boolean bGenerated = new GenerateNativeDocument().generate(new SOATemplateImpl(sBaseName, oTemplateFile), oDocFile,
				oUser, oClient, oVariables, new ArrayList<MandateSoaProductGroupBean>());
			// A false result or a missing output file both become an exception, which the task in
			// createDocument records as a creation error.
			if (!bGenerated || !oDocFile.exists())
			{
				throw new RuntimeException("The document was not generated from template " + oTemplateFile.getName());
			}
		}
		finally
		{
			GenerateNativeDocument.unloadExternalLibrary();
		}

		// store the created document in the library
		AdvisorServiceRPCClient oRpcClient = WebServiceClientFactory.getAdvisorClient();
		LibraryObjectDataBean oData = new LibraryObjectDataBean();
		// The file's bytes travel in the data bean and are cleared after the upload; the uid read
		// from this bean afterwards becomes the new object's data uid.
		oData.setBinaryData(FileUtils.readFileToByteArray(oDocFile));
		oRpcClient.saveLibraryObjectData(oData, oDocFile);
		oData.setBinaryData(null);

		String sTimestamp = DateUtils.formatDateTime(new Date());
		LibraryObjectBean oDocument = new LibraryObjectBean();
		// Example: template object name Advice and client C100 give the library object name Advice
		// C100, saved as version 1 and active.
		oDocument.setObjectName(sBaseName + " " + oClient.getClientID());
		oDocument.setResourceName(oDocFile.getName());
		// The format follows the output file's name, so the .dot to .doc mapping above decides the
		// stored format.
		oDocument.setFormat(LibObjFormatUtil.instance().getByFileName(oDocFile.getName()).value());
		oDocument.setUsageType(AdvisorLiterals.LibraryUsageTypeDef.ComplianceCreatedDocument.value());
		oDocument.setStatus(LibraryObjectBean.STATUS_ACTIVE);
		oDocument.setVersion(1);
		oDocument.setNotes(sNotes);
		oDocument.setUserName(oLibraryManager.getUsername());
		oDocument.setCreatedDateTime(sTimestamp);
		oDocument.setActionDateTime(sTimestamp);
		oDocument.setDataUid(oData.getUid());
		oDocument.setLocalFileName(oDocFile.getAbsolutePath());
		// Saved with the client, company and compliance tags, so the document matches searches
		// built on the client tag.
		LibraryObjectBean oSavedDocument = oRpcClient.saveLibraryObject(oDocument, false,
			oLibraryManager.createSoADocumentTags(oUser, oClient), false);
		// The local path is set again on the returned object, because that saved copy is what the
		// event links to.
		oSavedDocument.setLocalFileName(oDocFile.getAbsolutePath());

		// record the creation on the client, linked to the advice events it covers
		RefItem oCreated = oDataSource.getRefItem("SOASTATUS", SOA_CREATED);
		DocumentEvent oEvent = oDataSource.createDocumentEvent();
		Date oNow = new Date();
		oEvent.setDate(oNow);
		oEvent.setExecutive(getExecutive(oUser, oClient));
		oEvent.setCreatedDateTime(oNow);
		((DocumentEventImpl) oEvent).setCreatedUserName(oLibraryManager.getUsername());
		oEvent.setNotes(sNotes);
		oEvent.setSOAStatus(oCreated);
		// An empty created-document type marks a SoA, and "1" marks any other document type.
		oEvent.setCreatedDocType(bSoA ? "" : "1");
		oEvent.setSoaLibraryObjects(oTemplate, oSavedDocument);
		for (int i = 0; i < oAdviceEvents.size(); i++)
		{
			oEvent.addAdviceGivenEvent((AdviceGivenEvent) oAdviceEvents.get(i));
		}
		oClient.saveComplianceEvent(oEvent, true);
		// the saved answer names the document by its library XML (soaFile); the event keeps the
		// created file and its library objects, which the next step and Doc Dispatch show
		oEvent.setSOAFile(oDocFile);
		oEvent.setSoaLibraryObjects(oTemplate, oSavedDocument);

		// Each covered advice event moves from SOARQD to SOACRET and the client is told of the
		// change, so refreshAdviceEvents no longer lists it.
		for (int i = 0; i < oAdviceEvents.size(); i++)
		{
			AdviceGivenEvent oAdviceEvent = (AdviceGivenEvent) oAdviceEvents.get(i);
			oAdviceEvent.setSOAStatus(oCreated);
			oClient.eventUpdated(oAdviceEvent);
		}
		return oEvent;
	}

	// The user's executive, or the client's when the user has none.
	private Executive getExecutive(User oUser, Client oClient)
	{
		Executive oResult = oUser.getExecutive();
		if (oResult == null || oResult.getUIDAsLong() == 0)
		{
			oResult = oClient.getExecutive();
		}
		return oResult;
	}

	/**
	 * Called by the Translator after a language change, as registered in the constructor; relabels
	 * the panel and refills the document-type combo.
	 */
	public void languageSet(String sLanguageCode)
	{
		internationalize();
	}

	private String translate(String sIdentifier)
	{
		return Translator.translate(sIdentifier);
	}

	private void internationalize()
	{
		laTemplate.setText(translate("LAB0768"));
		laDocType.setText(translate("LAB2621"));
		laAdviceEvents.setText(translate("LAB0406"));
		laNotes.setText(translate("LAB0146"));
		pbCreate.setText(translate("LAB0850"));
		msSoA = translate("LAB2624");
		msNotSoA = translate("LAB2625");
		// The combo is refilled with the translated texts, so its selection returns to the first
		// item, the SoA entry.
		cbDocType.removeAllItems();
		cbDocType.addItem(msSoA);
		cbDocType.addItem(msNotSoA);
	}
}
