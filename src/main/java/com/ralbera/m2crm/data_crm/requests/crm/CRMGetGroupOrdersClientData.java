/*
 * Asks the CRM service for the clients that match a set of group-order filters and keeps the
 * matches as client proxies. execute builds a CRM033 request from its six arguments, submits it to
 * CRM_SERVICE and parses the reply. A CRM533 reply is read through its client_uids/u elements.
 * Each UID is resolved with ClientProxyImpl.getByCRMUID into moClientList, which getClientList
 * then exposes. A CRM500 reply is raised as an exception.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ClientProxyImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetGroupOrdersClientData {
	public CRMGetGroupOrdersClientData(final CRMCredentials oCRMCredentials) {
		moCRMCredentials = oCRMCredentials;
	}

	/**
	 * Numbers are written in decimal through String.valueOf; for example iMyClient 1 and
	 * iAgentBank 42 give the texts "1" and "42". The children are appended in a fixed order:
	 * onlyAdvisorClients, strategy, adminMethod, manageMethod, agentBank, accountID.
	 */
	private String buildXML(final int iMyClient, final int iStrategyUID,
			final String sAdminMethod, final String sManageMethod,
			final long iAgentBank, final String sAccountID)
	throws Exception {
		final Document oDocument = CRMRequestUtils.createDocument("CRM033", "4.8.0", moCRMCredentials);

		// onlyAdvisorClients
		final Element oOnlyAdvisorClientsElement = new Element("onlyAdvisorClients");
		oOnlyAdvisorClientsElement.setText(String.valueOf(iMyClient));
		oDocument.getRootElement().addContent(oOnlyAdvisorClientsElement);

		// strategy
		final Element oStrategyElement = new Element("strategy");
		oStrategyElement.setText(String.valueOf(iStrategyUID));
		oDocument.getRootElement().addContent(oStrategyElement);

		// adminMethod
		final Element oAdminMethodElement = new Element("adminMethod");
		oAdminMethodElement.setText(sAdminMethod);
		oDocument.getRootElement().addContent(oAdminMethodElement);

		// manageMethod
		final Element oManageMethodElement = new Element("manageMethod");
		oManageMethodElement.setText(sManageMethod);
		oDocument.getRootElement().addContent(oManageMethodElement);

		// agentBank
		final Element oAgentBankElement = new Element("agentBank");
		oAgentBankElement.setText(String.valueOf(iAgentBank));
		oDocument.getRootElement().addContent(oAgentBankElement);

		// accountID
		final Element oAccountElement = new Element("accountID");
		oAccountElement.setText(sAccountID);
		oDocument.getRootElement().addContent(oAccountElement);

		return CRMRequestUtils.buildXML(oDocument);
	}

	/**
	 * Returns the field itself, not a copy, so the caller's list is cleared and refilled by every
	 * later execute that gets a CRM533 reply.
	 */
	public List getClientList() { return moClientList; }

	// parse list using client uids
	private void parseClientProxies(final Element oRoot) throws Exception {
		// clear list
		moClientList.clear();

		// A missing client_uids element gives a null list, so the check below returns with the
		// list left empty.
		final Element oUIDsElement = oRoot.getChild("client_uids");
		final List oList = oUIDsElement == null ? null : oUIDsElement.getChildren("u");
		if (oList == null) return;

		// Entries keep the reply's order. UIDs for which no proxy is found are skipped, so the
		// list can be shorter than the number of u elements.
		for (int i=0;i<oList.size();i++) {
			final Element oElement = (Element)oList.get(i);
			final String sCRMID = oElement.getText();
			final ClientProxyImpl oProxy = ClientProxyImpl.getByCRMUID(sCRMID);
			// add only if is found
			if (oProxy != null) moClientList.add(oProxy);
		}

		moLogger.debug("parseClientProxies: moClientProxyList.size = " + moClientList.size());
	}


	private void parseResults(final String sXML)
	throws Exception
	{
		final Document	oDocument = CRMRequestUtils.buildDocument(sXML);
		final Element	oRoot = oDocument.getRootElement();

		final String sRootName = oRoot.getName();
		// The list is cleared only on the CRM533 path. A CRM500 reply or any other root name
		// leaves the results of the previous execute in place.
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		}
		else if (sRootName.equals("CRM533")) {
			parseClientProxies(oRoot);
		}
	}

	/**
	 * Builds the request, submits it, logs request and reply, then parses. Submission errors
	 * propagate directly, and parse errors are logged before being rethrown.
	 */
	public void execute(final int iMyClient, final int iStrategyUID,
			final String sAdminMethod, final String sManageMethod,
			final long iAgentBank, final String sAccountID)
	throws Exception {
		final String sXML = buildXML(iMyClient, iStrategyUID, sAdminMethod, sManageMethod, iAgentBank, sAccountID);
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		final String sResults = oService.submitRequest(sXML);
		CRMRequestUtils.logXML(sXML, sResults);

		try { parseResults(sResults); }
		catch (final Exception e) {
			moLogger.error("Exception", e);
			throw e;
		}
	}

	private final CRMCredentials moCRMCredentials;
	private static SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Created once and reused, so one instance holds only the latest successful result.
	 */
	private final List moClientList = new ArrayList();
	private final static Logger moLogger = Logger.getLogger(CRMGetGroupOrdersClientData.class);
} // class CRMGetGroupOrdersClientData
