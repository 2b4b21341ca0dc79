package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
This request saves one or more new ComplianceEvent objects to the database.
All event types are sent in a single request.
*/
public class CRMSaveNewComplianceEvents
{
	/**
	Creates a CRMSaveNewComplianceEvents object.
	
	@param oCRMCredentials credentials object
	*/
	public CRMSaveNewComplianceEvents(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}

	// Allows reload of client proxies
	private boolean reload=false;
	public void setReloadClientAlerts(boolean reload){
		this.reload = reload;
	}
	
	private String buildXML() throws Exception
	{
	   Document oDocument = CRMRequestUtils.createDocument("CRM007", "4.8.0", moCRMCredentials);
	   Element oRootElement = oDocument.getRootElement();
	   
		for (int i=0; i<moEventList.size(); i++)
	   {
			// <newEvnt id="0">...</newEvnt>

			ComplianceEventImpl oEvent = (ComplianceEventImpl)moEventList.get(i);
			
			Element oNewEventElement = new Element("newEvnt");
			oRootElement.addContent(oNewEventElement);
			
			// This attribute allows backreference to event object upon parsing
			// the result.
			oNewEventElement.setAttribute("id", i + "");
			
			EventHandler oEventHandler = EventHandler.getEventHandler(oEvent);
			// Expects a handler for every event type; if there is none, this throws
			// NullPointerException.
			oEventHandler.createEventElement(oNewEventElement, oEvent);
	   }
	   
	   return CRMRequestUtils.buildXML(oDocument);
	}

	private void parseResultingEvents(M2DataSourceImpl oDataSource, Element oNewEventElement) throws Exception
	{
		// Parse any resultant events.
		// Each one is of the form <rsltEvnts>.
		List oList = oNewEventElement.getChildren("rsltEvnts");

		for (int i=0; i<oList.size(); i++)
		{
			Element oEventElement = (Element)oList.get(i);
			EventHandler oEventHandler = EventHandler.getEventHandler(oEventElement);
			if (oEventHandler != null)
			{
				oEventHandler.createEvent(oDataSource, oEventElement);
			}
		}
	}
	
	private void parseNewEventElement(M2DataSourceImpl oDataSource, Element oNewEventElement) throws Exception
	{
		// Throws if the id attribute is missing or is not a valid index into moEventList.
		int iEventIndex = Integer.parseInt(oNewEventElement.getAttribute("id").getValue());

		ComplianceEventImpl oEvent = (ComplianceEventImpl)moEventList.get(iEventIndex);
		
		String sResult = CRMRequestUtils.getSubElementText(oNewEventElement, "rslt");
		if (sResult.equals("SUC"))
		{
			EventHandler oHandler = EventHandler.getEventHandler(oEvent);
			Element oEventElement = oNewEventElement.getChild(oHandler.getEventTagName());
			oHandler.parseEvent(oEventElement, oEvent);
			
			// Follow-on events are built only after a successful save. Events with no matching
			// handler are skipped.
			parseResultingEvents(oDataSource, oNewEventElement);
		}
		else if (sResult.equals("FAI"))
		{
			CRMRequestUtils.throwException(oNewEventElement);
		}
	}
	
	private void parseComplianceEvents(M2DataSourceImpl oDataSource, Element oRoot) throws Exception
	{
		// Update each event object with any new data:
		// Use the id property to figure out which event object to update:
		// 	<newEvnt id="0">
		// 		<rslt>SUC</rslt>
		//			...new event info...
		// 	</newEvnt>
		
		List oNewEventElements = oRoot.getChildren("newEvnt");
	
		// There may be one or more newEvnt elements - parse them all.
		for (int i=0; i<oNewEventElements.size(); i++)
		{
			Element oNewEventElement = (Element)oNewEventElements.get(i);
			parseNewEventElement(oDataSource, oNewEventElement);
		}
		
		// Runs only after all newEvnt elements have parsed without error. A FAI on any event stops
		// the loop first.
		CRMRequestUtils.processClientChanges(oRoot);
	}

	private void parseClientProxies(Element oRoot) throws Exception
	{
		List oList = oRoot.getChildren("c");
		
		for (int i=0; i<oList.size(); i++)
		{
			Element oElement = (Element)oList.get(i);
			
			String sCRMID = oElement.getChild("u").getText();
			ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);			
			CRMRequestUtils.parseClientProxy(oElement, oProxy, reload);
		}
	}
	
	private void parseResults(M2DataSourceImpl oDataSource, String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		
		if (sRootName.equals("CRM500"))
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if ((sRootName.equals("CRM507")))
		{
			// Events are parsed before the client proxies in the reply.
			parseComplianceEvents(oDataSource, oRoot);
			parseClientProxies(oRoot);
		}
	}

	/**
	 * Set by execute and read while building and parsing by index, so one instance must not run
	 * concurrent saves.
	 */
	private List moEventList = null;
	
	/**
	Saves the new events to the database.
	
	@param oEventList the list of compliance events to save.
	*/
	public void execute(M2DataSourceImpl oDataSource, List oEventList) throws Exception
	{
		moEventList = oEventList;

		String sXML = buildXML();
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(oDataSource, sResults);
		}
		catch (Exception e)
		{
			moLogger.error("Exception in parseResults", e);
			throw e;
		}
	}

	private final CRMCredentials moCRMCredentials;	
	private static final Logger moLogger = Logger.getLogger( CRMSaveNewComplianceEvents.class );
}
