package com.ralbera.m2web.service;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.apache.log4j.Logger;
import org.apache.ws.security.WSPasswordCallback;

/**
 * Rejects only the username "breakme" with the password "password", both compared ignoring case.
 * Every other pair is accepted.
 */
public class DummyAuthenticationHandler implements CallbackHandler {
		private static final Logger logger = Logger.getLogger(DummyAuthenticationHandler.class);

        /**
         * @param callbacks the callbacks
         * @throws UnsupportedCallbackException if the callback is not supported
         */
        public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
                logger.debug("Method call: handle callbacks = " + callbacks);
                for (int i = 0; i < callbacks.length; i++) {
                	// Every callback is cast, so any other Callback type throws
                	// ClassCastException.
                	WSPasswordCallback callback = (WSPasswordCallback) callbacks[i];
                	int usage = callback.getUsage();
                	/* only the first callback with usage 5 is checked */
                	if (usage != 5) {
                		continue;
                	}

                	/* This password check is just here to demo a failed ws-security authentication */
                	if (callback.getIdentifier().equalsIgnoreCase("breakme") &&
                			(callback.getPassword().equalsIgnoreCase("password"))) {
                		// Throwing here makes WS-Security processing reject the request.
                		throw new UnsupportedCallbackException(callbacks[i], "authentication failed");
                	}
                	else 
                	{
                		// Returns after the first usage-5 callback, so any later callbacks are
                		// left untouched.
                		return;
                	}
                }
        }
}
