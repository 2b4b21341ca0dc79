/*
 * Multi-level authorisation view contract. It has the same task members as AuthoriseTaskView, plus
 * a callback person, date and time that are each read and written as plain strings. It also shows
 * or hides the callback panel and reports whether it is visible, flags whether a go-back step is
 * defined, and shows a message.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.MultiLevelAuthoriseTaskPresenter;
import com.ralbera.m2crm.instructions.view.panels.TaskHeaderPanel;

public interface MultiLevelAuthoriseTaskView  extends InstructionView{

	MultiLevelAuthoriseTaskPresenter getPresenter();

	void setPresenter(MultiLevelAuthoriseTaskPresenter presenter);

	void showTaskDetails(boolean b);

	void setPanelWidth();

	TaskHeaderPanel getPaHeader();

	void disableButtons(boolean b);

	String getCallBackPerson();

	String getCallBackDate();

	String getCallBackTime();

	void setCallBackPerson(String callbackContactName);

	void setCallBackDate(String callbackDate);

	void setCallBackTime(String callbackTime);

	void setGoBackStepDefined(boolean b);

	void showCallbackPanel(boolean b);

	boolean isCallbackVisible();

	void showMessage(String message);

}
