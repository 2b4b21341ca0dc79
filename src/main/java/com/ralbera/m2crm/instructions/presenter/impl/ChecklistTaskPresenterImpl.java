/*
 * Presents a checklist milestone task by binding a ChecklistTaskModel and ChecklistTaskView and
 * filling the view's checklist items, both in init and again on every refreshView. Editing is
 * allowed only when the caller asks for it and canUserModifyView agrees. On OK, handleAction asks
 * the advisor web service to auto-start the next task, then records the result, advances the
 * milestone through the InstructionsController and refreshes the instruction details. On GO_BACK
 * it saves the task as NOK and returns to the task that the MilestoneTaskManager names. State
 * shared with the base class, the milestone, task bean and sequence number, drives every branch.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.ChecklistTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.view.ChecklistTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.ChecklistTaskViewImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ChecklistTaskPresenterImpl extends InstructionPresenterImpl implements ChecklistTaskPresenter {

	private static final Logger logger = Logger.getLogger(ChecklistTaskPresenterImpl.class);
	
	private ChecklistTaskModel model;
	private ChecklistTaskView view;
	private List<InstructionPresenter> taskComponents = new ArrayList<>();
	
	public ChecklistTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		super.milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}
	
	/**
	 * Order matters here: the view must already be set, and the checklist items are filled only
	 * after the model data has been copied into the view.
	 */
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.setPanelWidth();
		view.updateViewFromModel();
		view.populateChecklistItems();
	}

	@Override
	public JPanel getPanel() {
		return view.getPanel();
	}

	/**
	 * Both conditions must hold. For example, a request for editable true while canUserModifyView
	 * returns false leaves the view read-only.
	 */
	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable && canUserModifyView());
	}

	public ChecklistTaskView getView() {
		return view;
	}
	
	@Override
	public InstructionModel createNewModel() {
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}
	
	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof ChecklistTaskView) {
			setView((ChecklistTaskView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof ChecklistTaskModel) {
			setModel((ChecklistTaskModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public InstructionView createNewView() {
		return new ChecklistTaskViewImpl();
	}

	public ChecklistTaskModel getTaskModel() {
		return model;
	}
	
	@Override
	public InstructionModel getModel() {
		return model;
	}

	
	public void setModel(ChecklistTaskModel model) {
		this.model = model;
	}

	
	public void setView(ChecklistTaskView view) {
		this.view = view;
	}

	/**
	 * The auto-start request goes out before the OK result is recorded and the next task is
	 * processed. NOK, ABORT and any other action are only logged, and the task is left unchanged.
	 */
	@Override
	public void handleAction(InstructionAction action) {
		MilestoneTaskManager miletoneMgr = new MilestoneTaskManager();
		if (InstructionAction.OK.equals(action)) {
			// Auto-starts the next task through the advisor web service client.
			WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(milestoneTaskBean.getUid());
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
			getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			// reload milestone bean to get updated task data, e.g. Autostart executed for next task
			miletoneMgr.getMilestoneByUid(milestoneBean.getUid(), true); 
			getInstructionsController().refreshInstructionDetails(true);
		} else if (InstructionAction.GO_BACK.equals(action)) {
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
			getInstructionsController().updateSaveMilestoneManualTask(milestoneTaskBean,
					milestoneTaskDefBean, null);
			MilestoneTaskDefBean goBackMilestoneTaskDefBean = miletoneMgr.getGoBackTaskDef(milestoneTaskBean);
			getInstructionsController().goBackToTask(milestoneBean, goBackMilestoneTaskDefBean);
		} else {
			logger.error("Unsupported action " + action);
		}
	}
	
	/**
	 * Sequence numbers are one-based and the task list is zero-based, so sequence 3 selects index
	 * 2. If the index is out of range, or the milestone is null, the current task bean is kept.
	 */
	public void updateMilestoneTask() {
		if (milestoneBean != null) {
			int taskId = milestoneTaskSequenceNumber - 1;
			List<MilestoneTaskBean> milestoneTasks = new MilestoneTaskManager().getMilestoneTasksByMilestone(milestoneBean);
			for (int i = 0; i < milestoneTasks.size(); i++) {
				if (i == taskId)
					milestoneTaskBean = milestoneTasks.get(i);
			}				
		}
	}
	
	@Override
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
		view.getPaHeader().setStatus(status.description());
	}
	
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}
	
	/**
	 * By construction, the first component is this presenter, so its own panel receives the focus.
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
	 * A milestone that is missing or in Transferred status makes the view read-only before its
	 * visibility changes.
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		if (milestoneBean == null || 
				milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate DocReceiptTask details.");
			setViewEditable(false);
		}
		getView().showTaskDetails(visible);
	}

	/**
	 * Only the checklist items are rebuilt; the other view fields are not reloaded from the model.
	 */
	@Override
	public void refreshView() {
		view.populateChecklistItems();
	}
	
}
