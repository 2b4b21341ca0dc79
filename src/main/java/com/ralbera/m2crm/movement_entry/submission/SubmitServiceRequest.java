/*
 * Holds one M2ServiceConnection, opened in the constructor for the given URL, and forwards
 * requests to it. Replies come back as a string or as a reader, and disconnect closes the
 * connection.
 */
package com.ralbera.m2crm.movement_entry.submission;

import com.ralbera.service_connection.M2ServiceConnection;
import com.ralbera.service_connection.ProxyServerDetails;

import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;

public class SubmitServiceRequest
{
    private String msURL;
    
    /**
     * Builds proxy details from the values below and hands them to the static setter on
     * M2ServiceConnection rather than to this instance's connection.
     */
    private static void initProxySettings()
    {
		// use proxy settings
		String sProxyServerName = "";
		int iProxyServerPort = 0;
		String sUserName = "";
		String sPassword = "";
		ProxyServerDetails oProxyServerDetails = new ProxyServerDetails( 
			sProxyServerName, iProxyServerPort, sUserName, sPassword );
			
		M2ServiceConnection.setProxyServerDetails( oProxyServerDetails );
    }
    
    private M2ServiceConnection moM2ServiceConnection = null;
    
    private static int miNextUID = 0;
    
    /**
     * Synchronized so that constructors running at the same time never share a number; the first
     * call returns 1.
     */
    private static synchronized int getNextUID()
    {
    	miNextUID++;

    	return miNextUID;
    }

    public SubmitServiceRequest(String sURL) throws MalformedURLException
    {
    	msURL = sURL;

    	try
		{   
			// Each request gets its own connection identifier, such as SubmitServiceRequest_3 for
			// the third one built.
			String sIdentifier = "SubmitServiceRequest_" + SubmitServiceRequest.getNextUID();
			
			moM2ServiceConnection = M2ServiceConnection.establishConnection( sIdentifier, msURL );
		}
		catch (Exception e)
		{
			// Any exception from establishConnection is rethrown as an unchecked RuntimeException
			// carrying only its text.
			throw new RuntimeException("SubmitServiceRequest constructor Exception: " + e);
		}		
    }
    
    public String submitPOST(String sRequest) throws IOException
    {
		return moM2ServiceConnection.submitRequest( sRequest );
    }
    
    public Reader submitPOSTStream(String sRequest) throws IOException
    {
		return moM2ServiceConnection.submitRequestStream( sRequest );
    }
    
    public void disconnect()
    {
    	moM2ServiceConnection.disconnect();
    }

    public String getURL()
    {
    	return msURL;
    }
}
