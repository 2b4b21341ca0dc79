/*
 * Keeps the program's controller and movements service connections, registered under two fixed
 * names with M2ServiceConnection, along with the session token used in requests.
 * setConnectionSettings registers both URLs, stores the token and only then marks the settings
 * connected. If either registration throws, connected is not set by that call.
 */
package com.ralbera.asset_components;

import com.ralbera.service_connection.M2ServiceConnection;

/**
 *  ServiceConnectionSettings is a static class which is intended to store 
 *  program-wide service settings.
 *  
 **/

public class ServiceConnectionSettings {

	public static final String CONTROLLER_SERVICE = "CONTROLLER_SERVICE";
	
	public static final String MOVEMENTS_SERVICE = "MOVEMENT_SERVICE";
	
	private ServiceConnectionSettings() {
			//this class is intended as a static container for the application service connection
	}
	
	public static final void setConnectionSettings(String sControllerServiceURL, String sMovementsServiceURL, String sToken) throws Exception {
				
		M2ServiceConnection.establishConnection(CONTROLLER_SERVICE, sControllerServiceURL);
		M2ServiceConnection.establishConnection(MOVEMENTS_SERVICE, sMovementsServiceURL);
		
		msToken = sToken;
		
		mbConnected = true;
	}

	private static boolean mbConnected = false;
	
	/**
	 * Returns "" until setConnectionSettings or setToken stores a token.
	 */
	public static final String getToken() {
		return msToken;
	}
	
	private static String msToken = "";
	
	public static final M2ServiceConnection getControllerConnection() {
		return M2ServiceConnection.getConnection(CONTROLLER_SERVICE);
	}

	public static final M2ServiceConnection getMovementsConnection() {
		return M2ServiceConnection.getConnection(MOVEMENTS_SERVICE);
	}


	/**
	 * Replaces only the token. It neither registers connections nor changes connected.
	 */
	public static final void setToken(String sToken) {
		msToken = sToken;
	}
	
	public static boolean connected() {
		return mbConnected;
	}

}
