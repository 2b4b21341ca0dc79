/*
 * A base for SOAP clients that call one remote Axis2 service through a pool of RPCServiceClient
 * objects. createServiceClient configures each client with the endpoint, the current timeout, an
 * Accept-Charset header, a WS-Security UsernameToken through Rampart and an optional HTTP proxy
 * read from system properties. synchronousServiceCall and asynchronousServiceCall both borrow a
 * client and name the operation in the namespace and the SOAP action. They then invoke it,
 * optionally log the SOAP envelopes, retry once on a read timeout and give the client back in a
 * finally block. Every failure reaches the caller as a RuntimeException.
 */
package com.ralbera.m2crm.m2wservice;

import com.ralbera.m2crm.CRMControl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.description.Parameter;
import org.apache.axis2.rpc.client.RPCServiceClient;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.httpclient.Header;
import org.apache.log4j.Logger;
import org.apache.rampart.handler.config.OutflowConfiguration;

/**
 * A base class for identical features common to both central & controller-based clients
 *
 */
abstract class ServiceClientAbstract {
	/**
	 * Holds the timeout new clients are built with; borrowClient compares each borrowed client's
	 * timeout with the current application timeout to see when it needs updating.
	 */
	private static int CONN_TIMEOUT_LENGTH = CRMControl.DEFAULT_APP_TIMEOUT;

	/**
	 * Read once per instance. Only the exact, case-sensitive value "true" turns on envelope
	 * logging, unlike the proxy flags, which ignore case.
	 */
	protected final boolean logSoap = "true".equals(System.getProperty("LOG_SOAP"));
	/**
	 * The namespace of the QName built for every operation name.
	 */
	protected final String namespaceUri = "http://m2advisor.ralbera.com";
	protected final String endpointUrl;
	protected final String username;
	protected final String password;

	/**
	 * Builds one client up front so that a bad configuration fails construction: an AxisFault is
	 * printed and rethrown as a RuntimeException. Field initializers, including clientCache, have
	 * already run at this point.
	 */
	ServiceClientAbstract(String endpointUrl, String username, String password) {

	    this.endpointUrl = endpointUrl;
		this.username = username;
		this.password = password;

		try {
			createServiceClient();
		} catch (AxisFault e) {
			System.out.println("An error happened during remote advisor service invocation. " + e.getMessage());
			e.printStackTrace();

			throw new RuntimeException(e);
		}
	}

	/**
	 * Holds idle clients for reuse. It is touched only inside the synchronized borrowClient and
	 * returnClient, so two calls never hold the same client at once. It has no size limit and
	 * grows to the largest number of calls that were in flight together.
	 */
	private List clientCache = new ArrayList();

	/**
	 * Takes the oldest idle client, or builds a new one when none is idle, then brings its
	 * timeouts in line with CRMControl.DEFAULT_APP_TIMEOUT. For example, a client built at 30000
	 * when that value now reads 60000 has all three settings changed to 60000. CONN_TIMEOUT_LENGTH
	 * also becomes 60000, so clients built later start with it.
	 */
	private synchronized RPCServiceClient borrowClient() throws AxisFault {
		RPCServiceClient result;

		if(clientCache.size() == 0){
			result = createServiceClient();
		}else{
			result = (RPCServiceClient) clientCache.remove(0);
		}
		
		//if we have a mismatched configuration of the client, then we need to reset the parameters of the client.
		if (result.getOptions().getTimeOutInMilliSeconds() != CRMControl.DEFAULT_APP_TIMEOUT){
			// Set the system. timeout
			Options options = result.getOptions();
			options.setTimeOutInMilliSeconds(CRMControl.DEFAULT_APP_TIMEOUT);
			options.setProperty("SO_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));
			options.setProperty("CONNECTION_TIMEOUT", new Integer(CRMControl.DEFAULT_APP_TIMEOUT));
			CONN_TIMEOUT_LENGTH = CRMControl.DEFAULT_APP_TIMEOUT;
			logger.info("Reconfiguring SOAP timeouts");
		}
		return result;
	}	
	
	/**
	 * Appends to the end while borrowClient takes from the front, so idle clients are reused in
	 * turn.
	 */
	private synchronized void returnClient(RPCServiceClient client){
		clientCache.add(client);
	}
	
	/**
	 * Asynchronous service invocation
	 *
	 * @param methodName
	 * @param args
	 * @throws RuntimeException web service invocation error
	 */
	public void asynchronousServiceCall(String methodName, Object[] args)  throws RuntimeException {
		asynchronousServiceCall(methodName, args, true);
	}

	/**
	 * retry is true only on the first attempt, and the nested call passes false, so a timeout is
	 * retried at most once.
	 */
	private void asynchronousServiceCall(String methodName, Object[] args, boolean retry)  throws RuntimeException {

		try {
			RPCServiceClient client = this.borrowClient();
	
			try {
				QName opName = new QName(namespaceUri, methodName);
	
				Options options = client.getOptions();
	
				options.setAction(methodName);
	
				if (args == null) {
					args = new Object[0];
				}
				// invokeRobust expects no result, but it still throws an AxisFault when the
				// service reports a fault.
				client.invokeRobust(opName, args);
	
				if (logSoap) {
					// "Out" and "In" are the request and response message contexts of the last
					// operation. Either may be absent, hence the null checks.
					MessageContext ctx = client.getLastOperationContext().getMessageContext("Out");
					if (ctx != null) {
						logger.info(ctx.getEnvelope().toString());
					}
					ctx = client.getLastOperationContext().getMessageContext("In");
					if (ctx != null) {
						logger.info(ctx.getEnvelope().toString());
					}
				}
			} catch (Exception e) {
				// A read timeout retries the call once, borrowing another
				// client while this one is still out.
				if (retry && e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")) {
					logger.error("Read timed out - retrying....");
					// The finally block still returns this client after the retry finishes.
					asynchronousServiceCall(methodName, args, false);
					return;
				}
	
				MessageContext ctx = client.getLastOperationContext().getMessageContext("In");
				if (ctx != null) {
					logger.error(ctx.getEnvelope().toString());
				}
	
				throw e;
			} finally{
				this.returnClient(client);
			}
		} catch (Throwable e) {
			System.out.println("asynchronousServiceCall: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e.getMessage());
		}
	}

	/**
	 * Called from the constructor and from borrowClient. Each call makes a new client on the
	 * shared ConfigurationContext from WebServiceContextFactory.
	 */
	private RPCServiceClient createServiceClient() throws AxisFault {

		ConfigurationContext ctx = WebServiceContextFactory.getInstance().getContext();

		RPCServiceClient serviceClient = new RPCServiceClient(ctx, null);

		Options options = serviceClient.getOptions();

		EndpointReference targetEPR = new EndpointReference(this.endpointUrl);

		options.setTo(targetEPR);
		// Axis2 1.6 shares one connection pool (two a host) per context: each call gives its connection back
		options.setCallTransportCleanup(true);

		// Set the system. timeout
		options.setTimeOutInMilliSeconds(CONN_TIMEOUT_LENGTH);
		// SO_TIMEOUT and CONNECTION_TIMEOUT pass the same value to the HTTP transport as its
		// socket read and connect timeouts.
		options.setProperty("SO_TIMEOUT", new Integer(CONN_TIMEOUT_LENGTH));
		options.setProperty("CONNECTION_TIMEOUT", new Integer(CONN_TIMEOUT_LENGTH));

		/*
		 * Forcing UTF-8 response from server
		 */
		List headers = new ArrayList();
		// Sent on every request through HTTP_HEADERS to ask the server to answer in UTF-8.
		Header header = new Header();
		header.setName("Accept-Charset");
		header.setValue("UTF-8");
		headers.add(header);
		options.setProperty("HTTP_HEADERS", headers);

		/*
		 * Supply the password to the AdvisorAuthenticationHandler used as the password callback.
		 */
		AdvisorAuthenticationHandler.setToken(this.password);
		// The timestamp flag is false, so only a UsernameToken is added to outgoing messages.
		configureOutflowSecurity(this.username, serviceClient, false);
		
		this.initProxyServer (options);
		
		return serviceClient;
    }

	private void initProxyServer (Options options)
	{
		// Proxy setup runs only when USE_PROXY_SERVER is "true" in any letter case. Otherwise no
		// PROXY property is set.
		String sUSE_PROXY_SERVER = System.getProperty("USE_PROXY_SERVER");
		if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase("true"))
		{
			String sProxyServerName = System.getProperty("PROXY_SERVER_NAME");
			// A missing or non-numeric PROXY_SERVER_PORT makes parseInt throw
			// NumberFormatException. That is not an AxisFault, so it passes through the
			// constructor's catch without being wrapped.
			int iProxyServerPort = Integer.parseInt(System.getProperty("PROXY_SERVER_PORT"));
			HttpTransportProperties.ProxyProperties pp = new HttpTransportProperties.ProxyProperties();
			pp.setProxyName(sProxyServerName);
			pp.setProxyPort(iProxyServerPort);

			String sPROXY_SERVER_AUTHENTICATION = System.getProperty("PROXY_SERVER_AUTHENTICATION");
			if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase("true"))
			{
				// Credentials are added only when PROXY_SERVER_AUTHENTICATION is "true" in any
				// letter case, and the realm goes in as the domain.
				String sRealm = System.getProperty("PROXY_SERVER_REALM");
				String sUserName = System.getProperty("PROXY_SERVER_USER");
				String sPassword = System.getProperty("PROXY_SERVER_PASSWORD");
				pp.setUserName(sUserName);
				pp.setPassWord(sPassword);
				pp.setDomain(sRealm);
			}

			options.setProperty("PROXY", pp);
		}
	}
	
	/**
	 * Synchronous (blocking) call into the remote Advisor web-service
	 *
	 * @param methodName
	 * @param args
	 * @param returnTypes
	 * @return List of return objects from remote method call
	 * @throws RuntimeException web service invocation error
	 */
	public Object[] synchronousServiceCall(String methodName, Object[] args, Class[] returnTypes, boolean returnList) throws RuntimeException {
		return synchronousServiceCall(methodName, args, returnTypes, returnList, true);
	}

	/**
	 * Follows the same borrow, retry-once and return pattern as asynchronousServiceCall, but
	 * invokeBlocking waits for the reply and deserializes it into returnTypes.
	 */
	private Object[] synchronousServiceCall(String methodName, Object[] args, Class[] returnTypes, boolean returnList, boolean retry) throws RuntimeException {

		try {
			RPCServiceClient client = this.borrowClient();

			try {
				try {
					QName opName = new QName(namespaceUri, methodName);
	
					Options options = client.getOptions();
	
					options.setAction(methodName);
	
					if (args == null) {
						args = new Object[0];
					}
					if (returnTypes == null) {
						returnTypes = new Class[0];
					}
					
					Object[] response = client.invokeBlocking(opName, args, returnTypes);
	
					if (logSoap) {
						MessageContext ctx = client.getLastOperationContext().getMessageContext("Out");
						if (ctx != null) {
							logger.info(ctx.getEnvelope().toString());
						}
						ctx = client.getLastOperationContext().getMessageContext("In");
						if (ctx != null) {
							logger.info(ctx.getEnvelope().toString());
						}
					}

					// With returnList set, the first response element must be an array; it is
					// copied into a List, which becomes the only element. For example, a reply of
					// three beans becomes a one-element array holding a List of those three.
					if (returnList) {
						Object[] arrayResult = (Object[]) response[0];
						List resultList = new ArrayList(arrayResult.length);
						for (int i = 0; i < arrayResult.length; i++) {
							resultList.add(arrayResult[i]);
						}
						response = new Object[]{resultList};
					}

					return response;
				} catch (Exception e) {
					
					if (retry && e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")) {
						logger.error("Read timed out - retrying....");
						return synchronousServiceCall(methodName, args, returnTypes, returnList, false);
					}
	
					MessageContext ctx = client.getLastOperationContext().getMessageContext("In");
					if (ctx != null) {
						logger.error(ctx.getEnvelope().toString());
					}
	
					// A message that contains the Axis2 fault class prefix is rethrown with the
					// prefix removed, and the original is kept as the cause. The outer catch then
					// wraps that in a RuntimeException.
					if (e.getMessage().contains("org.apache.axis2.AxisFault:")) {
						throw new Exception(e.getMessage().replace("org.apache.axis2.AxisFault:", ""), e);
					} else {
						throw e;
					}
				}
			} finally{
				this.returnClient(client);
			}
		} catch (Throwable e) {
			System.out.println("synchronousServiceCall: " + e.getMessage());
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}


	/**
	 * Static, so it is initialized before the constructor's createServiceClient call reaches the
	 * logging in configureOutflowSecurity, whatever its position in the source.
	 */
	private static final Logger logger = Logger.getLogger(ServiceClientAbstract.class);


	/**
     * Configure the Rampart module for WS-Security
     *
     * @param username          username to be presented to the endpoint / service in the UsernameToken
     * @param serviceClient
     * @param useTimestamp      whether or not to add a 'Timestamp' token
     */
    private void configureOutflowSecurity(String username, ServiceClient serviceClient, boolean useTimestamp) {
        logger.debug("configuring outflow security");
        
        Options options = serviceClient.getOptions();
        logger.debug("options = " + options);

        if (username == null) {
            serviceClient.disengageModule("rampart");

            // also clear the outflow security property
            options.setProperty("OutflowSecurity", null);
        } else {
            try {
                serviceClient.engageModule("rampart");
            }
            catch (AxisFault e) {
                logger.error(e.getMessage(), e);
                System.out.println(e.getMessage());
                throw new RuntimeException("Could not engage rampart WS-Security module. mar or jar files may be missing.", e);
            }

            options.setProperty("OutflowSecurity", this.buildOutflowConfiguration(username, useTimestamp));
        }

        logger.debug("outflow security successfully configured");

        // Do character set setup
        options.setProperty("CHARACTER_SET_ENCODING", "UTF-8");
        options.setProperty("UTF-8", "UTF-8");
    }

    /**
     * Builds the Rampart outflow parameter. PasswordText puts the password into the UsernameToken
     * as plain text, and Rampart asks the named callback class for it. That is the class
     * createServiceClient passes the password to through setToken.
     */
    private Parameter buildOutflowConfiguration(String username, boolean useTimestamp) {
        logger.debug("Method call: buildOutflowConfiguration");
        OutflowConfiguration ofc = new OutflowConfiguration();

        if (useTimestamp) {
            ofc.setActionItems("UsernameToken Timestamp");
        } else
        /** use regular username + password */
        {
            ofc.setActionItems("UsernameToken");
        }

        ofc.setUser(username);
        ofc.setPasswordType("PasswordText");
        ofc.setPasswordCallbackClass("com.ralbera.m2crm.m2wservice.AdvisorAuthenticationHandler");
        logger.debug("Exiting: buildOutflowConfiguration " + ofc);
        return ofc.getProperty();
    }


}
