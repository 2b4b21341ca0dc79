package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.SendToQueueModel;
import com.ralbera.m2crm.instructions.view.SendToQueueView;

/**
 * The Interface SendToQueuePresenter.
 */
public interface SendToQueuePresenter extends InstructionPresenter {

	/**
	 * Gets the model.
	 * 
	 * @return the model
	 */
	SendToQueueModel getModel();

	/**
	 * Sets the model.
	 */
	void setModel(SendToQueueModel sendToQueueModel);

	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	SendToQueueView getView();

	/**
	 * Sets the view.
	 */
	void setView(SendToQueueView sendToQueueView);

	/**
	 * Set visibility of the ComponentView.
	 * 
	 * @param visible
	 *            Determines if the component is visible
	 */
	void setVisible(boolean visible);
	

}
