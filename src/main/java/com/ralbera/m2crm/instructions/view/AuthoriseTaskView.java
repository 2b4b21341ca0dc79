/*
 * Extends InstructionView with task details, panel width, the header panel and one switch for the
 * view's buttons. Its getPresenter narrows the return type, which compiles only because
 * AuthoriseTaskPresenter is an InstructionPresenter.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.AuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface AuthoriseTaskView extends InstructionView {

	AuthoriseTaskPresenter getPresenter();

	void setPresenter(AuthoriseTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	// --- Enable / Disable buttons

	void disableButtons(boolean b);

}
