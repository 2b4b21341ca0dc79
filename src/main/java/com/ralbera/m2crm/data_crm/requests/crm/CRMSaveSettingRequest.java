/*
 * Saves a batch of system settings in one CRM011 request and updates each setting from the CRM511
 * reply. execute keeps the caller's list in a field read by both buildXML and the parse methods.
 * Each setting goes into a saveSet element whose id attribute carries its list index, so reply
 * entries find their objects again.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.SystemSettingImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveSettingRequest{

    private final CRMCredentials moCRMCredentials;

    public CRMSaveSettingRequest(CRMCredentials oCRMCredentials){
	moCRMCredentials = oCRMCredentials;
    }


    private String buildXML() throws Exception{
        Document oDocument = CRMRequestUtils.createDocument("CRM011", "4.8.0", moCRMCredentials);
        Element oRootElement = oDocument.getRootElement();
	for(int i = 0; i < moSettingList.size(); i++){
	    SystemSettingImpl oSetting = (SystemSettingImpl)moSettingList.get(i);
	    Element oSaveElement = new Element("saveSet");
	    oRootElement.addContent(oSaveElement);
	    oSaveElement.setAttribute("id", "" + i);
	    // The setting element itself is written by CRMRequestUtils.addSystemSetting.
	    CRMRequestUtils.addSystemSetting(oSaveElement, oSetting);
	}
	return CRMRequestUtils.buildXML(oDocument);
    }



    private void parseSetting(Element oElement) throws Exception{
	// The id attribute maps the reply back to the list entry. An id outside the list ends parsing
	// with an exception.
	int iSettingIndex = Integer.parseInt(oElement.getAttribute("id").getValue());
	SystemSettingImpl oSetting = (SystemSettingImpl)moSettingList.get(iSettingIndex);
	String sResult = CRMRequestUtils.getSubElementText(oElement, "rslt");
	// SUC reads the returned setting element into the object. FAI throws and stops the remaining
	// saveSets. Other results are skipped.
	if(sResult.equals("SUC")){   
	    Element oSettingElement = oElement.getChild("setting");
	    CRMRequestUtils.parseSystemSetting(oSettingElement, oSetting);
	}else if(sResult.equals("FAI")){
	    CRMRequestUtils.throwException(oElement);
	}
    }


    private void parseSettings(Element oRoot) throws Exception{
	List oList = oRoot.getChildren("saveSet");
	for(int i = 0; i < oList.size(); i++){
	    Element oElement = (Element)oList.get(i);
	    parseSetting(oElement);
	}
    }
    

    private void parseResults(String sXML) throws Exception{
        Document oDocument = CRMRequestUtils.buildDocument(sXML);        
	Element oRoot = oDocument.getRootElement();
	String sRootName = oRoot.getName();
	// Roots other than CRM500 and CRM511 are ignored, leaving the settings unchanged.
	if(sRootName.equals("CRM500")){
	    CRMRequestUtils.throwException(oRoot);
	}else if(sRootName.equals("CRM511")){
	    parseSettings(oRoot);
	}
    }


   
    
    private List moSettingList = null;


    public void execute(List oSettingList) throws Exception{
	moSettingList = oSettingList;
	String sXML = buildXML();
	M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
	String sResults = oService.submitRequest(sXML);
	CRMRequestUtils.logXML(sXML, sResults);
	try{
	    parseResults(sResults);
	}catch(Exception oException){
	    // Logged here, then rethrown unchanged to the caller.
	    moLogger.error("Exception in parseResults", oException);
	    throw oException;
	}
    }
    
    


    private static final Logger moLogger = Logger.getLogger(CRMSaveSettingRequest.class);





}
