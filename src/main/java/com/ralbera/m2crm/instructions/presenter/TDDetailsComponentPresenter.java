package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.TDDetailsComponentModel;
import com.ralbera.m2crm.instructions.view.TDDetailsComponentView;

/**
 * The Interface TDDetailsComponentPresenter.
 */
public interface TDDetailsComponentPresenter extends InstructionPresenter {

	/**
	 * Gets the model.
	 * 
	 * @return the model
	 */
	TDDetailsComponentModel getModel();

	/**
	 * Sets the model.
	 * 
	 * @param componentModel
	 *            the new model
	 */
	void setModel(TDDetailsComponentModel componentModel);

	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	TDDetailsComponentView getView();

	/**
	 * Sets the view.
	 * 
	 * @param componentView
	 *            the new view
	 */
	void setView(TDDetailsComponentView componentView);
}
