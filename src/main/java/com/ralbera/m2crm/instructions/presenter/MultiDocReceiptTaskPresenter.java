/*
 * Milestone task presenter for a multi-document receipt task, with typed model and view setters,
 * an action handler and a call that updates the milestone task.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.InstructionAction;
import com.ralbera.m2crm.instructions.model.MultiDocReceiptTaskModel;
import com.ralbera.m2crm.instructions.view.MultiDocReceiptTaskView;

public interface MultiDocReceiptTaskPresenter extends MilestoneTaskPresenter{
	
	MultiDocReceiptTaskModel getTaskModel();
	
	void setModel(MultiDocReceiptTaskModel mdrtm);
	
	void setView(MultiDocReceiptTaskView mdrtv);
	
	void handleAction(InstructionAction action);
	
	void updateMilestoneTask();
}
