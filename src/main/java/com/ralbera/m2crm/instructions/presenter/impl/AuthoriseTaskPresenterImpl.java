/*
 * Presents a milestone authorisation task by pairing an AuthoriseTaskModel with an
 * AuthoriseTaskView and turning the user's chosen action into a manual result on the current
 * milestone task bean, after which the InstructionsController moves the milestone on. The model
 * and view must both be set before init, because init links the view back to this presenter and
 * fills it from the model. isValid turns away the user who created the milestone and any user
 * without the authorise privilege. validateAuthorisation hands the check to the controller and
 * keeps the view's buttons disabled while it runs. The milestone, task bean, task definition and
 * sequence number live in the inherited InstructionPresenterImpl state.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.impl.AuthoriseTaskViewImpl;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class AuthoriseTaskPresenterImpl extends InstructionPresenterImpl implements AuthoriseTaskPresenter {

	private static final Logger logger = Logger.getLogger(AuthoriseTaskPresenterImpl.class);
	
	private AuthoriseTaskModel model;
	private AuthoriseTaskView view;
	private ToDoBean todo;
	/**
	 * Holds this presenter itself from construction onward, so requestFocus reaches its warning
	 * branch only if a caller empties the live list returned by getTaskComponents.
	 */
	private List<InstructionPresenter> taskComponents = new ArrayList<>();

	/**
	 * Keeps only the task definition; the model and view arrive later through the setters.
	 */
	public AuthoriseTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		super.milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}
	
	public void setTodoBean(ToDoBean todo) {
		this.todo = todo;
	}

	/**
	 * Runs the inherited init first and then updates the view. If no view has been set, the first
	 * view call throws a NullPointerException.
	 */
	@Override
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.setPanelWidth();
		view.updateViewFromModel();
	}

	public AuthoriseTaskModel getTaskModel() {
		return model;
	}

	@Override
	public InstructionModel getModel() {
		return model;
	}

	public void setModel(AuthoriseTaskModel model) {
		this.model = model;
	}

	public AuthoriseTaskView getView() {
		return view;
	}

	public void setView(AuthoriseTaskView view) {
		this.view = view;
	}

	/**
	 * Copies the view into the model first, so the notes stored on the task bean are the text the
	 * user typed. Any action outside the four handled below still saves those notes but does
	 * nothing else.
	 */
	public void handleAction(InstructionAction authoriseAction) {
		logger.info("MilestoneTaskBean - " + getMilestoneTaskBean());
		MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
		getView().updateModelFromView();
		InstructionsController controller = getInstructionsController();
		getMilestoneTaskBean().setManualTaskNotes(getTaskModel().getTaskText());

		// intended action is handled using result type
		if (InstructionAction.OK.equals(authoriseAction)) {
			// OK records its result and asks the controller to process the next task, after which
			// the header, if there is one, shows Completed.
			getMilestoneTaskBean().setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
			controller.processNextMilestoneTask(this, this.milestoneTaskSequenceNumber, getMilestoneBean(), true);
			if (getView().getPaHeader() != null) {
				getView().getPaHeader().setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.description());
			}

		} else if (InstructionAction.ABORT.equals(authoriseAction)) {
			getMilestoneTaskBean().setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.ABORT.value());
			// The completed-milestone UI is refreshed only when the manager reports that the abort
			// succeeded; a refused abort is only logged.
			boolean isAborted = milestoneTaskManager.abortMilestoneAtTask(getMilestoneTaskBean());
			if (isAborted) {
				controller.updateCompletedMilestoneUI();
			} else {
				logger.error("Can not abort milestone task with UID:" + getMilestoneTaskBean().getUid());
			}
		} else if (InstructionAction.GO_BACK.equals(authoriseAction)) {
			getMilestoneTaskBean().setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
			// The task is saved as NOK with its notes before jumping back, so the manager can look
			// up the go-back task definition from the saved bean.
			getInstructionsController().updateSaveMilestoneManualTask(getMilestoneTaskBean(),
					milestoneTaskDefBean, getTaskModel().getTaskText());
			MilestoneTaskDefBean goBackMilestoneTaskDefBean = milestoneTaskManager.getGoBackTaskDef(getMilestoneTaskBean());
			controller.goBackToTask(getMilestoneBean(), goBackMilestoneTaskDefBean);
		} else if (InstructionAction.NOK.equals(authoriseAction)) {
			// NOK advances the milestone in the same way as OK and only records a different result
			// value.
			getMilestoneTaskBean().setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.NOK.value());
			controller.processNextMilestoneTask(this, this.milestoneTaskSequenceNumber, getMilestoneBean(), true);
			getView().getPaHeader().setStatus(AdvisorLiterals.MilestoneTaskStatusType.Completed.description());
		}
	}

	/**
	 * A milestone that is missing or in Transferred status forces the view to read-only before it
	 * is shown or hidden; in every other case the current editability is kept.
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		if (getMilestoneBean() == null || 
				getMilestoneBean().getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate AuthoriseTask details.");
			setViewEditable(false);
		}
		getView().showTaskDetails(visible);
	}

	@Override
	public JPanel getPanel() {
		return view.getPanel();
	}

	@Override
	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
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
			logger.warn("Authorise task don't have any components!");
		}
	}

	/**
	 * A null task is ignored and only the notes are written. A failure while setting them is
	 * logged and reported through the CRM frame rather than thrown to the caller.
	 */
	public void setAuthoriseTaskResults(MilestoneTaskBean task, String taskText, boolean taskDone) {
		if (task == null) {
			return;
		}
		try {
			task.setManualTaskNotes(taskText);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			CRMControl.getCRMFrame().handleError("An unexpected error occurred while saving Instructions task.");
		}
	}

	@Override
	public InstructionView createNewView() {
		return new AuthoriseTaskViewImpl();
	}

	/**
	 * Tasks never build their own model; it must be supplied through setModel.
	 */
	@Override
	public InstructionModel createNewModel() {
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}
	
	/**
	 * Narrows the view to AuthoriseTaskView and passes it to the typed setter. Any other type,
	 * including null because instanceof fails on null, is logged and rejected with
	 * IllegalArgumentException.
	 */
	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof AuthoriseTaskView) {
			setView((AuthoriseTaskView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
		
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if (componentModel instanceof AuthoriseTaskModel) {
			setModel((AuthoriseTaskModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * The finally block re-enables the buttons even when the controller's check throws.
	 */
	@Override
	public boolean validateAuthorisation() {
		getView().disableButtons(true);
		try{
			return getInstructionsController().validateAuthoriseInstruction(milestoneTaskSequenceNumber);
		} finally{
			getView().disableButtons(false);
		}
	}

	/**
	 * The creator check runs first, so a creator who also lacks the privilege receives only the
	 * first message. Messages are appended to the caller's builder and never clear it.
	 */
	@Override
	public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
		//user can't approve the operation that he performed
		if (getMilestoneBean().getCreatedUserUid() == CRMControl.getDataSource().getUser().getUIDAsLong()) {
			errorMessage.append("You cannot authorise instructions that you created.");
			return false;
		}
		// user should have an authorisation privilege to approve any instruction operation
		if (!CRMControl.getDataSource().getUser().hasInstructionAuthorisePrivilege()) {
			errorMessage.append("Only users with an authorisation privilege can complete this task.");
			return false;
		}
		return true;
	}

	@Override
	public void refreshView() {
	}
	
}
