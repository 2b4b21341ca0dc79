/*
 * Builds the view for a task that checks several documents. A MilestoneTaskPanel holds a
 * TaskHeaderPanel in its north slot and a VerifyDocReceiptMilestoneTaskPanel body in its south
 * slot, and the body starts collapsed. The presenter must be set before showTaskDetails,
 * setPanelWidth or the model update methods run, since they reach the task model and instructions
 * controller through it. Status and summary move between the header and the model, and the body's
 * notes move to and from the model's task note. Receipt refreshing is delegated to the body, and
 * error messages go to the handler returned by CRMControl.getM2UserInterface.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;
import com.ralbera.m2crm.instructions.view.panels.VerifyDocReceiptMilestoneTaskPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for multi document check item task type.
 * <p>
 *
 */
public class MultiDocCheckItemTaskViewImpl implements MultiDocCheckItemTaskView {

	
	private MultiDocCheckItemTaskPresenter presenter;
	private MilestoneTaskPanel paMilestoneTask;
	private TaskHeaderPanel paHeader;
	private VerifyDocReceiptMilestoneTaskPanel paDocReceiptTask;
	
	/**
	 * Constructor
	 */
	public MultiDocCheckItemTaskViewImpl() {
		init();
	}
	
	/**
	 * The body is hidden before assembly, so the task starts collapsed and only a later
	 * showTaskDetails(true) expands it. Both panels are added in their BorderLayout slots and
	 * registered with the container, which is then resized once.
	 */
	private void init() {
		//Init header panel
		paHeader = new TaskHeaderPanel(this);
		//init task body panel
		paDocReceiptTask = new VerifyDocReceiptMilestoneTaskPanel(this);
		//Init task panel
		paMilestoneTask = new MilestoneTaskPanel();
		//Collapse receipt body
		paDocReceiptTask.setVisible(false);
		//Add panels to task panel
		paMilestoneTask.add(paHeader, BorderLayout.NORTH);
		paMilestoneTask.setTaskHeaderPanel(paHeader);
		paMilestoneTask.add(paDocReceiptTask, BorderLayout.SOUTH);
		paMilestoneTask.setTaskBodyPanel(paDocReceiptTask);
		paMilestoneTask.resizePanel();
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView#getPresenter()
	 */
	@Override
	public MultiDocCheckItemTaskPresenter getPresenter() {
		return presenter;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView#setPresenter(com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter)
	 */
	@Override
	public void setPresenter(MultiDocCheckItemTaskPresenter presenter) {
		this.presenter = presenter;
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView#showTaskDetails(boolean)
	 * @param visible
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// Does nothing when the body already has the requested visibility. Otherwise it toggles
		// the body, resizes the container, updates the header arrow, and repositions the task only
		// if the controller enables instruction details scrolling.
		if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
			paMilestoneTask.getTaskBodyPanel().setVisible(visible);
			paMilestoneTask.resizePanel();
			paHeader.updateArrowIcon(visible);
			if ( getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
				getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
			}
		}
	}
	
	@Override
	public void setPanelWidth() {
		// A null instructions controller leaves the width unchanged.
		if (getPresenter().getInstructionsController() != null) {
			paMilestoneTask.setWidth(getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width);
		}
	}
	
	@Override
	public TaskHeaderPanel getPaHeader() {
		return paHeader;
	}

	@Override
	public void updateModelFromView() {
		getPresenter().getTaskModel().setStatus(paHeader.getStatus());
		getPresenter().getTaskModel().setSummary(paHeader.getSummary());
		// The body's notes fill the model's single task note field; the header supplies status and
		// summary.
		getPresenter().getTaskModel().setTaskNote(paDocReceiptTask.getTaskNotes());
	}

	@Override
	public void updateViewFromModel() {
		paHeader.setStatus(getPresenter().getTaskModel().getStatus());
		paHeader.setSummary(getPresenter().getTaskModel().getSummary());
		paDocReceiptTask.setTaskNotes(getPresenter().getTaskModel().getTaskNote());
	}
	
	public JPanel getPanel() {
		return paMilestoneTask;
	}

	@Override
	public void setEditable(boolean editable) {
		paDocReceiptTask.setEditable(editable);
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return paDocReceiptTask;
	}

	@Override
	public void refreshDocReceipts() {
		// Only the body panel is refreshed; neither the header nor the task model is changed by
		// this call.
		paDocReceiptTask.refreshDocReceipts();
	}

	@Override
	public void showErrorMessage(String message) {
		// Errors are not shown inside this panel; they are passed to the error handler of the user
		// interface obtained from CRMControl.
		CRMControl.getM2UserInterface().handleError(message);
	}
}
