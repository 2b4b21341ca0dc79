package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.MilestoneEventImpl;

import org.jdom.Element;

/**
 * Parses and creates the XML elements for milestone events. 
 */
class MilestoneEventHandler extends EventHandler {
	
	/**
	 * Constructor.
	 */
	public MilestoneEventHandler()
	{
		super();
	}
	
	/**
	 * Overridden to return the tag name.
	 */
	public String getEventTagName()
	{
		// Must be unique among registered handlers, since it is the key for XML lookup.
		return "mstoneEvnt";
	}
	
	/**
	 * Overridden to determine if the handler instance handles the 
	 * event.
	 */
	protected boolean handlesEvent(ComplianceEvent oEvent)
	{
		// Matches MilestoneEventImpl and any subclass of it.
		return (oEvent instanceof MilestoneEventImpl);
	}

	/**
	 * Overriden to create an event instance.
	 */
	protected ComplianceEventImpl createEventInstance(
		M2DataSourceImpl oDataSource)
	{
		return new MilestoneEventImpl(oDataSource);
	}
	
	/**
	 * Parses the xml element for the milestone event.
	 */
	public void parseEvent(Element oEventElement,
		ComplianceEventImpl oEvent) throws Exception
	{
		// call base class handle the common stuff.
		super.parseEvent(oEventElement, oEvent);
		
		// The cast throws ClassCastException for another event type; milestones carry nothing
		// beyond the common fields.
		MilestoneEventImpl  oMilestoneEvent
			= (MilestoneEventImpl )oEvent;
	}

	protected void addToEventElement(Element oEventElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// call the base class function first.
		super.addToEventElement(oEventElement, oEvent);
		
		// Only the common tags are written for milestone events.
		MilestoneEventImpl  oMilestoneEvent
			= (MilestoneEventImpl )oEvent;		
	}
}
