package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
This request saves one or more Client objects to the database.
A ClientSaveException is thrown when the service reports an unlink
account exception or a non-unique client ID.
*/
public class CRMSaveClientRequest
{
	/**
	Creates a CRMSaveClientRequest object.
	
	@param oCRMCredentials credentials object
	*/
	public CRMSaveClientRequest(CRMCredentials oCRMCredentials)
	{
		moCRMCredentials = oCRMCredentials;
	}
	
	private String buildXML(boolean bUnlinkExceptionIfMovements) throws Exception
	{
	   Document oDocument = CRMRequestUtils.createDocument("CRM003", "4.8.0", moCRMCredentials);
	   Element oRootElement = oDocument.getRootElement();

	   CRMRequestUtils.addValueTag(oRootElement, "unlinkExceptionIfMovements", bUnlinkExceptionIfMovements);


		// Always sends an entityContact element with the text "go" ahead of the clients.
		Element entityEl = new Element("entityContact");
		entityEl.setText("go");
		oDocument.getRootElement().addContent(entityEl);
	   
		for (int i=0; i<moClientList.size(); i++)
	   {
		   ClientImpl oClient = (ClientImpl)moClientList.get(i);
		   CRMRequestUtils.addClient(oRootElement, oClient);
	   }
	   
	   return CRMRequestUtils.buildXML(oDocument);
	}
	
	/**
	 * Each returned client element is parsed into the client at the same position in the list.
	 */
	private void parseClient(Element oClientElement) throws Exception
	{
		int iIndex = oClientElement.getParentElement().getChildren("client").indexOf(oClientElement);
		ClientImpl oClient = (ClientImpl)moClientList.get(iIndex);
		
		CRMRequestUtils.parseClient(oClientElement, oClient, false);
		moLogger.debug("oClient CRM UID = " + oClient.getCRMUID() );
	}
	
	private void parseClients(Element oRoot) throws Exception
	{
		List oClientElements = oRoot.getChildren("client");        
		
		for (int i=0; i<oClientElements.size(); i++)
		{
			Element oClientElement = (Element)oClientElements.get(i);			
			parseClient(oClientElement);
		}
	}
	
	private void parseResults(String sXML) throws Exception, ClientSaveException
	{
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		
		if (sRootName.equals("CRM500"))
		{
			// Only a CRM500 whose log code is one of the two ClientSaveException codes becomes a
			// ClientSaveException. Every other error goes through throwException. A log element
			// with no code child causes a NullPointerException.
			Element oElem =  oRoot.getChild("log");
			if(oElem != null){
				String sCode = oElem.getChildText("code");

				if (sCode.equals(ClientSaveException.UNLINK_ACCT_EXCEPTION) ||
					sCode.equals(ClientSaveException.CLIENT_ID_NOT_UNIQUE_EXCEPTION)){
					String sMessage = oElem.getChildText("msg");
					throw new ClientSaveException(sCode, sMessage);
				}
			}

		   CRMRequestUtils.throwException(oRoot);
		}
		else if ((sRootName.equals("CRM503")))
		{
			parseClients(oRoot);
		}
	}
	
	/**
	 * Set by execute before the XML is built and the reply parsed. Both steps read it, so this
	 * object must not run two saves at once.
	 */
	private List moClientList = null;
	
	/**
	Saves the clients to the database.
	@param oClientList the list of clients to save
	@param bUnlinkExceptionIfMovements to raise an exception to notify that a
		dependent unlink model account was being removed, but there were movements on it
	*/
	public void execute(List oClientList, boolean bUnlinkExceptionIfMovements) throws Exception
	{
		moClientList = oClientList;
		
		String sXML = buildXML(bUnlinkExceptionIfMovements);
      
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML, sResults);
		
		try
		{
			parseResults(sResults);
		}
		catch (Exception e)
		{
			// ClientSaveException is rethrown without being logged as an error. Any other
			// exception is logged first.
			if (e instanceof ClientSaveException){
				throw e;
			}
			moLogger.error("Exception in execute", e);
			throw e;
		}
	}
	
	private static final Logger moLogger = Logger.getLogger(CRMSaveClientRequest.class);
	private final CRMCredentials moCRMCredentials;	
}
