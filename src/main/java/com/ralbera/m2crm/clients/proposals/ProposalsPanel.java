/*
 * Hosts the proposals screen as a Swing panel, with ProposalsHeaderPanel on top,
 * ProposalsControlPanel below and a scrolling ProposalsTable in between. The constructor only
 * builds and lays out these components. Wiring them to the shared ProposalController singleton is
 * put off until showProposalsApplication first calls initData. The initialised flag then lets
 * showing() refresh the control panel. Client selection is passed to the same controller as a
 * single Client or null.
 */
package com.ralbera.m2crm.clients.proposals;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ProposalsPanel
    extends JPanel
    implements CRMClientBasedPanel
{
//-------------------------------------------------------------------------

    public ProposalsPanel()
    {
        // BorderLayout is required because initGUI places children at NORTH, SOUTH and CENTER.
        super(new BorderLayout());
        initGUI();
    }

//-------------------------------------------------------------------------

    private static final Logger logger =
            Logger.getLogger(ProposalsPanel.class);

//-------------------------------------------------------------------------

    private ProposalsHeaderPanel headerPanel;
    private ProposalsControlPanel controlPanel;

    private JScrollPane tablePanel;
    private ProposalsTable proposalsTable;
    private ProposalsTableModel tableModel;

//-------------------------------------------------------------------------

    private void initGUI()
    {
        // initTable must run before the adds below, because it creates tablePanel; adding a null
        // component at CENTER would fail.
        initTable();
        headerPanel = new ProposalsHeaderPanel();
        controlPanel = new ProposalsControlPanel();

        this.add(headerPanel, BorderLayout.NORTH);
        this.add(controlPanel, BorderLayout.SOUTH);
        this.add(tablePanel, BorderLayout.CENTER);
    }

//-------------------------------------------------------------------------

    private boolean initialised = false;

    /**
     * Runs its body at most once. initialised is set only after createSession returns, so if any
     * step throws, the next call repeats the whole sequence.
     */
    private void initData()
    {
        if ( !initialised )
        {
            // Column widths and renderers are set up before the controller gets the table, so the
            // controller's first updates land on a configured table.
            proposalsTable.setupColumns();

            ProposalController controller = ProposalController.getInstance();
            controller.setHeaderPanel(headerPanel);
            controller.setControlPanel(controlPanel);
            controller.setAttachComponents(headerPanel, tablePanel);
            
            controller.setTable(tableModel, proposalsTable);
            controller.createSession();
            initialised = true;
        }
    }

//-------------------------------------------------------------------------

    private void initTable()
    {
        proposalsTable = new ProposalsTable();
        tablePanel = new JScrollPane();

        // A white viewport keeps the area below the last row white rather than the default panel
        // colour.
        tablePanel.getViewport().setBackground(Color.white);
        tableModel = new ProposalsTableModel();
        proposalsTable.setModel(tableModel);
        // The model gets a back-reference to the table as well as the table getting the model.
        tableModel.setTable(proposalsTable);

        tablePanel.getViewport().add(proposalsTable);
    }
    
//-------------------------------------------------------------------------

    public void showProposalsApplication()
    {
        initData();
        // initData is a no-op after the first call, but static data is reloaded every time the
        // application is shown.
        ProposalController.getInstance().loadStaticData();
    }

//-------------------------------------------------------------------------

    public boolean permitPanelChange()
    {
        return true;
    }

//-------------------------------------------------------------------------

    public void open() throws Exception {}
    
//-------------------------------------------------------------------------

    public void close() throws Exception {}

//-------------------------------------------------------------------------

    public void shutdown() throws Exception {}

//-------------------------------------------------------------------------

    public void print()
    throws Exception
    {
        controlPanel.print();
    }

//-------------------------------------------------------------------------

    public boolean userIsLicensed(User oUser)
    {
        return oUser.isFullCRMUser();
    }

//-------------------------------------------------------------------------

    public void clientsSelected(ClientList oSelectedClients)
    {
        Client client = null;
        // Only exactly one selected client is forwarded; a null list, an empty list or several
        // clients all send null to the controller.
        if ( oSelectedClients != null && oSelectedClients.size() == 1 )
        {
            client = oSelectedClients.getClient(0);
        }
        ProposalController.getInstance().setSelectedClient(client);
    }

//---------------------------------------------------------------------------

    public boolean permitClientSelectionChange()
    {
        return true;
    }

//-------------------------------------------------------------------------
    
    public void showing()
    {
        // Before the first showProposalsApplication the controller has no panels, so the refresh
        // is skipped.
        if ( initialised )
        {
            controlPanel.refreshModels();
        }
    }
    
//-------------------------------------------------------------------------
}
