/*
 * Presents a create to-do task, a task-type presenter whose component list contains only itself.
 * The model and view are injected from outside; createNewModel is not supported for tasks.
 * showTaskDetails forces the view read-only when the task's milestone is missing or in Transferred
 * status, before showing or hiding the details.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.CreateToDoTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.presenter.CreateToDoTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.view.CreateToDoTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.CreateToDoTaskViewImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CreateToDoTaskPresenterImpl extends InstructionPresenterImpl implements CreateToDoTaskPresenter {

	// Logger
	// ******************************************************************************
	private static final Logger logger = Logger.getLogger(AuthoriseTaskPresenterImpl.class);
	
	// Variables
	// ******************************************************************************
	private CreateToDoTaskModel model;
	private CreateToDoTaskView view;
	/**
	 * Component presenters of this task. The constructor adds this instance as the single entry,
	 * and getTaskComponents returns this same list.
	 */
	private List<InstructionPresenter> taskComponents;

	// Constructors
	// ******************************************************************************
	public CreateToDoTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		super();
		taskComponents = new ArrayList<InstructionPresenter>();
		// Keeps the task definition in the inherited field.
		milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}

	// Initialiser
	// ******************************************************************************
	@Override
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
		// The view must be injected beforehand; componentParams are not used.
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.setPanelWidth();
		view.updateViewFromModel();
	}

	// Overriding InstructionPresenterImpl
	// ******************************************************************************
	@Override
	public JPanel getPanel() {
		return view.getPanel();
	}

	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}

	@Override
	public CreateToDoTaskView getView() {
		return view;
	}

	@Override
	public InstructionModel createNewModel() { //NOPMD
		// N/A or Incompatible
		// For Tasks createNewModel() isn't used and should be avoided
		// Only if defined as Instruction overrides InstructionPresenterImpl
		throw new UnsupportedOperationException("Not supported for Tasks.");

	}

	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof CreateToDoTaskView) {
			setView((CreateToDoTaskView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}

	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof CreateToDoTaskModel) {
			this.setModel((CreateToDoTaskModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	// Overriding CreateToDoTaskPresenter
	// ******************************************************************************
	@Override
	public InstructionView createNewView() {
		return new CreateToDoTaskViewImpl();
	}

	@Override
	public CreateToDoTaskModel getTaskModel() { //NOPMD
		return model;
	}
	
	@Override
	public InstructionModel getModel() {
		return model;
	}

	// Overriding InstructionPresenter
	// ******************************************************************************
	
	@Override
	public void setModel(CreateToDoTaskModel model) {
		this.model = model;
	}
	
	@Override
	public void setView(CreateToDoTaskView view) {
		this.view = view;
	}
	
	@Override
	public void handleAction(InstructionAction action) {
		// OK is accepted with no further work; any other action is only logged.
		if (!InstructionAction.OK.equals(action)) {
			logger.error("Unsupported action " + action);
		}
	}

	@Override
	public void refreshView() {
		// Nothing to refresh
	}
	
	@Override
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
		// The header shows the status's description text rather than its code.
		view.getPaHeader().setStatus(status.description());	
	}
	
	@Override
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}
	
	@Override
	public void requestFocus() {
		// Because the constructor adds this presenter, the first entry is normally this task's own
		// view. The list is empty only if it is changed through getTaskComponents.
		if (!taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();
		} else {
			logger.warn("DocReceipt task doesn't have any components!");
		}
	}

    @Override
    public void showTaskDetails(boolean visible) {
        // Task details become read-only when the Milestone has not been
        // initialized or is currently in status 'Transferred'.
        if (milestoneBean == null ||
            milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
            logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate DocReceiptTask details.");
            setViewEditable(false);
        }
        getView().showTaskDetails(visible);
    }
}
