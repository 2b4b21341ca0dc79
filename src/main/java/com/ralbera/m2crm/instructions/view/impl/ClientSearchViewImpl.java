/*
 * Wraps a client search component panel as an instruction view. It copies client id, name, search
 * name and CRM uid from the panel into the presenter's model, and copies id, name and client proxy
 * back. init creates the panel, so it must run before any other call that uses it.
 */
package com.ralbera.m2crm.instructions.view.impl;

import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.presenter.ClientSearchPresenter;
import com.ralbera.m2crm.instructions.view.ClientSearchView;
import com.ralbera.m2crm.instructions.view.panels.ClientSearchComponentPanel;

import javax.swing.JPanel;

public class ClientSearchViewImpl implements ClientSearchView
{
    
    private ClientSearchPresenter presenter;
    private ClientSearchComponentPanel panel;
    
    public ClientSearchViewImpl()
    {
    }

    public void init() 
    {
        panel = new ClientSearchComponentPanel(this);
        panel.init();
    }

    public ClientSearchPresenter getPresenter()
    {
        return presenter;
    }

    public void setPresenter(ClientSearchPresenter presenter)
    {
        this.presenter = presenter;
    }

    public void updateModelFromView()
    {
        getPresenter().getModel().setClientId (panel.getClientId());
        getPresenter().getModel().setClientName (panel.getClientName());
        getPresenter().getModel().setClientSearchName (panel.getClientSearchName());
        // With no client proxy selected, the model's uid is set to null.
        getPresenter().getModel().setClientCRMUID(panel.getClientProxy() != null ? panel.getClientProxy().getCRMUID() :null );

    }

    public void updateViewFromModel()
    {
        panel.setClientId(getPresenter().getModel().getClientId());
        panel.setClientName(getPresenter().getModel().getClientName());
        // The search name is not pushed back into the panel; the proxy is looked up again from the
        // stored uid.
        panel.setClientProxy(ClientProxyImpl.getByCRMUID(getPresenter().getModel().getClientCRMUID()));
    }

    public JPanel getPanel()
    {
        return panel;
    }

    public void setEditable(boolean edit)
    {
        panel.setEditable(edit);
    }
    public JPanel getTaskBodyPanel()
    {
        return null;
    }
    public void updateHoldingsInfo()
    {
        panel.generateClientChangedNotification();
    }

    public void highlightField(InputField field)
    {
        // Moves keyboard focus to the matching text field; any other field value is ignored.
        if (InputField.CLIENT_ID.equals(field))
        {
            panel.getClientIdTextField().requestFocusInWindow();
        }
        else if (InputField.CLIENT_NAME.equals(field))
        {
            panel.getClientNameTextField().requestFocusInWindow();
        }
        
    }

    public void setOurRef(String ourRef)
    {
        panel.setOurRef(ourRef);
    }

   
    
}
