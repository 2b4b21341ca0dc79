/*
 * Drives the milestone task that e-mails a new term deposit request to the deposit issuer.
 * initModelFromMainInstruction parses the XML components of the instruction currently on screen
 * and copies issuer, amount, client and bank account details into one shared report renderer, so
 * any PDF generation depends on that load having run first. Preview renders the PDF with a
 * watermark. Send stores a copy rendered without signatures (plus any attached external PDF) in
 * the library, renders a signed copy, wraps it in a text template taken from the library, sends it
 * through the web service and then advances the milestone. Whether the e-mail went out is kept as
 * an isTDEmailSent flag in the milestone task's metadata, which send, skip and the button-enabling
 * checks all read or write.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.controller.library.LibraryObjectDataBean;
import com.ralbera.controller.library.LibraryObjectRequest;
import com.ralbera.controller.library.LibraryObjectTagBean;
import com.ralbera.controller.library.NotifierBean;
import com.ralbera.controller.manual_input.ManualInputPositionBean;
import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.controller.reports.ReportTypeBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.PrivateAssetManager;
import com.ralbera.m2crm.common.MetadataManager;
import com.ralbera.m2crm.compliance.document_dispatch.EmailManager;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.compliance.soa_create.LibraryDataManager;
import com.ralbera.m2crm.data.Account;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.export.impl.ExportUtils;
import com.ralbera.m2crm.compliance.milestones.MilestonesSupervisorPanel.SimpleFileFilter;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.model.TDEmailRequestTaskModel;
import com.ralbera.m2crm.instructions.model.impl.TDEmailRequestTaskModelImpl;
import com.ralbera.m2crm.instructions.parser.XmlSaxHandler;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MilestoneTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.TDEmailRequestTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.TDEmailRequestTaskView;
import com.ralbera.m2crm.instructions.view.impl.TDOpenPaymentTaskViewImpl;
import com.ralbera.m2crm.library.LibObjFormatUtil;
import com.ralbera.m2crm.m2reports.ReportsBaseParameters;
import com.ralbera.m2crm.m2reports.ReportsController;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.m2wservice.WebServiceRPCClient;
import com.ralbera.m2crm.reports.ReportConfig;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.AdminNotificationBean;
import com.ralbera.m2web.admin.EmailAttachmentBean;
import com.ralbera.m2web.asset.PrivateAssetIssuerBean;
import com.ralbera.m2web.client.ControllerAccountBean;
import com.ralbera.reports.ReportLayoutParams;
import com.ralbera.reports.iface.M2Report;
import com.ralbera.reports.impl.M2ReportContentProvider;
import com.ralbera.reports.render.M2ReportAdhocSectionRenderer;
import com.ralbera.reports.render.adhoc.M2ReportNewTDRequestRenderer;

import java.awt.Image;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public  class TDEmailRequestTaskPresenterImpl extends InstructionPresenterImpl implements TDEmailRequestTaskPresenter {

  private static final Logger   logger              = Logger
                                                        .getLogger(TDEmailRequestTaskPresenterImpl.class);
  /**
   * Model set through setModel; getModel and getTaskModel return it.
   */
  private TDEmailRequestTaskModel model;

  /**
   * View set through setView, which must happen before init, because init calls view.setPresenter
   * and view.init right after the base initialisation.
   */
  private      TDEmailRequestTaskView            view;


  /**
   * Presenters that make up this task; the constructor puts this presenter itself in as the first
   * entry.
   */
  private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
  
  
 
  
  List<Account> cashAccounts   = new ArrayList<Account>();


  /**
   * Client CRM UID taken from the ClientSearchModel component; used as the tag data when copies
   * are saved to the library and when the e-mail text is uploaded.
   */
  private String  currentClientCrmUid;
  /**
   * Controller account M2 id of the BSB bank account from the PayToModel; isValid reloads the
   * model when this is still null or empty.
   */
  private String currentTdControllerAccM2Id;
  /**
   * Bank account reference built as BSB, a dash, then the account number, and passed to the
   * renderer.
   */
  private String currentTdAccountExtRef;

  /**
   * Issuer looked up by UID from the TD details component; supplies the notification e-mail, the
   * omnibus reference check, the notifier lookup and the issuer name in the e-mail record.
   */
  private PrivateAssetIssuerBean currentIssuer;
  /**
   * PDF picked by the user in handleAddExternalForm; when non-null it is stored in the library and
   * sent as a second attachment.
   */
  private File externalFormFile = null;
  /**
   * Single renderer reused by every generateEmail call; the model load fills its data, and its
   * watermark, signature and notifier settings stay in place from one call to the next.
   */
  private M2ReportNewTDRequestRenderer renderer = new M2ReportNewTDRequestRenderer();
  Map<Integer, MilestoneTaskPresenter> milestoneTaskPresenters ;
  /**
   * Stores the task definition in the inherited field and registers this presenter as its own
   * first task component.
   */
  public TDEmailRequestTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
    super();
    this.milestoneTaskDefBean = taskDef;
    taskComponents.add(this);
  }
  
  /**
   * Runs the base initialisation, wires the view to this presenter, loads the model from the
   * instruction, and enables preview and send only when the task is Completed and the metadata
   * flag says the e-mail was not sent. componentParams is not read here.
   */
  @Override
  public void init(InstructionsController instructionsController, long milestoneTaskId,
      long milestoneTaskDefId, List<InstructionComponentParam> componentParams) {
    super.init(instructionsController, milestoneTaskId, milestoneTaskDefId);
    view.setPresenter(this);
    view.init();
    initModelFromMainInstruction();
    Boolean isEmailSent = isEmailSent();
      if (isEmailSent != null) {
          if (this.getMilestoneTaskBean() != null && AdvisorLiterals.MilestoneTaskStatusType.Completed.value() == this.getMilestoneTaskBean().getStatus() && !isEmailSent) {
              view.enablePreviewSendButtons(true);
          }
      }
  }
  /**
   * Returns null when the task has metadata but no isTDEmailSent entry, the parsed flag when the
   * entry exists, and false when there is no milestone task bean at all. Callers use null to tell
   * "never decided" apart from "skipped"; for example handleSendEmail writes the sent audit entry
   * only when this was non-null.
   */
  private Boolean isEmailSent() {
      if (this.getMilestoneTaskBean() != null) {
          MetadataManager mm = new MetadataManager(getMilestoneTaskBean().getMetadata());
          final String isEmailSent = mm.get(MetadataKey.isTDEmailSent.name());
          if (isEmailSent != null) {
              return Boolean.parseBoolean(isEmailSent);
          } else {
              return null;
          }
      } else {
          return false;
      }
  }
  @Override
  public JPanel getPanel() {
    return view.getPanel();
  }



  /**
   * Reloads the model from the main instruction before making the view editable, so the fields
   * show current data; switching to read-only leaves the model alone.
   */
  @Override
  public void setViewEditable(boolean editable) {
    if (editable == true) {
      initModelFromMainInstruction();
    }
    view.setEditable(editable);
  }


  @Override
  public TDEmailRequestTaskView getView() {
    return view;
  }


  @Override
  public InstructionModel createNewModel() {
    return new TDEmailRequestTaskModelImpl();
  }

  /**
   * Accepts only a TDEmailRequestTaskView; any other view type is logged and rejected with
   * IllegalArgumentException so the presenter never holds a view it cannot drive.
   */
  @Override
  public void setView(InstructionView instructionView) {
    if (instructionView instanceof TDEmailRequestTaskView) {
      this.view = (TDEmailRequestTaskView) instructionView;
      return;
    }
    String msg = "Instruction view provided is not compatible with the instruction presenter";
    logger.error(msg);
    throw new IllegalArgumentException(msg);

  }

  /**
   * Sends a compatible model to the typed overload and rejects any other model type with
   * IllegalArgumentException.
   */
  @Override
  public void setModel(InstructionModel componentModel) {
    if (componentModel instanceof TDEmailRequestTaskModel) {
      setModel((TDEmailRequestTaskModel) componentModel);
      return;
    }
    String msg = "Instruction model provided is not compatible with the instruction presenter";
    logger.error(msg);
    throw new IllegalArgumentException(msg);
  }

  public void setModel(TDEmailRequestTaskModel model) {
    this.model = model;
  }

  @Override
  public InstructionView createNewView() {

    return new TDOpenPaymentTaskViewImpl();
  }

  @Override
  public InstructionModel getModel() {
    return model;
  }

  public void setView(TDEmailRequestTaskView view) {

    this.view = view;
  }

  /**
   * For OK, asks the advisor service to auto-start the next milestone task, records a manual OK
   * result on the local task bean, lets the controller move to the next task, then reloads the
   * milestone by UID and refreshes the instruction details so the screen shows the new state.
   * Other actions are only logged.
   */
  public void handleAction(InstructionAction action) {
    MilestoneTaskManager miletoneMgr = new MilestoneTaskManager();
    if (InstructionAction.OK.equals(action)) {
      logger.info("Updating CreateTD milestone task");
      
      WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(
          milestoneTaskBean.getUid());
      milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK
          .value());
      getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber,
          milestoneBean, true);


      miletoneMgr.getMilestoneByUid(milestoneBean.getUid(), true);
      getInstructionsController().refreshInstructionDetails(true);
    } else {
      logger.error("Unsupported action " + action);
    }
  }


  /**
   * Shows the status description in the view header; initModelFromMainInstruction calls it with
   * the status code converted to its enum.
   */
  @Override
  public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
    view.getPaHeader().setStatus(status.description());

  }
  @Override
  public List<InstructionPresenter> getTaskComponents() {
    return taskComponents;
  }

  /**
   * Puts focus on the panel of the first task component. Because the constructor adds this
   * presenter first, that is normally this task's own panel.
   */
  @Override
  public void requestFocus() {
    
    if (!taskComponents.isEmpty()) {
      taskComponents.get(0).getView().getPanel().requestFocus();
    } else {
      logger.warn("DocReceipt task doesn't have any components!");
    }
  }
  
  
  /**
   * When there is no milestone yet, or the milestone is in status Transferred, the task is made
   * read-only before its details are shown or hidden.
   */
  public void showTaskDetails(boolean visible) {
    if (milestoneBean == null
        || milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
      logger
          .debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate task details.");
      setViewEditable(false);
    }
    getView().showTaskDetails(visible);
    
  }

  @Override
  public void refreshView() {
  
  }

  @Override
  public void submitTask() {

  }

  /**
   * Rebuilds the task state from the currently displayed instruction and does nothing if none is
   * shown. Each component whose parser class name is non-empty is parsed by creating that
   * XmlSaxHandler class by reflection with the component's XML string, and the resulting model is
   * handled by type. Each component has its own try block, so a bad component reports an error and
   * the loop still processes the rest.
   */
  private void initModelFromMainInstruction() {
    InstructionBean currInstruction = getInstructionsController().getCurrentDisplayedInstruction();
    if (currInstruction == null) {
      return;
    }
    
    
    
    // The four instanceof checks are independent, so the order of components only matters when two
    // components of the same type both write the same renderer field; the later one wins.
    for (InstructionComponentBean instructionComponent : currInstruction
        .getComponents()) {

      try {

        if (instructionComponent.getXmlParserClassName() != null
            && (instructionComponent.getXmlParserClassName().isEmpty() == false)) {

          // The parser class must have a public constructor that takes the XML data as a single
          // String argument.
          Class<?> clazz = Class.forName(instructionComponent.getXmlParserClassName());
          XmlSaxHandler component = (XmlSaxHandler) clazz.getConstructor(String.class)
              .newInstance(instructionComponent.getXmlData());

          InstructionModel componentModel = component.getModel();
          if (componentModel instanceof TDDetailsComponentModel) {
            TDDetailsComponentModel tdDetailComponentModel = (TDDetailsComponentModel) componentModel;
            view.setIssuer(tdDetailComponentModel.getIssuerName());
            PrivateAssetManager pam=PrivateAssetManager.getInstance();
            // The issuer found here is read straight away for its notification e-mail, and later
            // by the TD account name check and by generateEmail.
            currentIssuer = pam.findIssuerByUid( tdDetailComponentModel.getIssuerUID());
            
            view.setIssuerEmail(currentIssuer.getTdNotificationEmail());
            renderer.setIssuerName(tdDetailComponentModel.getIssuerName());
            renderer.setNumberOfTerms(tdDetailComponentModel.getNumberOfTerms());
            // The stored term type is the enum constant name, and its description is what gets
            // printed.
            renderer.setTermType(AdvisorLiterals.MoneyMarketTermType.valueOf(tdDetailComponentModel.getTermType()).getDescription());
            AdvisorLiterals.InterestPaymentFrequency intPayFrequency = AdvisorLiterals.InterestPaymentFrequency.getByStringValue(tdDetailComponentModel.getIntPayFrequency());
            renderer.setInterestPaymentsFrequency(intPayFrequency.description());
            // Interest account details are shown only when interest is paid before maturity; for
            // interest paid at Maturity the section is hidden.
            if (AdvisorLiterals.InterestPaymentFrequency.Maturity.equals(intPayFrequency)) {
                renderer.setShowInterestAccountDetails(false);
            } else {
                renderer.setShowInterestAccountDetails(true);
            }
            renderer.setOurTdReference(tdDetailComponentModel.getOurRef());
            
            // When non-empty, this reply-to address is later used as the e-mail Reply-To and added
            // to CC next to the advisor.
            this.tdReplyToEmail = tdDetailComponentModel.getTDReplyToEmail();
          }
          if (componentModel instanceof PaymentAmountModel) {
            PaymentAmountModel paymentAmountModel = (PaymentAmountModel) componentModel;
            
            renderer.setCurrencyCode(paymentAmountModel.getPaymentCurrency());
            renderer.setAmount(M2Formatter.formatAmount(paymentAmountModel.getPaymentAmount()));
            
            // The maturity account name is the external interface name of the controller account
            // with this M2 id, or empty when no controller account matches.
            renderer.setMaturityAccountName(getExternalAccountName(Long.parseLong(paymentAmountModel.getCtrlAccountM2Id())));
            
            // BSB and account number are both split out of the same external reference by
            // ExportUtils.
            renderer.setMaturityBSB(ExportUtils.getBsbNumber(paymentAmountModel.getAccountExtReference()));
            renderer.setMaturityAccount(ExportUtils.getAccountNumber(paymentAmountModel.getAccountExtReference()));
            
            // Interest is sent to the same account as the maturity proceeds, so the interest
            // destination copies the three maturity values just set.
            renderer.setInterestDestinationBSB( renderer.getMaturityBSB());
            renderer.setInterestDestinationAccount(renderer.getMaturityAccount());
            renderer.setInterestDestinationAccountName(renderer.getMaturityAccountName());
          }
          if (componentModel instanceof ClientSearchModel) {
            ClientSearchModel clientSearchModel = (ClientSearchModel) componentModel;
            this.currentClientCrmUid = clientSearchModel.getClientCRMUID();
            renderer.setClientName(clientSearchModel.getClientName());
          }
          if (componentModel instanceof PayToModel) {
            PayToModel payToModel = (PayToModel) componentModel;
            // Only Australian BSB payments set the TD account fields. For BSB 062000 and account
            // 12345678 the reference becomes 062000-12345678. Any other payment method is logged
            // and leaves the fields as they were.
            if(payToModel.getPaymentMethodType().equals(AdvisorComponentLiterals.PaymentMethodType.AUBSB)){
              this.currentTdControllerAccM2Id = payToModel.getBankACModel().getCtrlAccountM2Id();
              this.currentTdAccountExtRef = payToModel.getBankACModel().getBankAccountBSB() +"-"+ payToModel.getBankACModel().getBankAccountNumber();
              renderer.setTdExtReference(this.currentTdAccountExtRef);
            }else{
              logger.error("Currently only support BSB payments");
            }
          }
        }
      } catch (Exception e) {
        logger.error(e.getMessage(), e);
        CRMControl
            .getCRMFrame()
            .handleError(
                "An unexpected error occurred while parsing instruction component model model XML data.");
      }

    }
    // The TD account name is filled only when the issuer has no omnibus external reference and a
    // controller account id was found; otherwise the renderer keeps whatever account name it
    // already had.
    if (currentIssuer != null && (currentIssuer.getTdOmnibusExtRef() == null || currentIssuer.getTdOmnibusExtRef().isEmpty()) && this.currentTdControllerAccM2Id != null && !this.currentTdControllerAccM2Id.trim().isEmpty()) {
        renderer.setTdAccountName(getExternalAccountName(Long.parseLong(this.currentTdControllerAccM2Id)));
    }
    
    // Refreshes the header status from the task bean on every reload.
    if(this.getMilestoneTaskBean()!=null){
      AdvisorLiterals.MilestoneTaskStatusType status = AdvisorLiterals.MilestoneTaskStatusType.getByIntValue(this.getMilestoneTaskBean().getStatus());
      setStatus(status);
    }
  }

  /**
   * Fails with a user message when no e-mail address is selected in the view. If the TD controller
   * account id is still missing it reloads the model from the instruction, but the result is true
   * either way; errorMessage and isPlannedInstruction are not used.
   */
  @Override
  public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
    if(this.view.getSelectedEmail().isEmpty()){
      CRMControl.getM2UserInterface().handleMessage("E-mail address is not valid.");
      return false;
    }
    if (this.currentTdControllerAccM2Id == null || this.currentTdControllerAccM2Id.isEmpty()) {
      initModelFromMainInstruction();
    }
    return true;
    
  }
  
  /**
   * A recorded true flag blocks a second send; instead an audit entry saying the request was
   * ignored is written against the milestone. Otherwise the whole generate, store and send
   * sequence runs as a background task through the UI.
   */
  @Override
  public void handleSendEmail() {
    final Boolean emailSentBefore = isEmailSent();
    if (emailSentBefore != null && emailSentBefore) {
        AuditLogBean auditLog = new AuditLogBean();
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
        auditLog.setAuditedItemId(getMilestoneBean().getUid());
        auditLog.setDescription("TD request email already been sent. Ignoring this send request.");
        WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
    } else {
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            public void run() {
              // The first render requests no watermark and no signatures; that copy is what gets
              // stored in the library.
              boolean isAddPreviewWatermark = false;
              boolean isAddSignatures = false;
              M2Report report = generateEmail(isAddPreviewWatermark, isAddSignatures);
              storeCopyToLibrary(report);
              
              if (externalFormFile != null) {
                logger.info("Store external copy to the library too");
                storeCopyToLibrary(externalFormFile);
              }
              
              // The second render requests signatures and is the PDF actually attached to the
              // e-mail.
              isAddPreviewWatermark = false;
              isAddSignatures = true;
              report = generateEmail(isAddPreviewWatermark, isAddSignatures);

            
              boolean emailSent = getTemplateAndSendEmail(report);
              // The sent audit entry is written only when sending succeeded and the flag had been
              // recorded before (as false, since true returns earlier). A first-time send, with no
              // flag yet, writes no audit entry here.
              if (emailSent && emailSentBefore != null) {
                  AuditLogBean auditLog = new AuditLogBean();
                  auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
                  auditLog.setAuditedItemId(getMilestoneBean().getUid());
                  auditLog.setDescription("New Term Deposit request is sent to the issuer");
                  WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLog);
                  
              }
              // The milestone is advanced whether or not the e-mail was sent.
              handleAction(InstructionAction.OK);
            }
          }, "Generate receipt to the library and send new TD form e-mail");
    }
  }

  /**
   * Asks the advisor service for text-format library objects with the TD new notification usage
   * type, leaving out asset and client documents. The first setFormat(0) is replaced by the Txt
   * format a few lines later. Returns true only when a non-blank template was read and
   * sendRequestByEmail finished without an exception; every failure is shown in the view and gives
   * false.
   */
  private boolean getTemplateAndSendEmail(M2Report report ) {
    boolean emailSent = false;
    try {
      LibraryObjectRequest request = new LibraryObjectRequest();
      request.setFormat(0);
      request.setStatus(1);
      request.setTags(new LibraryObjectTagBean[] {});
      request.setUsageType(AdvisorLiterals.LibraryUsageTypeDef.TDNewNotification.value());
      request.setFormat(AdvisorLiterals.LibraryObjFormatDef.Txt.value());
      request.setExcludeAssetDocs(true);
      request.setExcludeClientDocs(true);
      List<LibraryObjectBean> libraryTemplates = WebServiceClientFactory.getAdvisorClient()
          .getLibraryObjects(request);

      if (libraryTemplates != null && libraryTemplates.size() > 0) {

        LibraryObjectBean libraryTemplate = null;
        // Picks the template with the highest UID. For UIDs 12, 40 and 31 the loop keeps 12, then
        // 40, and 31 does not replace it.
        for (LibraryObjectBean template : libraryTemplates) {
          if (libraryTemplate == null) {
            libraryTemplate = template;
          }else if(libraryTemplate.getUid() < template.getUid()){
            libraryTemplate = template;
          }
        }
        
        // Downloads the template to its local file name before the file is opened below.
        new LibraryDataManager().loadRemoteLibraryResource(libraryTemplate, false);

        File emailTemplateFile = new File(libraryTemplate.getLocalFileName());
        if (!emailTemplateFile.exists()) {
          String sMessage = "File " + emailTemplateFile.getName()
              + " cannot be attached to an email because it does NOT exist";
          logger.error(sMessage + " Full path = " + emailTemplateFile.getCanonicalPath());
          CRMControl.getCRMFrame().handleMessage(sMessage);
          return false;
        }
        logger.info("Loading email template from library file " + emailTemplateFile.getAbsolutePath());
        String emailText = null;
        try {
          emailText = FileUtils.readFileToString(emailTemplateFile, "UTF-8");
        } catch (Exception ex) {
          String sMessage = "File " + emailTemplateFile.getName()
              + " cannot be loaded from disk to email body";
          logger.error(sMessage + " Full path = " + emailTemplateFile.getCanonicalPath(), ex);
          this.view.showError(sMessage);
        }
        // An empty or whitespace-only template sends nothing and leaves emailSent false.
        if (emailText != null && !emailText.trim().isEmpty()) {
          sendRequestByEmail(report, emailText );
          emailSent = true;
        }

      } else {
        String errorTxt = "Can't find template for TD_NOTIFICATION usage type";
        logger.error(errorTxt);
        this.view.showError(errorTxt);
      }

    } catch (Exception ex) {
      String sMessage = "Error during email generation. See log for details.";
      logger.error(sMessage, ex);
      this.view.showError(sMessage);
    }
    return emailSent;
  }
  
  /**
   * Stores the PDF file produced by the report; report must be non-null.
   */
  private void storeCopyToLibrary( M2Report report) {
    File formFile = new File(report.getFilename());
    storeCopyToLibrary(formFile);
  }
  
  /**
   * Saves the file data first so that the UID it gets can be linked to the library object, then
   * saves the object with format taken from the file name, application form usage type, status 1,
   * version 1 and a single client tag. Failures are logged and reported to the user and are not
   * passed on, so the send continues.
   */
  private void storeCopyToLibrary( File formFile) {
    try {
      LibraryObjectBean libObjectBean = new LibraryObjectBean();
      libObjectBean.setFormat(LibObjFormatUtil.instance().getByFileName(formFile.getCanonicalPath()).value());
      LibraryObjectDataBean libObjectDataBean = new LibraryObjectDataBean();
      AdvisorServiceRPCClient advisorClient = WebServiceClientFactory.getAdvisorClient();
      advisorClient.saveLibraryObjectData(libObjectDataBean, formFile);
      libObjectBean.setObjectName("Term Deposit Instruction E-Mail");
      libObjectBean.setActionDateTime(DateUtils.formatDateTime(new Date()));
      libObjectBean.setDataUid(libObjectDataBean.getUid());
      libObjectBean.setCreatedDateTime(DateUtils.formatDateTime(new Date()));
      libObjectBean.setUserName(new LibraryDataManager().getUsername());
      libObjectBean.setResourceName(formFile.getName());
      libObjectBean.setStatus(1);
      libObjectBean.setVersion(1);
      libObjectBean.setLocalFileName(formFile.getCanonicalPath());
      libObjectBean.setUsageType(AdvisorLiterals.LibraryUsageTypeDef.ApplicationForm.value()); 

      // Add client tag
      LibraryObjectTagBean tags[] = new LibraryObjectTagBean[1];
      LibraryObjectTagBean tag = new LibraryObjectTagBean();
      // Tag type 1 carries the client CRM UID, which links the stored copy to the client.
      tag.setTagType(1);
      tag.setTagData(this.currentClientCrmUid);
      tags[0] = tag;
      libObjectBean = advisorClient.saveLibraryObject(libObjectBean, true, tags, false);
      logger.info("New LibObject UID: " + libObjectBean.getUid());

    } catch (Exception ex) {
      logger.error("Can't save email to the library", ex);
      CRMControl.getCRMFrame()
          .handleError("An unexpected error occurred while saving e-mail content to the library.");

    } 
  }

  @Override
  public TDEmailRequestTaskModel getTaskModel() {
    return model;
  }

  /**
   * Renders with both the preview watermark and signatures and opens the PDF; nothing opens when
   * generation failed and returned null.
   */
  @Override
  public void handlePreviewEmail() {


    M2Report report = generateEmail(true, true);
    if (report != null) {
      ReportUtils.openPDFDocument(report.getFilename());
    }
  }
  
  /**
   * Builds the TD request PDF with the issuer name as title, today's date as second subtitle and
   * the primary logo. Returns the generated report, or null after showing an error when
   * signatures, the file name or the report itself fail. The renderer must already hold the
   * instruction data loaded by initModelFromMainInstruction.
   */
  private M2Report generateEmail(boolean isAddPreviewWatermark, boolean isAddSignatures) {
          
      renderer.setAddPreviewWatermark(isAddPreviewWatermark);

    
      
    StringBuilder sbTitle = new StringBuilder();
    sbTitle.append("");


    ReportsBaseParameters params = new ReportsBaseParameters();
    params.setAsAtDate(new Date());

    ReportLayoutParams layoutParams = new ReportLayoutParams();

    layoutParams.setReportTitle(renderer.getIssuerName());
    layoutParams.setSubtitleOne("Term Deposit Instruction");

    layoutParams.setSubtitleTwo(M2Formatter.formatDate(new Date()));

    layoutParams.setLogoPrimaryPath(ReportConfig.getReportLogoPrimaryPath());
    
    Image signature1 = null;
    Image signature2 = null;
    try {
        WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
        AdvisorServiceRPCClient advisorRpcClient = WebServiceClientFactory.getAdvisorClient();
        
        // Signature images are added only when the issuer has one or two TD notification
        // notifiers. With none or more than two, the renderer's signature, notifier name and
        // add-signature settings are left as an earlier call set them.
        List<NotifierBean> notifiers = advisorRpcClient.getNotifiersByIssersAndType(currentIssuer.getUid(), AdvisorLiterals.NotifierUsageType.TDNotifications.value());
        if (notifiers != null && notifiers.size()>=1 && notifiers.size()<=2) {
            // Each notifier's security spec is fetched under the NOTIFIER type with that
            // notifier's UID, then used to fetch its signature data.
            String securitySpec = rpcClient.getSecuritySpec("NOTIFIER", notifiers.get(0).getUid());
            signature1 = getNotifiersSignatureImage(notifiers.get(0), advisorRpcClient, securitySpec);
            renderer.setSignature1(signature1);
            renderer.setNotifier1Name(notifiers.get(0).getDisplayTextLine1());
            
            if (notifiers.size() == 2) {
                securitySpec = rpcClient.getSecuritySpec("NOTIFIER", notifiers.get(1).getUid());
                signature2 = getNotifiersSignatureImage(notifiers.get(1), advisorRpcClient, securitySpec);
                renderer.setSignature2(signature2);
                renderer.setNotifier2Name(notifiers.get(1).getDisplayTextLine1());
            }
            renderer.setAddSignatureImages(isAddSignatures);
        } 
    } catch (IOException e1) {
        logger.error("Can't get signature images", e1);
        getView().showError("Signature images are not avaliable for "+ currentIssuer.getName());
        return null;
    }
    
    // The output PDF path comes from ReportUtils with the TD-Email prefix.
    try {
        layoutParams.setReportFileName(ReportUtils.getPdfFileName("TD-Email"));
    } catch (IOException ex) {
        logger.error("Can't select path for TD template ", ex);
        getView().showError("Signature images are not avaliable for "+ currentIssuer.getName());
        return null;
    }
    try {
      ReportTypeBean reportTypeBean = new ReportTypeBean();
      reportTypeBean.setIsPackage(false);
      // The content provider is created without a data search or manual input rows, and the shared
      // renderer is its only ad hoc section.
      M2ReportContentProvider reportContentProvider = createNewTDRequestContentProvider(params, reportTypeBean, false, null, "Term Deposit Instruction");
      List<M2ReportAdhocSectionRenderer> adhocSectionRenderers = new ArrayList<M2ReportAdhocSectionRenderer>();
      adhocSectionRenderers.add(renderer);
      
      reportContentProvider.setAdhocSectionRenderers(adhocSectionRenderers);
      return ReportsController.instance().generateNewReport(null, layoutParams, reportContentProvider);
    } catch (Exception ex) {
        logger.error("Can't generate new report", ex);
        CRMControl
        .getCRMFrame()
        .handleError(
                "An unexpected error occurred while generating report.");
        return null;
    }
}
  
  /**
   * Fetches the notifier's signature library data using the security spec and decodes it into an
   * image with ImageIO. ImageIO.read returns null when the bytes are in no format it can read.
   */
  private Image getNotifiersSignatureImage(NotifierBean notifier, AdvisorServiceRPCClient advisorRpcClient, String securitySpec) throws IOException{
      LibraryObjectDataBean signatureData = advisorRpcClient.getLibraryObjectEncryptedData(notifier.getLibraryObjectDataId(), securitySpec);
      byte[] signature1data = decryptSignature(securitySpec, signatureData);
      return ImageIO.read(new ByteArrayInputStream(signature1data));
  }
  

  /**
   * Builds a portrait content provider whose date text comes from the parameters' as-at date in
   * the standard date format. The second subtitle is that date text; reportTypeBean,
   * isDoDataSearch and reportData are not read here.
   */
  public M2ReportContentProvider createNewTDRequestContentProvider(ReportsBaseParameters params, ReportTypeBean reportTypeBean, boolean isDoDataSearch,  List<ManualInputPositionBean> reportData, String subTitleOne){
    M2ReportContentProvider reportContentProvider = new M2ReportContentProvider();
    reportContentProvider.setLandscape(false);
    reportContentProvider.setDateComponents(params.getAsAtDate(), M2Formatter.getDateFormat());

    reportContentProvider.setReportTitle("Manual Reconciliation");
    reportContentProvider.setReportFilename("Manual Reconciliation");

    reportContentProvider.setSubTitleOne(subTitleOne);
    reportContentProvider.setSubTitleTwo(reportContentProvider.getAsAtDateText());

    return reportContentProvider;
    
  }
  
/**
 * Scans every controller account from the web client for a UID match and returns its external
 * interface name; returns an empty string when nothing matches.
 */
public String getExternalAccountName(long ctrlAccountUid){
            
    List<ControllerAccountBean> controllerAccounts = WebServiceClientFactory
            .getM2WebClient().getControllerAccounts();
    for (ControllerAccountBean controllerAccountBean : controllerAccounts) {
      if(ctrlAccountUid == controllerAccountBean.getUid()){
              return controllerAccountBean.getExternalInterfaceName();
      }
    }
    return "";
  }

  /**
   * Reads the whole report PDF into memory, sends it to the issuer e-mail shown in the view with
   * the template text as body, records a plain-text copy of the e-mail in the library, and finally
   * marks the task metadata as sent. An exception before the send call leaves the flag untouched,
   * and the caller then reports that sending failed.
   */
  private void sendRequestByEmail(M2Report email, String emailBodyTemplate) throws Exception {
    File file = new File(email.getFilename());
    InputStream inputStream = null;
    try {
      inputStream = new FileInputStream(file);
      // The buffer is sized from the file length cast to int and filled with one read call.
      byte[] bytes = new byte[(int) file.length()];
      inputStream.read(bytes);
      WebServiceRPCClient rpcClient = WebServiceClientFactory.getM2WebClient();
      AdminNotificationBean notificaton = new AdminNotificationBean();
      notificaton.setEmailIds(new String[] {view.getIssuerEmail()});
      
      
      // An advisor e-mail is required for Reply-To and CC; without one the method throws before
      // anything is sent.
      AdvisorUserDetail detail = EmailManager.instance().findAdvisorUserEmail();
      if (detail == null || detail.getEmail() == null || detail.getEmail().trim().isEmpty()) {
          String message = "Can't find advisor email address to use it in replyTo/CC field of TD e-mail request";
          logger.warn(message);
          throw new Exception(message);
      } 
      // With a TD reply-to address, replies go to that address and both the advisor and that
      // address are copied; otherwise the advisor gets both roles.
      if(this.tdReplyToEmail != null && !this.tdReplyToEmail.isEmpty()){
        notificaton.setReplyTo(this.tdReplyToEmail);
        notificaton.setCcAddresses(new String[] {detail.getEmail(), this.tdReplyToEmail});
      }else{
        notificaton.setReplyTo(detail.getEmail());
        notificaton.setCcAddresses(new String[] {detail.getEmail()});
      }
      notificaton.setMessage(emailBodyTemplate);
      notificaton.setSubject("Example Platform - New Term Deposit Instruction");

      EmailAttachmentBean attachment = new EmailAttachmentBean();
      attachment.setData(bytes);
      attachment.setFileName(file.getName());
      attachment.setFileType("application/pdf");
      attachment.setDescription(notificaton.getMessage());
      
      // The first stream is closed before it is reused for the external form, which is read the
      // same way and sent as a second PDF attachment.
      if (externalFormFile != null) {
        EmailAttachmentBean externalAttachment = new EmailAttachmentBean();
        inputStream.close();
        inputStream = new FileInputStream(externalFormFile);
        bytes = new byte[(int) externalFormFile.length()];
        inputStream.read(bytes);
        externalAttachment.setData(bytes);
        externalAttachment.setFileName(externalFormFile.getName());
        externalAttachment.setFileType("application/pdf");
        externalAttachment.setDescription("External form file attached by the user");
        notificaton.setAttachments(new EmailAttachmentBean[] {attachment, externalAttachment});
      } else {
        notificaton.setAttachments(new EmailAttachmentBean[] {attachment});
      }
      rpcClient.sendAdminNotification(notificaton);
      
      // The text copy lists sender, issuer name and address, subject and a timestamp above the
      // body, and is uploaded against the current client as third-party communication.
      User user = CRMControl.getDataSource().getUser();
      StringBuilder emailContent = new StringBuilder();
      emailContent.append("From: ").append(user.getName()).append("\n");
      emailContent.append("To: ").append(currentIssuer.getName()).append(" <").append(view.getIssuerEmail()).append(">\n");
      emailContent.append("Subject: ").append(notificaton.getSubject()).append("\n");
      emailContent.append("Timestamp: ").append(M2Formatter.formatDateTime(new Date())).append("\n\n");
      emailContent.append(notificaton.getMessage());
      EmailManager.instance().uploadEmailLibraryDocument(emailContent, currentClientCrmUid, AdvisorLiterals.LibraryUsageTypeDef.ThirdPartyCommunication.value());

        // The sent flag goes into the local task bean right away, so isEmailSent sees true at
        // once, while the save to the server happens in a separate background task.
        String params = generateJson(true);
        getMilestoneTaskBean().setMetadata(params);
        CRMControl.getM2UserInterface().startTask(new Runnable() {
            public void run() {
              AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
              rpcClient.internalSaveMilestoneTask(getMilestoneTaskBean());
            }
          }, "Save email sent flag");
    } catch (FileNotFoundException ex) {
      logger.error("Can't read message file from disk", ex);
      throw ex;
    } catch (IOException ex) {
      logger.error("Can't read message file from disk", ex);
      throw ex;
    } finally {
      try {
        if (inputStream != null) {
          inputStream.close();
        }
      } catch (IOException ex) {
        logger.error("Can't close filename inupt stream message file from disk", ex);
      }
    }

  }
  /**
   * Returns the binary data stored in the fetched library object; the security spec is not applied
   * here.
   */
  private byte[] decryptSignature(String securitySpec, LibraryObjectDataBean signatureData) {        
        return signatureData.getBinaryData();
  }
  /**
   * Enum constant names are the metadata keys; isTDEmailSent holds "true" or "false" as text.
   */
  private static enum MetadataKey {
      isTDEmailSent;
  }



/**
 * When the attach option is checked, opens a chooser filtered to .pdf files; picking a file keeps
 * it and shows its name, and cancelling unchecks the option again. Unchecking restores the default
 * label and clears the file, so it is neither stored nor attached.
 */
@Override
public void handleAddExternalForm() {
  
  if (getView().isAttachExternalFormChecked()) {
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setDialogTitle("Import External Term Deposit request form");
    String fileExtention = ".pdf";
    fileChooser.setFileFilter(new SimpleFileFilter(fileExtention));
    int returnVal = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
    BufferedReader br = null;
    if (returnVal == JFileChooser.APPROVE_OPTION) {      
      externalFormFile = fileChooser.getSelectedFile();
      getView().setAttachExternalFormText(externalFormFile.getName());
    } else {
      logger.info("Form import cancelled by user.");
      getView().checkAttachExternalForm(false);
    }
  } else {
    getView().setAttachExternalFormText("Attach External Form");
    externalFormFile = null;
  }
}
/**
 * Reply-To address from the TD details component; an empty or null value makes sendRequestByEmail
 * fall back to the advisor address.
 */
private String tdReplyToEmail;


/**
 * Records the flag as false, then saves the task and advances the milestone in the same background
 * task, so the milestone moves only after the save call returns. With false recorded,
 * isAllowSendEmail later allows a send once the task is Completed.
 */
@Override
public void handleSkip() {
    String params = generateJson(false);
    getMilestoneTaskBean().setMetadata(params);
    CRMControl.getM2UserInterface().startTask(new Runnable() {
        public void run() {
            AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
            rpcClient.internalSaveMilestoneTask(getMilestoneTaskBean());
            handleAction(InstructionAction.OK);
        }
      }, "Confirm Milestone Task and save email not sent flag");
  
}
/**
 * Starts from the task's current metadata, puts the isTDEmailSent flag as "true" or "false", and
 * returns the text form for setMetadata. Requires a milestone task bean.
 */
private String generateJson(boolean emailSent) {
    MetadataManager mm = new MetadataManager(getMilestoneTaskBean().getMetadata());
    mm.put(MetadataKey.isTDEmailSent.name(), Boolean.toString(emailSent));
    return mm.toString();
}


/**
 * Allows sending only when the flag is recorded as false and the task is Completed. With no flag
 * yet the result is false; after handleSkip on a completed task it is true; after a send it is
 * false.
 */
@Override
public boolean isAllowSendEmail() {
    Boolean isEmailSent = isEmailSent();
    if (isEmailSent == null) {
        return false;
    }
    if (this.getMilestoneTaskBean() != null && AdvisorLiterals.MilestoneTaskStatusType.Completed.value() == this.getMilestoneTaskBean().getStatus() && !isEmailSent()) {
        return true;
    } else {
        return false;
    }
}
}
