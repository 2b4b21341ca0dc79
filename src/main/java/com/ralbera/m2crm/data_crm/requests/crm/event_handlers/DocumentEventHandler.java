/*
 * Converts document events between the "docEvnt" element and DocumentEventImpl. parseEvent
 * resolves code texts to reference items, turns the template and file texts into File objects and
 * hands them to the library parsers, and then links advice events and document events by UID
 * through the event's client. Those linked events must therefore already be loaded on that client.
 * addToEventElement writes the same tags back, and it picks what goes into soaTemplate and soaFile
 * from the library UIDs and the attachment count.
 */
package com.ralbera.m2crm.data_crm.requests.crm.event_handlers;

import com.ralbera.m2crm.data.ComplianceEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.data_crm.AdviceGivenEventImpl;
import com.ralbera.m2crm.data_crm.ClientImpl;
import com.ralbera.m2crm.data_crm.ComplianceEventImpl;
import com.ralbera.m2crm.data_crm.DocumentEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;
import com.ralbera.m2crm.data_crm.SettingReferenceImpl;
import com.ralbera.m2crm.data_crm.requests.crm.CRMRequestUtils;

import java.io.File;
import java.util.List;

import org.jdom.Element;

class DocumentEventHandler extends EventHandler {

	public String getEventTagName() {
		return "docEvnt";
	}

	protected boolean handlesEvent(ComplianceEvent oEvent) {
		return oEvent instanceof DocumentEventImpl;
	}

	protected ComplianceEventImpl createEventInstance(M2DataSourceImpl oDataSource) {
		return new DocumentEventImpl();
	}

	public DocumentEventHandler() {

	}

	@SuppressWarnings("unchecked")
	public void parseEvent(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.parseEvent(oEventElement, oEvent);
		DocumentEventImpl oDocumentEvent = (DocumentEventImpl) oEvent;

		oEventElement.getChild("doc").getText();
		String sAction = oEventElement.getChild("docActn").getText();
		String sDispatch = CRMRequestUtils.getSubElementText(oEventElement, "docDsptch");
		String sEmail = CRMRequestUtils.getSubElementText(oEventElement, "email");
		String sSOATemplate = CRMRequestUtils.getSubElementText(oEventElement, "soaTemplate");
		String sSOAFile = CRMRequestUtils.getSubElementText(oEventElement, "soaFile");
		String sSOAStatus = CRMRequestUtils.getSubElementText(oEventElement, "soaStatus");
		String createdDocType = CRMRequestUtils.getSubElementText(oEventElement, "createdDocType");
		
		RefItemImpl oAction = null;
		// An empty action code gives a null action, which clears any action the event already had;
		// the status and dispatch lookups below work the same way.
		if (sAction.length() > 0) oAction = RefItemImpl.getByCode("DOCACTION", sAction);
		oDocumentEvent.setAction(oAction);
		
		oDocumentEvent.setCreatedDocType(createdDocType);
		
		File oSOATemplateFile = null;
		// Trimming means a path made only of whitespace counts as none, so the file is set to
		// null. Otherwise the same raw text is both wrapped as a File and passed to the library
		// parser.
		if (sSOATemplate.trim().length() > 0) {
			oSOATemplateFile = new File(sSOATemplate);
			oDocumentEvent.parseSoaLibraryTemplate(sSOATemplate);
		}
		oDocumentEvent.setSOATemplateFile(oSOATemplateFile);

		File oSOAFile = null;
		if (sSOAFile.trim().length() > 0) {
			oSOAFile = new File(sSOAFile);
			oDocumentEvent.parseSoaLibraryDocumentXML(sSOAFile);
		}
		oDocumentEvent.setSOAFile(oSOAFile);
		
		RefItem oSOAStatus = null;
		if (sSOAStatus.length() > 0) oSOAStatus = RefItemImpl.getByCode("SOASTATUS", sSOAStatus);
		oDocumentEvent.setSOAStatus(oSOAStatus);	

		RefItem oDispatchMethod = null;
		if (sDispatch.length() > 0) oDispatchMethod = RefItemImpl.getByCode("DOCDSPCH", sDispatch);
		oDocumentEvent.setDispatchMethod(oDispatchMethod);

		oDocumentEvent.setEmail(sEmail);

		// Every UID lookup below goes through this client, so each referenced event must already
		// be present on it.
		ClientImpl oClient = (ClientImpl) oDocumentEvent.getClient();

		// Each lookup is cast to AdviceGivenEventImpl, so a UID that names a different event type
		// throws ClassCastException.
		List oAdviceEventUIDs = oEventElement.getChildren("advEvntID");
		for (int i = 0; i < oAdviceEventUIDs.size(); i++) {
			Element oAdvEvntIDElement = (Element) oAdviceEventUIDs.get(i);
			String sAdvEvntID = oAdvEvntIDElement.getText();
			AdviceGivenEventImpl oAdviceEvent = (AdviceGivenEventImpl) oClient.getComplianceEvent(sAdvEvntID);
			oDocumentEvent.addAdviceGivenEvent(oAdviceEvent);
		}

		List oDocLibList = oEventElement.getChildren("docLib");
		// Doc libraries and linked document events are cleared before they are re-added, so
		// parsing twice replaces them rather than adding duplicates.
		oDocumentEvent.clearDocLibs();
		for (int i = 0; i < oDocLibList.size(); i++) {
			Element oDocLibElement = (Element) oDocLibList.get(i);
			SettingReferenceImpl oDocLib = CRMRequestUtils.parseSettingReference(oDocLibElement);
			oDocumentEvent.addDocLib(oDocLib);
		}

		List oDocEventUIDs = oEventElement.getChildren("docEvntID");
		oDocumentEvent.clearDocumentEvents();
		for (int i = 0; i < oDocEventUIDs.size(); i++) {
			Element oDocEvntIDElement = (Element) oDocEventUIDs.get(i);
			String sDocEvntID = oDocEvntIDElement.getText();
			DocumentEventImpl oDocEvent = (DocumentEventImpl) oClient.getComplianceEvent(sDocEvntID);
			// A referenced document event that is not yet loaded on the client stops the parse, so
			// referenced document events must be parsed before the events that refer to them.
			if (oDocEvent == null)
				throw new RuntimeException("Trying to add Doc Event to Doc Event " + oDocumentEvent.getUID() + " but Client does not have Doc Event with UID " + sDocEvntID + " loaded yet.");
			oDocumentEvent.addDocumentEvent(oDocEvent);
		}

	}

	protected void addToEventElement(Element oEventElement, ComplianceEventImpl oEvent) throws Exception {
		super.addToEventElement(oEventElement, oEvent);
		DocumentEventImpl oDocumentEvent = (DocumentEventImpl) oEvent;

		// The doc tag is always written empty, which keeps the output readable by parseEvent: that
		// method calls getText on the doc child and fails if the tag is missing.
		CRMRequestUtils.addValueTag(oEventElement, "doc", "");
		CRMRequestUtils.addValueTag(oEventElement, "docActn", oDocumentEvent.getAction());
		CRMRequestUtils.addValueTag(oEventElement, "docDsptch", oDocumentEvent.getDispatchMethod());
		CRMRequestUtils.addValueTag(oEventElement, "email", oDocumentEvent.getEmail());
		
		String sSOATemplate = "";
		// getCanonicalPath can throw IOException, which propagates out of this method.
		if (oDocumentEvent.getSOATemplateFile() != null)
			sSOATemplate = oDocumentEvent.getSOATemplateFile().getCanonicalPath();

		String sSOAFile = "";
		if (oDocumentEvent.getSOAFile() != null)
			sSOAFile = oDocumentEvent.getSOAFile().getCanonicalPath();

		CRMRequestUtils.addValueTag(oEventElement, "createdDocType", oDocumentEvent.getCreatedDocType());
		
		
		// Example: with template UID 5, soaTemplate is "5" and soaFile holds the library document
		// XML. With no template UID but attachments or a library document UID above zero, soaFile
		// holds the XML and soaTemplate holds the template path. Otherwise both tags hold the
		// canonical paths, or empty strings if no file is set.
		if(oDocumentEvent.getSoaLibraryTemplateUid()!=0)
		{
			CRMRequestUtils.addValueTag(oEventElement, "soaTemplate", oDocumentEvent.getSoaLibraryTemplateUid()+"");
			CRMRequestUtils.addValueTag(oEventElement, "soaFile", oDocumentEvent.getSoaLibraryDocumentXML()+"");
		}else if(oDocumentEvent.getAttachments().size()>0||oDocumentEvent.getSoaLibraryDocumentUid()>0)
		{
			CRMRequestUtils.addValueTag(oEventElement, "soaFile", oDocumentEvent.getSoaLibraryDocumentXML()+"");
			CRMRequestUtils.addValueTag(oEventElement, "soaTemplate", sSOATemplate);
		}else
		{
			CRMRequestUtils.addValueTag(oEventElement, "soaTemplate", sSOATemplate);
			CRMRequestUtils.addValueTag(oEventElement, "soaFile", sSOAFile);
		}
		CRMRequestUtils.addValueTag(oEventElement, "soaStatus", oDocumentEvent.getSOAStatus());
		
		RefItem oAdviceGivenSOAStatus = oDocumentEvent.getAdviceGivenSOAStatus();
		// advEvntSOAStatus is written only when it is set, and parseEvent does not read it back.
		if(oAdviceGivenSOAStatus != null)
			CRMRequestUtils.addValueTag(oEventElement, "advEvntSOAStatus", oAdviceGivenSOAStatus);

		// One advEvntID tag is written per linked advice event, in list order, and parseEvent
		// reads them back in that same order.
		for (int i = 0; i < oDocumentEvent.getAdviceGivenEventCount(); i++) {
			String sAdvEvntID = oDocumentEvent.getAdviceGivenEvent(i).getUID();
			CRMRequestUtils.addValueTag(oEventElement, "advEvntID", sAdvEvntID);
		}

		for (int i = 0; i < oDocumentEvent.getDocLibCount(); i++) {
			SettingReference oDocLib = oDocumentEvent.getDocLib(i);
			CRMRequestUtils.addSettingReference(oEventElement, "docLib", oDocLib);
		}

		// One docEvntID tag is written per linked document event. When this output is parsed, each
		// of these events must already be loaded on the client.
		for (int i = 0; i < oDocumentEvent.getDocumentEventCount(); i++) {
			String sDocEventUID = oDocumentEvent.getDocumentEvent(i).getUID();
			CRMRequestUtils.addValueTag(oEventElement, "docEvntID", sDocEventUID);
		}

	}

}
