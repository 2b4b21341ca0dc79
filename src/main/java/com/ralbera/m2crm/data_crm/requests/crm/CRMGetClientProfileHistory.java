/*
 * Fetches the historical client profile tied to one profile update event and sets it on that
 * event. execute sends a CRM019 request holding the event UID, logs the exchange, and for a CRM519
 * reply rebuilds a profile category and a client profile from the reply's prflCat and clntPrfl
 * children. Before parsing, both crmID texts get an "H<eventUID>:" prefix and the profile's
 * prflCatID is set to the prefixed category ID, so the parsed objects carry IDs that embed the
 * event UID. A CRM500 reply goes to CRMRequestUtils.throwException.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ProfileUpdateEvent;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;
import com.ralbera.m2crm.data_crm.ProfileUpdateEventImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

//---------------------------------------------------------------------------------
public class CRMGetClientProfileHistory
{
	// -------------------------------------------------------------------------
	private static final Logger moLogger = Logger
			.getLogger(CRMGetClientProfileHistory.class);

	
	private final CRMCredentials moCRMCredentials;

	// ---------------------------------------------------------------------------------
	public CRMGetClientProfileHistory(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}

	// ---------------------------------------------------------------------------------
	private String addPrefix(Element oParentElement, String sElementName,
			String sPrefix)
	{
		// A missing child yields the empty string and changes nothing.
		String sResult = "";
		Element oElement = oParentElement.getChild(sElementName);

		if (oElement != null)
		{
			// Rewrites the reply element in place so later parsing reads the new text; prefix
			// "H42:" on text "7" gives "H42:7".
			sResult = sPrefix + oElement.getText();
			oElement.setText(sResult);
		}

		return sResult;
	}

	// ---------------------------------------------------------------------------------
	private void setText(Element oParentElement, String sElementName,
			String sText)
	{
		// A missing child is skipped silently.
		Element oElement = oParentElement.getChild(sElementName);

		if (oElement != null)
		{	
			oElement.setText(sText);
		}
	}

	// ---------------------------------------------------------------------------------
	private void parseClientProfile(Element oParentElement,
			ProfileUpdateEventImpl oProfileUpdateEvent) throws Exception
	{
		// Captured before parsing so the check at the end can detect any change to the event's
		// UID.
		String sEventUID = oProfileUpdateEvent.getUID();	

		Element oProfCatElement = oParentElement.getChild("prflCat");
		Element oClientProfElement = oParentElement.getChild("clntPrfl");

		// Both children must exist; if either is missing nothing is parsed and the event's profile
		// is left as it was.
		if ((oProfCatElement != null) && (oClientProfElement != null))
		{
			String sProfCatUID = addPrefix(oProfCatElement, "crmID", "H" + sEventUID + ":");
			
			ProfileCategoryImpl oProfileCategory = new ProfileCategoryImpl();
			
			// The prefix is applied first so the category is parsed with its prefixed ID.
			CRMRequestUtils.parseProfileCategory(oProfCatElement, oProfileCategory);
			
			addPrefix(oClientProfElement, "crmID", "H" + sEventUID + ":");
			// Keeps the profile's category reference matching the rewritten category ID; if the
			// category had no crmID this is the empty string.
			setText(oClientProfElement, "prflCatID", sProfCatUID );
			
			ClientProfileImpl oClientProfile = new ClientProfileImpl();
			
			CRMRequestUtils.parseClientProfile( oClientProfElement, oClientProfile );

			oProfileUpdateEvent.setClientProfile(oClientProfile);			
		}

		// A changed UID throws RuntimeException, though by then the profile has already been set
		// on the event.
		String sPostEventUID = oProfileUpdateEvent.getUID();	
		
		if ( sEventUID.equals( sPostEventUID ) == false )
			throw new RuntimeException( "CRMGetClientProfileHistory.parseClientProfile : Event UID has changed from " + sEventUID + " to " + sPostEventUID );
	}

	// ---------------------------------------------------------------------------------
	private String buildXML(ProfileUpdateEvent oProfileUpdateEvent)
			throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument("CRM019", "4.8.0",moCRMCredentials);
		Element oRootElement = oDocument.getRootElement();
		
		moLogger.debug( "CRMGetClientProfileHistory Event UID : " + oProfileUpdateEvent.getUID() );

		CRMRequestUtils.addValueTag(oRootElement, "profEvntM2ID", oProfileUpdateEvent.getUID());

		return CRMRequestUtils.buildXML(oDocument);
	}

	// ---------------------------------------------------------------------------------
	private void parseResults(String sXML,
			ProfileUpdateEventImpl oProfileUpdateEvent) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);

		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();

		// A root other than CRM500 or CRM519 leaves the event unchanged.
		if (sRootName.equals("CRM500"))
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM519"))
		{
			parseClientProfile(oRoot, oProfileUpdateEvent);
		}
	}

	// ---------------------------------------------------------------------------------
	public void execute(ProfileUpdateEventImpl oProfileUpdateEvent)
			throws Exception
	{
		String sXML = buildXML(oProfileUpdateEvent);

		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		String sResults = oService.submitRequest(sXML);

		CRMRequestUtils.logXML(sXML, sResults);

		try
		{
			parseResults(sResults, oProfileUpdateEvent);
		}
		catch (Exception oException)
		{
			// Only parse failures are logged here before being rethrown.
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
}
