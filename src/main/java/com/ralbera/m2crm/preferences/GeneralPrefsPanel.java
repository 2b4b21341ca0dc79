/*
 * Swing panel for general user preferences, laid out with fixed pixel positions. The constructor
 * runs jbInit, which places the controls, and then bcInit, which loads current values from JVM
 * system properties, the data source, the user and the advisor web service. save() writes the
 * chosen values back to the Preferences store, the User, the data source and some system
 * properties. languageCodeChanged only reflects the most recent save. A changed dominant client ID
 * starts a background reload of client proxies.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.assetinfo.classification.AssetClassificationSchemeListener;
import com.ralbera.m2crm.data.Currency;
import com.ralbera.m2crm.data.Exchange;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2web.admin.ExternalSystemBean;
import com.ralbera.service_connection.M2ServiceConnection;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

public class GeneralPrefsPanel extends JPanel 
{
    /**
     * Placeholder text for the library folder field. save and selectLibFolder treat this exact
     * text like an empty field, meaning no override.
     */
    private static final String ALTERNATE_LIB_FOLDER = "<Alternate Library Folder>";
    private JFileChooser    fileChooser = null;
    
    private static final Logger logger = Logger.getLogger(GeneralPrefsPanel.class);
    
    /**
     * Chooser filter that accepts directories only, so the picker lists folders alone.
     */
    private FileFilter moFilter = new FileFilter()
    {
        public boolean accept(File f) 
        {
            if (f.isDirectory()) 
            {
                return(true);
            }
            else
            {
                return(false);
            }
        }

        public String getDescription() 
        {
            return("Library Document Folder");
        }
    };

    JCheckBox ckWarningOnExit = new JCheckBox();
    JLabel laLanguage = new JLabel();
    JComboBox cbLanguage = new JComboBox();
    JLabel laDefaultExchange = new JLabel();
    
    private JLabel laDominantClientID = new JLabel();
    private JLabel laServiceTimeout = new JLabel();
    
    JLabel laDefaultCurrency = new JLabel();
    JLabel laClientComboOrder = new JLabel();
    JLabel laDefaultAssetCode = new JLabel();
    JLabel laUID = new JLabel();
    JLabel UserID = new JLabel();

    JComboBox cbDefaultExchange = new JComboBox();
    JComboBox cbDefaultCurrency = new JComboBox();
    JComboBox cbDefaultAssetCode = new JComboBox();
    JComboBox cbClientComboOrder = new JComboBox();
    JComboBox cbDominantClientID = new JComboBox();
    
    /**
     * Replaced with a fresh model each time setupDefaultAssetSchemeCombo runs past its null check.
     */
    private DefaultComboBoxModel cbAssetCodeModel = null; 

    /**
     * These labels are resolved through translate while the field initialisers run, before the
     * constructor body.
     */
    private String WARNING_EXIT = translate("LAB0710");
    private String LANGUAGE = translate("LAB0711");
    private String DEFAULT_EXCHANGE = translate("LAB0074");
    private String DEFAULT_CURRENCY = translate("LAB0073");
    private String CHANGE_PASSWORD = translate("LAB0036");
    private String LICENSE = translate("LAB0715");
    private String CLIENT_COMBO_ORDER = translate("LAB1039");
    private String CLIENT_NAME_CLIENT_ID = translate("LAB1040");
    private String CLIENT_ID_CLIENT_NAME = translate("LAB1041");
    private String CLIENT_DEFAULT_ASSET_CODE = "Default Asset Code";
    private String UID = translate("LAB1581");

    /**
     * Order matters: index 0 is the standard code and index 1 is ISIN. That index is the stored
     * asset code scheme preference value.
     */
    private String ASSET_CODE_SYMBOL_CODE = "M2 Standard Code:Exchange";
    private String ASSET_CODE_ISIN = "ISIN Code";     

    /**
     * Display names shown in cbLanguage. getLanguageCode and getLanguage map them to and from
     * "en", "fr" and "de".
     */
    private static final String ENGLISH = "English";
    private static final String FRENCH = "French";
    private static final String GERMAN = "German";

    /**
     * An exception from either step is logged rather than rethrown, so the caller still gets a
     * panel, possibly only partly filled.
     */
    public GeneralPrefsPanel() 
    {
        try 
        {
            // jbInit must run first because it adds the two client order items that bcInit's
            // setSelectedIndex calls need; on an empty combo those calls throw
            // IllegalArgumentException.
            jbInit();
            bcInit();
        }
        catch (Exception ex) 
        {
            moLogger.error("Exception", ex);
        }
    }

    void jbInit() throws Exception 
    {
        // With a null layout every component needs explicit bounds; a component added without
        // setBounds stays at zero size.
        this.setLayout(null);

        laUID.setText(UID);
        laUID.setBounds(new Rectangle(33, 5, 64, 15));
        UserID.setText("");
        UserID.setBounds(new Rectangle(84, 5, 64, 15));
        laLicense.setText("laLicense");
        laLicense.setBounds(new Rectangle(33, 28, 337, 15));
        ckWarningOnExit.setText(WARNING_EXIT);
        ckWarningOnExit.setBounds(new Rectangle(27, 52, 117, 23));
        laLanguage.setText(LANGUAGE);
        laLanguage.setBounds(new Rectangle(144, 56, 64, 15));
        cbLanguage.setBounds(new Rectangle(208, 52, 158, 21));
        laDefaultExchange.setText(DEFAULT_EXCHANGE);
        laDefaultExchange.setBounds(new Rectangle(106, 84, 91, 15));
        cbDefaultExchange.setBounds(new Rectangle(208, 80, 158, 21));
        laDefaultCurrency.setText(DEFAULT_CURRENCY);
        laDefaultCurrency.setBounds(new Rectangle(111, 112, 86, 15));
        cbDefaultCurrency.setBounds(new Rectangle(208, 108, 158, 21));
        laDefaultAssetCode.setText(CLIENT_DEFAULT_ASSET_CODE);
        laDefaultAssetCode.setBounds(new Rectangle(92, 140, 110, 15));
        cbDefaultAssetCode.setBounds(new Rectangle(208, 136, 158, 21));
        cbClientComboOrder.setBounds(new Rectangle(208, 164, 158, 21));
        // The item order fixes what the index means: 0 is name then ID, 1 is ID then name. bcInit
        // and save both rely on this.
        cbClientComboOrder.addItem(CLIENT_NAME_CLIENT_ID);
        cbClientComboOrder.addItem(CLIENT_ID_CLIENT_NAME);
        laClientComboOrder.setText(CLIENT_COMBO_ORDER);
        laClientComboOrder.setBounds(new Rectangle(90, 168, 107, 15));
        laDominantClientID.setText("Dominant Client ID");
        laDominantClientID.setBounds(new Rectangle(101, 196, 91, 15));
        cbDominantClientID.setBounds(new Rectangle(208, 192, 158, 21));
        laDominantClientID.setHorizontalAlignment(SwingConstants.RIGHT);
        laServiceTimeout.setText("Service Timeout (ms)");
        laServiceTimeout.setBounds(new Rectangle(81, 222, 111, 15));
        laServiceTimeout.setHorizontalAlignment(SwingConstants.RIGHT);
        edServiceTimeout.setBounds(new Rectangle(208, 222, 158, 21));
        edServiceTimeout.setHorizontalAlignment(SwingConstants.RIGHT);
        pbChangePassword.setBounds(new Rectangle(266, 251, 100, 20));
        pbChangePassword.setText(CHANGE_PASSWORD);
        pbChangePassword.addActionListener(new GeneralPrefsPanel_pbChangePassword_actionAdapter(this));
        ckNonModalDispatchWindow.setBounds(new Rectangle(27, 274, 320, 23));
        edAlternateLibraryFolder.setBounds(new Rectangle(27, 374, 300, 23));
        // The placeholder is cleared when the field gains focus and restored when the field is
        // left empty or holds only whitespace.
        edAlternateLibraryFolder.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                if (edAlternateLibraryFolder.getText().equals(ALTERNATE_LIB_FOLDER))
                {
                    edAlternateLibraryFolder.setText("");
                }
            }

            public void focusLost(FocusEvent e)
            {
                if (edAlternateLibraryFolder.getText().trim().length() == 0)
                {
                    edAlternateLibraryFolder.setText(ALTERNATE_LIB_FOLDER);
                }
            }
        });
        pbFolder.setText("..");
        pbFolder.setBounds(new Rectangle(335, 376, 22, 20));
        pbFolder.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                selectLibFolder();
            }
        });
        // Resize events go to this_componentResized through the adapter class.
        this.addComponentListener(new GeneralPrefsPanel_this_componentAdapter(this));
        this.add(laUID, null);
        this.add(UserID, null);
        this.add(cbLanguage, null);
        this.add(cbDefaultCurrency, null);
        this.add(cbDefaultExchange, null);
        this.add(laLicense, null);
        this.add(ckNonModalDispatchWindow, null);
        this.add(edAlternateLibraryFolder, null);
        this.add(pbFolder, null);
        this.add(cbClientComboOrder, null);
        this.add(pbChangePassword, null);
        this.add(ckWarningOnExit, null);
        this.add(laClientComboOrder, null);
        this.add(laDefaultCurrency, null);
        this.add(laDefaultExchange, null);
        this.add(laLanguage, null);
        this.add(laDefaultAssetCode, null);
        this.add(cbDefaultAssetCode, null);
        this.add(laDominantClientID, null);
        this.add(cbDominantClientID, null);
        this.add(laServiceTimeout, null);
        this.add(edServiceTimeout, null);
    }

    /**
     * Appends the elements in list order, after any items the combo already holds.
     */
    private void addInstances(JComboBox oBox, List oInstances) 
    {
        for (int i = 0 ; i < oInstances.size() ; ++i) 
        {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }

    /**
     * Clears the combo first, so repeated calls replace the items rather than add to them.
     */
    private void setInstances(JComboBox oBox, List oInstances) 
    {
        oBox.removeAllItems();
        addInstances(oBox, oInstances);
    }

    /**
     * Any name other than French or German yields "en", for example "German" gives "de" and
     * "Spanish" gives "en". A null name throws NullPointerException at equals.
     */
    private String getLanguageCode(String sLanguage) 
    {
        String sResult = "en";
        if (sLanguage.equals(FRENCH)) 
        {
            sResult = "fr";
        }
        else
        {
            if (sLanguage.equals(GERMAN)) 
            {
                sResult = "de";
            }
        }
        return(sResult);
    }

    /**
     * Inverse of getLanguageCode. Unknown codes fall back to English, for example "es" gives
     * "English".
     */
    private String getLanguage(String sLanguageCode) 
    {
        String sResult = ENGLISH;
        if (sLanguageCode.equals("en")) 
        {
            sResult = ENGLISH;
        }
        else
        {
            if (sLanguageCode.equals("fr")) 
            {
                sResult = FRENCH;
            }
            else
            {
                if (sLanguageCode.equals("de")) 
                {
                    sResult = GERMAN;
                }
            }
        }
        return(sResult);
    }

    JButton pbChangePassword = new FancyButton(100);
    JLabel laLicense = new JLabel();

    /**
     * Fills the controls from the current settings. The ordering inside matters only where noted.
     */
    private void bcInit()
    {
        String sWARN_ON_EXIT = System.getProperty("WARN_ON_EXIT");
        if (sWARN_ON_EXIT == null)
        {
            sWARN_ON_EXIT = "false";
        }
        // Only "true", in any letter case, ticks the box. A missing property leaves it unticked.
        ckWarningOnExit.setSelected(sWARN_ON_EXIT.equalsIgnoreCase("true"));

        String sClientComboOrder = System.getProperty("CLIENT_COMBO_ORDER");
        if (sClientComboOrder == null)
        {
            sClientComboOrder = "ClientNameClientID";
        }
        // Any value other than exactly "ClientNameClientID" selects index 1, ID then name.
        if (sClientComboOrder.equals("ClientNameClientID"))
        {
            cbClientComboOrder.setSelectedIndex(0);
        }
        else
        {
            cbClientComboOrder.setSelectedIndex(1);
        }
        
        String sWARN_SOA_DIR = System.getProperty("WARN_SOA_DIR");
        if (sWARN_SOA_DIR == null)
        {
            sWARN_SOA_DIR = "true";
        }
        
        cbLanguage.addItem(ENGLISH);
        cbLanguage.addItem(FRENCH);
        cbLanguage.addItem(GERMAN);
        String sLanguageCode = System.getProperty("LANGUAGE");
        if (sLanguageCode == null)
        {
            sLanguageCode = "en";
        }
        // The combo holds display names, so the stored code is mapped back first. An unknown code
        // shows English.
        cbLanguage.setSelectedItem(getLanguage(sLanguageCode));

        M2DataSource oDataSource = CRMControl.getDataSource();
        setInstances(cbDefaultCurrency, oDataSource.getCurrencies());
        // JComboBox selects by equals. If the default matches no listed currency, the first item
        // added stays selected.
        cbDefaultCurrency.setSelectedItem(oDataSource.getDefaultCurrency());
        setInstances(cbDefaultExchange, oDataSource.getExchanges());
        cbDefaultExchange.setSelectedItem(oDataSource.getDefaultExchange());
        User oUser = oDataSource.getUser();
        
        // If the service call below throws, the combo stays empty. save then sees index -1 and
        // stores 0.
        cbDominantClientID.removeAllItems();
        try
        {
            List<ExternalSystemBean> extSystems = WebServiceClientFactory.getAdvisorClient().getExternalInterfacesForController();
            
            // Index 0 is the built-in "M2 Client ID" entry. Every external system follows it, so
            // save treats only indexes above 0 as external systems.
            cbDominantClientID.addItem("M2 Client ID");
            
            ExternalSystemBean selItem = null;
            
            long dominantClientId = oUser.getDominantClientID();
            
            for (ExternalSystemBean extSystem : extSystems)
            {
                cbDominantClientID.addItem(extSystem);
                if (extSystem.getUid() == dominantClientId)
                {
                    cbDominantClientID.setSelectedItem(extSystem);
                    selItem = extSystem;
                }
            }
            
            // When no external system's UID equals the user's stored dominant ID, the built-in
            // entry is selected.
            if (selItem == null)
            {
                cbDominantClientID.setSelectedIndex(0);
            }
            else
            {
                cbDominantClientID.setSelectedItem(selItem);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getMessage(), e);
        }
        
        String timeout = System.getProperty("SERVICE_TIMEOUT");
        // A missing or blank property falls back to the current CRMControl.DEFAULT_APP_TIMEOUT,
        // which save may have changed earlier in the run.
        if (timeout == null || timeout.trim().length() == 0)
        {
            timeout = CRMControl.DEFAULT_APP_TIMEOUT + "";
        }
        edServiceTimeout.setText(timeout);
        
        UserID.setText(oUser.getUserID());
        // The change password button is enabled only for users who may save preferences.
        pbChangePassword.setEnabled(oUser.canSavePreferences()); 

        // The listener rebuilds the asset code combo whenever schemes are announced. The direct
        // call below fills it now from cached schemes; if those or the user are null, the combo
        // stays empty until a notification arrives.
        CRMControl.getDataSource().addAssetClassificationSchemeListener(new AssetClassificationSchemeListener()
        {
            public void notifyMessage(List schemes)
            {
                setupDefaultAssetSchemeCombo(schemes, CRMControl.getDataSource().getUser());
            }
        });
        
        setupDefaultAssetSchemeCombo(CRMControl.getDataSource().getCachedSchemes(), CRMControl.getDataSource().getUser());
        
        String dispatchModal = System.getProperty("DISPATCH_NONMODAL");
        // Only "TRUE", in any letter case, ticks the box. A missing property leaves it unticked.
        ckNonModalDispatchWindow.setSelected(dispatchModal != null && dispatchModal.toUpperCase().equals("TRUE"));
        
        String libFolder = System.getProperty("LIB_FOLDER");
        if (libFolder != null && libFolder.trim().length() > 0)
        {
            edAlternateLibraryFolder.setText(libFolder);
        }
        else
        {
            edAlternateLibraryFolder.setText(ALTERNATE_LIB_FOLDER);
        }
        
        // Full CRM takes precedence over compliance-only; a user who is neither shows "None".
        String sLicense = "None";
        if (oUser.isFullCRMUser())
        {
            sLicense = "Full CRM";
        }
        else
        {
            if (oUser.isComplianceOnlyUser())
            {
                sLicense = "Compliance only";
            }
        }
        laLicense.setText(LICENSE + " : " + sLicense);
    }

    /**
     * The schemes list is only checked for null. The items are always the two fixed codes, and the
     * stored preference value picks the index, so 1 selects ISIN. setSelectedIndex throws
     * IllegalArgumentException for any value other than -1, 0 or 1.
     */
    private void setupDefaultAssetSchemeCombo(List schemes, User user)
    {
        if (schemes == null || user == null)
        {
            return;
        }
        cbAssetCodeModel = new DefaultComboBoxModel();

        cbAssetCodeModel.addElement(ASSET_CODE_SYMBOL_CODE);
        cbAssetCodeModel.addElement(ASSET_CODE_ISIN);

        cbDefaultAssetCode.setModel(cbAssetCodeModel);
        cbDefaultAssetCode.setSelectedItem(ASSET_CODE_SYMBOL_CODE);
        cbDefaultAssetCode.setSelectedIndex(CRMControl.getDataSource().getAssetCodeSchemePreferenceValue());
    }    

    public static int assetCodeSchemeValue =  0;

    
    /**
     * Set by save and read by languageCodeChanged. It stays false until the first save.
     */
    private boolean mbLanguageCodeChanged = false;

    
    private JTextField   edAlternateLibraryFolder = new JTextField();
    private FancyButton  pbFolder = new FancyButton(20);
    private JCheckBox    ckNonModalDispatchWindow = new JCheckBox("Don't wait for Outlook while dispatching email (non-modal)");
    private JTextField   edServiceTimeout = new JTextField();

    
    public boolean languageCodeChanged() 
    {
        return(mbLanguageCodeChanged);
    }
    
    
    /**
     * Returns false only when the library subfolder cannot be created. By then LANGUAGE has
     * already been set on the Preferences object, but Preferences.save has not run and nothing
     * after the folder check has been applied.
     */
    public boolean save() throws Exception 
    {
        String sLanguage = (String) cbLanguage.getSelectedItem();
        String sLanguageCode = getLanguageCode(sLanguage);

        Preferences oPreferences = CRMControl.getPreferences();
        
        String sCurrentLanguageCode = System.getProperty("LANGUAGE");
        if (sCurrentLanguageCode == null)
        {
            sCurrentLanguageCode = "en";
        }
        // Compares with the running LANGUAGE system property, not the stored preference. For
        // example, choosing French while the property is unset (treated as "en") sets this to
        // true.
        mbLanguageCodeChanged = !sLanguageCode.equals(sCurrentLanguageCode);
        oPreferences.setProperty("LANGUAGE", sLanguageCode);
        
        String sWARN_ON_EXIT = "false";
        if (ckWarningOnExit.isSelected())
        {
            sWARN_ON_EXIT = "true";
        }
        
        // Validate the alternate library folder, creating its "library" subfolder if needed
        String folderText = edAlternateLibraryFolder.getText();
        // Empty text or the placeholder means no override: the folder text becomes "" and the data
        // source override is cleared.
        if (!folderText.equals(ALTERNATE_LIB_FOLDER) && folderText.length() > 0)
        {
            // The override is the "library" child of the chosen folder, for example /data/docs
            // becomes /data/docs/library. mkdir creates one level only, so it fails if the chosen
            // folder itself does not exist.
            File libFolder = new File(folderText, "library");
            if (!libFolder.exists())
            {
                boolean success = false;
                try
                {
                    success = libFolder.mkdir();
                }
                catch (Exception e)
                {
                    moLogger.error(e.getMessage(), e);
                }
                
                if (!success)
                {
                    CRMControl.getCRMFrame().handleError("Could not set that folder as the new library folder.\n\nPlease select an alternate folder or blank it out to use the default.");
                    return false;
                }
            }
            
            // The override is set even when the folder already existed.
            CRMControl.getDataSource().setLibraryFolderOverride(libFolder);
        }
        else
        {
            folderText = "";
            CRMControl.getDataSource().setLibraryFolderOverride(null);
        }

        // The stored value is the folder the user chose, not its "library" child.
        oPreferences.setProperty("LIB_FOLDER", folderText);
        
        oPreferences.setProperty("DISPATCH_NONMODAL", "" + ckNonModalDispatchWindow.isSelected());
        // These two are also written to system properties, so a panel built later in the same run
        // reads the new values in bcInit. The other settings go only to Preferences.
        System.setProperty("DISPATCH_NONMODAL", "" + ckNonModalDispatchWindow.isSelected());
        System.setProperty("LIB_FOLDER", folderText);
        
        oPreferences.setProperty("WARN_ON_EXIT", sWARN_ON_EXIT);
        moLogger.debug("WARN_ON_EXIT = " + System.getProperty("WARN_ON_EXIT"));
        
        // Always stored as "false", independent of any control.
        String sWARN_SOA_DIR = "false";
        oPreferences.setProperty("WARN_SOA_DIR", sWARN_SOA_DIR);
        moLogger.debug("WARN_SOA_DIR = " + System.getProperty("WARN_SOA_DIR"));
        
        String sClientComboOrder = "";
        int iClientComboOrderSel = cbClientComboOrder.getSelectedIndex();
        // Index 0 is name then ID. Any other index, including -1, is stored as ID then name.
        if (iClientComboOrderSel == 0)
        {
            sClientComboOrder = "ClientNameClientID";
        }
        else
        {
            sClientComboOrder = "ClientIDClientName";
        }
        oPreferences.setProperty("CLIENT_COMBO_ORDER", sClientComboOrder);
        moLogger.debug("CLIENT_COMBO_ORDER = " + System.getProperty("CLIENT_COMBO_ORDER"));
        
        String sDefaultExchange = "";
        Exchange oExchange = (Exchange) cbDefaultExchange.getSelectedItem();
        // A null selection, such as from an empty exchange list, is stored as "".
        if (oExchange != null) 
        {
            sDefaultExchange = oExchange.getUID();
        }
        oPreferences.setProperty("DEFAULT_EXCHANGE", sDefaultExchange);
        
        String sDefaultCurrency = "";
        Currency oCurrency = (Currency) cbDefaultCurrency.getSelectedItem();
        if (oCurrency != null) 
        {
            sDefaultCurrency = oCurrency.getUID();
        }
        oPreferences.setProperty("DEFAULT_CURRENCY", sDefaultCurrency);
        
        // Text that is not a number, or a value of 0 or less, is skipped with no message and the
        // earlier timeout is kept. For example, "30000" updates the preference,
        // CRMControl.DEFAULT_APP_TIMEOUT and the connection timeout, while "0" or "abc" changes
        // nothing.
        try
        {
            int timeout = Integer.parseInt(edServiceTimeout.getText().trim());
            if (timeout > 0)
            {
                oPreferences.setProperty("SERVICE_TIMEOUT", timeout + "");
                CRMControl.DEFAULT_APP_TIMEOUT = timeout;
                M2ServiceConnection.setTimeout(timeout);
            }
        }
        catch (Exception e)
        {
        }
        
        long dominantClientId = 0;
        // Index 0 (the built-in entry) and -1 (an empty combo) both give 0. Only higher indexes
        // hold an ExternalSystemBean, so the cast is reached only for those.
        if (cbDominantClientID.getSelectedIndex() > 0)
        {
            dominantClientId = ((ExternalSystemBean)cbDominantClientID.getSelectedItem()).getUid();
        }
        
        User oUser = CRMControl.getDataSource().getUser();
        oUser.setDefaultExchange(oExchange);
        oUser.setDefaultCurrency(oCurrency);
        
        // Compared before the setter below overwrites the old ID.
        boolean reloadClientProxies = dominantClientId != oUser.getDominantClientID();
        
        oUser.setDominantClientID(dominantClientId);
        
        M2DataSource ds = CRMControl.getDataSource();
        
        // The combo index is stored as text; setupDefaultAssetSchemeCombo later feeds it back to
        // setSelectedIndex.
        ds.setAssetCodeSchemePreferenceValue("" + cbDefaultAssetCode.getSelectedIndex());
        ds.saveAssetCodeSchemePreferenceValue();

        // The user record is saved only when the user has permission, but the preferences below
        // are saved in every case.
        if (oUser.canSavePreferences())
        {
            ds.saveUser();
        }
        
        oPreferences.save();
        
        if (reloadClientProxies)
        {
            // Runs as a UI task only after the preferences are saved and only when the dominant ID
            // actually changed.
            CRMControl.getM2UserInterface().startTask(new Runnable()
            {
                public void run()
                {
                   CRMControl.getDataSource().reloadClientProxies(); 
                }
            }, "Reloading client proxy IDs");
        }

        return true;
    }

    /**
     * Creates the chooser on first use and keeps it. It opens at the field's current path unless
     * the field shows the placeholder. Only an approved choice writes the absolute path into the
     * field; nothing is stored until save runs.
     */
    void selectLibFolder()
    {
        if (fileChooser == null)
        {
            fileChooser = new JFileChooser();
        }
        
        fileChooser.setDialogTitle("Select Library Document Folder");
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File lastDir = null;
        if (!(edAlternateLibraryFolder.getText().equals(ALTERNATE_LIB_FOLDER)))
        {
            lastDir = new File(edAlternateLibraryFolder.getText());
        }
        if (lastDir != null)
        {
            fileChooser.setCurrentDirectory(lastDir);
        }
        fileChooser.setFileFilter(moFilter);
        
        int iAnswer = fileChooser.showOpenDialog(CRMControl.getCRMFrame());
        if (iAnswer == JFileChooser.APPROVE_OPTION)
        {
            lastDir = fileChooser.getSelectedFile();
            edAlternateLibraryFolder.setText(lastDir.getAbsolutePath());
        }
    }
    
    void this_componentResized(ComponentEvent e) 
    {
        int iWidth = this.getWidth() - 5;
    }

    void pbChangePassword_actionPerformed(ActionEvent e) 
    {
        ChangePasswordDialog.changePassword();
    }

    /**
     * Delegates to Translator. The label field initialisers above call it during construction.
     */
    protected String translate(String sIdentifier) 
    {
        return(Translator.translate(sIdentifier));
    }
     
    private static final Logger moLogger = Logger.getLogger(GeneralPrefsPanel.class);
}
