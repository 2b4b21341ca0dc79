/*
 * Summary view contract. It has init, visibility, enabling the submit and cancel-instruction
 * buttons, showing the submit button and renaming it through setSubmitBtnName.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.SummaryPresenter;

public interface SummaryView extends InstructionView {

	SummaryPresenter getPresenter();

	void setPresenter(SummaryPresenter presenter);

	void init();

	void enableSubmitButton(boolean b);

	void enableCancelInstructionButton(boolean b);

	void showSubmitButton(boolean b);

	void setVisible(boolean b);

	void setSubmitBtnName(String submitBtnName);
}
