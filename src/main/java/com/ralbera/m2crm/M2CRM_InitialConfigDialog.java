/*
 * Shows a small modal dialog where the user types a site key, and turns that key into a saved set
 * of connection preferences. The static setUp entry point builds the dialog and hands it the
 * Preferences object to fill. It then centres the dialog and blocks in setVisible until the OK or
 * Cancel handler hides it, and finally returns the mbValidSiteKey flag. pbOK_actionPerformed
 * compares the typed key, ignoring case, against a fixed list and calls one per-site method. Each
 * per-site method writes a server URL, empty proxy settings and a request-logging switch, saves,
 * and only then sets the flag. An unmatched key or a thrown exception leaves the dialog open so
 * the user can try again.
 */
package com.ralbera.m2crm;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.TranslationObserver;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.data.Preferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Dialog that asks the user for a site key and sets up the preferences for
 * that site.
 */
public class M2CRM_InitialConfigDialog extends JDialog implements TranslationObserver {
    /**
     * Root panel added to the content pane. Its BorderLayout puts the button row in the south and
     * the key-entry panel in the centre, inside the 5-pixel empty border set in jbInit.
     */
    JPanel paMain = new JPanel();

    BorderLayout borderLayout1 = new BorderLayout();

    /**
     * Button row. jbInit gives it a GridBagLayout and a preferred height of 30 pixels, so the
     * parent BorderLayout reserves a 30-pixel strip at the bottom for the two buttons.
     */
    JPanel paSouth = new JPanel();

    /**
     * Holds the prompt, the label and the text field. jbInit sets its layout to null, so each
     * child appears only where the Rectangle bounds given in jbInit place it, and nothing is
     * repositioned when the window size changes.
     */
    JPanel paCenter = new JPanel();

    /**
     * Both buttons are FancyButton instances built with the argument 75. Their captions are set in
     * jbInit and then set again by internationalize.
     */
    JButton pbOK = new FancyButton(75);

    JButton pbCancel = new FancyButton(75);

    /**
     * CONSTRUCTOR
     * 
     * @param oFrame The parent Frame.
     */
    public M2CRM_InitialConfigDialog(Frame oFrame, String sTitle, boolean bModal) {
        // The owner may be null, as the no-argument constructor passes. When bModal is true, a
        // later setVisible(true) does not return until the dialog is hidden, which is what setUp
        // waits on.
        super(oFrame, sTitle, bModal);

        // The fields declared further down (gridBagLayout2, laSiteKey, edSiteKey, laMessage) are
        // already initialised here, because every field initialiser runs after super returns and
        // before this body. jbInit therefore sees no null components. bcInit runs second, on the
        // field that jbInit has just placed.
        try {
            jbInit();
            bcInit();

            // pack sizes the window from the preferred sizes of its children. setUp later replaces
            // that size with a fixed 275 x 160, so this size holds only when the constructor is
            // used on its own.
            pack();
        } catch (Exception oException) {
            // A failure while building the GUI is only logged. The constructor still returns,
            // possibly with a half-built dialog, and setUp goes on to size and show whatever was
            // built.
            moLogger.error("Exception", oException);
        }
    }

    /**
     * CONSTRUCTOR
     */
    public M2CRM_InitialConfigDialog() {
        // No owner, a fixed title and modal mode. setUp relies on the modality to pause until the
        // user answers.
        this(null, "m2 Advisor initial configuration", true);
    }

    /**
     * GUI initialisation.
     */
    private void jbInit() throws Exception {
        // The layouts are assigned before any child is added, so every add call below uses the
        // intended manager: BorderLayout constraints for paMain and GridBag constraints for
        // paSouth.
        paMain.setLayout(borderLayout1);
        paSouth.setLayout(gridBagLayout2);
        paSouth.setPreferredSize(new Dimension(30, 30));
        // A null layout means the bounds set below are absolute pixel positions inside paCenter.
        // The positions do not adapt to font size, translated text length or window size.
        paCenter.setLayout(null);
        // These captions are applied again by internationalize at the end of jbInit, so the
        // strings set here are overwritten immediately.
        pbOK.setText("OK");
        pbCancel.setText("Cancel");

        // Panels...
        paMain.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // laSiteKey
        laSiteKey.setText("Site Key");
        // The label at y=40 with height 15 and the field at y=37 with height 20 have vertical
        // centres near 47.5 and 47. They therefore line up as one row, with the prompt above at
        // y=9.
        laSiteKey.setBounds(new Rectangle(3, 40, 44, 15));

        // edSiteKey
        edSiteKey.setBounds(new Rectangle(50, 37, 186, 20));

        // laMessage
        laMessage.setText("Please enter your m2 Advisor site key");
        // The prompt runs from x=3 to x=190 and the field from x=50 to x=236. Both fit inside the
        // 275-pixel width that setUp gives the window, allowing for the 5-pixel border around
        // paMain.
        laMessage.setBounds(new Rectangle(3, 9, 187, 15));

        // Buttons...
        pbOK.addActionListener(new M2CRM_InitialConfigDialog_pbOK_actionAdapter(this));
        pbCancel.addActionListener(new M2CRM_InitialConfigDialog_pbCancel_actionAdapter(this));

        // The content pane of a JDialog uses BorderLayout by default. Adding paMain with no
        // constraint puts it in the centre, so it fills the whole window.
        getContentPane().add(paMain);
        paMain.add(paSouth, BorderLayout.SOUTH);
        paMain.add(paCenter, BorderLayout.CENTER);
        paCenter.add(laMessage, null);
        paCenter.add(laSiteKey, null);
        paCenter.add(edSiteKey, null);
        // The OK cell at gridx 0 is anchored WEST and the Cancel cell at gridx 1 is anchored EAST,
        // and both have weightx 1.0. The spare width of the row is split evenly between the two
        // cells, which pushes OK to the left edge and Cancel to the right. Fill NONE keeps each
        // button at its preferred size.
        paSouth.add(pbOK, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
            GridBagConstraints.NONE, new Insets(5, 5, 5, 0), 0, 0));
        paSouth.add(pbCancel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
            GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));

        // Applies the button captions. The same method runs again from languageSet whenever this
        // observer is notified of a language change.
        internationalize();
    }

    /**
     * Additional GUI initialisation: the site key field does not accept
     * white space.
     */
    private void bcInit() throws Exception {
        // The filter is held only in this local variable. bcInit returns without storing it in a
        // field.
        GenericFilter oFilter = null;

        oFilter = new GenericFilter(edSiteKey);
        // pbOK_actionPerformed compares the raw text with no trimming, so a key typed as "demo "
        // would not equal "demo". Turning white space off on this filter is how key entry is meant
        // to keep such spaces out.
        oFilter.setAllowWhiteSpace(false);
    }

    /**
     * Layout manager for paSouth. It is set up with the other field initialisers before the
     * constructor body runs, even though it is declared after the constructor.
     */
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    JLabel laSiteKey = new JLabel();

    /**
     * The site key is read from this field by pbOK_actionPerformed exactly as typed. Letter case
     * is handled by equalsIgnoreCase, but surrounding characters are not stripped.
     */
    JTextField edSiteKey = new JTextField();

    JLabel laMessage = new JLabel();

    /**
     * True if the dialog succeeds in setting up the application.
     */
    private boolean mbValidSiteKey = false;

    /**
     * Shows the dialog centred on the screen and returns true if a valid site
     * key was entered and the preferences for that site were set.
     */
    public static boolean setUp(Preferences oPreferences) {
        // Each call builds a new dialog, so mbValidSiteKey starts false and no answer from an
        // earlier call carries over.
        M2CRM_InitialConfigDialog oDialog = new M2CRM_InitialConfigDialog();
        // Must be assigned before setVisible. The OK click is handled while setVisible is blocked,
        // and every site method writes into moPreferences. If this were left null, the first
        // setProperty call would throw a NullPointerException, which pbOK_actionPerformed catches
        // and shows.
        oDialog.moPreferences = oPreferences;

        // This fixed size replaces the size that pack chose in the constructor.
        oDialog.setSize(275, 160);

        Dimension oScreenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension oFrameSize = oDialog.getSize();
        // Only the local oFrameSize is clamped, and the dialog keeps 275 x 160. On a 1920 x 1080
        // screen the dialog is placed at (1920-275)/2 = 822 and (1080-160)/2 = 460, with integer
        // division dropping the half pixel. On a screen 200 pixels wide, the width clamps to 200
        // and x becomes 0 instead of negative.
        if (oFrameSize.height > oScreenSize.height) {
            oFrameSize.height = oScreenSize.height;
        }
        if (oFrameSize.width > oScreenSize.width) {
            oFrameSize.width = oScreenSize.width;
        }
        oDialog.setLocation((oScreenSize.width - oFrameSize.width) / 2,
            (oScreenSize.height - oFrameSize.height) / 2);

        // Because the dialog is modal, this call blocks until a handler calls setVisible(false) or
        // the user closes the window. Closing from the title bar hides a JDialog by default, which
        // leaves the flag false.
        oDialog.setVisible(true);

        // Logs the final dialog size after the user has answered. This matches the debug line in
        // the Cancel handler.
        moLogger.debug("setUp " + oDialog.getWidth() + " x " + oDialog.getHeight());

        // True only if one of the site methods reached its last line and OK hid the dialog.
        // Cancel, closing the window, an unknown key followed by closing, or a failed save all
        // return false.
        return oDialog.mbValidSiteKey;
    }

    // ***********************************************************
    // Helper functions, not for translation
    // ***********************************************************

    // TranslationObserver implementation...
    public void languageSet(String sLanguageCode) {
        // TranslationObserver callback. The language code is not used, and the call only reapplies
        // the button captions through internationalize.
        internationalize();
    }

    private String translate(String sIdentifier) {
        // Looks up the identifier through the static Translator and returns its result unchanged.
        return Translator.translate(sIdentifier);
    }

    private void internationalize() {
        // Sets fixed captions on the two buttons only. The prompt and label text set in jbInit are
        // left as they are.
        pbOK.setText("OK");
        pbCancel.setText("Cancel");
    }

    // ***********************************************************
    // Logic unique to this application
    // ***********************************************************
    /**
     * The site key corresponding to the application.
     */
    private String msSiteKey = "";

    /**
     * The application preferences being set up.
     */
    private Preferences moPreferences = null;

    /**
     * Sets up the default preferences (for test usage).
     */
    private void setTestPreferences() throws Exception {
        // Selected by the key "test". Like the demo set, it writes an http URL with an explicit
        // port, while most site sets below use https with no port.
        moPreferences.setProperty("CRM_SERVER_URL", "http://testserver.example:8080/crm_service_test");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        // The proxy name, port, authentication, user and password keys are each set to an empty
        // string alongside USE_PROXY_SERVER false. Values stored under those keys by an earlier
        // configuration are replaced rather than kept.
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        // save runs before the flag is set. If it throws, the exception reaches the catch in
        // pbOK_actionPerformed, mbValidSiteKey stays false and the dialog stays open for another
        // try.
        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences (for demo usage).
     */
    private void setDemoPreferences() throws Exception {
        // Selected by the key "demo". Uses http with an explicit port, the same scheme and port as
        // the test set, and leaves request logging off.
        moPreferences.setProperty("CRM_SERVER_URL",
            "http://203.0.113.17:8080/crm_service_demo");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        // The flag is set only after save returns, the same order every site method follows.
        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setEtradePreferences() throws Exception {
        // Reached from two keys in pbOK_actionPerformed: "1" and the key tested right after it.
        // Both branches call this same method, so they produce identical preferences.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-etr");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setBelsPreferences() throws Exception {
        // An https site set whose URL differs from the other advisor-path sets on the same host
        // only in its last path segment. Its proxy and logging values match theirs.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-bels");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setCCCPreferences() throws Exception {
        // Another https set on the same host. Only the final path segment of CRM_SERVER_URL
        // distinguishes it, and LOG_REQUESTS is written as false.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-ccc");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setPGWPreferences() throws Exception {
        // Shared by two keys in pbOK_actionPerformed: the one tested just before this method's
        // other alias and that alias itself. Either key writes the same URL.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-pgw");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setStewardPreferences() throws Exception {
        // Its key is the last one tested in pbOK_actionPerformed before the invalid-key branch, so
        // this method is reached only after every other comparison has failed.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-stwd");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setEscalaPreferences() throws Exception {
        // https URL ending in its own path segment. The proxy is disabled and request logging is
        // off, as in most site sets.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-escala");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setGEQPreferences() throws Exception {
        // https URL on the shared host. The only difference from its neighbours is the path
        // segment.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-geq");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setMpslPreferences() throws Exception {
        // https URL on the shared host with its own path segment. The proxy and logging values are
        // the same as the sets above.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-mpsl");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences (for developer test usage).
     */
    private void setDevPreferences() throws Exception {
        // Writes the same server URL as setPRGPreferences. It differs from that set by turning
        // request logging on and by not writing CONTROLLER_CODE.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-prgvis");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // log requests...
        moPreferences.setProperty("LOG_REQUESTS", "true");

        // Saving here also stores LOG_REQUESTS as "true", one of only two site sets that do so.
        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setOmlPreferences() throws Exception {
        // Reached from two keys in pbOK_actionPerformed. Like the dev set, and unlike the others,
        // it stores LOG_REQUESTS as "true".
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-oml");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // log requests...
        moPreferences.setProperty("LOG_REQUESTS", "true");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site, including its controller
     * code.
     */
    private void setPRGPreferences() throws Exception {
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-prgvis");

        // Only this method writes CONTROLLER_CODE. The other site methods leave that key
        // untouched.
        moPreferences.setProperty("CONTROLLER_CODE", "prgvis");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setISSPreferences() throws Exception {
        // Points at a different host from the advisor-path sets, and its path segment is upper
        // case.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.162/ISS");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setSXEPreferences() throws Exception {
        // Its URL path follows the crm_service_ pattern also used by the test, demo and one other
        // site set, on the same host as the set above.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.162/crm_service_sxe");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setIsyncPreferences() throws Exception {
        // https URL on the shared host with its own path segment. The proxy is cleared and logging
        // is off.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-isync");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setBspkPreferences() throws Exception {
        // Same layout as the other https site sets. Only the final path segment differs.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-bspk");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setSntlPreferences() throws Exception {
        // https URL on the shared host. Proxy and logging values are the same as the neighbouring
        // sets.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-sntl");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setAEAPreferences() throws Exception {
        // Uses the crm_service_ path style on the same host as the sets selected by the keys "iss"
        // and "sxe".
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.162/crm_service_aea");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setHanuPreferences() throws Exception {
        // https URL with an advisor-path segment, on the same host as the crm_service_ sets rather
        // than the host most advisor-path sets use.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.162/advisor-hanu");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setAlpinePreferences() throws Exception {
        // https URL on a third host, which this set shares with three of the site sets that follow
        // it.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.18/advisor-alp");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setJmaPreferences() throws Exception {
        // Same host as the set above. Only the path segment differs.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.18/advisor-jma");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }
    
    /**
     * Sets up the default preferences for this site.
     */
    private void setSwtPreferences() throws Exception {
        // https URL on the same third host, with its own path segment. The proxy is cleared and
        // logging is off.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.18/advisor-swt");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }
    
    /**
     * Sets up the default preferences for this site.
     */
    private void setSherpaPreferences() throws Exception {
        // Same third host, with its own path segment. It uses the same proxy and logging values as
        // the other site sets.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.18/advisor-shrpa");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }
    
    /**
     * Sets up the default preferences for this site.
     */
    private void setScmPreferences() throws Exception {
        // Back on the host used by most advisor-path sets, with its own path segment.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-scm");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }
    
    /**
     * Sets up the default preferences for this site.
     */
    private void setBoeqPreferences() throws Exception {
        // https URL on the shared host. Only the path segment sets it apart from its neighbours.
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.163/advisor-boeq");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setM2wchPreferences() throws Exception {
        // https URL on the third host used by the three sets selected by "alpine", "jma" and
        // "sherpa".
        moPreferences.setProperty("CRM_SERVER_URL",
            "https://203.0.113.18/advisor-m2wch");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Sets up the default preferences for this site.
     */
    private void setAUDPreferences() throws Exception {
        // One of the http sets. No port is given, so the default port 80 for http applies.
        moPreferences.setProperty("CRM_SERVER_URL",
            "http://203.0.113.49/advisor-audemo");

        // no proxy...
        moPreferences.setProperty("USE_PROXY_SERVER", "false");
        moPreferences.setProperty("PROXY_SERVER_NAME", "");
        moPreferences.setProperty("PROXY_SERVER_PORT", "");
        moPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", "");
        moPreferences.setProperty("PROXY_SERVER_USER", "");
        moPreferences.setProperty("PROXY_SERVER_PASSWORD", "");

        // no logging...
        moPreferences.setProperty("LOG_REQUESTS", "false");

        moPreferences.save();
        mbValidSiteKey = true;
    }

    /**
     * Used for displaying messages to the user.
     */
    private void showMessage(String sMessage) {
        // JOptionPane.showMessageDialog is modal and owned by this dialog. The calling handler
        // resumes only after the user dismisses the message.
        JOptionPane.showMessageDialog(this, sMessage);
    }

    // ***********************************************************
    // Event handlers
    // ***********************************************************
    public void pbOK_actionPerformed(ActionEvent e) {
        // The whole key lookup sits inside one try. An exception from any site method or from save
        // is logged, shown to the user, and leaves the dialog open.
        try {
            // The text is taken as typed, with no trimming. An empty field matches no branch and
            // falls through to the invalid-key message.
            String sSiteKey = edSiteKey.getText();

            // Each branch uses equalsIgnoreCase, so "DEV", "Dev" and "dev" all pick the same set.
            // The first matching branch wins and calls exactly one site method. For example,
            // typing "Dev" fails every comparison before the "dev" branch, then calls
            // setDevPreferences, which saves with logging on.
            if (sSiteKey.equalsIgnoreCase("1") == true) {
                setEtradePreferences();
            } else if (sSiteKey.equalsIgnoreCase("etrade") == true) {
                setEtradePreferences();
            } else if (sSiteKey.equalsIgnoreCase("test") == true) {
                setTestPreferences();
            } else if (sSiteKey.equalsIgnoreCase("demo") == true) {
                setDemoPreferences();
            } else if (sSiteKey.equalsIgnoreCase("prg") == true) {
                setPRGPreferences();
            } else if (sSiteKey.equalsIgnoreCase("dev") == true) {
                setDevPreferences();
            } else if (sSiteKey.equalsIgnoreCase("oml") == true) {
                setOmlPreferences();
            } else if (sSiteKey.equalsIgnoreCase("m2live") == true) {
                setOmlPreferences();
            } else if (sSiteKey.equalsIgnoreCase("iss") == true) {
                setISSPreferences();
            } else if (sSiteKey.equalsIgnoreCase("geq") == true) {
                setGEQPreferences();
            } else if (sSiteKey.equalsIgnoreCase("sxe") == true) {
                setSXEPreferences();
            } else if (sSiteKey.equalsIgnoreCase("alpine") == true) {
                setAlpinePreferences();
            } else if (sSiteKey.equalsIgnoreCase("aea") == true) {
                setAEAPreferences();
            } else if (sSiteKey.equalsIgnoreCase("hanu") == true) {
                setHanuPreferences();
            } else if (sSiteKey.equalsIgnoreCase("bels") == true) {
                setBelsPreferences();
            } else if (sSiteKey.equalsIgnoreCase("ccc") == true) {
                setCCCPreferences();
            } else if (sSiteKey.equalsIgnoreCase("pgw") == true) {
                setPGWPreferences();
            } else if (sSiteKey.equalsIgnoreCase("trigon") == true) {
                setPGWPreferences();
            } else if (sSiteKey.equalsIgnoreCase("escala") == true) {
                setEscalaPreferences();
            } else if (sSiteKey.equalsIgnoreCase("mpsl") == true) {
                setMpslPreferences();
            } else if (sSiteKey.equalsIgnoreCase("scm") == true) {
                setScmPreferences();
            } else if (sSiteKey.equalsIgnoreCase("boeq") == true) {
                setBoeqPreferences();
            } else if (sSiteKey.equalsIgnoreCase("sntl") == true) {
                setSntlPreferences();
            } else if (sSiteKey.equalsIgnoreCase("swt") == true) {
                setSwtPreferences();
            } else if (sSiteKey.equalsIgnoreCase("bspk") == true) {
                setBspkPreferences();
            } else if (sSiteKey.equalsIgnoreCase("isync") == true) {
                setIsyncPreferences();
            } else if (sSiteKey.equalsIgnoreCase("jma") == true) {
                setJmaPreferences();
            } else if (sSiteKey.equalsIgnoreCase("sherpa")== true) {
                setSherpaPreferences();
            } else if (sSiteKey.equalsIgnoreCase("m2wch")== true) {
                setM2wchPreferences();
            } else if (sSiteKey.equalsIgnoreCase("aud") == true) {
                setAUDPreferences();
            } else if (sSiteKey.equalsIgnoreCase("steward") == true) {
                setStewardPreferences();
            } else {
                // An unknown key only shows this message. The flag stays as it was, false for a
                // new dialog, so the check below keeps the dialog open for another attempt.
                showMessage("Invalid Site Key");
            }

            // Hides the dialog only after a site method has finished. This releases the blocked
            // setVisible call in setUp, which then reads the flag.
            if (mbValidSiteKey) {
                setVisible(false);
            }
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
            // Shows the exception's string form, usually its class name followed by its message,
            // after the full stack trace has been logged.
            showMessage("Error: " + oException);
        }
    }

    public void pbCancel_actionPerformed(ActionEvent e) {
        // Clears the flag before hiding, so setUp returns false for a cancel regardless of
        // anything earlier in this dialog's life.
        mbValidSiteKey = false;
        // Logs the current dialog size, the same figures setUp logs after the dialog closes.
        moLogger.debug(getWidth() + " x " + getHeight());
        // Hiding the dialog ends the modal wait in setUp, which then returns the flag set just
        // above.
        setVisible(false);
    }

    /**
     * Log4j instance for this class.
     */
    private static final Logger moLogger = Logger.getLogger(M2CRM_InitialConfigDialog.class);

}
