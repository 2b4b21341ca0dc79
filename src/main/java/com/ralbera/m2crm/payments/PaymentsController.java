/*
 * Drives the payments screen. It loads either payments or registered bank files from the advisor
 * web service into a shared row list, depending on the selected tab, and filters those rows for
 * display. It also changes payment status on the server and writes audit log entries. One eagerly
 * created instance holds the tab selection, the filter model, the row list and the panel that init
 * sets, so init must run before any method that touches the panel. A two-minute scheduled job
 * compares a checksum of the loaded payment uids with the server's and reloads when they differ,
 * and export writes a file in the background, registers it, then marks the exported payments
 * Pending.
 */
package com.ralbera.m2crm.payments;

import com.ralbera.asset_components.M2Formatter;
import com.ralbera.controller.fms.PaymentFMSFile;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionBean;
import com.ralbera.controller.instructions.InstructionComponentBean;
import com.ralbera.controller.instructions.PaymentBean;
import com.ralbera.controller.instructions.PaymentProcessLegBean;
import com.ralbera.controller.instructions.PaymentRequest;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.export.ExportController;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.export.impl.ExportControllerFactory;
import com.ralbera.m2crm.instructions.export.impl.ExportUtils;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentLegType;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentOutputType;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.PaymentAmountModel;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.parser.PaymentAmountXmlParser;
import com.ralbera.m2crm.instructions.view.panels.ConfirmationPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.Crc64Generator;
import com.ralbera.m2crm.util.DateUtils;
import com.ralbera.m2web.admin.CompanyBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class PaymentsController {

    private static final Logger logger = Logger
            .getLogger(PaymentsController.class);

    /**
     * Created eagerly when the class loads, so the private constructor builds the web service
     * client and instructions controller once for the whole application.
     */
    private static final PaymentsController _instance = new PaymentsController();

    /**
     * Tab ids are boxed Integers and every check compares them with equals against selectedTab, so
     * any Integer with the same value matches regardless of identity.
     */
    public static final Integer NEW_TAB = 0;
    public static final Integer PENDING_TAB = 1;
    public static final Integer HISTORY_TAB = 2;
    public static final Integer BANK_FILES_TAB = 3;

    /**
     * One filter model is shared by every tab; getPaymentFilterModel(int) ignores its tab id and
     * returns this same instance.
     */
    private PaymentFilterModelImpl filterModel = new PaymentFilterModelImpl();
    
    /**
     * Starts on the new tab. Only getSelectedTab replaces a null with NEW_TAB; the other methods
     * read the field directly, so after setSelectedTab(null) their tab checks match no tab until
     * the getter has been called.
     */
    private Integer selectedTab = 0;

    public int getSelectedTab() {
        if (selectedTab == null) {
            selectedTab = NEW_TAB;
        }
        return selectedTab;
    }

    
    /**
     * Rows of the last load, either payment rows or bank file rows depending on the tab at load
     * time. requestPayments clears and refills it in place, and filterPayments works on a copy, so
     * filtering never trims this list.
     */
    private final List<PaymentsTableModelBean> currentPayments = new ArrayList<>();

    /**
     * Set only by init and null before that, so loading, date filtering, refreshing, status
     * actions and export all need init to have run.
     */
    private PaymentsPanel paymentsPanel;

    private final AdvisorServiceRPCClient rpcClient;
    
    private final InstructionsController instructionsController;

    /**
     * Non-null while the reason popup is on screen; showConfirmationDialog opens a new popup only
     * when this is null, and both popup buttons reset it.
     */
    private WizardPanel popupConfirmDialog;
    private ConfirmationPanel taskConfirmation;
    private boolean showPopupConfirmDialog = true;
    
    /**
     * One-shot flags read by the single-bean updatePaymentStatus, which writes an extra audit
     * entry naming the button and then clears the flag. The flag is cleared only after the save
     * succeeded, so a failed save or a dismissed reason popup leaves it set for the next
     * single-bean status update.
     */
    private boolean canceledButtonPressed = false;
    private boolean manualConfirmButtonPressed = false; 

    /**
     * Gets payment filter model holding data the user has selected.
     */
    public PaymentFilterModel getPaymentFilterModel() {
        return filterModel;
    }

    /**
     * Handle actions for mult-leg payments - for copying account number or
     * unmatch button press.
     *
     * @throws Exception
     */
    public void handleMultyLegMatch(PaymentsTableModelBean payment, boolean isMasterCompany) throws Exception {
        // On the new tab the leg's account is copied to the system clipboard. The row then
        // selected in the panel, which need not be the payment passed in, is matched to Pending.
        // On the pending tab the selected row is unmatched back to New instead.
        if (NEW_TAB.equals(selectedTab)) {
            logger.info("Payment account number only");
            StringSelection stringSelection = new StringSelection(payment.getAccount());
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            clpbrd.setContents(stringSelection, null);
            confirmSelectedPayment();
        } else if (PENDING_TAB.equals(selectedTab)) {
            unmatchSelectedPayment();
        } else {
            logger.error("Copying data is not supported for this tab.");
        }

    }
    
    /**
     * Cancels the given payment legs that are mandatory complete.
     */
    public void cancelPaymentLegs(List<PaymentsTableModelBean> multilegPaymentBeans, String reason) {
        // Only legs whose process leg reports mandatory complete are cancelled, each with the same
        // reason; each call reloads the panel, so three qualifying legs cause three reloads.
        for (PaymentsTableModelBean bean : multilegPaymentBeans) {
            if (bean.getPaymentProcessLegBean().isMandatoryComplete()) {
                handleCancellationTask(bean.getPaymentBean(), reason);
            }
        }
                    
    }
    
    /**
     * Save dialog filter that shows directories, so the user can browse, and files whose
     * lower-cased name ends with the given extension, which the export passes with its leading
     * dot.
     */
    class ExportFileFilter extends FileFilter{ 
        
        String type;
        
        public ExportFileFilter(String type){
            this.type = type;
        }
        
        @Override
        public boolean accept(File f) { 
            if(f.isDirectory())
            { 
                return true; 
            } 
            String name=f.getName().toLowerCase();
            // Only the file name is lower-cased, so the type must be lower case to match; with
            // type ".txt" a file named REPORT.TXT is accepted.
            return name.endsWith(type);
        } 

        @Override
        public String getDescription() { 
            
            // With type ".txt" the description reads ".txt Document".
            return type+" Document";
        }         
    }
        
    /**
     * Private so that instance() is the only way in; the panel stays null until init is called.
     */
    private PaymentsController() {
        this.rpcClient = WebServiceClientFactory.getAdvisorClient();

        this.instructionsController = new InstructionsController();
    }

    public static final PaymentsController instance() {
        return _instance;
    }

    
    /**
     * Stores the panel and starts the refresh job. The job is scheduled at most once, so a second
     * init only swaps the panel that the job and every other method use.
     */
    public void init(PaymentsPanel paymentsPanel) {
        this.paymentsPanel = paymentsPanel;
        
        //start payment refresh timer
        startPaymentRefreshTimer();                
    }

    /**
     * Loads all required payments from backend.
     */
    public void loadPayments() {
        // Every status change in this controller ends with this call, so the table is rebuilt from
        // the server after the change.
        paymentsPanel.reloadTableContent();
    }

    public void generateExportFile(List<PaymentsTableModelBean> exportedRecords, 
            ExportController exportController, 
            File file,
            String bankInterfaceName,
            PaymentOutputType fileType,
            Date effectiveDate) {
        
        // Nothing is exported for a null file or a null or empty list. Export also runs only while
        // the new tab is selected, matching getRecordsToExport, which collects checked rows only
        // on that tab.
        if (file == null || exportedRecords == null || exportedRecords.isEmpty()) {
            logger.error("File is not defined or nothing to export");
        } else if (NEW_TAB.equals(getSelectedTab())) {
            // The progress image shown here is hidden in the finally block of the background task,
            // whatever its outcome.
            paymentsPanel.showProgressImage();
            executeFileGenerationTask(exportedRecords, 
                    exportController, 
                    file, 
                    bankInterfaceName,                     
                    fileType,
                    effectiveDate);
        } else {
            logger.error("File can only be generated for new table entries");
        }
    }


  
    
    /**
     * Loads payment data from backend and prepares it for table output.
     */
    public synchronized void requestPayments() {
        // Synchronized so two loads cannot interleave their clear and add steps on the shared
        // list. The list is cleared before the remote call, so a failed call leaves it empty or
        // partly filled rather than holding the previous rows.
        currentPayments.clear();
        List<PaymentBean> paymentBeans = null;
        List<PaymentFMSFile> bankFiles = null;
        try {
            long startTime = System.currentTimeMillis();

            // The bank files tab loads registered bank files for the create date chosen in its
            // filter panel, passing 20 as the second argument. Every other tab, an unknown one
            // included, loads payments by status through buildPaymentRequest.
            if (BANK_FILES_TAB.equals(selectedTab)) {
                Date createDateFilter = paymentsPanel.getBankFilesFilterPanel().getCreateDate();
                bankFiles = rpcClient.getFMSBankPaymentFiles(createDateFilter, 20);
            } else {
                PaymentRequest request = buildPaymentRequest();
                paymentBeans = rpcClient.getPayments(request);
                
            }
            
            

            // At most one of the two lists is set; a null result from the service adds no rows and
            // logs nothing.
            if (paymentBeans != null) {
                for (PaymentBean payment : paymentBeans) {
                    // Each row costs further remote calls inside createPaymentTableModelBean, so
                    // load time grows with the number of payments. An exception there ends the
                    // whole loop and keeps only the rows added so far.
                    PaymentsTableModelBean paymentTableBean = createPaymentTableModelBean(payment);
                    currentPayments.add(paymentTableBean);
                }
                logger.info("Loaded " + paymentBeans.size() + " payments within " + (System.currentTimeMillis() - startTime) + " ms");
            } else if (bankFiles != null) {
                for (PaymentFMSFile bankFile : bankFiles) {
                    PaymentsTableModelBean paymentTableBean = new PaymentsTableModelBean();
                    paymentTableBean.setBankFile(bankFile);
                    
                    // Bank file rows carry no payment bean. A missing user or time becomes an
                    // empty string, so a file with neither shows " : ".
                    String createdBy = bankFile.getCreatedByUser() != null ? bankFile.getCreatedByUser() : "";
                    String createdDateTime = bankFile.getRegisteredDateTime() != null ? bankFile.getRegisteredDateTime() : "";
                    String createdByDateTime = createdBy + " : " + createdDateTime;
                    
                    paymentTableBean.setBankFileCreatedByDateTime(createdByDateTime);
                    
                    String modifiedBy = bankFile.getStatusModifiedByUser() != null ? bankFile.getStatusModifiedByUser() : "";
                    String modifiedDateTime = bankFile.getStatusModifiedDateTime() != null ? bankFile.getStatusModifiedDateTime() : "";
                    String modifiedByDateTime = modifiedBy + " : " + modifiedDateTime;
                    paymentTableBean.setBankFileModifiedByDateTime(modifiedByDateTime);
                    // The file id is the registered uid as text, which is what the FILE_NUMBER
                    // filter compares against.
                    paymentTableBean.setFileId("" + bankFile.getUid());

                    // The create date is parsed from the same registration timestamp shown in the
                    // created column.
                    paymentTableBean.setCreateDate(DateUtils.parseDateTimeString(bankFile.getRegisteredDateTime()));
                    currentPayments.add(paymentTableBean);
                }
                logger.info("Loaded " + bankFiles.size() + " bank files within " + (System.currentTimeMillis() - startTime) + " ms");
            }

        } catch (Exception e) {
            // Failures are shown and logged but not rethrown, so callers cannot tell a failed load
            // from an empty one.
            CRMControl.getCRMFrame().handleError("There was an unexpected error while loading the payment data.\n\n" + e.getMessage());
            logger.error(e.getMessage(), e);
        }

    }

    /**
     * Creates model beans based on backend data.
     *
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    private PaymentsTableModelBean createPaymentTableModelBean(PaymentBean payment)
            throws Exception {

        PaymentsTableModelBean paymentModel = new PaymentsTableModelBean();

        PaymentProcessLegBean paymentProcessLegBean = null;
        // A leg id of zero or less means no process leg is fetched. The row then keeps a null leg
        // bean, which the leg-specific branches below, the bank file type filter and the export
        // all have to allow for.
        if (payment.getPaymentProcessLegId() > 0) {
            paymentProcessLegBean = rpcClient.getPaymentProcessLeg(payment.getPaymentProcessLegId());
        }
        paymentModel.setPaymentProcessLegBean(paymentProcessLegBean);

        String company = "";
        
        // With source company id 0 the logged-in user's company name is used. Any other id is
        // looked up remotely, and an unknown id leaves the company blank.
        if (payment.getSourceCompanyM2Id() == 0) {
            company = CRMControl.getDataSource().getUser().getCompany().getName();
            
        } else {
            CompanyBean companyBean = WebServiceClientFactory.getM2WebClient().getCompanyByM2Id(payment.getSourceCompanyM2Id());
            if (companyBean != null) {
                company = companyBean.getName();                
            }
            
        }

        // Every payment row shows the same fixed bank name.
        paymentModel.setBank("ANZ");
        paymentModel.setCompany(company);

        paymentModel.setCompletedDate(DateUtils.parseDateTimeString(payment.getCompletedDatetime()));
        paymentModel.setCreateDate(DateUtils.parseDateTimeString(payment.getCreatedDatetime()));
        paymentModel.setPaymentBean(payment);
        paymentModel.setSummary(payment.getInstruction().getSummary());
        // The amount goes through text and back: a double of 1234.5 becomes "1234.5", which
        // M2Formatter parses and formats again, while a zero amount is shown as "0".
        paymentModel.setAmount(getFormattedPaymentAmount("" + payment.getAmount()));
        paymentModel.setCurrency(payment.getCcyCode());
        paymentModel.setCompletedIndicator(payment.getCompletedIndicator());
        // A payment whose file register id is still 0 shows "0" here; the file number filter also
        // lets "N/A" match such rows.
        paymentModel.setFileId(payment.getFileRegisterId() + "");

        // The instruction column shows the search name of the instruction's definition, fetched
        // with one more remote call per row; the INSTRUCTION filter compares against this value.
        paymentModel.setInstruction(rpcClient.getInstructionDefinitionByUid(
                payment.getInstruction().getInstructionDefinitionId()).getSearchName());

        paymentModel.setRecurring(payment.isRecurring() ? "R" : "");

        InstructionBean instruction = payment.getInstruction();

        //component information provides specific information for export
        if (instruction.getComponents() != null) {

            PaymentMethodType paymentMethodType = null;
            String accountExtReference = null;
            // Components are handled in list order, and later ones overwrite the BSB, account and
            // method set by earlier ones. Both the amount component and the pay-to component can
            // write these fields.
            for (InstructionComponentBean instructionComponent : instruction.getComponents()) {

                // Each component is parsed inside its own try, so a bad XML block shows an error
                // and skips only that component; the row is still returned with whatever fields
                // were set.
                try {
                    // The component kind is chosen by comparing its stored parser class name with
                    // the canonical name of each parser class.
                    if (isComponentOfGivenClass(instructionComponent, ClientSearchXmlParser.class.getCanonicalName())) {
                        ClientSearchModel clientSearchModel = (ClientSearchModel) new ClientSearchXmlParser(instructionComponent.getXmlData()).getModel();
                        paymentModel.setSearchName(clientSearchModel.getClientSearchName());
                    } else if (isComponentOfGivenClass(instructionComponent, PaymentAmountXmlParser.class.getCanonicalName())) {
                        PaymentAmountModel paymentAmountModel = (PaymentAmountModel) new PaymentAmountXmlParser(instructionComponent.getXmlData()).getModel();
                        // The source account reference is kept for the split after the loop; with
                        // several amount components, the last one wins.
                        accountExtReference = paymentAmountModel.getAccountExtReference();
                        paymentModel.setFromAccount(accountExtReference);
                        
                        // For a BPAY_MATCH leg the source reference is split on '-' into BSB and
                        // account: "123-456789" gives BSB "123" and account "456789". A reference
                        // with no hyphen or with two hyphens splits into other than two parts and
                        // sets nothing.
                        if (paymentProcessLegBean!=null && PaymentLegType.BPAY_MATCH.value() == paymentProcessLegBean.getLegType()) {
                            String[] accountInfo = paymentAmountModel.getAccountExtReference().split("-");
                            if (accountInfo.length == 2) {
                                paymentModel.setBSB(accountInfo[0]);
                                paymentModel.setAccount(accountInfo[1]);                            
                            }
                        }
                        
                    } else if (isComponentOfGivenClass(instructionComponent, PayToXmlParser.class.getCanonicalName())) {

                        PayToModel payToModel = (PayToModel) new PayToXmlParser(instructionComponent.getXmlData()).getModel();
                        paymentMethodType = payToModel.getPaymentMethodType();

                        // AUBSB payments take BSB and account straight from the bank account model
                        // and are labelled "BSB".
                        if (AdvisorComponentLiterals.PaymentMethodType.AUBSB.equals(paymentMethodType)) {
                            paymentModel.setBSB(payToModel.getBankACModel().getBankAccountBSB());
                            paymentModel.setAccount(payToModel.getBankACModel().getBankAccountNumber());
                            paymentModel.setPaymentMethod("BSB");
                        } else if (AdvisorComponentLiterals.PaymentMethodType.AUBPAY.equals(paymentMethodType)) {
                            String billerCode = payToModel.getBPayModel().getBillerCode();
                            String billerRef = payToModel.getBPayModel().getBillerReference();
                            // For AUBPAY the biller code and reference go into the BSB and account
                            // columns. With a leg, the leg alias names the method, and a
                            // BPAY_MATCH leg instead keeps the account already taken from the
                            // amount component. Without a leg, a fixed label is used.
                            if (paymentProcessLegBean!=null) {
                                paymentModel.setPaymentMethod(paymentProcessLegBean.getLegAlias());                                
                                if (PaymentLegType.BPAY_MATCH.value() != paymentProcessLegBean.getLegType()) {
                                    paymentModel.setBSB(billerCode);
                                    paymentModel.setAccount(billerRef);
                                }                                
                            } else {
                                paymentModel.setBSB(billerCode);
                                paymentModel.setAccount(billerRef);                                
                                paymentModel.setPaymentMethod("BPay");                                
                            }
                            
                        } else if (paymentProcessLegBean!=null && (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)
                                || AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paymentMethodType))) {
                            // Internal and platform BSB methods are handled only when a leg
                            // exists. On leg 2 of a build-record process, AUBSBINT splits its
                            // BSB-int reference on '-', while AUBSBPLAT leaves accountInfo null
                            // and sets nothing; on any other leg AUBSBPLAT is split by
                            // ExportUtils.
                            if (PaymentLegType.BUILD_RECORD.value() == paymentProcessLegBean.getLegType() && paymentProcessLegBean.getLegNum() == 2) {
                                String[] accountInfo = null;
                                if (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)) {
                                    accountInfo = payToModel.getBSBIntModel().getAccoutExtReference().split("-");
                                } 
                                if (accountInfo != null && accountInfo.length == 2) {
                                    paymentModel.setBSB(accountInfo[0]);
                                    paymentModel.setAccount(accountInfo[1]);                                
                                }
                            } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.equals(paymentMethodType)) {
                                paymentModel.setBSB(ExportUtils.getBsbNumber(payToModel.getBsbPlatformModel().getAccoutExtReference()));                                
                                paymentModel.setAccount(ExportUtils.getAccountNumber(payToModel.getBsbPlatformModel().getAccoutExtReference()));                                
                            }
                            // Whichever branch ran, the method column shows the leg alias.
                            paymentModel.setPaymentMethod(paymentProcessLegBean.getLegAlias());
                        } else if (AdvisorComponentLiterals.PaymentMethodType.AUBSBREG.equals(paymentMethodType)) {
                            paymentModel.setBSB(payToModel.getBankACModel().getBankAccountBSB());
                            paymentModel.setAccount(payToModel.getBankACModel().getBankAccountNumber());
                            paymentModel.setPaymentMethod("Reg BSB");
                        }
                    }
                } catch (Exception e) {
                    logger.error(e.getMessage(), e);
                    CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing XML data of instruction component.");
                }
            }
            
            // Runs after all components are seen because it needs both the pay-to method and the
            // amount component's reference, which come from different components in either order.
            if (paymentMethodType != null && accountExtReference != null && paymentProcessLegBean != null) {

                // On leg 1 of a build-record process, an AUBSBINT payment shows the source account
                // reference, split by the same two-part rule as above.
                if (AdvisorComponentLiterals.PaymentMethodType.AUBSBINT.equals(paymentMethodType)
                        && PaymentLegType.BUILD_RECORD.value() == paymentProcessLegBean.getLegType() && paymentProcessLegBean.getLegNum() == 1) {
                    String[] accountInfo = accountExtReference.split("-");
                    if (accountInfo.length == 2) {
                        paymentModel.setBSB(accountInfo[0]);
                        paymentModel.setAccount(accountInfo[1]);                                
                    }
                    
                } 
            }            
            
        } else {
            // A missing component list leaves the row without search name, accounts or method, and
            // is only logged.
            logger.error("No components found for instruction with Uid=" + instruction.getUid());
        }
        return paymentModel;
    }

    /**
     * Parses the text form of the amount and formats the number again; for example "0.0" parses to
     * zero and comes back as "0", not formatted.
     */
    private String getFormattedPaymentAmount(String unformattedAmount) {
        String amountText = unformattedAmount;
        double number = M2Formatter.parseNumber(unformattedAmount);
        if (number == 0) {
            amountText = "0";
        } else {
            amountText = M2Formatter.formatAmount("" + number);
        }
        return amountText;
    }

    /**
     * Builds proper status filters for remote call depending on selected tab.
     *
     */
    private PaymentRequest buildPaymentRequest() {

        // Statuses stay null for any other tab, such as the bank files tab, and the request is
        // still returned with null statuses.
        int[] statuses = null;
        PaymentRequest request = new PaymentRequest();

        if (NEW_TAB.equals(selectedTab)) {
            statuses = new int[]{AdvisorLiterals.PaymentStatusType.New.value()};
        } else if (PENDING_TAB.equals(selectedTab)) {
            statuses = new int[]{AdvisorLiterals.PaymentStatusType.Pending.value()};
        } else if (HISTORY_TAB.equals(selectedTab)) {
            // History covers both completed and cancelled payments, limited to the month chosen in
            // the history panel.
            statuses = new int[]{AdvisorLiterals.PaymentStatusType.Completed.value(),
                AdvisorLiterals.PaymentStatusType.Cancelled.value()};

            Date completedMonth = paymentsPanel.getPaymentsHistoryActionPanel().getCompletedMonth();
            request.setStartDate(DateUtils.formatDate(completedMonth));

            // The end date is one month after the chosen date, minus one day. A chosen day 1 of a
            // 31-day month gives day 31 of that month; of a 30-day month, day 30.
            Calendar cal = new GregorianCalendar();
            cal.setTime(completedMonth);
            cal.add(Calendar.MONTH, 1);
            cal.add(Calendar.DAY_OF_MONTH, -1);

            request.setEndDate(DateUtils.formatDate(cal.getTime()));
        } else {
            logger.error("Unknown selected tab=" + selectedTab);
        }

        request.setStatuses(statuses);

        return request;
    }

    public void setSelectedTab(Integer selectedTab) {
        this.selectedTab = selectedTab;
    }
    
    /**
     * Returns true only for a non-null parser class name equal to the given name. Any exception is
     * logged, reported together with the component XML, and answered with false.
     */
    private boolean  isComponentOfGivenClass(InstructionComponentBean beanToCheck, String classNameCompare) {
        
        try {
            if (beanToCheck.getXmlParserClassName() == null) {
                return false;
            }
            if(beanToCheck.getXmlParserClassName().equals(classNameCompare)){
                return true;
            }
            
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while parsing Instruction component model XML data. XML:'" + beanToCheck.getXmlData() + "'");
        }
        return false;
    }    
     
    /**
     * Returns the live shared list, not a copy, so callers see it cleared and refilled by the next
     * load.
     */
    public List<PaymentsTableModelBean> getCurrentPayments() {
        return currentPayments;
    }
    
    /**
     * Filters a copy of the loaded rows, so each filtering starts from the full load. On the
     * history tab the result is further limited to the month and year chosen in the combo boxes.
     */
    public List<PaymentsTableModelBean> filterPayments(PaymentFilterModel filterModel) {
        List<PaymentsTableModelBean> base = new ArrayList<>(currentPayments);
        List<PaymentsTableModelBean> result = filterPaymentsInternal(base, filterModel);
        
        if (HISTORY_TAB.equals(selectedTab)) {
            result = filterPaymentsByDate(result);            
        }
        
        return result;
    }
    
    /**
     * Removes rows in place through the iterator, so the list passed in is changed and also
     * returned. Each criterion applies only when its filter value is non-empty and compares
     * ignoring case. A row missing the compared value counts as an empty string, so it is dropped
     * once that criterion is set.
     */
    private List<PaymentsTableModelBean> filterPaymentsInternal(List<PaymentsTableModelBean> base, PaymentFilterModel filterModel) {
        for(Iterator<PaymentsTableModelBean> it = base.iterator();it.hasNext();) {
            PaymentsTableModelBean element = it.next();
            
            if (    filterModel.getValue(PaymentFilterModel.FilterField.INSTRUCTION) != null 
                    && !filterModel.getValue(PaymentFilterModel.FilterField.INSTRUCTION).isEmpty()) {
                String paymentBeanValue = element.getInstruction() != null ? element.getInstruction() : "";
                if (!paymentBeanValue.equalsIgnoreCase(filterModel.getValue(PaymentFilterModel.FilterField.INSTRUCTION))) {
                    it.remove();
                    continue;
                }
            }
            
            if (    filterModel.getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE) != null 
                    && !filterModel.getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE).isEmpty()) {
                // The bank file type is matched against the leg's output file name; rows with no
                // leg compare as empty and are dropped whenever a type is chosen.
                String paymentBeanValue = element.getPaymentProcessLegBean() != null ? element.getPaymentProcessLegBean().getOutputFileName() : "";
                if (!paymentBeanValue.equalsIgnoreCase(filterModel.getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE))) {
                    it.remove();
                    continue;
                }
            }
            
            if (    filterModel.getValue(PaymentFilterModel.FilterField.COMPANY) != null 
                    && !filterModel.getValue(PaymentFilterModel.FilterField.COMPANY).isEmpty()) {
                String paymentBeanValue = element.getCompany() != null ? element.getCompany() : "";
                if (!paymentBeanValue.equalsIgnoreCase(filterModel.getValue(PaymentFilterModel.FilterField.COMPANY))) {
                    it.remove();
                    continue;
                }
            }
            
            
            if (    filterModel.getValue(PaymentFilterModel.FilterField.FILE_NUMBER) != null 
                    && !filterModel.getValue(PaymentFilterModel.FilterField.FILE_NUMBER).isEmpty()) {
                String paymentBeanValue = element.getFileId() != null ? element.getFileId() : "";
                
                if (!paymentBeanValue.equalsIgnoreCase(filterModel.getValue(PaymentFilterModel.FilterField.FILE_NUMBER))) {
                    // A row whose file number is "0" is compared a second time as "N/A", and that
                    // second comparison is case-sensitive. A filter of "N/A" keeps such a row,
                    // while a filter of "7" drops it.
                    if (paymentBeanValue.equals("0")) {
                        paymentBeanValue = "N/A";
                    }
                    if (!paymentBeanValue.equals(filterModel.getValue(PaymentFilterModel.FilterField.FILE_NUMBER))) {
                        // This is the last criterion, so no continue is needed after the removal.
                        it.remove();
                    }                    
                }
            }
            
        }
        return base;
    }
    
    /**
     * Filter Payments By Date
     * 
     * @return List
     */
    private List<PaymentsTableModelBean> filterPaymentsByDate(List<PaymentsTableModelBean> base) {
        // The chosen month name becomes an index through DateUtils.getMonthIndex and is compared
        // with DateUtils.getMonthInDate, so both must use the same month numbering. The year combo
        // must hold Integer items, and rows without a completed date are always left out.
        List<PaymentsTableModelBean> result = new ArrayList<>();
        
        // Month filter parameter
        JComboBox cbMonth = paymentsPanel.getPaymentsHistoryActionPanel().getCbMonth();
        String selectedMonth = (String) cbMonth.getSelectedItem();
        int iSelectedMonth = DateUtils.getMonthIndex(selectedMonth);

        // Year filter parameter
        JComboBox cbYear = paymentsPanel.getPaymentsHistoryActionPanel().getCbYear();
        int iSelectedYear = (Integer) cbYear.getSelectedItem();

        for (PaymentsTableModelBean payment : base) {
            if (payment.getCompletedDate() != null) {
                int completedYear = DateUtils.getYearInDate(payment.getCompletedDate());
                int completedMonth = DateUtils.getMonthInDate(payment.getCompletedDate());

                if (iSelectedYear == completedYear && iSelectedMonth == completedMonth) {
                   result.add(payment); 
                }                               
            }            
        }
        
        return result;
    }
    
    public void refreshTable() {
        // The panel's drawing flag is claimed atomically, so a refresh requested while another
        // redraw runs is skipped rather than queued. The finally block releases the flag even if
        // redrawing throws.
        if (paymentsPanel.isTableDrawing().compareAndSet(false, true)) {
            try {
                PaymentFilterModel filterModel = getPaymentFilterModel(selectedTab);
                // Each tab redraws with its own set of hidden columns but the same shared filter
                // model; an unknown tab redraws nothing.
                if(NEW_TAB.equals(selectedTab)){             
                    paymentsPanel.redrawPaymentsTable(paymentsPanel.getHideNewTableColumns(),filterModel);
                } else if (PENDING_TAB.equals(selectedTab)) {
                    paymentsPanel.redrawPaymentsTable(paymentsPanel.getHidePendingTableColumns(),filterModel);
                } else if (HISTORY_TAB.equals(selectedTab)) {
                     paymentsPanel.redrawPaymentsTable(paymentsPanel.getHideHistoryTableColumns(),filterModel);
                } else if (BANK_FILES_TAB.equals(selectedTab)) {
                     paymentsPanel.redrawPaymentsTable(paymentsPanel.getHideBankFilesTableColumns(),filterModel);
                }

            } finally {
                paymentsPanel.isTableDrawing().set(false);
            }
        }
    }

    /**
     * The tab id is ignored; every tab gets the one shared filter model.
     */
    public PaymentFilterModel getPaymentFilterModel(int tabId) {
        return getPaymentFilterModel();
    }

    public boolean checkBalance(PaymentsTableModelBean payment) {
        boolean sufficientBalance = true;
        // Bank file rows have no payment bean, so they always count as sufficient. A payment is
        // short only when its amount exceeds the cash balance; an equal balance counts as enough.
        if (!BANK_FILES_TAB.equals(selectedTab)) {
            double paymentAmount = payment.getPaymentBean().getAmount();
            if (paymentAmount > payment.getPaymentBean().getCashBalance()) {
                sufficientBalance = false;
            }            
        }
        return sufficientBalance;
    }

    /**
     * Opens the reason popup for the selected row; the cancellation itself happens only when the
     * popup's confirm button is pressed.
     */
    private void manualCancelSelectedPaymentSingle() {
        PaymentsTableModelBean selectedRecord = paymentsPanel.getCurrentSelectedPayment();

        if (selectedRecord != null) {
            showConfirmationDialog(selectedRecord.getPaymentBean());
        } else {
            logger.info("No records are currently selected");
        }
    }
    
    /**
     * Starts cancellation of the selected payment: asks for a reason for a single payment
     * or shows the multi-leg cancel dialog when the milestone has several payment legs.
     */
    public void manualCancelSelectedPayment() {
        PaymentsTableModelBean selectedRecord = paymentsPanel.getCurrentSelectedPayment();
        if (selectedRecord != null) {
            try {
                // All payment legs of the selected payment's milestone are fetched. With none or
                // only one, the single-payment reason popup is used, and the early return skips
                // the reload below because that path reloads once the user confirms.
                List<PaymentBean> beansForThisMilestone = rpcClient.getMultiPaymentLegs(selectedRecord.getPaymentBean().getMilestoneId());
                if (beansForThisMilestone == null || beansForThisMilestone.size() <= 1) {
                    manualCancelSelectedPaymentSingle();
                    return;
                }
                List<PaymentsTableModelBean> tableModelBeans = new ArrayList<>();
                for (PaymentBean payment : beansForThisMilestone) {
                    // Each leg becomes a table row through the same builder the load uses, so the
                    // dialog can show the same columns.
                    PaymentsTableModelBean paymentTableBean = createPaymentTableModelBean(payment);
                    tableModelBeans.add(paymentTableBean);                   
                }
                showCancelMultilegPaymentDialog(tableModelBeans);
                
            } catch (Exception ex) {
                logger.error("Can't cancel payments", ex);
                CRMControl.getCRMFrame().handleError("An unexpected error occurred during payments cancellation");
            }
        } else {
            logger.info("No records are currently selected");
        }

        // Reached after the multi-leg dialog, after an error or with no selection, so the table is
        // refreshed in each of those cases.
        loadPayments();        
    }

    public void handleCancellationTask(PaymentBean paymentBean, String reason) {
        if (paymentBean != null) {
            // The reason is written to the milestone's payment completion task before the status
            // change. Failures there are only logged, so the payment is still marked Cancelled.
            writeReasonIntoPaymentManualMilestoneTask(paymentBean, reason);            
            
            // Cancelled status is paired with the Cancelled completion indicator, and the status
            // update writes its own audit entry.
            updatePaymentStatus(paymentBean,
                    AdvisorLiterals.PaymentStatusType.Cancelled,
                    AdvisorLiterals.PaymentCompletionIndicator.Cancelled);
        } else {
            logger.info("No records are currently selected");
        }

        // Reloads even when the bean is null.
        loadPayments();
    }
    
    public void confirmSelectedPayment(){
        PaymentsTableModelBean selectedRecord = paymentsPanel.getCurrentSelectedPayment();
        if(selectedRecord !=null){

            // Matching moves the payment to Pending with no completion indicator.
            // updatePaymentStatus logs one audit entry, and this method adds a second one, worded
            // as a match, against the same milestone.
            updatePaymentStatus(selectedRecord.getPaymentBean(),
                    AdvisorLiterals.PaymentStatusType.Pending,
                    AdvisorLiterals.PaymentCompletionIndicator.None);
                      
            StringBuilder paymentDesc = new StringBuilder();
            paymentDesc.append("Matched ").append(selectedRecord.getInstruction()).append(" by ").append(CRMControl.getDataSource().getUser().getUserID()).append(" on ").append(DateUtils.formatDateTime(new Date()));

            AuditLogBean auditLogBean = createAuditLogBean(selectedRecord.getPaymentBean().getMilestoneId(), paymentDesc.toString());
            WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);       
            
        } else {
            logger.info("No records are currently selected");
        }
        loadPayments();
    }
    public void unmatchSelectedPayment(){
        if(PENDING_TAB.equals(getSelectedTab())){
            PaymentsTableModelBean selectedRecord = paymentsPanel.getCurrentSelectedPayment();
            if(selectedRecord !=null){
                // Unmatching sends the payment back to New with no completion indicator, again
                // logging both a status entry and an unmatch entry.
                updatePaymentStatus(selectedRecord.getPaymentBean(),
                        AdvisorLiterals.PaymentStatusType.New,
                        AdvisorLiterals.PaymentCompletionIndicator.None);
                      
            StringBuilder paymentDesc = new StringBuilder();
            paymentDesc.append("Unmatched ").append(selectedRecord.getInstruction()).append(" on ").append(DateUtils.formatDateTime(new Date())).append(" by ").append(CRMControl.getDataSource().getUser().getUserID());

            AuditLogBean auditLogBean = createAuditLogBean(selectedRecord.getPaymentBean().getMilestoneId(), paymentDesc.toString());                    
                    
            WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);                    
                    
            } else {
                logger.info("No records are currently selected");
            }
            loadPayments();
            
        } else {
            logger.info("Can not unmatch on not pending page");
        }
    }
    
        /**
         * Collects the payment beans of the rows the panel currently holds, which can be a
         * filtered subset of the loaded rows.
         */
        private List<PaymentBean> getPaymentsFromTableModel() {
        List<PaymentBean> paymentBeans = new ArrayList<PaymentBean>();
        for(PaymentsTableModelBean tableBean: paymentsPanel.getPaymentsTableModelBeans()) {
            paymentBeans.add(tableBean.getPaymentBean());
        }

        return paymentBeans;        
    }

    /**
     * Checks payments completion status.
     */
    void checkForPaymentsCompletion() {        
        // The progress image is shown on the calling thread and hidden in the worker's finally
        // block when the check ends.
        paymentsPanel.showProgressImage();
        SwingWorker worker = new SwingWorker() {
            @Override
            protected Object doInBackground() throws Exception {
                try {
                    List<PaymentBean> paymentBeans = getPaymentsFromTableModel();
                    // The server checks the given payments and returns those it found completed.
                    // Only when that list is non-empty is the panel reloaded and one audit entry
                    // written, with audited item 0 rather than a milestone id.
                    List<PaymentBean> completedPayments = WebServiceClientFactory.getM2WebClient().checkPaymentMovements(paymentBeans.toArray(new PaymentBean[0]));
                    if (!completedPayments.isEmpty()) {
                        loadPayments();

                        StringBuilder paymentDesc = new StringBuilder();
                        paymentDesc.append("Checked for payment completion on ").append(DateUtils.formatDateTime(new Date())).append(" by ").append(CRMControl.getDataSource().getUser().getUserID());

                        AuditLogBean auditLogBean = createAuditLogBean(0, paymentDesc.toString());                    
                        WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);                             
                    }
                } finally {
                    paymentsPanel.hideProgressImage();
                }

                return null;
            }
        };
        
        worker.execute();

    }    

    
    
    /**
     * Change status of selected payment to Completed.
     */

    public void manualConfirmPaidByBank() {
        PaymentsTableModelBean selectedRecord = paymentsPanel.getCurrentSelectedPayment();
        if (selectedRecord != null) {
            // Completed with the ManualConfirmation indicator is the one combination for which a
            // save failure shows the exception message to the user.
            updatePaymentStatus(selectedRecord.getPaymentBean(),
                    AdvisorLiterals.PaymentStatusType.Completed,
                    AdvisorLiterals.PaymentCompletionIndicator.ManualConfirmation);
        } else {
            logger.info("No records are currently selected");
        }

        loadPayments();
    }
    
    public void cancelPaymentBtnPressed(){
        // The flag is set before cancellation starts, so the next single-bean status update adds a
        // cancel-button audit entry; in the multi-leg path, the first leg cancelled uses it up.
        canceledButtonPressed = true;
        manualCancelSelectedPayment();       
    }
    
    public void manualConfirmBtnPressed(){
        // Sets the flag before the update so that update writes the manual-confirm audit entry;
        // the status goes to Pending with no completion indicator. The selected row is read
        // without a null check, so a row must be selected.
        manualConfirmButtonPressed = true;
        updatePaymentStatus(paymentsPanel.getCurrentSelectedPayment().getPaymentBean(),
                AdvisorLiterals.PaymentStatusType.Pending,
                AdvisorLiterals.PaymentCompletionIndicator.None);
        loadPayments();
    }
    

    

    /**
     * Updates given payment bean status and completion indicator on the server.
     */
    public void updatePaymentStatus(final PaymentBean paymentBean,
                final AdvisorLiterals.PaymentStatusType status,
                final AdvisorLiterals.PaymentCompletionIndicator completionIndicator) {

        // Any null argument makes the call a logged no-op: nothing is saved and no audit is
        // written.
        if (paymentBean == null || status == null || completionIndicator == null) {
            logger.warn("One of the input parameters are not defined");
        } else {
            try {
                // The bean is changed in memory before the save, so if the save fails it still
                // carries the new status and indicator.
                paymentBean.setStatus(status.value());
                paymentBean.setCompletedIndicator(completionIndicator.value());
                rpcClient.savePayment(paymentBean);

                StringBuilder paymentDesc = new StringBuilder();
                // The status entry is built here but written last, after any button entries, so
                // the log shows button entries before the status change for the same milestone.
                paymentDesc.append("Payment ").append("set to ").append(status.toString()).append(" by ").append(CRMControl.getDataSource().getUser().getUserID()).append(" on ").append(DateUtils.formatDateTime(new Date()));

                if (manualConfirmButtonPressed){
                    StringBuilder manualConfirm = new StringBuilder();
                    manualConfirm.append("Manual Confirm Sent to Bank button pressed").append(" by ").append(CRMControl.getDataSource().getUser().getUserID()).append(" on ").append(DateUtils.formatDateTime(new Date()));
                    AuditLogBean auditLogBean = createAuditLogBean(paymentBean.getMilestoneId(), manualConfirm.toString());
                    WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
                    manualConfirmButtonPressed = false;
                }
                
                if (canceledButtonPressed){
                   StringBuilder cancelPayment = new StringBuilder();
                   cancelPayment.append("Cancel Payment button pressend").append(" by ").append(CRMControl.getDataSource().getUser().getUserID()).append(" on ").append(DateUtils.formatDateTime(new Date()));
                   AuditLogBean auditLogBean = createAuditLogBean(paymentBean.getMilestoneId(), cancelPayment.toString());
                   WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
                   canceledButtonPressed = false;

                }
            
                AuditLogBean auditLogBean = createAuditLogBean(paymentBean.getMilestoneId(), paymentDesc.toString());
                WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);
            } catch (Exception e) {
                logger.error("Failed to set PaymentBean: "
                        + paymentBean.getUid() + " status to:" + status.toString()
                        + " and CompletionIndicator to: " + completionIndicator, e);
                String additionalInfo = "";
                // Only a failed manual completion shows the exception text; other failures show
                // just the target status.
                if (AdvisorLiterals.PaymentStatusType.Completed.equals(status)
                        && AdvisorLiterals.PaymentCompletionIndicator.ManualConfirmation.equals(completionIndicator)) {
                    additionalInfo = "\n " + e.getMessage();
                }
                CRMControl.getCRMFrame().handleError(
                        "Failed to update Payment status to " + status.toString()
                        + additionalInfo);
            }
        }
    }    
    
    

    /**
     * The whole list is saved in one call after all beans are changed in memory; on failure the
     * beans keep their new status locally and the error is logged and shown to the user.
     */
    public void updatePaymentStatus(List<PaymentBean> paymentBeans,
            AdvisorLiterals.PaymentStatusType status,
            AdvisorLiterals.PaymentCompletionIndicator completionIndicator) {

        if (paymentBeans == null || status == null || completionIndicator == null) {
            logger.warn("One of the input parameters are not defined");
        } else {
            try {
                // Every bean is changed before a single save call, so the list goes to the server
                // as one batch. No audit entries are written, and the button flags are not read
                // here.
                for (PaymentBean paymentBean : paymentBeans) {
                    paymentBean.setStatus(status.value());
                    paymentBean.setCompletedIndicator(completionIndicator.value());
                }
                rpcClient.savePayments(paymentBeans.toArray(new PaymentBean[0]));
            } catch (Exception e) {
                logger.error("Failed to set PaymentBeans status to:" + status.toString()
                        + " and CompletionIndicator to: " + completionIndicator, e);
                CRMControl.getCRMFrame().handleError(
                        "Failed to update Payments status to " + status.toString() + "\n " + e.getMessage());
            }
        }
    }

    /**
     * Exported rows move to Pending in one batch save. The beans also carry the file register id
     * that updateFMS set, which is saved with them.
     */
    private void updateExportedRecordsStatus(List<PaymentsTableModelBean> exportedRecords) {        
        List<PaymentBean> paymentBeans = new ArrayList<>();        
        for(PaymentsTableModelBean tableBean : exportedRecords) {
            paymentBeans.add(tableBean.getPaymentBean());
        }
        
        updatePaymentStatus(paymentBeans, AdvisorLiterals.PaymentStatusType.Pending, AdvisorLiterals.PaymentCompletionIndicator.None);
    }

    void enableManualControllButtons(boolean isEnable) {
        // Manual buttons exist only on the new and pending tabs; for any other tab the call does
        // nothing.
        if (NEW_TAB.equals(selectedTab)) {
            paymentsPanel.enableNewManualControllButtons(isEnable);
        } else if (PENDING_TAB.equals(selectedTab)) {
            paymentsPanel.enablePendingManualControllButtons(isEnable);
        }
    }

    public PaymentOutputType getSelectedBankFileType() {
        // The file type is whatever the shared filter model holds for BANK_FILE_TYPE, turned into
        // an output type by PaymentOutputType.getByValue. getPaymentCountForToday treats a null
        // result as no type selected.
        return PaymentOutputType.getByValue(getPaymentFilterModel().getValue(PaymentFilterModel.FilterField.BANK_FILE_TYPE));
    }

    /**
     * Generates long value checksum for every payment uid in currentPayments.
     *
     * @return long value checksum
     */
    private long generatePayment64Checksum() {

        // Uids are joined with commas in list order, and that string goes to
        // Crc64Generator.generate: rows with uids 5, 9 and 12 give "5,9,12". The same uids in
        // another order give a different string. Every row must have a payment bean, so this fits
        // payment tabs only.
        if (currentPayments != null) {

            StringBuilder hash = new StringBuilder();
            String comma = "";
            for (PaymentsTableModelBean payment : currentPayments) {
                hash.append(comma).append(payment.getPaymentBean().getUid());
                comma = ",";
            }

            long crc = Crc64Generator.generate(hash.toString());
            // The value is also written into eight bytes and printed through Crc64Generator; only
            // the long is returned.
            byte[] defaultBytes = new byte[8];
            Crc64Generator.putLong(crc, defaultBytes);
            Crc64Generator.printBytes(defaultBytes);

            return crc;
        }

        return 0;
    }

    /**
     * Checks if there are changes on server to update payments table.
     */
    private void checkForUpdatedPayments() {
        logger.debug("Checking for updated payments");

        // The local checksum is compared with the server's checksum for the first status of the
        // current tab's request, New on the new tab and Pending on the pending tab. 0 is sent when
        // the request has no statuses.
        long checksum = generatePayment64Checksum();
        int paymentStatus = 0;
        int[] statuses = buildPaymentRequest().getStatuses();
        if (statuses != null && statuses.length > 0) {
            paymentStatus = statuses[0];
        }

        long serverChecksum = WebServiceClientFactory.getAdvisorClient().getPaymentsChecksum(paymentStatus);

        // A server value of -1 never triggers a reload; any other difference reloads the whole
        // table through the panel.
        if (serverChecksum != -1 && checksum != serverChecksum) {
            loadPayments();
        }
    }

    /**
     * Starts payment refresh timer that checks and refreshes payment data if necessary.
     */
    @SuppressWarnings("unchecked")
    private void startPaymentRefreshTimer() {
        // The null check stops a second init from scheduling a second job.
        if (paymentCheckJob == null) {
            // First run two minutes after scheduling, then two minutes after each run ends, on the
            // application's shared scheduler.
            paymentCheckJob = CRMControl.getTimedJobScheduler().scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    // Skips the check while another screen is shown; the check itself runs on a
                    // SwingWorker thread rather than the scheduler thread.
                    if (CRMControl.getCurrentScreen() == AdvisorLiterals.M2AdvisorScreen.Payments) {

                        SwingWorker worker = new SwingWorker() {
                            @Override
                            protected Object doInBackground() throws Exception {
                                
                                Date now = new Date();
                                Calendar cal = new GregorianCalendar();
                                cal.setTime(now);
                                int hour = cal.get(Calendar.HOUR_OF_DAY);
                                // Checks only when the local hour is 8 to 17, that is from 08:00
                                // up to 17:59, and only on the new and pending tabs, whose rows
                                // the checksum covers.
                                if (hour > 7 && hour < 18
                                        && !HISTORY_TAB.equals(selectedTab)
                                        && !BANK_FILES_TAB.equals(selectedTab)) {
                                    checkForUpdatedPayments();
                                }

                                return null;
                            }
                        };                        
                        worker.execute();
                        
                    }
                }
            }, 2, 2, TimeUnit.MINUTES);
        }
    }

    private ScheduledFuture<?> paymentCheckJob = null;

    /**
     * One chooser is reused across exports, so it keeps its last directory and state between
     * calls.
     */
    private JFileChooser fileChooser = new JFileChooser();
    /**
     * Directory the file chooser opens in, if set.
     */
    private File lastDir;
    
    /**
     * Target of the last approved export, with the extension added when the user typed a name
     * without it.
     */
    private File lastFile;

    /**
     * Controls payments export
     */
    public void exportPaymentFile() {

        // Only checked rows on the new tab are exported; on any other tab the list is empty and
        // the user sees the check-a-record message.
        List<PaymentsTableModelBean> exportedRecords = getRecordsToExport();

        if (exportedRecords.isEmpty()) {
            CRMControl.getCRMFrame().handleError("Please check at least one record in the last table column.");
            return;
        }
        
        PaymentOutputType paymentOutputType = getSelectedBankFileType();
        // The controller is built from the file type chosen in the filter. Its extension drives
        // the suggested name, the chooser filter and the added suffix.
        ExportController exportController = ExportControllerFactory.build(getSelectedBankFileType());

        fileChooser.setDialogTitle("Save");
        // One effective date is used for the suggested name, the daily file count, the export data
        // and the bank file registration, so all four agree.
        Date effectiveDate = new Date();
        String fileExtention = "."+exportController.getFileExtention();
        // Colons and slashes in the formatted date-time are replaced by hyphens so the suggested
        // name contains no path separators or colons.
        String suggestedFileName = getSelectedBankFileType() +" "+ DateUtils.formatDateTime(effectiveDate).replace(":", "-").replace("/", "-")+fileExtention;

        fileChooser.setSelectedFile(new File(suggestedFileName));
        fileChooser.setFileFilter(new ExportFileFilter(fileExtention));
        if(lastDir!=null){
            fileChooser.setCurrentDirectory(lastDir);
        }
        int iAnswer = fileChooser.showSaveDialog(CRMControl.getCRMFrame());

        if (iAnswer == JFileChooser.APPROVE_OPTION) {

            lastFile = fileChooser.getSelectedFile();
            String filePath = lastFile.getPath();            
            // The check ignores case, so a name that already ends in the extension in upper case
            // is kept as typed.
            if (!filePath.toLowerCase().endsWith(fileExtention)) {
                lastFile = new File(filePath + fileExtention);
            }

            // Generation runs in the background, so this returns at once. The audit entry below is
            // written right after the task starts, before the file is written.
            generateExportFile(exportedRecords, exportController, lastFile, getBankInterfaceName(exportedRecords), paymentOutputType, effectiveDate);

            StringBuilder paymentDesc = new StringBuilder();
            paymentDesc.append("Created file").append(" by ").append(CRMControl.getDataSource().getUser().getUserID()).append(" on ").append(DateUtils.formatDateTime(new Date()));

            AuditLogBean auditLogBean = createAuditLogBean(0, paymentDesc.toString());                    
            WebServiceClientFactory.getAdvisorClient().createAuditLog(auditLogBean);                             

        }

    }

    public String getBankInterfaceName(List<PaymentsTableModelBean> exportedRecords) throws RuntimeException {
            
        String bankInterfaceName = null;
        // Only the first record's leg is read, so every exported record is taken to share its
        // interface feed, and the list must not be empty. A leg without a feed throws, while a
        // missing leg is only logged and null is returned.
        PaymentProcessLegBean paymentProcessLegBean = exportedRecords.get(0).getPaymentProcessLegBean();
        if (paymentProcessLegBean != null) {
            bankInterfaceName = paymentProcessLegBean.getOutputFileInterfaceFeed();
            if (bankInterfaceName == null) {
                throw new RuntimeException("Bank Interface is not defined for this type of payment");
            }
        } else {
            logger.error("PaymentProcessLegBean should now always be provided");
        }
        
        return bankInterfaceName;
    }

    /**
     * Gets selected records (depending on selected tab) mark for manual export.
     *
     */
    private List<PaymentsTableModelBean> getRecordsToExport() {

        List<PaymentsTableModelBean> exportedRecords = new ArrayList<>();
        if (NEW_TAB.equals(getSelectedTab())) {
            List<PaymentsTableModelBean> tableBeans = paymentsPanel.getPaymentsTableModelBeans();
            for (PaymentsTableModelBean bean : tableBeans) {
                if (bean.isCheckboxSelected()) {
                    exportedRecords.add(bean);
                }
            }
        } 

        return exportedRecords;
    }

    /**
     * One instruction per record, in record order; the single-record overload wraps its argument
     * in a one-element list.
     */
    public List<InstructionBean> getInstructionBeans(List<PaymentsTableModelBean> exportedRecords) {
        List<InstructionBean> instructionBeans = new ArrayList<>();
        for (PaymentsTableModelBean bean : exportedRecords) {
            instructionBeans.add(bean.getPaymentBean().getInstruction());
        }
        return instructionBeans;
    }
    
    public List<InstructionBean> getInstructionBeans(PaymentsTableModelBean exportedRecord) {
        List<PaymentsTableModelBean> beans = Arrays.asList(exportedRecord);
        return getInstructionBeans(beans);
    }    

    /**
     * Calculating is done in background thread.
     */
    private void executeFileGenerationTask(final List<PaymentsTableModelBean> exportedRecords, 
            final ExportController exportController, 
            final File file,
            final String bankInterfaceName,            
            final PaymentOutputType fileType,
            final Date effectiveDate) {
        // Steps run in this order on the task's thread: count the files already registered for the
        // date, type and interface; build the export data with that count; write the file;
        // register it and stamp its id on the payments; then save them as Pending. The status save
        // comes last so the saved beans carry the new file register id.
        M2Task task = new M2Task(new Runnable() {
            @Override
            public void run() {
                try {
                    int paymentFilesCount = getPaymentCountForToday(effectiveDate, fileType, bankInterfaceName);
                    List<InstructionExportDataModel> exportModel = exportController.prepareDataModelToExport(exportedRecords, effectiveDate, paymentFilesCount);    
                    exportController.exportFile(exportModel, file);
                    updateFMS(exportedRecords, file, bankInterfaceName, fileType, effectiveDate);
                    updateExportedRecordsStatus(exportedRecords);

                } catch (Exception ex) {
                    // Any failure up to and including registration shows the message and deletes
                    // the file, so the payments stay unsaved as Pending. A failure in the final
                    // status save is handled inside updatePaymentStatus and keeps the file.
                    CRMControl.getCRMFrame().handleError("Error message:\n"+ex.getMessage());
                    file.delete();
                    logger.error("Can not generate export file", ex);
                } finally {
                    paymentsPanel.hideProgressImage();
                }
                
                // Reloads after every attempt, whether it succeeded or failed.
                loadPayments();
            }
        }, null, "Payments File Generation");

        task.execute();

    }
    
    public void updateFMS(List<PaymentsTableModelBean> exportedRecords, 
            File file, 
            String bankInterfaceName, 
            PaymentOutputType fileType,
            Date effectiveDate) { 
        // Registration is skipped when the file is missing. Otherwise the file is saved to the
        // server with the interface name, type value and formatted effective date, and the
        // returned id is set on every exported payment bean.
        if (file != null && file.exists()) {
            try {
                long fmsId = WebServiceClientFactory.getAdvisorClient().saveFMSDataFile(file, bankInterfaceName, fileType.value(), DateUtils.formatDate(effectiveDate));
                for(PaymentsTableModelBean modelBean: exportedRecords) {
                    modelBean.getPaymentBean().setFileRegisterId(fmsId);
                }
            } catch (Exception e) {
                logger.error(e.getMessage(), e);
                // Rethrown unchecked so the file generation task deletes the file and skips the
                // status update.
                throw new RuntimeException("Failed to register bank file: " + e.getMessage(), e);
            }
        }
    }

    public void copyDataToClipboard(PaymentsTableModelBean payment, boolean isMasterCompany, boolean shiftPressed) throws Exception {
        if (NEW_TAB.equals(selectedTab)) {
            
            // With shift held only the account is copied. Otherwise a one-record export is
            // prepared with a fixed output type, the current date and a file count of 1. Its
            // clipboard text is copied only if exactly one model comes back.
            if (shiftPressed) {
                StringSelection stringSelection = new StringSelection(payment.getAccount());
                Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                clpbrd.setContents(stringSelection, null);
            } else {
                ExportController exportController = ExportControllerFactory.build(AdvisorComponentLiterals.PaymentOutputType.ANZCA_BSB);
                List<InstructionExportDataModel> exportModels = exportController.prepareDataModelToExport(Arrays.asList(payment), new Date(), 1);
                if (exportModels != null && exportModels.size() == 1) {
                    logger.info("Payment clipboard: " + exportModels.get(0).getClipboardData());
                    StringSelection stringSelection = new StringSelection(exportModels.get(0).getClipboardData());
                    Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
                    clpbrd.setContents(stringSelection, null);
                } else {                    
                    logger.debug("Can not process data for clipboard");
                }
                
            }
        } else {
            logger.error("Copying data is not supported for this tab.");
        }
    }
    
    private void showConfirmationDialog(final PaymentBean paymentBean) {
        // Only one popup at a time: while one is open, further requests are ignored.
        if(popupConfirmDialog == null && showPopupConfirmDialog){
            String confirmDialogHeaderText = "Provide a reason";
            
            taskConfirmation = new ConfirmationPanel();
            taskConfirmation.setHeaderText(confirmDialogHeaderText);
            taskConfirmation.setFocus();
            // Grey with alpha 244 of 255, so the panel is nearly opaque.
            Color panelColor = new Color(132, 132, 132, 244);
            Dimension size = new Dimension(365, 200);
            taskConfirmation.setOpaque(false);
            taskConfirmation.setBackground(panelColor);

            taskConfirmation.getPbCancel().addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    
                        // Dismissing closes the popup without changing the payment.
                        popupConfirmDialog.stop(null);
                        popupConfirmDialog = null;                    
                }
            });
            
            taskConfirmation.getPbConfirm().addActionListener(new ActionListener() {
                @Override
                        public void actionPerformed(ActionEvent e) {

                            // Cancellation makes several remote calls, so it runs on a new thread.
                            // The popup closes at once without waiting, and the reason text is
                            // read from the panel when the thread runs.
                            Thread t = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    handleCancellationTask(paymentBean, taskConfirmation.getTaskText());
                                }
                            });
                            t.start();

                            popupConfirmDialog.stop(null);
                            popupConfirmDialog = null;
                        }
                    });

            // The popup gets half the frame width and 300 as its position arguments and a 365 by
            // 200 size, and starts at the frame's floating panel attach point.
            popupConfirmDialog = new WizardPanel(taskConfirmation, panelColor, CRMControl.getCRMFrame().getSize().width / 2, 300, size.width, size.height);
            popupConfirmDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
        }
    }
    
    private void writeReasonIntoPaymentManualMilestoneTask (PaymentBean payment, String reason) {
        try {
            //retrieve manual payment completion task
            MilestoneTaskManager milestoneMgr = new MilestoneTaskManager();
            
            MilestoneBean milestoneBean = milestoneMgr.getMilestoneByUid(payment.getMilestoneId());
            // Only the first payment completion task of the milestone is updated. Its notes get
            // the reason and its manual result is set to NOK, and it is saved before being
            // completed.
            List<MilestoneTaskBean> milestoneTasks = milestoneMgr.getMilestoneTasksByMilestoneUid(milestoneBean.getUid(), milestoneBean.getMilestoneDefUid(), true);
            for(int i = 0; i < milestoneTasks.size(); i++){
                MilestoneTaskBean currentTaskBean = milestoneTasks.get(i);
                
                if(AdvisorLiterals.MilestoneDefTaskType.PaymentCompletion.value() == currentTaskBean.getTaskType()){
                    currentTaskBean.setManualTaskNotes(reason);
                    currentTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
                    milestoneMgr.saveMilestoneTask(currentTaskBean);
                    milestoneMgr.completeMilestoneTask(currentTaskBean, true, null, false, false);
                    break;
                }
            }           
        } catch (Exception ex) {
            // Errors are only logged, so the caller still cancels the payment.
            logger.error("Can't cancel payment wit id: " + payment.getUid(), ex);
        }
    }
    
    public int getPaymentCountForToday(Date requestDate, PaymentOutputType fileType, String source) throws Exception {
        // A missing file type fails with a message meant for the user, which the file generation
        // task shows in its error dialog.
        if (fileType == null) {
            logger.error("Can't generate payment file with unknown file type");
            throw new Exception("Please select output bank file type first and try again.");
        }
        // Counts bank files already registered for the date, type value and source; the export
        // passes the bank interface name as source and hands this count to the export controller.
        return rpcClient.countFMSFilesByDateAndType(requestDate, fileType.value(), source);
    }
    
    public PaymentMethodType getPaymentMethodById(int methodId) {
        return PaymentMethodType.getByMethodId(methodId);
    }
    
    void showCancelMultilegPaymentDialog(List<PaymentsTableModelBean> multilegPaymentBeans) {
        // The dialog receives the legs as table rows built by createPaymentTableModelBean.
        MultilegCancelConfirmationDialog dialog = new MultilegCancelConfirmationDialog(CRMControl.getCRMFrame(), true);
        dialog.setData(multilegPaymentBeans);
        dialog.setVisible(true);
    }
    
    private AuditLogBean createAuditLogBean(long auditItemUid, String description){
       
            AuditLogBean auditLog = new AuditLogBean();
            // The audited item is a milestone id, or 0 for the completion check and file creation
            // entries. The audited table is always the milestone table, and the user and creation
            // time come from the logged-in user and the current clock.
            auditLog.setAuditedItemId(auditItemUid);
            auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
            auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
            auditLog.setDescription(description);
            auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
            auditLog.setSource("M2A");
            auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
        
        return auditLog;
    }
   
}
