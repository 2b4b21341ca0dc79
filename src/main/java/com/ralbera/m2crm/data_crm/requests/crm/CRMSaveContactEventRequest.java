/*
 * Saves one contact event with a CRM042 request and parses the service's returned event data into
 * the same event object. buildXML fills a contactEvent element from the event's fields, execute
 * submits it to the CRM_SERVICE connection and logs the exchange, and the two parseResults
 * overloads then read the reply: the String one checks the root name and the Element one checks
 * the rslt code inside saveEvent.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveContactEventRequest
{
	/**
	 * The credentials are kept and passed to createDocument for each request this object builds.
	 */
	public CRMSaveContactEventRequest(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	private String buildXML(ContactEventImpl oContactEvent) throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument("CRM042", "4.8.0", moCRMCredentials);
		Element oRootElement = oDocument.getRootElement();
		
		addEventElement(oRootElement, oContactEvent);
		
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Empty strings stand in for a missing executive, creator or last modifier, and the deleted
	 * tag is written only for an event marked deleted, so a live event carries no deleted tag at
	 * all.
	 */
	private void addEventElement(Element oParentElement, ContactEventImpl oEvent)
	{
   	//   <contactEvent>
   	//      <crmID>683</crmID>
   	//      <client>682</client>
   	//      <exec></exec>
   	//      <execName>...</execName>
   	//      <contactDate>2005-03-27</contactDate>
   	//      <contactTime>10:22:00</contactTime>
   	//      <contactType>by phone</contactType>
   	//      <details>some details</details>
   	//      <contactMethod>by phone</contactMethod>
   	//      <createdBy>7612</createdBy>
   	//      <createdDT>2005-03-27 10:22:00</createdDT>
   	//      <lastmodBy>7612</lastmodBy>
   	//      <lastmodDT>2005-03-27 10:22:00</lastmodDT>
   	//   </contactEvent>
		
		Element oEventElement = new Element("contactEvent");
		oParentElement.addContent(oEventElement);
		CRMRequestUtils.addValueTag(oEventElement, "crmID", oEvent.getUID());
		
		// The event's client must be a ClientImpl; the client's CRM UID, not the event's own UID,
		// fills the client tag.
		ClientImpl oClientImpl = (ClientImpl)oEvent.getClient();
		CRMRequestUtils.addValueTag(oEventElement, "client", oClientImpl.getCRMUID());
		
		String sExecutiveUID = "";
		if (oEvent.getExecutive() != null)
		{
			sExecutiveUID = oEvent.getExecutive().getUID();
		}
		
		CRMRequestUtils.addValueTag(oEventElement, "exec", sExecutiveUID);
		CRMRequestUtils.addValueTag(oEventElement, "execName", oEvent.getExecutiveName());
		CRMRequestUtils.addDateValueTag(oEventElement, "contactDate", oEvent.getContactDate());
		CRMRequestUtils.addTimeValueTag(oEventElement, "contactTime", oEvent.getContactTime());
		CRMRequestUtils.addValueTag(oEventElement, "contactType", oEvent.getContactMethod());
		CRMRequestUtils.addValueTag(oEventElement, "details", oEvent.getContactDetails());
		CRMRequestUtils.addValueTag(oEventElement, "contactMethod", oEvent.getContactMethod());
		
		String sCreatedByUID = "";
		if (oEvent.getCreatedBy() != null)
		{
			sCreatedByUID = oEvent.getCreatedBy().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement, "createdBy", sCreatedByUID);
		CRMRequestUtils.addDateTimeValueTag(oEventElement, "createdDT", oEvent.getCreatedDateTime());
		
		String sLastModByUID = "";
		if (oEvent.getLastModBy() != null)
		{
			sLastModByUID = oEvent.getLastModBy().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement, "lastModBy", sLastModByUID);
		CRMRequestUtils.addDateTimeValueTag(oEventElement, "lastModDT", oEvent.getLastModDateTime());

		if (oEvent.isDeleted()){
			CRMRequestUtils.addValueTag(oEventElement, "deleted", "true");
		}
	}
	
	/**
	 * Reads the saveEvent child: on SUC the returned contactEvent is parsed into the passed event,
	 * on FAI the saveEvent element is passed to throwException, and a missing saveEvent or any
	 * other rslt code leaves the event unchanged.
	 */
	private void parseResults(ContactEventImpl oContactEvent, Element oRoot) throws Exception
	{
   	//   <saveEvent>
   	//      <rslt>SUC</rslt>
   	//      <contactEvent>
   	//         <crmID>687</crmID>
   	//         <client>682</client>
   	//         <exec></exec>
   	//         <execName>...</execName>
   	//         <contactDate>2005-04-08</contactDate>
   	//         <contactTime>14:44:00</contactTime>
   	//         <contactType>by phone</contactType>
   	//         <details>some details</details>
   	//         <contactMethod>by phone</contactMethod>
   	//         <createdBy>7612</createdBy>
   	//         <createdDT>2005-04-08 14:44:00</createdDT>
   	//         <lastmodBy>7612</lastmodBy>
   	//         <lastmodDT>2005-04-08 14:44:00</lastmodDT>
   	//      </contactEvent>
   	//   </saveEvent>
   	
		Element oElement = oRoot.getChild("saveEvent");
		if (oElement != null)
		{
			String sResult = CRMRequestUtils.getSubElementText(oElement, "rslt");
			if (sResult.equals("SUC"))
			{
				Element oEventElement = oElement.getChild("contactEvent");
				CRMRequestUtils.parseContactEvent(oContactEvent, oEventElement);
			}
			else if (sResult.equals("FAI"))
			{
				CRMRequestUtils.throwException(oElement);
			}
		}
	}
	
	/**
	 * Only a CRM500 root is treated as an error and only a CRM542 root is parsed further; any
	 * other root is ignored, leaving the event as it was.
	 */
	private void parseResults(ContactEventImpl oContactEvent, String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		
		if (sRootName.equals("CRM500"))
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if ((sRootName.equals("CRM542")))
		{
			parseResults(oContactEvent, oRoot);
		}
	}
	
	/**
	Saves the contact event to the database.
	
	@param oContactEvent ContactEvent to save.
	*/
	public void execute(ContactEventImpl oContactEvent) throws Exception
	{
		String sXML = buildXML(oContactEvent);
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		// Logged before parsing, so the exchange is recorded even when the reply is an error.
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(oContactEvent, sResults);
		}
		catch (Exception e)
		{
			// The catch covers parsing only; failures while building or submitting the request
			// propagate without this log entry.
			moLogger.error("Exception in parseResults", e);
			throw e;
		}
	}
	
	private final CRMCredentials moCRMCredentials;	
	private static final Logger moLogger = Logger.getLogger(CRMSaveContactEventRequest.class);
}
