package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MandateEventImpl;

import org.jdom.Element;

/**
 * Parses and creates the XML elements for mandate events. 
 */
class MandateEventHandler extends EventHandler {
	
	/**
	 * Constructor.
	 */
	public MandateEventHandler()
	{	
		super();
	}
	
	/**
	 * Overridden to return the tag name.
	 */
	public String getEventTagName()
	{
		// Must be unique among registered handlers, since it is the key for XML lookup.
		return "mandtEvnt";
	}
	
	/**
	 * Overridden to determine if the handler instance handles the 
	 * event.
	 */
	protected boolean handlesEvent(ComplianceEvent oEvent)
	{
		// Matches MandateEventImpl and any subclass of it.
		return (oEvent instanceof MandateEventImpl);
	}

	/**
	 * Overriden to create an event instance.
	 */
	protected ComplianceEventImpl createEventInstance(
		M2DataSourceImpl oDataSource)
	{
		return new MandateEventImpl(oDataSource);
	}
	
	/**
	 * Parses the xml element for the mandate event.
	 */
	public void parseEvent(Element oEventElement,
		ComplianceEventImpl oEvent) throws Exception
	{
		// call base class handle the common stuff.
		super.parseEvent(oEventElement, oEvent);
		
		// The cast throws ClassCastException if an event of another type is passed; no
		// mandate-specific fields are read beyond the common ones.
		MandateEventImpl oComplianceGroupEvent
			= (MandateEventImpl)oEvent;
	}

	protected void addToEventElement(Element oEventElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// call the base class function first.
		super.addToEventElement(oEventElement, oEvent);
		
		// Only the common tags are written for mandate events.
		MandateEventImpl  oComplianceGroupEvent
			= (MandateEventImpl )oEvent;		
	}
}
