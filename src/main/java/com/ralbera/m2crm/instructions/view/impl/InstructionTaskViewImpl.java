/*
 * Builds the Swing view for an instruction task. A MilestoneTaskPanel holds an optional
 * TaskHeaderPanel in its north slot and a MilestoneInstructionTaskPanel body in its south slot,
 * and each child is also registered with that container. The presenter must be set through
 * setPresenter before any method that reads the task model or the instructions controller, because
 * those methods reach both through getPresenter. updateModelFromView copies the header's status
 * and summary into the model. updateViewFromModel copies them back and, while showResult is true,
 * also pushes the note and result code into the body.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneInstructionTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * 
 * This class is a view for instruction task type.
 * <p>
 *
 */
public class InstructionTaskViewImpl implements InstructionTaskView {

	private InstructionTaskPresenter presenter;
	private MilestoneTaskPanel paMilestoneTask;
	private TaskHeaderPanel paHeader;
	private MilestoneInstructionTaskPanel paTaskBody;

	//True when result should be display 
	private boolean showResult = true;
	  
	/**
	 * 
	 * @param isAddHeader whether the task header panel is added
	 */
	public InstructionTaskViewImpl(boolean isAddHeader) {
		init(isAddHeader);
	}
	
	/**
	 * default constructor; show task header
	 */
	public InstructionTaskViewImpl() {
		init(true);
	}
	
	/**
	 * The header is optional but the body is always created. Each child is added in its
	 * BorderLayout slot and also handed to the matching setter, so MilestoneTaskPanel can return
	 * it later; showTaskDetails reads the body back through getTaskBodyPanel.
	 */
	private void init(boolean isAddHeader) {
		//Init task panel
		paMilestoneTask = new MilestoneTaskPanel();

		//Init header panel
		if (isAddHeader) {
			paHeader = new TaskHeaderPanel(this);
			paMilestoneTask.add(paHeader, BorderLayout.NORTH);
			paMilestoneTask.setTaskHeaderPanel(paHeader);
		}

		//init task body panel
		paTaskBody = new MilestoneInstructionTaskPanel();
		paMilestoneTask.add(paTaskBody, BorderLayout.SOUTH);
		paMilestoneTask.setTaskBodyPanel(paTaskBody);
	}
	
	public void setPanelWidth() {
		// The width comes from the preferred size, not the current size, of the components panel
		// inside the instruction details panel.
		paMilestoneTask.setWidth(getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width);
	}
	
	public InstructionTaskPresenter getPresenter() {
		return presenter;
	}

	public void setPresenter(InstructionTaskPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void updateModelFromView() {
		getPresenter().getTaskModel().setStatus(paHeader.getStatus());
		getPresenter().getTaskModel().setSummary(paHeader.getSummary());
	}

	@Override
	public void updateViewFromModel() {
		paHeader.setStatus(getPresenter().getTaskModel().getStatus());
		paHeader.setSummary(getPresenter().getTaskModel().getSummary());
				
		//Set result and note
		if(showResult){
			paTaskBody.setResult(getPresenter().getTaskModel().getTaskNote(),getPresenter().getTaskModel().getTaskResultCode());
		}
	}

	@Override
	public void showTaskDetails(boolean visible) {
		// There is no check against the current visibility, so each call resizes the container and
		// may reposition it again, even when the value has not changed.
		paMilestoneTask.getTaskBodyPanel().setVisible(visible);
		paMilestoneTask.resizePanel();
		paHeader.updateArrowIcon(visible);
		// Repositioning happens only when the controller has instruction details scrolling
		// enabled, and it runs after resizePanel, so the container already has its new size.
		if ( getPresenter().getInstructionsController().isEnableInstructionDetailsScrolling()) {
			getPresenter().getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
		}
	}

	@Override
	public JPanel getPanel() {
		return paMilestoneTask;
	}

	@Override
	public void setEditable(boolean editable) {
	}

	@Override
	public JPanel getTaskBodyPanel() {
		return paTaskBody;
	}

	public TaskHeaderPanel getPaHeader() {
		return paHeader;
	}
	
	public void setPaHeader(TaskHeaderPanel paHeader) {
		this.paHeader = paHeader;
	}
	
	/**
	 * sets to show result or not
	 * @param showResult
	 */
	public void setShowResult(boolean showResult) {
		this.showResult = showResult;
	}
	
}
