package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import org.jdom.Document;
import org.jdom.Element;

/**
 * Activates a client via the CRM service.
 * 
 * The CRM025 request carries the client's clientM2ID if it has one, otherwise its clientCRMID.
 * 
 * A CRM525 response marks the client as activated; a CRM500 response is thrown as an exception.
 *
 */
public class CRMActivateClientRequest {
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMActivateClientRequest(CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials; 
	} // constructor (single parameter)

	private String buildXML(Client oClient) throws Exception {
		
		Document oDocument = CRMRequestUtils.createDocument("CRM025", "4.8.0", moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		// A positive M2 id takes precedence; a zero or negative one falls back to the CRM id.
		if (oClient.getUIDAsLong() > 0L) {
			CRMRequestUtils.addValueTag(oRootElement, "clientM2ID", oClient.getUID());
		} else {
			CRMRequestUtils.addValueTag(oRootElement, "clientCRMID", oClient.getCRMUID());
		}		
		
		return CRMRequestUtils.buildXML(oDocument);
		
	} // method
	
	/**
	 * Only reached for a CRM525 reply; the cast requires the client to be a ClientImpl.
	 */
	private void parseResults(Client oClient, Element oRoot) throws Exception {
		
		// The response content is not used; just set the activation status code.
		
		((ClientImpl)oClient).setActivationStatusCode("CS");
		
	} // method
	
	private void parseResults(Client oClient, String sXML) throws Exception {
		
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// Any root other than CRM500 or CRM525 is ignored silently and the client is left
		// unchanged.
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM525")) {
			parseResults(oClient, oRoot);
		}
		
	} // method

	public void execute(Client oClient) throws Exception {
		String sXML = buildXML(oClient);
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		parseResults(oClient, sResults);
	} // method
	
} // class
