package com.ralbera.m2web.client;

import java.util.HashMap;
import java.util.Map;

/**
 * Simple cache responsible for managing credentials for each
 * user that may be logged onto our web service.
 */

public class UserCredentialsCache {
	private UserCredentialsCache() { 

	}

	/**
	 * This map is static, unsynchronized and shared by all threads. A later set for the same
	 * username overwrites the password, and an unknown username gives null.
	 */
	private static final Map userPasswordMap = new HashMap();
	

	public static void setUserCredentials(String username, String password) {
		userPasswordMap.put(username, password);
	}
	
	
	public static String getPassword(String username) {
		return (String)( userPasswordMap.get(username) );
	}
}
