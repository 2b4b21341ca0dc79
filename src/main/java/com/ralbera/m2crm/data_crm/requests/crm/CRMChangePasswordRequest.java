/*
 * Sends a CRM021 request carrying the old and new passwords to CRM_SERVICE and checks the root
 * element of the reply. A CRM500 root is handed to CRMRequestUtils.throwException. A CRM521 root
 * is accepted with nothing to read, and any other root is passed over without error.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.jdom.Document;
import org.jdom.Element;

public class CRMChangePasswordRequest {
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMChangePasswordRequest(CRMCredentials oCRMCredentials) {
		
		moCRMCredentials = oCRMCredentials;
		
	} // constructor (single parameter)

	/**
	 * oldpwd and newpwd become direct children of the CRM021 root, next to whatever createDocument
	 * adds from the credentials.
	 */
	private String buildXML(String sOldPassword, String sNewPassword) throws Exception {
		
		Document oDocument = CRMRequestUtils.createDocument("CRM021", "4.8.0", moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		CRMRequestUtils.addValueTag(oRootElement, "oldpwd", sOldPassword);
		CRMRequestUtils.addValueTag(oRootElement, "newpwd", sNewPassword);
		
		return CRMRequestUtils.buildXML(oDocument);
		
	} // method

	private void parseResults(Element oRoot) throws Exception {
		
		// No return elements after change password
		
	} // method
	
	/**
	 * Dispatch is by root element name only; the reply's namespace and content are not checked
	 * before this choice.
	 */
	private void parseResults(String sXML) throws Exception {
		
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM521")) {
			parseResults(oRoot);
		}
		
	} // method

	private List moClientList = null;
	
	public void execute(String sOldPassword, String sNewPassword) throws Exception {
		
		String sXML = buildXML(sOldPassword, sNewPassword);
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		// A fixed label goes to logXML in place of sXML, so the request holding both passwords is
		// not handed to the log call.
		CRMRequestUtils.logXML("CRMChangeUserPassword XML", sResults);
		parseResults(sResults);
		
	} // method
	
} // class
