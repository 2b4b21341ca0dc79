/*
 * Milestone task presenter for a multi-document check item task, with typed model and view
 * setters, an action handler and a call that updates the milestone task.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.MultiDocCheckItemTaskModel;
import com.ralbera.m2crm.instructions.view.MultiDocCheckItemTaskView;

public interface MultiDocCheckItemTaskPresenter extends
		MilestoneTaskPresenter {
	MultiDocCheckItemTaskModel getTaskModel();
	
	void setModel(MultiDocCheckItemTaskModel mdcitm);

	void setView(MultiDocCheckItemTaskView mdcitv);
	
	void handleAction(InstructionAction action);
	
	void updateMilestoneTask();
}
