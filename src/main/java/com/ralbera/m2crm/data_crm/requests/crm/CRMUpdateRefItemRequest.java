/*
 * Sends one reference list item to the CRM service as an update request. execute has buildXML wrap
 * the item, written by CRMRequestUtils.addRefItem, in an "updateRefListItems" element. It submits
 * the request over "CRM_SERVICE", logs request and reply, and passes the reply to parseResults,
 * which only builds a document from it. An exception from that step is logged and rethrown.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMUpdateRefItemRequest {
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMUpdateRefItemRequest(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}
	
	
	private String buildXML(final RefItem oRefItem) throws Exception {
		// Request document created with the codes "CRM049" and "4.8.0" and this instance's
		// credentials; each call carries a single item.
		final Document oDocument = CRMRequestUtils.createDocument("CRM049", "4.8.0", moCRMCredentials);
		final Element oRootElement = oDocument.getRootElement();
		
		final Element oRefItemElement = new Element("updateRefListItems");
		oRootElement.addContent(oRefItemElement);

		CRMRequestUtils.addRefItem(oRefItemElement, oRefItem);

		return CRMRequestUtils.buildXML(oDocument);
	}

	
	private void parseResults(final RefItem oRefItem, final String sXML) throws Exception {
		CRMRequestUtils.buildDocument(sXML);	
	}

	
	/**
	 * The request is built before a connection is fetched, and the exchange is logged before the
	 * reply is parsed.
	 */
	public void execute(final RefItem oRefItem) throws Exception {
		final String sXML = buildXML(oRefItem);		
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		final String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try {
			parseResults(oRefItem, sResults);
		} catch (final Exception e) {
			moLogger.error("Exception in parseResults", e);
			throw e;
		}
 	}

	
	private static final Logger moLogger = Logger.getLogger(CRMUpdateComplianceEvents.class);
}
