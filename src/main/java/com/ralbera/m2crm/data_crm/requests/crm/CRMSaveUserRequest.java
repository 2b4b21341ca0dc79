/*
 * Sends one user, together with that user's company, to the CRM service as XML and checks the
 * reply for an error. execute has buildXML write the user fields and call addCompany for the
 * nested company element. It submits the result over the "CRM_SERVICE" connection, logs request
 * and reply, and hands the reply to parseResults. The credentials from the constructor are the
 * only instance state.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Company;
import com.ralbera.m2crm.data.User;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveUserRequest {
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMSaveUserRequest(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}

	
	/**
	 * Appends a "company" element for the user's company. getCompany() is dereferenced without a
	 * check, so a user with no company ends in a NullPointerException. The two directory tags are
	 * always sent as empty values.
	 */
	public static void addCompany(final Element oParentElement, final User oUser) throws Exception {
		final Company oCompany = oUser.getCompany();
		final Element oElement = new Element("company");
		oParentElement.addContent(oElement);
		
		// The "active" tag carries isActive(), as the login answer's company does: an active
		// company is sent as "true" and an inactive one as "false".
		String sActive = "false";
		
		if (oCompany.isActive()) {
			sActive = "true";
		}
		
		CRMRequestUtils.addValueTag(oElement, "crmID", oCompany.getUID());
		CRMRequestUtils.addValueTag(oElement, "name", oCompany.getName());
		CRMRequestUtils.addValueTag(oElement, "externalRef", oCompany.getExternalRef());
		CRMRequestUtils.addValueTag(oElement, "active", sActive);
		
		final String sSoaTemplateDir = "";
		
		CRMRequestUtils.addValueTag(oElement, "soaTemplateDir", "");
		
		final String sSoaOutputDir = "";
		
		CRMRequestUtils.addValueTag(oElement, "soaOutputDir", "");
	}
	
	
	private String buildXML(final User oUser) throws Exception {
		// Request document created with the codes "CRM030" and "4.8.0" and this instance's
		// credentials.
		final Document oDocument = CRMRequestUtils.createDocument("CRM030", "4.8.0", moCRMCredentials);
		final Element oRootElement = oDocument.getRootElement();
		final Element oUserElement = new Element("user");
		oRootElement.addContent(oUserElement);
		
		// A user with no default exchange is sent with "0" instead of leaving the tag out;
		// otherwise the exchange's UID is sent.
		String sDefaultExchange = "0";
	
		if (oUser.getDefaultExchange() != null) {
			sDefaultExchange = oUser.getDefaultExchange().getUID();
		}
		
		// Same rule as the exchange: a missing currency goes out as "0".
		String sDefaultCurrency = "0";
		
		if (oUser.getDefaultCurrency() != null) {
			sDefaultCurrency = oUser.getDefaultCurrency().getUID();
		}
		
		String sDefaultClassificationScheme = "0";
		
		// A scheme id of 0 and the default both go out as "0"; an id of 12, for example, is sent
		// as "12".
		if (oUser.getDefaultClassificationSchemeM2Id() != 0) {
			sDefaultClassificationScheme = oUser.getDefaultClassificationSchemeM2Id() + "";
		}
		
		CRMRequestUtils.addValueTag(oUserElement, "crmID", oUser.getUID());
		CRMRequestUtils.addValueTag(oUserElement, "firstName", oUser.getFirstName());
		CRMRequestUtils.addValueTag(oUserElement, "surname", oUser.getSurname());
		CRMRequestUtils.addValueTag(oUserElement, "exch", sDefaultExchange);
		CRMRequestUtils.addValueTag(oUserElement, "ccy", sDefaultCurrency);
		CRMRequestUtils.addValueTag(oUserElement, "defaultClassificationSchemeM2Id", sDefaultClassificationScheme);
		
		// The company element is nested inside the user element, after the default settings and
		// before the directory tags, which fixes the child order in the request.
		addCompany(oUserElement, oUser);
		
		final String sSoaTemplateDir = "";
		
		CRMRequestUtils.addValueTag(oUserElement, "soaTemplateDir", "");
		
		final String sSoaOutputDir = "";
		
		CRMRequestUtils.addValueTag(oUserElement, "soaOutputDir", "");
		
		// Concatenating with an empty string turns the id into text, so 42, for example, is
		// written as "42".
		CRMRequestUtils.addValueTag(oUserElement, "dominantClientExtSysId", oUser.getDominantClientID()+ "");
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	
	/**
	 * Only a "CRM500" root leads to CRMRequestUtils.throwException; a reply with any other root
	 * name returns normally.
	 */
	private void parseResults(final String sXML) throws Exception {
		final Document oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element oRoot = oDocument.getRootElement();
		final String sRootName = oRoot.getName();
		
		if (sRootName.equals("CRM500")) { // Error
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM530")) {
			
		}
	}

	
	/**
	 * The request is built, submitted and logged, and only then parsed. A parse exception is
	 * logged and rethrown to the caller.
	 */
	public void execute(final User oUser) throws Exception {
		final String sXML = buildXML(oUser);
		
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		final String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try {
			parseResults(sResults);
		} catch (final Exception e) {
			moLogger.error("Exception in parseResults", e);
			throw e;
		}
 	}

	
	private static final Logger moLogger = Logger.getLogger(CRMSaveUserRequest.class);
}
