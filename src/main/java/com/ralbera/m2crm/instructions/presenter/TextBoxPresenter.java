package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.TextBoxModel;
import com.ralbera.m2crm.instructions.view.TextBoxView;

/**
 * The Interface TextBoxPresenter.
 */
public interface TextBoxPresenter extends InstructionPresenter {

	/**
	 * Gets the model.
	 *
	 * @return the model
	 */
	TextBoxModel getModel();
	
	/**
	 * Sets the model.
	 *
	 * @param componentModel the new model
	 */
	void setModel(TextBoxModel componentModel);
	
	/**
	 * Gets the view.
	 *
	 * @return the view
	 */
	TextBoxView getView();
	
	/**
	 * Sets the view.
	 *
	 * @param componentView the new view
	 */
	void setView(TextBoxView componentView);
}
