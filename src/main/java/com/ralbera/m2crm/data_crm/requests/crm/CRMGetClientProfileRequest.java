/*
 * Refreshes a set of client profiles from the CRM service and collects them in a caller-supplied
 * list. execute clears that list, sends a CRM017 request naming each profile's UID, logs the
 * exchange, and for a CRM517 reply parses each clntPrfl child. A reply entry whose crmID matches a
 * requested UID updates that requested object in place, while an unmatched one fills a new
 * ClientProfileImpl. A CRM500 reply goes to CRMRequestUtils.throwException.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

//---------------------------------------------------------------------------------
public class CRMGetClientProfileRequest
{
	// -------------------------------------------------------------------------
	private static final Logger moLogger = Logger.getLogger(CRMGetClientAlerts.class);
	
	private final CRMCredentials moCRMCredentials;

	// ---------------------------------------------------------------------------------
	public CRMGetClientProfileRequest(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}

	// ---------------------------------------------------------------------------------
	private void addClientProfiles(Element oParentElement, List oClientProfileList) throws Exception
	{
		// Each entry must be a ClientProfileImpl; one clntPrflM2ID tag is added per profile, in
		// list order.
		for (int i = 0; i < oClientProfileList.size(); i++)
		{
			ClientProfileImpl oClientProfile = (ClientProfileImpl)oClientProfileList.get(i);

			CRMRequestUtils.addValueTag(oParentElement, "clntPrflM2ID", oClientProfile.getUID());
		}
	}

	// ---------------------------------------------------------------------------------
	private final ClientProfileImpl getClientProfile(List oClientProfileList, String sUID)
	{
		// Linear search for the first profile whose UID equals sUID, or null if none; each listed
		// profile needs a non-null UID because equals is called on it.
		ClientProfileImpl oResult = null;

		for (int i = 0; i < oClientProfileList.size(); i++)
		{
			ClientProfileImpl oClientProfile = (ClientProfileImpl)oClientProfileList.get(i);

			if (oClientProfile.getUID().equals(sUID))
			{
				oResult = oClientProfile;
				
				break;
			}
		}

		return oResult;
	}

	// ---------------------------------------------------------------------------------
	private void parseClientProfiles(Element oParentElement, List oClientProfileList, List oResultList) throws Exception
	{
		List oList = oParentElement.getChildren("clntPrfl");

		for (int i = 0; i < oList.size(); i++)
		{
			Element oElement = (Element)oList.get(i);

			String sUID = CRMRequestUtils.getSubElementText( oElement, "crmID" );

			// For example, requesting UIDs "A" and "B" and receiving crmID "B" reuses the second
			// requested object rather than creating one.
			ClientProfileImpl oClientProfile = getClientProfile(oClientProfileList, sUID);

			if (oClientProfile == null)
				oClientProfile = new ClientProfileImpl();

			CRMRequestUtils.parseClientProfile( oElement, oClientProfile );
			
			// Results follow reply order; a crmID listed twice adds the same object twice.
			oResultList.add(oClientProfile);
		}
	}

	// ---------------------------------------------------------------------------------
	private String buildXML(List oClientProfileList) throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument("CRM017", "4.8.0", moCRMCredentials);
		Element oRootElement = oDocument.getRootElement();

		addClientProfiles(oRootElement, oClientProfileList);

		return CRMRequestUtils.buildXML(oDocument);
	}

	// ---------------------------------------------------------------------------------
	private void parseResults(String sXML, List oClientProfileList, List oResultList) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);

		Element oRoot = oDocument.getRootElement();

		String sRootName = oRoot.getName();

		// A root other than CRM500 or CRM517 leaves the result list empty.
		if (sRootName.equals("CRM500"))
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM517"))
		{
			parseClientProfiles(oRoot, oClientProfileList, oResultList);
		}
	}

	// ---------------------------------------------------------------------------------
	public void execute(List oClientProfileList, List oResultList) throws Exception
	{
		// Cleared first, so after a failure the list holds only profiles parsed before it.
		oResultList.clear();

		String sXML = buildXML(oClientProfileList);

		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		String sResults = oService.submitRequest(sXML);

		CRMRequestUtils.logXML(sXML, sResults);

		try
		{
			parseResults(sResults, oClientProfileList, oResultList);
		}
		catch (Exception oException)
		{
			// Only parse failures are logged here before being rethrown.
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
}
