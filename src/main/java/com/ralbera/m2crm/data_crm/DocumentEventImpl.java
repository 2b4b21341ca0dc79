package com.ralbera.m2crm.data_crm;

import com.ralbera.controller.library.LibraryObjectBean;
import com.ralbera.m2crm.data.AdviceGivenEvent;
import com.ralbera.m2crm.data.DocumentEvent;
import com.ralbera.m2crm.data.RefItem;
import com.ralbera.m2crm.data.SettingReference;
import com.ralbera.m2crm.m2wservice.WebServiceClientFactory;
import com.ralbera.m2crm.util.StringUtils;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * DocumentEvent class Represents an event where a document was created (an SOA), dispatched to or
 * received from a Client. The documents dispatched are linked document events, document library
 * settings and library objects (attachments). An SOA kept in the library is held by the UIDs of
 * its template and document; those UIDs and the attachments' UIDs travel in the soaFile value as
 * a small XML document (older events keep file paths there instead).
 */
public class DocumentEventImpl extends ComplianceEventImpl implements DocumentEvent {

    /**
     * These names form the soaFile value <soaLib docUid="…"><attachment uid="…"/></soaLib>. The
     * writer and the reader share them, so renaming one stops stored events from being read.
     */
    private static final String SOA_LIB_TAG = "soaLib";
    private static final String DOC_UID_ATTR = "docUid";
    private static final String ATTACHMENT_TAG = "attachment";
    private static final String UID_ATTR = "uid";

    public String getType() {
        return "Document";
    }

    public String getDescription() {
        // Newlines in the notes become spaces so the description stays on one line.
        String sNotes = StringUtils.replaceAll(getNotes(), "\n", " ");
        String sResult = getDeletedDescription();
        if (moAction != null) {
            sResult = sResult + moAction.getName() + " ";
        }
        if (moDispatchMethod != null) {
            sResult = sResult + moDispatchMethod.getName() + " ";
        }
        return sResult + sNotes;
    }

    private RefItem moDocument = null;

    public RefItem getDocument() {
        return moDocument;
    }

    public void setDocument(RefItem oDocument) {
        moDocument = oDocument;
    }

    private RefItem moDispatchMethod = null;

    public RefItem getDispatchMethod() {
        return moDispatchMethod;
    }

    public void setDispatchMethod(RefItem oDispatchMethod) {
        moDispatchMethod = oDispatchMethod;
    }

    private String msEmail = "";

    public String getEmail() {
        return msEmail;
    }

    public void setEmail(String sEmail) {
        msEmail = sEmail;
    }

    private RefItem moAction = null;

    public RefItem getAction() {
        return moAction;
    }

    public void setAction(RefItem oAction) {
        moAction = oAction;
    }

    private boolean isAction(String sCode) {
        // A null action never matches, and the code comparison is case-sensitive.
        return moAction != null && moAction.getCode().equals(sCode);
    }

    /**
     * An SOA creation event is one made from a template (a template file or a library template),
     * whatever its SOA status has become since.
     */
    public boolean isSOACreationEvent() {
        return moSOATemplateFile != null || miSoaLibraryTemplateUid != 0;
    }

    /**
     * A dispatch is recorded with the DOCACTION "SENT".
     */
    public boolean isSOADispatchEvent() {
        return isAction("SENT");
    }

    /**
     * A receipt is recorded with the DOCACTION "RCVD".
     */
    public boolean isSOAReceivedEvent() {
        return isAction("RCVD");
    }

    /**
     * An empty created doc type marks an SoA; any other value (e.g. "1") a document that is not.
     */
    public boolean isSOA() {
        // setCreatedDocType stores null as "", so a null doc type also counts as an SoA.
        return msCreatedDocType.length() == 0;
    }

    private File moSOATemplateFile = null;

    public File getSOATemplateFile() {
        return moSOATemplateFile;
    }

    public void setSOATemplateFile(File oFile) {
        moSOATemplateFile = oFile;
    }

    private File moSOAFile = null;

    public File getSOAFile() {
        return moSOAFile;
    }

    public void setSOAFile(File oFile) {
        moSOAFile = oFile;
    }

    private RefItem moSOAStatus = null;

    public RefItem getSOAStatus() {
        return moSOAStatus;
    }

    public void setSOAStatus(RefItem oStatus) {
        moSOAStatus = oStatus;
    }

    /**
     * The SOA status to give the linked advice events; it is sent with the event but not read back.
     */
    private RefItem moAdviceGivenSOAStatus = null;

    public RefItem getAdviceGivenSOAStatus() {
        return moAdviceGivenSOAStatus;
    }

    public void setAdviceGivenSOAStatus(RefItem oStatus) {
        moAdviceGivenSOAStatus = oStatus;
    }

    private List moAdviceGivenEvents = new ArrayList();

    public void addAdviceGivenEvent(AdviceGivenEvent oEvent) {
        moAdviceGivenEvents.add(oEvent);
    }

    public int getAdviceGivenEventCount() {
        return moAdviceGivenEvents.size();
    }

    public AdviceGivenEvent getAdviceGivenEvent(int iIndex) {
        return (AdviceGivenEvent) moAdviceGivenEvents.get(iIndex);
    }

    private List moDocLibs = new ArrayList();

    public void addDocLib(SettingReference oDocLib) {
        moDocLibs.add(oDocLib);
    }

    public int getDocLibCount() {
        return moDocLibs.size();
    }

    public SettingReference getDocLib(int iIndex) {
        return (SettingReference) moDocLibs.get(iIndex);
    }

    public void clearDocLibs() {
        moDocLibs.clear();
    }

    private List moDocumentEvents = new ArrayList();

    public void addDocumentEvent(DocumentEvent oDocEvent) {
        moDocumentEvents.add(oDocEvent);
    }

    public int getDocumentEventCount() {
        return moDocumentEvents.size();
    }

    public DocumentEvent getDocumentEvent(int iIndex) {
        return (DocumentEvent) moDocumentEvents.get(iIndex);
    }

    public void clearDocumentEvents() {
        moDocumentEvents.clear();
    }

    /**
     * The documents dispatched, comma separated: linked SOA documents (library name, else file
     * name), document library settings and attachments.
     */
    public String getDispatchListAsString() {
        StringBuffer oBuffer = new StringBuffer();
        // A linked event's library name is used only if its objects are already loaded, since
        // nothing is fetched here. Otherwise the file name is used, else "SOA".
        for (int i = 0; i < getDocumentEventCount(); i++) {
            DocumentEvent oDocEvent = getDocumentEvent(i);
            String sName = "SOA";
            if (oDocEvent.libraryObjectsLoaded() && oDocEvent.getSoADocumentLibraryObject() != null) {
                sName = oDocEvent.getSoADocumentLibraryObject().getObjectName();
            } else if (oDocEvent.getSOAFile() != null) {
                sName = oDocEvent.getSOAFile().getName();
            }
            appendName(oBuffer, sName);
        }
        for (int i = 0; i < getDocLibCount(); i++) {
            appendName(oBuffer, getDocLib(i).getSettingName());
        }
        // Reads the field directly, not through getAttachments, so attachments held only by UID
        // are not fetched and show the name their bare bean holds.
        for (int i = 0; i < moAttachments.size(); i++) {
            appendName(oBuffer, moAttachments.get(i).getObjectName());
        }
        return oBuffer.toString();
    }

    private static void appendName(StringBuffer oBuffer, String sName) {
        // The separator goes only between names: "a" and "b" give "a, b", and no names give "".
        if (oBuffer.length() > 0) {
            oBuffer.append(", ");
        }
        oBuffer.append(sName);
    }

    // SOA library objects

    private long miSoaLibraryTemplateUid = 0;
    private long miSoaLibraryDocumentUid = 0;
    private LibraryObjectBean moSoATemplateLibraryObject = null;
    private LibraryObjectBean moSoADocumentLibraryObject = null;

    /**
     * Attachments (library objects dispatched with the event). Read from the event they hold only
     * their UID until loadLibraryObjects fetches them.
     */
    private List<LibraryObjectBean> moAttachments = new ArrayList<LibraryObjectBean>();
    /**
     * True to begin with, because a new event has nothing to fetch. Only
     * parseSoaLibraryDocumentXML sets it to false, when it reads attachment UIDs.
     */
    private boolean mbAttachmentsLoaded = true;

    public void setSoaLibraryObjects(LibraryObjectBean oTemplateObject, LibraryObjectBean oDocumentObject) {
        moSoATemplateLibraryObject = oTemplateObject;
        moSoADocumentLibraryObject = oDocumentObject;
        // A null object gives UID 0, which everywhere here means none.
        miSoaLibraryTemplateUid = oTemplateObject == null ? 0 : oTemplateObject.getUid();
        miSoaLibraryDocumentUid = oDocumentObject == null ? 0 : oDocumentObject.getUid();
    }

    public long getSoaLibraryTemplateUid() {
        return miSoaLibraryTemplateUid;
    }

    public void setSoaLibraryTemplateUid(long iUid) {
        miSoaLibraryTemplateUid = iUid;
        // Dropping the cached object makes libraryObjectsLoaded false, unless the UID is 0, until
        // loadLibraryObjects fetches it again.
        moSoATemplateLibraryObject = null;
    }

    public long getSoaLibraryDocumentUid() {
        return miSoaLibraryDocumentUid;
    }

    public void setSoaLibraryDocumentUid(long iUid) {
        miSoaLibraryDocumentUid = iUid;
        moSoADocumentLibraryObject = null;
    }

    public boolean libraryObjectsLoaded() {
        // A UID of 0 means there is nothing to load, so it counts as loaded.
        return (miSoaLibraryTemplateUid == 0 || moSoATemplateLibraryObject != null)
                && (miSoaLibraryDocumentUid == 0 || moSoADocumentLibraryObject != null)
                && mbAttachmentsLoaded;
    }

    public LibraryObjectBean getSoADocumentLibraryObject() {
        return moSoADocumentLibraryObject;
    }

    public LibraryObjectBean getSoATemplateLibraryObject() {
        return moSoATemplateLibraryObject;
    }

    /**
     * Fetches the template, the document and the attachments from the library service (the client
     * caches them).
     */
    public void loadLibraryObjects() {
        // If the service returns null, the field stays null, libraryObjectsLoaded stays false, and
        // the next call tries again.
        if (miSoaLibraryTemplateUid != 0 && moSoATemplateLibraryObject == null) {
            moSoATemplateLibraryObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(miSoaLibraryTemplateUid);
        }
        if (miSoaLibraryDocumentUid != 0 && moSoADocumentLibraryObject == null) {
            moSoADocumentLibraryObject = WebServiceClientFactory.getAdvisorClient().getLibraryObject(miSoaLibraryDocumentUid);
        }
        // Exceptions from the client propagate out of this method. Only getAttachments catches
        // them.
        loadAttachments();
    }

    private void loadAttachments() {
        if (!mbAttachmentsLoaded) {
            // Fetched into a new list that is swapped in only at the end. A failure part way
            // leaves the UID-only beans and the false flag in place, so a later call retries them
            // all.
            List<LibraryObjectBean> oLoaded = new ArrayList<LibraryObjectBean>();
            for (LibraryObjectBean oAttachment : moAttachments) {
                LibraryObjectBean oBean = WebServiceClientFactory.getAdvisorClient().getLibraryObject(oAttachment.getUid());
                // When the service has no object, the UID-only bean is kept, so its UID is still
                // written back by getSoaLibraryDocumentXML.
                oLoaded.add(oBean == null ? oAttachment : oBean);
            }
            moAttachments = oLoaded;
            // Set even when some fetches returned nothing, so those attachments are not asked for
            // again.
            mbAttachmentsLoaded = true;
        }
    }

    public void addAdditionLibraryObject(LibraryObjectBean oLibraryObject) {
        // The loaded flag is not changed. If the others are still held by UID, this one is fetched
        // by its UID along with them.
        moAttachments.add(oLibraryObject);
    }

    /**
     * The attachments, fetched from the library first when they are held only by UID.
     */
    public List<LibraryObjectBean> getAttachments() {
        try {
            // A fetch failure is logged rather than thrown, and the attachments are returned as
            // held, possibly with only their UIDs.
            loadAttachments();
        } catch (Exception e) {
            moLogger.error("getAttachments: " + e.getMessage(), e);
        }
        return moAttachments;
    }

    private String msCreatedDocType = "";

    public String getCreatedDocType() {
        return msCreatedDocType;
    }

    public void setCreatedDocType(String sDocType) {
        // Null is stored as "", so isSOA and getCreatedDocType never meet null.
        msCreatedDocType = sDocType == null ? "" : sDocType;
    }

    /**
     * A numeric soaTemplate value is the UID of a library template; anything else is a file path
     * and is left to the file field.
     */
    public void parseSoaLibraryTemplate(String sTemplate) {
        try {
            // sTemplate must not be null, because only a number format failure is caught. " 12 "
            // gives 12, and a file path gives 0.
            miSoaLibraryTemplateUid = Long.parseLong(sTemplate.trim());
            moSoATemplateLibraryObject = null;
        } catch (NumberFormatException e) {
            miSoaLibraryTemplateUid = 0;
        }
    }

    /**
     * The soaFile value written for library documents: the document UID and one element per
     * attachment UID.
     */
    public String getSoaLibraryDocumentXML() {
        Element oRoot = new Element(SOA_LIB_TAG);
        // A UID of 0 is written as "0" and reads back as 0.
        oRoot.setAttribute(DOC_UID_ATTR, String.valueOf(miSoaLibraryDocumentUid));
        for (LibraryObjectBean oAttachment : moAttachments) {
            Element oElement = new Element(ATTACHMENT_TAG);
            oElement.setAttribute(UID_ATTR, String.valueOf(oAttachment.getUid()));
            oRoot.addContent(oElement);
        }
        // Only the element is written, with no XML declaration. The output therefore starts with
        // "<", which is the test parseSoaLibraryDocumentXML uses.
        return new XMLOutputter().outputString(oRoot);
    }

    /**
     * Reads a soaFile value written by getSoaLibraryDocumentXML. An older value (a file path) is
     * not XML and leaves the library fields as they are.
     */
    public void parseSoaLibraryDocumentXML(String sXML) {
        // sXML must not be null. Leading whitespace is allowed before the "<".
        if (!sXML.trim().startsWith("<")) {
            return;
        }
        try {
            Document oDocument = new SAXBuilder().build(new StringReader(sXML));
            Element oRoot = oDocument.getRootElement();
            // XML with any other root element leaves every field unchanged.
            if (!oRoot.getName().equals(SOA_LIB_TAG)) {
                return;
            }
            String sDocUid = oRoot.getAttributeValue(DOC_UID_ATTR);
            if (sDocUid != null && sDocUid.length() > 0) {
                // A missing or empty docUid keeps the current document UID and its cached object.
                miSoaLibraryDocumentUid = Long.parseLong(sDocUid);
                moSoADocumentLibraryObject = null;
            }
            // The attachments are replaced, not merged, by beans that hold only a UID.
            moAttachments = new ArrayList<LibraryObjectBean>();
            List oElements = oRoot.getChildren(ATTACHMENT_TAG);
            for (int i = 0; i < oElements.size(); i++) {
                LibraryObjectBean oAttachment = new LibraryObjectBean();
                oAttachment.setUid(Long.parseLong(((Element) oElements.get(i)).getAttributeValue(UID_ATTR)));
                moAttachments.add(oAttachment);
            }
            // An empty list counts as loaded. Otherwise the UID-only beans wait for
            // loadAttachments.
            mbAttachmentsLoaded = moAttachments.isEmpty();
        } catch (Exception e) {
            // The error is logged and not thrown. Fields already assigned before the failure keep
            // their new values.
            moLogger.error("parseSoaLibraryDocumentXML: cannot read " + sXML, e);
        }
    }

    private static final Logger moLogger = Logger.getLogger(DocumentEventImpl.class);
}
