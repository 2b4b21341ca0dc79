/*
 * Sends one client system event to the CRM service and checks the reply. execute resets the
 * instance list so it holds only the given event. buildXML then writes each list entry as a
 * "systemEvent" under one "newSystemEvents" element. The request goes over "CRM_SERVICE", request
 * and reply are logged, and parseResults reads the reply. The list is state shared by execute and
 * buildXML, so buildXML depends on execute having filled it first, and concurrent calls on one
 * instance would share that list.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientSysEvent;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientSysEventImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMUpdateClientSystemEvents {

	private final CRMCredentials moCRMCredentials;
	/**
	 * Created on the first execute call and cleared on later ones, so it holds exactly one event
	 * while each request is built.
	 */
	private List moSystemEventList = null;

	public CRMUpdateClientSystemEvents(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}

	private String buildXML() {
		// Request document created with the codes "CRM051" and "4.8.0" and this instance's
		// credentials.
		final Document oDocument = CRMRequestUtils.createDocument("CRM051", "4.8.0", moCRMCredentials);
		final Element oRootElement = oDocument.getRootElement();
		final Element oSystemEventElement = new Element("newSystemEvents");
		oRootElement.addContent(oSystemEventElement);

		for (int i = 0; i < moSystemEventList.size(); i++) {
			// Entries are cast to ClientSysEventImpl, so a ClientSysEvent of another class fails
			// here with ClassCastException.
			final ClientSysEventImpl oSystemEvent = (ClientSysEventImpl) moSystemEventList.get(i);

			final Element oNewSystemEventElement = new Element("systemEvent");
			oSystemEventElement.addContent(oNewSystemEventElement);

			CRMRequestUtils.addValueTag(oNewSystemEventElement, "code", oSystemEvent.getCode());
			CRMRequestUtils.addValueTag(oNewSystemEventElement, "type", oSystemEvent.getType());
			CRMRequestUtils.addValueTag(oNewSystemEventElement, "data", oSystemEvent.getDetail());
			CRMRequestUtils.addValueTag(oNewSystemEventElement, "clientId", oSystemEvent.getClientId());
			// The date goes through addDateTimeValueTag, while the other fields are written as
			// plain value tags.
			CRMRequestUtils.addDateTimeValueTag(oNewSystemEventElement, "date", oSystemEvent.getDate());
			CRMRequestUtils.addValueTag(oNewSystemEventElement, "createdByUser", oSystemEvent.getCreatedByUser());
		}

		return CRMRequestUtils.buildXML(oDocument);
	}

	/**
	 * A "CRM500" root is passed to CRMRequestUtils.throwException. A "CRM551" root writes a debug
	 * line. Any other root returns without effect.
	 */
	private void parseResults(final ClientSysEventImpl oClientSystemEvent, final String sXML) {
		final Document oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element oRoot = oDocument.getRootElement();
		final String sRootName = oRoot.getName();

		if (sRootName.equals("CRM500")) { //Error
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM551")) { //Success
			moLogger.debug("Client System Event successfully added to controller database");
		}
	}

	/**
	 * The given event is also cast to ClientSysEventImpl for parseResults.
	 */
	public void execute(final ClientSysEvent oEvent) throws Exception {
		if (moSystemEventList == null) {
			moSystemEventList = new ArrayList();
		} else {
			moSystemEventList.clear();
		}

		moSystemEventList.add(oEvent);

		final String sXML = buildXML();
		
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		final String sResults = oService.submitRequest(sXML);

		CRMRequestUtils.logXML(sXML, sResults);

		try {
		 	parseResults((ClientSysEventImpl) oEvent, sResults);
		} catch (final Exception e) {
		 	moLogger.error("Exception in parseResults", e);
		 	throw e;
		}
	}

	private static final Logger moLogger = Logger.getLogger(CRMUpdateComplianceEvents.class);
}
