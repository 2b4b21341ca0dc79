/*
 * Sends one compliance event to the CRM service and lets that event's handler read the answer back
 * into it. execute resets the instance list to the single event. buildXML writes one "updateEvnt"
 * element per list entry, sets its list index as the "id" attribute, and lets the handler chosen
 * by EventHandler.getEventHandler fill the element. Each "updateEvnt" in the reply is matched back
 * to a list entry through that id. On success, the same handler parses its child element into the
 * event. The list is shared by execute, buildXML and parseNewEventElement, so the reply has to be
 * parsed before the list is reset again.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMUpdateComplianceEvents {

	private final CRMCredentials moCRMCredentials;
	/**
	 * Created on the first execute call and cleared on later ones; during a request it holds just
	 * that request's event.
	 */
	private List moEventList = null;

	public CRMUpdateComplianceEvents(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}

	private String buildXML() throws Exception {
		final Document oDocument = CRMRequestUtils.createDocument("CRM045", "4.8.0", moCRMCredentials);
		final Element oRootElement = oDocument.getRootElement();

		for (int i = 0; i < moEventList.size(); i++) {
			final ComplianceEventImpl oEvent = (ComplianceEventImpl) moEventList.get(i);

			final Element oEventElement = new Element("updateEvnt");
			oRootElement.addContent(oEventElement);

			// The index is what links a reply element to its event: with one event the id is "0",
			// and parseNewEventElement later reads moEventList.get(0).
			oEventElement.setAttribute("id", i + "");

			final EventHandler oEventHandler = EventHandler.getEventHandler(oEvent);

			oEventHandler.createEventElement(oEventElement, oEvent);
		}

		return CRMRequestUtils.buildXML(oDocument);
	}

	/**
	 * The "id" attribute is parsed as an int and used to index moEventList. A non-numeric id
	 * raises NumberFormatException, and an id outside the list raises IndexOutOfBoundsException. A
	 * result of "SUC" finds the child named by the handler's getEventTagName and parses it into
	 * the event. "FAI" goes to CRMRequestUtils.throwException. Any other result is passed over.
	 */
	private void parseNewEventElement(
			final ComplianceEventImpl complianceEvent, 
			final Element oNewEventElement) throws Exception {
		
		final int iEventIndex = Integer.parseInt(oNewEventElement.getAttribute("id").getValue());
		final ComplianceEventImpl oEvent = (ComplianceEventImpl) moEventList.get(iEventIndex);
		final String sResult = CRMRequestUtils.getSubElementText(oNewEventElement, "rslt");

		if (sResult.equals("SUC")) {
			final EventHandler oHandler = EventHandler.getEventHandler(oEvent);
			final Element oEventElement = oNewEventElement.getChild(oHandler.getEventTagName());
			oHandler.parseEvent(oEventElement, oEvent);
			
		} else if (sResult.equals("FAI")) {
			CRMRequestUtils.throwException(oNewEventElement);
		}
	}
	
	
	private void parseComplianceEvents(
			final ComplianceEventImpl complianceEvent, 
			final Element oRoot) throws Exception {
		
		// Only direct children named "updateEvnt" are read, in document order, and each one is
		// parsed in turn.
		final List oEventElements = oRoot.getChildren("updateEvnt");

		for (int i = 0; i < oEventElements.size(); i++) {
			final Element oEventElement = (Element) oEventElements.get(i);
			parseNewEventElement(complianceEvent, oEventElement);
		}
	}

	private void parseResults(final ComplianceEventImpl complianceEvent, final String sXML) 
			throws Exception {
		
		final Document oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element oRoot = oDocument.getRootElement();
		final String sRootName = oRoot.getName();

		// A "CRM500" root goes to CRMRequestUtils.throwException. A "CRM545" root has its events
		// parsed. Any other root returns without effect.
		if (sRootName.equals("CRM500")) { //Error
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM545")) { //Success
			parseComplianceEvents(complianceEvent, oRoot);
		}
	}

	/**
	 * The event is stored as given but later cast to ComplianceEventImpl, both in buildXML and for
	 * parseResults.
	 */
	public void execute(final ComplianceEvent oEvent) throws Exception {
		if (moEventList == null) {
			moEventList = new ArrayList();
		} else {
			moEventList.clear();
		}

		moEventList.add(oEvent);

		final String sXML = buildXML();
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		final String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);

		try {
		 	parseResults((ComplianceEventImpl) oEvent, sResults);
		} catch (final Exception e) {
		 	moLogger.error("Exception in parseResults", e);
		 	throw e;
		}
	}

	private static final Logger moLogger = Logger.getLogger(CRMUpdateComplianceEvents.class);
}
