/*
 * Client portfolio form contract. It covers presenter access, an init that takes task text,
 * enabling the submit button, entering and reading edit mode, refreshing info items, switching
 * tags on or off, and filling the form from a Client in full or lite layout.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;

public interface ClientPortfolioFormView extends InstructionView {

	ClientPortfolioFormPresenter getPresenter();

	void setPresenter(ClientPortfolioFormPresenter presenter);

	void init(String taskInfo);

	void enableSubmitButton(boolean b);

	void enableEditing();

	boolean isEditMode();

	void setEditMode(boolean editMode);

	/**
	 * Method to populate client details from the given client.
	 * 
	 * @param client
	 */
	void populateClientDetails(Client client, boolean isLiteFormPanel);

	void refreshInfoItems();

	void tagsEnabled(boolean taggingEnabled);

}
