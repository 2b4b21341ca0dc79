/*
 * Saves one profile category to the CRM service and copies the service's answer back into the same
 * object. execute builds a CRM013 document with one prflCat element, which nests a prflcol element
 * per column and a prflop element per option of that column. It submits the document over the
 * CRM_SERVICE connection and logs both XML strings. A CRM500 reply becomes an exception; a CRM513
 * reply refreshes the category and adds any message texts to the caller's list. The temporary-id
 * counter lives in the instance, so it keeps counting down across calls on the same object.
 */
package com.ralbera.m2crm.data_crm.requests.crm;

import com.ralbera.m2crm.data.ProfileCategory;
import com.ralbera.m2crm.data.ProfileColumn;
import com.ralbera.m2crm.data_crm.CRMCredentials;
import com.ralbera.m2crm.data_crm.ProfileCategoryImpl;
import com.ralbera.m2crm.data_crm.ProfileOptionImpl;
import com.ralbera.service_connection.M2ServiceConnection;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class CRMSaveProfileCategoryRequest{
  
    private final CRMCredentials moCRMCredentials;

    public CRMSaveProfileCategoryRequest(CRMCredentials oCRMCredentials){
		moCRMCredentials = oCRMCredentials;
    }
    
    /**
     * Starts at zero, so the first temporary id is "-1" and the second "-2". It is never reset.
     */
    private long miTempUID = 0;

    private String getTempUID(){
	// Options without an id get a temporary one. Each call returns the next lower negative
	// number, so these ids stay unique within the request.
	miTempUID = miTempUID - 1;
	return miTempUID + "";
    }
    
    /**
     * Writes one prflop child per option, in list order. The entries are cast to ProfileOptionImpl
     * so that a missing id can be written back with setUID.
     */
    private void addProfileOptions(Element oParentElement, ProfileColumn oProfColumn) throws Exception{
	List oList = oProfColumn.getProfileOptions();
	for(int i = 0; i < oList.size(); i++){
	    ProfileOptionImpl oOption = (ProfileOptionImpl)oList.get(i);
	    Element oElement = new Element("prflop");
	    oParentElement.addContent(oElement);
	    // An option with an empty id gets a temporary one. That id is both sent and stored on the
	    // option, so afterwards the in-memory option carries the negative id.
	    if(oOption.getUID().length() == 0)
		oOption.setUID(getTempUID());
	    CRMRequestUtils.addValueTag(oElement, "crmID", oOption.getUID());
	    CRMRequestUtils.addValueTag(oElement, "name", oOption.getName());
	    CRMRequestUtils.addValueTag(oElement, "abbrv", oOption.getAbbreviation());
	    String sOptionUID = "";
	    // With no defined list option, the option tag is sent as an empty string.
	    if(oOption.getDefinedListOption() != null)
		sOptionUID = oOption.getDefinedListOption().getUID();
	    CRMRequestUtils.addValueTag(oElement, "option", sOptionUID);
	    CRMRequestUtils.addValueTag(oElement, "sortOrder", oOption.getSortOrder() + "");
	}
    }

    /**
     * Columns are read by index from 0 to getColumnCount() - 1, each followed by its options, so
     * the XML keeps the category's column order.
     */
    private void addProfileColumns(Element oParentElement, ProfileCategory oProfCategory) throws Exception{
	for(int i = 0; i < oProfCategory.getColumnCount(); i++){
	    ProfileColumn oColumn = oProfCategory.getColumn(i);
	    Element oElement = new Element("prflcol");
	    oParentElement.addContent(oElement);
	    CRMRequestUtils.addValueTag(oElement, "crmID", oColumn.getUID());
	    CRMRequestUtils.addValueTag(oElement, "colnum", oColumn.getColumnNumber() + "");
            CRMRequestUtils.addValueTag(oElement, "title", oColumn.getTitle());
            CRMRequestUtils.addValueTag(oElement, "print", oColumn.canPrint() + "");
            CRMRequestUtils.addValueTag(oElement, "width", oColumn.getWidth() + "");
            CRMRequestUtils.addValueTag(oElement, "type", oColumn.getType().getUID());
	    addProfileOptions(oElement, oColumn);
	}	   
    }
    
    
    private void addProfileCategory(Element oParentElement, ProfileCategory oProfileCategory) throws Exception{
	Element oElement = new Element("prflCat");
	oParentElement.addContent(oElement);
        CRMRequestUtils.addValueTag(oElement, "crmID", oProfileCategory.getUID());   
        CRMRequestUtils.addValueTag(oElement, "name", oProfileCategory.getName());
	CRMRequestUtils.addValueTag(oElement, "tag", oProfileCategory.getInsertTagName());
	CRMRequestUtils.addValueTag(oElement, "coltits", oProfileCategory.getPrintColTitles() + "");
	CRMRequestUtils.addValueTag(oElement, "notes", oProfileCategory.getUsageNotes());
	CRMRequestUtils.addValueTag(oElement, "version", oProfileCategory.getVersion());
	CRMRequestUtils.addValueTag(oElement, "mandatory", oProfileCategory.isMandatory());
	CRMRequestUtils.addValueTag(oElement, "multiples", oProfileCategory.isMultiples());
	CRMRequestUtils.addValueTag(oElement, "multiplesLabel", oProfileCategory.getMultiplesLabel());
	CRMRequestUtils.addValueTag(oElement, "group", oProfileCategory.getGroup());
	CRMRequestUtils.addValueTag(oElement, "sort", oProfileCategory.getSort() + "");
	CRMRequestUtils.addValueTag(oElement, "tableBorder", oProfileCategory.getTableBorder() + "");
	addProfileColumns(oElement, oProfileCategory);
    }

    
    private String buildXML(ProfileCategory oProfileCategory) throws Exception{
        Document oDocument = CRMRequestUtils.createDocument("CRM013", "4.8.0", moCRMCredentials);
        Element oRootElement = oDocument.getRootElement();
	addProfileCategory(oRootElement, oProfileCategory);
	return CRMRequestUtils.buildXML(oDocument);
    }

    
    private void parseProfileCategory(Element oParentElement, List oMessages, ProfileCategoryImpl oProfileCategory)
	throws Exception{
	// If the reply has no prflCat element, the category stays as it was and only messages are
	// collected.
	Element oElement = oParentElement.getChild("prflCat");
	if(oElement != null)
	    CRMRequestUtils.parseProfileCategory(oElement, oProfileCategory);
	
	List oMessageElements = oParentElement.getChildren("message");
	for(int i = 0; i < oMessageElements.size(); i++){
	    Element oMessageElement = (Element)oMessageElements.get(i);
	    oMessages.add(oMessageElement.getText());
	}
    }



    private void parseResults(String sXML, List oMessages, ProfileCategoryImpl oProfileCategory) throws Exception{
        Document oDocument = CRMRequestUtils.buildDocument(sXML);        
	Element oRoot = oDocument.getRootElement();
	String sRootName = oRoot.getName();
	// Any root other than CRM500 or CRM513 is ignored: nothing is parsed and no exception is
	// raised.
	if(sRootName.equals("CRM500")){
	    CRMRequestUtils.throwException(oRoot);
	}else if(sRootName.equals("CRM513")){
	    parseProfileCategory(oRoot, oMessages, oProfileCategory);
	}
    }

    
    public void execute(List oMessages, ProfileCategory oProfileCategory) throws Exception{
	// Emptied first, so afterwards the list holds only this call's messages.
	oMessages.clear();
	String sXML = buildXML(oProfileCategory);
	M2ServiceConnection oService = M2ServiceConnection.getConnection("CRM_SERVICE");
	String sResults = oService.submitRequest(sXML);
	CRMRequestUtils.logXML(sXML, sResults);
	try{
	    // The category must be a ProfileCategoryImpl. The cast runs only after the request has
	    // been submitted and logged.
	    parseResults(sResults, oMessages, (ProfileCategoryImpl)oProfileCategory);
	}catch(Exception oException){
	    // Parse failures, including the exception built from a CRM500 reply, are logged and then
	    // rethrown unchanged.
	    moLogger.error("Exception in parseResults", oException);
	    throw oException;
	}
    }



    private static final Logger moLogger = Logger.getLogger(CRMSaveProfileCategoryRequest.class);



}
