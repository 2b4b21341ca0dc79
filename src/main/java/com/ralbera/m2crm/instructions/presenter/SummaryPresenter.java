package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.instructions.model.SummaryModel;
import com.ralbera.m2crm.instructions.view.SummaryView;

/**
 * The Interface SummaryPresenter.
 */
public interface SummaryPresenter extends InstructionPresenter {

	/**
	 * Gets the model.
	 * 
	 * @return the model
	 */
	SummaryModel getModel();

	/**
	 * Sets the model.
	 * 
	 * @param summaryModel
	 *            the new model
	 */
	void setModel(SummaryModel summaryModel);

	/**
	 * Gets the view.
	 * 
	 * @return the view
	 */
	SummaryView getView();

	/**
	 * Sets the view.
	 * 
	 * @param summaryView
	 *            the new view
	 */
	void setView(SummaryView summaryView);

	/**
	 * Submits the instruction using {@link SummaryModel} data.
	 * 
	 * @param isAutoretry
	 *            the is autoretry
	 */
	void submitInstruction(boolean isAutoretry);

	/**
	 * Sets visibility of submit button.
	 * @param visible the visible
	 */
	void showSubmitButton(boolean visible);
	
	/**
	 * Sets the visibility of {@link SummaryView}
	 * @param visible - True means visible. False otherwise.
	 */
	void setVisible(boolean visible);
	
	/**
	 * Must be called to perform validate of the instruction in order to determine
	 * if and what sort of further submission could be performed (i.e. via import queue).
	 */
	void validateSubmitInstruction();
	
	/**
	 * Handles Cancel Instruction button actions
	 */
	void handleCancelInstruction();
}
