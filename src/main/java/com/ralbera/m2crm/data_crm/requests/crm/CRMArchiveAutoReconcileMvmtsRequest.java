/*
 * Builds a CRM047 request that lists auto-reconcile movements to archive, sends it to the
 * CRM_SERVICE connection, and logs the request together with the reply. execute runs buildXML,
 * submits the result, and ends after logging; the reply is never parsed here, so nothing about it
 * reaches the caller. The credentials given at construction go into every request document this
 * object builds.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.AutoRecMovement;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Archive Auto Reconcile Movements
 * 
 * Request XML appears below (credentials omitted):
 * 
 * <CRM047 apiVersion='4.8.0'>
 *			<ArchiveAutoRecs>
 *				<autoRec>
 *					<uid>...</uid>
 *					<action>nw</action>
 *					<comment>This is my new comment</comment>
 *					<price>123.45</price>
 *					<currency>USD</currency>
 *					<amount>987654.23</amount>
 *				</autoRec>
 *			</ArchiveAutoRecs>
 *		</CRM047>
 * 
 * The server response is only logged.
 * 
 *
 */
public class CRMArchiveAutoReconcileMvmtsRequest {
	
	private final CRMCredentials moCRMCredentials;
	
	public CRMArchiveAutoReconcileMvmtsRequest(CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials; 
	} // constructor (single parameter)

	/**
	 * Each list entry is cast to AutoRecMovement, so the list must hold only that type or a
	 * ClassCastException follows. An empty list still produces an ArchiveAutoRecs element, just
	 * with no children.
	 */
	private String buildXML(List autoRecs) throws Exception {
		
		Document oDocument = CRMRequestUtils.createDocument("CRM047", "4.8.0", moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		Element archiveAutoRecs = new Element("ArchiveAutoRecs");
		
		oRootElement.addContent( archiveAutoRecs );
		
		for (int i = 0; i < autoRecs.size(); i++) {
			AutoRecMovement autoRecMovement = (AutoRecMovement)autoRecs.get(i);
			
			// Each movement becomes its own autoRec child with six value tags in a fixed order.
			// price comes from the new cost per share and amount from the new adjust value, while
			// comment, currency and action carry the movement's new values as they stand.
			Element autoRecE = new Element("autoRec");
			
			archiveAutoRecs.addContent( autoRecE );
			
			CRMRequestUtils.addValueTag(autoRecE, "uid", autoRecMovement.getUid());
			CRMRequestUtils.addValueTag(autoRecE, "action", autoRecMovement.getAction());
			CRMRequestUtils.addValueTag(autoRecE, "comment", autoRecMovement.getNewComment());
			CRMRequestUtils.addValueTag(autoRecE, "price", autoRecMovement.getNewCostPerShare());
			CRMRequestUtils.addValueTag(autoRecE, "currency", autoRecMovement.getNewCurrency());
			CRMRequestUtils.addValueTag(autoRecE, "amount", autoRecMovement.getNewAdjustVal());
		}
		
		return CRMRequestUtils.buildXML(oDocument);
		
	} // method
	
	/**
	 * A connection is looked up on every call, and the submitted reply is used only for logging.
	 */
	public void execute(List autoRecs) throws Exception {
		
		String sXML = buildXML(autoRecs);
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML, sResults);
		
	} // method
	
	private static final Logger moLogger = Logger.getLogger(CRMArchiveAutoReconcileMvmtsRequest.class);

} // class
