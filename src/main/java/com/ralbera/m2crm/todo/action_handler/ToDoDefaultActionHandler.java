/*
 * Runs the standard to-do action, chosen by the presenter's view mode: update mode shows the
 * alerts controller's actions, new mode saves the to-do through the presenter, and every other
 * mode hands the action to the alerts controller.
 */
package com.ralbera.m2crm.todo.action_handler;

import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.todo.ToDoPresenter;

public class ToDoDefaultActionHandler implements ToDoActionHandler {
	
	private ToDoPresenter presenter;

	public ToDoDefaultActionHandler(ToDoPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void handleActionToDo() {
		
		if (AdvisorLiterals.ToDoViewMode.Update.equals(getPresenter().getMode())) {
			AlertsController.instance().showActions();
		} else if (AdvisorLiterals.ToDoViewMode.New.equals(getPresenter().getMode())) {
			getPresenter().notifySaveToDo();
		} else {
			AlertsController.instance().actionToDo();
		}
		
	}

	private ToDoPresenter getPresenter() {
		return presenter;
	}
	

}
