/*
 * Runs as a stand-alone settings program. main sets the environment folder and logging, then
 * showGUI loads a Preferences file named sprp.jar into a static field and opens a modal dialog
 * around one AdvancedPrefsPanel. The dialog hands that Preferences object to the panel, so Save
 * writes the panel's fields into it and stores it. Cancel, closing the window and a successful
 * save all end the JVM.
 */
package com.ralbera.m2crm.preferences;

import com.ralbera.asset_components.LogUtils;
import com.ralbera.fancy.FancyButton;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.LoggerConfigurator;
import com.ralbera.m2crm.data.Preferences;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class CRMServiceSettingsGUI extends JDialog
{    
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel paSouth = new JPanel();
    JButton pbCancel = new FancyButton(75);
    JButton pbSave = new FancyButton(75);
    JButton pbSendLogs = new FancyButton(75);
    
    private String SAVE = translate("LAB0188");
    private String CANCEL = translate("LAB0031");
    
    /**
     * Shared by the dialog and its panel, and set only by loadPreferences.
     */
    private static Preferences moPreferences = null;
    /**
     * A load failure propagates through showGUI to main, which then exits with status 1.
     */
    private static void loadPreferences() throws Exception
    {
        File oFile = getPropertiesFile();
        moPreferences = new Preferences(oFile);
        moPreferences.load();   
    }
    
    private static File moBaseDirectory = null;
    /**
     * Strips a trailing "bin" separator and name from the working directory, ignoring case. For
     * example, "C:\App\BIN" becomes "C:\App".
     */
    private static File getBaseDirectory()
    {
        if(moBaseDirectory == null)
        {
            String sBin = File.separator + "bin";
            String sUserDir = System.getProperty("user.dir");
            // With ignoreCase set, this compares the last separator-plus-"bin" characters; if
            // user.dir is shorter than that, the negative offset makes it return false.
            if(sUserDir.regionMatches(true, sUserDir.length() - sBin.length(), sBin, 0, sBin.length()))
            {
                sUserDir = sUserDir.substring(0, sUserDir.length() - sBin.length());
            }
            moBaseDirectory = new File(sUserDir);
        }
        return moBaseDirectory;
    }
    
    private static String msBaseDirectory = null;
    /**
     * Cached after the first success. If getCanonicalPath throws, the error is logged and the
     * value stays null, so the next call tries again.
     */
    private static String getBaseDirectoryAsString()
    {
        try
        {
            if(msBaseDirectory == null)
            {
                msBaseDirectory = getBaseDirectory().getCanonicalPath();
                moLogger.debug("BaseDirectory = " + msBaseDirectory);
            }
        }
        catch(Exception e)
        {
            moLogger.error("Exception", e);
        }
        return msBaseDirectory;
    }
    
    /**
     * Checks only that a bin directory exists, not the file itself. Started from C:\App\bin, the
     * base is C:\App, bin exists, and the result is C:\App\bin\sprp.jar; without a bin folder it
     * is C:\App\sprp.jar.
     */
    private static File getPropertiesFile()
    {
        File oBinDirectory = new File(getBaseDirectory(), "bin");
        if(oBinDirectory.exists() && oBinDirectory.isDirectory())
        {
            String sFile = getBaseDirectoryAsString() + File.separator + "bin" + File.separator + "sprp.jar";
            return new File(sFile);
        }
        else
        {
            String sFile = getBaseDirectoryAsString() + File.separator + "sprp.jar";
            return new File(sFile);
        }
    }
    
    /**
     * The dialog is modal and its title shows the application version. As in the panel, jbInit
     * precedes bcInit, and an exception is only logged.
     */
    public CRMServiceSettingsGUI(Frame oParent)
    {
        super(oParent, "CRM Service settings (Version " + CRMControl.getApplicationVersion() + ")", true);
        try
        {
            moLogger.debug("CRM_SERVER_URL = " + System.getProperty("CRM_SERVER_URL"));
            jbInit();
            bcInit();
        }
        catch(Exception ex)
        {
            moLogger.error("Exception", ex);
        }
    }
    
    
    void jbInit() throws Exception
    {
        this.getContentPane().setLayout(borderLayout1);
        // The south strip uses absolute bounds; its preferred height of 30 fits the 20-pixel
        // buttons placed at y=7.
        paSouth.setLayout(null);
        paSouth.setPreferredSize(new Dimension(30, 30));
        paSouth.addComponentListener(
                new CRMServiceSettingsGUI_paSouth_componentAdapter(this));
        pbCancel.setBounds(new Rectangle(188, 7, 75, 20));
        pbCancel.setText(CANCEL);
        pbCancel.addActionListener(
                new CRMServiceSettingsGUI_pbCancel_actionAdapter(this));        
        pbSave.setBounds(new Rectangle(10, 7, 75, 20));
        pbSave.setText(SAVE);
        pbSave.addActionListener(new CRMServiceSettingsGUI_pbSave_actionAdapter(this));
        // paNorth, paCenter and their layouts are declared further down but are initialised before
        // the constructor body, so they are ready here.
        paNorth.setLayout(borderLayout2);
        paCenter.setLayout(borderLayout3);
        pbSendLogs.setBounds(new Rectangle(110, 7, 75, 20));
        pbSendLogs.setText("Send Logs");
        pbSendLogs.addActionListener(new CRMServiceSettingsGUI_pbSendLogs_actionAdapter(this));
        paSouth.add(pbSave, null);
        paSouth.add(pbCancel, null);
        paSouth.add(pbSendLogs);
        this.getContentPane().add(paSouth, BorderLayout.SOUTH);
        this.getContentPane().add(paNorth, BorderLayout.NORTH);
        this.getContentPane().add(paCenter, java.awt.BorderLayout.CENTER);
    }
    
    private JPanel moAdvancedPrefsPanelX = null;
    /**
     * Creates the panel once, so save() acts on the same instance that bcInit placed in the
     * dialog. It passes the static moPreferences, which is the file-backed object only if
     * loadPreferences ran first; otherwise the panel falls back to CRMControl's.
     */
    private AdvancedPrefsPanel getAdvancedPrefsPanel()
    {
        if(moAdvancedPrefsPanelX == null)
        {
            AdvancedPrefsPanel oPanel = new AdvancedPrefsPanel();
            oPanel.setPreferences(moPreferences);
            oPanel.hideM2CentralServerDetails();
            moAdvancedPrefsPanelX = oPanel;
        }
        return (AdvancedPrefsPanel)moAdvancedPrefsPanelX;
    }
    
    private void addInstances(JComboBox oBox, List oInstances)
    {
        for(int i=0; i<oInstances.size(); i++)
        {
            Object oInstance = oInstances.get(i);
            oBox.addItem(oInstance);
        }
    }
    
    private void setInstances(JComboBox oBox, List oInstances)
    {
        oBox.removeAllItems();
        addInstances(oBox, oInstances);
    }
    
    private void bcInit()
    {
        paCenter.add(getAdvancedPrefsPanel(), BorderLayout.CENTER);
    }
    
    JPanel paNorth = new JPanel();
    BorderLayout borderLayout2 = new BorderLayout();
    JPanel paCenter = new JPanel();
    BorderLayout borderLayout3 = new BorderLayout();
    
    private void showMessage(String sMessage)
    {
        JOptionPane.showMessageDialog(this, sMessage);
    }
    
    /**
     * Returns false and shows the exception message when the panel's save fails, which keeps the
     * dialog open.
     */
    private boolean save()
    {
        boolean bResult = false;
        try
        {
            bResult = getAdvancedPrefsPanel().save();
        }
        catch(Exception e)
        {
            moLogger.error("Exception", e);
            showMessage(e.getMessage());
        }
        return bResult;
    }
    
    /**
     * loadPreferences must run before the constructor, because the panel receives moPreferences
     * while the dialog is being built.
     */
    private static void showGUI(Frame oParent) throws Exception
    {
        loadPreferences();
        CRMServiceSettingsGUI oFrame = new CRMServiceSettingsGUI(oParent);
        oFrame.setSize(303, 420);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = oFrame.getSize();
        // The clamped size only feeds the centring arithmetic, and the dialog stays 303x420; on a
        // 1024x768 screen it lands at ((1024-303)/2, (768-420)/2) = (360, 174).
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        oFrame.setLocation( (screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        oFrame.setVisible(true);
    }

    void pbCancel_actionPerformed(ActionEvent e)
    {
        moLogger.debug(this.getWidth() + "," + this.getHeight());
        System.exit(0);
    }

    /**
     * Only after the panel's save succeeds is the shared Preferences saved again and the JVM
     * stopped; if that save throws, the message is shown and the dialog stays open.
     */
    void pbSave_actionPerformed(ActionEvent e)
    {
        if(save())
        {
            try
            {
                moPreferences.save();
                System.exit(0);
            }
            catch(Exception oException)
            {
                moLogger.error("Exception", oException);
                showMessage(oException.getMessage());
            }
        }
    }

    protected void processWindowEvent(WindowEvent e)
    {
        // The superclass runs first, so normal window handling and listeners see the event before
        // the JVM stops.
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            moLogger.debug("window closing");
            System.exit(0);
        }
    }

    void paSouth_componentResized(ComponentEvent e)
    {
        // Keeps Cancel 20 pixels in from the dialog's width, which includes the border: at the
        // default width of 303 with a 75-pixel button, x becomes 208.
        int iButtonX = this.getWidth() - pbCancel.getWidth() - 20;
        pbCancel.setBounds(iButtonX, pbCancel.getY(), pbCancel.getWidth(), pbCancel.getHeight());
    }
    
    /**
     * @param args Expected to be empty
     */
    public static void main(String[] args)
    {
        // the main program's folders (its logs, which Send Logs attaches): ENV_FOLDER of the
        // settings file, taken as M2CRMMain takes it
        java.util.Properties oSettings = new java.util.Properties();
        // A missing or unreadable settings file is reported on stderr, and startup continues with
        // no ENV_FOLDER setting.
        try (java.io.FileInputStream oIn = new java.io.FileInputStream(getPropertiesFile()))
        {
            oSettings.load(oIn);
        }
        catch (java.io.IOException e)
        {
            System.err.println("Could not open " + getPropertiesFile() + " " + e.getMessage());
        }
        if (oSettings.containsKey("ENV_FOLDER"))
            com.ralbera.m2crm.EnvironmentManager.setEnvironmentFolder(oSettings.getProperty("ENV_FOLDER"));
        LoggerConfigurator.configure();
        boolean bDevelopmentMode = false;
        
        String sUserDirectory = System.getProperty("user.dir");
        moLogger.debug("user.dir = " + sUserDirectory);
        // When user.dir starts with a fixed development path, only a debug line is written and the
        // LogUtils setup is skipped.
        if(sUserDirectory.startsWith("C:\\Projects" +
                "\\SampleCorp\\java\\"))
        {
            moLogger.debug("development mode.");
            bDevelopmentMode = true;
        }
        else
        {
            LogUtils.setupLogging("settings_", true, true);
        }
        try
        {
            moLogger.debug("java.class.path = " + System.getProperty("java.class.path"));
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            showGUI(null);
        }
        catch(Exception e)
        {
            // Any startup failure, including a preferences load error, is logged, then the logs
            // are finished and the process exits with status 1.
            moLogger.error("Exception", e);
            LogUtils.finishLogs();
            System.exit(1);
        }
    }
    
    protected String translate(String sIdentifier)
    {
        return Translator.translate(sIdentifier); 
    }
    
    /**
     * Failures are only logged, so unlike Save the user sees no message.
     */
    public void pbSendLogs_actionPerformed(ActionEvent e)
    {
        try {
            SendLogs.doIt();
        } catch (Exception oException) {
            moLogger.error("Exception", oException);
        }  
    }

    private static final Logger moLogger = Logger.getLogger(CRMServiceSettingsGUI.class);
    
}
