package com.ralbera.m2crm;

import com.ralbera.m2crm.clientinfo.ClientInfoPanel;
import com.ralbera.m2crm.clients.ClientListSelectionListener;
import com.ralbera.m2crm.clients.ClientSelectionListener;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.FamilyGroup;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data.Preferences;
import com.ralbera.m2crm.data_crm.AdvisorLiterals;
import com.ralbera.m2crm.util.UpdateUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.log4j.Logger;

/**
 * This class contains the global variables which may be useful
 * to many different classes. Static can make for some htons of problems, so
 * careful programming and error handling is important.
 */
public class CRMControl {
    // App timeout setting for closing or logging user there has been no acvitiy for the past x minutes.
    public static int DEFAULT_APP_TIMEOUT = (2 * 60 * 1000); // 2 Minutes.


    /**
     *  Sets a global linked object for the client info panel.
     *
     * @param oClientInfoPanel The client info section
     */
    public static void registerClientInfoPanel(ClientInfoPanel oClientInfoPanel)
               { if (clientInfoPanel != null )
                    getCRMFrame().showOkDialog("Error multiple client info panels registered");
                 // A second registration is reported but still replaces the earlier panel.
                 clientInfoPanel = oClientInfoPanel;
               }

    /*
        A list of all components that needs to be update when changes are made to client, client and policy
        for the client in context.
     */


    public static void registerUpdateUIComponent(UpdateUI component)
    {
        // Duplicates are not filtered out, so a component registered twice is refreshed twice.
        updateUIComponents.add(component);
    }


    private static List<UpdateUI> updateUIComponents = new ArrayList<UpdateUI>();

    public static void updateUITrees(){
        for (UpdateUI elememt : updateUIComponents
                             ) {
            elememt.refreshUI();
        }
        System.out.println("Item in the UpdateUI lest: "+updateUIComponents.size());
    }

    public static boolean isMultipleClientsSelected() {
        return multipleClientsSelected;
    }

    public static boolean isFamilyGroupSelected() {
        return familyGroupSelected;
    }

    public static boolean isClientSelected() {
        return clientSelected;
    }



    private static boolean multipleClientsSelected = false;

    private static boolean familyGroupSelected = false;

    private static boolean clientSelected = false;

    /**
     * The client information section on the main frame
     */
    private static ClientInfoPanel clientInfoPanel = null;


    /** use this version number when the implementation version is not set.
    */
    private static final String msDevelopmentApplicationVersion = "5.5.1.0";

   /**
     *  Gets the global linked application client information panel.
     *
     * @return ClientInfoPanel
     */
    public static ClientInfoPanel getClientInfoPanel(){ return clientInfoPanel; }


    /** only allow construction from within this class*/
    private CRMControl(){}

    // cached application version
    private static String msApplicationVersion = null;

    /**
     * The value is cached on first call and is not synchronized, so concurrent first calls may
     * each compute it. The manifest Implementation-Version is used when present, otherwise the
     * development version.
     */
    public static String getApplicationVersion(){
        if (msApplicationVersion == null){
            CRMControl oInstance = new CRMControl();

            Package oPackage = oInstance.getClass().getPackage();

            msApplicationVersion = oPackage.getImplementationVersion();

            if (msApplicationVersion == null || msApplicationVersion.length() == 0){
                // fall back to the development version when no implementation version is set.
                msApplicationVersion = msDevelopmentApplicationVersion;
            }
        }
        return msApplicationVersion;
    }

    private static M2DataSource moDataSource = null;

    public static synchronized void setDataSource(M2DataSource oDataSource) {
        moDataSource = oDataSource;
    }

    /**
     * Get the database tied to the application.  Called by all classes referencing the DataSource.
     *
     * @return DataSource
     */
    public static synchronized M2DataSource getDataSource() {
        // The exception is thrown and caught only so the log entry carries a stack trace before it
        // is rethrown to the caller.
        if (moDataSource == null) {
            String sMessage = "CRMControl.getDataSource: Data Source has NOT been set.";
            try {
                throw new RuntimeException(sMessage);
            }catch (RuntimeException e) {
                moLogger.error("getDataSource: Data Source has NOT been set", e);
                throw e;
            }
        }
        return moDataSource;
    }

    /**
     * Holds a reference to a single instance of the GUI
     */
    private static CRMFrame moCRMFrame = null;

    /**
     * Indicates if the application is still initialising. This can be useful for
     * components that need to correctly identify that
     * they are loading a state rather than being selected via
     * crm manager UI
     */
    public static boolean isApplicationInitialising()
    {
    	return mbInGetCRMFrame;
    }


    /**
     * Indicates if we are currently executing the getCRMFrame method. If we get recursion, that's bad!
     */
    private static boolean mbInGetCRMFrame = false;

    /**
     * get the single instance of the application GUI.
     *
     * @return CRMFrame
     */
    public static synchronized CRMFrame getCRMFrame()
    {
        // Any value of the REPORT_TESTING system property makes this return null, so callers that
        // dereference the result will fail in that mode.
        if (System.getProperty("REPORT_TESTING") != null){
            return null;
        }
        // Guards against re-entry while CRMFrame is being constructed: code that calls getCRMFrame
        // during construction gets this exception, not a half-built frame. The synchronized lock
        // is re-entrant, so it would not stop the same thread.
        if(mbInGetCRMFrame){
            String sMessage = "Already inside CRMControl.getCRMFrame: Have a look at the stack jack.";
            try {
                throw new RuntimeException(sMessage);
            }
            catch (RuntimeException e){
                moLogger.error("mbInGetCRMFrame is true", e);
                throw e;
            }
        }

    	mbInGetCRMFrame = true;

        try{
            if (moCRMFrame == null) {
                moCRMFrame = new CRMFrame();
            }
        }
        finally{
        	// Reset in finally so a constructor failure does not leave every later call rejected.
        	mbInGetCRMFrame = false;
        }

        return moCRMFrame;
    }

    /**
     * gets an instance of the interface for user interaction.
     */
    public static synchronized M2UserInterface getM2UserInterface() {
        return CRMControl.getCRMFrame();
    }

    /**
     * A helper field pointing to the preferences object for the current user.
     */
    private static Preferences moPreferences = null;
    /**
     * Gets the preferences for the currently logged in user.
     *
     * @return Preferences
     */
    public static synchronized Preferences getPreferences()
    {
       return moPreferences;
    }

    /**
     * Sets the preferences for the currently logged in user.
     * @param oPreferences
     */
    static synchronized void setPreferences(Preferences oPreferences){
        moPreferences = oPreferences;
    }
    /**
     * holds a list of the notifier objects
     */
    private static List moClientSelectionListeners = new ArrayList();

    /**
     * Gives event listeners the opportunity to veto the change.
     * The change is also refused while background tasks are running.
     * @return
     */
    public static boolean permitClientSelectionChange()
    {
        // Listeners are asked in order of registration, and the first veto stops the loop.
        for (int i = 0; i < moClientSelectionListeners.size(); i++)
        {
            ClientSelectionListener oListener = (ClientSelectionListener) moClientSelectionListeners.get(i);
            if (!oListener.permitClientSelectionChange())
                return false;
        }

        if(CRMControl.getCRMFrame().isBackground())
            return false;

        return true;
    }

    /**
     * call the clientSelected() methodology of each listener object
     * whenever the client is changed by the user.
     *
     * @param oSelectedInstances The selected set of tree instances.
     */
    public static void notifyClientSelectionListeners(ClientList oSelectedInstances)
    {
        // Flags are set before listeners run so they can query the new selection state. A null or
        // empty list clears all three flags.
        clientSelected = oSelectedInstances != null && oSelectedInstances.size() > 0;
        multipleClientsSelected = clientSelected && oSelectedInstances.size() > 1;
        familyGroupSelected = clientSelected && oSelectedInstances.getClient(0) instanceof FamilyGroup;

        for (int i = 0; i < moClientSelectionListeners.size(); i++)
        {
            ClientSelectionListener oListener = (ClientSelectionListener) moClientSelectionListeners.get(i);
            oListener.clientsSelected(oSelectedInstances);
        }
    }

    /**
     * adds an object to call the clientSelected method when clientSelected is called.
     *
     * @param oListener
     */
    public static void addClientSelectionListener(ClientSelectionListener oListener)
    {
        // Keeps each listener registered once, compared with equals.
        if (moClientSelectionListeners.indexOf(oListener) == -1)
            moClientSelectionListeners.add(oListener);
    }

    /**
     * removes a listener if it is already present.
     *
     * @param oListener
     */
    public static void removeClientSelectionListener(ClientSelectionListener oListener) {
        moClientSelectionListeners.remove(oListener);
    }



    private static List moClientListSelectionListeners = new ArrayList();

    /**
     * call the clientListSelected() methodology of each listener object whenever the client list is changed by the user.
     *
     * @param oSelectedInstances The selected set of tree instances.
     */
    public static void notifyClientListSelectionListeners(ClientList oSelectedInstances)
    {
        for (int i = 0; i < moClientListSelectionListeners.size(); i++)
        {
            ClientListSelectionListener oListener = (ClientListSelectionListener) moClientListSelectionListeners.get(i);
            oListener.clientListSelected(oSelectedInstances);
        }
    }

    /**
     * adds an object to call the clientListSelected method when clientListSelected is called.
     *
     * @param oListener
     */
    public static void addClientListSelectionListener(ClientListSelectionListener oListener)
    {
        if (moClientListSelectionListeners.indexOf(oListener) == -1)
            moClientListSelectionListeners.add(oListener);
    }

    /**
     * removes a listener if it is already present.
     *
     * @param oListener
     */
    public static void removeClientListSelectionListener(ClientListSelectionListener oListener) {
        moClientListSelectionListeners.remove(oListener);
    }


    /**
     *  Calls setSelectedClient on the main frame.
     *
     * @param oClient The selected client.
     */
    public static void setSelectedClient(Client oClient)
               { getCRMFrame().setSelectedClient(oClient);
               }

    /**
     * Logger for this class.
     */
    private static final Logger moLogger = Logger.getLogger(CRMControl.class);

    /**
     * Passes the client lists and the selected client list id on to the main frame.
     */
    public static void setClientLists(List oClientLists, long iClientList_UID)
    {
        getCRMFrame().setClientLists(oClientLists, iClientList_UID);
    }

    /**
     * Income Module holding Client Entry point back to the Advisor Screen
     **/
    public static HashMap INCOME_ENTRY = new HashMap();

    public static final String INCOME_ENTITLEMENT = "Income Entitlement";
    public static final String INCOME_RECEIVED = "Income Received";


    public static void setClientEntryForIncome(String clientName, String page)
    {
        INCOME_ENTRY.put(clientName, page);
    }


    public static String getClientEntryForIncomePage(String clientName)
    {
        return (String) INCOME_ENTRY.get(clientName);
    }

    public static boolean ClientEntryContains(String clientName)
    {
        return INCOME_ENTRY.containsKey(clientName);
    }

	/**
	 * Returns the current screen in state full format as M2AdvisorScreen.
	 * @return
	 */
	public static AdvisorLiterals.M2AdvisorScreen getCurrentScreen() {
		return getCRMFrame().getCurrentScreen();
	}

    /**
     * Single shared scheduler thread, so long jobs delay other jobs.
     */
    private static final ScheduledExecutorService timedJobScheduler = Executors.newScheduledThreadPool(1);

    public static ScheduledExecutorService getTimedJobScheduler() {
        return timedJobScheduler;
    }
}
