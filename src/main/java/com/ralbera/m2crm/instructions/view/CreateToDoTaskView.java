/*
 * To-do task view contract. It adds presenter access, switches for task details and for the
 * sent-at display, panel width setup and the task header panel.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.CreateToDoTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface CreateToDoTaskView extends InstructionView {

	CreateToDoTaskPresenter getPresenter();

	void setPresenter(CreateToDoTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	void showToDoSentAt(boolean b);

}
