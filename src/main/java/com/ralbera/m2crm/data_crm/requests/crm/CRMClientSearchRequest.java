/*
 * Runs a CRM043 client search on CRM_SERVICE and turns the returned client CRM ids into
 * ClientProxyImpl objects. execute builds the search from optional filters, submits it, and
 * rejects any reply starting with "Exception:". It then parses a CRM543 reply into
 * moClientProxyList, which getClientProxyList exposes once the call returns. The list is cleared
 * at the start of each parse, so a new search replaces earlier results rather than adding to them.
 * A CRM500 reply raises an exception, and any other root leaves the list as it was.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.StrategyVersion;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMClientSearchRequest {

	private final M2DataSourceImpl moM2DataSourceImpl;
	private final CRMCredentials moCRMCredentials;
	/**
	 * getClientProxyList returns this same list object, so a caller holding it sees its contents
	 * replaced by the next parsed search.
	 */
	private List moClientProxyList = new ArrayList();
	
	public CRMClientSearchRequest(M2DataSourceImpl oM2DataSourceImpl, CRMCredentials oCRMCredentials) {
		
		moM2DataSourceImpl = oM2DataSourceImpl;
		moCRMCredentials = oCRMCredentials;
		
	} // constructor
	
	public List getClientProxyList() {
		return moClientProxyList;
	} // method

	/**
	 * A null filter is left out of clientSearch entirely, so all nulls send an empty clientSearch
	 * element. The executive and strategy version are sent by their UIDs, not by name.
	 */
	private String buildXML(
			String sStatus, 
			Executive oExecutive, 
			StrategyVersion oStrategyVersion, 
			String sLocation,
			String sManageMethod,
			String sAdminMethod) throws Exception {
		
		String sResult = "";
		
		Document oDocument = CRMRequestUtils.createDocument("CRM043", "4.8.0", moCRMCredentials);
		Element oClientSearchElement = new Element("clientSearch");
		oDocument.getRootElement().addContent(oClientSearchElement);
		
		if (sStatus != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "status", sStatus);
		} // if
		if (oExecutive != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "execId", oExecutive.getUID());
		} // if
		if (oStrategyVersion != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "strategyVersionId", oStrategyVersion.getUID());
		} // if
		if (sLocation != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "location", sLocation);
		} // if
		if (sManageMethod != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "manageMeth", sManageMethod);
		} // if
		if (sAdminMethod != null) {
			CRMRequestUtils.addValueTag(oClientSearchElement, "adminMeth", sAdminMethod);
		} // if
		
		sResult = CRMRequestUtils.buildXML(oDocument);
		
		return sResult;
		
	} // method
	
	/**
	 * Keeps the reply order of the u elements. For each CRM id, an existing proxy from getByCRMUID
	 * is reused and a new one is built only when that lookup returns null. For example, u values A
	 * and B give a two-entry list, A then B.
	 */
	private void parseClientProxies(Element oRoot) throws Exception {
		moClientProxyList.clear();
		List oList = oRoot.getChild("client_uids").getChildren("u");
		if (oList == null) return;
		for (int i = 0; i < oList.size(); i++) {
			Element oElement = (Element)oList.get(i);
			String sCRMID = oElement.getText();
			ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
			if (oProxy == null) {
				oProxy = new ClientProxyImpl(moM2DataSourceImpl, sCRMID);
			}
			moClientProxyList.add(oProxy);
		} // for
		moLogger.debug("parseClientProxies: moClientProxyList.size = " + moClientProxyList.size());
	} // method
	
	private void parseResults(String sXML) throws Exception {
		
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM543")) {
			parseClientProxies(oRoot);
		}
		
	} // method

	public void execute(
			String sStatus, 
			Executive oExecutive, 
			StrategyVersion oStrategyVersion, 
			String sLocation,
			String sManageMethod,
			String sAdminMethod
			) throws Exception {
		
		// Elapsed time covers building, submitting and parsing. It is logged only when execute
		// completes, because any exception leaves the method before that point.
		long iStart = System.currentTimeMillis();
		String sXML = buildXML(sStatus, oExecutive, oStrategyVersion, sLocation, sManageMethod, sAdminMethod );
		
		moLogger.debug(sXML);    
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		String sResults = oService.submitRequest(sXML);
		// A response starting with "Exception:" signals an unexpected server error, so we throw it.
		if (sResults.startsWith("Exception:")) {
			throw new RuntimeException(sResults);
		}
		CRMRequestUtils.logXML(sXML, sResults);
		// When parsing fails, the raw reply is logged before the same exception is rethrown, so
		// the caller still sees the original error.
		try {
			parseResults(sResults);
		} catch ( Exception e ) {
			moLogger.debug(sResults);
			moLogger.error("Exception", e);
			throw e;
		} // try/catch
		
		long iFinish = System.currentTimeMillis();
		long iElapsed = iFinish - iStart;
		moLogger.debug("elapsed " + CRMRequestUtils.elapsedTimeAsString(iElapsed));
		
	} // method

	private static final Logger moLogger = Logger.getLogger(CRMLoginRequest.class);
	
} // class
