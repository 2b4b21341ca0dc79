/*
 * A card-layout container that shows one of three cards: the client view, the supervisor view, or
 * a blank card used when several clients are selected. It receives client selections, passes a
 * single client to both sub panels, and skips the update when the same client is selected again.
 * Lifecycle calls go to both sub panels in the same order. Permit checks pass only if both sub
 * panels agree. The sub panels call back into showPanel and initViewComboBox once setParentPanel
 * has linked them.
 */
package com.ralbera.m2crm.clientinfo;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class ClientPanel extends JPanel
    implements ClientSelectionListener, CRMClientBasedPanel {
    /**
     * jbInit must run first because the cards added in bcInit depend on the card layout. If either
     * step throws, the error is logged and the CRMControl registration is skipped.
     */
    public ClientPanel() {
        try {
            jbInit();
            bcInit();
            CRMControl.registerClientInfoPanel(moClientViewPanel);
        } catch (Exception ex) {
            moLogger.error("Exception", ex);
        }
    }

    CardLayout cardLayout1 = new CardLayout();
    /**
     * Translated once, when the class loads. Each label is both a card name and a combo item, so
     * showPanel only works when it gets exactly these strings.
     */
    public static final String CLIENT_VIEW = translate("LAB0773");
    public static final String SUPERVISOR_VIEW = translate("LAB0774");
    public static final String FAMILY_GROUP = translate("LAB1406");
    public static final String PROSPECT_VIEW = translate("LAB1693");

    /**
     * This card name is never translated because it is only used internally.
     */
    public static final String BLANKWITHOUTMSG_VIEW = "BlankView";

    private ClientInfoPanel moClientViewPanel = new ClientInfoPanel();
    private ClientInfoSupervisorPanel moSupervisorViewPanel = new
        ClientInfoSupervisorPanel();
    private JPanel blankWithoutMsgPanel = new JPanel(new BorderLayout());

    void jbInit() throws Exception {
        this.setLayout(cardLayout1);
    }

    /**
     * CardLayout shows the first card added, so the client view is visible at first. The sub
     * panels are linked to this parent only after all cards exist.
     */
    void bcInit() throws Exception {
        this.add(moClientViewPanel, CLIENT_VIEW);
        this.add(moSupervisorViewPanel, SUPERVISOR_VIEW);
        this.add(blankWithoutMsgPanel, BLANKWITHOUTMSG_VIEW);

        CRMControl.registerUpdateUIComponent(moClientViewPanel);

        moClientViewPanel.setParentPanel(this);
        moSupervisorViewPanel.setParentPanel(this);

    }

    /**
     * Starts as the client view to match the card CardLayout shows first.
     */
    private String msCurrentPanel = CLIENT_VIEW;

    public boolean showPanel() {
        return showPanel(CLIENT_VIEW);
    }

    /**
     * The name is passed straight to CardLayout.show and recorded, and the result is always true.
     * Only the client view also gets its own showPanel call, so that panel can refresh itself.
     */
    public boolean showPanel(String sPanelIdentifier) {
        CardLayout oCardLayout = (CardLayout)getLayout();
        oCardLayout.show(this, sPanelIdentifier);
        msCurrentPanel = sPanelIdentifier;

        if (sPanelIdentifier.equals(CLIENT_VIEW))
            moClientViewPanel.showPanel();

        return true;
    }

    public void clientsSelected(ClientList oSelectedClients) {
        // Selections made while this panel is hidden are dropped, and moClient keeps the earlier
        // client.
        if (!isVisible())
            return;
        // With more than one client selected, the blank view is shown and moClient is cleared, so
        // reselecting a single client later shows the client view again.
        if (oSelectedClients.getClientsAsList().size() > 1) {
            moClient = null;
            showPanel(BLANKWITHOUTMSG_VIEW);
            return;
        }

        Client oClient = oSelectedClients.getOnlyClient();

        setClient(oClient);
    }

    private Client moClient = null;

    public void initViewComboBox(JComboBox oBox) {
        oBox.removeAllItems();
        oBox.addItem(CLIENT_VIEW);
        oBox.addItem(FAMILY_GROUP);
        oBox.addItem(PROSPECT_VIEW);
    }

    /**
     * Returns early only when both clients are non-null and equal; a null client always goes
     * through. For example, selecting A and then A again returns early. After a multi-selection
     * clears moClient, selecting A sets it again and switches back to the client view.
     */
    private void setClient(Client oClient) {
        if ( (moClient != null) && (oClient != null) &&
            (moClient.equals(oClient)))
            return;

        moClientViewPanel.setClient(oClient);
        moSupervisorViewPanel.setClient(oClient);

        moClient = oClient;

        showPanel(CLIENT_VIEW);
    }

    public void setClientList(ClientList oClientList) {
    }

    /**
     * True only if both sub panels allow the change; the supervisor panel always answers true.
     */
    public boolean permitClientSelectionChange() {
        return (moClientViewPanel.permitClientSelectionChange() &&
                moSupervisorViewPanel.permitClientSelectionChange());
    }

    public boolean permitPanelChange() {
        return (moClientViewPanel.permitPanelChange() &&
                moSupervisorViewPanel.permitPanelChange());
    }

    public void open() throws Exception {
        moClientViewPanel.open();
        moSupervisorViewPanel.open();
    }

    public void close() throws Exception {
        moClientViewPanel.close();
        moSupervisorViewPanel.close();
    }

    public void shutdown() throws Exception {
        moClientViewPanel.shutdown();
        moSupervisorViewPanel.shutdown();
    }

    // prints whichever of the sub panels is visible
    public void print() throws Exception {
        if (moClientViewPanel.isVisible()) {
            moClientViewPanel.print();
        } else if (moSupervisorViewPanel.isVisible()) {
            moSupervisorViewPanel.print();
        }
    }

    /**
     * True if the user holds any one of the four licences; oUser must not be null.
     */
    public boolean userIsLicensed(User oUser) {
        boolean bResult = (oUser.isFullCRMUser() || oUser.isComplianceOnlyUser() ||
                           oUser.isPlatformAdminLicense() || oUser.isPortfolioAdminLicense());
        moLogger.debug("userIsLicensed = " + bResult);
        return bResult;
    }

    /**
     * Static so it can run in the static initialisers of the view labels.
     */
    private static String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    private static final Logger moLogger = Logger.getLogger(ClientPanel.class);
}
