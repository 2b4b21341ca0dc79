/*
 * Serves CRM data from a remote service. Login connects to the service URL, checks that it
 * answers, and then runs a CRM login request; each later getter reads the data gathered by that
 * request, so login must come first. The server URL is read from the CRM_SERVER_URL system
 * property on each call. A flag records whether the named connection has been set up, so later
 * logins reuse it. Support users log in twice: first without a company to receive the company
 * list, then with a chosen company name.
 */
package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.requests.crm.CRMLoginRequest;
import com.ralbera.m2crm.data_crm.requests.crm.LoginException;
import com.ralbera.m2crm.data_crm.requests.crm.UnknownCompanyException;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

class RemoteDataSource implements CRMDataSource{
    private final M2DataSourceImpl moM2DataSourceImpl;

    private final CRMLoginRequest moCRMLoginRequest;
    
    /** Creates a new instance of RemoteDataSource */
    public RemoteDataSource(M2DataSourceImpl oM2DataSourceImpl, String sAppVersion) {
        moM2DataSourceImpl = oM2DataSourceImpl;
        moCRMLoginRequest = new CRMLoginRequest(moM2DataSourceImpl, sAppVersion);
    }

    /**
     * Holds the last resolved URL; it is rewritten on every call to getCRMServerURL.
     */
    private static String msCRMServerURL = null;

    private static String getCRMServerURL() {
        System.out.println("CRM SERVER URL = "+ msCRMServerURL);
        msCRMServerURL = System.getProperty("CRM_SERVER_URL");
        
        if (msCRMServerURL == null) {
            msCRMServerURL = "http://localhost:8080";

            System.setProperty("CRM_SERVER_URL", msCRMServerURL);
        }

        // the configured URL may be stored encrypted
        if (!msCRMServerURL.contains("http")) {
            msCRMServerURL = Cryptographer.getInstance().decrypt(msCRMServerURL);
        }
        msCRMServerURL = msCRMServerURL.replaceAll("\\\\", "");

        System.out.println("CRM SERVER URL = "+ msCRMServerURL);
        
        return msCRMServerURL;
    }
    
    /**
     * Clearing the flag makes the next login re-establish the CRM_SERVICE connection with the new
     * URL.
     */
    public void setCRMServerURL(String url) {
        mbConnectionEstablished = false;

        System.setProperty("CRM_SERVER_URL", url);
    }

    /**
     * Appends the fixed service path to the resolved server URL.
     */
    public String getCRMServiceURL() {
        return getCRMServerURL() + "/m2/crm_service";
    }
    
    public String getM2ServerURL() {
        return moCRMLoginRequest.getM2SVR();
    }
    
    public String getM2Token() {
        return moCRMLoginRequest.getM2Token();
    }
    
    public String getCRMToken() {
        return moCRMLoginRequest.getCRMToken();
    }
    
    public List getSettingList() { 
        return moCRMLoginRequest.getSettingList();
    }
    
    public List getProfileColumnTypeList() { 
        return moCRMLoginRequest.getProfileColumnTypeList();
    }
    
    public List getProfileCategoryList() { 
        return moCRMLoginRequest.getProfileCategoryList();
    }
    
    public User getUser() { 
        return moCRMLoginRequest.getUser();
    }
    
    public List getControllerAccountList() {
        return moCRMLoginRequest.getControllerAccountList();
    }
    
    public List getClientProxyList() {
        List oResult = moCRMLoginRequest.getClientProxyList();
        
        return oResult;
    }
    
    public List getClientList() {
        return moCRMLoginRequest.getClientList();
    }
    
    public List getExecutiveList() {
        return moCRMLoginRequest.getExecutiveList();
    }
    
    public List getAgentBanksList() {   
        return moCRMLoginRequest.getAgentBanksList();
    }
    
    public List getIndustryGroupsList() {   
        return moCRMLoginRequest.getIndustryGroupList();
    }
    
    private boolean mbConnectionEstablished = false;
    /**
     * Registers the CRM_SERVICE connection only while the flag is clear. The flag is cleared again
     * by setCRMServerURL or by a rejected login; otherwise later calls just print timing.
     */
    private void initConnection(){
        long start = new Date().getTime(); 

        System.out.println("M2A.CRM.CONNECT begins");
        
        if (!mbConnectionEstablished) {
            String sServerURL = getCRMServiceURL();
            
            moLogger.debug("Establishing CRM_SERVICE Connection: "+ sServerURL);
            M2ServiceConnection.establishConnection("CRM_SERVICE", sServerURL);
            
            mbConnectionEstablished = true;
        }

        long end = new Date().getTime(); 

        System.out.println("M2A.CRM.CONNECT ends ---- " + (end-start)/1000.0);
    }
    
    /**
     * Makes at most two attempts. A reply starting with "Exception:" or a thrown exception uses up
     * one attempt, and any other reply ends the loop with true. Two failures give false.
     */
    private boolean testServiceConnection() {
        boolean bResult = false;
        
        String sURL = getCRMServiceURL();
        
        moLogger.debug("testing URL: "+ sURL);
        
        String sResult = "";

        int retries = 2;
        while (retries > 0) {
            try {
                sResult = M2ServiceConnection.getData(sURL);
                if (sResult.startsWith("Exception:")) {
                    // the service answered with an error; try again
                    retries--;
                } else {
                    bResult = true;
                    retries = 0;
                }
            } catch(Exception e){
                moLogger.error("exception : " + e.getMessage(), e);
                retries--;
                System.out.println("Error during initialisation of service connection to CRM service: retries left = " + retries);
            }
        }
        
        moLogger.debug("testServiceConnection returns " + bResult);
        moLogger.debug("testServiceConnection sResult " + sResult);
        
        return bResult;
    }
    
    /**
     * Filled only when a login reports an unknown company; later support logins use it to map a
     * company name to its UID.
     */
    private List moCompanies = null;
    
    /**
     * Returns 0 on success, 4 when the user must choose a company, and 8 on a rejected login or
     * other error. An IOException, or a service that fails its check, is rethrown as
     * RuntimeException. A non-empty sCompanyID is a company name looked up in moCompanies; with no
     * match, the login is sent with an empty company UID. The initial value 1 is overwritten on
     * every path that returns.
     */
    public int login(String sUserID, String sPassword, String sCompanyID){
        int iLoginResult = 1;
        
        initConnection();
        
        if (!testServiceConnection()) {
            throw new RuntimeException("Unable to connect to CRM service " + getCRMServerURL());
        }   
        
        try {
            if(sCompanyID.equals("")){
                moLogger.debug("M2DataSource Impl - Doing normal login");
                moCRMLoginRequest.execute(sUserID, sPassword);
            }else{
                moLogger.debug("M2DataSource Impl - Doing m2 support login");
                String sCompanyId = "";
                if (moCompanies != null) {
                    for (int i = 0; i < moCompanies.size(); i++) {
                        Company oCurrentCompany = (Company)moCompanies.get(i);
                        if (oCurrentCompany.getName().equals(sCompanyID)) {
                            sCompanyId = oCurrentCompany.getUID();
                            break;
                        }                                    
                    }
                }
                moCRMLoginRequest.execute(sUserID, sPassword, sCompanyId);
            }

            
            // On success, the user's UID is published as the CRMUserUID system property for other
            // code to read.
            String sCRMUserUID = moCRMLoginRequest.getUser().getUID();
            
            moLogger.debug("setting CRMUserUID to " + sCRMUserUID);
            System.setProperty("CRMUserUID", sCRMUserUID);
            
            iLoginResult = 0;
        } catch (LoginException eLogin){
            msFailedLoginMessage = eLogin.getMessage();

            moLogger.debug("User " + sUserID + " failed to login.  " + msFailedLoginMessage);
            // A rejected login clears the connection flag, so the next attempt registers the
            // connection again.
            mbConnectionEstablished = false;
            iLoginResult = 8;
        } catch (UnknownCompanyException eCompany){
            moLogger.debug("User "+ sUserID +" is a m2Support user and needs to provode a company before they can log in");
            moCompanies = eCompany.getCompanies();
            iLoginResult = 4;
        }catch (IOException ex) {
            throw new RuntimeException(ex);
        }catch (Exception e) {
            moLogger.error(e.getMessage(), e);
            msFailedLoginMessage = "Could not connect to advisor service.";

            System.out.println("User " + sUserID + " failed to login.  " + msFailedLoginMessage);
            iLoginResult = 8;
        }
        
        return iLoginResult;
    }
    
    public int login(String sUserID, String sPassword) {
         return login(sUserID, sPassword, "");
    }
    
    private String msFailedLoginMessage = "";
    public String getFailedLoginMessage() {
        return msFailedLoginMessage;
    }
    
    public void initialize() throws Exception {
      return; // No initialization required for remote data source
    }

    private static final Logger moLogger = Logger.getLogger(RemoteDataSource.class);

    /**
     * Returns only the company names, sorted, in a new list. The list is empty until a login has
     * reported an unknown company.
     */
    public List getCompaniesList() {
        List oCompanies = new ArrayList();
        if (moCompanies != null) {
            for (int i = 0; i < moCompanies.size(); i++) {
                Company oCurrentCompany = (Company)moCompanies.get(i);
                oCompanies.add(oCurrentCompany.getName());
            } 
        }
        
        Collections.sort(oCompanies);
        return oCompanies;
    }

    /**
     * Falls back to the logged-in user's company when no company list is known, so this relies on
     * getUser returning a user.
     */
    public List <Company> getCompanyInstances() {
        if (moCompanies != null) {
            return new ArrayList(moCompanies);
        }
        List<Company> results = new ArrayList<Company>();
        results.add(getUser().getCompany());
        return results;
    }

    public List getClientReportingCurrencies() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
