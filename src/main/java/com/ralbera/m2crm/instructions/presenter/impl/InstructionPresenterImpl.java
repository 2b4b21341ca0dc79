/*
 * Acts as the shared base for instruction presenters and holds the controller, the component ids
 * and the milestone context: sequence number, task definition, milestone and task. Subclasses pass
 * this context to the controller. It supplies defaults that subclasses override: a null model,
 * empty XML and parser names, and validation that always passes. Its helpers find the milestone
 * task before the current one, check whether the current task is open, and decide whether the
 * current user may edit by matching the task's job queue against the user's remote subscriptions.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.mapping.domain.dto.AdvisorUserDetail;
import com.ralbera.controller.milestones.MilestoneBean;
import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.export.InstructionExportDataModel;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.m2wservice.AdvisorServiceRPCClient;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.List;

import org.apache.log4j.Logger;

abstract class InstructionPresenterImpl implements InstructionPresenter {
    private final static Logger logger = Logger.getLogger(InstructionPresenterImpl.class);
    
    InstructionsController controller;
    private long m2componentId;
    private long instructionDefComponentId;
    
    /**
     * This is the task's position within its milestone; getPriorMilestoneTask and the controller
     * calls use it to locate the task.
     */
    protected int milestoneTaskSequenceNumber;
    protected MilestoneTaskDefBean milestoneTaskDefBean;
    protected MilestoneBean milestoneBean;
    protected MilestoneTaskBean milestoneTaskBean;
    
	public void init(InstructionsController controller, long m2componentId, long instructionDefComponentId) {
		this.controller = controller;
		this.m2componentId = m2componentId;
		this.instructionDefComponentId = instructionDefComponentId;
	}
	
	/**
	 * This overload leaves instructionDefComponentId unchanged, which is 0 if it was never set.
	 */
	public void init(InstructionsController controller, long m2componentId) {
		this.controller = controller;
		this.m2componentId = m2componentId;
	}
	
	public InstructionsController getInstructionsController() {
		return controller;
	}
	
	public long getM2ComponentId() {
		return	m2componentId;
	}
	
	public long getInstructionDefComponentId() {
		return instructionDefComponentId;
	}
	
	public void showTaskDetails(boolean visible) {
		// do nothing
	}

	public void fillClipboardDataModel(InstructionExportDataModel clipboardModel) {
		// The view's edits reach the model before export; the base getModel returns null, so a
		// subclass must override it for any data to be filled.
		getView().updateModelFromView();
		clipboardModel.fillModel(getModel());
	}

	@Override
	public InstructionModel getModel() {
		return null;
	}

	@Override
	public String getXML() {
		return "";
	}

	@Override
	public String getXMLParserClassName() {
		return "";
	}

	public boolean isValid (StringBuilder errorMessage, boolean isPlannedInstruction) {
		return true;
	}
	
	public void setMilestoneTaskSequenceNumber(int taskCounter){
		this.milestoneTaskSequenceNumber = taskCounter;
	}
	
	public void enableSubmitButton(boolean enable) {
		// Before init, controller is null and the request is silently ignored.
		if(controller != null) {
			controller.enableSubmitButton(enable, milestoneTaskSequenceNumber);
		}
	}
	
	public void setMilestoneTaskDefBean (MilestoneTaskDefBean taskDef) {
		this.milestoneTaskDefBean = taskDef;
	}
	
	public MilestoneTaskDefBean getMilestoneTaskDefBean () {
		return this.milestoneTaskDefBean;
	}
	
	public MilestoneBean getMilestoneBean() {
		return milestoneBean;
	}

	public void setMilestoneBean(MilestoneBean milestoneBean) {
		this.milestoneBean = milestoneBean;
	}

	public MilestoneTaskBean getMilestoneTaskBean() {
		return milestoneTaskBean;
	}

	public void setMilestoneTaskBean(MilestoneTaskBean milestoneTaskBean) {
		this.milestoneTaskBean = milestoneTaskBean;
	}
	
	public MilestoneTaskBean getPriorMilestoneTask() {
		if (this.milestoneBean != null) {
			// Example: sequence 3 gives taskId 2, which matches index 1, the second task in the
			// milestone. A sequence of 1 or less, or a list shorter than sequence minus 1, matches
			// nothing and returns null.
			int taskId = this.milestoneTaskSequenceNumber-1;
			MilestoneTaskManager taskManager = new MilestoneTaskManager();
			List<MilestoneTaskBean> milestoneTasks
			       = taskManager.getMilestoneTasksByMilestone(this.milestoneBean);
			for (int i=0; i < milestoneTasks.size(); i++) {
				if (i == taskId - 1) {
					return milestoneTasks.get(i);
				}
			}
		}
		return null;
	}
	
	public boolean isOpenMilestoneTask() {
		// Status is compared by value with the Open literal; a missing task bean counts as not
		// open.
		if ((this.milestoneTaskBean != null) 
			&& (this.milestoneTaskBean.getStatus() == AdvisorLiterals.MilestoneTaskStatusType.Open.value())) {
			return true;
		}
		return false;
	}
	
	public boolean canUserModifyView() {
		// With no task definition, or a job queue id of 0, editing is unrestricted and no remote
		// call is made.
		if (milestoneTaskDefBean != null && milestoneTaskDefBean.getJobQueueId() != 0) {
			User currentUser = CRMControl.getDataSource().getUser();
			AdvisorServiceRPCClient rpcClient = WebServiceClientFactory.getAdvisorClient();
			try {
				// This makes a remote call on every check; any exception is logged and treated as
				// no permission.
				AdvisorUserDetail userDetail = rpcClient.getAdvisorUserDetail(currentUser.getUIDAsLong(), true, false);
				long[] jobSubs = userDetail.getJobQueueSubscriptionIds();
				// If the user has no subscription array, the user may not edit; otherwise editing
				// is allowed only when one subscription id equals the task's job queue id.
				if (jobSubs != null) {
					for (long uid : jobSubs) {
						if (milestoneTaskDefBean.getJobQueueId() == uid) {
							return true;
						}
					}
				} else {
					return false;
				}
				return false;
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
				return false;	
			}
		} else {
			return true;
		}
	}
}
