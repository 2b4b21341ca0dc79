package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.FamilyGroupImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Loads full client data for a set of proxies with request CRM022 and attaches the parsed clients
 * to those proxies.
 */
public class CRMGetClients
{
	private final CRMCredentials moCRMCredentials;
	/** the m2 data source of this m2-crm site */
	private final M2DataSourceImpl moM2DataSource;
	
	public CRMGetClients(M2DataSourceImpl oM2DataSource,
			CRMCredentials oCRMCredentials)
	{
		moM2DataSource = oM2DataSource;
		moCRMCredentials = oCRMCredentials;
	}

	/**
	 * 
	 * @param 	oProxyHash 					is initialized by this method so it can be used
	 * 										later when results from CRM are parsed to map 
	 * 										CRMID to ClientProxyImpl.
	 * @param 	oClientProxyList			the list of proxies for client data to be loaded
	 * @param	bReloadClients				if false then clients that are already loaded are not 
	 * 										reloaded from the CRM.
	 * @return	the request XML
	 * @throws Exception
	 */
	private String buildXML(HashMap oProxyHash, List oClientProxyList,
			boolean bReloadClients) throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument(
				"CRM022", 
				"4.8.0",
				moCRMCredentials);
		
		for (int i = 0;i < oClientProxyList.size();i++)
		{
			ClientProxyImpl oProxy = (ClientProxyImpl) oClientProxyList.get(i);
			// With bReloadClients false, already loaded clients are left out of the request and
			// out of oProxyHash.
			if (bReloadClients || !oProxy.clientIsLoaded())
			{
				Element oElement = new Element("crmID");
				oElement.setText(oProxy.getCRMUID());
				oDocument.getRootElement().addContent(oElement);
				
				oProxyHash.put(oProxy.getCRMUID(), oProxy);
			}
		}
		// Added after all crmID elements, and sent even when no IDs were added; execute then skips
		// the call because the hash is empty.
		Element entityEl = new Element("entityContact");
		entityEl.setText("go");
		oDocument.getRootElement().addContent(entityEl);
		
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	private void parseClients(HashMap oProxyHash, Element oRoot) throws Exception
	{
		List oElementList = oRoot.getChildren("client");
		for (int i = 0;i < oElementList.size();i++)
		{
			// CRMID
			Element oClientElement = (Element) oElementList.get(i);
			
			String sCRMID = oClientElement.getChild("crmID").getText();
			
			ClientProxyImpl oProxy = (ClientProxyImpl) oProxyHash.get(sCRMID);
			// Every returned client must have been requested; an unknown CRMID aborts the whole
			// parse, and clients parsed before it stay applied.
			if (oProxy == null)
			{
				String sMessage = "parseClients: Proxy with CRMID = " + sCRMID + 
						" NOT found in hash.";
				moLogger.error(sMessage);
				throw new RuntimeException(sMessage);
			}
			
			ClientImpl oClient = null;
			if (oProxy.clientIsLoaded())
			{
				// A loaded client is parsed into its existing object so holders of that reference
				// see the new data.
				oClient = (ClientImpl) oProxy.getClient();
			}
			else
			{
				if (oProxy.isFamilyGroup())
				{
					oClient = new FamilyGroupImpl(moM2DataSource, 
							moM2DataSource.getClientPreferenceManager());
				}
				else
				{
					oClient = new ClientImpl(moM2DataSource,
							moM2DataSource.getClientPreferenceManager());
				}
				// Only new objects take the prospect flag from the proxy; reloaded clients keep
				// their own.
				oClient.setNewProspect(oProxy.isNewProspect());
			}
			
			// Parse CLIENT
			CRMRequestUtils.parseClient(oClientElement, oClient, true);
			oProxy.setClient(oClient);
		}
	}
	
	private void parseResults(HashMap oProxyHash, String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// Root names other than CRM500 and CRM522 are ignored without error.
		if (sRootName.equals("CRM500"))	// error
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM522"))	// success
		{
			parseClients(oProxyHash, oRoot);
		}
	}
	
	private List moProxyListForOne = new ArrayList(1);
	
	public void execute(ClientProxyImpl oClientProxy) throws Exception
	{
		moProxyListForOne.clear();
		moProxyListForOne.add(oClientProxy);
		
		execute(moProxyListForOne, true);
	}
	
	/**
	 * 
	 * @param 	oClientProxyList			the list of proxies for client data to be loaded
	 * @param	bReloadClients				if false then clients that are already loaded are not 
	 * 										reloaded from the CRM.
	 * @throws Exception
	 */
	public void execute(List oClientProxyList, boolean bReloadClients) throws Exception
	{
		HashMap oProxyHash = new HashMap();
		
		String sXML = buildXML(oProxyHash, oClientProxyList, bReloadClients);
		
		// Nothing needed loading, so no request is sent.
		if (oProxyHash.size() == 0)
		{
			return;
		}
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection(
			"CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(oProxyHash, sResults);
		}
		catch (Exception oException)
		{
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
	
	private static final Logger moLogger = Logger.getLogger(CRMGetClients.class);
}
