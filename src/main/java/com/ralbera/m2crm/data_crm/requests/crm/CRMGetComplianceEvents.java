/*
 * Fetches a client's compliance events from the CRM and refreshes or creates the matching event
 * objects. execute keeps the client in moClient, buildXML sends its CRM UID in a CRM006 request,
 * the CRM_SERVICE connection submits it, and a CRM506 reply is walked event by event. For each
 * event element an EventHandler chosen from that element either updates the client's existing
 * event with the same crmID or creates a new one, and the result is appended to moEventList. A
 * CRM500 reply becomes an exception via CRMRequestUtils; other root names are ignored.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetComplianceEvents
{
	private List moEventList = new ArrayList();
	
	/**
	 * Holds the client from the latest execute call; buildXML reads its CRM UID, so execute must
	 * set it first.
	 */
	private ClientImpl moClient = null;

	private final CRMCredentials moCRMCredentials;
	
	public CRMGetComplianceEvents(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	private String buildXML() throws Exception
	{
		Document oDocument = CRMRequestUtils.createDocument(
				"CRM006",
				"4.8.0",
				moCRMCredentials);
		
		Element oClientM2IDElement = new Element("clientM2ID");
		oClientM2IDElement.setText(moClient.getCRMUID());
		oDocument.getRootElement().addContent(oClientM2IDElement);
		
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Events the client already holds, matched by crmID, are updated in place; unknown crmIDs get
	 * a new event from the handler. Example: with the client holding event 12, elements with
	 * crmIDs 12 and 15 update event 12 and create event 15, and both are appended to moEventList.
	 * A missing crmID child makes getChild return null and this call throw.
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
		// A reply without an events element yields no events; every child element of events is
		// treated as one event, whatever its name.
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
		if (sRootName.equals("CRM500"))	// error
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM506"))	// success
		{
			parseComplianceEvents(oDataSource, oRoot, oClient);
		}
	}

	/**
	 * oDataSource is passed through to the handlers for newly created events. Parse failures are
	 * logged and rethrown, while build and submit failures propagate directly.
	 */
	public void execute(M2DataSourceImpl oDataSource, ClientImpl oClient) throws Exception
	{
		moClient = oClient;
		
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
	
	private static void testFile(String sFileName) throws Exception
	{
		sFileName = System.getProperty("user.dir") + "\\com\\mym2\\services\\crm_service\\" + 
				"test_files\\" + sFileName;
		File oFile = new File(sFileName);
		testFile(oFile);
	}
	
	private static void testFile(File oFile) throws Exception
	{
		
		moLogger.debug("testFile: " + oFile.getAbsolutePath());
		
		String sXML = "";
		LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
		String sLine = oReader.readLine();
		while (sLine != null)
		{
			sXML += (sLine + "\n");
			sLine = oReader.readLine();
		}
		
		StringWriter oStringWriter = new StringWriter();
		
		moLogger.debug(oStringWriter.toString());
		
		File oOutputFile = new File(oFile.getParent(), "test.xml");
		FileWriter oWriter = new FileWriter(oOutputFile, false);
		try
		{
			oWriter.write(oStringWriter.toString());
		}
		finally
		{
			oWriter.close();
		}
	}
	
	private static final org.apache.log4j.Logger moLogger = Logger.getLogger(CRMGetComplianceEvents.class);
}
