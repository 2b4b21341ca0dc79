/*
 * Shows one income entitlement results panel per selected client, swapping it into the centre of a
 * border layout. A separate empty panel is shown when the selection yields no client. Panels are
 * cached by client UID, so returning to a client reuses its panel and whatever it already shows.
 * Only a newly created panel is handed the client, inside a task started through the CRM frame.
 * Search, print, currency and header changes go to whichever panel is currently held in paIncomes.
 */
package com.ralbera.m2crm.income.entitlements;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.income.IncomeManagementPanel;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class IncomeEntitlementPanel extends JPanel 
  implements CRMClientBasedPanel
{
    BorderLayout borderLayout1 = new BorderLayout();
    /**
     * The panel currently shown. setIncomeEntitlementResultsPanel replaces it. The one created in
     * the constructor is never put in the client cache.
     */
    IncomeEntitlementResultsPanel paIncomes;
    /**
     * Shown in place of a client panel when no client is selected.
     */
    IncomeEntitlementResultsPanel paIncomesEmpty;
    ClientList moClientList = null;
    Client moClient = null;
    private IncomeManagementPanel parentRef;

    public IncomeEntitlementResultsPanel getResultsPanel() {
        return paIncomes;
    }
    
    public IncomeEntitlementPanel(IncomeManagementPanel parentRef)
    {
        try
        {
            paIncomes = new IncomeEntitlementResultsPanel(parentRef);
            paIncomesEmpty = new IncomeEntitlementResultsPanel(parentRef);
            this.parentRef = parentRef;
            jbInit();
            bcInit();
        }

        catch ( Exception ex )
        {
            logger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception
    {
        this.setLayout(borderLayout1);
        this.add(paIncomes, BorderLayout.CENTER);
        CRMControl.registerUpdateUIComponent( paIncomesEmpty);
    }
    
    public void notifyValuationCurrencyChanged( Currency currencyCode)
    {
        if (moClient != null)
        {
        }
        // Only the panel currently shown gets the new currency headers. Cached panels for other
        // clients keep theirs.
        paIncomes.changeTableColumnNames(currencyCode.getCode());
    }
    
    public void search()
    {
        paIncomes.search();
    }

    private void bcInit()
    {
        paIncomes.setVisible(true);
    }
    
    void updateCurrency()
    {
        paIncomes.updateCurrency();    
    }

    public void clientsSelected( ClientList oSelectedClients)
    {
        logger.debug( "CurrentStrategyPanel.clientsSelected");
        // Selections made while this panel is hidden are ignored, so it keeps its previous client.
        if( !isVisible())
            return;

        // A null result is handled in setClient, which shows the empty panel.
        Client oClient = oSelectedClients.getOnlyClient();
       
        setClient( oClient);
    }
    
    public boolean permitClientSelectionChange()
    {
        return true;
    }
    
    public boolean permitPanelChange()
    {
        return true;
    }
    
    /**
     * Maps client UID to that client's results panel. Nothing in this class removes entries, so
     * every client visited keeps its panel.
     */
    private Hashtable moIncomeEntitlementResultsPanelsByClient = new Hashtable();
    
    /**
     * Returns true only when a panel had to be created for this client. A null client changes
     * nothing and returns false. In both the cached and the new case, the old panel is removed and
     * the chosen one becomes paIncomes in the centre.
     */
    private boolean setIncomeEntitlementResultsPanel( Client oClient)
    {
        boolean bResult = false;
        
        if( oClient != null)
        {
            IncomeEntitlementResultsPanel oPanel = (IncomeEntitlementResultsPanel) moIncomeEntitlementResultsPanelsByClient.get( oClient.getUID());
        
            if( oPanel == null)
            {
                oPanel = new IncomeEntitlementResultsPanel(parentRef);
                CRMControl.registerUpdateUIComponent( oPanel);
                oPanel.setM2UserInterface( CRMControl.getM2UserInterface());
                moIncomeEntitlementResultsPanelsByClient.put( oClient.getUID(), oPanel);
                bResult = true;
            }

            remove(paIncomes);
            paIncomes = oPanel;
            add(paIncomes, BorderLayout.CENTER);
        }
        
        return bResult;
    }

    /**
     * Synchronized so that two selections cannot swap panels at the same time; the layout and
     * repaint in finally run on every path, including the early returns.
     */
    private synchronized void setClient( final Client oClient)
    {
        try
        {            
            if( oClient == null)
            {            
                logger.debug("paIncomesEmpty.setVisible( true)");
                // paIncomes still refers to the removed panel, so a later
                // setIncomeEntitlementResultsPanel call can safely remove it again before adding
                // the client's panel.
                remove( paIncomes);
                add( paIncomesEmpty, BorderLayout.CENTER);
                return;
            }
            
            this.remove( paIncomesEmpty);
            moClient = oClient;
            
            boolean bNewPanelCreated = setIncomeEntitlementResultsPanel( oClient);

            // A cached panel already holds its client, so only a freshly created panel is given
            // the client. The finally block still lays out the swap.
            if( !bNewPanelCreated)
                return;

            translate( "TIT0028");

            // Captured in a final local so the task works on this panel even if a later selection
            // reassigns paIncomes before the task runs.
            final IncomeEntitlementResultsPanel oTargetPanel = paIncomes;
            CRMControl.getCRMFrame().startTask( new Runnable()
            {
                public void run()    
                {
                    try
                    {
                        oTargetPanel.setClient(oClient);
                    }
                    catch( Exception e)
                    {              
                    }            
                }
            }, "Income Entitlement Set Client 2");
                 
        }
        finally
        {
        	// Needed after adding and removing children, so that Swing lays out and paints the
        	// swapped panel.
        	revalidate();
        	repaint();
        }        
    }

    public void open() throws Exception
    {
        /** Don't want to show M2UserInterface until the application is loaded **/
        if( !CRMControl.isApplicationInitialising())
        {
            // During start-up this is skipped. Panels created later receive the interface in
            // setIncomeEntitlementResultsPanel instead.
            paIncomes.setM2UserInterface( CRMControl.getM2UserInterface());
            paIncomesEmpty.setM2UserInterface( CRMControl.getM2UserInterface());
        }
    }

    public void setValuationPanel(IncomeManagementPanel vp) {
		paIncomes.setValuationPanel(vp);
		paIncomesEmpty.setValuationPanel(vp);
	}
    public void close() throws Exception
    {
    }

    public void shutdown() throws Exception
    {
    }

    public void print() throws Exception
    {
        paIncomes.print();
    }
    
    public boolean userIsLicensed( User oUser)
    {
        // Any one of the three licence types is enough to use this panel.
        return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense();
    }
    
    private String translate( String sIdentifier)
    {
        return Translator.translate( sIdentifier);
    }

    private static final Logger logger = Logger
                                                       .getLogger( IncomeEntitlementPanel.class);
}
