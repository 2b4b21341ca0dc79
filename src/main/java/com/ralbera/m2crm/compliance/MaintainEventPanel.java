/*
 * Pairs a type selector on the left with a card area on the right holding advice, document and
 * profile editor panels, each filed under its name constant. bcInit adds the cards and gives
 * SelectEventTypePanel a back-reference so it can call showPanel to switch cards.
 * setM2UserInterface and setEvent fan out to the selector and the panels, and setEvent passes the
 * event only to the panel whose card is showing. The CRMPanel lifecycle methods do nothing, and
 * licensing and panel changes are always allowed.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MaintainEventPanel extends JPanel implements CRMPanel {

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Init failures are logged and swallowed.
     */
    public MaintainEventPanel() {

        try {
            jbInit();
            bcInit();
        } catch (Exception ex) {
            moLogger.error("Exception",ex);
        }
    }
    JPanel paSelectEventType = new SelectEventTypePanel();
    JPanel paMain = new JPanel();
    /**
     * Card names used both when adding the panels and when showing them; showPanel with any other
     * string leaves the current card in place.
     */
    public static final String ADVICE_GIVEN = "Advice Given";
    public static final String DOCUMENT_EVENT = "Document Event";
    public static final String PROFILE_UPDATE = "Profile Update";

    void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        paMain.setLayout(cardLayout1);
        this.add(paSelectEventType, BorderLayout.WEST);
        this.add(paMain, BorderLayout.CENTER);
    }
    CardLayout cardLayout1 = new CardLayout();

    private SelectEventTypePanel getSelectEventTypePanel() {
        return (SelectEventTypePanel) paSelectEventType;
    }

    //-------------------------------------------------------
    //  multi panel support
    //-------------------------------------------------------
    private final AdviceGivenPanel moAdviceGivenPanel = new AdviceGivenPanel();
    private final DocumentEventPanel moDocumentEventPanel = new DocumentEventPanel();
    private final ProfileUpdatePanel moProfileUpdatePanel = new ProfileUpdatePanel();

    private void bcInit() {
        paMain.add(moAdviceGivenPanel, ADVICE_GIVEN);
        paMain.add(moDocumentEventPanel, DOCUMENT_EVENT);
        paMain.add(moProfileUpdatePanel, PROFILE_UPDATE);
        getSelectEventTypePanel().setMaintainEventPanel(this);
    }
    private String msCurrentPanel = "";

    /**
     * Switches the visible card and records its name in msCurrentPanel; it always returns true.
     */
    protected boolean showPanel(String sPanelIdentifier) {

        CardLayout oCardLayout = (CardLayout) paMain.getLayout();
        oCardLayout.show(paMain, sPanelIdentifier);
        msCurrentPanel = sPanelIdentifier;
        return true;
    }

    public void setM2UserInterface(M2UserInterface oM2UserInterface) {
        getSelectEventTypePanel().setM2UserInterface(oM2UserInterface);
        moAdviceGivenPanel.setM2UserInterface(oM2UserInterface);
        moDocumentEventPanel.setM2UserInterface(oM2UserInterface);
        moProfileUpdatePanel.setM2UserInterface(oM2UserInterface);
    }

    /**
     * CardLayout keeps only the shown card visible, so at most one editor panel gets the event,
     * checked in the order advice, document, profile. The selector always receives it.
     */
    public void setEvent(ComplianceEvent oEvent) {
        getSelectEventTypePanel().setEvent(oEvent);
        if (moAdviceGivenPanel.isVisible()) {
            moAdviceGivenPanel.setEvent(oEvent);
        }
        else if (moDocumentEventPanel.isVisible()) {
            moDocumentEventPanel.setEvent(oEvent);
        }
        else if (moProfileUpdatePanel.isVisible()) {
            moProfileUpdatePanel.setEvent(oEvent);
        }
    }

    /**
     *  @return true if it is ok to change panel
     */
    public boolean permitPanelChange() {
        return true;
    }
    //-------------------------------------------------------
    // CRMPanel Interface
    //-------------------------------------------------------
    public void open() throws Exception {
    }

    public void close() throws Exception {
    }

    public void shutdown() throws Exception {
    }

    public void print() {
    }

    /**
     * Every user is treated as licensed for this panel.
     */
    public boolean userIsLicensed(User oUser) {
        return true;
    }

    private static final Logger moLogger = Logger.getLogger(MaintainEventPanel.class);
}
