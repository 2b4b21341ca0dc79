package com.ralbera.m2crm.contacts;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.m2crm.CRMControl;
import com.ralbera.m2crm.data.Client;
import com.ralbera.m2crm.data.Executive;
import com.ralbera.m2crm.data_crm.ContactEventImpl;
import com.ralbera.m2crm.data_crm.M2DataSourceImpl;
import com.ralbera.m2crm.data_crm.RefItemImpl;

import java.util.Date;

import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Creates, saves and deletes a client's contact events (actions) through the CRM data source, and
 * builds the details text that links a contact event to a library document.
 */
public class ClientContactDataManager {

	public ClientContactDataManager() {
	}

	/**
	 * Builds the details of a contact event linked to a library document, in the form
	 * "&lt;lib&gt;uid&lt;/lib&gt;&lt;type&gt;format&lt;/type&gt;&lt;subject&gt;..&lt;/subject&gt;&lt;notes&gt;..&lt;/notes&gt;"
	 * that ContactEventImpl parses back; the texts are XML escaped.
	 */
	public String buildContactXmlData(long docUid, int docFormat, String docSubject, String docNotes) {
		// Each element is written on its own through XMLOutputter so its text is escaped. The four
		// elements are joined with no enclosing root.
		XMLOutputter oOutputter = new XMLOutputter();
		StringBuffer oBuffer = new StringBuffer();
		oBuffer.append(oOutputter.outputString(new Element("lib").setText(String.valueOf(docUid))));
		oBuffer.append(oOutputter.outputString(new Element("type").setText(String.valueOf(docFormat))));
		// A null subject or null notes becomes an empty element, never the text "null".
		oBuffer.append(oOutputter.outputString(new Element("subject").setText(docSubject == null ? "" : docSubject)));
		oBuffer.append(oOutputter.outputString(new Element("notes").setText(docNotes == null ? "" : docNotes)));
		return oBuffer.toString();
	}

	/**
	 * Writes a new contact event for the client recording the library document, with the given
	 * contact method, the document name as subject and the notes. The client's actions are then
	 * reloaded.
	 */
	public ContactEventImpl createLibraryDocumentEvent(LibraryObjectBean libraryDocument, RefItemImpl contactMethod,
			Client client, String notes, String documentName) {
		ContactEventImpl oEvent = createContactEvent(client);
		if (contactMethod != null) {
			// Without a method the event keeps no contact method code.
			oEvent.setContactMethod(contactMethod.getCode());
		}
		oEvent.setContactDetails(buildContactXmlData(libraryDocument.getUid(), libraryDocument.getFormat(),
				documentName, notes));
		// Saves the event and reloads the client's events, so the new event is in the client's
		// list on return.
		newContactEvent(oEvent);
		return oEvent;
	}

	/**
	 * Returns a new, unsaved contact event for the client dated now, made by the current user
	 * for the client's executive.
	 */
	public ContactEventImpl createContactEvent(Client client) {
		ContactEventImpl oEvent = new ContactEventImpl();
		// One Date is used for contact date, time and creation, so all three agree.
		Date oNow = new Date();
		oEvent.setClient(client);
		oEvent.setContactDate(oNow);
		oEvent.setContactTime(oNow);
		oEvent.setCreatedDateTime(oNow);
		oEvent.setCreatedBy(CRMControl.getDataSource().getUser());
		Executive oExecutive = client.getExecutive();
		// A client without an executive leaves the executive and its name unset.
		if (oExecutive != null) {
			oEvent.setExecutive(oExecutive);
			oEvent.setExecutiveName(oExecutive.getFirstName() + " " + oExecutive.getSurname());
		}
		return oEvent;
	}

	/**
	 * Sends a new contact event to the server and reloads the client's contact events.
	 */
	public void newContactEvent(ContactEventImpl oEvent) {
		moLogger.debug("newContactEvent");
		getDataSource().newContactEvent(oEvent);
		refreshClient(oEvent.getClient());
	}

	/**
	 * Saves a changed contact event, stamping the current user and time as its last modification.
	 */
	public void saveContactEvent(ContactEventImpl oEvent) {
		moLogger.debug("saveContactEvent");
		// Stamped before the save so the server receives them.
		oEvent.setLastModBy(CRMControl.getDataSource().getUser());
		oEvent.setLastModDateTime(new Date());
		getDataSource().saveContactEvent(oEvent);
		refreshClient(oEvent.getClient());
	}

	/**
	 * Marks a contact event deleted and saves it.
	 */
	public void deleteContactEvent(ContactEventImpl oEvent) {
		// A soft delete: the event is kept with the flag set, and saveContactEvent also stamps it
		// as modified. The Contacts screen leaves such events out.
		oEvent.setDeleted(true);
		oEvent.setDeletedDateTime(new Date());
		saveContactEvent(oEvent);
	}

	private void refreshClient(Client oClient) {
		// Events with no client are saved without a reload.
		if (oClient != null) {
			oClient.refreshContactEvents();
		}
	}

	private M2DataSourceImpl getDataSource() {
		// Throws ClassCastException if the data source is any other kind.
		return (M2DataSourceImpl) CRMControl.getDataSource();
	}

	private static Logger moLogger = Logger.getLogger(ClientContactDataManager.class);
}
