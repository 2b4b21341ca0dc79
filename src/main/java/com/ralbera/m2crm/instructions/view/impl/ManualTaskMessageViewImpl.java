/*
 * Builds the view for a manual task that carries a message. A MilestoneTaskPanel has a
 * ManualTaskForMessagePanel as its only child, in the south slot, and there is no header, so
 * getPaHeader returns null. updateModelFromView and updateViewFromModel move the note and text
 * between the body and the presenter's task model, and the result type flows only from model to
 * view. The presenter must be set before those methods, setPanelWidth or showTaskDetails run.
 * Submit button text, submit enabling and view mode are passed straight to the body panel.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.view.ManualTaskView;
import com.ralbera.m2crm.instructions.view.panels.ManualTaskForMessagePanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for manual task including message
 * <p>
 *
 */
public class ManualTaskMessageViewImpl implements ManualTaskView {

	
	private ManualTaskPresenter presenter;
	private MilestoneTaskPanel paMilestoneTask;
	private ManualTaskForMessagePanel paManualTask;
	
	/**
	 * Constructor
	 */
	public ManualTaskMessageViewImpl() {
		init();
	}
	
	/**
	 * The body receives this view in its constructor. It is both added in the south slot and
	 * registered with setTaskBodyPanel, which showTaskDetails relies on when it reads
	 * getTaskBodyPanel. resizePanel runs after both steps.
	 */
	private void init() {
		paManualTask = new ManualTaskForMessagePanel(this);
		//Init task panel
		paMilestoneTask = new MilestoneTaskPanel();
		paMilestoneTask.add(paManualTask, BorderLayout.SOUTH);
		paMilestoneTask.setTaskBodyPanel(paManualTask);
		paMilestoneTask.resizePanel();
	}
	
	@Override
	public void setPanelWidth() {
		// When the presenter has no instructions controller, the width is left unchanged; the
		// presenter itself must still be set.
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
		getPresenter().getTaskModel().setTaskNote(paManualTask.getTaskNote());
		getPresenter().getTaskModel().setTaskText(paManualTask.getTaskText());
	}

	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.ManualTaskView#updateViewFromModel()
	 */
	@Override
	public void updateViewFromModel() {
		paManualTask.setTaskNote(getPresenter().getTaskModel().getTaskNote());
		paManualTask.setTaskText(getPresenter().getTaskModel().getTaskText());
		// The result type is only pushed to the panel; updateModelFromView never writes it back.
		paManualTask.setTaskResultType(getPresenter().getTaskModel().getTaskResultType());
	}

	/**
	 * Shows task details
	 * @param visible
	 */
	@Override
	public void showTaskDetails(boolean visible) {
		// Acts only on a real change of visibility, so repeated calls with the same value neither
		// resize the container nor ask for repositioning. This view has no header arrow to update.
		if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
			paMilestoneTask.getTaskBodyPanel().setVisible(visible);
			paMilestoneTask.resizePanel();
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
		paManualTask.setEditable(editable);
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return paManualTask;
	}

	@Override
	public TaskHeaderPanel getPaHeader() {
		return null;
	}

	public void setSubmitBtnText(String btnTxt) {
		// Changes only the label of the body's done button; whether the button is enabled is set
		// through allowSubmit.
		paManualTask.getPbTaskDone().setText(btnTxt);		
	}

	public void allowSubmit(boolean enable) {
		paManualTask.enableSubmitBtn(enable);
	}

	public void setViewMode(ManualTaskForMessagePanel.ManualTaskViewMode manualTaskViewMode) {
		paManualTask.setViewMode(manualTaskViewMode);
	}
}
