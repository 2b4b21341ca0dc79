/*
 * Has the same members as MultiDocReceiptTaskView except for the presenter type: task header and
 * details, panel width, a refresh of document receipts and an error display that takes message
 * text.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.MultiDocCheckItemTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface MultiDocCheckItemTaskView extends InstructionView {

	MultiDocCheckItemTaskPresenter getPresenter();

	void setPresenter(MultiDocCheckItemTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	void refreshDocReceipts();

	void showErrorMessage(String task_error_info_docrec);

}
