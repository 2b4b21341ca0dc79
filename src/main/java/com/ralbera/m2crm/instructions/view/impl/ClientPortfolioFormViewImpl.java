/*
 * Shows and edits a client portfolio form for an instruction by wrapping a component panel. init
 * creates that panel, so init must run before any other method that touches it. The model keeps
 * only the client's CRM uid and the info items. updateViewFromModel and refreshInfoItems turn that
 * uid into a client and fill the panel from it, while editing is switched on or off at init from
 * the user's rights and the displayed instruction.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.controller.advisor.AdvisorBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clientinfo.ClientIDGenerator;
import com.ralbera.m2crm.clients.ClientXRefController;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.CompanyImpl;
import com.ralbera.m2crm.instructions.InstructionsController;
import com.ralbera.m2crm.instructions.presenter.ClientPortfolioFormPresenter;
import com.ralbera.m2crm.instructions.view.ClientPortfolioFormView;
import com.ralbera.m2crm.instructions.view.panels.ClientPortfolioFormComponentPanel;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import javax.swing.JPanel;

public class ClientPortfolioFormViewImpl implements ClientPortfolioFormView
{

    private ClientPortfolioFormPresenter presenter;
    private ClientPortfolioFormComponentPanel panel;

    public ClientPortfolioFormViewImpl()
    {
    }

    /**
     * The panel is created, given the interface code and initialised before enableEditing, which
     * calls into it.
     */
    public void init(String clientLinkExtInterfaceCode)
    {
        panel = new ClientPortfolioFormComponentPanel(this);
        panel.setClientLinkExtInterfaceCode(clientLinkExtInterfaceCode);
        panel.init();
        this.enableEditing();
    }

    public ClientPortfolioFormPresenter getPresenter()
    {
        return presenter;
    }

    public void setPresenter(ClientPortfolioFormPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void updateModelFromView()
    {
        // A panel with no client stores a null uid in the model.
        getPresenter().getModel().setClientCRMUID(panel.getClient() != null ? panel.getClient().getCRMUID() : null);
        getPresenter().getModel().setInfoItems(panel.getInfoItems());
    }

    public void updateViewFromModel()
	{
		// If the plain lookup finds no proxy, it is retried with the extra true argument. If that
		// also fails, the panel's client becomes null and its other fields keep their values.
		ClientProxyImpl clientProxy = ClientProxyImpl.getByCRMUID(getPresenter().getModel().getClientCRMUID());
		if (clientProxy == null) {
			clientProxy = ClientProxyImpl.getByCRMUID(getPresenter().getModel().getClientCRMUID(), true);
		}
		Client client = null;
		if (clientProxy != null) {
			client = clientProxy.getClient();
		}
		panel.setClient(client);
		if (client != null)
		{
			this.populateClientDetails(client, false);
			panel.setInfoItems(getPresenter().getModel().getInfoItems());
		}
	}
	
	/*
	 *  Displays info for the specified Client
	 */
	public void populateClientDetails(Client client, boolean clientIdPending)
	{
		if (client != null)
		{
			Company company;
			AdvisorBean advisor = null;
			User currentUser = CRMControl.getDataSource().getUser();
			// A master-company user sees the company looked up from the client's company id, and
			// the advisor is fetched by executive uid plus that company id. Other users see their
			// own company, and the advisor is fetched by executive uid alone. With no executive
			// the advisor stays null.
			if (currentUser.isMasterCompany())
			{
				company = CompanyImpl.getById(client.getClientProxy().getCompanyId());
				if (client.getExecutive() != null)
				{
					advisor = WebServiceClientFactory.getAdvisorClient().getAdvisorByCompanyUid(client.getExecutive().getUIDAsLong(), client.getClientProxy().getCompanyId());
				}
			} else
			{
				company = currentUser.getCompany();
				if (client.getExecutive() != null)
				{
					advisor = WebServiceClientFactory.getAdvisorClient().getAdvisorByUid(client.getExecutive().getUIDAsLong());
				}
			}
			String clientId = client.getClientID();
			if (clientIdPending) // if in the client registration process then get the client id from the generator
			{
				clientId = ClientIDGenerator.getInstance().generateClientID(null, (short) 5);
			}

			// Info items are cleared before the fields are refilled. Once the external references
			// are set, the cross-reference controller is told the client's references changed.
			panel.clearInfoItems();
			panel.setPortfolioId(clientId);
			panel.setPortfolioName(client.getName());
			panel.setOwnerType(client.getClientType());
			panel.setSearchName(client.getCode());
			panel.setCompany(company);
			panel.setAdvisor(advisor);
			panel.setExternalRefs(client.getClientXRefs(true));
			ClientXRefController.instance().notifyClientXRefsChanged(client);
		} else
		{
			// With no client, the text fields are blanked and the owner type and advisor cleared;
			// company and external references are left as they were.
			panel.clearInfoItems();
			panel.setPortfolioId("");
			panel.setPortfolioName("");
			panel.setSearchName("");
			panel.setOwnerType(null);
			panel.setAdvisor(null);
		}
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public void setEditable(boolean editable)
	{
		panel.setEditable(editable);
	}

	public JPanel getTaskBodyPanel()
	{
		return null;
	}

	@Override
	public void enableSubmitButton(boolean enabled)
	{
		panel.enableSubmitButton(enabled);
	}

	@Override
	public void enableEditing()
	{
		boolean canEdit = true;
		boolean _canEditClients = CRMControl.getDataSource().getUser().canDeleteClients();
		// Editing is enabled only when the user passes canDeleteClients and the displayed
		// instruction uid is above zero. For example, a uid of 0 disables editing whatever the
		// user's rights.
		if (_canEditClients && InstructionsController.instance().getCurrentDisplayedInstructionUid() > 0)
		{
			canEdit = true;
		} else
		{
			canEdit = false;
		}

		panel.enableEditing(canEdit);

	}

	@Override
	public boolean isEditMode()
	{
		return panel.isEditMode();
	}

	@Override
	public void setEditMode(boolean editMode)
	{
		panel.setEditMode(editMode);

	}

	@Override
	public void refreshInfoItems()
	{
		// Resolves the client the same way updateViewFromModel does, then rebuilds only the info
		// items and external references. With no client the panel is left unchanged.
		ClientProxyImpl clientProxy = ClientProxyImpl.getByCRMUID(getPresenter().getModel().getClientCRMUID());
		if (clientProxy == null) {
			clientProxy = ClientProxyImpl.getByCRMUID(getPresenter().getModel().getClientCRMUID(), true);
		}
		Client client = null;
		if (clientProxy != null) {
			client = clientProxy.getClient();
		}
		if (client != null)
		{
			panel.clearInfoItems();
			panel.setExternalRefs(client.getClientXRefs(true));
			panel.setInfoItems(getPresenter().getModel().getInfoItems());
			ClientXRefController.instance().notifyClientXRefsChanged(client);
		}
	}

	@Override
	public void tagsEnabled(boolean enabled)
	{
		panel.tagsEnabled(enabled);

	}
}
