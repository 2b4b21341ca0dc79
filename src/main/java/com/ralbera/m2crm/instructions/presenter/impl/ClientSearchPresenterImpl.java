/*
 * Presents the client search component of an instruction. isValid requires a client ID and name.
 * Unless the current instruction definition contains a TD details component, or a PayTo component
 * with the platform payment method, it then checks the rules attached to the client's tags through
 * the web service. A super/pension rule needs confirmation from a master-company user, and a
 * confirmation queues an audit record on the controller. The presenter registers itself as an
 * instruction event listener so a generated "our reference" appears in the view. XML serialisation
 * is delegated to the model after the view has been flushed into it.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.entity.ObjectTagBean;
import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.instructions.InstructionDefBean;
import com.ralbera.controller.instructions.InstructionDefComponentBean;
import com.ralbera.controller.library.TagRuleBean;
import com.ralbera.controller.library.TagRulesResult;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.events.InstructionEvent;
import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.events.OurReferenceGeneratedEvent;
import com.ralbera.m2crm.instructions.model.AdvisorComponentLiterals;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.impl.ClientSearchModelImpl;
import com.ralbera.m2crm.instructions.parser.ClientSearchXmlParser;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.view.ClientSearchView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.ClientSearchViewImpl;
import com.ralbera.m2crm.instructions.view.panels.InstructionComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ClientSearchPresenterImpl extends InstructionPresenterImpl implements ClientSearchPresenter, InstructionEventListener {

	private static final Logger logger = Logger.getLogger(ClientSearchPresenterImpl.class);

	private ClientSearchModel model;
	private ClientSearchView view;

    /**
     * Overload without a definition component ID. Both init overloads ignore componentParams and
     * end in the shared private init.
     */
    public void init(InstructionsController controller, long m2componentId, List<InstructionComponentParam> componentParams) {
        super.init(controller, m2componentId);
        init();
    }

	@Override
	public void init(InstructionsController controller, long m2ComponentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
	    super.init(controller, m2ComponentId, instructionDefComponentId);
	    init();
	}
	
	/**
	 * Registers with the controller so eventNotification receives OurReferenceGenerated events.
	 * The view must be injected before this runs.
	 */
	private void init() {
        getInstructionsController().registerInstructionEventListener(this);
        this.view.setPresenter(this);
        this.view.init();
        this.view.updateViewFromModel();
	}
	
	@Override
	public ClientSearchModel getModel() {
		return this.model;
	}

	public void setModel(final ClientSearchModel model) {
		this.model = model;
	}

	public ClientSearchView getView() {
		return view;
	}

	public void setView(ClientSearchView view) {
		this.view = view;
	}

	public JPanel getPanel() {
		return getView().getPanel();
	}
	
	public ClientProxy getSelectedClientProxy() {
		// Flushes the view first so the lookup uses the client currently selected on screen.
		view.updateModelFromView();
		return ClientProxyImpl.getByCRMUID(model.getClientCRMUID());
	}
	
	@Override
	public String getXML() {
		if (null != getView()) {
			getView().updateModelFromView();
		}
		// The model builds the XML itself, after the flush above.
		String result = model.getXML();
		logger.debug("ClientSearchComponent XML:" + result);
		return result;
	}

	@Override
	public String getXMLParserClassName() {
		return ClientSearchXmlParser.class.getCanonicalName();
	}

	@Override
	public void setViewEditable(boolean editable) {
		this.view.setEditable(editable);
	}
	
	public void updateHoldingsInfo(){
		this.view.updateHoldingsInfo();
	}

	@Override
	public InstructionView createNewView() {
		return new ClientSearchViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		return new ClientSearchModelImpl();
	}

	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof ClientSearchView) {
			this.setView((ClientSearchView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof ClientSearchModel) {
			this.setModel((ClientSearchModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
		// Checks the ID first and then the name, treating whitespace-only values as empty. Only
		// the first failure is reported, by appending a message and highlighting the field.
		if(getModel().getClientId() != null && getModel().getClientId().trim().length() > 0){
			if(getModel().getClientSearchName() != null && getModel().getClientSearchName().trim().length() > 0){
			    
			    //validate tag actions
			    List<InstructionDefBean> instDefs = getInstructionsController().getInstructionDefBeans();
                boolean platformPayment = false;
                boolean tdPayment = false;
			    InstructionDefBean currentInstrDef = null;
                // Finds the running definition by matching its UID with the controller's
                // definition ID. If no definition matches, validation fails with only a log entry,
                // and nothing is written to errorMessage.
                for (InstructionDefBean instDef : instDefs) {
			        if (instDef.getUid() == getInstructionsController().getInstructionDefinitionId()) {
			            currentInstrDef = instDef;
                        break;
			        }
			    }
			    if (currentInstrDef == null) {
			        logger.error("Instruction defenition not found for current instruction def id: " + getInstructionsController().getInstructionDefinitionId());
			        return false;
			    }
			    //Check whether one of the components is a TD payment or a PayTo platform payment
			    for (InstructionDefComponentBean component : currentInstrDef.getComponents()) {
			        if (component.getM2Component().getClassName().equals(TDDetailsComponentPresenterImpl.class.getCanonicalName())) {
			            tdPayment = true;
			        }
			        if (component.getM2Component().getClassName().equals(PayToPresenterImpl.class.getCanonicalName())) {
			            if (component.getXmlData().contains(AdvisorComponentLiterals.PaymentMethodType.AUBSBPLAT.code())) {
			                platformPayment = true;
			            }
			        }
			    }
			    //In case of Platform or TD payment, ignore rules
       	        if (platformPayment || tdPayment) {
			        return true;
			    } else if(!isTagRulesValid(errorMessage)) {
			        return false;
			    } else {
			        return true;
			    }
			} else {
				errorMessage.append("Client name can not be empty");
				getView().highlightField(ClientSearchView.InputField.CLIENT_NAME);
				return false;
			}
		} else {
			errorMessage.append("Client ID can not be empty");
			getView().highlightField(ClientSearchView.InputField.CLIENT_ID);
			return false;
		}
	}

    /**
     * Validates the selected client against the rules of its tags.
     * A Super/Pension payment rule needs confirmation by a master company user, which is audit logged;
     * for other users the payment is refused.
     * @return true if the tag rules allow the instruction
     */
    private boolean isTagRulesValid(StringBuilder errorMessage) {
        // A blank CRM UID fails validation without adding to errorMessage.
        if (getModel().getClientCRMUID() == null || getModel().getClientCRMUID().trim().length() <= 0) {
            return false;
        }
        try {
            // Long.parseLong throws NumberFormatException for a non-numeric UID; the catch below
            // reports it as a processing error.
            List<ObjectTagBean> tags = WebServiceClientFactory.getAdvisorClient().getObjectTags(AdvisorLiterals.M2Table.Owner.value(), Long.parseLong(getModel().getClientCRMUID()));
            // A client with no tags passes.
            if (tags != null && tags.size() > 0) {
                List<Long> documentTagIdsRequest = new ArrayList<Long>();
                for (ObjectTagBean tag : tags) {
                    documentTagIdsRequest.add(Long.valueOf(tag.getDocumentTagId()));
                }
                List<TagRulesResult> tagRuleResults = WebServiceClientFactory.getAdvisorClient().getTagRulesForTags(documentTagIdsRequest);
                // The first super/pension rule found decides the result at once, and no further
                // rules are looked at. Rules with any other code are ignored.
                for (TagRulesResult tagRuleResult : tagRuleResults) {
                    TagRuleBean[] tagRules = tagRuleResult.getTagRules();
                    for (TagRuleBean tagRule : tagRules) {
                        // Check if the tag contains the is_super_pension_check rule
                        if (AdvisorLiterals.TagRuleType.SuperPentionPayment.code().equals(tagRule.getCode())) {  // if is_super_pension_check

                            // Only m2a internal users are allowed to ask for approval
                            if (CRMControl.getDataSource().getUser().isMasterCompany()) {
                                // Shows approval request window
                                boolean answer = CRMControl.getM2UserInterface()
                                        .showYesNoDialog("You are requesting a payment from a Pension or Super Account. Are you sure you want to proceed?");
                                // The audit record is queued only on "yes". "No" fails validation
                                // without adding a message.
                                if (answer) {
                                    createAuditLogRecord("Payment for Super/Pension account confirmed");
                                }
                                return answer;
                            } else {
                                errorMessage.append("Client payments not permitted for Pension or Super accounts. Please request to Examplecorp.");
                                return false;
                            }
                        }
                    }
                }
            }
            return true;

        } catch (Exception ex) {
            // In case of any exception
            logger.error("Tag rule validation processing error", ex);
            // Any exception, including from the web service calls or the dialog, fails validation
            // with a generic message and the details in the log.
            errorMessage.append("Tag rule validation processing error. Please see log for details.");
            return false;
        }
    }
    

    @Override
    public void eventNotification(InstructionComponentPanel sourceComponent, InstructionEvent.InstructionEventType eventType, InstructionEvent event) {
        // Only OurReferenceGenerated events are handled and others are ignored silently. A payload
        // of an unexpected class is only logged.
        if (eventType.equals(InstructionEvent.InstructionEventType.OurReferenceGenerated)) {
            if (event instanceof OurReferenceGeneratedEvent) {
                // Update Our Ref number in the View
                getView().setOurRef(((OurReferenceGeneratedEvent) event).getOurRef());
            } else {
                logger.warn("Not expected instruction event:" + event);
            }
        }
    }
    
    private void createAuditLogRecord(String message) {
        // Records the current user, a formatted timestamp, a fixed source and the milestone table,
        // but no audited item ID. The bean is added to the controller's pending list to be saved
        // later rather than sent here.
        final AuditLogBean auditLog = new AuditLogBean();
        auditLog.setCreatedByUser(CRMControl.getDataSource().getUser().getUIDAsLong());
        auditLog.setCreatedByUserName(CRMControl.getDataSource().getUser().getUserID());
        auditLog.setDescription(message);
        auditLog.setCreatedDatetime(DateUtils.formatDateTime(new Date()));
        auditLog.setSource("M2A");
        auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
        getInstructionsController().getAuditLogToSave().add(auditLog);
    } 
    
}
