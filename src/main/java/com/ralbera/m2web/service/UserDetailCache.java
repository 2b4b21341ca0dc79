package com.ralbera.m2web.service;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/*
 *  Holds cache of this user detail information: user (username), dealerCode (m2 system user code),
 *  and token (m2 session auth key)
 *  
 */
public class UserDetailCache {
	private UserDetailCache() {

	}
	
	private static final UserDetailCache instance = new UserDetailCache();
	
	public static final UserDetailCache getInstance() {
		return instance;
	}

	private static final Logger logger = Logger.getLogger(UserDetailCache.class);

	
	/**
	 * details for one user
	 */
	private class UserDetail {
		String user;
		String token;
		String dealerCode;
		String emailAddress;
		String password;
		/**
		 * Set at creation in milliseconds and refreshed on each check that does not expire the
		 * entry. It therefore measures idle time.
		 */
		long timestamp = new Date().getTime();
	} 
	
	
	/**
	 * Each single call is synchronized, but a sequence of get, then remove or update, is not
	 * atomic as a whole.
	 */
	private Map<String, UserDetail> userDetailMap = Collections.synchronizedMap(new HashMap<String, UserDetail>());
	
	public void addUserDetail( String user, 
							   String password, 
							   String token, 
							   String dealerCode,
							   String emailAddress ) {
		// Stored as "" so getUserToken returns non-null for any cached user.
		if (token == null) {
			token = "";
		}
		if (userDetailMap.get(user) != null) {
			logger.info("User token already in cache [" + userDetailMap.get(user) + "], replacing it");   
		}
		
		UserDetail userDetail = new UserDetail();
		userDetail.user = user;
		userDetail.token = token;
		userDetail.dealerCode = dealerCode;
		userDetail.password = password;
		userDetail.emailAddress = emailAddress;
		
		userDetailMap.put(user, userDetail);
	}
	
	
	/**
	 * @return the m2 session for the passed in username
	 */
	public String getUserToken(String user) {
		// This getter does not check expiry. An unknown user throws NullPointerException here, as
		// in the other getters.
		return userDetailMap.get(user).token;
	}

	
	/**
	 * @return the dealer code for the passed in username
	 */
	public String getUserDealerCode(String user) {
		return userDetailMap.get(user).dealerCode;
	}
	
	
	public String getUserEmailAddress(String user) {
		return userDetailMap.get(user).emailAddress;
	}
	
	
	public boolean authenticate(String user, String password) {
		
		checkUserExpiry(user);
		
		UserDetail userDetail = userDetailMap.get(user);
		logger.debug("authenticate( " + user + ") = " + userDetail);
		return (userDetail != null) && (userDetail.password.equals(password));
	}

	public boolean hasUser(String user) {
		
		checkUserExpiry(user);
		
		logger.debug("hasUser( " + user + ") = " + userDetailMap.get(user));        
		return (userDetailMap.get(user) != null);
	}

	
	/*
	 * Check to see if the user detail cache has expired, must log in again
	 */
	private void checkUserExpiry(String user) {
		
		UserDetail userDetail = ((UserDetail)userDetailMap.get(user));
		
		if (userDetail != null) {
			long timestamp = new Date().getTime();
			// Example: an entry last touched at 1,000,000 ms is refreshed by a check at 1,030,000
			// but removed by a check at 1,030,001.
			long userExpiry = 30000; // 30 seconds
			
			if (timestamp - userDetail.timestamp > userExpiry) {
				// The two-argument remove deletes only if the key still maps to this same object,
				// so an entry just replaced by addUserDetail is kept.
				userDetailMap.remove(user, userDetail);
			}
			else {
				userDetail.timestamp = timestamp;
			}
		}
	}
}
