/*
 * Saves a batch of setting overrides in one CRM010 request and updates each override from the
 * CRM510 reply. execute stores the caller's list in a field that both buildXML and the parse
 * methods read, so the field must be set before either runs. Each override is wrapped in a saveSet
 * element whose id attribute is its list index. The reply's saveSet ids are used to find the same
 * objects again.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.SettingOverrideImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveSettingOverrideRequest{

    private final CRMCredentials moCRMCredentials;

    public CRMSaveSettingOverrideRequest(CRMCredentials oCRMCredentials){
	moCRMCredentials = oCRMCredentials;
    }


    /**
     * Sends the override's own id, the UID of its system setting, the CRM UID of its client and
     * its text.
     */
    public static void addOverride(Element oParentElement, SettingOverrideImpl oOverride) throws Exception{
	Element oOverrideElement = new Element("setOvr");
	oParentElement.addContent(oOverrideElement);
        CRMRequestUtils.addValueTag(oOverrideElement, "crmID", oOverride.getUID());
	CRMRequestUtils.addValueTag(oOverrideElement, "settingID", oOverride.getSystemSetting().getUID());	    
	CRMRequestUtils.addValueTag(oOverrideElement, "clientID", oOverride.getClient().getCRMUID());
	CRMRequestUtils.addValueTag(oOverrideElement, "text", oOverride.getText());
    }

    
    private String buildXML() throws Exception{
        Document oDocument = CRMRequestUtils.createDocument("CRM010", "4.8.0", moCRMCredentials);
        Element oRootElement = oDocument.getRootElement();
	for(int i = 0; i < moOverrideList.size(); i++){
	    SettingOverrideImpl oOverride = (SettingOverrideImpl)moOverrideList.get(i);
	    Element oSaveElement = new Element("saveSet");
	    oRootElement.addContent(oSaveElement);
	    // The index is the link back to the list. With three overrides the ids are "0", "1" and
	    // "2", and a reply saveSet with id "1" updates the second override.
	    oSaveElement.setAttribute("id", "" + i);
	    addOverride(oSaveElement, oOverride);
	}
	return CRMRequestUtils.buildXML(oDocument);
    }


    private void parseOverride(Element oElement) throws Exception{
	int iSettingIndex = Integer.parseInt(oElement.getAttribute("id").getValue());
	SettingOverrideImpl oOverride = (SettingOverrideImpl)moOverrideList.get(iSettingIndex);
	String sResult = CRMRequestUtils.getSubElementText(oElement, "rslt");
	// SUC reads the returned setOvr into the override. FAI throws, which stops the loop, so later
	// saveSets are not read while earlier ones stay updated. Any other result is skipped.
	if(sResult.equals("SUC")){   
	    Element oOverrideElement = oElement.getChild("setOvr");
	    CRMRequestUtils.parseSettingOverride(oOverrideElement, oOverride);
	}else if(sResult.equals("FAI")){
	    CRMRequestUtils.throwException(oElement);
	}
    }


    private void parseOverrides(Element oRoot) throws Exception{
	List oList = oRoot.getChildren("saveSet");
	for(int i = 0; i < oList.size(); i++){
	    Element oElement = (Element)oList.get(i);
	    parseOverride(oElement);
	}
    }
    

    private void parseResults(String sXML) throws Exception{
        Document oDocument = CRMRequestUtils.buildDocument(sXML);        
	Element oRoot = oDocument.getRootElement();
	String sRootName = oRoot.getName();
	// Roots other than CRM500 and CRM510 are ignored, leaving every override as it was.
	if(sRootName.equals("CRM500")){
	    CRMRequestUtils.throwException(oRoot);
	}else if(sRootName.equals("CRM510")){
	    parseOverrides(oRoot);
	}
    }


   
    
    /**
     * Set by each execute call and left pointing at the caller's list afterwards.
     */
    private List moOverrideList = null;


    public void execute(List oOverrideList) throws Exception{
	moOverrideList = oOverrideList;
	String sXML = buildXML();
	M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
	String sResults = oService.submitRequest(sXML);
	CRMRequestUtils.logXML(sXML, sResults);
	try{
	    parseResults(sResults);
	}catch(Exception oException){
	    moLogger.error("Exception in parseResults", oException);
	    throw oException;
	}
    }
    
    


    private static final Logger moLogger = Logger.getLogger(CRMSaveSettingOverrideRequest.class);





}
