/*
 * Reads the username or password from an inbound Axis2 message, using the WS-Security results
 * stored in the message context under "RECV_RESULTS". Both methods walk the list of handler
 * results, then each one's engine results, and return from the first engine result whose principal
 * is a WSUsernameTokenPrincipal. If the property is missing or no such principal is found, they
 * throw a RuntimeException, which the catch block logs at error level and rethrows. The methods
 * share only the static logger and can be called in any order.
 */
package com.ralbera.m2web.service;

import java.util.List;

import org.apache.axis2.context.MessageContext;
import org.apache.log4j.Logger;
import org.apache.ws.security.WSSecurityEngineResult;
import org.apache.ws.security.WSUsernameTokenPrincipal;
import org.apache.ws.security.handler.WSHandlerResult;

/**
 * This class is responsible for managing the authentication of
 * inbound requests
 */

public class Authenticator {
	private static final Logger logger = Logger.getLogger(Authenticator.class);


	public String getUserNameTokenFromMessageContext(MessageContext messageContext) {
		try {
    	logger.debug("Method call: Authenticator.getUserNameTokenFromMessageContext");
    	List results = null;
    	// A null property means the context holds no security processing results, so there is no
    	// token to read.
    	if ( (results = (List) messageContext.getProperty("RECV_RESULTS")) == null) {
    		logger.debug("Exceptional return: no security headers in message context");
    		throw new RuntimeException("No security headers available in message context!!");
    	}

    	/* loop over all results gotten from security processing */
    	logger.debug("results size = " + results.size());	
    	// The outer list holds WSHandlerResult objects; each has its own list of engine results,
    	// read by the TAG_PRINCIPAL key.
    	for (int i = 0; i < results.size(); i++) {
    		WSHandlerResult rResult = (WSHandlerResult) results.get(i);
    		List wsSecEngineResults = rResult.getResults();

        	/* loop over all security engine results in the principal list */
    		logger.debug("wsEngineResults.size = " + wsSecEngineResults.size());
    		for (int j = 0; j < wsSecEngineResults.size(); j++) {
    			WSSecurityEngineResult engineResult  = (WSSecurityEngineResult) wsSecEngineResults.get(j);
    			logger.debug("engineResult.getPrincipal() = " + engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL));
                // The instanceof test also fails on a null principal, so engine results without a
                // username principal are skipped.
                if (engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL) instanceof WSUsernameTokenPrincipal) {
                	WSUsernameTokenPrincipal principal = (WSUsernameTokenPrincipal)engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL);
                	logger.debug("Normal return: Authenticator.getUserNameTokenFromMessageContext result = " + principal.getName());

                	// The first match wins; any later username principal in the same message is
                	// never looked at.
                	return principal.getName();
                }
    		}
    	}

    	// Reached when results exist but none carries a username-token principal, for example an
    	// empty result list.
    	throw new RuntimeException("Username security header not available in message context!!");
		} catch (RuntimeException e) {
			// The catch also covers a ClassCastException from an unexpected list element; it is
			// logged here and rethrown unchanged.
			logger.error(e.getMessage(), e);
			throw e;
		}
	}


	/**
	 * Uses the same walk as the username lookup but returns the principal's password.
	 */
	public String getPasswordFromMessageContext(MessageContext messageContext) {
		try {
		logger.debug("Method call: Authenticator.getPasswordFromMessageContext");
    	List results = null;
    	if ( (results = (List) messageContext.getProperty("RECV_RESULTS")) == null) {
    		logger.debug("Exceptional return: no security headers in message context");
    		throw new RuntimeException("No security headers available in message context!!");
    	}

    	/* loop over all results gotten from security processing */
    	logger.debug("results size = " + results.size());	
    	for (int i = 0; i < results.size(); i++) {
    		WSHandlerResult rResult = (WSHandlerResult) results.get(i);
    		List wsSecEngineResults = rResult.getResults();

        	/* loop over all security engine results in the principal list */
    		logger.debug("wsEngineResults.size = " + wsSecEngineResults.size());
    		for (int j = 0; j < wsSecEngineResults.size(); j++) {
    			WSSecurityEngineResult engineResult  = (WSSecurityEngineResult) wsSecEngineResults.get(j);
    			logger.debug("engineResult.getPrincipal() = " + engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL));
                if (engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL) instanceof WSUsernameTokenPrincipal) {
                	WSUsernameTokenPrincipal principal = (WSUsernameTokenPrincipal)engineResult.get(WSSecurityEngineResult.TAG_PRINCIPAL);
                	// Only the name is written to the log here, so the password never reaches the
                	// debug output.
                	logger.debug("Normal return: Authenticator.getPasswordFromMessageContext result = " + principal.getName());

                	return principal.getPassword();
                }
    		}
    	}

    	throw new RuntimeException("Username security header not available in message context!!");
		} catch (RuntimeException e) {
			logger.error(e.getMessage(), e);
			throw e;
		}
	}
}
