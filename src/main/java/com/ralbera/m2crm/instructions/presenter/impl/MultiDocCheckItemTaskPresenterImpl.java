/*
 * Presents a milestone task that checks several document receipts, and keeps that view's receipt
 * list current. It holds a MultiDocCheckItemTaskModel and view, and during init it registers with
 * the InstructionsController singleton as a listener. From then on, receipt-change notifications
 * and refreshView both reload the receipts in the view. handleAction handles only OK: it asks the
 * advisor web service to start the next task, records the OK result, advances the milestone,
 * reloads it and refreshes the instruction details. updateMilestoneTask re-reads the task bean
 * from the milestone's current task list.
 */
package com.ralbera.m2crm.instructions.presenter.impl;

import com.ralbera.controller.milestones.MilestoneTaskBean;
import com.ralbera.controller.milestones.MilestoneTaskDefBean;
import com.ralbera.m2crm.compliance.milestones.MilestoneTaskManager;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.InstructionComponentParam;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.model.InstructionModel;
import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;
import com.ralbera.m2crm.instructions.presenter.InstructionPresenter;
import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionView;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;
import com.ralbera.m2crm.instructions.view.impl.MultiDocCheckItemTaskViewImpl;
import com.ralbera.m2crm.library.receipt.MultiDocCheckItemMilestoneTaskListener;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Implementation of the MultiDocCheckItemTaskPresenter.
 */
public class MultiDocCheckItemTaskPresenterImpl extends InstructionPresenterImpl implements MultiDocCheckItemTaskPresenter, MultiDocCheckItemMilestoneTaskListener {

	private static final Logger logger = Logger.getLogger(MultiDocCheckItemTaskPresenterImpl.class);
	
	private MultiDocCheckItemTaskModel model;
	private MultiDocCheckItemTaskView view;
	private List<InstructionPresenter> taskComponents = new ArrayList<InstructionPresenter>();
	
	/**
	 * Stores the definition in the inherited field and makes this presenter the first entry of its
	 * component list, which requestFocus uses.
	 */
	public MultiDocCheckItemTaskPresenterImpl(MilestoneTaskDefBean taskDef) {
		super.milestoneTaskDefBean = taskDef;
		taskComponents.add(this);
	}
	
	/**
	 * The receipts are refreshed after the model is copied into the view. The listener is
	 * registered with the controller singleton rather than the passed controller, and each call to
	 * init registers again.
	 */
	@Override
	public void init(InstructionsController controller,
			long m2componentId, long instructionDefComponentId,
			List<InstructionComponentParam> componentParams) {
		super.init(controller, m2componentId, instructionDefComponentId);
		view.setPresenter(this);
		view.setPanelWidth();
		view.updateViewFromModel();
		view.refreshDocReceipts();
		InstructionsController.instance().registerMultiDocCheckItemMilestoneTaskListener(this);
	}
	
	public JPanel getPanel() {
		return view.getPanel();
	}

	public void setViewEditable(boolean editable) {
		view.setEditable(editable);
	}

	@Override
	public MultiDocCheckItemTaskView getView() {
		return view;
	}

	@Override
	public InstructionModel createNewModel() {
		throw new UnsupportedOperationException("Not supported for Tasks.");
	}

	@Override
	public void setView(InstructionView instructionView) {
		if(instructionView instanceof MultiDocCheckItemTaskView) {
			this.setView((MultiDocCheckItemTaskView)instructionView);
		} else {
			String msg = "Instruction view provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}

	@Override
	public void setModel(InstructionModel componentModel) {
		if(componentModel instanceof MultiDocCheckItemTaskModel) {
			this.setModel((MultiDocCheckItemTaskModel)componentModel);
		} else {
			String msg = "Instruction model provided is not compatible with the instruction presenter";
			logger.error(msg);
			throw new IllegalArgumentException(msg);			
		}
	}	

	@Override
	public InstructionView createNewView() {
		return new MultiDocCheckItemTaskViewImpl();
	}	

	public MultiDocCheckItemTaskModel getTaskModel() {
		return model;
	}
	
	@Override
	public InstructionModel getModel() {
		return model;
	}
	
	public void setModel(MultiDocCheckItemTaskModel model) {
		this.model = model;
	}

	public void setView(MultiDocCheckItemTaskView view) {
		this.view = view;		
	}
	@Override
	public void handleAction(InstructionAction action) {
		if (InstructionAction.OK.equals(action)) {
			// The web service is asked to start the next task before the result is recorded and
			// the controller advances locally.
			WebServiceClientFactory.getAdvisorClient().autoStartNextMilestoneTask(milestoneTaskBean.getUid());
			milestoneTaskBean.setManualResult(AdvisorLiterals.MilestoneManualTaskResultValueType.OK.value());
			getInstructionsController().processNextMilestoneTask(this, milestoneTaskSequenceNumber, milestoneBean, true);
			MilestoneTaskManager milestoneTaskManager = new MilestoneTaskManager();
			milestoneTaskManager.getMilestoneByUid(milestoneBean.getUid(), true);
			getInstructionsController().refreshInstructionDetails(true);
		} else {
			logger.error("Unsupported action " + action);
		}
	}

	/**
	 * Replaces the task bean with the entry at index sequence number minus one; for example,
	 * sequence number 3 picks index 2. If that index is outside the list, or the milestone is
	 * null, the bean stays unchanged.
	 */
	@Override
	public void updateMilestoneTask() {
		if (milestoneBean != null) {
			int taskId = milestoneTaskSequenceNumber - 1;
			List<MilestoneTaskBean> milestoneTasks = new MilestoneTaskManager().getMilestoneTasksByMilestone(milestoneBean);
			for (int i=0; i < milestoneTasks.size(); i++) {
				if (i == taskId)
					milestoneTaskBean =  milestoneTasks.get(i);
			}
		}
	}
	
	@Override
	public void setStatus(AdvisorLiterals.MilestoneTaskStatusType status){
		view.getPaHeader().setStatus(status.description());
	}	

	@Override
	public List<InstructionPresenter> getTaskComponents() {
		return taskComponents;
	}
	
	public void requestFocus() {
		if (!taskComponents.isEmpty()) {
			taskComponents.get(0).getView().getPanel().requestFocus();			
		} else {
			logger.warn("DocReceipt task doesn't have any components!");
		}
	}

	/**
	 * The view is only switched to read-only here, never back to editable.
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// If milestone has not been initialized or is in Transferred status, make the view read-only
		if (milestoneBean == null || milestoneBean.getStatus() == AdvisorLiterals.MilestoneStatusType.Transferred.value()) {
			logger.debug("showTaskDetails(): Milestone has not been initialized or is currently in status Transferred. Deactivate DocReceiptTask details.");
			this.setViewEditable(false);
		}
		getView().showTaskDetails(visible);
	}

	/**
	 * Listener callback invoked through the registration made in init; it reloads the receipts
	 * shown in the view.
	 */
	@Override
	public void notifyDocReceiptChanged() {
			view.refreshDocReceipts();
	}

	@Override
	public void refreshView() {
		view.refreshDocReceipts();
	}

}
