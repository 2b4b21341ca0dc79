package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * CRMReloadClient is used to update the details for an existing
 * client with the data from m2.crm.
 */
public class CRMReloadClients {
	private final CRMCredentials moCRMCredentials;

	/**
	 * Creates a request to reload a client
	 * @param oCRMCredentials the credentials for the m2.crm service
	 */
	public CRMReloadClients(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * <pre>
	 * &lt;CRM022&gt;
	 * &lt;crmID&gt;8849846&lt;/crmID&gt;
	 * &lt;crmID&gt;8849847&lt;/crmID&gt;
	 * &lt;entityContact&gt;go&lt;/entityContact&gt;
	 * &lt;/CRM022&gt;
	 * </pre>
	 * 
	 *  
	 * @param oClientList a list of the Clients to reload
	 * @return the xml
	 */
	private String buildXML(List oClientList) throws Exception {
		Document oDocument = CRMRequestUtils.createDocument("CRM022","4.8.0",moCRMCredentials);
		
		// One crmID element is added per client; every list entry must be a Client with a CRM UID.
		for (int i=0; i<oClientList.size(); i++) {
			Client oClient = (Client)oClientList.get(i);
			String sClientID = oClient.getCRMUID();
			Element oElement = new Element("crmID");
			oElement.setText(sClientID);
			oDocument.getRootElement().addContent(oElement);
		}
		
	    // entityContact is appended after all crmID elements, as the CRM022 example shows.
	    Element entityEl = new Element("entityContact");
	    entityEl.setText("go");
	    oDocument.getRootElement().addContent(entityEl);
	    
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Linear search by CRM UID; the first match wins, so a client listed twice is updated only
	 * once.
	 */
	private ClientImpl getClient(List oClientList, String sCRMID) {
		ClientImpl oResult = null;
		for (int i=0; i<oClientList.size(); i++) {
			ClientImpl oClient = (ClientImpl)oClientList.get(i);
			if (oClient.getCRMUID().equals(sCRMID)) {
				oResult = oClient;
				break;
			}
		}
		return oResult;
	}
	
	private void parseClients(List oClientList, Element oRoot) throws Exception {
		// Reply clients whose crmID matches no requested client are skipped.
		List oElementList = oRoot.getChildren("client");
	    for (int i=0; i < oElementList.size(); i++) {
	    	Element oClientElement = (Element) oElementList.get(i);
	    	String sCRMID = oClientElement.getChild("crmID").getText();
	    	ClientImpl oClient = getClient(oClientList,sCRMID);
	    	if (oClient != null) {
	    		// The client object in the caller's list is updated in place.
	    		CRMRequestUtils.parseClient(oClientElement, oClient, true);
	    	}
	    }
	}
	
	private void parseResults(List oClientList, String sXML) throws Exception {
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
	
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM522")) {
			parseClients(oClientList,oRoot);
		}
	}
	
	/**
	 * Reused single-item list, so one instance must not run execute from two threads at once.
	 */
	private List moJumpLeadsForOne = new ArrayList(1);
	
	/** 
	 * Executes the request, reloads a single client with CRM
	 * @param oClient the client to reload
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(Client oClient) throws Exception {
		moJumpLeadsForOne.clear();
		moJumpLeadsForOne.add(oClient);
		// reloadCleanup runs only if the reload succeeded, because an exception skips it.
		execute(moJumpLeadsForOne);
		((ClientImpl) oClient).reloadCleanup();
	}
	
	/** 
	 * Executes the request, reloads selected clients with CRM
	 * @param oClientList a list of the Client to reload
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(List oClientList) throws Exception {
		String sXML = buildXML(oClientList);
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML,sResults);
		
		try {
			parseResults(oClientList,sResults);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw e;
		}
	}
	private static final Logger moLogger = Logger.getLogger(CRMReloadClients.class);
}
