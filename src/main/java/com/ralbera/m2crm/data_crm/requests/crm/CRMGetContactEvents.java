/*
 * Fetches the contact events of one client from the CRM service and attaches them to that client.
 * execute stores the client in moClient, then buildXML reads its CRM UID into a CRM040 request.
 * The request is submitted to the CRM_SERVICE connection and the reply goes to parseResults. A
 * CRM500 reply is turned into an exception. A CRM540 reply has its events element walked, and each
 * event is added to the client when it names the same client.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.StringWriter;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetContactEvents {
	public CRMGetContactEvents(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * Reads moClient, so it must run after execute has stored the client; before that the field is
	 * null.
	 */
	private String buildXML() throws Exception {
		final Document oDocument = CRMRequestUtils.createDocument("CRM040", "4.8.0", moCRMCredentials);
		
		// clientM2ID
		final Element	oClientM2IDElement = new Element("clientM2ID");
		oClientM2IDElement.setText(moClient.getCRMUID());
		oDocument.getRootElement().addContent(oClientM2IDElement);

		return CRMRequestUtils.buildXML(oDocument);
	}
	
	private void parseContactEvent(final Element oEventElement, final ClientImpl oClient) throws Exception {
		final ContactEventImpl oContactEvent = new ContactEventImpl();
		CRMRequestUtils.parseContactEvent(oContactEvent, oEventElement);
		
		// Each event must carry a client child. The event is linked both ways (event to client,
		// client to event) only when that child's text equals the requested client's CRM UID;
		// otherwise it is logged and dropped.
		final String sClientUID = oEventElement.getChild("client").getText();
		if (oClient.getCRMUID().equals(sClientUID)) {
			oContactEvent.setClient(oClient);
			oClient.addContactEvent(oContactEvent);
		}
		else moLogger.debug("not equal : " + oClient.getCRMUID() + " != " + sClientUID);
	}

	private void parseContactEvents(final Element oRoot, final ClientImpl oClient) throws Exception {
		// With no events element the client keeps the events it already had, and nothing is added.
		final Element oEventsElement = oRoot.getChild("events");
		if (oEventsElement != null) {
			final List oEventList = oEventsElement.getChildren();
			for (int i=0;i<oEventList.size();i++) {
				final Element oEventElement = (Element)oEventList.get(i);
				parseContactEvent(oEventElement, oClient);
			}
		}
	}

	private void parseResults(final String sXML, final ClientImpl oClient) throws Exception {
		final Document	oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element	oRoot = oDocument.getRootElement();
		
		final String sRootName = oRoot.getName();
		// Any root name other than CRM500 or CRM540 leaves the client unchanged without error.
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM540")) {
			parseContactEvents(oRoot, oClient);
		}
	}

	public void execute(final ClientImpl oClient) throws Exception {
		// Must be set before buildXML, which takes the client UID from this field rather than from
		// the argument.
		moClient = oClient;
		final String sXML = buildXML();
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		final String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);

		// Only parsing failures are logged here before being rethrown; a failure in submitRequest
		// propagates without this log entry.
		try {
			parseResults(sResults, oClient);
		}catch (final Exception e) {
			moLogger.error("Exception", e);
			throw e;
		}
	}
	
	/**
	 * Resolves the name against a test_files folder under the working directory, joined with
	 * backslash separators, and hands the File to the overload.
	 */
	private static void testFile(String sFileName) throws Exception {
		sFileName = System.getProperty("user.dir") + "\\com\\mym2\\services\\crm_service\\test_files\\" + sFileName;
		final File oFile = new File(sFileName);
		testFile(oFile);
	}

	private static void testFile(final File oFile) throws Exception {
		moLogger.debug("testFile: " + oFile.getAbsolutePath());
		String sXML = "";

		// Reads every line and appends a newline to each, so sXML ends with a newline whenever the
		// file is not empty.
		final LineNumberReader oReader = new LineNumberReader(new FileReader(oFile));
		String sLine = oReader.readLine();
		while (sLine != null) {
			sXML += (sLine + "\n");
			sLine = oReader.readLine();
		}

		StringWriter oStringWriter = new StringWriter();

		moLogger.debug(oStringWriter.toString());
		// Writes to test.xml in the input file's folder; append is false, so any earlier test.xml
		// is overwritten.
		final File oOutputFile = new File(oFile.getParent(), "test.xml");
		final FileWriter	oWriter = new FileWriter(oOutputFile, false);
		try {
			oWriter.write(oStringWriter.toString());
		}
		finally { oWriter.close(); }
	}


	/**
	 * Set by each execute call and read by buildXML; null until the first execute.
	 */
	private ClientImpl moClient = null;
	private final CRMCredentials moCRMCredentials;
	private final static Logger moLogger = Logger.getLogger(CRMGetContactEvents.class);
}
