/*
 * Saves one client profile with a CRM016 request and folds the service's reply back into the
 * in-memory objects. buildXML writes the profile category fields straight under the root, then a
 * clntPrfl element holding the profile's ids, its effective date, the update event id and every
 * row with its values. execute submits this to the CRM_SERVICE connection and logs the exchange.
 * On a CRM516 reply the returned profile is parsed into the same ClientProfileImpl object, a
 * returned profile update event is matched or created and announced to its client, and the client
 * proxy in the reply is refreshed; an error reply is passed to throwException.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientProfile;
import com.ralbera.m2crm.data.ProfileRow;
import com.ralbera.m2crm.data.ProfileRowValue;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ClientProfileImpl;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.ProfileUpdateEventImpl;
import com.ralbera.m2crm.data_crm.requests.crm.event_handlers.EventHandler;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
This request saves a ClientProfile object to the database.
*/
public class CRMSaveClientProfileRequest
{
	/**
	Creates a CRMSaveClientProfileRequest object.
	
	@param oCRMCredentials credentials object
	*/
	public CRMSaveClientProfileRequest(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * Writes one prflrowval element per value of the row, in value order; colnum is the value's
	 * position counted from 1, so the third value gets colnum 3, and a row with no values adds
	 * nothing.
	 */
	private static void addProfileRowValues(Element oParentElement, ProfileRow oProfileRow) throws Exception
	{
   	// <prflrowval>
   	//    <crmID>0-0</crmID>
   	//    <colnum>1</colnum>
   	//    <value>value</value>
   	// </prflrowval>
   	
		for (int i=0; i<oProfileRow.getValueCount(); i++)
		{
			ProfileRowValue oRowValue = oProfileRow.getValue(i);

			Element oElement = new Element("prflrowval");
			oParentElement.addContent(oElement);

			int iColumnNumber = i + 1;
			// A null value is sent as an empty string.
			String sValue = (oRowValue.getValue() == null) ? "" : oRowValue.getValue() + "";
			String sOptionUID = "";
			
			CRMRequestUtils.addValueTag(oElement, "crmID", oRowValue.getUID()); 
			CRMRequestUtils.addValueTag(oElement, "colnum", iColumnNumber + ""); 
			CRMRequestUtils.addValueTag(oElement, "value", sValue); 
		}
	}
	
	/**
	 * Writes one prflrow element per profile row; rownum counts from 1 in row order (row index 0
	 * becomes rownum 1), and each row's values are nested inside its own element by
	 * addProfileRowValues.
	 */
	private static void addProfileRows(Element oParentElement, ClientProfile oClientProfile) throws Exception
	{
   	// <prflrow>
   	//    <crmID>0-0</crmID>
   	//    <rownum>1</rownum>
   	//    <prflrowval>...</prflrowval>
   	// </prflrow>
		
		for (int i=0; i<oClientProfile.getRowCount(); i++)
		{
			ProfileRow oProfileRow = oClientProfile.getRow(i);
			
			Element oElement = new Element("prflrow");
			oParentElement.addContent(oElement);
			
			CRMRequestUtils.addValueTag(oElement, "crmID", oProfileRow.getUID()); 
			
			int iRowNumber = i + 1;
			CRMRequestUtils.addValueTag(oElement, "rownum", iRowNumber + ""); 
			
			addProfileRowValues(oElement, oProfileRow);
		}
	}
	
	/**
	 * The category name, category version and multiples label go directly under the parent, while
	 * the profile's own data goes into the nested clntPrfl element built below.
	 */
	private void addClientProfile(Element oParentElement, ClientProfile oClientProfile, Date oEffectiveDate) throws Exception
	{
		CRMRequestUtils.addValueTag(oParentElement, "prflCatName", oClientProfile.getProfileCategory().getName()); 
		CRMRequestUtils.addValueTag(oParentElement, "prflCatVersion", oClientProfile.getProfileCategory().getVersion()); 
		CRMRequestUtils.addValueTag(oParentElement, "multiplesLabel", oClientProfile.getMultiplesLabel()); 
			
   	// <clntPrfl>
		//    <crmID>0-0</crmID>  
		//    <evntDate>yyyy-mm-dd</evntDate>  
		//    <prflCatID>...</prflCatID>
		//    <clientID>...</clientID>
		// 	<eventID>0-0</eventID>
		//    <prflrow>...</prflrow>
		// </clntPrfl>
		
		Element oElement = new Element("clntPrfl");
		oParentElement.addContent(oElement);
		
		CRMRequestUtils.addValueTag(oElement, "crmID", oClientProfile.getUID()); 
		// Default to today when no effective date is given.
		if (oEffectiveDate == null)
		{
			oEffectiveDate = new Date();
		}
		CRMRequestUtils.addDateValueTag(oElement, "evntDate", oEffectiveDate); 

		CRMRequestUtils.addValueTag(oElement, "prflCatID", oClientProfile.getProfileCategory().getUID()); 
		CRMRequestUtils.addValueTag(oElement, "clientID", oClientProfile.getClient().getCRMUID()); 

		String sProfileUpdateEventID = "";
		// A profile with no update event sends an empty eventID tag rather than omitting it.
		if (oClientProfile.getProfileUpdateEvent() != null)
		{
			sProfileUpdateEventID = oClientProfile.getProfileUpdateEvent().getUID();
		}
		CRMRequestUtils.addValueTag(oElement, "eventID", sProfileUpdateEventID); 
	
		addProfileRows(oElement, oClientProfile);
	}
	
	private String buildXML(ClientProfile oClientProfile, Date oEffectiveDate) throws Exception
	{
	   Document oDocument = CRMRequestUtils.createDocument("CRM016", "4.8.0", moCRMCredentials);
	   Element oRootElement = oDocument.getRootElement();
	   
	   addClientProfile(oRootElement, oClientProfile, oEffectiveDate);	   
	   
	   return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Returns the profile update event found in the reply, or null when the reply has no profEvnt
	 * element or no handler matches it.
	 */
	private ProfileUpdateEventImpl parseClientProfile(M2DataSourceImpl oDataSource, Element oParentElement, ClientProfileImpl oClientProfile) throws Exception
	{
		ProfileUpdateEventImpl oResultEvent = null;
		
   	//	  <clntPrfl>
   	//		  <crmID>682-681</crmID>
   	//		  <evntDate>2005-03-25</evntDate>
   	//		  <prflCatID>593</prflCatID>
   	//		  <prflCatName>Lump Sum Loss Capacity</prflCatName>
   	//		  <prflCatVersion>1</prflCatVersion>
   	//		  <clientID>782</clientID>
   	//		  <multiplesLabel>policy</multiplesLabel>
   	//		  <eventID>511</eventID>
   	//		  <prflrow>
   	//		  	  <crmID>510</crmID>
   	//		  	  <rownum>1</rownum>
   	//		  	  <prflrowval>
   	//		  		  <crmID>3037</crmID>
   	//		  		  <colnum>1</colnum>
   	//		  		  <value>test</value>
   	//		  		  <untfUID />
   	//		  	  </prflrowval>
   	//		  	  <prflrowval>
   	//		  		  <crmID>3038</crmID>
   	//		  		  <colnum>2</colnum>
   	//		  		  <value>12345</value>
   	//		  		  <untfUID />
   	//		  	  </prflrowval>
   	//		  	  <prflrowval>
   	//		  		  <crmID>3039</crmID>
   	//		  		  <colnum>3</colnum>
   	//		  		  <value>03</value>
   	//		  		  <untfUID>#.#</untfUID>
   	//		  	  </prflrowval>
   	//		  </prflrow>
   	//	  </clntPrfl>
		
		Element oElement = oParentElement.getChild("clntPrfl");
		// Without a clntPrfl element the passed profile object is left as it was.
		if (oElement != null)
		{
			CRMRequestUtils.parseClientProfile(oElement, oClientProfile);			
		}
		
		Element oEventElement = oParentElement.getChild("profEvnt");
		if (oEventElement != null)
		{
			String sEventID = oEventElement.getChild("crmID").getText();
			
			// The profile's client must be a ClientImpl for this cast to succeed.
			ClientImpl oClient = (ClientImpl)oClientProfile.getClient();
			
			// The client's events are loaded first; when that load already brought the new event,
			// it is the one used, as a second instance with its UID cannot join the client.
			oClient.getComplianceEvents();
			// The handler is picked from the returned event element; when none is found, no event
			// is looked up, created or announced.
			EventHandler oEventHandler = EventHandler.getEventHandler(oEventElement);
			if (oEventHandler != null)
			{
				oResultEvent = (ProfileUpdateEventImpl)oClient.getComplianceEvent(sEventID);
				if (oResultEvent == null)
					oResultEvent = (ProfileUpdateEventImpl)oEventHandler.createEvent(oDataSource, oEventElement);
				
				// Let the event's client know about the new profile update event.
				if (oResultEvent != null)
				{
					((ClientImpl)oResultEvent.getClient()).eventCreated(oResultEvent);
				}
			}
		}

		return oResultEvent;
	}
	
	private void parseClientProxy(Element oParentElement) throws Exception
	{
		// <cl>
		// 	<c>
		// 		<u>2216</u>
		// 		<typ>C</typ>
		// 		<st>AC</st>
		// 		<mstrUID>4</mstrUID>
		// 		<mstrRole>H</mstrRole>
		// 		<mstrApptID>1150</mstrApptID>
		// 		<mstrSeq>1</mstrSeq>
		// 		<mstrRmndrHrs>0</mstrRmndrHrs>
		// 	</c>
		// </cl>

		Element oProxyElement = oParentElement.getChild("c");
		
		// The proxy is located by the id in the u child and refreshed with the reload flag set to
		// true; a reply without a c child under the given element makes this lookup throw.
		String sCRMID = oProxyElement.getChild("u").getText();
		ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
		CRMRequestUtils.parseClientProxy(oProxyElement, oProxy, true);
	}
	
	private ProfileUpdateEventImpl parseResults(M2DataSourceImpl oDataSource, String sXML, ClientProfileImpl oClientProfile) throws Exception
	{
		ProfileUpdateEventImpl oResult = null;
		
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		
		// An error reply is passed to throwException; any root other than CRM500 or CRM516 leaves
		// the objects untouched and yields null.
		if (sRootName.equals("CRM500"))
		{
			CRMRequestUtils.throwException(oRoot);
		}
		else if ((sRootName.equals("CRM516")))
		{
			oResult = parseClientProfile(oDataSource, oRoot, oClientProfile);
			parseClientProxy(oRoot);
		}
		
		return oResult;
	}
	
	/**
	Saves the client profile to the database.
	
	@param oClientProfile the ClientProfile to save.
	*/
	public void execute(M2DataSourceImpl oDataSource, ClientProfile oClientProfile, Date oEffectiveDate) throws Exception
	{
		String sXML = buildXML(oClientProfile, oEffectiveDate);
      
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);

		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			// The profile must be a ClientProfileImpl; this cast happens only after the request
			// has been submitted, and the event that parseResults returns is not passed back to
			// the caller.
			parseResults(oDataSource, sResults, (ClientProfileImpl)oClientProfile);
		}
		catch (Exception e)
		{
			// Only parsing failures are logged here; errors while building or submitting the
			// request propagate without this log entry.
			moLogger.error("Exception in parseResults", e);
			throw e;
		}
	}
	
	/**
	 * Passed to createDocument for each request this object builds.
	 */
	private final CRMCredentials moCRMCredentials;
	private static final Logger moLogger = Logger.getLogger(CRMSaveClientProfileRequest.class);
}
