/*
 * Holds one shared Axis2 ConfigurationContext for web service clients. getContext creates it
 * lazily, and setContext rebuilds it from a repository directory. Both paths first register an
 * https Protocol backed by M2SSLSocketFactory on port 443 with commons-httpclient, so https
 * connections made through that library use it. A failed creation is printed and leaves the
 * context as it was.
 */
package com.ralbera.m2crm.m2wservice;

import java.io.File;

import org.apache.axis2.AxisFault;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.commons.httpclient.protocol.Protocol;

public class WebServiceContextFactory {

    // Private constructor prevents instantiation from other classes.
    private WebServiceContextFactory() {}

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final WebServiceContextFactory instance =
        new WebServiceContextFactory();

    // Provide global access point to singleton.
    public static final WebServiceContextFactory getInstance() {
        return instance;
    }

    private ConfigurationContext context = null;
    
    public synchronized ConfigurationContext getContext()
    {
        // The context stays null after a failed creation, so the next call tries again and callers
        // must allow a null result.
        if ( context == null )
        {
			Protocol.registerProtocol("https", new Protocol("https", new M2SSLSocketFactory(), 443));
        	        	        	
        	String repositoryPath = System.getProperty(  "user.dir" ) + File.separator +
        		"src" + File.separator + "axis2-repository.modules";
        	
        	try {
				context = ConfigurationContextFactory.createConfigurationContextFromURIs( null, null );
        	}
        	catch( AxisFault e )
        	{
        		System.out.println( "Could not create Axis 2 configuration context. "+e.getMessage() );
        		e.printStackTrace();
        	}
        }
        
        return context;
    }

	public void setContext(String repositoryPath ) {

		Protocol.registerProtocol("https", new Protocol("https", new M2SSLSocketFactory(), 443));

		try {
			
			// For repositoryPath "/opt/app" this reads /opt/app/axis2-repository.modules and
			// /opt/app/client-axis2.xml, and the new context replaces any earlier one.
			context = ConfigurationContextFactory.createConfigurationContextFromFileSystem( 
			repositoryPath+"/axis2-repository.modules", 
			repositoryPath+"/client-axis2.xml" );
			
		}
		catch( AxisFault e )
		{
			System.out.println( "Could not create Axis 2 configuration context. "+e.getMessage() );
			e.printStackTrace();
		}
	}	
}
