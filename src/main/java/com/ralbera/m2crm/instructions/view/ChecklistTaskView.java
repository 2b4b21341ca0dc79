/*
 * Adds to InstructionView a checklist presenter type, task detail visibility, panel width setup,
 * the task header panel and a call that fills in the checklist items.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.ChecklistTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface ChecklistTaskView extends InstructionView {

	ChecklistTaskPresenter getPresenter();

	void setPresenter(ChecklistTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();
	
	
	public void populateChecklistItems();

}
