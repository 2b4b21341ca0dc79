package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ModelAssignEventImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import org.jdom.Element;

/**
 * Parses and creates the XML elements for model assign events. 
 */
class ModelAssignEventHandler extends EventHandler {
	
	/**
	 * Constructor.
	 */
	public ModelAssignEventHandler()
	{
		super();
	}
	
	/**
	 * Overridden to return the tag name.
	 */
	public String getEventTagName()
	{
		// Must be unique among registered handlers, since it is the key for XML lookup.
		return "modelEvnt";
	}
	
	/**
	 * Overridden to determine if the handler instance handles the 
	 * event.
	 */
	protected boolean handlesEvent(ComplianceEvent oEvent)
	{
		// Matches ModelAssignEventImpl and any subclass of it.
		return (oEvent instanceof ModelAssignEventImpl);
	}

	/**
	 * Overriden to create an event instance.
	 */
	protected ComplianceEventImpl createEventInstance(
		M2DataSourceImpl oDataSource)
	{
		return new ModelAssignEventImpl(oDataSource);
	}
	
	/**
	 * Parses the xml element for the model assign event.
	 */
	public void parseEvent(Element oEventElement,
		ComplianceEventImpl oEvent) throws Exception
	{
		// call base class handle the common stuff.
		super.parseEvent(oEventElement, oEvent);
		
		// Common fields are set before this cast, so a wrong event type leaves a partly filled
		// event and a client link already made.
		ModelAssignEventImpl  oModelAssignEvent
			= (ModelAssignEventImpl)oEvent;
		
		// extract the fields.
		String sStratVerUID = oEventElement.getChild("stratVer").getText();
		// The stratVer tag is mandatory; a missing one throws from getText on null.
		oModelAssignEvent.setStrategyVersion(sStratVerUID);
	}

	protected void addToEventElement(Element oEventElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// call the base class function first.
		super.addToEventElement(oEventElement, oEvent);
		
		// The cast throws ClassCastException for an event that is not a model assign event.
		ModelAssignEventImpl  oModelAssignEvent
			= (ModelAssignEventImpl )oEvent;
		
		// add the strategy version uid.
		CRMRequestUtils.addValueTag(oEventElement, "stratVer", 
			oModelAssignEvent.getStrategyVersion());
	}
}
