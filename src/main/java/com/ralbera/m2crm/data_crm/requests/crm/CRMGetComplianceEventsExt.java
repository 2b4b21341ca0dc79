/*
 * Works like the plain compliance-event fetch but sends request CRM057 and can narrow it to one
 * event. execute stores the client and the event id in fields, buildXML adds an eventUid element
 * when the id is non-zero, and a reply with root CRM506 or CRM557 is walked so each event element
 * either updates the client's existing event with the same crmID or yields a new one from its
 * EventHandler. Results are appended to moEventList, and a CRM500 reply becomes an exception via
 * CRMRequestUtils.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Extended version of CRMGetComplianceEvents. Adds a filter to get compliance 
 * events by the given id of an event (event Uid) on the CRM end.
 */
public class CRMGetComplianceEventsExt
{
	private List moEventList = new ArrayList();
	
	private ClientImpl moClient = null;

	private final CRMCredentials moCRMCredentials;
	
	/**
	 * Zero means no filter, so no eventUid element is sent; any other value, for example 57, is
	 * sent as <eventUid>57</eventUid>. Each execute call overwrites it.
	 */
	private long complianceEventId;
	
	public CRMGetComplianceEventsExt(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	private String buildXML() throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument(
				"CRM057",
				"4.8.0",
				moCRMCredentials);
		
		Element oClientM2IDElement = new Element("clientM2ID");
		oClientM2IDElement.setText(moClient.getCRMUID());
		oDocument.getRootElement().addContent(oClientM2IDElement);
		if (complianceEventId != 0) {
			Element eventUidEl = new Element("eventUid");
			eventUidEl.setText(complianceEventId + "");
			oDocument.getRootElement().addContent(eventUidEl);
		}
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Matches on the crmID child: an existing event of the client is re-parsed in place, otherwise
	 * the handler creates a new one. A missing crmID child makes this call throw.
	 */
	private void parseComplianceEvent(M2DataSourceImpl oDataSource,
			Element oEventElement, ClientImpl oClient) throws Exception
	{
	    EventHandler oEventHandler = EventHandler.getEventHandler(oEventElement);
	    String sCRMID = oEventElement.getChild("crmID").getText();
		
	    ComplianceEventImpl oEvent = oClient.getComplianceEvent(sCRMID);
	    if (oEvent != null)
	        oEventHandler.parseEvent(oEventElement, oEvent);
	    else
	        oEvent = oEventHandler.createEvent(oDataSource, oEventElement);

		moEventList.add(oEvent);
	}
	
	private void parseComplianceEvents(M2DataSourceImpl oDataSource,
			Element oRoot, ClientImpl oClient) throws Exception
	{
		// <events>
		Element oEventsElement = oRoot.getChild("events");
		// No events element means the reply carried no events; every child of events is handled as
		// an event element.
		if (oEventsElement != null)		// may not be any
		{
			List oEventList = oEventsElement.getChildren();
			for (int i = 0;i < oEventList.size();i++)
			{
				Element oEventElement = (Element) oEventList.get(i);
				parseComplianceEvent(oDataSource, oEventElement, oClient);
			}
		}
	}
	
	private void parseResults(M2DataSourceImpl oDataSource, String sXML,
			ClientImpl oClient) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// Both CRM506 and CRM557 roots are parsed as success; any root other than these and CRM500
		// is ignored.
		if (sRootName.equals("CRM500"))	// error
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM506") || sRootName.equals("CRM557"))	// success
		{
			parseComplianceEvents(oDataSource, oRoot, oClient);
		}
	}

	/**
	 * Passing 0 as complianceEventId sends no eventUid filter. Parse failures are logged and
	 * rethrown.
	 */
	public void execute(M2DataSourceImpl oDataSource, ClientImpl oClient, long complianceEventId) throws Exception
	{
		moClient = oClient;
		this.complianceEventId = complianceEventId;
		
		String sXML = buildXML();
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection(
			"CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(oDataSource, sResults, oClient);
		}
		catch (Exception oException)
		{
			moLogger.error("Exception", oException);
			throw oException;
		}
	}
	
	private static final org.apache.log4j.Logger moLogger = Logger.getLogger(CRMGetComplianceEventsExt.class);
}
