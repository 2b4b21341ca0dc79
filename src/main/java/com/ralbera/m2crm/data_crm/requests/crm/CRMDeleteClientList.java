/*
 * Deletes a client list by sending a CRM039 request that names the list by its UID to CRM_SERVICE.
 * A CRM500 reply is turned into an exception through CRMRequestUtils.throwException, and execute
 * logs it and rethrows it. A CRM539 reply, or any other root, is accepted without further action.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMDeleteClientList {
	
	private final static Logger moLogger = Logger.getLogger(CRMDeleteClientList.class);
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMDeleteClientList(CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials; 
	} // constructor (single parameter)

	/**
	 * The list is identified only by clientListID, taken from its UID; none of the list's other
	 * data is sent.
	 */
	private String buildXML(ClientList oClientList) throws Exception {
		
		Document oDocument = CRMRequestUtils.createDocument("CRM039", "4.8.0", moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		CRMRequestUtils.addValueTag(oRootElement, "clientListID", oClientList.getUID());
		
		return CRMRequestUtils.buildXML(oDocument);
		
	} // method
	
	private void parseResults(String sXML) throws Exception {
				
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM539")) {
		}
		
	} // method

	public void execute(ClientList oClientList) throws Exception {
		
		String sXML = buildXML(oClientList);
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML, sResults);
		
		// Only failures from parsing are logged here. Errors from building or submitting the
		// request reach the caller without passing through this log call.
		try {

			parseResults(sResults);
			
		} catch ( Exception e ) {
			moLogger.error("Exception in execute", e);
			throw e;
		} // try/catch
		
	} // method
	
} // class
