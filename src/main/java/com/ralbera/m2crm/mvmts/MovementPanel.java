/*
 * Shows one movement search panel per selected client in the centre of a BorderLayout, swapping
 * that panel each time the selection changes. Panels are cached by client UID in a Hashtable, so a
 * client's panel is created and loaded on a background task only the first time that client is
 * selected. When the selection yields no client, a shared empty panel is shown instead. open()
 * hands the user interface to the two initial panels; panels created later get it when they are
 * built.
 */
package com.ralbera.m2crm.mvmts;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * <p>A UI for M2Crm movements. Shows key movement details for the
 * selected client.</p>
 */
public class MovementPanel extends JPanel implements CRMClientBasedPanel {

    private BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Holds the panel currently on display. It is replaced by a cached per-client panel once a
     * client is selected, so searchLastTenDays and print act on whichever panel is showing.
     */
    private MovementSearchPanel paMovements = new MovementSearchPanel();

    /**
     * Registered for UI updates in jbInit but added to the layout only when the selection gives no
     * client.
     */
    private MovementSearchPanel paMovementsEmpty = new MovementSearchPanel();

	public void searchLastTenDays(String assetM2ID){paMovements.getMovementControlPanel().searchLastTenDays(assetM2ID);}

    /**
     * Create a panel showing movements for the selected client.
     */
    public MovementPanel() {
        // Any exception during setup is logged, and the panel is still constructed.
        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex); //$NON-NLS-1$
        }
    }

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        this.add(paMovements, BorderLayout.CENTER);
        
        CRMControl.registerUpdateUIComponent(paMovementsEmpty);
    }

    private void bcInit() {
    }

    public void open() {
    	paMovements.setM2UserInterface(CRMControl.getM2UserInterface());
		paMovementsEmpty.setM2UserInterface(CRMControl.getM2UserInterface());
    }

    public void close() {
    }

    public void shutdown() {
    }

    public void clientsSelected(ClientList oSelectedClients) {
    	moLogger.debug("clientsSelected"); //$NON-NLS-1$
        
    	// A hidden panel ignores the selection entirely, so it shows nothing new until a later
    	// selection arrives while it is visible.
    	if( ! this.isVisible() ) return;
    	Client oClient = oSelectedClients.getOnlyClient();
		setClient(oClient);
    }

    public boolean permitClientSelectionChange() {
        return true;
    }

    public boolean permitPanelChange() {
        return true;
    }
    
    private Hashtable moMovementSearchPanelsByClient = new Hashtable();
    /**
     * Returns true only when a new panel was created for this client's UID; a cached panel is
     * switched in without being reloaded. A null client changes nothing and returns false.
     */
    private boolean setMovementSearchPanel( Client oClient ) {
    	boolean bResult = false;
    	if( oClient != null ) {
			MovementSearchPanel oPanel = 
				(MovementSearchPanel) moMovementSearchPanelsByClient.get(oClient.getUID());
			if( oPanel == null ) {
				oPanel = new MovementSearchPanel();
				CRMControl.registerUpdateUIComponent(oPanel);
				oPanel.setM2UserInterface(CRMControl.getM2UserInterface());
				moMovementSearchPanelsByClient.put( oClient.getUID(), oPanel);
				bResult = true;
			}
			this.remove(paMovements);
			paMovements = oPanel;
			this.add(paMovements, BorderLayout.CENTER);
    	}
		return bResult;
    }
    

    private synchronized void setClient(final Client oClient) {
    	try {
    		// With no client, the current panel is swapped for the empty panel, and the finally
    		// block still relays out the component.
    		if (oClient == null) {
    			this.remove(paMovements);
    			this.add(paMovementsEmpty, BorderLayout.CENTER);
    			return;
    		}
            // Removing the empty panel has no effect when it is not currently a child of this
            // panel.
            this.remove(paMovementsEmpty);
            
			final boolean bNewPanelCreated = setMovementSearchPanel(oClient);
			// A reused panel keeps its earlier contents, so only a newly created panel is loaded
			// with the client.
			if( ! bNewPanelCreated ) return;

            //Execute in a thread so that the UI is not hung up.
            translate("TIT0028"); //$NON-NLS-1$
            // Captured so the task loads the panel created here, even if a later selection swaps
            // paMovements before the task runs.
            final MovementSearchPanel oTargetPanel = paMovements;
            CRMControl.getCRMFrame().startTask( new Runnable() {
            	public void run() {
		            try {
						oTargetPanel.setClient(oClient);
					} catch(Exception e) {
					}
            	}
            }, "Movement Set Client" ); //$NON-NLS-1$
    	} finally {
    		// Lays out and repaints on every path, including the early returns above.
    		this.revalidate();
    		this.repaint();
    	}
    }

    /**
     * Call the print method for the movement sub panel.
     */
    public void print() throws Exception {
        paMovements.print();
    }

    /**
     * Return whether the supplied user is licensed for the M2Crm client
     * workstation.
     */
    public boolean userIsLicensed(User oUser) {
    	// Any one of the three licences is enough for the user to count as licensed.
    	return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense(); 
    }
    
    
    private String translate(String sIdentifier) {
		return Translator.translate(sIdentifier);
	}
    
    static private final Logger moLogger = Logger.getLogger(MovementPanel.class);
    
}
