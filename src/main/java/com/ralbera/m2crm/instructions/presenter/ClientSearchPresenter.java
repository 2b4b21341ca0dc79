/*
 * Presenter for client search with typed model and view, giving access to the selected client and
 * a call to refresh that client's holdings information.
 */
package com.ralbera.m2crm.instructions.presenter;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.instructions.model.ClientSearchModel;
import com.ralbera.m2crm.instructions.view.ClientSearchView;

public interface ClientSearchPresenter extends InstructionPresenter {
	public ClientSearchModel getModel();

	public void setModel(ClientSearchModel model);

	public ClientSearchView getView();

	public void setView(ClientSearchView view);

	public ClientProxy getSelectedClientProxy();
	
	public void updateHoldingsInfo(); 
}
