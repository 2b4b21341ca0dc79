/*
 * Instruction task view contract. It is the only task view here whose header panel can be
 * replaced, through setPaHeader, and setShowResult takes a boolean switch.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.InstructionTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface InstructionTaskView extends InstructionView {

	InstructionTaskPresenter getPresenter();

	void setPresenter(InstructionTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	void setPaHeader(TaskHeaderPanel paHeader);
	
	void setShowResult(boolean b);

}
