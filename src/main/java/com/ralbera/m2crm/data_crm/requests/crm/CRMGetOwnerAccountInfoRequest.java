/*
 * Queries the CRM service for owner account records, filtered by the optional criteria passed to
 * execute. buildXML adds a CRM054 child element for each criterion that is non-null. The reply is
 * submitted through CRM_SERVICE, and a CRM554 reply has each ownerAccountInfo element mapped into
 * an OwnerAccountInfoBeanImpl. Numeric fields go through getLong, which turns absent or blank text
 * into 0. When filterOutNonActivatedAccounts is set, records whose ownerAccountM2Id is 0 are left
 * out of the returned list.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.AgentBank;
import com.ralbera.m2crm.data.ClientStatus;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.OwnerAccountInfoBeanImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMGetOwnerAccountInfoRequest {
	
	/**
	 * Names of the child elements read from each ownerAccountInfo reply element; the strings must
	 * match the reply's spelling exactly. CLIENT_STATUS_TAG is also used when building the
	 * request.
	 */
	private static final String OWNER_ACCOUNT_INFO_TAG = "ownerAccountInfo";
	private static final String OWNER_UID_TAG = "ownerUid";
	private static final String OWNER_EXT_REF_M2ID_TAG="ownerExtRefM2Id";
	private static final String OWNER_ACCOUNT_UID_TAG="ownerAccountUid";
	private static final String OWNER_ACCOUNT_M2ID_TAG = "ownerAccountM2Id";
	private static final String OWNER_ACCOUNT_NAME_TAG = "ownerAccoutName";
	private static final String OWNER_ACCOUNT_SHORT_NAME_TAG = "ownerAccountShortName";
	private static final String CONTROLLER_ACCOUNT_UID_TAG = "controllerAccountUid";
	private static final String CONTROLLER_ACCOUNT_M2ID_TAG = "controllerAccountM2id";
	private static final String CONTROLLER_ACCOUNT_NAME_TAG = "controllerAccountName";
	private static final String CONTROLLER_ACCOUNT_SHORT_NAME_TAG = "coontrollerAccountShortName";
	private static final String AGENT_BANK_UID_TAG = "agentBankUid";
	private static final String AGENT_BANK_NAME_TAG = "agentBankName";
	private static final String AGENT_BANK_SHORT_NAME = "agentBankShortName";
	private static final String CLIENT_STATUS_TAG = "clientStatus";
	
	private final CRMCredentials moCRMCredentials;
	/**
	 * When true, a record is kept only if its ownerAccountM2Id is non-zero, so a missing, blank or
	 * literal 0 value drops it.
	 */
	private final boolean filterOutNonActivatedAccounts;

	public CRMGetOwnerAccountInfoRequest(final CRMCredentials oCRMCredentials, boolean filterOutNonActivatedAccounts) {
		moCRMCredentials = oCRMCredentials;
		this.filterOutNonActivatedAccounts = filterOutNonActivatedAccounts;
	}
	
	/**
	 * Null or whitespace-only text gives 0. Other text is parsed without trimming, so "57" gives
	 * 57 while " 57" throws NumberFormatException.
	 */
	private long getLong(String elementText) {
		
		if (elementText == null) {
			return 0;
		}
		
		if (elementText.trim().length() == 0) {
			return 0;
		}
		
		return Long.parseLong(elementText);
	}
	
	private List parseResults(String sXML)
	{
		// Logs the full reply at info level. This is in addition to the logXML call that execute
		// makes before parsing.
		moLogger.info("getOwnerAccountInfo response: " + sXML);
		List ownerAccountInfoBeans = new ArrayList();
		
		final Document	document = CRMRequestUtils.buildDocument(sXML);
		final Element	root = document.getRootElement();
		final String rootName = root.getName();
		// Any root name other than CRM500 or CRM554 yields an empty list.
		if (rootName.equals("CRM500")) {
			CRMRequestUtils.throwException(root);
		} else if (rootName.equals("CRM554")) {			
				final List ownerElements = root.getChildren(OWNER_ACCOUNT_INFO_TAG);
				for (int i=0;i<ownerElements.size();i++) {
					final Element ownerElement = (Element) ownerElements.get(i);
					final long ownerUid = getLong(CRMRequestUtils.getSubElementText(ownerElement, OWNER_UID_TAG));
					final long ownerExtRefM2Id = getLong(CRMRequestUtils.getSubElementText(ownerElement, OWNER_EXT_REF_M2ID_TAG));
					final long ownerAccountUid = getLong(CRMRequestUtils.getSubElementText(ownerElement, OWNER_ACCOUNT_UID_TAG));					
					final String ownerAccountM2ID = CRMRequestUtils.getSubElementText(ownerElement, OWNER_ACCOUNT_M2ID_TAG);
					// Stays 0 when the text is absent or blank; this is the value the activation
					// filter below tests.
					long ownerAccountM2Id=0;
					if (ownerAccountM2ID != null && ownerAccountM2ID.trim().length() > 0) {
						ownerAccountM2Id = getLong(CRMRequestUtils.getSubElementText(ownerElement, OWNER_ACCOUNT_M2ID_TAG));					
					}					
					final String ownerAccountName = CRMRequestUtils.getSubElementText(ownerElement, OWNER_ACCOUNT_NAME_TAG);
					final String ownerAccountShortName = CRMRequestUtils.getSubElementText(ownerElement, OWNER_ACCOUNT_SHORT_NAME_TAG);	
					final long controllerAccountUid = getLong(CRMRequestUtils.getSubElementText(ownerElement, CONTROLLER_ACCOUNT_UID_TAG));	
					final long controllerAccountM2Id = getLong(CRMRequestUtils.getSubElementText(ownerElement, CONTROLLER_ACCOUNT_M2ID_TAG));
					final String controllerAccountName = CRMRequestUtils.getSubElementText(ownerElement, CONTROLLER_ACCOUNT_NAME_TAG);
					final String controllerAccountShortName = CRMRequestUtils.getSubElementText(ownerElement, CONTROLLER_ACCOUNT_SHORT_NAME_TAG);
					final long agentBankUid = getLong(CRMRequestUtils.getSubElementText(ownerElement, AGENT_BANK_UID_TAG));
					final String agentBankName = CRMRequestUtils.getSubElementText(ownerElement, AGENT_BANK_NAME_TAG);
					final String agentBankShortName = CRMRequestUtils.getSubElementText(ownerElement, AGENT_BANK_SHORT_NAME);
					
					final OwnerAccountInfoBeanImpl ownerAccountInfoBean = new OwnerAccountInfoBeanImpl();
					
					ownerAccountInfoBean.setOwnerUid(ownerUid);
					ownerAccountInfoBean.setOwnerExternalRefM2Id(ownerExtRefM2Id);
					ownerAccountInfoBean.setOwnerAccountUid(ownerAccountUid);
					ownerAccountInfoBean.setOwnerAccountM2Id(ownerAccountM2Id);
					ownerAccountInfoBean.setOwnerAccountName(ownerAccountName);
					ownerAccountInfoBean.setOwnerAccountShortName(ownerAccountShortName);
					ownerAccountInfoBean.setControllerAccountUid(controllerAccountUid);
					ownerAccountInfoBean.setControllerAccountM2Id(controllerAccountM2Id);
					ownerAccountInfoBean.setControllerAccountName(controllerAccountName);
					ownerAccountInfoBean.setControllerAccountShortName(controllerAccountShortName);
					ownerAccountInfoBean.setAgentBankUid(agentBankUid);					
					ownerAccountInfoBean.setAgentBankName(agentBankName);
					ownerAccountInfoBean.setAgentBankShortName(agentBankShortName);					

					
										
					// Example: a record whose ownerAccountM2Id text is empty gets 0 and is dropped
					// when filtering, while one with "57" is kept. With filtering off, every
					// record is returned in reply order.
					if (filterOutNonActivatedAccounts) {
						if (ownerAccountM2Id != 0) {
							ownerAccountInfoBeans.add(ownerAccountInfoBean);
						}
					} else {
						ownerAccountInfoBeans.add(ownerAccountInfoBean);
					}

				
			}
		}
		return ownerAccountInfoBeans;
	}
		
	
	/**
	 * Any argument may be null, which omits that criterion from the request. An IOException from
	 * submission is rethrown unchecked, and the DEBUG lines print the connection URL, identifier
	 * and request XML to standard output.
	 */
	public List execute(RefItem inBranchOffice, AgentBank havingAgentBank, List belongingToExecutives, 
			ClientStatus clientStatus, final Long companyId) {
		final String xml = buildXML(inBranchOffice, havingAgentBank, belongingToExecutives, clientStatus, companyId);
		final M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");

		String sResults;
		try {
			System.out.println("DEBUG:"+oService.getURL()+":"+oService.getIdentifier());
			System.out.println("DEBUG:"+xml);
			sResults = oService.submitRequest(xml);
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
		CRMRequestUtils.logXML(xml, sResults);
		return parseResults(sResults);
	}
	
	/**
	 * Elements are appended in this order: branch office, agent bank, one element per executive,
	 * client status, company ID. An empty or null executives list adds no belongingToExecutive
	 * element.
	 */
	private String buildXML(RefItem inBranchOffice, AgentBank havingAgentBank, List belongingToExecutives, ClientStatus clientStatus, final Long companyId) {
		final Document document = CRMRequestUtils.createDocument("CRM054", "4.8.0", moCRMCredentials);
		
		if (inBranchOffice != null) {
			document.getRootElement().addContent(new Element("inBranchOffice").setText(inBranchOffice.getCode()));
		}
		
		if (havingAgentBank != null) {
			document.getRootElement().addContent(new Element("havingAgentbank").setText(havingAgentBank.getUID()));
		}

		if (belongingToExecutives != null) {
			for (int i = 0; i < belongingToExecutives.size(); i++) {
				// Each list entry is cast to Executive, so any other element type throws
				// ClassCastException.
				Executive exec = (Executive) belongingToExecutives.get(i);
				document.getRootElement().addContent(new Element("belongingToExecutive").setText(exec.getUID()));
			}
		}
		
		if (clientStatus != null) { 
			document.getRootElement().addContent(new Element(CLIENT_STATUS_TAG).setText(clientStatus.getCode()));
		}
		
		if (companyId != null) {
			// Written in decimal; for example companyId 1200 becomes the text "1200".
			document.getRootElement().addContent(new Element("companyID").setText(Long.toString(companyId.longValue())));
		}
		
		return CRMRequestUtils.buildXML(document);
	}	

	private final static Logger moLogger = Logger.getLogger(CRMGetOwnerInfoRequest.class);


}
