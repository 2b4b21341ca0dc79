package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.instructions.ToDoBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.common.MetadataManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.AuthoriseTaskModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiLevelAuthoriseTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiLevelAuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.AuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.MultiLevelAuthoriseTaskView;
import com.ralbera.m2crm.instructions.view.impl.AuthoriseTaskViewImpl;
import com.ralbera.m2crm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MultiLevelAuthoriseTaskPresenterImpl extends InstructionPresenterImpl implements MultiLevelAuthoriseTaskPresenter {
        private final static Logger logger = Logger.getLogger(MultiLevelAuthoriseTaskPresenterImpl.class);
        private MultiLevelAuthoriseTaskModel model;
        private MultiLevelAuthoriseTaskView view;
        private ToDoBean todo;
        /**
         * Starts with this presenter as its only entry; requestFocus focuses the first entry's
         * panel.
         */
        private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
        private MetadataManager metadataManager;

    public MultiLevelAuthoriseTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		this.milestoneTaskDefBean = taskDef;
        this.taskComponents.add(this);
	}

    @Override
    public void setTodoBean(ToDoBean todo) {
        this.todo = todo;
    }

    /**
     * setView and setModel must be called before this, because initFromTaskParameters writes into
     * both the model and the view. It runs before updateViewFromModel so that the callback values
     * it sets are shown.
     */
    @Override
    public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId, List<InstructionComponentParam> componentParams) {
        super.init(controller, m2componentId, instructionDefComponentId);
                view.setPresenter(this);
                initFromTaskParameters(componentParams);

                // A go-back task id of zero or below means no go-back step is defined; any
                // positive id enables it in the view.
                if (milestoneTaskDefBean.getGoBackMilestoneDefTaskId() <= 0) {
                    view.setGoBackStepDefined(false);
                } else {
                    view.setGoBackStepDefined(true);
                }

                view.setPanelWidth();
                view.updateViewFromModel();
    }


        /**
     * @return the model
     */
    @Override
	public MultiLevelAuthoriseTaskModel getTaskModel() {
		return model;
	}

    @Override
    public MultiLevelAuthoriseTaskModel getModel() {
        return this.model;
    }

	/**
	 * @param model the model to set
	 */
	public void setModel(MultiLevelAuthoriseTaskModel model) {
		this.model = model;
	}

    /**
     * @return the view
     */
    public MultiLevelAuthoriseTaskView getView() {
        return this.view;
    }

	/**
	 * @param view the view to set
	 */
	public void setView (MultiLevelAuthoriseTaskView view) {
		this.view = view;
	}

    @Override
    public void handleAction(InstructionAction authoriseAction, String popupNote) {
        logger.info("MilestoneTaskBean - " + this.getMilestoneTaskBean());
        getView().showMessage("Please, use ToDo for Authorise/Reject actions.");
        }

        /**
         * Starts from the task bean's stored metadata and overwrites the callback date, time and
         * person with the values currently in the view, then returns the MetadataManager's string
         * form.
         */
        private String generateCallbackInfoJson() {
            MetadataManager mm = new MetadataManager(getMilestoneTaskBean().getMetadata());
            mm.put(MetadataManager.MetadataKey.CallbackDate.getName(), getView().getCallBackDate());
            mm.put(MetadataManager.MetadataKey.CallbackTime.getName(), getView().getCallBackTime());
            mm.put(MetadataManager.MetadataKey.CallbackPerson.getName(), getView().getCallBackPerson());
            return mm.toString();
        }

        @Override
        public void showTaskDetails(boolean visible) {
            // A missing or Transferred milestone forces the view read-only before it is shown; in
            // other states editability is unchanged.
            if (getMilestoneBean() == null || getMilestoneBean().getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
                logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate AuthoriseTask details.");
                setViewEditable(false);
            }
            getView().showTaskDetails(visible);
        }

        public JPanel getPanel() {
            return view.getPanel();
        }

    public void setViewEditable(boolean editable) {
          view.setEditable(editable);
    }

    @Override
    public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status) {
        view.getPaHeader().setStatus(status.description());
    }

    @Override
    public List<InstructionPresenter> getTaskComponents() {
            return taskComponents;
    }

    @Override
    public void requestFocus() {
        if (!taskComponents.isEmpty()) {
            this.taskComponents.get(0).getView().getPanel().requestFocus();
        } else {
            logger.warn("Authorise task don't have any components!");
        }
    }

    /**
     * Does nothing for a null task. Otherwise it stores taskText as the task's manual notes; any
     * exception is logged and reported through the CRM frame's error handler instead of being
     * thrown.
     */
    public void setAuthoriseTaskResults(MilestoneTaskBean task, String taskText, boolean taskDone) {
        if (task !=  null) {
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
		return new AuthoriseTaskViewImpl();
	}

	@Override
	public InstructionModel createNewModel() {
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}

	@Override
	public void setView(InstructionView instructionView) {
		if (instructionView instanceof AuthoriseTaskView) {
			setView((MultiLevelAuthoriseTaskView) instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		// The accepted model type is MultiLevelAuthoriseTaskModel, and the call resolves by its
		// static type to the MultiLevelAuthoriseTaskModel setter above.
		if (componentModel instanceof MultiLevelAuthoriseTaskModel) {
			setModel((MultiLevelAuthoriseTaskModel) componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);
		}
	}

	/**
	 * Asks the instructions controller to validate the authorisation while the buttons are disabled.
	 *
	 * @return whether the authorisation is valid
	 */
	@Override
	public boolean validateAuthorisation() {
		getView().disableButtons(true);

        // The finally block re-enables the buttons whether validation returns or throws.
        try {
            return getInstructionsController().validateAuthoriseInstruction(milestoneTaskSequenceNumber);
        } finally {
            getView().disableButtons(false);
        }
	}

    @Override
    public boolean isValid(StringBuilder errorMessage, boolean isPlannedInstruction) {
        // The checks run in order, and the first failure appends its message and returns false, so
        // errorMessage gains at most one message per call; isPlannedInstruction is not read. The
        // milestone's creator is compared by uid with the logged-in user.
        if (getMilestoneBean().getCreatedUserUid() == CRMControl.getDataSource().getUser().getUIDAsLong()) {
            errorMessage.append("You cannot authorise instructions that you created.");
            return false;
        }
        if (!CRMControl.getDataSource().getUser().hasInstructionAuthorisePrivilege()) {
            errorMessage.append("Only users with an authorisation privilege can complete this task.");
            return false;
        }

        // The callback person is only required while the callback panel is visible. Null, empty
        // and whitespace-only names such as "  " all fail, because the name is trimmed first.
        if (getView().isCallbackVisible()
            && (getModel().getCallBackPerson() == null || getModel().getCallBackPerson().trim().isEmpty())) {
            {
                errorMessage.append("Please fill callback person name.");
                return false;
            }
        }

        return true;
    }

    @Override
    public void refreshView() {

    }

    /**
     * Callback date, time and person parameters are copied into the model as they are found, and
     * CallbackRequired shows the panel only for the exact value "Yes". A null list leaves the
     * model unchanged and hides the panel.
     */
    private void initFromTaskParameters(List<InstructionComponentParam> componentParams) {
        boolean isCallbackVisible = false;
        boolean callbackInfoReceived = false;
        if (componentParams != null) {
            for (InstructionComponentParam param : componentParams) {
                if (MetadataManager.MetadataKey.CallbackDate.getName().equals(param.getName())) {
                    model.setCallBackDate(param.getValue());
                    callbackInfoReceived = true;
                } else if (MetadataManager.MetadataKey.CallbackTime.getName().equals(param.getName())) {
                    model.setCallBackTime(param.getValue());
                } else if (MetadataManager.MetadataKey.CallbackPerson.getName().equals(param.getName())) {
                    model.setCallBackPerson(param.getValue());
                } else if (MetadataManager.MetadataKey.CallbackRequired.getName().equals(param.getName())
                        && "Yes".equals(param.getValue())) {
                    isCallbackVisible = true;
                }
            }
        }

        // When a callback is required but no CallbackDate parameter arrived, the date and time
        // default to now, replacing any CallbackTime parameter. For example, parameters holding
        // only CallbackRequired=Yes and a CallbackPerson give the current date and time with that
        // person, and the panel is shown.
        if (!callbackInfoReceived && isCallbackVisible) {
            Date now = new Date();
            model.setCallBackDate(DateUtils.formatDate(now));
            model.setCallBackTime(DateUtils.formatTime(now));
        }

        getView().showCallbackPanel(isCallbackVisible);
    }
}
