/*
 * Hosts a holdings search view for whatever clients are selected elsewhere. A single client gets
 * its own HoldingSearchPanel, and any other selection shares one multi-client panel; both kinds
 * are cached so each keeps its search state across switches. The chosen panel is swapped into the
 * CENTER slot, with paHoldingPanelEmpty as a placeholder in between. Loading a client list runs as
 * a background task through the CRM frame. open hands the user interface object to the current and
 * placeholder panels, while panels created later receive it at creation.
 */
package com.ralbera.m2crm.holdings;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class HoldingPanel extends JPanel implements CRMClientBasedPanel {

    BorderLayout borderLayout1 = new BorderLayout();

    HoldingSearchPanel paHoldingPanel = new HoldingSearchPanel();

    /**
     * Declared as JPanel but built as a HoldingSearchPanel, which the cast in open relies on.
     */
    JPanel paHoldingPanelEmpty = new HoldingSearchPanel();

    /**
     * Last list given to the multi-client panel. It is null until the first multi-client
     * selection, so clientListChanged reports a change that first time.
     */
    ClientList moClientList = null;

    public HoldingPanel() {
        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception {
        setLayout(borderLayout1);
        setPreferredSize(new Dimension(800, 631));
        add(paHoldingPanel, BorderLayout.CENTER);
    }

    private void bcInit() {
        // The initial panel starts disabled and is replaced from the cache once a client is
        // selected.
        paHoldingPanel.setEnabled(false);
    }

    public void clientsSelected(ClientList oSelectedClients) {
        moLogger.debug("HoldingPanel.clientsSelected");
        // Events arriving while hidden are dropped, so the panel keeps its earlier selection until
        // a later event arrives while it is visible.
        if (!this.isVisible()) {
            return;
        }
        moLogger.debug("No. of selected clients: " + oSelectedClients.size());
        // A non-null single client selects the per-client panel; otherwise the whole list goes to
        // the shared multi-client panel.
        Client oClient = oSelectedClients.getOnlyClient();
        if (oClient != null) {
            setClient(oClient);
        } else {
            setClient(oSelectedClients);
        }
    }

    public boolean permitClientSelectionChange() {
        return true;
    }

    public boolean permitPanelChange() {
        return true;
    }

    /**
     * Keys are client UIDs plus the literal "clientlist" for the multi-client panel. This class
     * never removes entries, so one panel is kept for each client viewed.
     */
    private Hashtable moHoldingSearchPanelsByClient = new Hashtable();

    public void updateClientDisplayField() {
        paHoldingPanel.updateClientDisplayField();
    }

    /**
     * Returns true only when a panel had to be created, which tells the caller to load the client
     * into it. A cached panel keeps its state and only refreshes its client display field. The
     * layout is not touched here; the caller adds the panel.
     */
    private boolean setHoldingSearchPanel(Client oClient) {
        boolean bResult = false;
        if (oClient != null) {
            HoldingSearchPanel oPanel = (HoldingSearchPanel) moHoldingSearchPanelsByClient.get(oClient
                    .getUID());
            if (oPanel == null) {
                oPanel = new HoldingSearchPanel();
                oPanel.setM2UserInterface(CRMControl.getM2UserInterface());
                moHoldingSearchPanelsByClient.put(oClient.getUID(), oPanel);
                bResult = true;
            }
            oPanel.updateClientDisplayField();
            this.paHoldingPanel = oPanel;
        }
        return bResult;
    }

    /**
     * Unlike setHoldingSearchPanel, this also swaps the chosen panel into the layout. It returns
     * true when the shared panel was newly created.
     */
    private boolean setMutipleClientHoldingSearchPanel() {
        boolean bResult = false;
        HoldingSearchPanel oPanel = (HoldingSearchPanel) moHoldingSearchPanelsByClient.get("clientlist");
        if (oPanel == null) {
            oPanel = new HoldingSearchPanel();
            oPanel.setM2UserInterface(CRMControl.getM2UserInterface());
            moHoldingSearchPanelsByClient.put("clientlist", oPanel);
            bResult = true;
        }

        remove(paHoldingPanel);
        this.paHoldingPanel = oPanel;
        add(paHoldingPanel, BorderLayout.CENTER);
        return bResult;
    }

    private boolean clientListChanged(ClientList oClientList) {
        if (moClientList == null) {
            return true;
        }
        // Whether a reselection counts as a change depends on ClientList.equals.
        return (!moClientList.equals(oClientList));
    }

    private synchronized void setClient(final ClientList oClientList) {
        try {

            remove(paHoldingPanelEmpty);

            boolean bNewPanelCreated = setMutipleClientHoldingSearchPanel();
            moLogger.debug("clientlist bNewPanelCreated = " + bNewPanelCreated + " isVisible()"
                    + " = " + isVisible());
            // Reload only for a new panel or a different list, so reselecting the same list does
            // not start the search task again.
            if (bNewPanelCreated || clientListChanged(oClientList)) {

                moClientList = oClientList;

                translate("TIT0028");

                // Captured in a final local so the task loads into this panel even if
                // paHoldingPanel is switched before the task runs.
                final HoldingSearchPanel oPanel = paHoldingPanel;
                CRMControl.getCRMFrame().startTask(new Runnable() {
                    public void run() {
                        try {
                            oPanel.setMultipleClients(oClientList);
                        } catch (Exception e) {
                            // Errors in the background task are turned into a message, because no
                            // caller on that thread could catch them.
                            CRMControl.getCRMFrame().handleMessageLater("An unexpected error occurred: "
                                    + e.getMessage());
                        }
                    }
                }, "Holding Set Multiple Clients");
            }
        } finally {
            // In finally, so the layout is revalidated and repainted even if swapping panels
            // throws.
            validate();
            repaint();
        }
    }

    private synchronized void setClient(Client oClient) {
        // No client: the current panel gives way to the placeholder.
        if (oClient == null) {
            remove(paHoldingPanel);
            add(paHoldingPanelEmpty, BorderLayout.CENTER);
            return;
        }
        remove(paHoldingPanelEmpty);

        translate("TIT0028");

        // The placeholder shows while the cached or new panel is chosen and is removed again
        // below.
        if (paHoldingPanel != null) {
            remove(paHoldingPanel);
            add(paHoldingPanelEmpty, BorderLayout.CENTER);
        }
        boolean bNewPanelCreated = setHoldingSearchPanel(oClient);
        // Only a newly created panel is given the client; a cached one already holds it.
        if (bNewPanelCreated) {
            paHoldingPanel.setClient(oClient);
        }
        remove(paHoldingPanelEmpty);
        add(paHoldingPanel, BorderLayout.CENTER);
        validate();
        repaint();
    }

    public void open() throws Exception {
        paHoldingPanel.setM2UserInterface(CRMControl.getM2UserInterface());
        ((HoldingSearchPanel) paHoldingPanelEmpty).setM2UserInterface(CRMControl.getM2UserInterface());
    }

    public void close() throws Exception {
        // Not required for this class
    }

    public void shutdown() throws Exception {
        // Not required for this class
    }

    public void print() throws Exception {
        paHoldingPanel.print();
    }

    public boolean userIsLicensed(final User oUser) {
        // Any one of the three licence kinds is enough.
        return oUser.isFullCRMUser() || oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense();
    }

    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private static final Logger moLogger = Logger.getLogger(HoldingPanel.class);

    public void searchCurrentHoldings() {
        paHoldingPanel.getHoldingControlPanel().searchCurrentHoldings();
    }
    
}
