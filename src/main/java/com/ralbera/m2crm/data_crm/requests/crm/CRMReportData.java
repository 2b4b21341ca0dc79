package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ReportImpl;
import com.ralbera.m2crm.data_crm.ReportPackageImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

/**
 * CRMReportData is used to retrieve all the report definitions/
 * reports and the report packages
 * available in the user portal.
 */
public class CRMReportData {
	/**
	 * The report and package lists are never cleared, so each call to execute adds to the results
	 * of earlier calls.
	 */
	private final List moReportList = new ArrayList();
	private final List moPackageList = new ArrayList();
	private final CRMCredentials moCRMCredentials;
	
	public List getReportList() {
		return moReportList;
	}
	
	public List getPackageList() {
		return moPackageList;
	}
	
	public CRMReportData(CRMCredentials oCRMCredentials) {
		super();
		moCRMCredentials = oCRMCredentials;
	}
	
	/**
	 * <pre>
	 * &lt;?xml version="1.0" encoding="UTF-8" standalone="yes"?&gt;
	 * &lt;CRM000&gt;
	 		&lt;acsn&gt;0000&lt;/acsn&gt;
	 		&lt;apwd&gt;0000&lt;/apwd&gt;
	 		&lt;cver&gt;4.8.0&lt;/cver&gt;
	 		&lt;usrn&gt;0000&lt;/usrn&gt;
	 		&lt;crid&gt;CRM026&lt;/crid&gt;
	 * &lt;/CRM000&gt;
	 * </pre>
	 * 
	 * @return the xml
	 */
	private String buildXML() throws Exception {
		Document oDocument = CRMRequestUtils.createDocument("CRM026","4.8.0",moCRMCredentials);
		
	    return CRMRequestUtils.buildXML(oDocument);
	}

	
	/**
	 * Returns the report with the specified UID	
	 */
	private ReportImpl getReport(String sUID) {
		ReportImpl oResult = null;

		for (int i=0; i<moReportList.size(); i++) {
			ReportImpl oReport = (ReportImpl)moReportList.get(i);
			if (oReport.getUID().equals(sUID)) {
				oResult = oReport;
				break;
			}
		}
		moLogger.debug("getReport "+oResult+" for UID " + sUID);
		
		return oResult;
	}

	/**
	 * Parse the report definitions and instantiate the Report objects
	 * from the CRM XML.
	 */
	private void parseReports(Element oRoot) throws Exception {
		List oElementList = oRoot.getChildren("report");
	    for (int i=0; i < oElementList.size(); i++) {
	    	Element oElement = (Element) oElementList.get(i);
	    	
	    	/*
			&lt;report&gt;
				&lt;crmID&gt;97b47801c4f2656a&lt;/crmID&gt;
				&lt;name&gt;Import - Blotter&lt;/name&gt;
				&lt;packageType&gt;B&lt;/packageType&gt;
				&lt;type&gt;2&lt;/type&gt;
				&lt;group&gt;-1&lt;/group&gt;
			&lt;/report&gt;
	    	 */

	    	String sUID = oElement.getChild("crmID").getText();
	    	String sName = oElement.getChild("name").getText();
	    	String sPackageType = oElement.getChild("packageType").getText();
	    	String sType = oElement.getChild("type").getText();
	    	String sGroup = oElement.getChild("group").getText();
	    	
	    	ReportImpl oReport = new ReportImpl(sUID,sName,sPackageType,sType,sGroup);

	    	moReportList.add(oReport);
	    }
	}
	
	/**
	 * Parse the report package definitions and instantiate the 
	 * ReportPackage objects.
	 */
	private void parseReportPackages(Element oRoot) throws Exception {
		List oElementList = oRoot.getChildren("package");
	    for (int i=0; i < oElementList.size(); i++) {
	    	Element oElement = (Element) oElementList.get(i);
	    	
	    	ReportPackageImpl oPackage = new ReportPackageImpl();
	    	CRMRequestUtils.parsePackage(oPackage,oElement);
	    	moPackageList.add(oPackage);
	    }
	}

	/**
	 * Parse the reports and report packages.
	 */
	private void parseReportData(Element oRoot) throws Exception {
		// Reports are parsed before packages, so the report list is already filled while packages
		// are parsed.
		parseReports(oRoot);
		parseReportPackages(oRoot);
	}
	
	private void parseResults(String sXML) throws Exception {
		Document oDocument = CRMRequestUtils.buildDocument(sXML);
	
		Element oRoot = oDocument.getRootElement();
		String sRootName = oRoot.getName();
		// Any root other than CRM500 or CRM526 is ignored, leaving both lists unchanged.
		if (sRootName.equals("CRM500")) {
			CRMRequestUtils.throwException(oRoot);
		} else if (sRootName.equals("CRM526")) {
			parseReportData(oRoot);
		}
	}
	
	/**
	 * Executes the request, loads the reports and report packages from CRM
	 * @throws Exception if the request or the parsing of the results fails
	 */
	public void execute() throws Exception {
		String sXML = buildXML();
		
		M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
		
		String sResults = oService.submitRequest(sXML);
		
		CRMRequestUtils.logXML(sXML,sResults);
		
		try {
			parseResults(sResults);
		} catch (Exception e) {
			moLogger.error("Exception", e);
			throw e;
		}
	}
	private static final Logger moLogger = Logger.getLogger(CRMReportData.class);
}
