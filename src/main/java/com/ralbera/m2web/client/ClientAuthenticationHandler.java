package com.ralbera.m2web.client;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;
import org.apache.ws.security.WSPasswordCallback;

/**
 * The WSS4J password callback that Authenticator names for the outflow security of the m2Web
 * clients: it hands WSS4J the password cached in UserCredentialsCache for the user of the
 * UsernameToken.
 */
public class ClientAuthenticationHandler implements CallbackHandler {
	private static final Logger logger = Logger.getLogger(ClientAuthenticationHandler.class);

	public ClientAuthenticationHandler() {
	}

	/**
	 * WSS4J may pass several callbacks, and each must be a WSPasswordCallback. A callback of
	 * another kind aborts the whole call, but passwords already set on earlier callbacks stay set.
	 */
	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof WSPasswordCallback) {
				WSPasswordCallback callback = (WSPasswordCallback) callbacks[i];
				// Logs only the identifier, never the password.
				logger.debug("password callback for " + callback.getIdentifier());
				// The identifier is the UsernameToken user name; whatever the cache returns for it
				// is handed to WSS4J as it stands.
				callback.setPassword(UserCredentialsCache.getPassword(callback.getIdentifier()));
			}
			else {
				throw new UnsupportedCallbackException(callbacks[i], "Unrecognized Callback");
			}
		}
	}
}
