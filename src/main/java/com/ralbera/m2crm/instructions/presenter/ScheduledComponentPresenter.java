package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.events.InstructionEventListener;
import com.ralbera.m2crm.instructions.model.ScheduledComponentModel;
import com.ralbera.m2crm.instructions.view.ScheduledComponentView;

/**
 * The Interface ScheduledComponentPresenter.
 */
public interface ScheduledComponentPresenter extends InstructionEventListener, InstructionPresenter {

	/**
	 * Gets the model.
	 * 
	 * @return the model
	 */
	ScheduledComponentModel getModel();
	
	/**
	 * Sets the model.
	 * 
	 * @param componentModel the new model
	 */
	void setModel(ScheduledComponentModel componentModel);
	
	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	ScheduledComponentView getView();
	
	/**
	 * Sets the view.
	 * 
	 * @param componentView the new view
	 */
	void setView(ScheduledComponentView componentView);
	
	/**
	 * Shows or hides the stop button.
	 * 
	 * @param visible
	 *            Determines if Stop button is visible
	 */
	void showStopButton(boolean visible);

	/**
	 * Stops recurring instruction.
	 */
	void stopRecurringInstruction();
	
	/**
	 * Sets message in the text view.
	 */
	void setMessage(String message);
	
	/**
	 * Sets the text of the last instruction date label
	 */
	void setLastInstructionDate(String latestInstructionDate);
	
	/**
	 * Refreshes the component when the instruction type changes.
	 */
	void onInstructionTypeChanged(boolean show);
	
}
