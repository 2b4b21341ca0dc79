/*
 * Presents a manual milestone task and turns the user's decision into a recorded result on the
 * inherited milestone task bean. The presenter keeps its own ManualTaskModel and ManualTaskView
 * and wires itself into the view in init. handleManualTask copies the view's text into the model,
 * stores an OK, ABORT, NOK or GO_BACK result, and then asks the InstructionsController to advance,
 * abort or rewind the milestone. quickCompleteManualTask instead runs on an M2Task: it completes
 * the current task and every later task of the milestone, then closes and saves any linked to-do.
 * A view must be present by the time init reaches view.setPresenter.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.gui.M2Task;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.ManualTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.ManualTaskView;
import com.ralbera.m2crm.instructions.view.impl.ManualTaskViewImpl;
import com.ralbera.m2crm.instructions.view.panels.ManualTaskForMessagePanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ManualTaskPresenterImpl extends InstructionPresenterImpl implements ManualTaskPresenter {
	private static final Logger logger = Logger.getLogger(ManualTaskPresenterImpl.class);
	private ManualTaskModel model;
	private ManualTaskView view;
	/**
	 * The to-do that quickCompleteManualTask marks complete and saves; while it is null, that step
	 * is skipped.
	 */
	private ToDoBean todo;
	/**
	 * The constructor puts this presenter first in the list, and requestFocus relies on that first
	 * entry; getTaskComponents hands out this same list.
	 */
	private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
	
	/**
	 * Stores the definition in the inherited field and registers this presenter as its own first
	 * task component.
	 */
	public ManualTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		super.milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}
	
	public void setTodoBean(ToDoBean todo) {
		this.todo = todo;
	}
	
	/**
	 * componentParams is not read here. The presenter is attached before the view is sized and
	 * filled, so the view's callbacks already have a presenter.
	 */
	@Override
	public void init(InstructionsController controller,
			long m2componentId, long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.setPanelWidth();
		view.updateViewFromModel();
	}

	public ManualTaskModel getTaskModel() {
		return model;
	}

	@Override
	public InstructionModel getModel() {
		return model;
	}
	
	public void setModel(ManualTaskModel model) {
		this.model = model;
	}

	public ManualTaskView getView() {
		return view;
	}

	public void setView(ManualTaskView view) {
		this.view = view;
	}
	
	/**
	 * Unknown actions record no result but still trigger the final refresh of instruction details.
	 */
	public void handleManualTask(InstructionAction manualAction) {
		final MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
		// The view is flushed into the model first, so the task text copied into the notes on the
		// next lines is what the user typed.
		getView().updateModelFromView();
		InstructionsController controller = getInstructionsController();
		milestoneTaskBean.setManualTaskNotes(getTaskModel().getTaskText());
		if (InstructionAction.OK.equals(manualAction)) {
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
			// OK and NOK both advance to the next task with the same arguments and differ only in
			// the stored result value.
			controller.processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			
			// The header can be absent here, so it is checked before the status is set, as in the
			// NOK branch below.
			if (getView().getPaHeader() != null) {
				getView().getPaHeader().setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.description());
			}
			
		} else if (InstructionAction.ABORT.equals(manualAction)) {
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.ABORT.value());
			// A failed abort is only logged, and the milestone UI is left unchanged.
			boolean isAborted = milestoneTaskManager.abortMilestoneAtTask(milestoneTaskBean);		                    
			if (isAborted) {
				controller.updateCompletedMilestoneUI();					
			} else {
				logger.error("Can not abort milestone task with UID:" + milestoneTaskBean.getUid());
			}			
		} else if (InstructionAction.GO_BACK.equals(manualAction)) {
			// Going back is stored as an NOK result and saved together with the task text before
			// the target task definition is looked up and the controller rewinds to it.
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
			getInstructionsController().updateSaveMilestoneManualTask(milestoneTaskBean, milestoneTaskDefBean, getTaskModel().getTaskText());
			MilestoneTaskDefBean goBackMilestoneTaskDefBean = milestoneTaskManager.getGoBackTaskDef(milestoneTaskBean);
			controller.goBackToTask(milestoneBean, goBackMilestoneTaskDefBean);
		} else if (InstructionAction.NOK.equals(manualAction)) {
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
			controller.processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			
			if (getView().getPaHeader() != null) {
				getView().getPaHeader().setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.description());
			}
		}
		// Runs after every branch, including a failed abort.
		getInstructionsController().refreshInstructionDetails(true);
	}
	
	/**
	 * The view is only ever switched to read-only here, never back to editable.
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// If milestone has not been initialized or is in Transferred status, make the view read-only
		if (milestoneBean == null || milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate ManualTask details.");
			this.setViewEditable(false);
		}
		getView().showTaskDetails(visible);
	}

	public JPanel getPanel() {
		return view.getPanel();
	}

	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}
	
	/**
	 * Unlike handleManualTask, this dereferences the header without a null check, so it assumes
	 * the view has a header.
	 */
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status){
		view.getPaHeader().setStatus(status.description());
	}
	
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}

	/**
	 * Because the constructor adds this presenter first, focus normally goes to this presenter's
	 * own panel.
	 */
	public void requestFocus() {
		if (!taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();			
		} else {
			logger.warn("Manual task don't have any components!");
		}
	}

	/**
	 * Only the notes are written to the task. A null task does nothing, and an exception is logged
	 * and reported to the user through the CRM frame instead of being thrown.
	 */
	public void setManualTaskResults(MilestoneTaskBean task, String taskText, boolean taskDone){
		if (task != null) {
			try {
				task.setManualTaskNotes(taskText);
			} catch (Exception e) {
		        logger.error(e.getMessage(), e);
		        CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving Instructions task.");
			}
		}
	}
	
	@Override
	public InstructionView createNewView() {
		return new ManualTaskViewImpl();
	}

	/**
	 * Task presenters get their model only through setModel and never create one.
	 */
	@Override
	public InstructionModel createNewModel() {
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}
	
	/**
	 * Narrows the generic view to the manual-task type; any other type is logged and rejected with
	 * IllegalArgumentException.
	 */
	@Override
	public void setView(InstructionView instructionView) {
		if(instructionView instanceof ManualTaskView) {
			this.setView((ManualTaskView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if(componentModel instanceof ManualTaskModel) {
			this.setModel((ManualTaskModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}
	
	/**
	 * The progress image is shown first, and every exit calls stopToDoMaint: both early returns
	 * and the background task's finally block.
	 */
	@Override
	public void quickCompleteManualTask() {
		AlertsController.instance().showProgressImage();
				
		if (!(getView().getTaskBodyPanel() instanceof ManualTaskForMessagePanel)) {
			logger.error("Quick complete should work for ManualTaskForMessagePanel only");
			AlertsController.instance().stopToDoMaint();
			return;
		} else {
			ManualTaskForMessagePanel panel = (ManualTaskForMessagePanel) getView().getTaskBodyPanel();
			// Messages in a closed view mode are left untouched.
			if (ManualTaskForMessagePanel.ManualTaskViewMode.FROM_RETURNED_CLOSED.equals(panel.getViewMode())
				||  ManualTaskForMessagePanel.ManualTaskViewMode.TO_CLOSED.equals(panel.getViewMode())) {				
				AlertsController.instance().stopToDoMaint();
				return;
			}				
		}
		
		M2Task task = new M2Task(
				new Runnable() {
					public void run() {
						try {
							// The earlier instanceof check on the calling thread is what makes
							// this cast succeed inside the task.
							ManualTaskForMessagePanel manualTaskForMessagePanel = (ManualTaskForMessagePanel)getView().getTaskBodyPanel();
							/* Update all models from view*/ 
							if (manualTaskForMessagePanel.isEditable())
								getView().updateModelFromView();
							
							MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
							List<MilestoneTaskBean> currentMilestoneTasks = milestoneTaskManager.getMilestoneTasksByMilestone(milestoneBean);
							
							// Starts at the current sequence number and runs to the end of the
							// list. For example, with sequence number 2 and 5 tasks, indexes 2, 3
							// and 4 are completed, but only index 2 gets the notes and the OK
							// result.
							for (int i = milestoneTaskSequenceNumber; i < currentMilestoneTasks.size(); i++) {
								MilestoneTaskBean currentMilestoneTask = currentMilestoneTasks.get(i);
								if (i == milestoneTaskSequenceNumber) {
									currentMilestoneTask.setManualTaskNotes(getTaskModel().getTaskText());
									currentMilestoneTask.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
								}
								milestoneTaskManager.completeMilestoneTask(currentMilestoneTask, true, null, false, false);
							}
							
							// Mark the related to-do complete and append the response text to its notes
							if (todo != null) {
								todo.getDetail().setStatus(AdvisorLiterals.ToDoStatus.Complete.value());
								// Notes that already contain "MSG" get the reply appended. For
								// example, "MSG: hi" with text "ok" becomes "MSG: hi RESP: ok".
								// Null or other notes are replaced with "MSG: ok".
								if (todo.getNotes() != null && todo.getNotes().indexOf("MSG") > -1) 
									todo.setNotes(todo.getNotes() + " RESP: " + getTaskModel().getTaskText());
								else 
									todo.setNotes("MSG: " + getTaskModel().getTaskText());
								WebServiceClientFactory.getAdvisorClient().saveToDo(todo);
							}
						} catch (Exception e) {
							// Any failure stops the remaining steps and shows one generic message,
							// so the to-do may not be saved even if some tasks were already
							// completed.
							logger.error(e.getMessage(), e);
							CRMControl.getCRMFrame().handleError("An error occurred while completing the message.\n\n");
						} finally {
							AlertsController.instance().stopToDoMaint();
						}							
					}
				},
				null, 
				"Quick Complete Manual Task"
		);
		task.execute();
	}

	/**
	 * Nothing is refreshed for manual tasks.
	 */
	@Override
	public void refreshView() {
	}

}
