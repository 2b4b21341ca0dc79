/*
 * Turns a client list into a CRM038 request, sends it to the CRM_SERVICE connection and reads back
 * the UID the service gives the saved list. execute drives the flow: buildXML creates the request
 * document with the stored credentials and fills it through addClientList, the exchange is logged,
 * and parseResults picks its branch by the reply's root element name, handing an error reply to
 * throwException.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ClientList;
import com.ralbera.m2crm.data.ClientProxy;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
This request saves a ClientList object to the database.
*/
public class CRMSaveClientLists
{
	/**
	Creates a CRMSaveClientLists object.
	
	@param oCRMCredentials credentials object
	*/
	public CRMSaveClientLists(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * Public and static so any request document can embed a list; the clientList element goes
	 * under the given parent and holds the list's own fields followed by its members.
	 */
	public static void addClientList(Element oParentElement, ClientList oClientList) throws Exception
	{
		Element oElement = new Element("clientList");
		oParentElement.addContent(oElement);
		
		CRMRequestUtils.addValueTag(oElement, "crmID", oClientList.getUID()); 
		CRMRequestUtils.addValueTag(oElement, "name", oClientList.getName()); 
		CRMRequestUtils.addValueTag(oElement, "usage_notes", oClientList.getUsageNotes()); 
		CRMRequestUtils.addValueTag(oElement, "shared_list", oClientList.getShared()); 

		CRMRequestUtils.addValueTag(oElement, "created", CRMRequestUtils.formatDateTime(oClientList.getCreated())); 
		CRMRequestUtils.addValueTag(oElement, "createdUser", oClientList.getCreatedUser()); 
		CRMRequestUtils.addValueTag(oElement, "lastMod", CRMRequestUtils.formatDateTime(oClientList.getLastModified())); 
			
		// One client_uid tag per member, in list order, carrying each proxy's CRM UID; an empty
		// list sends none.
		for (int i=0; i<oClientList.size(); i++)
	   {
		   ClientProxy oClient = oClientList.getClientProxy(i);
			CRMRequestUtils.addValueTag(oElement, "client_uid", oClient.getCRMUID()); 
		}
	}

	private long parseResponse(Element oRootElement)
	{
		// <clientlist_uid>14</clientlist_uid>
		
		String sUID = oRootElement.getChild("clientlist_uid").getText();
		// A reply without a clientlist_uid child, or with non-numeric text in it, makes this
		// throw, and execute then logs and rethrows the exception.
		return Long.parseLong(sUID);
	}

	private String buildXML(ClientList oClientList) throws Exception
	{
	   Document oDocument = CRMRequestUtils.createDocument("CRM038", "4.8.0", moCRMCredentials);
	   Element oRootElement = oDocument.getRootElement();
	   
	   addClientList(oRootElement, oClientList);	   
	   
	   return CRMRequestUtils.buildXML(oDocument);
	}
	
	private long parseResults(String sXML) throws Exception
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		
		if (sRootName.equals("CRM500"))
		{
	      CRMRequestUtils.throwException(oRoot);
		}
		else if ((sRootName.equals("CRM538")))
		{
			return parseResponse(oRoot);
		}
		
		// Any root other than CRM500 or CRM538 ends here, so -1 means the reply carried no UID; a
		// CRM538 reply holding <clientlist_uid>14</clientlist_uid> returns 14 instead.
		return -1;
	}
	
	/**
	Saves the client list to the database. 
	@param oClientList the ClientList to save.
	@return the list UID returned by the service, or -1 if the response held none.
	*/
	public long execute(ClientList oClientList) throws Exception
	{
		String sXML = buildXML(oClientList);
   
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);

		// Logged before parsing, so the request and reply are on record even when parsing fails.
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			return parseResults(sResults);
		}
		catch (Exception e)
		{
			moLogger.error("Exception in execute", e);
			throw e;
		}
	}
	
	private static final Logger moLogger = Logger.getLogger(CRMSaveClientLists.class);
	private final CRMCredentials moCRMCredentials;	
}
