/*
 * Hosts the model screen: a header panel at the top, a table panel in the middle and a footer
 * panel at the bottom, all three handed to the ModelController singleton. It answers the CRM
 * panel, client selection, modification and translation callbacks mostly with empty bodies or
 * fixed values. The header's data loading and the switch of all three panels to read-only run
 * once, on the first call to setVisible or showing.
 */
package com.ralbera.m2crm.strategy.models;

import com.ralbera.i18n.TranslationObserver;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.gui.ModificationListener;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;

import org.apache.log4j.Logger;

public class ModelsPanel extends javax.swing.JPanel implements CRMPanel, ClientSelectionListener, ModificationListener, TranslationObserver
{
    /** Creates new form ModelsPanel */
    public ModelsPanel() 
    {
        // initComponents installs a GroupLayout, which myInit then replaces with a BorderLayout,
        // so this order matters.
        initComponents();
        myInit();
        internationalize();
    }
    
    private static final Logger logger = Logger.getLogger(ModelsPanel.class);
    private ModelsHeaderPanel headerPanel;
    private ModelTablePanel tablePanel;
    private ModelsFooterPanel footerPanel;
    
    private void myInit()
    {
        setLayout(new BorderLayout());
        headerPanel = new ModelsHeaderPanel();
        add(headerPanel, BorderLayout.NORTH);
        tablePanel = new ModelTablePanel();
        add(tablePanel, BorderLayout.CENTER);
        footerPanel = new ModelsFooterPanel();
        add(footerPanel, BorderLayout.SOUTH);
        // Gives the controller the three panels it updates when models are selected or edited.
        ModelController.getInstance().setComponents(headerPanel, footerPanel, tablePanel);
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 300, Short.MAX_VALUE)
        );
    }// </editor-fold>                        
    
    public boolean permitPanelChange()
    {
        return true;
    }
    
    public void open() throws Exception
    {
    }
    
    public void close() throws Exception
    {
    }
    
    public void shutdown() throws Exception
    {
    }
    
    public void print() throws Exception	
    {
        CRMControl.getCRMFrame().handleMessage("Model printing is not currently implemented.");
    }
    
    /**
     * Returns false for every user.
     */
    public boolean userIsLicensed(User oUser)
    {
        return false;
    }
    
    // Client selection changed interface method implementation.
    public void clientsSelected(ClientList oSelectedClients)
    {
    }
    
    public boolean permitClientSelectionChange()
    {
        return true;
    }

    public void modificationStateChanged(boolean bModified)
    {
    }    
    
    // Translation observer implementation
    public void languageSet(String sLanguageCode)
    {
        internationalize();
    }
    private void internationalize()
    {
    }            

    /**
     * One-time guard shared by setVisible and showing. Both are synchronized, so only the first
     * caller runs the initialisation.
     */
    private boolean notInitialised = true;

    @Override
    public synchronized void setVisible(boolean visible)
    {
        if (notInitialised)
        {
            // The header loads its model list and advisors here, on first display, rather than
            // when the panel is constructed.
            headerPanel.init();
            headerPanel.setEditable(false);
            tablePanel.setEditable(false);
            footerPanel.setEditable(false);
            notInitialised = false;
        }
        super.setVisible(visible);
    }

    public synchronized void showing() {
        if (notInitialised)
        {
            headerPanel.init();
            headerPanel.setEditable(false);
            tablePanel.setEditable(false);
            footerPanel.setEditable(false);
            notInitialised = false;
        }
    }
}
