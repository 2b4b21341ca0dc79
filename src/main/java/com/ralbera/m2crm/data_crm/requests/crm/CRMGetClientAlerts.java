/*
 * Sends a CRM020 request for a list of client proxies to the CRM service and walks the alert
 * entries in the reply. Each proxy contributes its CRM UID as a clientID element. A CRM520 reply
 * is scanned for children named a, whose i, c and t attributes are read. Each client ID must
 * resolve through ClientProxyImpl.getByCRMUID, or the scan stops with an exception. A CRM500 reply
 * goes to CRMRequestUtils.throwException, and other roots are ignored.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

//---------------------------------------------------------------------------------
public class CRMGetClientAlerts
{
	//---------------------------------------------------------------------------------
	private final CRMCredentials moCRMCredentials;

	//---------------------------------------------------------------------------------
	public CRMGetClientAlerts( CRMCredentials oCRMCredentials )
	{
		moCRMCredentials = oCRMCredentials;
	}

	//---------------------------------------------------------------------------------
	private String buildXML( List oClientProxyList ) throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument( "CRM020", "4.8.0", moCRMCredentials );

		for ( int i = 0; i < oClientProxyList.size(); i++ )
		{
			// Cast to ClientProxy here, but parseClientAlerts casts the same entries to
			// ClientProxyImpl on a CRM520 reply, so entries must be ClientProxyImpl instances
			// there.
			ClientProxy oProxy = (ClientProxy)oClientProxyList.get( i );

			String sClientID = oProxy.getCRMUID();

			Element oElement = new Element( "clientID" );
			oElement.setText( sClientID );

			oDocument.getRootElement().addContent( oElement );
		}

		return CRMRequestUtils.buildXML( oDocument );
	}

	//---------------------------------------------------------------------------------
	private void parseClientAlert( Element oElement ) throws Exception
	{
		String sClientID = oElement.getAttributeValue( "i" );
		String sName = oElement.getAttributeValue( "c" );
		String sCount = "";

		// The t attribute is optional; when absent the count text stays empty.
		Attribute oCountAttribute = oElement.getAttribute( "t" );

		if ( oCountAttribute != null )
		{
			sCount = oCountAttribute.getValue();
		}

		int iCount = 0;

		// Only non-empty text is parsed, so a missing t gives 0 and t="3" gives 3; non-numeric
		// text throws NumberFormatException.
		if ( sCount.length() > 0 )
		{
			iCount = Integer.parseInt( sCount );
		}

		// A client ID with no proxy throws at once, skipping the remaining alerts.
		ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID( sClientID );

		if ( oProxy == null )
		{
			throw new Exception( "ClientProxyImpl.getByCRMUID returned null for " +  sClientID );
		}
	}

	//---------------------------------------------------------------------------------
	private void parseClientAlerts( List oClientProxyList, Element oRoot ) throws Exception
	{
		for ( int i = 0; i < oClientProxyList.size(); i++ )
		{
			ClientProxyImpl oProxy = (ClientProxyImpl)oClientProxyList.get( i );
		}

		// Alerts are direct children named a; a reply with none passes without effect.
		List oList = oRoot.getChildren( "a" );

		for ( int i = 0; i < oList.size(); i++ )
		{
			Element oElement = (Element)oList.get( i );

			parseClientAlert( oElement );
		}

		for ( int i = 0; i < oClientProxyList.size(); i++ )
		{
			ClientProxyImpl oProxy = (ClientProxyImpl)oClientProxyList.get( i );
		}
	}

	//---------------------------------------------------------------------------------
	private void parseResults( List oClientList, String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument( sXML );

		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();

		if (sRootName.equals( "CRM500" ) )
		{
			CRMRequestUtils.throwException( oRoot );
		}
		else if( sRootName.equals( "CRM520" ) )
		{
			parseClientAlerts(oClientList, oRoot);
		}
	}

	//---------------------------------------------------------------------------------
	private List moJumpLeadsForOne = new ArrayList( 1 );

	//---------------------------------------------------------------------------------
	public void execute( ClientProxy oClient ) throws Exception
	{
		// The one-element list field is cleared and refilled each call, so it holds only the
		// latest client.
		moJumpLeadsForOne.clear();
		moJumpLeadsForOne.add( oClient );

		execute( moJumpLeadsForOne );
	}

	//---------------------------------------------------------------------------------
	public void execute( List oClientProxyList ) throws Exception
	{
		String sXML = buildXML( oClientProxyList );

		M2ServiceConnection oService=M2ServiceConnection.getConnection("CRM_SERVICE");

		String sResults = oService.submitRequest(sXML);

		// Logged before parsing so the exchange is recorded even if parsing throws.
		CRMRequestUtils.logXML( sXML, sResults );

		try
		{
			parseResults( oClientProxyList, sResults );
		}
		catch ( Exception oException )
		{
			// Only parse failures are logged here before being rethrown as they are.
			moLogger.error( "Exception", oException );
			throw oException;
		}
	}

    //-------------------------------------------------------------------------
	private static final Logger moLogger = Logger.getLogger( CRMGetClientAlerts.class );
}
//---------------------------------------------------------------------------------
