/*
 * Fetches one client's compliance data from the CRM and loads it into that client object. execute
 * stores the client in moClient, buildXML sends its CRM UID in a CRM009 request, and parseResults
 * reads a CRM509 reply into setting overrides and client profiles that are added to the stored
 * client. A CRM500 reply is turned into an exception by CRMRequestUtils, and any other root name
 * leaves the client unchanged. Because the client lives in an instance field shared by the helper
 * methods, one instance should not run execute concurrently for different clients.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.m2crm.data_crm.SettingOverrideImpl;
import com.ralbera.m2crm.data_crm.SystemSettingImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetComplianceData
{
	/**
	 * Set at the start of execute; buildXML and the parse methods dereference it, so they must not
	 * run before execute.
	 */
	private ClientImpl moClient = null;

	private final CRMCredentials moCRMCredentials;
	
	public CRMGetComplianceData(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	private String buildXML() throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument(
				"CRM009",
				"4.8.0",
				moCRMCredentials);
		
		Element oClientM2IDElement = new Element("clientM2ID");
		oClientM2IDElement.setText(moClient.getCRMUID());
		oDocument.getRootElement().addContent(oClientM2IDElement);
		
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Reads the crmID, settingID, clientID and text sub-elements and links the override to its
	 * system setting and client. An unknown setting or client UID throws, which stops the
	 * remaining elements; overrides already added to moClient stay there.
	 */
	private void parseSettingOverride(Element oElement) throws Exception
	{
		String sUID = CRMRequestUtils.getSubElementText(oElement, "crmID");
		String sSystemSettingUID = CRMRequestUtils.getSubElementText(oElement, "settingID");
		String sClientID = CRMRequestUtils.getSubElementText(oElement, "clientID");
		String sText = CRMRequestUtils.getSubElementText(oElement, "text");
		
		SystemSettingImpl oSystemSetting = SystemSettingImpl.getByUID(sSystemSettingUID);
		if (oSystemSetting == null)
		{
			throw new Exception("SystemSettingImpl.getByUID returned null for " + sSystemSettingUID);
		}
		ClientImpl oClient = ClientImpl.getByCRMUID(sClientID);
		if (oClient == null)
		{
			throw new Exception("ClientImpl.getByUID returned null for " + sClientID);
		}
		
		SettingOverrideImpl oClientSetting = new SettingOverrideImpl();
		oClientSetting.setClient(oClient);
		oClientSetting.setSystemSetting(oSystemSetting);
		oClientSetting.setUID(sUID);
		oClientSetting.setText(sText);

		// The override is attached to moClient, the client the request was made for.
		moClient.addSettingOverride(oClientSetting);
	}
	
	private void parseSettings(Element oRoot) throws Exception
	{
		// <settingOverride>
		List oList = oRoot.getChildren("settingOverride");
		for (int i = 0;i < oList.size();i++)
		{
			Element oElement = (Element) oList.get(i);
			parseSettingOverride(oElement);
		}
	}
	
	private void parseClientProfiles(Element oRoot) throws Exception
	{
		// <clntPrfl>
		List oList = oRoot.getChildren("clntPrfl");
		moLogger.debug("parseClientProfiles count = " + oList.size());
		// Counts the profiles seen so far for each profile category UID, so every repeat within a
		// category gets the next index.
		Map<Long, Integer> profileCategoryMultipleCount = new HashMap<Long, Integer>();
		for (int i = 0;i < oList.size();i++)
		{
			Element oElement = (Element) oList.get(i);
			ClientProfileImpl oClientProfile = new ClientProfileImpl();
			CRMRequestUtils.parseClientProfile(oElement, oClientProfile);
			
			// parseClientProfile must leave a non-null profile category, otherwise this line
			// throws. Example: categories 7, 9, 7 in document order get multiple indexes 0, 0, 1.
			long catUid = oClientProfile.getProfileCategory().getUIDAsLong();
			int value = 0;
			if (profileCategoryMultipleCount.containsKey(catUid)) {
				value = profileCategoryMultipleCount.get(catUid);
			}
			oClientProfile.setMultipleIndex(value);
			value++;
			profileCategoryMultipleCount.put(catUid, value);
			
			moClient.addClientProfile(oClientProfile);
		}
	}
	
	private void parseResults(String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// Settings are parsed before profiles.
		if (sRootName.equals("CRM500"))	// error
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM509"))	// success
		{
			parseSettings(oRoot);
			parseClientProfiles(oRoot);
		}
	}

	/**
	 * Parse failures are logged and rethrown; build and submit failures propagate without logging
	 * here.
	 */
	public void execute(ClientImpl oClient) throws Exception
	{
		moClient = oClient;
		
		String sXML = buildXML();
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection(
			"CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(sResults);
		}
		catch (Exception oException)
		{
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
	
	private static final org.apache.log4j.Logger moLogger = Logger.getLogger(CRMGetComplianceData.class);
}
