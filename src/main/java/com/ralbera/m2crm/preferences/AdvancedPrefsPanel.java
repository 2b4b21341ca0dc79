/*
 * Shows and edits the CRM server URL, proxy settings and request logging in a fixed-position Swing
 * panel. The constructor builds the widgets in jbInit, then bcInit fills them from Java system
 * properties and sets which proxy fields are enabled. The checkbox adapters re-run
 * enableProxySettings on each click. save() reads the widgets back and writes them under fixed
 * keys to a Preferences object, which is either the one passed to setPreferences or, if none was
 * given, CRMControl's, and then saves it.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.GenericFilter;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class AdvancedPrefsPanel extends JPanel
{
    /**
     * Widgets are package-visible and placed by absolute bounds in jbInit; those inside
     * paProxySettings use coordinates relative to that box, not to this panel.
     */
    JLabel laProxyServerSettings = new JLabel();
    JLabel laCRMService = new JLabel();
    JTextField edCRMServer = new JTextField();
    JPanel paProxySettings = new JPanel();
    JCheckBox ckUseProxyServer = new JCheckBox();
    JButton pbGetProxySettings = new FancyButton(125);
    JPasswordField edProxyPassword = new JPasswordField();
    JLabel laProxyServerPort = new JLabel();
    JTextField edProxyServer = new JTextField();
    JCheckBox ckUserAuthenticationRequired = new JCheckBox();
    JLabel laProxyPassword = new JLabel();
    JLabel laProxyServer = new JLabel();
    JTextField edProxyUserName = new JTextField();
    JTextField edProxyServerPort = new JTextField();
    JLabel laProxyUserName = new JLabel();
    JButton pbOneOffTdEnrichment = new FancyButton(125);
    
    /**
     * Labels are translated in field initializers, which run before the constructor body, so
     * jbInit can already use them.
     */
    private String PROXY_SERVER_SETTINGS = translate("LAB0716");
    private String CRM_SERVER = translate("LAB0717");
    
    private String USE_PROXY_SERVER = translate("LAB0718");
    private String GET_PC_SETTINGS = translate("LAB0719");
    private String SERVER_PORT = translate("LAB0442");
    private String PASSWORD = translate("LAB0720");
    private String PROXY_SERVER = translate("LAB0721");
    private String USERNAME = translate("LAB0722");
    private String USER_AUTH_REQUIRED = translate("LAB0730");
    
    public AdvancedPrefsPanel()
    {
        // jbInit must run before bcInit, because bcInit fills and enables widgets that jbInit has
        // set up. An exception stops the sequence and is only logged, so construction still
        // succeeds with a partly initialised panel.
        try
        {
            jbInit();
            bcInit();
        }
        catch (Exception ex)
        {
            moLogger.error("exception in constructor", ex);
        }
    }
    
    void jbInit() throws Exception
    {
        // With a null layout every child needs explicit bounds; a widget added without setBounds
        // has zero size and does not show.
        this.setLayout(null);
        laProxyServerSettings.setText(PROXY_SERVER_SETTINGS);
        laProxyServerSettings.setBounds(new Rectangle(10, 136, 132, 15));
        laCRMService.setText(CRM_SERVER);
        laCRMService.setBounds(new Rectangle(11, 7, 75, 15));
        edCRMServer.setText("");
        edCRMServer.setBounds(new Rectangle(11, 21, 269, 21));
        
        paProxySettings.setBorder(BorderFactory.createEtchedBorder());
        // The etched proxy box starts at y=153, just under its 15-pixel heading at y=136, and its
        // 194-pixel height encloses the password field, which ends at 149+21=170 inside it.
        paProxySettings.setBounds(new Rectangle(11, 153, 269, 194));
        paProxySettings.setLayout(null);
        
        ckUseProxyServer.setText(USE_PROXY_SERVER);
        ckUseProxyServer.setBounds(new Rectangle(6, 3, 117, 23));
        ckUseProxyServer.addActionListener(
                new AdvancedPrefsPanel_ckUseProxyServer_actionAdapter(this));
        
        pbGetProxySettings.setBounds(new Rectangle(123, 5, 125, 20));
        pbGetProxySettings.setText(GET_PC_SETTINGS);
        pbGetProxySettings.addActionListener(
                new AdvancedPrefsPanel_pbGetProxySettings_actionAdapter(this));
        edProxyPassword.setText("");
        edProxyPassword.setBounds(new Rectangle(78, 149, 170, 21));
        
        laProxyServerPort.setText(SERVER_PORT);
        laProxyServerPort.setBounds(new Rectangle(9, 64, 86, 15));
        edProxyServer.setText("");
        edProxyServer.setBounds(new Rectangle(79, 30, 169, 21));
        
        ckUserAuthenticationRequired.setText(USER_AUTH_REQUIRED);
        ckUserAuthenticationRequired.setBounds(new Rectangle(10, 98, 214, 23));
        ckUserAuthenticationRequired.addActionListener(
                new AdvancedPrefsPanel_ckUserAuthenticationRequired_actionAdapter(this));
        laProxyPassword.setText(PASSWORD);
        laProxyPassword.setBounds(new Rectangle(13, 151, 62, 15));
        laProxyServer.setText(PROXY_SERVER);
        laProxyServer.setBounds(new Rectangle(10, 32, 125, 15));
        edProxyUserName.setText("");
        edProxyUserName.setBounds(new Rectangle(77, 123, 170, 21));
        
        edProxyServerPort.setText("");
        edProxyServerPort.setBounds(new Rectangle(79, 61, 170, 21));
        laProxyUserName.setText(USERNAME);
        laProxyUserName.setBounds(new Rectangle(14, 126, 64, 15));
        // laM2Central and the fields after it are declared further down, but all field
        // initializers run before the constructor body, so they already exist here.
        laM2Central.setText("M2 Central Server");
        laM2Central.setBounds(new Rectangle(11, 47, 269, 15));
        // Read-only: the value comes from the MYM2_SERVER_URL system property in bcInit, and
        // save() never writes it back.
        edM2CentralServer.setEditable(false);
        edM2CentralServer.setBounds(new Rectangle(11, 63, 269, 20));
        ckLogRequests.setText("Log Requests");
        ckLogRequests.setBounds(new Rectangle(11, 97, 101, 23));
        pbJava.setBounds(new Rectangle(130, 97, 75, 25));
        pbJava.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new JavaDownloader().installJava();
            }
        });
        pbOneOffTdEnrichment.setVisible(false);
        pbOneOffTdEnrichment.setText("One Off TD Enrich");
        pbOneOffTdEnrichment.setBounds(new Rectangle(12, 360, 125, 20));
        pbOneOffTdEnrichment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Map<String, String> map = WebServiceClientFactory.getAdvisorClient().getSubAccountMappings(new String[] { CRMControl.getCRMFrame().getSelectedClient().getClientProxy().getUID() });
                System.out.println(map.size());
            }
        });
        add(pbOneOffTdEnrichment);
        this.add(laCRMService, null);
        paProxySettings.add(ckUseProxyServer, null);
        paProxySettings.add(ckUserAuthenticationRequired, null);
        paProxySettings.add(laProxyServer, null);
        paProxySettings.add(laProxyServerPort, null);
        paProxySettings.add(laProxyUserName, null);
        paProxySettings.add(laProxyPassword, null);
        paProxySettings.add(edProxyUserName, null);
        paProxySettings.add(edProxyServer, null);
        paProxySettings.add(edProxyServerPort, null);
        paProxySettings.add(edProxyPassword, null);
        paProxySettings.add(pbGetProxySettings, null);
        this.add(ckLogRequests);
        this.add(pbJava);
        this.add(edM2CentralServer);
        this.add(laM2Central);
        this.add(edCRMServer, null);
        this.add(laProxyServerSettings, null);
        this.add(paProxySettings, null);
    }
    
    /**
     * Removes the read-only central server label and field, and the null layout leaves their space
     * empty. This only has an effect once jbInit has added them, so call it after construction, as
     * CRMServiceSettingsGUI does.
     */
    public void hideM2CentralServerDetails()
    {
        this.remove(edM2CentralServer);
        this.remove(laM2Central);   
    }
    
    /**
     * Target of save(); it stays null until setPreferences or the first getPreferences call.
     */
    private Preferences moPreferences = null;
    private JLabel laM2Central = new JLabel();
    private JTextField edM2CentralServer = new JTextField();
    private JCheckBox ckLogRequests = new JCheckBox();
    private FancyButton pbJava = new FancyButton("Local Java");
    /**
     * Sets the Preferences that save() writes to; passing null makes getPreferences fall back to
     * CRMControl's.
     */
    void setPreferences(Preferences oPreferences)
    {
        moPreferences = oPreferences;
    }
    
    /**
     * Caches CRMControl's Preferences on first use when none was set, so later saves reach the
     * same object.
     */
    private Preferences getPreferences()
    {
        if(moPreferences == null)
        {
            moPreferences = CRMControl.getPreferences();
        }
        return moPreferences;
    }
    
    /**
     * Writes all eight keys on every call and then calls Preferences.save. It returns true
     * whenever it completes, and any failure reaches the caller as an exception.
     */
    public boolean save() throws Exception
    {
        
        // These defaults are what gets stored for switched-off sections. With the proxy unchecked,
        // name, port, user and password are written as empty strings and both flags as false,
        // replacing previously stored proxy details.
        String sUSE_PROXY_SERVER = "false";
        String sPROXY_SERVER_NAME = "";
        String sPROXY_SERVER_PORT = "";
        String sPROXY_SERVER_AUTHENTICATION = "false";
        String sPROXY_SERVER_USER = "";
        String sPROXY_SERVER_PASSWORD = "";
        String sLOG_REQUESTS = "false";
        if(ckLogRequests.isSelected())
        {
            sLOG_REQUESTS = "true";
        }
        
        if(ckUseProxyServer.isSelected())
        {
            sUSE_PROXY_SERVER = "true";
            sPROXY_SERVER_NAME = edProxyServer.getText();
            sPROXY_SERVER_PORT = edProxyServerPort.getText();
            
            // Checked only inside the proxy branch, so with authentication ticked but the proxy
            // off, the credentials are still stored empty, matching the disabled fields in
            // enableProxySettings.
            if(ckUserAuthenticationRequired.isSelected())
            {
                sPROXY_SERVER_AUTHENTICATION = "true";
                sPROXY_SERVER_USER = edProxyUserName.getText();
                sPROXY_SERVER_PASSWORD = new String(edProxyPassword.getPassword());
            }
        }
        
        Preferences oPreferences = getPreferences();
        oPreferences.setProperty("CRM_SERVER_URL", edCRMServer.getText());
        oPreferences.setProperty("USE_PROXY_SERVER", sUSE_PROXY_SERVER);
        oPreferences.setProperty("PROXY_SERVER_NAME", sPROXY_SERVER_NAME);
        oPreferences.setProperty("PROXY_SERVER_PORT", sPROXY_SERVER_PORT);
        oPreferences.setProperty("PROXY_SERVER_AUTHENTICATION", sPROXY_SERVER_AUTHENTICATION);
        oPreferences.setProperty("PROXY_SERVER_USER", sPROXY_SERVER_USER);
        oPreferences.setProperty("PROXY_SERVER_PASSWORD", sPROXY_SERVER_PASSWORD);
        oPreferences.setProperty("LOG_REQUESTS", sLOG_REQUESTS);
        oPreferences.save();
        return true;
    }
    
    /**
     * 
     * @param sProperty Java System Property
     * @return Empty string if the request property is not found.
     */
    private String getProperty(String sProperty)
    {
        return getProperty(sProperty,"");
    }
    
    /**
     * Falls back to sDefaultValue only when the system property is absent; a property set to an
     * empty string is returned as is.
     */
    private String getProperty(String sProperty, String sDefaultValue)
    {
        String sResult = System.getProperty(sProperty);
        if(sResult == null)
        {
            sResult = sDefaultValue;
        }
        return sResult;
    }
    
    /**
     * The server fields only disallow whitespace, while the port field also disallows alpha and
     * other characters through GenericFilter's setters.
     */
    private void initFilters()
    {
        GenericFilter oCRMServerFilter = new GenericFilter(edCRMServer);
        oCRMServerFilter.setAllowWhiteSpace(false);
        GenericFilter oProxyServerFilter = new 
                GenericFilter(edProxyServer);
        oProxyServerFilter.setAllowWhiteSpace(false);
        
        GenericFilter oPortFilter = new GenericFilter(edProxyServerPort);
        oPortFilter.setAllowAlpha(false);
        oPortFilter.setAllowOther(false);
        oPortFilter.setAllowWhiteSpace(false);
    }
    
    /**
     * Fills the widgets from Java system properties, not from the Preferences object that save()
     * writes, so it shows the values the process was started with. A missing property reads as
     * empty, which turns both proxy flags off. LOG_REQUESTS defaults explicitly to false, with the
     * same effect.
     */
    private void bcInit()
    {
        pbGetProxySettings.setEnabled(false);
        initFilters();
        edCRMServer.setText(getProperty("CRM_SERVER_URL"));
        String sUSE_PROXY_SERVER = getProperty("USE_PROXY_SERVER");
        // Only a case-insensitive "true" enables the proxy; "yes" or "1" leave it off.
        boolean bUseProxyServer = sUSE_PROXY_SERVER.
                equalsIgnoreCase("true");
        String sProxyServerName = getProperty("PROXY_SERVER_NAME");
        String sProxyServerPort = getProperty("PROXY_SERVER_PORT");
        
        String sPROXY_SERVER_AUTHENTICATION = getProperty("PROXY_SERVER_AUTHENTICATION");
        boolean bProxyAuthentication = sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true");
        
        String sProxyUserName = getProperty("PROXY_SERVER_USER");
        String sProxyPassword = getProperty("PROXY_SERVER_PASSWORD");
        
        String sLOG_REQUESTS = getProperty("LOG_REQUESTS", "false");
        boolean bLogRequests = sLOG_REQUESTS.equalsIgnoreCase("true");
        
        ckUseProxyServer.setSelected(bUseProxyServer);
        edProxyServer.setText(sProxyServerName);
        edProxyServerPort.setText(sProxyServerPort);
        
        ckUserAuthenticationRequired.setSelected(bProxyAuthentication);
        edProxyUserName.setText(sProxyUserName);
        edProxyPassword.setText(sProxyPassword);
        // Must follow both setSelected calls, because setSelected fires no action event, so the
        // adapters would not update the enabled state on their own.
        enableProxySettings();
        edM2CentralServer.setText(getProperty("MYM2_SERVER_URL"));
        ckLogRequests.setSelected(bLogRequests);
    }
    
    private void getPCProxySettings()
    {
    }
    
    /**
     * Derives the enabled state only from the two checkboxes: server and port follow Use Proxy
     * Server, while user name and password need both boxes ticked. For example, with the proxy off
     * and authentication ticked, the authentication box is disabled but stays selected, and the
     * credential fields are disabled.
     */
    private void enableProxySettings()
    {
        boolean bUseProxyServer = ckUseProxyServer.isSelected();
        laProxyServer.setEnabled(bUseProxyServer);
        edProxyServer.setEnabled(bUseProxyServer);
        laProxyServerPort.setEnabled(bUseProxyServer);
        edProxyServerPort.setEnabled(bUseProxyServer);
        ckUserAuthenticationRequired.setEnabled(bUseProxyServer);
        boolean bAuthenticationEnabled = bUseProxyServer && 
                ckUserAuthenticationRequired.isSelected();
        laProxyUserName.setEnabled(bAuthenticationEnabled);
        edProxyUserName.setEnabled(bAuthenticationEnabled);
        laProxyPassword.setEnabled(bAuthenticationEnabled);
        edProxyPassword.setEnabled(bAuthenticationEnabled);
    }

    /**
     * Both checkbox handlers recompute every proxy field, so any order of clicks leaves a
     * consistent state.
     */
    void ckUserAuthenticationRequired_actionPerformed(ActionEvent e)
    {
        enableProxySettings();
    }

    void ckUseProxyServer_actionPerformed(ActionEvent e)
    {
        enableProxySettings();
    }

    void pbGetProxySettings_actionPerformed(ActionEvent e)
    {
        getPCProxySettings();
    }
    
    /**
     * Called from field initializers before the constructor body runs, so an override must not
     * rely on subclass fields, which are not yet set at that point.
     */
    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier);
    }
        
    /**
     * Static, so it is ready at class load and usable in the constructor's catch block even though
     * it is declared last.
     */
    private static final Logger moLogger = Logger.getLogger(AdvancedPrefsPanel.class);
    
}
