/*
 * Sends one contact event to the CRM service to be created and writes the service's reply back
 * into that same event object. execute builds a CRM041 document holding a single contactEvent
 * element, submits it over the CRM_SERVICE connection, logs the request and the reply, then parses
 * the reply. A CRM500 root is turned into an exception, a CRM541 root is checked for a newEvent
 * result, and any other root is ignored without error. Parse failures are logged and rethrown to
 * the caller.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMNewContactEventRequest {
	/**
	 * Set once in the constructor and passed to createDocument, which builds the header of every
	 * request.
	 */
	private final CRMCredentials moCRMCredentials;

	/**
	 * Creates a request that will create contact events
	 */
	public CRMNewContactEventRequest(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * &lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?&gt;
	 **  &lt;CRM000&gt;
	 **     &lt;acsn&gt;0000&lt;/acsn&gt;
	 **     &lt;apwd&gt;0000&lt;/apwd&gt;
	 **     &lt;cver&gt;4.8.0&lt;/cver&gt;
	 **     &lt;crid&gt;CRM041&lt;/crid&gt;
	 ** 
	 **     &lt;contactEvent&gt;
	 **         &lt;crmID&gt;001411017&lt;/crmID&gt;
	 **         &lt;client&gt;0014110&lt;/client&gt;
	 **         &lt;exec&gt;&lt;/exec&gt;
	 **         &lt;execName&gt;XYZ&lt;/execName&gt;
	 **         &lt;contactDate&gt;20070605&lt;/contactDate&gt;
	 **         &lt;contactTime&gt;000000&lt;/contactTime&gt;
	 **         &lt;details&gt;this was check ie - my financial review 2007-11-09&lt;/details&gt;
	 **         &lt;contactMethod&gt;PHO&lt;/contactMethod&gt;
	 **         &lt;createdBy&gt;XYZ&lt;/createdBy&gt;
	 **         &lt;createdDT&gt;20070605080000&lt;/createdDT&gt;
	 **     &lt;/contactEvent&gt;
	 ** 
	 **  &lt;/CRM000&gt;
	 * @return the xml
	 */
	private String buildXML(ContactEventImpl oContactEvent) throws Exception {
		// Request id CRM041 and version 4.8.0 match the crid and cver values in the sample above.
		Document oDocument = CRMRequestUtils.createDocument("CRM041","4.8.0",moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		// The contactEvent element is added as a direct child of the root, after the header that
		// createDocument has already written.
		addEventElement(oRootElement,oContactEvent);
		
		return CRMRequestUtils.buildXML(oDocument);
	}

	private void addEventElement(Element oParentElement, ContactEventImpl oEvent) {
		//<contactEvent>
		Element oEventElement = new Element("contactEvent");
		oParentElement.addContent(oEventElement);
		
		//<crmID>001411017</crmID>
		CRMRequestUtils.addValueTag(oEventElement,"crmID",oEvent.getUID());
		
		//<client>0014110</client>
		ClientImpl oClientImpl = (ClientImpl)oEvent.getClient();
		// The cast means an event whose client is not a ClientImpl fails here with a
		// ClassCastException, and a null client fails with a NullPointerException.
		CRMRequestUtils.addValueTag(oEventElement,"client",oClientImpl.getCRMUID());
		
		//<exec></exec>
		String sExecutiveUID = "";
		// The executive is optional: when it is absent, the exec tag is still written with an
		// empty string rather than left out.
		if (oEvent.getExecutive() != null) {
			sExecutiveUID = oEvent.getExecutive().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement,"exec",sExecutiveUID);
		
		//<execName>XYZ</execName>
		CRMRequestUtils.addValueTag(oEventElement,"execName",oEvent.getExecutiveName());

		//<contactDate>20070605</contactDate>
		CRMRequestUtils.addDateValueTag(oEventElement,"contactDate",oEvent.getContactDate());
		
		//<contactTime>000000</contactTime>
		CRMRequestUtils.addTimeValueTag(oEventElement,"contactTime",oEvent.getContactTime());
		
		//<details>this was checkie - my financial review 2007-11-09</details>
		CRMRequestUtils.addValueTag(oEventElement,"details",oEvent.getContactDetails());
		
		//<contactMethod>PHO</contactMethod>
		CRMRequestUtils.addValueTag(oEventElement,"contactMethod",oEvent.getContactMethod());

		//<createdBy>xyz</createdBy>
		String sCreatedByUID = "";
		// Same rule as exec: a missing creator still produces a createdBy tag with an empty value.
		if (oEvent.getCreatedBy() != null) {
			sCreatedByUID = oEvent.getCreatedBy().getUID();
		}
		CRMRequestUtils.addValueTag(oEventElement,"createdBy",sCreatedByUID);
		
		//<createdDT>20070605080000</createdDT>
		CRMRequestUtils.addDateTimeValueTag(oEventElement,"createdDT",oEvent.getCreatedDateTime());
	}
	
	/**
	 *  &lt;CRM541&gt;
	 *     &lt;newEvent&gt;
	 *         &lt;rslt&gt;SUC&lt;/rslt&gt;
	 *         &lt;contactEvent&gt;
	 *               [Contact Event element] 
	 *         &lt;/contactEvent&gt;
	 *     &lt;/newEvent&gt;
	 *  &lt;/CRM541&gt;
	 */
	private void parseResults(ContactEventImpl oContactEvent, Element oRoot) throws Exception {
		// A CRM541 reply without newEvent leaves the event unchanged and raises nothing.
		Element oElement = oRoot.getChild("newEvent");
		if (oElement != null) {
			String sResult = CRMRequestUtils.getSubElementText(oElement,"rslt");
			// Only SUC and FAI are acted on; any other rslt value is ignored.
			if (sResult.equals("SUC")) {
				Element oEventElement = oElement.getChild("contactEvent");
				// The returned contactEvent element and the caller's event object are passed to
				// parseContactEvent.
				CRMRequestUtils.parseContactEvent(oContactEvent,oEventElement);
			}else if (sResult.equals("FAI")) {
				// The newEvent element is passed here, not the root as in the CRM500 case.
				CRMRequestUtils.throwException(oElement);
			}
		}
	}
	
	/**
	 * Turns the raw reply string into a document, then chooses what to do from the name of its
	 * root element.
	 */
	private void parseResults(ContactEventImpl oContactEvent, String sXML) throws Exception {
		Document oDocument = CRMRequestUtils.buildDocument(sXML);

		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM541")) {
			parseResults(oContactEvent,oRoot);
		}
	}
	
	/** 
	 * Executes the request, creates the contact event in CRM
	 * @param oContactEvent the contact event to be created
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(ContactEventImpl oContactEvent) throws Exception {
		String sXML = buildXML(oContactEvent);
		// The connection is looked up by name on every call rather than kept in a field.
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);

		// Logging comes before parsing, so the raw reply is recorded even when parsing then fails.
		CRMRequestUtils.logXML(sXML,sResults);
			
		try {
			parseResults(oContactEvent,sResults);
		} catch (Exception e) {
			moLogger.error("Exception in parseResults",e);
			// The original exception is rethrown unchanged, so the caller sees the same failure
			// that was logged.
			throw e;
		}
	}
	private static final Logger moLogger = Logger.getLogger(CRMNewContactEventRequest.class);
}
