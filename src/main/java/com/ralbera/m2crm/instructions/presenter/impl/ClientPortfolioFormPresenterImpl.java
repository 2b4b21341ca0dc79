/*
 * Presents a client portfolio form inside an instruction and drives its submission. init reads the
 * component parameters to set up the view's linked-client interface code, its tags toggle and the
 * mandatory tag lists. getXML copies the view into the model and writes the client UID and info
 * items as XML. submitInstruction asks the controller to generate the instruction and its
 * milestone. It then sends any audit logs in one batch and has the controller update the other
 * tasks, launch the next one and refresh. The view and model must be injected through setView and
 * setModel before init, because init uses the view straight away.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.AuditLogBean;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.ClientPortfolioFormModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.impl.ClientPortfolioFormModelImpl;
import com.ralbera.m2crm.instructions.parser.ClientPortfolioFormXmlParser;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;
import com.ralbera.m2crm.instructions.view.ClientPortfolioFormView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.ClientPortfolioFormViewImpl;
import com.ralbera.m2crm.instructions.view.panels.ClientPortfolioFormComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ClientPortfolioFormPresenterImpl extends InstructionPresenterImpl implements ClientPortfolioFormPresenter {
	
	private static final Logger logger = Logger.getLogger(ClientPortfolioFormPresenterImpl.class);
	
	private ClientPortfolioFormModel model;
	private ClientPortfolioFormView view;
	/**
	 * Audit logs handed in from outside through setAuditLogs; may be null, in which case
	 * submitInstruction skips them. Each one is stamped with the milestone table and the new
	 * milestone UID before it is sent.
	 */
	private List<AuditLogBean> auditLogs;
	
    // By default no mandatory tag group or one of tags
    List<String> mandatoryTagGroups = new ArrayList<String>();
    /**
     * Replaced in init. A parameter value is split on commas without trimming and wrapped by
     * Arrays.asList, so the list is fixed-size and "A, B" yields "A" and " B".
     */
    List<String> mandatoryOneOfTags = new ArrayList<String>();

    @Override
    public void init(InstructionsController controller, long m2ComponentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
        // super.init runs first, and the view must already be injected because the next line
        // dereferences it.
        super.init(controller, m2ComponentId, instructionDefComponentId);
        this.view.setPresenter(this);
        
        String clientLinkExtInterfaceCode = null;
        boolean enableTags = false;
        // Reset on every init so that a re-init whose parameters lack these names does not keep
        // lists from an earlier call.
        this.mandatoryTagGroups = new ArrayList<String>();
        this.mandatoryOneOfTags = new ArrayList<String>();
        
        // Names match case-insensitively, and null or blank values are ignored so the defaults
        // stay. A later parameter with the same name overrides an earlier one.
        // Boolean.parseBoolean gives true only for "true" in any case, so "yes" disables tags.
        for (InstructionComponentParam compParam : componentParams) {
            if ("linked-client.interface.code".equalsIgnoreCase(compParam.getName())) {
                if (compParam.getValue() != null && !compParam.getValue().trim().isEmpty())
                    clientLinkExtInterfaceCode = compParam.getValue(); 
            } else if ("enableTags".equalsIgnoreCase(compParam.getName())) {
                if (compParam.getValue() != null && !compParam.getValue().trim().isEmpty())
                    enableTags = Boolean.parseBoolean(compParam.getValue());
            } else if ("mandatoryTagGroups".equalsIgnoreCase(compParam.getName())) {
                if (compParam.getValue() != null && !compParam.getValue().trim().isEmpty())
                    this.mandatoryTagGroups = Arrays.asList(compParam.getValue().split(","));
            } else if ("mandatoryOneOfTags".equalsIgnoreCase(compParam.getName())) {
                if (compParam.getValue() != null && !compParam.getValue().trim().isEmpty())
                    this.mandatoryOneOfTags = Arrays.asList(compParam.getValue().split(","));
            }
        }
        // The view is initialised with the interface code (possibly null) before it is filled from
        // the model, and the tags toggle is applied last.
        this.view.init(clientLinkExtInterfaceCode);
		this.view.updateViewFromModel();
        this.view.tagsEnabled(enableTags);
	}
 
    /**
     * @return the mandatoryTagGroups
     */
    public List<String> getMandatoryTagGroups() {
        return mandatoryTagGroups;
    }

    /**
     * @return the mandatoryOneOfTags
     */
    public List<String> getMandatoryOneOfTags() {
        return mandatoryOneOfTags;
    }
	
	@Override
	public ClientPortfolioFormModel getModel() {
		return this.model;
	}
	
	public void setModel(final ClientPortfolioFormModel model) {
		this.model = model;
	}
	
	public ClientPortfolioFormView getView() {
		return view;
	}
	
	public void setView(ClientPortfolioFormView view) {
		this.view = view;
	}

	public JPanel getPanel() {
		return getView().getPanel();
	}

	@Override
	public String getXML() {
		// Flushes pending UI edits into the model so the XML reflects what the user currently
		// sees.
		if (null != getView()) {
			getView().updateModelFromView();
		}
		Element root = new Element("clientPortfolioForm");
		Document doc = new Document(root);
		doc.setRootElement(root);
		root.addContent(new Element("clientCRMUID").setText(getModel().getClientCRMUID()));
		Map<String, String> infoItems = getModel().getInfoItems();
		if (infoItems != null) {
			for (Map.Entry<String, String> entry : infoItems.entrySet()) {
				// Each info item becomes one element holding key;value, so key "risk" with value
				// "low" gives <infoItem>risk;low</infoItem>. Elements follow the map's iteration
				// order.
				String value = entry.getKey() + ";" + entry.getValue();
				root.addContent(new Element("infoItem").setText(value));
			}
		}
		XMLOutputter xmlOutput = new XMLOutputter();
		String result = xmlOutput.outputString(doc);
		logger.debug("ClientPortfolioFormComponent XML:" + result);
		return result;
	}

	@Override
	public String getXMLParserClassName() {
		return ClientPortfolioFormXmlParser.class.getCanonicalName();
	}

	@Override
	public void setViewEditable(boolean editable) {
		this.view.setEditable(editable);
	}

	@Override
	public InstructionView createNewView() {
		return new ClientPortfolioFormViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		return new ClientPortfolioFormModelImpl();
	}

	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof ClientPortfolioFormView) {
			this.setView((ClientPortfolioFormView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof ClientPortfolioFormModel) {
			this.setModel((ClientPortfolioFormModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
	
	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
	    // Accepts every state and never writes to errorMessage.
	    return true;
	}
	
	@Override
	public void validateSubmitInstruction() {
	    // The button is disabled before the controller check so the user cannot submit twice. It
	    // is re-enabled only when validation fails.
	    getView().enableSubmitButton(false);
	    boolean isValid = getInstructionsController().validateSubmitInstruction(milestoneTaskSequenceNumber);
	    if (!isValid) {
	        getView().enableSubmitButton(true);
	    }
	}
	
	@Override
	public void submitInstruction(boolean isPlannedInstruction) {
	    // Generate a quick instruction and launch next pending milestone task on the Instruction Controller
	    // Disable the action button
	    getView().enableSubmitButton(false);
	    // A null milestone means generation was aborted. The else branch then re-enables the
	    // button and no audit logs are written.
	    MilestoneBean milestone = getInstructionsController().generateInstructionAndNewMilestone(this, milestoneTaskSequenceNumber, isPlannedInstruction);
	    if (milestone != null) {
	        List<AuditLogBean> auditLogList = new ArrayList<AuditLogBean>();
	        
	        // Audit log needed if existing Client ID is converted to new Client ID
            String clientId = getSelectedClientProxy().getClientID();
            // Assumes the view's panel is a ClientPortfolioFormComponentPanel; any other panel
            // type throws ClassCastException. If existing ID "C100" differs from selected ID
            // "C200", the log reads "Converted C100 to C200 and made 'Active'". A null or equal ID
            // adds no conversion log.
            String existingClientId = ((ClientPortfolioFormComponentPanel)view.getPanel()).getExistingClientId();
            if (existingClientId != null && !existingClientId.equals(clientId)) {
                String descr = new StringBuilder("Converted ").append(existingClientId).append(" to ").append(clientId).append(" and made 'Active'").toString();
                AuditLogBean auditLog = new AuditLogBean();
                // The bean is added to the list before its fields are set; the list holds the same
                // reference, so the later setters still apply.
                auditLogList.add(auditLog);
                auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
                auditLog.setAuditedItemId(milestone.getUid());
                auditLog.setDescription(descr);
            }
            
            // Add other audit logs if any
            if (auditLogs != null) {
                // The externally supplied beans are changed in place: their table and item IDs are
                // overwritten with this milestone's.
                for (AuditLogBean auditLog : auditLogs) {
                    auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
                    auditLog.setAuditedItemId((milestone.getUid()));
                    auditLogList.add(auditLog);
                }
            }
	        
	        // Audit log needed if new Client created or detail updated
	        String description = null;
	        // Edit mode takes precedence. The creation log is written only when there was no
	        // existing client ID, so a plain conversion outside edit mode gets only the conversion
	        // log.
	        if (view.isEditMode()) {
	            description = "Details updated for Client " + clientId + " via onboarding";
	        } else if (existingClientId == null) {
	            description = "Client " + clientId + " created via onboarding";
	        }
	        if (description != null) {
                AuditLogBean auditLog = new AuditLogBean();
                auditLogList.add(auditLog);
                auditLog.setAuditedTableId(AdvisorLiterals.M2Table.Milestone.value());
                auditLog.setAuditedItemId(milestone.getUid());
                auditLog.setDescription(description);
	        }
	        
	        // Call service to create audit logs
	        if (auditLogList.size() > 0) {
	            WebServiceClientFactory.getAdvisorClient().createAuditLogs(auditLogList.toArray(new AuditLogBean[0]));
	        }
	        
	        // Update new status for all open tasks. It can be 'Hide' or current status depending on resolved milestones dependencies.
	        getInstructionsController().updateOtherMilestoneTasks(milestone, milestoneTaskSequenceNumber);
	        
	        // For Quick instruction ->  launch next pending task. For planned instruction -> Do nothing.
	        getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestone, false);
	        
	        // Refresh and populate all instruction, task views and Notes. 
	        getInstructionsController().refreshInstructionDetails(true);
	    } else {
	        // Enable action button
	        getView().enableSubmitButton(true);
	        
	        // Instruction could not be generated
	        logger.warn("Aborted generation of new instruction due to milestone is Null");
	    }
	    // Edit mode is cleared whether or not the milestone was generated.
	    view.setEditMode(false);
	}
	
	public ClientProxy getSelectedClientProxy() {
	    // Resolves the client from the UID currently held in the model; the view is not read here.
	    return ClientProxyImpl.getByCRMUID(model.getClientCRMUID());
	}
	
	public void setAuditLogs(List<AuditLogBean> auditLogs) {
	    this.auditLogs = auditLogs;
	}
	
	public List<AuditLogBean> getAuditLogs() {
	    return auditLogs;
	}
}
