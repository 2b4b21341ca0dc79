/*
 * Runs the presenter's default to-do action through the user interface's background-task starter,
 * then opens the to-do's planned instruction on the recurring tab of the instructions view.
 */
package com.ralbera.m2crm.todo.action_handler;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.instructions.InstructionsPanel;
import com.ralbera.m2crm.todo.ToDoPresenter;

public class ToDoAuthRejectActionHandler implements ToDoActionHandler {

	private ToDoPresenter presenter;

	public ToDoAuthRejectActionHandler(ToDoPresenter presenter) {
		super();
		this.presenter = presenter;
	}

	@Override
	public void handleActionToDo() {
		CRMControl.getM2UserInterface().startBackgroundTask(new Runnable(){
			@Override
			public void run() {
				// The default handler is looked up when the task runs, not when it is handed off.
				presenter.getDefaultActionHandler().handleActionToDo();
			}}, "Execute default ToDo handling");
		CRMControl.getCRMFrame().showInstruction(presenter.getToDo().getDetail().getPlannedInstructionId(), InstructionsPanel.RECURRING_TAB);

	}

	
}
