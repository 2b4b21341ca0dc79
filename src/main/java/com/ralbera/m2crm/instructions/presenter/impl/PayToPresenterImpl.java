/*
 * Drives the payment component of an instruction. It reads component parameters to decide which
 * payment method tabs are shown and which characters and lengths each field accepts. It keeps a
 * PayToModel and a PayToView in step, checks the details on the selected tab, and builds XML from
 * the model. It registers for instruction events: choosing a controller account rebuilds the tabs
 * from the server's payment rules, and choosing a client passes payee details to the registered
 * BSB tab. The isAllowRebuildTabs flag is cleared by any payMeth parameter, which fixes the tab
 * set for the life of the presenter.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.PayeeDetailBean;
import com.ralbera.controller.instructions.PaymentProcessRuleBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals.PayeeUsageType;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.ClientSelectedEvent;
import com.ralbera.m2crm.instructions.events.ControllerAccountSelectedEvent;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionEvent.InstructionEventType;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals.PaymentMethodType;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.PayToBPayModel;
import com.ralbera.m2crm.instructions.model.PayToBSBIntModel;
import com.ralbera.m2crm.instructions.model.PayToBankACModel;
import com.ralbera.m2crm.instructions.model.PayToBsbPlatformModel;
import com.ralbera.m2crm.instructions.model.PayToModel;
import com.ralbera.m2crm.instructions.model.impl.PayToModelImpl;
import com.ralbera.m2crm.instructions.parser.PayToXmlParser;
import com.ralbera.m2crm.instructions.presenter.PayToPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.PayToView;
import com.ralbera.m2crm.instructions.view.PayToView.PayToField;
import com.ralbera.m2crm.instructions.view.impl.PayToViewImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.instructions.view.panels.PayToComponentPanel;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Presenter class. Keeps tracks of all field data available in the PayTo panel
 */
//CHECKSTYLE:OFF
public class PayToPresenterImpl extends InstructionPresenterImpl implements PayToPresenter {
	
    private static final Logger logger = Logger.getLogger(PayToPresenterImpl.class);
    /**
     * Fetched once per presenter from the factory; used for both payment process rules and payee
     * details.
     */
    private final AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
    private PayToModel model;
    private PayToView view;
    /**
     * Stays true unless init sees a payMeth parameter. Once false, buildPaymentTypeTabs still
     * records rule uids but no longer changes which tabs are visible.
     */
    private boolean isAllowRebuildTabs = true;

    /**
     * Relies on the model and view being present once super.init returns, because the loop and the
     * later steps dereference both directly.
     */
    public void init(InstructionsController instructionController, long m2componentId, long instructionDefComponentId,
                     List<InstructionComponentParam> componentParams) {
        super.init(instructionController, m2componentId, instructionDefComponentId);
        // Without this registration, eventNotification never runs, so neither account nor client
        // selection would reach this presenter.
        getInstructionsController().registerInstructionEventListener(this);
        List<PaymentMethodType> showTabs = new ArrayList<PaymentMethodType>();
        boolean limitsSet = false;
        // Parameters are handled in the order given. payMeth values are compared
        // case-insensitively with each method code and appended in that order, so a repeated value
        // appears twice in showTabs.
        for (InstructionComponentParam compParam : componentParams) {
            if ("payMeth".equalsIgnoreCase(compParam.getName()) && PaymentMethodType.AUBSB.code().equalsIgnoreCase(compParam.getValue())) {
                showTabs.add(PaymentMethodType.AUBSB);
                isAllowRebuildTabs = false;
            } else if ("payMeth".equalsIgnoreCase(compParam.getName()) && PaymentMethodType.AUBSBINT.code().equalsIgnoreCase(compParam.getValue())) {
                showTabs.add(PaymentMethodType.AUBSBINT);
                isAllowRebuildTabs = false;
            } else if ("payMeth".equalsIgnoreCase(compParam.getName()) && PaymentMethodType.AUBPAY.code().equalsIgnoreCase(compParam.getValue())) {
                showTabs.add(PaymentMethodType.AUBPAY);
                isAllowRebuildTabs = false;
            } else if ("payMeth".equalsIgnoreCase(compParam.getName()) && PaymentMethodType.AUBSBPLAT.code().equalsIgnoreCase(compParam.getValue())) {
                showTabs.add(PaymentMethodType.AUBSBPLAT);
                isAllowRebuildTabs = false;
            } else if ("payMeth".equalsIgnoreCase(compParam.getName()) && PaymentMethodType.AUBSBREG.code().equalsIgnoreCase(compParam.getValue())) {
                showTabs.add(PaymentMethodType.AUBSBREG);
                isAllowRebuildTabs = false;
            } else if ("ci.acct-m2id".equals(compParam.getName())) {
                getModel().getBSBIntModel().setCtrlAccountM2Id(compParam.getValue());
                ((PayToComponentPanel) view.getPanel()).getBSBIntTabPanel().setControllerAccount(getModel().getBSBIntModel().getCtrlAccountM2Id());
                ((PayToComponentPanel) view.getPanel()).getBSBPlatformTabPanel().setControllerAccount(getModel().getBSBIntModel().getCtrlAccountM2Id());
            } else if (compParam.getName() != null && compParam.getName().equals("ALLOWED_CHARS_ANZ_BPAY_NUMERIC")) {
                getView().setFieldLimits(PayToField.BILLER_CODE, 10, compParam.getValue());
                limitsSet = true;
            } else if (compParam.getName() != null && compParam.getName().equals("ALLOWED_CHARS_ANZ_BPAY_ALPHA")) {
                getView().setFieldLimits(PayToField.BILLER_REFERENCE, 20, compParam.getValue());
                getView().setFieldLimits(PayToField.RECIPIENT_NAME, 32, compParam.getValue());
                getView().setFieldLimits(PayToField.CLIENT_NOTE, 32, compParam.getValue());
                limitsSet = true;
            }
        }
        // Defaults apply only when neither allowed-character parameter was present. If only one
        // was given, the fields tied to the other keep whatever limits the view already had.
        if (!limitsSet) {
            logger.warn("Can not load alowed characters definitions. Using default ones.");
            getView().setFieldLimits(PayToField.BILLER_CODE, 10, "0-9");
            String alpha = "A-Za-z0-9\\s&',-\\./\\+\\$!%\\(\\)\\*#=:\\?\\[\\]_\\^@"; 
            getView().setFieldLimits(PayToField.BILLER_REFERENCE, 20, alpha);
            getView().setFieldLimits(PayToField.RECIPIENT_NAME, 32, alpha);
            getView().setFieldLimits(PayToField.CLIENT_NOTE, 32, alpha);
        }
        if (!isAllowRebuildTabs) {
            // The first listed method becomes the selected one unless the model already holds a
            // selection. For example, parameters AUBPAY then AUBSB show both tabs with BPay
            // preselected.
            if (showTabs.size() > 0 && getModel().getPaymentMethodType() == null) {
                getModel().setPaymentMethodType(showTabs.get(0));
            }
            ((PayToComponentPanel) view.getPanel()).showTabs(showTabs);
        }
        // The presenter is attached and the view filled only after the limits and tabs are set, so
        // the first render already reflects them.
        view.setPresenter(this);
        view.updateViewFromModel();
    }

    @Override
    public PayToModel getModel() {
        return model;
    }

    public void setModel(PayToModel model) {
        this.model = model;
    }

    public PayToView getView() {
        return view;
    }

    public void setView(PayToView view) {
        this.view = view;
    }

    public JPanel getPanel() {
        return getView().getPanel();
    }

    @Override
    public String getXML() {
        if (getView() != null) {
            // Copies the current field values into the model first, so the XML includes unsaved
            // edits; with no view, the model is used as it stands.
            getView().updateModelFromView();
        }
        String result = getModel().getXML();
        // A null or empty result becomes an error text instead, so callers always get a non-null
        // string.
        return (result != null && !result.isEmpty()) ? result : "Error: Can't find selected tab";
    }

    @Override
    public String getXMLParserClassName() {
        return PayToXmlParser.class.getCanonicalName();
    }
    
    public String getSelectedRecipientName() {
    	// get the name of the recipient from the active tab on the view
    	PaymentMethodType tabType = getView().getSelectedTabType();
        // Plain and registered BSB tabs share the bank account model. Each other tab reads a
        // different name field from its own model.
        if (PaymentMethodType.AUBSB.equals(tabType) || PaymentMethodType.AUBSBREG.equals(tabType)) {
        	return getModel().getBankACModel().getRecipientName();
        } else if (PaymentMethodType.AUBPAY.equals(tabType)) {
        	return getModel().getBPayModel().getRecipientName();
        } else if (PaymentMethodType.AUBSBINT.equals(tabType)) {
            return getModel().getBSBIntModel().getClientName();
        } else if (PaymentMethodType.AUBSBPLAT.equals(tabType)) {
            return getModel().getBsbPlatformModel().getPayeeName();
        }
        // Reached when no tab is selected or the tab type is not one of the five handled; it is
        // the same text getXML returns on failure.
        return "Error: Can't find selected tab";
    }

    public void setViewEditable(boolean editable) {
        view.setEditable(editable);
    }

    /**
     * Check if the payment details are valid
     *
     * @param errorMessage - The message which will be displayed
     * @return true if the payment details of the selected tab are valid
     */
    public boolean isPaymentDetailsValid(StringBuilder errorMessage) {
        // The model is refreshed from the view before checking, so the current screen contents are
        // validated.
        getView().updateModelFromView();
        PaymentMethodType tabType = getView().getSelectedTabType();
        if (PaymentMethodType.AUBSB.equals(tabType) || PaymentMethodType.AUBSBREG.equals(tabType)) {
            PayToBankACModel bsbModel = getModel().getBankACModel();
            // On the bank account tabs, BSB, account number, client note and recipient note must
            // all be non-blank. A failure here adds no message and highlights nothing, leaving
            // isValid to supply its generic text.
            if ((bsbModel.getBankAccountBSB() != null && bsbModel.getBankAccountBSB().trim().length() > 0)
                    && (bsbModel.getBankAccountNumber() != null && bsbModel.getBankAccountNumber().trim().length() > 0)
                    && (bsbModel.getClientNote() != null && bsbModel.getClientNote().trim().length() > 0)
                    && (bsbModel.getRecipientNote() != null && bsbModel.getRecipientNote().trim().length() > 0)) {
                return true;
            }
        } else if (PaymentMethodType.AUBPAY.equals(tabType)) {
        	PayToBPayModel bpayModel = getModel().getBPayModel();
            // BPay and the later tabs check fields in order and stop at the first blank one,
            // appending one message and highlighting that field.
            if (bpayModel.getBillerCode() == null  || bpayModel.getBillerCode().trim().length() <= 0) {
                errorMessage.append("Biller Code can not be empty");
                getView().highlightField(tabType, PayToField.BILLER_CODE);
                return false;
            } 
            if (bpayModel.getBillerReference() == null || bpayModel.getBillerReference().trim().length() <= 0) {
                errorMessage.append("Biller Referece can not be empty");
                getView().highlightField(tabType, PayToField.BILLER_REFERENCE);
                return false;
            }
            return true;
        } else if (PaymentMethodType.AUBSBINT.equals(tabType)) {
            PayToBSBIntModel bsbIntModel = getModel().getBSBIntModel();
            if (bsbIntModel.getClientId() == null || bsbIntModel.getClientId().trim().length() <= 0) {
                errorMessage.append("Recipient ID can not be empty");
                getView().highlightField(tabType, PayToField.RECIPIENT_ID);
                return false;
            } else if (bsbIntModel.getClientSearchName() == null || bsbIntModel.getClientSearchName().trim().length() <= 0) {
                errorMessage.append("Recipient name can not be empty");
                getView().highlightField(tabType, PayToField.RECIPIENT_NAME);
                return false;
            } else if (bsbIntModel.getAccoutExtReference() == null || bsbIntModel.getAccoutExtReference().trim().length() <= 0) {
                // The message names the controller account; with an account value of X it reads
                // "Please select a recipient with a X account".
                errorMessage.append("Please select a recipient with a ").
                        append(bsbIntModel.getControllerAccount()).
                        append(" account");
                getView().highlightField(tabType, PayToField.ACCOUT_EXT_REFERENCE);
                return false;
            }
            return true;
        } else if (PaymentMethodType.AUBSBPLAT.equals(tabType)) {
            // The platform tab's recipient is the payee picked on it, kept as the platform model's
            // payee uid.
            PayToBsbPlatformModel bsbPlatModel = getModel().getBsbPlatformModel();
            if (bsbPlatModel.getPayeeUid() == null || bsbPlatModel.getPayeeUid().trim().length() <= 0) {
                errorMessage.append("Please select recipient platform");
                getView().highlightField(tabType, PayToField.RECIPIENT_ID);
                return false;
            }
            return true;
        }

        // Covers a failed bank account check and the case where no known tab is selected.
        return false;
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#createNewView()
     */
    public InstructionView createNewView() {
        // Returns a fresh view each call; the caller decides when to attach it through setView.
        return new PayToViewImpl();
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#createNewModel()
     */
    public InstructionModel createNewModel() {
        return new PayToModelImpl();
    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#setView(com.ralbera.m2crm.instructions.view.InstructionView)
     */
    public void setView(InstructionView instructionView) {
        // Routes a general view to the typed overload. Any other view type is logged and rejected
        // with IllegalArgumentException, so the view field is never set to an incompatible type.
        if (instructionView instanceof PayToView) {
            setView((PayToView) instructionView);
        } else {
            String msg = "Instruction view provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }

    }

    /* (non-Javadoc)
     * @see com.ralbera.m2crm.instructions.presenter.InstructionPresenter#setModel(com.ralbera.m2crm.instructions.model.InstructionModel)
     */
    public void setModel(InstructionModel componentModel) {
        // Same routing for models: only PayToModel instances are accepted, anything else is logged
        // and rejected.
        if (componentModel instanceof PayToModel) {
            setModel((PayToModel) componentModel);
        } else {
            String msg = "Instruction model provided is not compatible with the instruction presenter";
            logger.error(msg);
            throw new IllegalArgumentException(msg);
        }

    }

    @Override
    public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
        // The result depends only on the selected tab's payment details; isPlannedInstruction does
        // not change the outcome here.
        boolean paymentDetailsValid = isPaymentDetailsValid(errorMessage);

        if (!paymentDetailsValid) {
            // The generic text is added only when the detail check left the buffer empty, which
            // happens for the bank account tabs and when no tab matches.
            if (errorMessage.length() == 0) {
                errorMessage.append("Please fill all mandatory payment fields");
            }
            return false;
        }
        return true;
    }

    public void buildPaymentTypeTabs(long controllerAccountId) {
        // Rules come from the server for the given account, and tabs are shown in the order the
        // rules are returned.
        List<PaymentProcessRuleBean> ruleBeans = rpcClient.getPaymentProcessRules(controllerAccountId);
        List<PaymentMethodType> showTabs = new ArrayList<PaymentMethodType>();
        for (PaymentProcessRuleBean bean : ruleBeans) {
            long ruleUid = bean.getUid();
            PaymentMethodType type = PaymentMethodType.getByMethodId(bean.getPaymentMethodM2Id());
            // Each rule's uid is stored on the model under its method type. This happens before
            // the flag check, so uids are recorded even when the tab set is fixed.
            model.setPaymentProcessRuleUid(type, ruleUid);
            showTabs.add(type);
        }
        if (!isAllowRebuildTabs) {
            return;
        }
        //show only specified tabs
        ((PayToComponentPanel) view.getPanel()).showTabs(showTabs);
        // After the tab set is replaced, the previously chosen method is made active again; if the
        // model has no selection, the panel keeps its own default.
        if (model.getPaymentMethodType() != null) {
            //open previous selected tab
            ((PayToComponentPanel) view.getPanel()).setActiveTabType(model.getPaymentMethodType());
        }
    }

    /**
     * Handles controller account and client selection only; every other event type is ignored.
     */
    public void eventNotification(InstructionComponentPanel sourceComponent, InstructionEventType eventType, InstructionEvent event) {
        if (eventType.equals(InstructionEvent.InstructionEventType.ControllerAccountSelected)) {
            ControllerAccountSelectedEvent selectedEvent = (ControllerAccountSelectedEvent) event;
            buildPaymentTypeTabs(selectedEvent.getSelectedControllerAccountId());
        } else if (eventType.equals(InstructionEvent.InstructionEventType.ClientSelected)) {
            ClientProxy clientProxy = ((ClientSelectedEvent) event).getSelectedClient();
            PayToComponentPanel payToPanel = (PayToComponentPanel) view.getPanel();
            // Payee details are passed only when the registered BSB tab is visible. They go with
            // the bank account model's current recipient name, since both BSB tabs read that
            // model.
            if (payToPanel.isTabVisible(PaymentMethodType.AUBSBREG)) {
                payToPanel.getRegisteredBSBTabPanel().setPayeeDetails(clientProxy.getClient().getPayeeDetails(false), model.getBankACModel().getRecipientName());
            }
        }
    }

    public List<PayeeDetailBean> getPayeeDetails(PayeeUsageType usageType) {
        // Any exception from the service is logged and shown through the main frame's error
        // handler, then null is returned. Callers must therefore handle a null list.
        try {
            return rpcClient.getPayeeDetails(usageType);
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            CRMControl.getCRMFrame().handleError("An unexpected error occurred while requesting payee details.\n\n" + e.getMessage());
        }
        return null;
    }

}
