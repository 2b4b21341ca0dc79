/*
 * Presents an authorisation instruction component by pairing a Swing view with an authorisation
 * model and sending submission, milestone progress and clipboard copying through the shared
 * instructions controller. The view and model must be set before init, because init calls the view
 * directly and would fail on a null view. Before validation, the executive check and XML export,
 * the view's edits are first copied into the model, so every decision uses what the user currently
 * sees. getXML turns the model's executive user, executive name and timestamp into a small "auth"
 * XML document.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionAuthorisationModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.impl.InstructionAuthorisationModelImpl;
import com.ralbera.m2crm.instructions.parser.InstructionAuthorisationXmlParser;
import com.ralbera.m2crm.instructions.presenter.InstructionAuthorisationPresenter;
import com.ralbera.m2crm.instructions.view.InstructionAuthorisationView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.InstructionAuthorisationViewImpl;

import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class InstructionAuthorisationPresenterImpl extends InstructionPresenterImpl implements InstructionAuthorisationPresenter {
    private final static Logger logger = Logger.getLogger(InstructionAuthorisationPresenterImpl.class);
    
    private InstructionAuthorisationModel model;
    private InstructionAuthorisationView view;
    
    @Override
    public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId,
    		List<InstructionComponentParam> componentParams) {
        super.init(controller, m2componentId, instructionDefComponentId);
        // The view is linked to this presenter before its own init runs, and is then filled from
        // the model, so the view can call back into the presenter from the start.
        view.setPresenter(this);
        view.init();
        view.updateViewFromModel();        
    }

    public InstructionAuthorisationModel getModel() {
    	return model;
    }
    
    public void setModel(InstructionAuthorisationModel model) {
    	this.model = model;
    }
    
    public InstructionAuthorisationView getView() {
    	return view;
    }
    
    public void setView(InstructionAuthorisationView view) {
    	this.view = view;
    }
    
    @Override
    public JPanel getPanel() {
        return getView().getPanel();
    }
    
    @Override
    public void validateSubmitInstruction() {
        // The edits are copied into the model first, so the controller validates the current input
        // for the task at milestoneTaskSequenceNumber.
        view.updateModelFromView();
        getInstructionsController().validateSubmitInstruction(milestoneTaskSequenceNumber);
    }
    
    @Override
    public void submitInstruction (boolean isPlannedInstruction){
        // The controller builds the instruction and its milestone; a null milestone means
        // generation was aborted, so only a warning is logged and no follow-up steps run.
        MilestoneBean milestone = getInstructionsController().generateInstructionAndNewMilestone(this, milestoneTaskSequenceNumber, 
        		isPlannedInstruction);
        if (milestone != null) {
            // The order matters: the other milestone tasks are updated first, then the next task
            // is processed against the new milestone, and finally the instruction details are
            // refreshed.
            getInstructionsController().updateOtherMilestoneTasks(milestone, milestoneTaskSequenceNumber);
            getInstructionsController().
                processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestone, false);
            
            getInstructionsController().refreshInstructionDetails(true);
        } else {
            logger.warn("Aborted generation of new instruction due to milestone is Null");
        }
    }
    
    public void setSummaryText(String summaryText) {
    	getView().updateModelFromView();
        // Copies the view into the model and back, so the view redisplays the model's current
        // state.
        view.updateViewFromModel();
    }
    
    @Override
    public void setViewEditable(boolean editable) {
    	view.setEditable(editable);	
    }
    
    @Override
    public void copyDataToClipboard() {
        getInstructionsController().copyDataToClipboard(this, milestoneTaskSequenceNumber);
    }
    
    @Override
    public boolean isExecutiveSelected() {
        // The view is read first, so an executive just chosen on screen counts; a null or empty
        // execUser both count as no executive.
        getView().updateModelFromView();
        if (getModel().getExecUser() != null && !getModel().getExecUser().isEmpty()) {
            return true;
        }
        return false;
    }
    
    @Override
    public String getXML() {
        // With no view, the values already held in the model are serialised unchanged.
        if (getView() != null) {
            getView().updateModelFromView();
        }
        
        // Builds a document of the form auth > execUser, execName, timestamp, in that fixed order,
        // with each text taken from the model.
        Element root = new Element("auth");
        Document doc = new Document(root);
        doc.setRootElement(root);
        
        Element exec = new Element("execUser");
        exec.setText(getModel().getExecUser());
        root.addContent(exec);
        
        exec = new Element("execName");
        exec.setText(getModel().getExecName());
        root.addContent(exec);
        
        Element timestamp = new Element("timestamp");
        timestamp.setText(getModel().getTimestamp());
        root.addContent(timestamp);
        
        // getting XML String from the dom document
        XMLOutputter xmlOutput = new XMLOutputter();
        // XMLOutputter's default format also writes the XML declaration before the root element.
        String result = xmlOutput.outputString(doc);
        logger.debug("PaymentSummaryComponent XML:" + result);
        return result;
    }

    @Override
    public String getXMLParserClassName() {
        // Returns a class name rather than a parser instance, so the caller resolves the parser by
        // name.
        return InstructionAuthorisationXmlParser.class.getCanonicalName();
    }

	@Override
	public InstructionView createNewView() {
		return new InstructionAuthorisationViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		// Creates a new, empty model that is not yet attached; the caller must still pass it to
		// setModel.
		return new InstructionAuthorisationModelImpl();
	}
	
	@Override
	public void setView(InstructionView instructionView) {
		
		// This overload accepts only authorisation views and forwards them to the typed setter;
		// any other type, and null (instanceof is false for null), is logged and rejected with
		// IllegalArgumentException.
		if (instructionView instanceof InstructionAuthorisationView) {
			setView((InstructionAuthorisationView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
				
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		// Works like the view overload: only an authorisation model is accepted, and null or any
		// other type throws IllegalArgumentException.
		if (componentModel instanceof InstructionAuthorisationModel) {
			setModel((InstructionAuthorisationModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
}
