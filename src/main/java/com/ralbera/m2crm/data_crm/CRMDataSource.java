package com.ralbera.m2crm.data_crm;

import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;

import java.util.List;

/**
 * Gives access to the logged-in user, the server URLs and tokens, and the reference lists read
 * from the CRM back end.
 */
public interface CRMDataSource {

    public User getUser();
    public String getM2ServerURL();
    public void setCRMServerURL(String serverURL);
    public String getM2Token();

    public String getCRMToken();

    /* get list of m2id's and local id's for all account controllers */
    public List getControllerAccountList();

    /* get list of m2id's and local id's for all clients */
    public List getClientProxyList();

    /* get list of all clients data */
    public List getClientList();
    
    /* get list of short names of reporting currencies */
    public List getClientReportingCurrencies();

    /* get list of executives */
    public List getExecutiveList();

    public List getSettingList();

    public List getProfileColumnTypeList();

    public List getProfileCategoryList();
    
    /**
     * Returns an int status. When the login fails, getFailedLoginMessage supplies the text.
     */
    public int login(String userName, String password, String sPath);
    
    /**
     * Logs in again from an existing session ID rather than a user name and password.
     */
    public int login(String sSessID, String sMRUID);
    
    public String getFailedLoginMessage();

    public void initialize() throws Exception;
    
    public List getAgentBanksList();

    public List getIndustryGroupsList();
    
    public List getCompaniesList();

    public List<Company> getCompanyInstances();

}
