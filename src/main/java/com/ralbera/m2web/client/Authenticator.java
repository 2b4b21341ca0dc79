package com.ralbera.m2web.client;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.description.Parameter;
import org.apache.log4j.Logger;
import org.apache.rampart.handler.config.OutflowConfiguration;

/**
 * This class is responsible for managing the client side
 * of WS-Security, i.e. what tokens get applied to the
 * outflow client xml SOAP authentication
 */
public class Authenticator {
	private static final Logger logger = Logger.getLogger(Authenticator.class);


	/**
     * Enables WS-Security and sets up the activity flow.
     * 
     * Must be called prior to service invocation.
	 */
	public void configureOutflowSecurity(String username, Stub service) {
		configureOutflowSecurity(username, service._getServiceClient());
	}


	/**
     * Enables WS-Security and sets up the activity flow.
     * 
     * Must be called prior to service invocation.
	 */
	public void configureOutflowSecurity(String username, ServiceClient serviceClient) {
		configureOutflowSecurity(username, serviceClient, true);		
	}


	/**
     * Enables WS-Security and sets up the activity flow.
     * 
     * Must be called prior to service invocation.
	 */
	public void configureOutflowSecurity(String username, ServiceClient serviceClient, boolean useTimestamp) {
    	logger.debug("configuring outflow security");

    	Options options = serviceClient.getOptions();
    	logger.debug("options = " + options);
    	
    	// A null username turns security off: Rampart is disengaged and the OutflowSecurity
    	// property is cleared, so a reused client stops sending headers set up for an earlier
    	// user.
    	if (username == null) {
    		serviceClient.disengageModule("rampart");
    		options.setProperty("OutflowSecurity", null);
    	}
    	else {
    		try {
				serviceClient.engageModule("rampart");
			} catch (AxisFault e) {
				logger.error(e.getMessage(), e);
				System.out.println(e.getMessage());
				// Engaging failed, so the OutflowSecurity property is left as it was before this
				// call.
				throw new RuntimeException("Could not engage rampart WS-Security module. mar or jar files may be missing.", e);
			}
    		options.setProperty("OutflowSecurity", buildOutflowConfiguration(username, useTimestamp));
    	}

    	logger.debug("outflow security successfully configured");    	
    }

     
    /**
     * @return the Rampart configuration to be used, i.e. authentication 
     * handler and password types
     */
    private Parameter buildOutflowConfiguration(String username, boolean useTimestamp)
    {
        logger.debug("Method call: buildOutflowConfiguration");
        OutflowConfiguration ofc = new OutflowConfiguration();

        if (useTimestamp) {
            // The action items are a space-separated list.
            ofc.setActionItems("UsernameToken Timestamp");
        }
        else {
		    ofc.setActionItems("UsernameToken");
        }
		
		ofc.setUser(username);
		
		// PasswordText puts the password itself into the UsernameToken, not a digest.
		ofc.setPasswordType("PasswordText");
				
		// The handler is named by string and loaded by Rampart at send time, so renaming or moving
		// that class fails only at runtime.
		ofc.setPasswordCallbackClass("com.ralbera.m2web.client.ClientAuthenticationHandler");

		logger.debug("Exiting: buildOutflowConfiguration " + ofc);
		return ofc.getProperty();
    }
}
