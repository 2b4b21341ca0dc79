/*
 * Declares a login contract: integer result codes plus two login overloads, one of which also
 * takes a controller. It also has accessors for the failure message, the company, controller and
 * central-service lists, the server URL and the application, server and database versions, which a
 * caller can read or set around a login attempt.
 */
package com.ralbera.dialogs;

import java.util.List;

/**
 * This interface defines the login methods and return codes.
 * 
 */
public interface M2Login {

   /* Return Codes */
   public static final int  SUCCESSFULL                  =  0;
   public static final int  BAD_USERNAME_PASSWORD        =  1;
   public static final int  PROVIDE_CENTRAL_SVC_AND_RETRY_LOGIN = 2;
   public static final int  PROVIDE_CONTROLLER_AND_RETRY_LOGIN = 3;
   public static final int  PROVIDE_COMPANY_AND_RETRY_LOGIN = 4;
   public static final int  INVALID                      =  5;
   public static final int  NO_CONTROLLER                =  6;
   public static final int  NO_SELECTED_URL              =  7;
   public static final int  ERROR                        =  8;
   public static final int  PROVIDE_FINAL_ACTUAL_USER_CREDS = 9;
   
   public int login(String username, String password);
   public int login(String username, String password, String controller);
   public String getFailedLoginMessage();
   public List getCompanyList();
   public List<String> getSupportUserControllers();
   public List<String> getControllerURLs(String controllerName);
   public void setCRMServerURL(String URL);
   public String getApplicationVersion();
   public String getServerVersion();
   public String getDatabaseVersion();
   public List getLoginCentralServices();
   public void setCentralSvc(String centralSvc);
   public String getCentralSvc();
}
