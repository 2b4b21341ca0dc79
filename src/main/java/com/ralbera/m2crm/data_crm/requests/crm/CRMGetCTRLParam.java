/*
 * Fetches named control parameters for a user from the CRM service and stores them, keyed by name,
 * in a caller-supplied hashtable. execute builds a CRM023 request listing each name, submits it
 * over the "CRM_SERVICE" connection, logs request and reply, then parses the reply. A CRM500 reply
 * goes to CRMRequestUtils.throwException. A CRM523 reply is read as param elements, each checked
 * against the user's UID and stored as a CTRLParamImpl.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.CTRLParamImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

//---------------------------------------------------------------------------------
public class CRMGetCTRLParam
{
	//---------------------------------------------------------------------------------
	private final CRMCredentials moCRMCredentials;
	
	//---------------------------------------------------------------------------------
	public CRMGetCTRLParam( CRMCredentials oCRMCredentials )
	{
		moCRMCredentials = oCRMCredentials;
	}

	//---------------------------------------------------------------------------------
	private String buildXML( List oParamList ) throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument( "CRM023", "4.8.0", moCRMCredentials );

		for ( int i = 0; i < oParamList.size(); i++ )
		{
			// The list is raw, so each entry must be a String or this cast throws
			// ClassCastException.
			String sParamName = (String)oParamList.get( i );
								
			Element oElement = new Element( "paramName" );
			oElement.setText( sParamName );
			
			oDocument.getRootElement().addContent( oElement );
		}

		return CRMRequestUtils.buildXML( oDocument );
	}

	//---------------------------------------------------------------------------------
	private void parseCTRLParam( User oUser, Hashtable oResultHash, Element oElement ) throws Exception
	{
		String sName = CRMRequestUtils.getSubElementText( oElement, "name" );
		String sType = CRMRequestUtils.getSubElementText( oElement, "type" );
		String sValue = CRMRequestUtils.getSubElementText( oElement, "value" );
		String sDescription = CRMRequestUtils.getSubElementText( oElement, "desc" );
		String sUserID = CRMRequestUtils.getSubElementText( oElement, "userID" );
				
		//make sure that this parameter is for this user
		if ( sUserID.equals( oUser.getUID() ) == false )
			throw new RuntimeException( "User param UserID mismatch expected " + oUser.getUID() + " but got " + sUserID );
		
		// A userID mismatch above aborts the whole parse with a RuntimeException, while params
		// stored before it stay in the hashtable.
		CTRLParamImpl oParam = new CTRLParamImpl( oUser, sName );
		
		oParam.setType( sType );
		oParam.setValue( sValue );
		oParam.setDescription( sDescription );
		
		// The table is never cleared here, so entries from earlier calls survive, and a name
		// repeated in one reply keeps only its last param.
		oResultHash.put( oParam.getName(), oParam );
	}
	
	//---------------------------------------------------------------------------------
	private void parseCTRLParams( User oUser, Hashtable oResultHash, Element oParentElement ) throws Exception
	{
		// Only direct children named param count; a reply with none adds nothing.
		List oList = oParentElement.getChildren( "param" );
		
		for ( int i = 0; i < oList.size(); i++ )
		{
			Element oElement = (Element)oList.get( i );
			
			parseCTRLParam( oUser, oResultHash, oElement );
		}
	}
	
	//---------------------------------------------------------------------------------
	private void parseResults( User oUser, Hashtable oResultHash, String sXML ) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument( sXML );

		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();

		// A root other than CRM500 or CRM523 adds nothing to the hashtable.
		if ( sRootName.equals( "CRM500" ) ) 
		{
			CRMRequestUtils.throwException( oRoot );
		}
		else if ( sRootName.equals( "CRM523" ) ) 
		{
			parseCTRLParams( oUser, oResultHash, oRoot );
		}
	}
	
	//---------------------------------------------------------------------------------
	private List moJumpLeadsForOne = new ArrayList( 1 );
	
	//---------------------------------------------------------------------------------
	public void execute( User oUser, Hashtable oResultHash, String sParamName ) throws Exception
	{
		// The one-element list field is reused, so clearing first makes it hold only this name;
		// calls with "A" then "B" send just "B" the second time.
		moJumpLeadsForOne.clear();
		moJumpLeadsForOne.add( sParamName );
		
		execute( oUser, oResultHash, moJumpLeadsForOne );
	}
	
	//---------------------------------------------------------------------------------
	public void execute( User oUser, Hashtable oResultHash, List oParamNames ) throws Exception
	{
		String sXML = buildXML( oParamNames );

		M2ServiceConnection oService=M2ServiceConnection.getConnection("CRM_SERVICE");   
		
		String sResults = oService.submitRequest(sXML);
		
		// Logged before parsing so the raw exchange is recorded even if parsing fails.
		CRMRequestUtils.logXML( sXML, sResults );
		
		try
		{
			parseResults( oUser, oResultHash, sResults );
		}	
		catch ( Exception oException )
		{
			// Only parse failures are logged here, then rethrown unchanged; build or submit errors
			// propagate without this log.
			moLogger.error( "Exception", oException );
			throw oException;
		}
	}
	
    //-------------------------------------------------------------------------
   	private static final Logger moLogger = Logger.getLogger( CRMGetCTRLParam.class );
}
//---------------------------------------------------------------------------------
