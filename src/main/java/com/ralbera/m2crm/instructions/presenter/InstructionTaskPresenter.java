/*
 * Milestone task presenter for an instruction task that narrows the task model type and takes a
 * matching view.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.InstructionTaskModel;
import com.ralbera.m2crm.instructions.view.InstructionTaskView;

public interface InstructionTaskPresenter extends MilestoneTaskPresenter {

	InstructionTaskModel getTaskModel();
	
	void setModel(InstructionTaskModel model);
	
	void setView(InstructionTaskView instructionTaskView);
}
