/*
 * Builds a collapsible task block made of a header panel and a hidden body panel inside a
 * MilestoneTaskPanel, and keeps it in step with the presenter's task model. Header status and
 * summary plus body note and text flow both ways, while the task result type is only shown, never
 * read back. showTaskDetails expands or collapses the body, and both it and setPanelWidth navigate
 * through the presenter to the instructions panel, so setPresenter must come before them.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter;
import com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView;
import com.ralbera.m2crm.instructions.view.panels.MilestoneTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.PaymentCompletionTaskPanel;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class PaymentCompletionTaskViewImpl implements PaymentCompletionTaskView {

	private PaymentCompletionTaskPresenter presenter;
	/**
	 * The outer panel returned by getPanel; it holds the header and the body.
	 */
	private MilestoneTaskPanel paMilestoneTask;
    private TaskHeaderPanel paHeader;
    private PaymentCompletionTaskPanel paPaymentCompletionTask;

    /**
     * Builds all three panels at once, so they are never null after construction.
     */
    public PaymentCompletionTaskViewImpl() {
		init();
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#init()
	 */
    public void init() {
        paHeader = new TaskHeaderPanel(this);
        paPaymentCompletionTask = new PaymentCompletionTaskPanel(this);
        paMilestoneTask = new MilestoneTaskPanel();
        // The body starts hidden, so the task shows collapsed until showTaskDetails(true) is
        // called.
        paPaymentCompletionTask.setVisible(false);
        paMilestoneTask.add(paHeader, BorderLayout.NORTH);
        // Each panel is both added to the layout and registered with the milestone panel, which
        // showTaskDetails relies on to find the body.
        paMilestoneTask.setTaskHeaderPanel(paHeader);
        paMilestoneTask.add(paPaymentCompletionTask, BorderLayout.SOUTH);
        paMilestoneTask.setTaskBodyPanel(paPaymentCompletionTask);
        // Runs after both parts are added so the size reflects the assembled panel.
        paMilestoneTask.resizePanel();
    }

    /**
     * Set width of the Payment Completion ToDo to match the preferred width of the components panel
     */
    public void setPanelWidth(){
        // Takes the width from the components panel's preferred size so this task lines up with
        // it; the presenter and its instructions controller must already be in place.
        paMilestoneTask.setWidth(presenter.getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().getComponentsPanel().getPreferredSize().width);
    }

    /*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#getPresenter()
	 */
	public PaymentCompletionTaskPresenter getPresenter() {
		return presenter;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#setPresenter(com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter)
	 */
	public void setPresenter(PaymentCompletionTaskPresenter presenter) {
		this.presenter = presenter;		
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#updateModelFromView()
	 */
	public void updateModelFromView() {
        getPresenter().getTaskModel().setStatus(paHeader.getStatus());
        getPresenter().getTaskModel().setSummary(paHeader.getSummary());
        getPresenter().getTaskModel().setTaskNote(paPaymentCompletionTask.getTaskNote());
        getPresenter().getTaskModel().setTaskText(paPaymentCompletionTask.getTaskText());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#updateViewFromModel()
	 */
	public void updateViewFromModel() {
        paHeader.setStatus(getPresenter().getTaskModel().getStatus());
        paHeader.setSummary(getPresenter().getTaskModel().getSummary());
        paPaymentCompletionTask.setTaskNote(getPresenter().getTaskModel().getTaskNote());
        paPaymentCompletionTask.setTaskText(getPresenter().getTaskModel().getTaskText());
        // The result type is pushed to the view but not copied back by updateModelFromView.
        paPaymentCompletionTask.setTaskResultType(getPresenter().getTaskModel().getTaskResultType());
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#showTaskDetails(boolean)
	 */
	public void showTaskDetails(boolean visible) {

	    // Acts only on a real change, so repeated calls with the same value do not resize or
	    // scroll again.
	    if (visible != paMilestoneTask.getTaskBodyPanel().isVisible()) {
	        paMilestoneTask.getTaskBodyPanel().setVisible(visible);
	        // Resized after the visibility change so the new height includes or leaves out the
	        // body.
	        paMilestoneTask.resizePanel();
	        paHeader.updateArrowIcon(visible);
	        
	        // adjust view port position if Todo details got expanded/collapsed
	        if (presenter.getInstructionsController().isEnableInstructionDetailsScrolling()) {
	            // The view port is moved only when the instructions controller has detail
	            // scrolling turned on.
	            presenter.getInstructionsController().getInstructionsPanel().getInstructionDetailsPanel().adjustPanelPosition(paMilestoneTask, visible);
	        }
	    }
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#getPanel()
	 */
	public JPanel getPanel() {
		return paMilestoneTask;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
		paPaymentCompletionTask.setEditable(editable);
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#getTaskBodyPanel()
	 */
	public JPanel getTaskBodyPanel() {
		return paPaymentCompletionTask;
	}
	/*
	 * (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#getPaHeader()
	 */
    public TaskHeaderPanel getPaHeader() {
        return paHeader;
    }
	/* (non-Javadoc)
	 * @see com.ralbera.m2crm.instructions.view.PaymentCompletionTaskView#setConfirmMessage(String)
	 * to feedback about changed task status against payment completion task
	 */
    public void setConfirmMessage(String confirmMessage) {
    	// The text is shown as the body panel's check message, as feedback after the task status
    	// changes.
    	paPaymentCompletionTask.setCheckMessage(confirmMessage);
    }
}
