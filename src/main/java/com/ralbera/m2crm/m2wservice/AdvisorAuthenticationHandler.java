package com.ralbera.m2crm.m2wservice;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;
import org.apache.ws.security.WSPasswordCallback;

/**
 * The WSS4J password callback of the web service clients (named by class in their outflow
 * security): it hands WSS4J the token the client was given for the UsernameToken's password.
 * Rampart makes its own instance, so the token is held statically.
 */
public class AdvisorAuthenticationHandler implements CallbackHandler
{
	private static Logger moLogger = Logger.getLogger(AdvisorAuthenticationHandler.class);

	private static String msToken = "";

	public AdvisorAuthenticationHandler()
	{
	}

	/**
	 * Static and synchronized with getToken, so every instance in the class loader shares the one
	 * token last set.
	 */
	public static synchronized void setToken(String sToken)
	{
		msToken = sToken;
	}

	private static synchronized String getToken()
	{
		return msToken;
	}

	public void handle(Callback[] aoCallbacks) throws IOException, UnsupportedCallbackException
	{
		for (int i = 0; i < aoCallbacks.length; i++)
		{
			if (aoCallbacks[i] instanceof WSPasswordCallback)
			{
				WSPasswordCallback oCallback = (WSPasswordCallback) aoCallbacks[i];
				// Only the identifier is logged, never the token.
				moLogger.debug("password callback for " + oCallback.getIdentifier());
				oCallback.setPassword(getToken());
			}
			else
			{
				// The first callback of another kind aborts the loop; callbacks before it already
				// hold the token.
				throw new UnsupportedCallbackException(aoCallbacks[i], "Unrecognized Callback");
			}
		}
	}
}
