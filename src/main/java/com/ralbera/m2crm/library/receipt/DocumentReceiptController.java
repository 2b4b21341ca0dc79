/*
 * Runs the document receipt workflow for the CRM frame through one shared instance. It checks the
 * current user's receipt privileges, opens a wizard dialog around a DocumentReceiptPanel, and
 * uploads the chosen file as a client library object. On the Instructions screen, when the
 * displayed planned instruction has a multiple-document receipt task and the user confirms, the
 * wizard is skipped and the document is receipted straight against that instruction. The open
 * dialog, its panel and the chosen document type live in fields shared across calls, so
 * showReceiptDialog must run before documentTypeSelected or clientSelected. stopReceipt clears
 * them so a later dialog can open.
 */
package com.ralbera.m2crm.library.receipt;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.PlannedInstructionDocReceiptBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.LibrarySpecifiedDocumentBean;
import com.ralbera.controller.milestones.MilestoneDefTaskReceiptBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.milestones.MilestoneTaskReceiptBean;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.contacts.ClientContactDataManager;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptComponentPresenter;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.library.LibUsageTypeUtil;
import com.ralbera.m2crm.library.LibraryUsageType;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2crm.util.StringUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JComponent;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class DocumentReceiptController {
	
	/**
	 * Private so callers go through instance(); the eagerly built _instance is the only object
	 * this class creates.
	 */
	private DocumentReceiptController() {
	}

	private static DocumentReceiptController _instance = new DocumentReceiptController();
	
	/**
	 * Document type last chosen in the wizard, written by documentTypeSelected or
	 * setLibraryDocumentType.
	 */
	private AdvisorLiterals.LibraryDocumentType libraryDocumentType;
	

	public static final DocumentReceiptController instance() {
		return _instance;
	}

	// ============ Constants ===================================================

	private final int DOCTYPE_PANEL_WIDTH = 910;
	/**
	 * Size the receipt dialog animates to once a type is chosen, and opens at when the panel skips
	 * its selection view.
	 */
	private final int DOCTYPE_PANEL_HEIGHT = 650;

	/**
	 * Loads and saves milestone task receipts for confirmMultiDocReceiptMilestone.
	 */
	private MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
	
	// ============ Fields ======================================================

	private WizardPanel docReceiptDialog;
	/**
	 * Non-null only while a receipt dialog is open; the progress methods check this, but
	 * documentTypeSelected and clientSelected assume it is set.
	 */
	private DocumentReceiptPanel docReceiptPanel;

	/**
	 * showAddUserTag opens a tag dialog only while addUserTagPanel is null, and cancelAddTag
	 * resets both fields.
	 */
	private WizardPanel addTagDialog;
	private AddUserTagPanel addUserTagPanel;

	/**
	 * Does nothing when no dialog is open; nulling docReceiptDialog is what lets showReceiptDialog
	 * open the next one.
	 */
	public void stopReceipt() {
		if (docReceiptDialog != null) {
			docReceiptDialog.stop(null);
			docReceiptDialog = null;
			docReceiptPanel = null;
		}
	}

	/**
	 * Support users are rejected first, whatever privileges they hold; other users need at least
	 * one of the client, asset or general receipt privileges. A null user passes, because
	 * hasNoPrivileges is false when user is null. Each rejection reports through the frame and
	 * returns false.
	 */
	public boolean validateCanReceiptDocument() {
		boolean isSupportUser = CRMControl.getDataSource().isSupportUser();
		User user = CRMControl.getDataSource().getUser();
		boolean hasNoPrivileges = user != null
				&& !user.hasDocReceiptClientPrivilege() && !user.hasDocReceiptAssetPrivilege() && 
				!user.hasDocReceiptGeneralPrivilege();
		if (isSupportUser) {
			CRMControl.getCRMFrame().handleError("Support user's cannot receipt documents.");
			return false;
		}
		if (hasNoPrivileges) {
			CRMControl.getCRMFrame().handleError("Your user account does not have the privilege level to receipt documents.");
			return false;
		} 
		return true;
	}

	/**
	 * A null subject is passed on unchanged; nothing opens if the privilege check fails.
	 */
	public void startReceipt(Client client, File source, String mailSubject) {
		
		if(mailSubject != null){
			mailSubject = StringUtils.stripInvalidXmlChars(mailSubject);
		}
		
		if (validateCanReceiptDocument()) {
			showReceiptDialog(client, source, mailSubject);
		}
	}

	private void showReceiptDialog(Client client, File source, String mailSubject) {
		// A call made while a dialog is already open is ignored.
		if (docReceiptDialog == null) {
			CRMControl.getCRMFrame().toFront();

			Client instructionClient = null;
			// The displayed instruction is only considered on the Instructions screen; elsewhere
			// instructionClient stays null.
			if (CRMControl.getCRMFrame().getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Instructions
					&& InstructionsController.instance() != null) {

				AdvisorServiceRPCClient advClient = WebServiceClientFactory.getAdvisorClient();
				InstructionBean currentInstruction =
					advClient.getInstructionByUid(InstructionsController.instance().getCurrentDisplayedInstructionUid());

				if (currentInstruction != null
						&& currentInstruction.isPlannedInstruction()) {

					List<MilestoneTaskDefBean> taskDefs =
						new MilestoneTaskManager().getMilestoneTaskDefinitions(currentInstruction.getPlannedMilestoneDefinitionId());

					boolean hasMultiDocTask = false;
					MilestoneDefTaskReceiptBean receiptTaskDef = null;

					for (MilestoneTaskDefBean taskDef : taskDefs) {
						if (taskDef.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
							hasMultiDocTask = true;
							// Only the first receipt definition of the first MultipleDocReceipt
							// task is used; get(0) assumes at least one exists.
							receiptTaskDef = advClient.internalGetMilestoneDefTaskReceipts(taskDef.getUid()).get(0);
							break;
						}
					}

					// If the user cancels, or no MultipleDocReceipt task exists, control falls
					// through to the normal wizard with instructionClient still null.
					if (hasMultiDocTask) {
						if (CRMControl.getCRMFrame().showOkCancelDialog("Do you want to receipt a document against "
										+ "the selected recurring instruction definition ?")) {

							// The numeric owner CRM id becomes a string by appending "".
							instructionClient =
								ClientProxyImpl.getByCRMUID(currentInstruction.getOwnerCrmId() + "").getClient();
							// Returning here skips the wizard entirely; the upload runs behind a
							// progress dialog instead.
							receiptPlannedInstructionDocument(currentInstruction, instructionClient, source, mailSubject, receiptTaskDef);
							return;
						}
					}
				} else if (InstructionsController.instance().getMultiDocReceiptInstructionComponent() != null) {

					// A client picked in the instruction's client search component takes
					// precedence over the current instruction's own client.
					instructionClient = InstructionsController.instance().getClientSearchInstructionComponentClient();
					if (instructionClient == null) {
						instructionClient = InstructionsController.instance().getCurrentInstructionClient();
					}
				} else if (InstructionsController.instance().isOpenMultipleDocReceiptMilestoneTask()) {
					instructionClient = InstructionsController.instance().getCurrentInstructionClient();
				}
			}

			// instructionClient is null unless one of the Instructions-screen branches above set
			// it.
			docReceiptPanel = new DocumentReceiptPanel(client, instructionClient, source, mailSubject);

			// If the panel skipped its selection view, the dialog opens at 910 by 650 instead of
			// 375 by 470.
			boolean skipSelectPanel = docReceiptPanel.showInitialView();

			Color panelColor = Color.white;
			int width = 375;
			int height = 470;

			if(skipSelectPanel){
				width = DOCTYPE_PANEL_WIDTH;
				height = DOCTYPE_PANEL_HEIGHT;
			}
			
			docReceiptDialog = new WizardPanel(
					docReceiptPanel, panelColor, 30, 0, width, height);
			docReceiptDialog.setPadding(0);
			docReceiptDialog.start(CRMControl.getCRMFrame()
					.getFloatingPanelAttachPoint());
		}
	}
	
	/**
	 * The wait cursor is always set, while the panel's own progress indicator is shown only when a
	 * dialog is open; hideProgressImage undoes both.
	 */
	public void showProgressImage(){
		CRMControl.getCRMFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		if(docReceiptPanel != null){
			docReceiptPanel.showProgress();
		}
	}
	
	public void hideProgressImage(){
		CRMControl.getCRMFrame().setCursor(Cursor.getDefaultCursor());
		
		if(docReceiptPanel != null){
			docReceiptPanel.hideProgress();
		}
	}

	/**
	 * The type is stored before the dialog animates to the doc-type size, and the panel is told
	 * only in the Runnable passed to animateStep. Requires a dialog opened by showReceiptDialog.
	 */
	void documentTypeSelected(
			final AdvisorLiterals.LibraryDocumentType libraryDocumentType,
			final boolean useInstructionClient) {		
		
		this.libraryDocumentType = libraryDocumentType;
 		
		docReceiptDialog.animateStep(
				DOCTYPE_PANEL_WIDTH, DOCTYPE_PANEL_HEIGHT, null, 25, new Runnable() {
					@Override
					public void run() {
						docReceiptPanel.documentTypeSelected(libraryDocumentType, useInstructionClient);
					}
				});
	}

	void clientSelected(Client client) {
		docReceiptPanel.selectClient(client);
	}

	/**
	 * Assumes a tag dialog is open, since addTagDialog is used without a null check.
	 */
	void cancelAddTag() {
		this.addTagDialog.stop(null);
		this.addTagDialog = null;
		this.addUserTagPanel = null;  
	}

	/**
	 * Blank or whitespace-only names give null and add nothing; tagName must not be null.
	 * Non-blank names are stored untrimmed as user-created tags.
	 */
	LibraryObjectTagBean addUserTag(String tagName) {
		if (tagName.trim().length() > 0) {
			LibraryObjectTagBean tag = new LibraryObjectTagBean();
			tag.setTagData(tagName);
			tag.setTagType(LibraryObjectTagBean.TAG_TYPE_USER_CREATED);

			// Adds the tag to the open receipt panel, so a receipt dialog must be showing.
			docReceiptPanel.addUserTag(tag);

			return tag;
		}
		return null;
	}
	
	/**
	 * Ignored while a tag panel exists, so only one tag dialog opens until cancelAddTag runs.
	 */
	void showAddUserTag(JComponent attachPoint) {
		if (this.addUserTagPanel == null) {
			this.addUserTagPanel = new AddUserTagPanel();						
			Color panelColor = Color.white;
			this.addTagDialog = new WizardPanel(this.addUserTagPanel,
					panelColor, 380, 150, 340, 115);
			this.addTagDialog.setPadding(0);
			this.addTagDialog.start(attachPoint);
		}
	}

	AdvisorLiterals.LibraryDocumentType getLibraryDocumentType() {
		return libraryDocumentType;
	}

	void setLibraryDocumentType(
			AdvisorLiterals.LibraryDocumentType libraryDocumentType) {
		this.libraryDocumentType = libraryDocumentType;
	}
	
	private static final Logger logger = Logger.getLogger(DocumentReceiptController.class);

	/**
	 * Receipts the file as a client document named after the specified document's short name. It
	 * then records a planned-instruction receipt linking the new object, writes an audit entry and
	 * refreshes the instruction views. An exception inside the task is logged and reported. The
	 * outer catch only covers failures from showProgressDialog itself.
	 */
	private void receiptPlannedInstructionDocument(
			final InstructionBean instruction,
			final Client client,
			final File source,
			final String mailSubject,
			final MilestoneDefTaskReceiptBean receiptTaskDef) {

		try {
			CRMControl.getCRMFrame().showProgressDialog(
					"Receipting document...", new LongIndeterminateTask() {
						@Override
						public void start() {

							try {
								AdvisorServiceRPCClient rpcClient =
									WebServiceClientFactory.getAdvisorClient();

								LibrarySpecifiedDocumentBean libSpecDoc =
									rpcClient.getLibrarySpecifiedDocumentByUid(receiptTaskDef.getLibrarySpecifiedDocId());

								String libDocName = StringUtils.stripInvalidXmlChars(libSpecDoc.getShortName());
								LibraryObjectBean libraryDocument =
									receiptLibraryClientDocument(client, source, libDocName, receiptTaskDef.getLibrarySpecifiedDocId());
								
								PlannedInstructionDocReceiptBean plannedReceipt =
									new PlannedInstructionDocReceiptBean();

								// The receipt record ties the new library object's uid to both the
								// instruction and the specified document.
								plannedReceipt.setLibraryObjectId(libraryDocument.getUid());
								plannedReceipt.setPlannedInstructionId(instruction.getUid());
								plannedReceipt.setLibrarySpecifiedDocId(receiptTaskDef.getLibrarySpecifiedDocId());

								rpcClient.savePlannedInstructionDocReceipt(plannedReceipt);

								// create audit log
								AuditLogBean auditLog = new AuditLogBean();
								// The audit entry is keyed by the instruction uid in the
								// PlannedInstruction table.
								auditLog.setAuditedItemId(instruction.getUid());
								auditLog.setAuditedTableId(AdvisorLiterals.M2Table.PlannedInstruction.value());
								auditLog.setDescription("Receipted document '"+libraryDocument.getResourceName()+"'");
								auditLog.setSource("M2A");
								rpcClient.createAuditLog(auditLog);

								// update planned-instruction milestone task
								InstructionsController.instance().refreshMultipleDocReceiptMilestoneTask();
								// refresh progress log 
								InstructionsController.instance().refreshProgressLog();
								
							} catch (Exception e) {
								logger.error(e.getMessage(),e);
								CRMControl.getCRMFrame().handleError("An error occurred while receipting the document.");
								return;
								
							} finally{
								// Marks the task done on success and also after the early return
								// in the catch.
								setDone(true);
							}
							
						}});
		} catch (Exception e) {
			logger.error("Could not receipt planned instruction document.", e);
			CRMControl.getCRMFrame().handleError("An error occurred while trying to receipt against the recurring instruction.");
		}
	}
	
	/**
	 * Copies the source to a local library file and computes a CRC-64 over that copy. It uploads
	 * the copy's bytes, then saves a library object tagged with the client id. Finally it raises
	 * tag alerts and logs a contact event. Any IO or service exception propagates to the caller.
	 * It needs a non-null current user, because getUser().getName() and getUser().toString() are
	 * called.
	 */
	public LibraryObjectBean receiptLibraryClientDocument(Client client, File source, String libraryDocName, long specifiedDocId) throws Exception{
		AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
		LibraryObjectBean libraryDocument = new LibraryObjectBean();
		
		// Important: Do not change this code
		File localFile = CRMControl.getDataSource()
				.getLibraryLocalFile(source, false);
		// The local copy is scheduled for removal when the JVM exits.
		localFile.deleteOnExit();
		logger.info("Source file = " + source.getAbsolutePath());
		logger.info("Temp file = " + localFile.getAbsolutePath());
		
		// Important: Do not change this code
		FileUtils.copyFile(source, localFile);
		// The checksum comes from the copy whose bytes are uploaded, so the two match.
		long crc64 = Crc64Generator.generate(localFile);
		logger.info("crc-64 checksum = " + crc64);
		
		// Format
		libraryDocument.setFormat(LibObjFormatUtil.instance().getByFileName(
				source.getName()).value());		
		LibraryObjectDataBean binaryDataBean = new LibraryObjectDataBean();
		binaryDataBean.setChecksum(crc64);
		binaryDataBean.setBinaryData(FileUtils
				.readFileToByteArray(localFile));		
		
		// Set library object fields
		libraryDocument.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
		libraryDocument.setUserName(CRMControl.getDataSource().getUser()
				.getName());
		libraryDocument.setResourceName(source.getName());
		libraryDocument.setStatus(1);
		LibraryUsageType usageType = LibUsageTypeUtil.instance()
			.getByCode(
					 AdvisorLiterals.LibraryUsageTypeDef.ClientRecord
							.value());
		libraryDocument.setUsageType(usageType.value());
		libraryDocument.setVersion(1);
		libraryDocument.setLocalFileName(localFile.getAbsolutePath());		
		
		List<LibraryObjectTagBean> libTags = new ArrayList<LibraryObjectTagBean>();		

		// add default client tag		
		LibraryObjectTagBean tag = new LibraryObjectTagBean();
		// Every receipted document gets one client ID tag carrying the client's CRM id.
		tag.setTagType(LibraryObjectTagBean.TAG_TYPE_CONTROLLER_CLIENT_ID);
		tag.setTagData(client.getCRMUID());
		libTags.add(tag);

		// The same notes text goes onto the library object and into the contact event.
		String notes =
			"Receipted by " + CRMControl.getDataSource().getUser().toString()
					+ " on " + M2Formatter.formatDateTime(new Date());

		libraryDocument.setNotes(notes);
		libraryDocument.setLibrarySpecifiedDocUid(specifiedDocId);
		libraryDocument.setObjectName(libraryDocName);
		libraryDocument.setActionDateTime(DateUtils.formatDateTime(new Date()));

		// Save library document
		rpcClient.saveLibraryObjectData(binaryDataBean, new File(
				libraryDocument.getLocalFileName()));
		libraryDocument.setDataUid(binaryDataBean.getUid());
		rpcClient.saveLibraryObject(libraryDocument, true,
				libTags.toArray(new LibraryObjectTagBean[0]), false);
				
		// process alerts
		for (LibraryObjectTagBean newTag : libTags) {
			AlertsController.instance().notifyTagAdded(newTag);
		}
		
		// create contact event
		new ClientContactDataManager().createLibraryDocumentEvent(
					libraryDocument,
					RefItemImpl.getByCode(RefItemImpl.DLVRYMTHD, "DOCMRCVD", false),
					client, notes , libraryDocument.getObjectName());
		
		// Callers read getUid() from this bean to link the document elsewhere.
		return libraryDocument;
	}
	
	
	
	/**
	 * Uploads the document, closes the wizard, and then, if the multi-doc receipt component is
	 * shown, appends the new uid to its model and stores the component XML on the displayed
	 * instruction. Errors inside the task are logged and reported, and the task is marked done
	 * either way.
	 */
	public void receiptMultiDocReceiptInstructionDocument(final Client client, 
			final File source, final String libraryDocName, final long specifiedDocId) {

		try {
			CRMControl.getCRMFrame().showProgressDialog(
					"Receipting document...", new LongIndeterminateTask() {

						@Override
						public void start() {

							try {

								LibraryObjectBean libraryDocument = receiptLibraryClientDocument(client, source, libraryDocName, specifiedDocId);
								
								//stop the receipt wizard after successful receiption of the document
								DocumentReceiptController.instance().stopReceipt();

								MultiDocReceiptComponentPresenter presenter =
									InstructionsController.instance().getMultiDocReceiptInstructionComponent();

								//if multi-doc receipt instruction component is visible in multi instruction panel
								if (presenter != null) {
									//retrieve model from the multi doc reciept instruction component
									presenter.getView().updateModelFromView();

									//get currently receipted documents of the component
									List<Long> libraryObjIds = presenter.getModel().getLibraryObjectIds();
									// A null id list is replaced with an empty one so the first
									// document can be added.
									if (libraryObjIds == null) {
										libraryObjIds = new ArrayList<Long>();
									}

									//add new doc
									libraryObjIds.add(libraryDocument.getUid());
									//set doc list in model
									presenter.getModel().setLibraryObjectIds(libraryObjIds);
									//refresh the view from the model
									presenter.getView().updateViewFromModel();

									long instructionUid =
											InstructionsController.instance().getCurrentDisplayedInstructionUid();

									// Persisted only for a positive displayed instruction uid;
									// otherwise the new id lives only in the component's model and
									// view.
									if(instructionUid > 0) {
										//save model xml to database
										AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
										InstructionBean instruction = rpcClient.getInstructionByUid(instructionUid);
										// The component is found by the presenter's definition
										// component id, and its XML is replaced with the
										// presenter's current XML.
										InstructionComponentBean component = instruction.getComponent(presenter.getInstructionDefComponentId());
										component.setXmlData(presenter.getXML());
										WebServiceClientFactory.getAdvisorClient().saveInstructionComponent(component);
									}
								}
							} catch (Exception e) {
								logger.error(e.getMessage(),e);
								CRMControl.getCRMFrame().handleError("An error occurred while receipting the document.");
								return;
								
							} finally{
								this.setDone(true);
							}
						}
					});
		} catch (Exception e) {
			logger.error("Could not receipt MultiDocReceipt instruction component document.", e);
			CRMControl.getCRMFrame().handleError("An error occurred while trying to receipt against the MultiDocReceipt instruction.");
		}
	}

	/**
	 * Tasks of any other type are ignored. For MultipleDocReceipt tasks, the existing receipts are
	 * loaded, a new receipt for the document is appended, the whole list is saved, and the
	 * milestone task view is refreshed.
	 */
	public void confirmMultiDocReceiptMilestone(MilestoneTaskBean milestoneTask, LibraryObjectBean libraryDocument) {
		if (milestoneTask.getTaskType() == AdvisorLiterals.MilestoneDefTaskType.MultipleDocReceipt.value()) {
			List<MilestoneTaskReceiptBean> taskReceipts =
					milestoneMgr.getMilestoneTaskReceipts(milestoneTask);
			
			MilestoneTaskReceiptBean newReceipt =
					new MilestoneTaskReceiptBean();

			newReceipt.setLibraryObjectId(libraryDocument.getUid());
			newReceipt.setMilestoneTaskId(milestoneTask.getUid());
			newReceipt.setMandatory(0);

			taskReceipts.add(newReceipt);
			
			milestoneMgr.saveMilestoneTaskReceipts(milestoneTask, taskReceipts);
						
			InstructionsController.instance().refreshMultipleDocReceiptMilestoneTask();
		}
	}
}
