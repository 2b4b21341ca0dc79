/*
 * Shows one compliance event at a time in a card-layout area, picking a blank card or one of three
 * type-specific display panels from the event's runtime type, and deletes the current event on
 * request. Callers wire it through setM2UserInterface, setComplianceEventTable and setClient, then
 * call setEvent to choose the card. deleteEvent works on the event last given to setEvent, using
 * the client, user interface and table set earlier, then refreshes the frame's summary. The three
 * user messages start in English and are replaced by translations at construction and whenever
 * languageSet is called.
 */
package com.ralbera.m2crm.compliance;

import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.M2UserInterface;
import com.ralbera.m2crm.compliance.profile_update.ProfileUpdateDisplayPanel;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.ProfileUpdateEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class DisplayEventPanel extends JPanel
{

    BorderLayout borderLayout1 = new BorderLayout();
    JPanel paMain = new JPanel();

	/**
	* Default constructor
	*/
    public DisplayEventPanel() {
    	// jbInit must run before bcInit, because bcInit adds cards to paMain and calls showPanel,
    	// which casts paMain's layout to the CardLayout that jbInit installs; any failure is only
    	// logged, leaving the panel partly built.
    	try {
    		jbInit();
    		bcInit();
    	} catch (Exception ex) {
			moLogger.error("Exception", ex);
    	}
    }

    /**
	* Component initialization
    * @throws java.lang.Exception
	*/
	void jbInit() throws Exception
    {
		this.setLayout(borderLayout1);
        // cardLayout1 is declared further down, but as an instance field initializer it is already
        // set when the constructor body calls jbInit.
        paMain.setLayout(cardLayout1);
		paMain.setMinimumSize(new Dimension(100, 125));
		paMain.setPreferredSize(new Dimension(100, 125));
        add(paMain, BorderLayout.CENTER);
        internationalize();
    }

    CardLayout cardLayout1 = new CardLayout();

    private String msEventDeleted = "Event Deleted";
    private String msEventTaggedForDelete = "Event will be tagged as deleted but will remain visible for audit purposes";
    private String msPleaseEventToDelete = "Please select an event to Delete.";


    /**
     * Each display panel is registered in paMain under the string constant that follows it, and
     * showPanel and setEvent select cards by those same strings.
     */
    private final JPanel moBlankPanel = new JPanel();
    public static final String BLANK = "BLANK";
    private final AdviceGivenDisplayPanel moAdviceGivenPanel = new AdviceGivenDisplayPanel();
    public static final String ADVICE_GIVEN = "Advice Given";
    private final DocumentEventDisplayPanel moDocumentEventPanel = new DocumentEventDisplayPanel();
    public static final String DOCUMENT_EVENT = "Document Event";
    private final ProfileUpdateDisplayPanel moProfileUpdatePanel = new ProfileUpdateDisplayPanel();
    public static final String PROFILE_UPDATE = "Profile Update";

    public void deleteEvent()
    {
        try
        {
            // Every path through deleteEvent uses moM2UserInterface, so setM2UserInterface must
            // have been called first.
            if (moEvent == null)
            {
                moM2UserInterface.handleMessage(msPleaseEventToDelete);
            }
            else
            {
                // With no client set, or when the user cancels the dialog, the method returns
                // without any message.
                if (moClient != null && moM2UserInterface.showOkCancelDialog(msEventTaggedForDelete))
                {
                    moClient.deleteEvent(moEvent);
                    // The deletion goes through even without a table; only the redisplay, the
                    // confirmation message and the summary refresh depend on one being attached.
                    if (moTable != null)
                    {
                        moTable.redisplayInstance(moEvent);
                        moM2UserInterface.handleMessage(msEventDeleted);

                        CRMControl.getCRMFrame().refreshKYCSummary();
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Exceptions from the delete, the redisplay or the refresh all surface as an error
            // message rather than propagating.
            moM2UserInterface.handleError(e.getMessage());
        }

    }

    private void bcInit()
	{
        moAdviceGivenPanel.setParentPanel(this);
        moDocumentEventPanel.setParentPanel(this);
        moProfileUpdatePanel.setParentPanel(this);
        paMain.add(moBlankPanel, DisplayEventPanel.BLANK);
        paMain.add(moAdviceGivenPanel, DisplayEventPanel.ADVICE_GIVEN);
        paMain.add(moDocumentEventPanel, DisplayEventPanel.DOCUMENT_EVENT);
        paMain.add(moProfileUpdatePanel, DisplayEventPanel.PROFILE_UPDATE);
        showPanel(BLANK);
	}

    private String msCurrentPanel = "";

    /**
     * Always returns true; CardLayout.show does nothing for a name that no card was added under,
     * yet msCurrentPanel still records that name.
     */
    protected boolean showPanel(String sPanelIdentifier)
    {
            CardLayout oCardLayout = (CardLayout) (paMain.getLayout());
            oCardLayout.show(paMain, sPanelIdentifier);

            // keep a record of the name of the current panel
            msCurrentPanel = sPanelIdentifier;

            return true;
    }

    private M2UserInterface moM2UserInterface = null;
    /**
     * The same user interface is also pushed into all three child panels so they report through
     * the same channel.
     */
    public void setM2UserInterface(M2UserInterface oM2UserInterface)
    {
        moM2UserInterface = oM2UserInterface;
        moAdviceGivenPanel.setM2UserInterface(oM2UserInterface);
        moDocumentEventPanel.setM2UserInterface(oM2UserInterface);
        moProfileUpdatePanel.setM2UserInterface(oM2UserInterface);
    }

    private ComplianceEventTable moTable = null;
    public void setComplianceEventTable(ComplianceEventTable oTable)
    {
        moTable = oTable;
    }

    private Client moClient = null;
    public void setClient(Client oClient)
    {
        // Clearing the event shows the blank card, so an event selected for the previous client
        // cannot be deleted under the new one.
        moClient = oClient;
        setEvent(null);
    }

    private ComplianceEvent moEvent = null;
    // choose and display the appropriate panel according to the type of
    // the event given
    public void setEvent(ComplianceEvent oEvent)
    {
        moEvent = oEvent;
        if (oEvent == null)
        {
            showPanel(DisplayEventPanel.BLANK);
        }
        else if (oEvent instanceof AdviceGivenEvent)
        {
            moAdviceGivenPanel.setEvent((AdviceGivenEvent)oEvent);
            showPanel(DisplayEventPanel.ADVICE_GIVEN);
        }
        else if (oEvent instanceof DocumentEvent)
        {
            // The document panel's first argument is passed as null here; only the event itself is
            // supplied.
            moDocumentEventPanel.setEvent(null, (DocumentEvent)oEvent);
            showPanel(DisplayEventPanel.DOCUMENT_EVENT);
        }
        else if (oEvent instanceof ProfileUpdateEvent)
        {
            moProfileUpdatePanel.setEvent((ProfileUpdateEvent)oEvent);
            showPanel(DisplayEventPanel.PROFILE_UPDATE);
        }
    }


    /**
     * Allows for language changing. Should have all language-dependent text reset here.
     * @param sLanguageCode The two-character code for the language to change to.
     */
    public void languageSet(String sLanguageCode)
    {
        internationalize();
    }

     private String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }

    /**
     * Only this panel's three messages are refreshed here; the child display panels are not told
     * about the change.
     */
    private void internationalize()
    {
        msEventDeleted = translate("LAB0766"/* Event Deleted */);
        msEventTaggedForDelete = translate("LAB0765"/* Event will be tagged as deleted but will remain visible for audit purposes */);
        msPleaseEventToDelete = translate("LAB0777"/*Please select an event to Delete.*/);
    }

    private static final Logger moLogger = Logger.getLogger(DisplayEventPanel.class);

}
