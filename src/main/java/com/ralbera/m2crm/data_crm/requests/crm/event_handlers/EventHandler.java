package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.ExecutiveImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * The base class for parsing and creating the XML elements for the 
 * different types of event. 
 */
public abstract class EventHandler {

	// hash of handlers keyed on tag name.
	private static Hashtable moHandlerHash = new Hashtable();

	// list of handlers.
	private static List moHandlerList = new ArrayList();
	
	/**
	 * Logging channel for these requests.
	 */
	private static final Logger logger = 
		Logger.getLogger(EventHandler.class);

	/**
	 * Returns the name of the XML tag they handle.
	 * @return the name of the XML tag they handle.
	 */
	public abstract String getEventTagName();

	/**
	 * Returns true if this is the handler for the specified event.
	 * @param oEvent - the event to check.
	 * @return boolean true if this is the handler for the specified
	 * event.
	 */
	protected abstract boolean handlesEvent(ComplianceEvent oEvent);

	/**
	 * Creates an instance of this event.
	 * @param oDataSource - the data source to associate with the event.
	 */
	protected abstract ComplianceEventImpl createEventInstance(
		M2DataSourceImpl oDataSource);

	/**
	 * Registers under the tag name for XML lookup and in the list for event lookup; a second
	 * handler with the same tag replaces the first in the hash but both stay in the list.
	 */
	private static void addHandler(EventHandler oEventHandler)
	{
		moHandlerHash.put(oEventHandler.getEventTagName(), oEventHandler);
		moHandlerList.add(oEventHandler);
	}
	
	/**
	 * Order matters for event lookup: the first handler in this list whose handlesEvent matches
	 * wins, so a handler for a subclass must be added before one for its superclass.
	 */
	private static void initHandlers()
	{
		addHandler(new ProfileUpdateEventHandler());
		addHandler(new AdviceGivenEventHandler());
		addHandler(new DocumentEventHandler());
		addHandler(new ModelAssignEventHandler());
		addHandler(new MilestoneEventHandler());
		addHandler(new ComplianceGroupEventHandler());
		addHandler(new MandateEventHandler());
	}
	
	// static init block.
	static
	{
		// Runs once when the class loads, so both lookups are filled before any static lookup
		// method can be called.
		initHandlers();
	}

	/**
	 * Finds the appropiate handler instance for the xml element.
	 * @param oElement - the XML element for the event.
	 * @return EventHandler the appropiate handler instance.
	 */
	public static EventHandler getEventHandler(Element oElement)
	{
		// get the tag for the xml element.
		String sEventTagName = oElement.getName();
		
		// use the hash to get the appropiate handler.
		EventHandler oResult = (EventHandler)moHandlerHash.get(sEventTagName);
		
		// all done.
		return oResult;
	}
	
	/**
	 * Finds the appropiate handler instance for the event.
	 * @param oEvent - the event to check.
	 * @return EventHandler the appropiate handler instance.
	 */
	public static EventHandler getEventHandler(ComplianceEvent oEvent)
	{
		// Scans in registration order and returns null when no handler matches.
		EventHandler oResult = null;
		
		for(int i=0;i<moHandlerList.size();i++)
		{
			EventHandler oHandler = (EventHandler)moHandlerList.get(i);
			if(oHandler.handlesEvent(oEvent))
			{
				oResult = oHandler;
				break;
			}
		}
		
		return oResult;
	}
	
	/**
	 * Parses the XML element for the event and sets data in the 
	 * event instance.
	 * @param oEventElement - the XML element to parse.
	 * @param oEvent - the event instance to have its properties set.
	 */
	public void parseEvent(Element oEventElement,
		ComplianceEventImpl oEvent) throws Exception
	{
		// extract common stuff first.

		String sCRMID = oEventElement.getChild("crmID").getText();
		// Every common child is mandatory here: a missing one makes getChild return null and the
		// getText call throw, aborting the whole parse.
		String sEventDate = oEventElement.getChild("evntDate").getText();
		String sNotes = oEventElement.getChild("notes").getText();
		String sClientUID = oEventElement.getChild("client").getText();
		String sExecutiveUID = oEventElement.getChild("exec").getText();
		String sExecutiveName = oEventElement.getChild("execName").getText();
		String sCreationUserUID = oEventElement.getChild("user").getText();
		String sCreationUserName = oEventElement.getChild("userName").getText();
		String sCreationDateTime = oEventElement.getChild("creatnDT").getText();
		
		// first look for deleted.
		Element oDeletedElement = oEventElement.getChild("deleted");
		// Only the text "true", in any case, marks the event deleted; a missing tag or any other
		// text counts as not deleted.
		if(oDeletedElement != null 
			&& oDeletedElement.getText().equalsIgnoreCase("true"))
		{
			oEvent.setDeleted(true);
			Date oDeletedDateTime = null;
			// Once deleted is true, deltnDT, delUser and delUserName must all be present or the
			// parse throws.
			Element oDeletedDTElement = oEventElement.getChild("deltnDT");
			oEvent.setDeletedDateTime(
				CRMRequestUtils.parseDateTime(oDeletedDTElement.getText()));
			
			// do the user uid and name.
			oEvent.setDeletedUserUID(oEventElement.getChild("delUser")
										.getText());
			oEvent.setDeletedUserName(oEventElement.getChild("delUserName")
										.getText());
		}
		else 
		{
			// Set explicitly so a reused event instance does not keep an earlier deleted flag.
			oEvent.setDeleted(false);
		}
		
		// do the source tag.
		String sSource = "";
		// Source is optional; when absent the event gets an empty string rather than keeping its
		// previous value.
		Element oSourceElement = oEventElement.getChild("source");
		if(oSourceElement != null)
		{
			sSource = oSourceElement.getText();
		}
		oEvent.setSource(sSource);
		
		// now set all the values in the event.
		oEvent.setUID(sCRMID);
		oEvent.setNotes(sNotes);
		oEvent.setDate(CRMRequestUtils.parseDate(sEventDate));
		oEvent.setExecutive(ExecutiveImpl.getByUID(sExecutiveUID));
		oEvent.setExecutiveName(sExecutiveName);
		oEvent.setCreatedUserUID(sCreationUserUID);
		oEvent.setCreatedUserName(sCreationUserName);
		oEvent.setCreatedDateTime(
			CRMRequestUtils.parseDateTime(sCreationDateTime));

		// extact the updated user id.		
		Element updateUserID = oEventElement.getChild("updateUserID");
		// The update fields are optional and each is left untouched when its tag is absent.
		if(updateUserID != null)
		{
			oEvent.setUpdatedUserUID(updateUserID.getText());
		}

		// extact the updated user name.		
		Element updateUserName = oEventElement.getChild("updateUserName");
		if(updateUserName != null)
		{
			oEvent.setUpdatedUserName(updateUserName.getText());
		}

		// extact the updated date and tiem.		
		Element updateDT = oEventElement.getChild("updateDT");
		if(updateDT != null)
		{
			oEvent.setUpdatedDateTime(CRMRequestUtils.parseDateTime(updateDT.getText()));
		}
		
		// find the client, falling back to the client behind its proxy,
		// and add the event to it if found.
		ClientImpl oClient = ClientImpl.getByCRMUID(sClientUID);
		// The CRM id may belong to a proxy rather than a client, so the proxy's client is tried
		// before giving up.
		if(null == oClient) {
			logger.error("EventHandler: client not found " + sClientUID + " " + sCRMID);
			ClientProxy proxy = ClientProxyImpl.getByCRMUID(sClientUID);
			logger.error("EventHandler proxy = " + proxy);
			if (null != proxy) {
				oClient = (ClientImpl) proxy.getClient();
				logger.error("EventHandler loading client impl = " + oClient);
			} else {
				logger.error("EventHandler: SERIOUS error could not find client proxy!");
			}
		}
		// When neither lookup finds a client, the event is still returned but attached to no
		// client.
		if (null != oClient) {
			oClient.addComplianceEvent(oEvent);
		}
	}
	
	/**
	 * Constructs an XML element to represent the event.
	 * @param oParentElement - the parent XML element.
	 * @param oEvent - the event instance.
	 * @return Element - the XML element.
	 */	
	public final Element createEventElement(Element oParentElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// create the new element.
		Element oEventElement = new Element(getEventTagName());
		// Attached before filling, so the element is already in the parent if a subclass throws
		// part way through.
		oParentElement.addContent(oEventElement);
		
		// add the event specific stuff.
		addToEventElement(oEventElement, oEvent);
		
		// all the result will be the new eleement.
		return oEventElement;
	}

	/**
	 * Constructs an instance of the Event from the XML element.
	 * @param oDataSource - the datasource to associate with the event.
	 * @param oEventElement - the XML element to parse.
	 * @return ComplianceEventImpl the instance.
	 */
	public final ComplianceEventImpl createEvent(M2DataSourceImpl oDataSource, 
		Element oEventElement) throws Exception
	{
		// The subclass supplies the concrete type, which its own parseEvent and addToEventElement
		// then cast to.
		ComplianceEventImpl oEvent = createEventInstance(oDataSource);
		parseEvent(oEventElement, oEvent);
		
		return oEvent;
	}

	/**
	 * Adds the event to the new XML element.
	 * @param oEventElement - the XML element to add the data to.
	 * @param oEvent - the event instance to extract the data from. 
	 */
	protected void addToEventElement(Element oEventElement, 
		ComplianceEventImpl oEvent) throws Exception
	{
		// add the common stuff fist.
		CRMRequestUtils.addValueTag(oEventElement, "crmID", oEvent.getUID());
		CRMRequestUtils.addDateValueTag(oEventElement, "evntDate", 
			oEvent.getDate());
		CRMRequestUtils.addValueTag(oEventElement, "notes", oEvent.getNotes());
		// Assumes the event has a client; this cast and getCRMUID throw if getClient returns null.
		ClientImpl oClientImpl = (ClientImpl)oEvent.getClient();
		CRMRequestUtils.addValueTag(oEventElement, "client", 
			oClientImpl.getCRMUID());
		
		// An absent executive or one with UID 0 is written as an empty exec tag, keeping the tag
		// present for the reader.
		String sExecutiveUID = "";
		if(oEvent.getExecutive() != null 
			&& oEvent.getExecutive().getUIDAsLong() != 0)
		{
			sExecutiveUID = oEvent.getExecutive().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement, "exec", sExecutiveUID);
		CRMRequestUtils.addValueTag(oEventElement, "execName", 
			oEvent.getExecutiveName());
		CRMRequestUtils.addValueTag(oEventElement, "user", 
			oEvent.getCreatedUserUID());
		CRMRequestUtils.addValueTag(oEventElement, "userName", 
			oEvent.getCreatedUserName());
		CRMRequestUtils.addDateTimeValueTag(oEventElement, "creatnDT", 
			oEvent.getCreatedDateTime());
		
		// now add the deleted stuff.
		if(oEvent.isDeleted())
		{
			// The deletion tags are written only for deleted events, matching the parser, which
			// reads them only when deleted is true.
			CRMRequestUtils.addValueTag(oEventElement, "deleted", "true");
			CRMRequestUtils.addDateTimeValueTag(oEventElement, "deltnDT", 
				oEvent.getDeletedDateTime());
			CRMRequestUtils.addValueTag(oEventElement, "delUser", 
				oEvent.getDeletedUserUID());
			CRMRequestUtils.addValueTag(oEventElement, "delUserName", 
				oEvent.getDeletedUserName());
		}
		// Written after the deletion tags, and always, even though the parser treats it as
		// optional.
		CRMRequestUtils.addValueTag(oEventElement, "source", 
			oEvent.getSource());
	}
}
