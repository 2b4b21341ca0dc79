/*
 * Maps compliance-group events between the "complGrpEvnt" element and ComplianceGroupEventImpl. It
 * adds no fields of its own, so both reading and writing rely entirely on the base EventHandler.
 * Unlike the advice and document handlers, createEventInstance passes the data source into the new
 * event.
 */
package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.ComplianceGroupEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;

import org.jdom.Element;

class ComplianceGroupEventHandler extends EventHandler {

	public ComplianceGroupEventHandler() {

	}

	public String getEventTagName() {
		return "complGrpEvnt";
	}

	protected boolean handlesEvent(ComplianceEvent oEvent) {
		return oEvent instanceof ComplianceGroupEventImpl;
	}

	protected ComplianceEventImpl createEventInstance(M2DataSourceImpl oDataSource) {
		return new ComplianceGroupEventImpl(oDataSource);
	}

	/**
	 * Only the base fields are read. The cast still throws ClassCastException if any other event
	 * type is passed in.
	 */
	public void parseEvent(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.parseEvent(oEventElement, oEvent);
		ComplianceGroupEventImpl oComplianceGroupEvent = (ComplianceGroupEventImpl) oEvent;
	}

	protected void addToEventElement(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.addToEventElement(oEventElement, oEvent);
		ComplianceGroupEventImpl oComplianceGroupEvent = (ComplianceGroupEventImpl) oEvent;
	}
}
