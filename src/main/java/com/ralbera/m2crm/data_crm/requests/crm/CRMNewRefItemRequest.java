package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * CRMNewRefItemRequest is used to add a new reference list item
 * in m2.crm.
 */
public class CRMNewRefItemRequest {
	private final CRMCredentials moCRMCredentials;
	/** 
	 * &lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?&gt;
     ** &lt;CRM000&gt;
     **     &lt;acsn&gt;0000&lt;/acsn&gt;
     **     &lt;apwd&gt;0000&lt;/apwd&gt;
     **     &lt;cver&gt;4.8.0&lt;/cver&gt;
     **     &lt;crid&gt;CRM049&lt;/crid&gt;
 	 ** 
     **     &lt;newRefListItems&gt;
     **         &lt;refListItem&gt;
	 **             &lt;refListName&gt;DEPARTMENT&lt;/refListName&gt;
	 **             &lt;refListItemKey&gt;Development&lt;/refListItemKey&gt;
	 **             &lt;refListItemDescription&gt;Development&lt;/refListItemDescription&gt;
	 **         &lt;/refListItem&gt;
	 **         &lt;refListItem&gt;
	 **             &lt;refListName&gt;BRANCHOFFICE&lt;/refListName&gt;
	 **             &lt;refListItemKey&gt;Melbourne&lt;/refListItemKey&gt;
	 **             &lt;refListItemDescription&gt;Melbourne&lt;/refListItemDescription&gt;
	 **         &lt;/refListItem&gt;
	 **     &lt;/newRefListItems&gt;
     ** &lt;/CRM000&gt;
	 * 
	 * @param reference the reference list of the new item
	 * @param name the name of the new item
	 * @return the xml
	 */
	private String buildXML(String reference, String name) throws Exception {
		Document oDocument = CRMRequestUtils.createDocument("CRM049","4.8.0",moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
	    
		Element oRefItemElement = new Element("newRefListItems");
		oRootElement.addContent(oRefItemElement);
 
	    // Only one item is sent per request, although newRefListItems can hold several.
	    CRMRequestUtils.addRefItem(oRefItemElement, reference, name);
	    
		return CRMRequestUtils.buildXML(oDocument);
	}
	
	/** 
	 * Parses the DEPARTMENT and BRANCHOFFICE items from the
	 * newRefListItems element of the response.
	 */
	private void parseResults(String sXML) throws Exception {
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
	
		Element oRoot = oDocument.getRootElement();
		// An error reply (CRM500) is thrown with its message.
		if (oRoot.getName().equals("CRM500"))
			CRMRequestUtils.throwException(oRoot);
		Element oRefItemsElement = oRoot.getChild("newRefListItems");
		
		if (oRefItemsElement != null) {
			// Only DEPARTMENT and BRANCHOFFICE items in the reply are parsed; items from other
			// lists are not read.
			CRMRequestUtils.parseRefItems(oRefItemsElement,"DEPARTMENT","DEPARTMENT",null);
			CRMRequestUtils.parseRefItems(oRefItemsElement,"BRANCHOFFICE","BRANCHOFFICE",null);
       	}
	}

	/**
	 * Creates a request to add reference list items
	 * @param oCRMCredentials the credentials for the m2.crm service
	 */
	public CRMNewRefItemRequest(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}
	
	/** 
	 * Executes the request
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(String reference, String name) throws Exception {
		String sXML = buildXML(reference,name);
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML,sResults);
		
		try {
			parseResults(sResults);
		} catch (Exception e) {
			moLogger.error("Exception in parseResults",e);
			throw e;
		}
	}
	/**
	 * The logger is registered under CRMUpdateComplianceEvents, so this class's errors appear
	 * under that logger name.
	 */
	private static final Logger moLogger = Logger.getLogger(CRMUpdateComplianceEvents.class);
}
