/*
 * Presents an instruction task, which acts as a container: it keeps child component presenters in
 * taskComponents and a task-level view whose header shows the task status. Editability and focus
 * are passed on to the children, and the visibility of task details goes to the task's own view.
 * The task produces no XML and names no parser, and it cannot create a model, so a model must be
 * supplied through setModel.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.InstructionTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.InstructionTaskViewImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class InstructionTaskPresenterImpl extends InstructionPresenterImpl implements InstructionTaskPresenter {
	private final static Logger logger = Logger.getLogger(InstructionTaskPresenterImpl.class);
	
	private InstructionTaskModel model;
	private InstructionTaskView view;
	/**
	 * Starts empty; getTaskComponents returns this same list rather than a copy, so changes made
	 * through it affect the task directly.
	 */
	private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();

	@Override
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		// The view must already be set. Unlike the authorisation presenter, this calls no view
		// init before filling the view from the model.
		getView().setPresenter(this);
		view.updateViewFromModel();
	}

	@Override
	public InstructionTaskModel getTaskModel() {
		return model;
	}
	
	@Override
	public InstructionModel getModel() {
		return model;
	}
	
	public void setModel(InstructionTaskModel model) {
		this.model = model;
	}

	public InstructionTaskView getView() {
		return view;
	}
	
	public void setView(InstructionTaskView view) {
		this.view = view;
	}

    @Override
    public void showTaskDetails(boolean visible) {
	    getView().showTaskDetails(visible);
    }
	
    @Override
    public JPanel getPanel() {
        return view.getPanel();
    }
	
    @Override
	public String getXML() {
		return "";
	}
    
    @Override
	public String getXMLParserClassName() {
    	return "";
    }
    
    public void setViewEditable(boolean editable) {
    	// Only the child presenters are switched; with no children nothing changes, and the task's
    	// own view is left alone.
    	for (InstructionPresenter presenter : this.taskComponents) {
			presenter.setViewEditable(editable);
    	}
    }

	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
		// The view and its header are both checked, so setting a status before they exist is a
		// silent no-op.
		if ((this.view != null) && this.view.getPaHeader() != null) {
			view.getPaHeader().setStatus(status.description());
		}
	}

	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}

	@Override
	public void requestFocus() {
		if (!taskComponents.isEmpty()) {
			InstructionPresenter firstPresenter = taskComponents.get(0);
			// Only the first child's panel receives focus; the order of the list decides which one
			// that is.
			firstPresenter.getView().getPanel().requestFocus();
		} else {
			logger.warn("Instruction task don't have any components!");
		}
	}

	@Override
	public void refreshView() {
		// do nothing
	}

	@Override
	public InstructionView createNewView() {
		return new InstructionTaskViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		// Callers must attach an existing task model through setModel instead.
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}
	
	@Override
	public void setView(InstructionView instructionView) {
		// Only task views are accepted; null or any other view type is logged and raises
		// IllegalArgumentException.
		if (instructionView instanceof InstructionTaskView) {
			setView((InstructionTaskView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		// Only task models are accepted; null or any other model type is logged and raises
		// IllegalArgumentException.
		if (componentModel instanceof InstructionTaskModel) {
			setModel((InstructionTaskModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}
	
}
