/*
 * Builds the view for a task that receipts several documents. A MilestoneTaskPanel holds a
 * TaskHeaderPanel in its north slot and a MultiDocReceiptMilestoneTaskPanel body in its south
 * slot, and the body starts collapsed. The presenter must be set before showTaskDetails,
 * setPanelWidth or the model update methods, which reach the task model and instructions
 * controller through it. Header status and summary and the body's notes are copied to and from the
 * task model. Receipt refreshing is left to the body panel, and errors are passed to the error
 * handler returned by CRMControl.getM2UserInterface.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MultiDocReceiptMilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for multi document receipt task type.
 * <p>
 *
 */
public class MultiDocReceiptTaskViewImpl implements MultiDocReceiptTaskView {

	
	private MultiDocReceiptTaskPresenter presenter;
	private MilestoneTaskPanel paMilestoneTask;
	private TaskHeaderPanel paHeader;
	private MultiDocReceiptMilestoneTaskPanel paDocReceiptTask;
	
	/**
	 * Constructor
	 */
	public MultiDocReceiptTaskViewImpl() {
		init();
	}
	
	/**
	 * Both panels receive this view. The body is hidden before it is added, so the first
	 * resizePanel runs with the task collapsed, and registering header and body lets the container
	 * return them later.
	 */
	private void init() {
		//Init header panel
		paHeader = new TaskHeaderPanel(this);
		//init task body panel
		paDocReceiptTask = new MultiDocReceiptMilestoneTaskPanel(this);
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
	 * @see com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView#getPresenter()
	 */
	@Override
	public MultiDocReceiptTaskPresenter getPresenter() {
		return presenter;
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView#setPresenter(com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter)
	 */
	@Override
	public void setPresenter(MultiDocReceiptTaskPresenter presenter) {
		this.presenter = presenter;
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView#showTaskDetails(boolean)
	 * @param visible
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// Example: with the body hidden, showTaskDetails(true) shows it, resizes the container,
		// sets the header arrow for the expanded state and, if scrolling is enabled, repositions
		// the task. Calling showTaskDetails(true) again then returns without any change.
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
		// Skips the update when there is no instructions controller; otherwise it takes the
		// preferred width of the instruction details components panel.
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
		// The body's notes go into the model's task note; status and summary come from the header.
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
		// Editability is passed only to the body panel; the header keeps its own state.
		paDocReceiptTask.setEditable(editable);
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return paDocReceiptTask;
	}

	@Override
	public void refreshDocReceipts() {
		// Delegates to the body panel; this view holds no receipt data of its own.
		paDocReceiptTask.refreshDocReceipts();
	}

	@Override
	public void showErrorMessage(String message) {
		// The message is not shown in this panel but passed to the user interface error handler
		// obtained from CRMControl.
		CRMControl.getM2UserInterface().handleError(message);
	}
}
