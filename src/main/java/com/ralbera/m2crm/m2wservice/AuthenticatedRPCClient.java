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
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.log4j.Logger;
import org.apache.rampart.handler.config.OutflowConfiguration;

/**
 * General purpose WebService client.<br/>
 * Take care when applying modifications to this class, since it is the parent class of the M2 web service clients. 
 *
 */
public abstract class AuthenticatedRPCClient {
	/**
	 * This is static, so every client instance shares it. It starts at the application default,
	 * and borrowClient resets it when that default changes, so clients created later get the new
	 * timeout.
	 */
	private static int CONN_TIMEOUT_LENGTH = CRMControl.DEFAULT_APP_TIMEOUT;
    
	private static final Logger logger = Logger.getLogger(AuthenticatedRPCClient.class);
	
    private final String namespaceUri;
    private final String endpointUrl;

    private String username;
    private String password;
    
    /**
     * Builds an instance of this class.
     * @param namespaceUri namespace of the web service this client is attempting to connect to
     * @param endpointUrl url where the web service can be accessed
     * @param username username to be supplied to the web service for authentication.
     * @param password password to be supplied to the web service for authentication
     * @throws Exception
     */
    public AuthenticatedRPCClient(final String namespaceUri, final String endpointUrl,
            final String username, final String password) throws Exception {
        logger.info("Create authenticatedRPCClient: " + namespaceUri + " " + endpointUrl + " " + username);
        
        this.namespaceUri = namespaceUri;
        this.endpointUrl = endpointUrl;
        this.username = username;
        this.password = password;
        
        try {
            // createServiceClient calls the abstract setAuthenticationCredentials, so a subclass
            // override runs before the subclass's own fields are assigned. An AxisFault here is
            // rethrown unchecked, so the construction fails.
            createServiceClient();
        } catch (AxisFault e) {
            System.out.println("An error happened during remote web service invocation. " + e.getMessage());
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Get authenticated username for the current client
     * @return authenticated username for the current client
     */
    public String getUsername() {
        return this.username;
    }
    
    /**
     * Warning, this method actively ignore timeout exceptions and retries the call again! <br/>
     * Take care when modifying this method's code!<br/>
     * Synchronously call a remote web service operation.
     * 
     * @param methodName name of the web service operation that will be called.
     * @param args arguments of the web service operation that will be called.
     * @param returnTypes Types of the values returned by the given methodName. May pass null, in case the method being invoked returns nothing
     * @param returnArray if true, the result of the method call is an array and this method will return Object[]{ List } holding its elements.
     * @return the values returned by the web service operation.
     */
    protected final Object[] synchronousServiceCall(final String methodName, Object[] args, Class[] returnTypes, boolean returnArray) 
            throws RuntimeException {
    	RPCServiceClient client = null;
    	try{
	        client = borrowClient();
	        Object[] result;
	        try {
	            final QName opName = new QName(namespaceUri, methodName);
	
	            Options options = client.getOptions();
	            options.setAction(methodName);
	
	            // Null means no arguments or no return values. The replaced arrays are also what
	            // the timeout retry passes on.
	            if (args == null) {
	                args = new Object[0];
	            }
	            if (returnTypes == null) {
	                returnTypes = new Class[0];
	            }
	            result = client.invokeBlocking(opName, args, returnTypes);
	            
	            // wrap the returned array into a list
	            if (returnArray){
	            	// With returnArray, the operation must return one array value. For example,
	            	// three beans come back as Object[]{ List of 3 }, so callers always get
	            	// exactly one element.
	            	Object[] arrayResult = (Object[]) result[0];
	            	List resultList = new ArrayList( arrayResult.length );
	            	for (int i=0;i<arrayResult.length;i++){
	            		resultList.add( arrayResult[i] );
	            	}
	            	result = new Object[]{ resultList };
	            }
	        } catch (Throwable e) {
	        	// Only a read timeout is retried. The retry is unlimited and repeats the same
	        	// call, so an operation that changes state on the server may run again there.
	        	if( e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")){
	        		logger.error("Read timed out - retrying....");
	        		// The finally block runs only after this nested call returns. The retry
	        		// therefore borrows a second pooled client while this one is still out.
	        		return synchronousServiceCall(methodName, args, returnTypes, returnArray);
	        	}
	        	else{
		        	// log the incoming envelope
		            MessageContext ctx = client.getLastOperationContext().getMessageContext("In");
		            if (ctx != null) {
		                System.out.println(ctx.getEnvelope().toString());
		                logger.info(ctx.getEnvelope().toString());
		            }
		            
		            throw new RuntimeException(e.getMessage(), e);
	        	}
	        } finally {
	            // The client goes back to the pool on success and on failure alike, so clients are
	            // never lost from the pool.
	            returnClient(client);
	        }
	        return result;
        }catch(Throwable e) {
        	// RuntimeExceptions from the inner block are already wrapped, so they pass through
        	// unchanged. Anything else, such as an AxisFault from borrowClient, is logged and
        	// wrapped once.
        	if( e instanceof RuntimeException){
        		throw (RuntimeException)e;
        	}
        	logger.error("synchronousServiceCall: " + e.getMessage(), e);
        	throw new RuntimeException(e.getMessage(), e);
        }
    }

    /* The following part implements simple pooling for web service client connections
     */
    private List<RPCServiceClient> clientCache = new ArrayList<RPCServiceClient>();
    private synchronized RPCServiceClient borrowClient() throws AxisFault {
    	RPCServiceClient result;
    	// The pool has no upper bound and never discards clients. It grows to the largest number
    	// of calls that were running at the same time.
    	if( clientCache.size() == 0 ){
    		result = createServiceClient();
    	}else{
    		result = clientCache.remove(0);
    	}
    	// The pooled client is compared with the current application timeout on every borrow. Its
    	// read timeout, socket timeout and connect timeout are then all set to that value.
    	if( result.getOptions().getTimeOutInMilliSeconds() != CRMControl.DEFAULT_APP_TIMEOUT ){
    		Options options = result.getOptions();
			// Don't use old timeout value if it changed
			options.setTimeOutInMilliSeconds(CRMControl.DEFAULT_APP_TIMEOUT);
			
			options.setProperty(HTTPConstants.SO_TIMEOUT,new Integer(CRMControl.DEFAULT_APP_TIMEOUT)); 
			options.setProperty(HTTPConstants.CONNECTION_TIMEOUT,new Integer(CRMControl.DEFAULT_APP_TIMEOUT)); 
			CONN_TIMEOUT_LENGTH = CRMControl.DEFAULT_APP_TIMEOUT;
			logger.info("Reconfiguring SOAP timeouts");
    	}
    	return result;
	}

	/**
	 * Synchronized together with borrowClient, so clientCache is only touched under this
	 * instance's lock.
	 */
	private synchronized void returnClient( RPCServiceClient client ){
		clientCache.add( client );
	}
	/**
     * Calls a remote web service operation without reading a response.
     * 
     * @param methodName name of the web service operation that will be called.
     * @param args arguments of the web service operation that will be called.
     */
    protected final void asynchronousServiceCall(final String methodName, Object[] args) 
            throws RuntimeException {
        try {
        	RPCServiceClient client = borrowClient();
        	try{
	            final QName opName = new QName(namespaceUri, methodName);
	
	            final Options options = client.getOptions();
	            options.setAction(methodName);
	
	            if (args == null) {
	                args = new Object[0];
	            }
	            client.invokeRobust(opName, args);
        	}finally{
        		returnClient( client );
        	}
        }catch( AxisFault e) {
        	// Only AxisFault is caught here. Other exceptions reach the caller unwrapped, and
        	// after a successful retry the method simply returns.
        	if( e instanceof AxisFault && e.getMessage().toLowerCase().contains("read timed out")){
        		logger.error("Read timed out - retrying....");
        		asynchronousServiceCall(methodName, args);
        	}else {
        		logger.error("asynchronousServiceCall: " + e.getMessage(), e);
        		throw new RuntimeException(e.getMessage(), e);
        	}
        }
    }

    private RPCServiceClient createServiceClient() throws AxisFault {
        // All clients share one ConfigurationContext from WebServiceContextFactory.
        ConfigurationContext ctx = WebServiceContextFactory.getInstance().getContext();
        // A null AxisService makes Axis2 use an anonymous service for the RPC calls.
        RPCServiceClient serviceClient = new RPCServiceClient(ctx, null);
        Options options = serviceClient.getOptions();
        EndpointReference targetEPR = new EndpointReference(endpointUrl);
        options.setTo(targetEPR);
        options.setTimeOutInMilliSeconds(CONN_TIMEOUT_LENGTH);
        // Axis2 1.6 shares one connection pool (two a host) per context: each call gives its connection back
        options.setCallTransportCleanup(true);
        
        // set up outflow security
        configureOutflowSecurity(username, serviceClient, false);
        
        // set up proxy server if necessary
        initProxyServer ( options );
        
        // Credentials are set only for a non-null username. For a null username,
        // configureOutflowSecurity has already disengaged rampart.
        if (this.username != null) {
            setAuthenticationCredentials(this.username, this.password, serviceClient);
        }
        
        return serviceClient;
    }
    
    /**
     * Subclasses will need to implement this method so that authentication credentials can be passed to the remote web service.
     * @param username username used for authentication.
     * @param password password used for authentication.
     * @param serviceClient serviceClient instance that will be used to call the remote web service.
     */
    public abstract void setAuthenticationCredentials(String username, String password, ServiceClient serviceClient); 
    
    /**
     * Set up the options to use Rampart so that username and password can be sent to the web service
     *
     * @param username Username 
     * @param serviceClient AXIS2 ServiceClient Object
     * @param sendTimestamp True to send timestamp, false otherwise
	 */
	protected void configureOutflowSecurity(String username, ServiceClient serviceClient, boolean sendTimestamp) {
		
		logger.debug("configuring outflow security");

		final Options options = serviceClient.getOptions();

		logger.debug("options = " + options);

		// Disengaging rampart and clearing OutflowSecurity keeps a client without a username from
		// sending a UsernameToken.
		if (username == null) {
			serviceClient.disengageModule("rampart");
			options.setProperty("OutflowSecurity",
			null);
		} else {

            try {
                serviceClient.engageModule("rampart");
            } catch (AxisFault e) {
                logger.error(e.getMessage(), e);  
                System.out.println(e.getMessage());
                throw new RuntimeException("Could not engage rampart WS-Security module. mar or jar files may be missing.", e);
            }

			options.setProperty("OutflowSecurity", buildOutflowConfiguration(
					username, sendTimestamp));
		}

		logger.debug("outflow security successfully configured");

	}

	/**
	 * Builds the Rampart outflow configuration sending a UsernameToken with a plain text password.
     * @param useTimestamp true to also send Timestamp info   
	 */
	private Parameter buildOutflowConfiguration( String aUserName, boolean useTimestamp ){
        logger.debug( "Method call: buildOutflowConfiguration" );

        final OutflowConfiguration ofc = new OutflowConfiguration();

        if (useTimestamp) {
            // Action items are space-separated. createServiceClient always passes false, so its
            // clients send no Timestamp.
            ofc.setActionItems("UsernameToken Timestamp");
        } else {
            ofc.setActionItems("UsernameToken");
        }

        ofc.setUser( aUserName );
        ofc.setPasswordType("PasswordText");
        // Rampart loads the password callback by this class name at run time. Renaming or moving
        // that class breaks authentication without a compile error.
        ofc.setPasswordCallbackClass("com.ralbera.m2crm.m2wservice.AdvisorAuthenticationHandler");
            
        logger.debug( "Exiting: buildOutflowConfiguration " + ofc );
         
        return ofc.getProperty();
    }
	
	/**
	 * Init proxy server so connections get forwarded through the proxy
	 * @param options
	 */
    private void initProxyServer(Options options) {
    	    	
    	String sUSE_PROXY_SERVER = System.getProperty( "USE_PROXY_SERVER" );

		// Only the value "true", in any letter case, turns the proxy on. Any other value or an
		// unset property means a direct connection.
		if (sUSE_PROXY_SERVER != null && sUSE_PROXY_SERVER.equalsIgnoreCase( "true" ) ) {			
    		// Use proxy server if property is set
    		String sProxyServerName = System.getProperty( "PROXY_SERVER_NAME" );    
    		// PROXY_SERVER_PORT must be set and numeric when the proxy is on. Otherwise parseInt
    		// throws NumberFormatException out of createServiceClient.
    		int iProxyServerPort = Integer.parseInt(System.getProperty( "PROXY_SERVER_PORT" ));
    		
    		HttpTransportProperties.ProxyProperties pp = new HttpTransportProperties.ProxyProperties();
    		
    		pp.setProxyName( sProxyServerName );
    		pp.setProxyPort( iProxyServerPort );
    		
    		String sPROXY_SERVER_AUTHENTICATION = System.getProperty( "PROXY_SERVER_AUTHENTICATION" );
    		
    		// Use authentication for proxy server, set username/password
    		if (sPROXY_SERVER_AUTHENTICATION != null && sPROXY_SERVER_AUTHENTICATION.equalsIgnoreCase( "true" )) {
    			
    			String sRealm = System.getProperty( "PROXY_SERVER_REALM" );
    			
        		String sUserName = System.getProperty( "PROXY_SERVER_USER" );
        		String sPassword = System.getProperty( "PROXY_SERVER_PASSWORD" );
    			
    			pp.setUserName(sUserName);
    			pp.setPassWord(sPassword);
    			// The realm property is passed as the proxy domain.
    			pp.setDomain(sRealm);
    		}
    			    		
    		options.setProperty( HTTPConstants.PROXY, pp );
		}
	}
}
