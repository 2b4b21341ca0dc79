/*
 * Client search view contract. highlightField takes one of two InputField values, CLIENT_ID or
 * CLIENT_NAME, and the interface also has a holdings refresh and a reference setter.
 */
package com.ralbera.m2crm.instructions.view;

import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;

public interface ClientSearchView extends InstructionView {

	enum InputField {
		CLIENT_ID, CLIENT_NAME;
	}

	void highlightField(InputField field);

	ClientSearchPresenter getPresenter();

	void setPresenter(ClientSearchPresenter presenter);

	void init();

	void updateHoldingsInfo();
	
	void setOurRef(String taskInformation);

}
