package com.ralbera.m2crm.m2wservice;

import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data_crm.ControllerAccountImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

/**
 * This class is the factory for obtaining any form of m2 WebService client.
 * After logging onto the m2 central service, you will need to call the {@link #setConnectionDetails(String, String, String)} method in order set the connection parameters.
 *
 */
public class WebServiceClientFactory {

    private WebServiceClientFactory() {
    }
    private static WebServiceRPCClient m2webInstance = null;
    private static CentralServiceRPCClient m2centralInstance = null;
    private static AdvisorServiceRPCClient advisorInstance = null;
    private static String fulfillmentsBaseURL;

    /**
     * This needs to be set before a client instance is returned to you.
     *
     * @param regionalUrl      the central-based regional ws-service url, e.g.:  https://regional.example/axis2/services/m2WebService-1.0
     * @throws Exception
     */
    public static void setConnectionDetails(String regionalUrl, String crmServiceUrl, String controllerToken) throws Exception {
        /*
         *  Report fulfillments will operate w/ the same domain as the regional service.
         */

        fulfillmentsBaseURL = regionalUrl.substring(0, (regionalUrl.indexOf("axis2"))) + "m2fulfillments";

        m2webInstance = new WebServiceRPCClient(regionalUrl, controllerToken);

        // Get the URL derivation of the central_service to use when submitting change requests to central

        String centralSoapURL = m2webInstance.getCentralServiceRPCURL();
        System.out.println("Connecting to central service : " + centralSoapURL);
        M2DataSourceImpl dataSource = (M2DataSourceImpl)CRMControl.getDataSource();

        String username = dataSource.getUserID();
        String password = dataSource.getCRMToken();
        // getAdvisorURL is called as an argument first, so baseControllerUrl and controllerCode
        // are set before baseControllerUrl is read for this constructor.
        advisorInstance = new AdvisorServiceRPCClient(getAdvisorURL(crmServiceUrl), baseControllerUrl, username, password);
        // The M2 token is passed both as the username and as the password.
        m2centralInstance = new CentralServiceRPCClient(centralSoapURL,dataSource.getM2Token(), dataSource.getM2Token());

        ControllerAccountImpl.applyCompanyAccountRules();

    }

    public static String getFulfillmentsBaseURL() {
        return fulfillmentsBaseURL;
    }

    /**
     * Get a WebServiceRPCClient object for supervisor administrative functions to be managed in Central
     *
     * @param centralSvcURL
     * @param supportUserID
     * @param password
     * @return
     */
    public static WebServiceRPCClient getSupportUserCentralClient(String centralSvcURL, String supportUserID, String password) throws Exception {
        return new WebServiceRPCClient(centralSvcURL + "/axis2/services/m2WebService-1.0", supportUserID, password);
    }

    /**
     * Get an M2WebServiceClient object for customer specific functions that has been otherwise initialized through {@link #setConnectionDetails(String, String, String)}
     *
     * @return
     */
    public static WebServiceRPCClient getM2WebClient() {
        return m2webInstance;
    }

    public static CentralServiceRPCClient getM2CentralClient(){
        return m2centralInstance;
    }

    /**
     * Get an M2AdvisorServiceClient object for controller specific functions and data (such as library object uploading,
     * attaching, announcements to users ) that has been otherwise initialized through {@link #setConnectionDetails(String, String, String)}
     *
     * @return
     */
    public static AdvisorServiceRPCClient getAdvisorClient() {
        return advisorInstance;
    }


    private static String controllerCode = "";

    private static String baseControllerUrl;

    /**
     * Return controller string identifer for the current connection
     * @return
     */
    public static String getControllerCode() {
        return controllerCode;
    }

    /**
     * Derives the advisor SOAP service URL from the CRM service URL, setting the controller code and base controller URL.
     * @param crmServiceURL
     * @return
     */
    private static String getAdvisorURL(String crmServiceURL) {
        int svcIndex = crmServiceURL.lastIndexOf("advisor");

        controllerCode = "";

        System.out.println("Advisor service url = " + crmServiceURL);

        if (svcIndex > -1) {
            // The code follows "advisor-", for example ".../advisor-ABC/x" gives "ABC/x", trimmed
            // below to "abc".
            controllerCode = crmServiceURL.substring(svcIndex + "advisor-".length());
        }
        else
        if (svcIndex == -1 && crmServiceURL.indexOf("ISS") == -1){
            svcIndex = crmServiceURL.lastIndexOf("crm_service_");
            controllerCode = crmServiceURL.substring(svcIndex + "crm_service_".length());
        }
        else {
            svcIndex = crmServiceURL.lastIndexOf("ISS");
            controllerCode = "iss/";
        }

        // The code must be followed by a "/", or indexOf gives -1 and substring throws; "iss/"
        // gives "iss".
        controllerCode = controllerCode.substring(0, controllerCode.indexOf("/")).toLowerCase();

        String m2AdvisorSoapURL = crmServiceURL.substring(0, svcIndex) + "controller-" + controllerCode.toLowerCase();
        baseControllerUrl = m2AdvisorSoapURL;
        m2AdvisorSoapURL += "/services/m2AdvisorService-1.0";
        System.out.println("Advisor SOAP service URL derived: " + m2AdvisorSoapURL);

    	return m2AdvisorSoapURL;
    }

}
