/*
 * Scheduled component view contract. It has radio buttons, a stop button that is shown and enabled
 * by separate calls, a message setter and a callback for whether the instruction is recurring.
 * highlightField takes ScheduledComponentViewImpl.ScheduledFields, so this interface depends on
 * that class.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.ScheduledComponentPresenter;
import com.ralbera.m2crm.instructions.view.impl.ScheduledComponentViewImpl;

public interface ScheduledComponentView extends InstructionView {

	ScheduledComponentPresenter getPresenter();

	void setPresenter(ScheduledComponentPresenter presenter);

	void init();

	void setRadioButtons(boolean b);

	void showStopButton(boolean b);

	void enableStopButton(boolean b);

	void setMessage(String string);

	void highlightField(ScheduledComponentViewImpl.ScheduledFields field);
	
	void onInstructionTypeChanged(boolean isRecurring);

}
