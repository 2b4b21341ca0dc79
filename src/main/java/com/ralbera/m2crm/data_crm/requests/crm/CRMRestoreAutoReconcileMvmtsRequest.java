package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Class to restore auto-reconcile movements in the CRM system
 */
public class CRMRestoreAutoReconcileMvmtsRequest {
	private final CRMCredentials moCRMCredentials;

	/**
	 * Create the request
	 * @param oCRMCredentials the credentials
	 */
	public CRMRestoreAutoReconcileMvmtsRequest(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}	

	/**
	 * Build the entire XML request using jdom.
	 * 
	 * @param autoRecs the AutoRecMovements to restore
	 * @return the xml
	 */
	private String buildXML(List autoRecs) throws Exception {
		Document oDocument = CRMRequestUtils.createDocument("CRM047","4.8.0",moCRMCredentials);
		Element oRootElement = oDocument.getRootElement();

		Element archiveAutoRecs = new Element("RestoreAutoRecs");
		oRootElement.addContent(archiveAutoRecs);
		
		// Adds one autoRec element per movement, each holding only that movement's uid.
		for (int i=0; i<autoRecs.size(); i++) {
			AutoRecMovement autoRecMovement = (AutoRecMovement)(autoRecs.get(i));
			Element autoRecE = new Element("autoRec");
			archiveAutoRecs.addContent(autoRecE);
			
		    CRMRequestUtils.addValueTag(autoRecE,"uid",autoRecMovement.getUid());
		}
		
		return CRMRequestUtils.buildXML(oDocument);
	}


	/**
	 * Method to make the request to the CRM system and log the result
	 */
	public void execute(List autoRecs) throws Exception {
		// The reply is only logged, never parsed, so an error reply from CRM does not cause an
		// exception here.
		String sXML = buildXML(autoRecs);

		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);

		CRMRequestUtils.logXML(sXML,sResults);
	}
	
	private static final Logger moLogger = Logger.getLogger(CRMRestoreAutoReconcileMvmtsRequest.class);
}
