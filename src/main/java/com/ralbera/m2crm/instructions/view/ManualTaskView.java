/*
 * Manual task view contract with a narrowed presenter type, task detail visibility, panel width
 * setup and access to the task header panel.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.ManualTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface ManualTaskView extends InstructionView {

	ManualTaskPresenter getPresenter();

	void setPresenter(ManualTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();
}
