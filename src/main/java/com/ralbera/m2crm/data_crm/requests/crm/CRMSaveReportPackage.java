/*
 * Saves a report package to the CRM service and refreshes the package from the reply. execute
 * builds a CRM027 document holding one package element, submits it over the CRM_SERVICE connection
 * and logs both strings. The string form of parseResults turns a CRM500 reply into an exception
 * and passes a CRM527 root to the element form. The element form reads the returned package
 * element back into the same object. addPackage is public and static, so it can write a package
 * element under any parent without an instance.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.DataObject;
import com.ralbera.m2crm.data.ReportPackage;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ReportPackageImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveReportPackage{

    private final CRMCredentials moCRMCredentials;

    public CRMSaveReportPackage(CRMCredentials oCRMCredentials){
	moCRMCredentials = oCRMCredentials;
    }
    
    
    /**
     * Dates go through CRMRequestUtils.formatDate and the version number is turned into text.
     * Every other field goes to addValueTag exactly as its getter returns it.
     */
    public static void addPackage(Element oParentElement, ReportPackage oPackage) throws Exception{
	Element oElement = new Element("package");
	oParentElement.addContent(oElement);
	CRMRequestUtils.addValueTag(oElement, "crmID", oPackage.getUID());
	CRMRequestUtils.addValueTag(oElement, "name", oPackage.getName());
	CRMRequestUtils.addValueTag(oElement, "version", oPackage.getVersionNum() + "");
	CRMRequestUtils.addValueTag(oElement, "created", CRMRequestUtils.formatDate(oPackage.getCreatedDate()));
	CRMRequestUtils.addValueTag(oElement, "createdUser", oPackage.getCreatedUserName());
	CRMRequestUtils.addValueTag(oElement, "lastMod", CRMRequestUtils.formatDate(oPackage.getLastModifiedDate()));
	CRMRequestUtils.addValueTag(oElement, "lastModUser", oPackage.getLastModifiedUserName());
	CRMRequestUtils.addValueTag(oElement, "compWideUse", oPackage.getCompWideUse());
	CRMRequestUtils.addValueTag(oElement, "contentsPage", oPackage.getContentsPage());
	CRMRequestUtils.addValueTag(oElement, "logoOnPage", oPackage.getLogoOnPage());
	CRMRequestUtils.addValueTag(oElement, "clientIDOnPage", oPackage.getClientIDOnPage());
	CRMRequestUtils.addValueTag(oElement, "clientNameOnPage", oPackage.getClientNameOnPage());
	CRMRequestUtils.addValueTag(oElement, "coverPage", oPackage.getCoverPage());
	CRMRequestUtils.addValueTag(oElement, "coverPageClientID", oPackage.getCoverPageClientID());
	CRMRequestUtils.addValueTag(oElement, "coverPageClientName", oPackage.getCoverPageClientName());
	CRMRequestUtils.addValueTag(oElement, "coverPageAdvisorName", oPackage.getCoverPageAdvisorName());
	CRMRequestUtils.addValueTag(oElement, "contentPageClientID", oPackage.getClientIDOnContentPage());
	CRMRequestUtils.addValueTag(oElement, "contentPageClientName", oPackage.getClientNameOnContentPage());
	CRMRequestUtils.addValueTag(oElement, "contentPageCompanyLogo", oPackage.getLogoOnContentPage());
	CRMRequestUtils.addValueTag(oElement, "trailerPage", oPackage.getTrailerPage());
	CRMRequestUtils.addValueTag(oElement, "portrait", oPackage.getPortrait());
	CRMRequestUtils.addValueTag(oElement, "landscape", oPackage.getLandscape());
	// Each component adds one reportID element holding only its UID, in list order, so two
	// components give two reportID children. A null component list sends none.
	List oList = oPackage.getComponents();
	if(oList != null){
	    for(int i = 0; i < oList.size(); i++){
                DataObject oComponent = (DataObject)oList.get(i);
                String sReportUID = oComponent.getUID();
		Element oCompIDElement = new Element("reportID");
		oElement.addContent(oCompIDElement);
		oCompIDElement.setText(sReportUID);
	    }
	}
    }

    
    private String buildXML(ReportPackage oPackage) throws Exception{
        Document oDocument = CRMRequestUtils.createDocument("CRM027", "4.8.0", moCRMCredentials);
        Element oRootElement = oDocument.getRootElement();
	addPackage(oRootElement, oPackage);
	return CRMRequestUtils.buildXML(oDocument);
    }


    private void parseResults(ReportPackageImpl oPackage, Element oRoot) throws Exception{
	// A reply without a package element leaves the package unchanged.
	Element oElement = oRoot.getChild("package");
	if(oElement != null)
	    CRMRequestUtils.parsePackage(oPackage, oElement);
    }

    
    private void parseResults(ReportPackageImpl oPackage, String sXML) throws Exception{        
        Document oDocument = CRMRequestUtils.buildDocument(sXML);        	
	Element oRoot = oDocument.getRootElement();
	String sRootName = oRoot.getName();
	// Roots other than CRM500 and CRM527 are ignored without error.
	if(sRootName.equals("CRM500")){
	    CRMRequestUtils.throwException(oRoot);
	}else if(sRootName.equals("CRM527")){
	    parseResults(oPackage, oRoot);
	}
    }
    
 
    public void execute(ReportPackage oPackage) throws Exception{
	String sXML = buildXML(oPackage);
	M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
	String sResults = oService.submitRequest(sXML);
	CRMRequestUtils.logXML(sXML, sResults);
	try{
	    // The package must be a ReportPackageImpl for the reply to be read back into it. The cast
	    // runs after the request has been sent.
	    parseResults((ReportPackageImpl)oPackage, sResults);
	}catch(Exception oException){
	    // The error is logged here, and the caller still receives the original exception.
	    moLogger.error("Exception in parseResults", oException);
	    throw oException;
	}
    }



    private static final Logger moLogger = Logger.getLogger(CRMSaveReportPackage.class);
    
}
