package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.CTRLParam;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.CTRLParamImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * CRMSaveCTRLParams is used to save CTRL parameters
 * in m2.crm. System parameters may not be saved.
 */
public class CRMSaveCTRLParams {
	private final CRMCredentials moCRMCredentials;
	
	/**
	 * Creates a request to save CTRL parameters
	 * @param oCRMCredentials the credentials for the m2.crm service
	 */
	public CRMSaveCTRLParams(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * <pre>
	 * &lt;CRM024&gt;
	 *	   &lt;ctrlParameter&gt;
	 *     	&lt;paramName&gt;BLOCKIE&lt;/paramName&gt;
	 *     	&lt;paramDesc&gt;Items in the blocklist are blocked from downloading and importing of OBPs&lt;/paramDesc&gt;
	 *     	&lt;paramCateg&gt;Tech&lt;/paramCateg&gt;
	 *     	&lt;paramType&gt;Text&lt;/paramType&gt;
	 *     	&lt;sparmField1&gt;glac|bsb|120|1|4|,111|222,123|456||2|3|&lt;/sparmField1&gt;
	 *	   &lt;/ctrlParameter&gt;
	 *	&lt;/CRM024&gt;
	 * </pre>
	 * 
	 * The &lt;ctrlParameter&gt; is a well defined CRM xml segment and we have a helper method 
	 * that can add it directly to the document
	 * 
	 * @param oParamList a list of CTRLParamImpls to update
	 * @return the xml
	 */
	private String buildXML(List oParamList) throws Exception {
		Document oDocument = CRMRequestUtils.createDocument("CRM024","4.8.0",moCRMCredentials);
		
		Element oRootElement = oDocument.getRootElement();
		
		// A single system parameter anywhere in the list stops the whole request before anything
		// is sent.
		for (int i=0; i<oParamList.size(); i++) {
			CTRLParamImpl oParam = (CTRLParamImpl)oParamList.get(i);
			if (oParam.isSystemParam()) {
				throw new RuntimeException("Saving of System Params is not currently permitted. Please contact Support to discuss.");
			} else {
				CRMRequestUtils.addCTRLParam(oRootElement, oParam);
			}
		}
		
		return CRMRequestUtils.buildXML(oDocument);
	}


	
	private void parseResults(String sXML) throws Exception {
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
	
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// The CRM524 success reply carries nothing that is used, so only a CRM500 error reply has
		// any effect.
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM524")) {
			//do nothing at this stage
		}
	}
	
	/**
	 * Reused single-item list, so one instance must not run execute from two threads at once.
	 */
	private List moJumpLeadsForOne = new ArrayList(1);
	
	/** 
	 * Executes the request, updates a single CTRL Parameter in CRM
	 * @param oParam the parameter required to be updated
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(CTRLParam oParam) throws Exception {
		moJumpLeadsForOne.clear();
		moJumpLeadsForOne.add(oParam);
		execute(moJumpLeadsForOne);
	}
	
	/** 
	 * Executes the request, updates the selected CTRL Parameters in CRM
	 * @param oParamList a list of the CTRLParamImpls to update
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute(List oParamList) throws Exception {
		String sXML = buildXML(oParamList);
		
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
	private static final Logger moLogger = Logger.getLogger(CRMSaveCTRLParams.class);
}
