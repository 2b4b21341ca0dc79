/*
 * Payment completion task view contract. It declares five PaymentCompletionAction values, OK, NOK,
 * GO_BACK_CHANGE, ABORT and CHECK, alongside init, presenter accessors, task details, panel width
 * and the header panel.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.PaymentCompletionTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface PaymentCompletionTaskView extends InstructionView {

	enum PaymentCompletionAction {
		OK, NOK, GO_BACK_CHANGE, ABORT, CHECK
	}

	void init();

	PaymentCompletionTaskPresenter getPresenter();

	void setPresenter(PaymentCompletionTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

}
