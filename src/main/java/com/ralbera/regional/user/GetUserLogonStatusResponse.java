package com.ralbera.regional.user;

import java.io.Serializable;

/**
 * Used to determine a user's logon / activation status.
 */
public class GetUserLogonStatusResponse implements Serializable {
    /**
     * Holds one of the STATUS_ constants below; 0 means no status was set.
     */
    private long statusCode = 0;
    private String initialPassword = null;
    private String userID = null;
    private long pageSchemeUID = 0;
    private String language;
    
    /**
     * These constants are static, so transient has no effect on them. They are also not final and
     * can be reassigned at runtime.
     */
    public static transient long STATUS_NOT_ACTIVATED = 1; 
    public static transient long STATUS_ACTIVATED_INITIAL_PASSWORD = 2;
    public static transient long STATUS_ACTIVATED = 3;
    public static transient long STATUS_SUSPENDED = 4;    

    public GetUserLogonStatusResponse() {
    }

    public long getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(long statusCode) {
        this.statusCode = statusCode;
    }

    //if a valid initial password is found this is the initial password
	public String getInitialPassword() {
		return initialPassword;
	}

	// if a valid initial password is found this is the initial password
	public void setInitialPassword(String initialPassword) {
		this.initialPassword = initialPassword;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	//the page scheme uid
	public long getPageSchemeUID() {
		return pageSchemeUID;
	}

	//the page scheme uid
	public void setPageSchemeUID(long pageSchemeUID) {
		this.pageSchemeUID = pageSchemeUID;
	}

	//the user's language
	public String getLanguage() {
		return language;
	}

	//the user's language
	public void setLanguage(String language) {
		this.language = language;
	}
}
