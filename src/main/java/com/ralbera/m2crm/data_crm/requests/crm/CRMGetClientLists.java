/*
 * Loads the client lists for the credentials from the CRM service into a list held by the
 * instance. execute clears that list, sends a CRM037 request, logs the exchange, and parses a
 * CRM537 reply. Each clientList child becomes a ClientListImpl whose member clients are looked up
 * through the M2DataSource. getClientsList exposes the internal list, so its contents reflect only
 * the latest execute. A CRM500 reply goes to CRMRequestUtils.throwException.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.M2DataSource;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientListImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

//---------------------------------------------------------------------------------
public class CRMGetClientLists
{
	//-------------------------------------------------------------------------
	private static final Logger moLogger = Logger.getLogger( CRMGetClientLists.class );
   	
	//---------------------------------------------------------------------------------
	private final CRMCredentials moCRMCredentials;
	private final M2DataSource moM2DataSource;
	
	//---------------------------------------------------------------------------------
	private final List moClientLists = new ArrayList();
	
	//---------------------------------------------------------------------------------
	public List getClientsList()
	{
		return moClientLists;
	}
	
	//---------------------------------------------------------------------------------
	public CRMGetClientLists( CRMCredentials oCRMCredentials, M2DataSource oM2DataSource )
	{
		moCRMCredentials = oCRMCredentials;
		moM2DataSource = oM2DataSource;
	}
	
	//---------------------------------------------------------------------------------
	private String buildXML() throws Exception
	{
		// No parameters are added, so the request carries only what createDocument puts in.
		Document oDocument = CRMRequestUtils.createDocument( "CRM037", "4.8.0", moCRMCredentials );

		return CRMRequestUtils.buildXML( oDocument );
	}

	//---------------------------------------------------------------------------------
	public void execute() throws Exception
	{
		// Clearing first keeps lists from an earlier call out; if parsing fails partway, lists
		// read before the failure remain.
		moClientLists.clear();
		
		String sXML = buildXML();
				
		M2ServiceConnection oService=M2ServiceConnection.getConnection("CRM_SERVICE");   
				
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML( sXML, sResults );
		
		try
		{
			parseResults( sResults );
		}	
		catch ( Exception oException )
		{
			moLogger.error( "Exception in execute", oException );
			throw oException;
		}
	}

	//---------------------------------------------------------------------------------
	private void parseStrategyData( Element oRoot ) throws Exception
	{
		parseClientLists( oRoot );
	}
	
	//---------------------------------------------------------------------------------
	private void parseClientLists( Element oRoot ) throws Exception
	{
		List oElementList = oRoot.getChildren( "clientList" );
		
		for ( int i = 0; i < oElementList.size(); i++ )
		{
			Element oElement = (Element)oElementList.get( i );
			
			// getChild returns null for an absent child, so every one of these fields must be
			// present or a NullPointerException ends the parse.
			String sUID = oElement.getChild( "crmID" ).getText();
			String sName = oElement.getChild( "name" ).getText();
			String sShared = oElement.getChild( "shared_list" ).getText();
			String sUsageNotes = oElement.getChild( "usage_notes" ).getText();
			Date oLastMod = CRMRequestUtils.parseDate( oElement.getChild( "lastMod" ).getText() );
			String sCreatedUser = oElement.getChild( "createdUser" ).getText();
			Date oCreated = CRMRequestUtils.parseDate( oElement.getChild( "created" ).getText() );
			
			ClientListImpl oClientList = new ClientListImpl( sUID, sName );
			
			// Only the exact text "1" marks a shared list; "0", "true" or " 1" all count as not
			// shared.
			oClientList.setShared( sShared.equals( "1" ) );
			oClientList.setUsageNotes( sUsageNotes );
			oClientList.setLastModified( oLastMod );
			oClientList.setCreatedUser( sCreatedUser );
			oClientList.setCreated( oCreated );
			
			List oClientUIDList = oElement.getChildren( "client_uid" );
			
			for ( int j = 0; j < oClientUIDList.size(); j++ )
			{
				Element oClient = (Element)oClientUIDList.get( j );
	
				// Member IDs are trimmed before the data-source lookup and added in document
				// order.
				ClientProxy oClientProxy = moM2DataSource.getClientProxyByCRMUID( oClient.getTextTrim() );
				
				oClientList.addClient( oClientProxy );
			}
			
			// A list is appended only after its fields and members are read, so one that fails
			// midway is left out.
			moClientLists.add( oClientList );
		}
	}
	
	//---------------------------------------------------------------------------------
	private void parseResults( String sXML ) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument( sXML );
	
		Element oRoot = oDocument.getRootElement();
	
		String sRootName = oRoot.getName();
	
		// A root other than CRM500 or CRM537 leaves the list empty.
		if ( sRootName.equals( "CRM500" ) ) 
		{
			CRMRequestUtils.throwException( oRoot );
		}
		else if ( sRootName.equals( "CRM537" ) ) 
		{
			parseStrategyData( oRoot );
		}
	}
}
//---------------------------------------------------------------------------------
