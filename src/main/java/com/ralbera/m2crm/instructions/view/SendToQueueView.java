/*
 * Send-to-queue view contract. It has init, a visibility switch and setters for the date-time, the
 * send text and the combo title, all plain strings.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.SendToQueuePresenter;

public interface SendToQueueView extends InstructionView {

	SendToQueuePresenter getPresenter();

	void setPresenter(SendToQueuePresenter presenter);

	void init();

	void setVisible(boolean b);

	void setDateTime(String dateTime);

	void setSendText(String sendToQueueText);

	void setComboTitle(String sendToQueueText);

}
