/*
 * Adapts the M2Login interface to MovementEntryService: login passes the user ID and password to
 * the service's ownerLogin and turns the outcome into a status code. setCRMServerURL forwards the
 * address to the service obtained through the same getInstance() call. The three version getters
 * return empty strings.
 */
package com.ralbera.m2crm.movement_entry;

import com.ralbera.dialogs.M2Login;
import com.ralbera.m2crm.movement_entry.submission.MovementEntryService;

import java.util.List;

public class QuikLogin implements M2Login {

    public QuikLogin() {
    }

    public String getFailedLoginMessage() {
        return msMessage;
    }

    public String getApplicationVersion() {
        return "";
    }

    public String getDatabaseVersion() {
        return "";
    }

    public String getServerVersion() {
        return "";
    }
    /**
     * Holds the message of the last failed login; a later successful login does not reset it.
     */
    private String msMessage = "";

    public int login(final String sUserID, final String sPassword) {

        try {
            MovementEntryService.getInstance().ownerLogin(sUserID, sPassword);
            // 0 means success; any exception from the service maps to 1, with its message kept for
            // getFailedLoginMessage.
            return 0;
        } catch (Exception e) {
            msMessage = e.getMessage();
            return 1;
        }
    }

    public int login(String arg0, String arg1, String arg2) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List getCompanyList() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<String> getSupportUserControllers() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<String> getControllerURLs(String controllerName) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCRMServerURL(String CRMServerUrl) {
        MovementEntryService.getInstance().setOwnerURL(CRMServerUrl);
    }

    public List getLoginCentralServices() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void setCentralSvc(String centralSvc) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public String getCentralSvc() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
