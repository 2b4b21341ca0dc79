/*
 * Builds the view for a manual task. A MilestoneTaskPanel holds a TaskHeaderPanel in its north
 * slot and a MilestoneManualTaskPanel body in its south slot, and the body starts collapsed.
 * updateModelFromView copies status and summary from the header, and note and text from the body,
 * into the presenter's task model; updateViewFromModel copies those back and also pushes the
 * result type. showTaskDetails expands or collapses the body, resizes the container, flips the
 * header's arrow icon and, when scrolling is enabled, asks the instruction details panel to
 * reposition the task. The presenter must be set before any of these run.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.view.ManualTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneManualTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for manual task type.
 * <p>
 *
 */
public class ManualTaskViewImpl implements ManualTaskView {

	
	private ManualTaskPresenter presenter;
	private MilestoneTaskPanel paMilestoneTask;
	private TaskHeaderPanel paHeader;
	private MilestoneManualTaskPanel paManualTask;
	
	public ManualTaskViewImpl() {
		init();
	}
	
	/**
	 * Header and body both receive this view in their constructors. The body is hidden before the
	 * layout is assembled, so the view starts collapsed and showTaskDetails(false) on a fresh view
	 * does nothing, because the visibility already matches.
	 */
	private void init() {
		//Init header panel
		paHeader = new TaskHeaderPanel(this);
		//init task body panel
		paManualTask = new MilestoneManualTaskPanel(this);
		//Init task panel
		paMilestoneTask = new MilestoneTaskPanel();
		//Collapse manual task body
		paManualTask.setVisible(false);
		paMilestoneTask.add(paHeader, BorderLayout.NORTH);
		// Registering each panel with the container, besides adding it, lets the container hand it
		// back later; showTaskDetails reads the body through getTaskBodyPanel.
		paMilestoneTask.setTaskHeaderPanel(paHeader);
		paMilestoneTask.add(paManualTask, BorderLayout.SOUTH);
		paMilestoneTask.setTaskBodyPanel(paManualTask);
		paMilestoneTask.resizePanel();
	}
	
	@Override
	public void setPanelWidth() {
		// Skips the width update when the presenter has no instructions controller; otherwise the
		// width follows the preferred width of the instruction details components panel.
		if (getPresenter().getInstructionsController() != null) {
			paMilestoneTask.setWidth(getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.ManualTaskView#getPresenter()
	 */
	@Override
	public ManualTaskPresenter getPresenter() {
		return presenter;
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.ManualTaskView#setPresenter(com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter)
	 */
	@Override
	public void setPresenter(ManualTaskPresenter presenter) {
		this.presenter = presenter;

	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.ManualTaskView#updateModelFromView()
	 */
	@Override
	public void updateModelFromView() {
		getPresenter().getTaskModel().setStatus(paHeader.getStatus());
		getPresenter().getTaskModel().setSummary(paHeader.getSummary());
		// Note and text come from the body. The result type is shown by updateViewFromModel but
		// never written back here.
		getPresenter().getTaskModel().setTaskNote(paManualTask.getTaskNote());
		getPresenter().getTaskModel().setTaskText(paManualTask.getTaskText());
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.ManualTaskView#updateViewFromModel()
	 */
	@Override
	public void updateViewFromModel() {
		paHeader.setStatus(getPresenter().getTaskModel().getStatus());
		paHeader.setSummary(getPresenter().getTaskModel().getSummary());
		paManualTask.setTaskNote(getPresenter().getTaskModel().getTaskNote());
		paManualTask.setTaskText(getPresenter().getTaskModel().getTaskText());
		paManualTask.setTaskResultType(getPresenter().getTaskModel().getTaskResultType());
	}

	/**
	 * Shows task details
	 * @param visible
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// Example: showTaskDetails(true) on a collapsed body shows it, resizes the container,
		// turns the arrow and repositions the task if scrolling is enabled. A second
		// showTaskDetails(true) then returns at once, because the visibility already matches.
		if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
			paMilestoneTask.getTaskBodyPanel().setVisible(visible);
			paMilestoneTask.resizePanel();
			paHeader.updateArrowIcon(visible);
			if ( getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
				getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
			}
		}
	}
	
	public JPanel getPanel() {
		return paMilestoneTask;
	}

	@Override
	public void setEditable(boolean editable) {
		// Only the body is switched between editable and read only; the header panel is not
		// touched here.
		paManualTask.setEditable(editable);
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return paManualTask;
	}

	@Override
	public TaskHeaderPanel getPaHeader() {
		return paHeader;
	}
}
