/*
 * Holds one proxy's settings behind ProxyServerDetailsInterface. The two-argument constructor
 * leaves authentication off, while either credentialed constructor turns it on.
 */
package com.ralbera.service_connection;

public class ProxyServerDetails implements ProxyServerDetailsInterface {
	private String msProxyServerName = "";
	private int miProxyServerPort = 0;
	private boolean mbUserAuthenticationIsRequired = false;
	/**
	 * Stays null unless the five-argument constructor supplies a realm.
	 */
	private String msRealm = null;
	private String msUserName = "";
	private String msPassword = "";

	public ProxyServerDetails(String sProxyServerName, int iProxyServerPort) {
		msProxyServerName = sProxyServerName;
		miProxyServerPort = iProxyServerPort;
	}

	public ProxyServerDetails(String sProxyServerName, int iProxyServerPort,
			String sUserName, String sPassword) {
		// Delegates with a null realm, so authentication is still marked required.
		this(sProxyServerName, iProxyServerPort, null, sUserName, sPassword);
	}

	public ProxyServerDetails(String sProxyServerName, int iProxyServerPort,
			String sRealm, String sUserName, String sPassword) {
		msProxyServerName = sProxyServerName;
		miProxyServerPort = iProxyServerPort;
		// Set to true on every call, even when the user name or password is null.
		mbUserAuthenticationIsRequired = true;
		msRealm = sRealm;
		msUserName = sUserName;
		msPassword = sPassword;
	}

	public String getProxyServerName() {
		return msProxyServerName;
	}

	public int getProxyServerPort() {
		return miProxyServerPort;
	}

	public boolean userAuthenticationIsRequired() {
		return mbUserAuthenticationIsRequired;
	}

	public String getRealm() {
		return msRealm;
	}

	public String getUserName() {
		return msUserName;
	}

	public String getPassword() {
		return msPassword;
	}
}
