/*
 * Starts the desktop client and runs its whole startup sequence. main sets the environment folder
 * in one of two ways: from system properties, writing a generated preferences file, or from the
 * bin config file plus a menu update. It then configures logging, installs the system look and
 * feel and constructs M2CRMMain. The constructor checks the JDOM version and the launcher
 * arguments, loads preferences, applies any timeout override and shows the login dialog. A
 * progress-dialog task then initializes the data source and web service clients, fetches the
 * "m2a." advisor preferences, styles the UI and sizes the main frame. advisorPreferences is shared
 * state filled inside that task and read by the screen setup methods, so those must run after the
 * fetch; most startup failures log, finish logs and exit with status 1.
 */
package com.ralbera.m2crm;

import com.ralbera.asset_components.LogUtils;
import com.ralbera.asset_components.M2Formatter;
import com.ralbera.dialogs.LoginGUI;
import com.ralbera.fancy.FancyButton;
import com.ralbera.gui.LongDeterminateTask;
import com.ralbera.gui.LongIndeterminateTask;
import com.ralbera.gui.ProgressBarDialog;
import com.ralbera.i18n.Translator;
import com.ralbera.m2crm.alerts.AlertsController;
import com.ralbera.m2crm.assetinfo.classification.SchemeAccessRules;
import com.ralbera.m2crm.data.AssetClassificationScheme;
import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.data_crm.AssetClassificationSchemeImpl;
import com.ralbera.m2crm.data_crm.CountryImpl;
import com.ralbera.m2crm.data_crm.Cryptographer;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.UserImpl;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.performance.PerformancePanel;
import com.ralbera.m2crm.reports.ReportUtils;
import com.ralbera.m2crm.update.MenuUpdater;
import com.ralbera.m2crm.util.UISettingManager;
import com.ralbera.m2web.client.PreferencesBean;
import com.ralbera.m2web.client.performance.PerformancePrintSettingBean;
import com.ralbera.regional.user.ApplicationPrivilege;
import com.ralbera.service_connection.M2ServiceConnection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class M2CRMMain {

    /**
     * Null until the startup task fetches the "m2a." prefixed preferences; the colour, font, size
     * and layout setup methods read it and depend on that fetch having happened first.
     */
    private PreferencesBean advisorPreferences;

    /**
     * Modal message dialog with no parent component, so it centres on the screen and blocks the
     * calling thread until dismissed.
     */
    private static void showMessage(String sMessage) {
        JOptionPane.showMessageDialog(null, sMessage);
    }

    /**
     * Lazily created and shared by both showProgressDialog overloads, so only one progress dialog
     * exists and each call only changes its message and task.
     */
    private ProgressBarDialog moProgressBarDialog = null;

    /**
     * Built on first use with a null owner frame and the translated "TIT0028" title; every later
     * call returns that same instance.
     */
    public ProgressBarDialog getProgressBarDialog() {
        if (moProgressBarDialog == null) {
            Frame oFrame = null;
            String sLoadingData = translate("TIT0028");
            moProgressBarDialog = new ProgressBarDialog(oFrame, sLoadingData, true);
        }
        return moProgressBarDialog;
    }

    public void handleMessage(String sMessage) {
        showMessage(sMessage);
    }

    /**
     * Queues the dialog on the Swing event thread and returns at once, so it can be called from a
     * background thread without blocking it.
     */
    public void handleMessageLater(final String sMessage) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(null, sMessage);
            }
        });
    }

    /**
     * Shows errors exactly like ordinary messages, through the same plain message dialog.
     */
    public void handleError(String sMessage) {
        showMessage(sMessage);
    }

    /**
     * Sets the text before handing over the task so the dialog shows the new message for this task
     * rather than the previous one.
     */
    public void showProgressDialog(String sMessage, LongIndeterminateTask oTask) {
        ProgressBarDialog oDialog = getProgressBarDialog();
        oDialog.setMessage(sMessage);
        oDialog.showProgressBar(oTask);
    }

    public void showProgressDialog(String sMessage, LongDeterminateTask oTask) {
        ProgressBarDialog oDialog = getProgressBarDialog();
        oDialog.setMessage(sMessage);
        oDialog.showProgressBar(oTask);
    }

    /**
     * Left false, so the frame is validated rather than packed and keeps the size taken from
     * preferences.
     */
    boolean packFrame = false;
    /**
     * Assigned in main before the constructor runs: bin/sprp.jar by default, or the path in the
     * SPRP system property in URL mode.
     */
    private static File sprpConfigFile;

    /**
     * In URL mode only the SSL socket factory is installed; the preferences file is not read,
     * CRMControl gets no preferences and no language is set here. Otherwise the file is loaded,
     * proxy settings applied, an optional server lookup made, the first-run dialog shown if
     * needed, and the language chosen.
     */
    private void loadPreferences(M2DataSourceImpl oDataSource) throws Exception {
        // Timing markers go to stdout as "begins"/"ends" pairs; the end figure is seconds with a
        // millisecond fraction, e.g. 1234 ms elapsed prints 1.234.
        long start = new Date().getTime();
        System.out.println("M2A.LOAD.SVR.URL begins");
        File oFile = oDataSource.getPropertiesFile();
        Preferences oPrefs = null;
        if (System.getProperty("URL") != null) {
            // SPRP mode
            setupSSL();
        } else {
            String msg = "loadPreferences : " + oFile.getAbsolutePath() + " exists = " + oFile.exists();
            moLogger.debug(msg);
            oPrefs = new Preferences(oFile);
            oPrefs.load();
            try {
                // Proxy settings are applied before the lookup request below so that request can
                // go through the configured proxy; a failure is only printed and loading
                // continues.
                oDataSource.initProxyServerSettings();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Backslashes are stripped from SITE_CODE before decrypting, and the decrypted code is
            // posted as a form body. The last line of the response becomes the CRM_SERVER_URL
            // system property: a reply of "a" then "b" sets "b", and an empty reply sets "". Any
            // failure is logged and startup goes on without setting it.
            if (System.getProperty("SITE_CODE") != null) {
                try {
                    Cryptographer cryptographer = Cryptographer.getInstance();
                    String siteCode = cryptographer.decrypt(System.getProperty("SITE_CODE").replaceAll("\\\\", ""));
                    // Installed before opening the connection so the HTTPS request uses the new
                    // default socket factory.
                    setupSSL();
                    URL url;
                    // The data source flag picks which of the two lookup endpoints is contacted.
                    if (oDataSource.isPRGVIS()) {
                        url = new URL("https://iat1.vendor-test.example/controllerUrls");
                    } else {
                        url = new URL("https://www.vendor.example/controllerUrls");
                    }
                    URLConnection yc = url.openConnection();
                    // setDoOutput must be set before getOutputStream, otherwise the request body
                    // below cannot be written.
                    yc.setDoOutput(true);
                    yc.setDoInput(true);

                    DataOutputStream wr = new DataOutputStream(yc.getOutputStream());
                    wr.writeBytes("controller=" + siteCode + "&type=advisor-service");
                    wr.flush();
                    wr.close();
                    BufferedReader in = new BufferedReader(new InputStreamReader(yc.getInputStream()));

                    String inputLine;
                    String updateUrl = "";
                    // Every line is echoed to stdout but only the final line is kept.
                    while ((inputLine = in.readLine()) != null) {
                        System.out.println(inputLine);
                        updateUrl = inputLine;
                    }
                    in.close();
                    System.setProperty("CRM_SERVER_URL", updateUrl);
                } catch (Exception e) {
                    moLogger.error(e.getMessage(), e);
                }
            }
            // Checked after load, so a missing file first yields empty preferences that the setup
            // dialog fills; if the dialog reports failure the process exits with status 0.
            if (!oFile.exists()) {
                if (!M2CRM_InitialConfigDialog.setUp(oPrefs)) {
                    System.exit(0);
                }
            }
            CRMControl.setPreferences(oPrefs);
            String sLanguageCode = oPrefs.getProperty("LANGUAGE");
            // A null, empty or blank LANGUAGE falls back to English.
            if ((sLanguageCode == null) || (sLanguageCode.trim().length() == 0)) {
                // force English to be default
                sLanguageCode = "en";
            }
            Translator.setLanguage(sLanguageCode);
            long end = new Date().getTime();
            System.out.println("M2A.LOAD.SVR.URL ends ---- " + (end - start) / 1000.0);
        }
    }

    /**
     * Calls the company, user and default template-directory getters in that order, reporting only
     * the elapsed time.
     */
    private void validateAppDirectories(M2DataSource oDataSource) {
        long start = new Date().getTime();
        System.out.println("M2A.VALIDATE.APP.DIRS begins");
        User oUser = oDataSource.getUser();
        oUser.getCompany().getSOATemplateDir();
        oUser.getSOATemplateDir();
        oDataSource.getDefaultSOATemplateDirectory();
        String sMessage = null;
        long end = new Date().getTime();
        System.out.println("M2A.VALIDATE.APP.DIRS ends ---- " + (end - start) / 1000.0);
        start = new Date().getTime();
    }

    /**
     * Looks up the user's default scheme id among the cached schemes. A found but unusable scheme
     * gives message LAB1306; no match with a non-zero id gives LAB1307; no match with id 0 counts
     * as valid, 0 meaning no default. An invalid default is reset to 0, logged as a warning and
     * shown in a dialog titled LAB1308.
     */
    private void validateDefaultScheme(M2DataSource oDataSource) {
        long start = new Date().getTime();
        System.out.println("M2A.DEF.ASSET.SCHEME.VALIDATE begins");
        User oUser = oDataSource.getUser();
        // CRMControl's data source is the same object passed in, registered by the constructor
        // before this task runs.
        java.util.List schemes = CRMControl.getDataSource().getCachedSchemes();
        AssetClassificationScheme scheme = AssetClassificationSchemeImpl.getAssetClassificationSchemeByM2Id(schemes, oUser.getDefaultClassificationSchemeM2Id());
        boolean validDefaultScheme = true;
        String errorMessage = "";
        if (scheme != null) {
            if (!SchemeAccessRules.isUsable(scheme, oUser)) {
                validDefaultScheme = false;
                errorMessage = translate("LAB1306");
            }
        } else if (scheme == null && oUser.getDefaultClassificationSchemeM2Id() != 0L) {
            //User has a default scheme set, but it has not been found.
            errorMessage = translate("LAB1307");
            validDefaultScheme = false;
        }

        if (!validDefaultScheme) {
            oUser.setDefaultClassificationSchemeM2Id(0L);
            moLogger.warn(errorMessage);
            String title = translate("LAB1308");
            JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.WARNING_MESSAGE);
        }
        long end = new Date().getTime();
        System.out.println("M2A.DEF.ASSET.SCHEME.VALIDATE ends ---- " + (end - start) / 1000.0);
    }

    /**
     * Reads the implementation version from the manifest of the jar that holds JDOM's Element
     * class. Anything other than exactly "1.0" is shown to the user and thrown, and the
     * constructor's outer catch then logs it and exits with status 1.
     */
    private void checkJDOMVersion() {
        long start = new Date().getTime();
        System.out.println("M2A.CHECK.JDOM.VER begins");
        // perform check on JDOM version
        Element oElement = new Element("TESTING");
        Package oPackage = oElement.getClass().getPackage();
        String sJDOMVersion = oPackage.getImplementationVersion();
        moLogger.debug("JDOM Version = " + sJDOMVersion);
        if (!sJDOMVersion.equals("1.0")) {
            // version is not 1.0
            String sMessage = "Version " + sJDOMVersion + " of jdom.jar is NOT compatible with this version of m2Advisor. Please upgrade your version of jdom.jar";
            showMessage(sMessage);
            throw new RuntimeException(sMessage);
        }
        long end = new Date().getTime();
        System.out.println("M2A.CHECK.JDOM.VER ends ---- " + (end - start) / 1000.0);
    }

    /**
     * Reads JExpress/m2Advisor.properties. If its args value lacks the updater class, args is
     * replaced by a fixed launcher line with a 175 MB heap, the file is rewritten and the
     * application relaunched, which ends this process. A missing or unreadable file is ignored and
     * startup continues.
     */
    private void updateM2AdvisorJVMMemory() {
        long start = new Date().getTime();
        System.out.println("M2A.UPDATE.JVM.HEAP begins");
        File jexDir = new File("JExpress");
        File updateFile = new File(jexDir, "m2Advisor.properties");

        Properties updateProps;
        try {
            // get the controlling properties
            updateProps = new Properties();
            InputStream instream = new FileInputStream(updateFile);
            updateProps.load(instream);
            String args = updateProps.getProperty("args");

            boolean write = false;
            args = updateProps.getProperty("args");
            if (!args.contains("JExpress.Updater.JUpdate")) {
                write = true;
                args = "-Xmx175m -cp .\\JExpress\\JExpressUpdater.jar com.denova.JExpress.Updater.JUpdate";
                updateProps.setProperty("args", args);
            }
            // write is true only when args was replaced, so once the updater class is present the
            // file is left alone and the relaunch does not repeat on the next start.
            if (write) {
                System.out.println("new JVM args " + args);
                OutputStream outstream = new FileOutputStream(updateFile);
                updateProps.store(outstream, "Menu for JExpress\\m2Advisor.properties");
                relaunch();
            }
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }
        long end = new Date().getTime();
        System.out.println("M2A.UPDATE.JVM.HEAP ends ---- " + (end - start) / 1000.0);
    }

    /**
     * Starts m2Advisor.exe from the current directory with the inherited environment (null envp),
     * then exits with status 0 whether or not the start succeeded.
     */
    private void relaunch() {
        Process theProcess = null;
        BufferedReader inStream = null;

        try {
            theProcess = Runtime.getRuntime().exec(new String[]{"m2Advisor.exe"}, null, new File("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    /**
     * Keeps downloadUrl if it equals one of four accepted update locations; any other value is
     * replaced by the first of them and the file rewritten. A missing or unreadable file is
     * ignored.
     */
    private void setUpdateURL() {
        long start = new Date().getTime();
        System.out.println("M2A.SET.UPDATE.URL begins");

        File jexDir = new File("JExpress");
        File updateFile = new File(jexDir, "update.control");

        Properties updateProps;
        try {
            // get the controlling properties
            updateProps = new Properties();
            InputStream instream = new FileInputStream(updateFile);
            updateProps.load(instream);
            String downloadUrl = updateProps.getProperty("downloadUrl");
            boolean write = false;
            if (!downloadUrl.equals("http://updates.vendor.example/jexpress/production/m2CRMII")) {
                if (!downloadUrl.equals("http://updates.vendor.example/jexpress_prg/m2CRMII")) {
                    if (!downloadUrl.equals("http://updates.vendor.example/jexpress/test/m2CRMII")) {
                        if (!downloadUrl.equals("http://updates.vendor.example/jexpress/dev/m2CRMII")) {
                            write = true;
                            updateProps.setProperty("downloadUrl", "http://updates.vendor.example/jexpress/production/m2CRMII");
                            String newDownloadUrl = updateProps.getProperty("downloadUrl");
                            moLogger.debug("new updater download URL " + newDownloadUrl);
                        }
                    }
                }
            }
            // The file is rewritten only when the URL changed, so an accepted value leaves it
            // untouched.
            if (write) {
                OutputStream outstream = new FileOutputStream(updateFile);
                updateProps.store(outstream, "#JExpress Update Properties");
            }
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
        }
        long end = new Date().getTime();
        System.out.println("M2A.SET.UPDATE.URL ends ---- " + (end - start) / 1000.0);
    }

    /**
     * Runs the startup steps strictly in order, since each depends on the last: logging, version
     * checks, preferences, data source registration, login, then the data-loading task.
     */
    public M2CRMMain() {
        boolean bDevelopmentMode = false;
        String sUserDirectory = System.getProperty("user.dir");
        moLogger.debug("user.dir = [" + sUserDirectory + "]");
        // A working directory starting with the development path (case-insensitive) skips file
        // logging setup and lets DEV_USER and DEV_PASSWORD prefill the login.
        if (sUserDirectory.toLowerCase().startsWith("c:\\projects\\devteam\\m2crm")) {
            moLogger.debug("development mode.");
            bDevelopmentMode = true;
        } else {
            LogUtils.setupLogging(EnvironmentManager.getInstance().getLogDir(), "m2advisor", true, true);
        }
        // log some basic java environment details
        moLogger.debug("java.class.path = " + System.getProperty("java.class.path"));
        moLogger.debug("java.version = " + System.getProperty("java.version"));
        moLogger.debug("java.home = " + System.getProperty("java.home"));

        try {

            // Sets the default timeout before any network call, including the lookup in
            // loadPreferences; it may be overridden below.
            M2ServiceConnection.setTimeout(CRMControl.DEFAULT_APP_TIMEOUT);

            String sAppVersion = CRMControl.getApplicationVersion();
            moLogger.debug("Application Version = " + sAppVersion);
            System.out.println("Application Version = " + sAppVersion);
            checkJDOMVersion();
            // May relaunch and exit, so it runs before preferences or login are touched.
            updateM2AdvisorJVMMemory();

            M2DataSourceImpl oDataSource = new M2DataSourceImpl(sAppVersion);

            // get a reference to the preferences object
            loadPreferences(oDataSource);

            // check timeouts
            try {
                // The SERVICE_TIMEOUT system property overrides the default, e.g. " 60000 "
                // becomes 60000 ms for both the connection and CRMControl. A missing or
                // non-numeric value is caught and the default kept, logged at error level.
                int timeout = Integer.parseInt(System.getProperty("SERVICE_TIMEOUT").trim());
                M2ServiceConnection.setTimeout(timeout);
                CRMControl.DEFAULT_APP_TIMEOUT = timeout;
                moLogger.info("Defaulting system timeouts to custom " + CRMControl.DEFAULT_APP_TIMEOUT);
            } catch (Throwable e) {
                // use default
                moLogger.error("Defaulting system timeouts to default " + CRMControl.DEFAULT_APP_TIMEOUT);
            }

            // Registered with CRMControl and ReportUtils before login so later code, including the
            // startup task, can reach it through those classes.
            CRMControl.setDataSource(oDataSource);
            ReportUtils.setDataSource(oDataSource);

            // login
            String sImagePath = "/nz/co/bcsoft/m2/movement_entry/images/";
            M2CRM_AboutBox.setImagePath(sImagePath);
            LoginGUI.setImagePath(sImagePath);
            LoginGUI oLoginGUI = new LoginGUI(oDataSource);
            oLoginGUI.setTitle("m2Advisor Login");
            // Icons are set on the login dialog's owner frame.
            new FrameIconLoader().loadApplicationFrameIcons((java.awt.Frame) oLoginGUI.getOwner());
            if (bDevelopmentMode) {
                String sDevelopmentUser = System.getProperty("DEV_USER", "");
                String sDevelopmentPassword = System.getProperty("DEV_PASSWORD", "");
                oLoginGUI.setDefaultLogin(sDevelopmentUser, sDevelopmentPassword);
            }

            // Swaps the login dialog's two buttons for FancyButton instances built with 75.
            oLoginGUI.replaceButtons(new FancyButton(75), new FancyButton(75));

            long start = new Date().getTime();
            System.out.println("M2A.DISPLAY.LOGIN.GUI begins");
            // attempt login
            if (!oLoginGUI.login()) {
                LogUtils.finishLogs();
                // failed
                long end = new Date().getTime();
                System.out.println("M2A.DISPLAY.LOGIN.GUI ends ---- " + (end - start) / 1000.0);
                System.exit(1);
            }

            long end = new Date().getTime();
            System.out.println("M2A.DISPLAY.LOGIN.GUI ends ---- " + (end - start) / 1000.0);
            // Disabled combo boxes show black text instead of the look and feel's default.
            UIManager.put("ComboBox.disabledForeground", new ColorUIResource(0, 0, 0));

            String sLoadingData = translate("TIT0028");
            // The long startup work runs inside the progress dialog task; oDataSource is
            // effectively final, which lets the anonymous class use it.
            showProgressDialog(sLoadingData, new LongIndeterminateTask() {
                public void start() {
                    try {
                        long iStart = System.currentTimeMillis();
                        oDataSource.initialize();
                        String m2WebServiceURL = oDataSource.getM2ServerURL() + "/axis2/services/m2WebService-1.0";
                        System.out.println("Setting up SOAP client for m2w service access " + m2WebServiceURL);
                        String m2CRMServiceURL = oDataSource.getCRMServiceUrl();
                        WebServiceClientFactory.setConnectionDetails(m2WebServiceURL, m2CRMServiceURL, oDataSource.getM2Token());
                        // Checked right after the clients are configured; if the location is not
                        // approved the user is told and the process exits with status 1.
                        if (!WebServiceClientFactory.getAdvisorClient().verifyAccessLocation(true)) {
                            JOptionPane.showMessageDialog(null, "You can only access this m2Advisor service from an approved physical location.");
                            System.exit(1);
                        }
                        // start the client proxy loader thread
                        Runnable oClientProxyLoader = new ClientProxyLoader(oDataSource);
                        Thread thread = new Thread(oClientProxyLoader);
                        thread.start();
                        System.out.println("SOAP setup finished");
                        try {
                            // Support users get their privileges from the web client added to the
                            // user; other users make a controller-accounts call. A failure in
                            // either branch is printed and startup continues.
                            if (oDataSource.isSupportUser()) {
                                UserImpl user = (UserImpl) oDataSource.getUser();

                                // get support user privileges
                                List<ApplicationPrivilege> privs = WebServiceClientFactory.getM2WebClient().getSupportUserPrivileges();
                                for (ApplicationPrivilege applicationPrivilege : privs) {
                                    user.addPrivilege(applicationPrivilege.getCode());
                                    System.out.println("DBG:M2SU:"+applicationPrivilege.getCode());
                                }
                            }
                            else {
                                // do a quick call to check on the controller accounts
                                WebServiceClientFactory.getM2WebClient().getControllerAccounts();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Company company = CRMControl.getDataSource().getUser().getCompany();
                        System.out.println("COMPANY:"+company);
                        WebServiceClientFactory.getAdvisorClient().logonUser();

                        // get the general advisor preferences
                        advisorPreferences = WebServiceClientFactory.getM2WebClient().getAdvisorPreferencesByPrefix("m2a.");

                        setScreenColorAndFont();
                        CRMFrame oFrame = CRMControl.getCRMFrame();
                        oFrame.setDataSource(oDataSource);
                        // validate SOA template directories
                        validateAppDirectories(oDataSource);
                        validateDefaultScheme(oDataSource);

                        // Waits for the proxy loader thread so notification happens only after
                        // loading ends.
                        thread.join();
                        oDataSource.notifyClientProxyObjectObservers();

                        setScreenSizeAndPosition(oDataSource, oFrame);
                        long iFinish = System.currentTimeMillis();
                        long iElapsed = iFinish - iStart;
                        moLogger.debug("m2Advisor startup time elapsed : " + iElapsed + " ms");
                        
                        // Country of domicile is set only for a positive id; null or non-positive
                        // values leave it unchanged.
                        Long countryUid = WebServiceClientFactory.getM2WebClient().getControllerDomicileCountryM2ID();
                        if (countryUid != null && countryUid > 0) {
                            CountryImpl.setCountryOfDomicile(""+countryUid.toString());
                        }

                    } catch (Throwable e) {
                        moLogger.error("Exception", e);
                        handleMessage(e.getMessage());
                        LogUtils.finishLogs();
                        System.exit(1);
                    } finally {
                        // After a normal finish, raising the frame and starting the to-do timer
                        // are queued on the Swing event thread.
                        SwingUtilities.invokeLater(new Runnable(){
                            public void run(){
                              CRMControl.getCRMFrame().toFront();
                              AlertsController.instance().setupToDoTimer();
                            }
                        });
                    }
                    // Marks the task done so the progress dialog can finish.
                    setDone(true);
                }
            });

        } catch (Throwable e) {
            moLogger.error("exception in constructor", e);
            LogUtils.finishLogs();
            System.exit(1);
        }


        // Tooltips stay visible for 6000 ms before hiding.
        ToolTipManager.sharedInstance().setDismissDelay(6000);
        // Queued after the task has been handed to the dialog, so the main frame is brought to the
        // front again on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CRMControl.getCRMFrame().toFront();
            }
        });

    }

    /**
     * Contrasts default double-to-string with the pattern, which has no grouping and up to 8
     * fraction digits: 10000000000.0 concatenates to "1.0E10", while the format yields
     * "10000000000".
     */
    private static void test() throws Exception {
        DecimalFormat oFormat = new DecimalFormat("###0.########;-###0.########");
        double dValue = 10000000000.0;
        String sValue1 = dValue + "";
        String sValue2 = oFormat.format(dValue);
        moLogger.debug(sValue1);
        moLogger.debug(sValue2);
        moLogger.debug(M2Formatter.formatAmountNoDecimals(sValue2));
    }

    /**
     * Shared static logger; as a static field it is ready before main or the constructor use it.
     */
    private final static Logger moLogger = Logger.getLogger(M2CRMMain.class);

    //Main method
    public static void main(String[] args) {
        // Every thread without its own handler sends uncaught exceptions to a new
        // ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler((oThread, oThrowable) -> new ExceptionHandler().handle(oThrowable));
        // setup default config
        File binDir = new File("./bin");
        sprpConfigFile = new File(binDir, "sprp.jar");
        // URL mode writes a preferences file at the SPRP path with fixed values and the given
        // server URL. ENV_FOLDER is that file's grandparent directory, e.g.
        // SPRP=/x/env/bin/sprp.jar gives /x/env. A save failure is printed and startup continues.
        if (System.getProperty("URL") != null) {
            System.out.println("SPRP = " + System.getProperty("SPRP"));
            System.out.println("URL = " + System.getProperty("URL"));
            System.out.println("LOG_SOAP = " + System.getProperty("LOG_SOAP"));
            sprpConfigFile = new File(System.getProperty("SPRP"));
            // Set as both a system property and a preference so code reading either sees the same
            // server.
            System.setProperty("CRM_SERVER_URL", System.getProperty("URL"));
            Preferences oPrefs = new Preferences(sprpConfigFile);
            oPrefs.setProperty("CRM_SERVER_URL", System.getProperty("URL"));
            oPrefs.setProperty("LOG_REQUESTS", "true");
            oPrefs.setProperty("DEFAULT_CURRENCY", "132");
            oPrefs.setProperty("LANGUAGE", "en");
            oPrefs.setProperty("CLIENT_COMBO_ORDER", "ClientNameClientID");
            oPrefs.setProperty("WARN_ON_EXIT", "false");
            oPrefs.setProperty("DISPATCH_NONMODAL", "false");
            oPrefs.setProperty("WARN_SOA_DIR", "false");
            oPrefs.setProperty("USE_PROXY_SERVER", "false");
            oPrefs.setProperty("DEFAULT_EXCHANGE", "37");
            oPrefs.setProperty("SERVICE_TIMEOUT", "120000");
            oPrefs.setProperty("PROXY_SERVER_AUTHENTICATION", "false");
            oPrefs.setProperty("LOG_SOAP", System.getProperty("LOG_SOAP"));
            
            // ENV_FOLDER properties
            String sEnvFolder = sprpConfigFile.getParentFile().getParentFile().getAbsolutePath();
            oPrefs.setProperty("ENV_FOLDER", sEnvFolder);
            EnvironmentManager.setEnvironmentFolder("" + sEnvFolder);
            
            try {
                oPrefs.save();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads bin/sprp.jar as a properties file and applies ENV_FOLDER only if present. A
            // read failure goes to stderr and startup continues with the default environment
            // folder.
            try {
                Properties properties = new Properties();
                properties.load(new FileInputStream(sprpConfigFile));
                if (properties.containsKey("ENV_FOLDER"))
                    EnvironmentManager.setEnvironmentFolder("" + properties.get("ENV_FOLDER"));
            } catch (IOException e) {
                System.err.println("Could not open sprp.jar at " + sprpConfigFile.getAbsolutePath() + " " + e.getMessage());
            }
            // apply the menu and control files
            try {
                // A missing menu or control file is logged at debug level only; other failures are
                // logged as errors, and neither stops startup.
                new MenuUpdater().update();
            } catch (FileNotFoundException e) {
                moLogger.debug("Suppressing file not found exception");
            } catch (Exception ex) {
                moLogger.error("Exception updating menus", ex);
            }
        }
        // Runs after the environment folder is set; the messages EnvironmentManager has collected
        // are then written to the logger.
        LoggerConfigurator.configure();
        List<String> logs = EnvironmentManager.getInstance().getLogs();

        for (String log : logs) {
            moLogger.info(log);
        }
        
        // The look and feel is set before any Swing component is built. An Exception here reruns
        // main with the same args, repeating the configuration steps.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            M2CRMMain oMain = new M2CRMMain();
        } catch (Exception e) {
            moLogger.error("Startup Exception", e);
            main(args);
        }
    }

    /**
     * Uses whatever language Translator currently has, which loadPreferences sets outside URL
     * mode.
     */
    private String translate(String sIdentifier) {
        return Translator.translate(sIdentifier);
    }

    /**
     * Preference colours are decimal RGB integers, e.g. "16711680" gives Color(0xFF0000), pure red
     * with full alpha. The background is set to white first, and on macOS the font is forced to
     * Tahoma, plain, size 10. A parse failure anywhere skips every later setting here, the grid
     * sequence included.
     */
    private void setScreenColorAndFont() {
        try {
            String scr_color = advisorPreferences.getPreferenceValue("m2a.scr.c");
            String font_color = advisorPreferences.getPreferenceValue("m2a.font.c");
            String font_type = advisorPreferences.getPreferenceValue("m2a.font.type");
            String font_style = advisorPreferences.getPreferenceValue("m2a.font.style");
            String font_size = advisorPreferences.getPreferenceValue("m2a.font.size");
            String tf_color = advisorPreferences.getPreferenceValue("m2a.tf.c");
            String tfd_color = advisorPreferences.getPreferenceValue("m2a.tfd.c");
            String cb_color = advisorPreferences.getPreferenceValue("m2a.cb.c");
            String cbd_color = advisorPreferences.getPreferenceValue("m2a.cbd.c");
            String osName = System.getProperty("os.name");
            if (osName.startsWith("Mac")) {
                font_type = "Tahoma";
                font_style = "0";
                font_size = "10";
            }
            UISettingManager.changeBackGroundColor(Color.white);
            if (font_color != null && font_color.length() > 0) {
                int ifontColor = Integer.parseInt(font_color);
                UISettingManager.changeUIFontColor(new Color(ifontColor));
            }
            // The block runs when either style or size is non-empty, and both are then parsed.
            if ((font_style != null && font_style.length() > 0)
                    ||
                    (font_size != null && font_size.length() > 0)) {
                int ifontStyle = Integer.parseInt(font_style);
                int ifontSize = Integer.parseInt(font_size);
                UISettingManager.changeUIFont(new Font(font_type, ifontStyle, ifontSize));
            }
            if (tf_color != null && tf_color.length() > 0) {
                int iTextFieldColor = Integer.parseInt(tf_color);
                UISettingManager.changeTextFieldColor(new Color(iTextFieldColor));
            }
            if (tfd_color != null && tfd_color.length() > 0) {
                int iDisabledTextFieldColor = Integer.parseInt(tfd_color);
                UISettingManager.changeDisabledTextFieldColor(new Color(iDisabledTextFieldColor));
            }
            if (cb_color != null && cb_color.length() > 0) {
                int iComboBoxColor = Integer.parseInt(cb_color);
                UISettingManager.changeComboBoxColor(new Color(iComboBoxColor));
            }
            if (cbd_color != null && cbd_color.length() > 0) {
                int iDisableComboBoxColor = Integer.parseInt(cbd_color);
                UISettingManager.changeDisabledComboBoxColor(new Color(iDisableComboBoxColor));
            }

            // Applied last, after the colour and font changes.
            CRMControl.getCRMFrame().setClientIDGridSequence(advisorPreferences.getPreferenceValue("m2a.grid.seq"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes and centres the main frame from the saved preferences. With a 1920x1080 screen and
     * saved 2000x1060, the width is clamped to 1919; height 1060 is within 30 px of the screen
     * height, so the frame is placed at y=0 instead of centred. Unparseable sizes fall back to
     * 1100x730, and any other failure to 930x600 before positioning.
     */
    private void setScreenSizeAndPosition(M2DataSource oDataSource, CRMFrame oFrame) {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        boolean noYCenter = false;
        Dimension widthDim = null;
        try {
            String width = advisorPreferences.getPreferenceValue("m2a.scr.w");
            String height = advisorPreferences.getPreferenceValue("m2a.scr.h");
            String printSettingPref = advisorPreferences.getPreferenceValue("m2a.prpt");
            String assetCodeSchemePref = advisorPreferences.getPreferenceValue("m2a.acs");
            // Passed on only when present; a null value leaves the data source's current setting.
            if (assetCodeSchemePref != null) {
                CRMControl.getDataSource().setAssetCodeSchemePreferenceValue(assetCodeSchemePref);
            }

            if (width != null && width.length() > 0) {
                // there was a size defined
                try {
                    int iWidth = Integer.parseInt(width);
                    int iHeight = Integer.parseInt(height);
                    // check for being too big
                    if (iWidth >= screenSize.getWidth()) {
                        iWidth = (int) screenSize.getWidth() - 1;
                    }
                    if (iHeight >= screenSize.getHeight()) {
                        iHeight = (int) screenSize.getHeight() - 1;
                    }
                    if (iHeight >= screenSize.getHeight() - 30) {
                        noYCenter = true;
                    }
                    widthDim = new Dimension(iWidth, iHeight);
                    oFrame.setSize(widthDim);
                    System.out.println("Screen width set to " + iWidth + "x" + iHeight);
                } catch (Exception e) {
                    // just default
                    oFrame.setSize(new Dimension(1100, 730));
                }
            } else {
                oFrame.setSize(new Dimension(1100, 730));
            }
            String splitWidth = advisorPreferences.getPreferenceValue("m2a.split.main");
            if (splitWidth != null && splitWidth.length() > 0) {
                oFrame.getClientSelectionPanel().setSplitWidth(Integer.parseInt(splitWidth));
            }
            String clientNameFirst = advisorPreferences.getPreferenceValue("m2a.name.cl.main");
            if (clientNameFirst != null && clientNameFirst.length() > 0) {
                oFrame.getClientSelectionPanel().setClientColumnOrder(Boolean.parseBoolean(clientNameFirst));
            }
            String nameWidth = advisorPreferences.getPreferenceValue("m2a.name.cl.w.main");
            if (nameWidth != null && nameWidth.length() > 0) {
                // The name column width and the id column width come from two separate preferences
                // and are parsed together.
                oFrame.getClientSelectionPanel().setClientColumnWidths(Integer.parseInt(nameWidth), Integer.parseInt(advisorPreferences.getPreferenceValue("m2a.id.cl.w.main")));
            }

            oFrame.setScreenPreferences(advisorPreferences);

            UISettingManager.refreshUI();

            // force dynamic reloading of validator dialog
            oFrame.dynamicInit();

            // setup print settings
            if (printSettingPref != null && printSettingPref.length() > 0) {
                // A malformed print setting is printed and ignored, leaving the rest of the setup
                // unaffected.
                try {
                    PerformancePrintSettingBean printSetting = new PerformancePrintSettingBean(printSettingPref);
                    PerformancePanel.performancePrintSettingBean = printSetting;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String clientToggle = advisorPreferences.getPreferenceValue("m2a.cli.tog");
            String mvmtRefVisible = advisorPreferences.getPreferenceValue("m2a.mvmt.ref");

            // Defaults are the ClientID display field and a hidden movement reference.
            if (clientToggle == null) {
                clientToggle = "" + (AdvisorLiterals.HoldingsClientDisplayField.valueOf("ClientID")).value();
            }
            if (mvmtRefVisible == null) {
                mvmtRefVisible = "false";
            }
            oDataSource.notifyHoldingsClientDisplayColumnChange(AdvisorLiterals.HoldingsClientDisplayField.getByIntValue(clientToggle));
            // The Boolean string constructor yields true only for "true", ignoring case; any other
            // text gives false.
            oDataSource.setMovementsCashStatementReferenceVisible(new Boolean(mvmtRefVisible));

        } catch (Exception e) {
            e.printStackTrace();
            // size me!
            oFrame.setSize(new Dimension(930, 600));
        }

        //Validate frames that have preset sizes
        //Pack frames that have useful preferred size info, e.g. from their layout
        if (widthDim != null)
            oFrame.setSize(widthDim);

        // With packFrame false the frame is validated at its chosen size instead of being resized
        // to its preferred layout size.
        if (packFrame) {
            oFrame.pack();
        } else {
            oFrame.validate();
        }

        //Center the window
        Dimension frameSize = oFrame.getSize();

        // Centring example: a 1100x730 frame on a 1920x1080 screen gives x = 410 and y = 175,
        // unless noYCenter keeps y at 0.
        int yPos = 0;
        if (!noYCenter)
            yPos = (screenSize.height - frameSize.height) / 2;

        oFrame.setLocation( (screenSize.width - frameSize.width) / 2, yPos);
        // Shown only after sizing, preferences and positioning are done, so it does not visibly
        // jump.
        oFrame.setVisible(true);
    }

    /**
     * Initializes an SSL context with null key and trust managers, so the platform defaults apply,
     * and installs it as the process-wide default socket factory for HTTPS connections opened
     * afterwards. A failure is printed and the previous default remains.
     */
    private void setupSSL() {
        // Install a default SSL context that keeps the platform's certificate and host name checks
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
