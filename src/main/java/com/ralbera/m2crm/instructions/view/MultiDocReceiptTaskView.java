/*
 * Multi-document receipt task view contract. It has presenter accessors, task header and details,
 * panel width, a refresh of document receipts and an error display that takes the message text.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.MultiDocReceiptTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface MultiDocReceiptTaskView extends InstructionView {

	MultiDocReceiptTaskPresenter getPresenter();

	void setPresenter(MultiDocReceiptTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	void refreshDocReceipts();

	void showErrorMessage(String task_error_info_docrec);

}
