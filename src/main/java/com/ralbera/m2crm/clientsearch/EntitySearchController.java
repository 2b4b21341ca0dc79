/*
 * A single shared instance opens and closes three floating dialogs: entity search, entity info and
 * onboard-portfolio confirmation. Each dialog wraps its panel in a WizardPanel placed a fixed
 * distance from the right edge of the main frame. A start method does nothing while its dialog is
 * already open, so at most one of each exists at a time. The matching stop method stops the
 * WizardPanel and clears both references, so the next start builds a fresh panel. stopSearch first
 * closes the other two dialogs, so closing the search tears down everything opened alongside it.
 */
package com.ralbera.m2crm.clientsearch;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.proposals.wizards.WizardPanel;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.instructions.view.panels.ConfirmOnboardPortfolioPanel;

import java.awt.Color;

import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class EntitySearchController 
{
    
    private static final Logger logger = Logger.getLogger(EntitySearchController.class);

    /**
     * Created once when the class loads. With the private constructor below, every caller shares
     * this one instance and its dialog state.
     */
    private static EntitySearchController _instance = new EntitySearchController ();
    
    //for entity search.
    private WizardPanel entitySearchDialog;
    private EntitySearchPanel entitySearchPanel;
    
    //for entity details.
    private WizardPanel  entityInfoDialog;
    private EntityInfoPanel  entityInfoPanel;
    
    private WizardPanel  confirmOnboardPortfolioDialog;
    private ConfirmOnboardPortfolioPanel confirmOnboardPortfolioPanel;
    
    private EntitySearchController ()
    {
    	
    }
    
    public static final EntitySearchController instance ()
    {
        return _instance;
    }

    /**
     * Ignored while a search dialog is already open, so the text and listener from a second call
     * are dropped. The size is the panel's preferred size plus 20 and 40, and the dialog sits 20
     * pixels in from the right edge. For example, a 1280-pixel frame and a 500-pixel-wide panel
     * give width 520 and x = 1280 − 520 − 20 = 740.
     */
    public void startSearch(String searchText, EntitySearchListener entitySearchListener) 
    {
        if ( entitySearchDialog == null )
        {
        	entitySearchPanel = new EntitySearchPanel(searchText, entitySearchListener);
        	
        	int padding = 0;
  
        	int width = entitySearchPanel.getPreferredSize().width + 20;
        	int height = entitySearchPanel.getPreferredSize().height + 40;
        	
    		int xPos = CRMControl.getCRMFrame().getFrameWidth() - width - 20;
        	int yPos = 150;
        	
        	entitySearchDialog = new WizardPanel ( entitySearchPanel, new Color(255, 255, 255), xPos, yPos, width, height );
        	entitySearchDialog.setPadding(padding);
        	entitySearchDialog.setSkipAnimation(true);
			entitySearchDialog.start(CRMControl.getCRMFrame().getFloatingPanelAttachPoint());
			// Data is loaded only after start, once the dialog has been attached to the frame's
			// floating-panel point.
			entitySearchPanel.populateData();
        }
    }
    
    /**
     * Closes the confirmation and info dialogs before the search dialog itself, so neither is left
     * open without the search. Nothing happens when no search dialog is open.
     */
    public void stopSearch() 
    {
        if ( entitySearchDialog != null )
        {
        	stopConfirmPortfolio();
        	stopEntityInfo();
        	
            entitySearchDialog.stop( null );
            entitySearchDialog = null;      
            entitySearchPanel = null;
        }
    }
    
    /**
     * The caller chooses the attach point. With EntityInfoPanel's preferred 581 × 341, the dialog
     * is 601 × 376 at x = frame width − 651, y = 170.
     */
    public void startEntityInfo(ClientProxyImpl clientProxy, boolean printMode, JComponent attachPoint)
    {
        if ( entityInfoDialog == null )
        {
        	entityInfoPanel = new EntityInfoPanel(clientProxy, printMode);

        	int width = entityInfoPanel.getPreferredSize().width + 20;
        	int height = entityInfoPanel.getPreferredSize().height + 35;
        	
    		int xPos = CRMControl.getCRMFrame().getFrameWidth() - width - 50;
        	int yPos = 170;
        	
        	entityInfoDialog = new WizardPanel ( entityInfoPanel, new Color(255, 255, 255), xPos, yPos, width, height );
        	entityInfoDialog.setPadding(0);
        	entityInfoDialog.setSkipAnimation(true);
			entityInfoDialog.start(attachPoint);
        	
        }
    }
    
    /**
     * Also reached from EntityInfoPanel's Close button and X label. Calling it when no info dialog
     * is open does nothing.
     */
    public void stopEntityInfo()
    {
        if ( entityInfoDialog != null )
        {
        	entityInfoDialog.stop(null);
        	entityInfoDialog = null;
        	entityInfoPanel = null;
        }
    }
    
    /**
     * Ignored while a confirmation dialog is already open. It is placed 100 pixels in from the
     * right edge, further left than the other two dialogs.
     */
    public void startConfirmPortfolio(ClientProxyImpl selectedClient, EntitySearchListener entitySearchListener, JComponent attachPoint)
    {
        if ( confirmOnboardPortfolioDialog == null ) 
        {
        	confirmOnboardPortfolioPanel = new ConfirmOnboardPortfolioPanel(selectedClient, entitySearchListener);
        	
        	int padding = 0;
        	
        	int width = confirmOnboardPortfolioPanel.getPreferredSize().width + 20;
        	int height = confirmOnboardPortfolioPanel.getPreferredSize().height + 35;
        	
    		int xPos = CRMControl.getCRMFrame().getFrameWidth() - width - 100;
        	int yPos = 160;
        	
            confirmOnboardPortfolioDialog = new WizardPanel ( confirmOnboardPortfolioPanel, new Color(255, 255, 255), xPos, yPos, width, height ); 
            confirmOnboardPortfolioDialog.setPadding(padding);
            confirmOnboardPortfolioDialog.setSkipAnimation(true); 
            confirmOnboardPortfolioDialog.start(attachPoint); 
        }
    }
    
    /**
     * Safe to call repeatedly: after the first call the dialog field is null and the check skips
     * the rest.
     */
    public void stopConfirmPortfolio()    
    {
        if ( confirmOnboardPortfolioDialog != null ) 
        {
            confirmOnboardPortfolioDialog.stop(null);
            confirmOnboardPortfolioDialog = null;
            confirmOnboardPortfolioPanel = null;
        }
    }
}
