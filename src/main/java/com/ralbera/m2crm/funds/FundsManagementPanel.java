/*
 * Container for the Fund tab: a button strip along the top picks which card is shown in the
 * CardLayout area below, and the only card added is a FundsPanel. The constructor first builds the
 * layout and the button strip, then adds the card and selects the funds button. A button selection
 * switches the current panel through setCurrentPanel, which closes the old CRMPanel and opens the
 * new one. The latest client selection is kept and passed to the current panel while visible,
 * after a button selection and on open, so a panel shown later still gets it.
 */
package com.ralbera.m2crm.funds;

import com.ralbera.fancy.FancyButtonTube;
import com.ralbera.fancy.FancyButtonTubeListener;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.panel.CRMClientBasedPanel;
import com.ralbera.m2crm.panel.CRMPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * This is a container panel which manages the display of other panels for Fund tab
 **/
public class FundsManagementPanel extends JPanel
    implements CRMClientBasedPanel,
    TranslationObserver,
    FancyButtonTubeListener

    {
    private Client moSelectedClient = null;
    /**
     * The latest selection received. It stays null until the first clientsSelected call, and every
     * forwarding step checks it for null.
     */
    private ClientList moSelectedClientList = null;

    boolean bModified = false;
    CardLayout cardLayout1 = new CardLayout();
    JPanel paContents = new JPanel();
    JPanel paTopTube1 = new JPanel();
    FancyButtonTube btTopTube1 = null;

    private static final int MINWIDTH = 912;
    private static final int MINHEIGHT = 655;

    /**
     * These labels are both the text shown on the buttons and the identifiers compared with equals
     * in buttonSelectedInternal, so the tube must report back the same string.
     */
    private String FUNDS_BTN = "Funds NAV";
    private String MANAGEDAC_BTN = "Managed A/Cs";

    /**
     * Card names in the CardLayout. FUNDSPANEL is used both when the card is added and when it is
     * shown, so the two must match; no card is added under MANAGEDACPANEL.
     */
    static final String FUNDSPANEL = "Funds Panel";
    static final String MANAGEDACPANEL = "Managed A/C's Panel";

    /**
     * A single FundsPanel is used for the whole life of this container.
     */
    private final FundsPanel moFundsPanel = new FundsPanel();

    public FundsManagementPanel()
        {
        try
            {
            // The order matters: jbInit creates btTopTube1, which bcInit then uses. An exception
            // is only logged, so the panel can end up partly built.
            jbInit();
            bcInit();
            internationalize();
            }
        catch (Exception ex)
            {
            moLogger.error("Exception", ex);
            }
        }

    void jbInit() throws Exception
        {
        internationalize();
        setLayout(new BorderLayout());
        // The order of this array sets the order of the buttons in the tube.
        final String[] oFancyButtons1 = {FUNDS_BTN, MANAGEDAC_BTN};

        // With a null layout nothing is placed automatically, so the tube needs explicit bounds:
        // 200 by 20 at x 235, y 5, inside a strip 500 wide and 30 high.
        paTopTube1.setLayout(null);
        btTopTube1 = new FancyButtonTube(oFancyButtons1, this);
        // The managed accounts button is disabled, which matches the absence of a card for it.
        btTopTube1.enableButton(MANAGEDAC_BTN, false);
        btTopTube1.setBounds(new Rectangle(235, 5, 200, 20));
        paTopTube1.setPreferredSize(new Dimension(500, 30));

        paTopTube1.add(btTopTube1);

        paContents.setLayout(cardLayout1);
        cardLayout1.setHgap(0);
        cardLayout1.setVgap(0);
        paContents.setBorder(BorderFactory.createLoweredBevelBorder());
        // The content area is kept at least MINWIDTH (912) wide and 400 high.
        paContents.setMinimumSize(new Dimension(MINWIDTH, 400));
        paContents.setPreferredSize(new Dimension(MINWIDTH, 400));
        add(paTopTube1, BorderLayout.NORTH);
        add(paContents, BorderLayout.CENTER);
        }

    private M2DataSource getDataSource()
        {
        return CRMControl.getDataSource();
        }

    private String translate(String sIdentifier)
        {
        return Translator.translate(sIdentifier);
        }

    public void languageSet(String sLanguageCode)
        {
        internationalize();
        }

    private void internationalize()
        {
        }

    private void bcInit()
        {
        // The card is registered under FUNDSPANEL, the same name that showPanel later passes to
        // CardLayout.show.
        paContents.add(moFundsPanel, FUNDSPANEL);
        setSize(new Dimension(800, 500));
        btTopTube1.selectButton(FUNDS_BTN);
        }

    /**
     * Receives a notification that the client selection has changed. Passes this
     * onto the panel that is currently displayed so that it can handle the change.
     **/
    public void clientsSelected(ClientList oSelectedClients)
        {
        // Marked modified even while hidden; in that case the selection is stored and passed on
        // when this panel is opened.
        bModified = true;
        // The selection is saved before the visibility check, so a hidden panel still keeps the
        // latest list to pass on when it is opened.
        moSelectedClientList = oSelectedClients;

        // While hidden, forwarding waits until open or a button selection re-sends the saved list.
        if (!isVisible())
            {
            return;
            }

        ((ClientSelectionListener)getCurrentPanel()).clientsSelected(oSelectedClients);
        }

    private void setClient(Client oClient)
        {
        }

    public boolean permitClientSelectionChange()
        {
        return true;
        }

    public final void buttonSelected(String sIdentifier)
        {
             buttonSelectedInternal(sIdentifier);
        }

    private final void buttonSelectedInternal(String sIdentifier)
        {
        // A null identifier throws NullPointerException here.
        if (sIdentifier.equals(FUNDS_BTN))
            {
            showPanel(moFundsPanel, FUNDSPANEL);
            }
        else if (sIdentifier.equals(MANAGEDAC_BTN))
            {
            // The managed accounts panel is not available
            }

        // After any button, the saved selection is sent to the current panel so it shows the
        // current clients. This also runs for the managed accounts button, where the current panel
        // does not change.
        if (moSelectedClientList != null)
            {
            ((ClientSelectionListener)getCurrentPanel()).clientsSelected(moSelectedClientList);
            }
        }

    private void showPanel(JPanel oPanel, String sName)
        {
        // setCurrentPanel always returns true, so the card is always shown.
        if (setCurrentPanel(oPanel))
            {
            CardLayout cl = ((CardLayout)paContents.getLayout());
            cl.show(paContents, sName);
            }
        }

    private JPanel moCurrentPanel = null;

    /**
     * Closes the old panel and opens the new panel.
     *
     * @return boolean Always true.
     **/
    private boolean setCurrentPanel(JPanel oPanel)
        {
        try
            {
            // The old panel is closed before the new one is opened. If close throws,
            // moCurrentPanel keeps the old panel, yet showPanel still displays the new card
            // because true is returned.
            if (moCurrentPanel != null &&
                    moCurrentPanel instanceof CRMPanel)
                {
                ((CRMPanel)moCurrentPanel).close();
                }

            moCurrentPanel = oPanel;

            // If open throws, moCurrentPanel has already been changed to the new panel and the
            // error is only logged.
            if (moCurrentPanel != null && moCurrentPanel instanceof CRMPanel)
                {
                ((CRMPanel)moCurrentPanel).open();
                }
            }
        catch (Exception e)
            {
            moLogger.error("Exception", e);
            }

        return true;
        }

    /**
     * Returns the panel that is currently shown
     **/
    private JPanel getCurrentPanel()
        {
        return moCurrentPanel;
        }

    public void open() throws Exception
        {
        if (moSelectedClientList != null)
            {
            ((ClientSelectionListener)getCurrentPanel()).clientsSelected(moSelectedClientList);
            }
        }

    public boolean permitPanelChange()
        {
        // The current CRMPanel decides whether the tab may be left; otherwise leaving is always
        // allowed.
        if (moCurrentPanel != null &&
                moCurrentPanel instanceof CRMPanel)
            {
            return ((CRMPanel)moCurrentPanel).permitPanelChange();
            }
        else
            {
            return true;
            }
        }

    public void close() throws Exception
        {
        }

    public void shutdown() throws Exception
        {
        }

    /**
     * Printing is handled by whichever panel is current.
     */
    public void print() throws Exception
        {
        ((CRMPanel)moCurrentPanel).print();
        }

    public boolean userIsLicensed(User oUser)
        {
        // Access depends only on the user's full-CRM flag.
        return oUser.isFullCRMUser();
        }

    private static final Logger moLogger = Logger.getLogger(FundsManagementPanel.class);
    }
