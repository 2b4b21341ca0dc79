/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * The document library of the advisor service: library objects (LibraryObjectBean) with their
 * tags (LibraryObjectTagBean, linked by libraryObjectUid) and their action log
 * (LibraryObjectLogBean, linked by its attribute object). A new object gets its document uuid and is
 * active; a replacement (a new version of the same document uuid) supersedes the earlier
 * versions; searches (LibraryObjectRequest) keep the objects that match every field the request
 * sets and carry every tag it names.
 */
public class Library
{
    /** Log actions, as the client's LibraryObjLogStatus reads them. */
    static final int CREATED = 1;
    static final int UPDATED = 2;
    static final int CHANGE_STATUS = 3;
    static final int DOWNLOADED = 5;
    static final String ACTIVE = "1";
    static final String SUPERSEDED = "2";
    static final String DELETED = "5";
    private static final int TAG_CLIENT = 1;
    private static final int TAG_ASSET = 4;

    private final Store moStore;

    public Library(Store oStore)
    {
        moStore = oStore;
    }

    /**
     * saveLibraryObject: stores the object (a new one with its document uuid, version 1 and active
     * unless sent), replaces its tags with the ones sent (when sent), and logs the action. A
     * replacement supersedes the other active versions of its document uuid.
     */
    public Element save(Element oBean, List<Element> oTags, boolean bReplacement, String sUser)
    {
        boolean bNew = Store.isBlankId(Store.keyOf(oBean));
        if (bNew)
        {
            if (Store.text(oBean, "documentUuid").isEmpty())
                set(oBean, "documentUuid", UUID.randomUUID().toString());
            if (number(Store.text(oBean, "version")) <= 0)
                set(oBean, "version", "1");
            if (number(Store.text(oBean, "status")) <= 0)
                set(oBean, "status", ACTIVE);
        }
        Element oStored = moStore.put("LibraryObjectBean", oBean, null);
        String sUid = oStored.getAttribute("key");
        if (bReplacement)
        {
            for (Element oOther : moStore.list("LibraryObjectBean"))
            {
                if (!oOther.getAttribute("key").equals(sUid) && Store.text(oOther, "documentUuid").equals(Store.text(oStored, "documentUuid"))
                        && Store.text(oOther, "status").equals(ACTIVE))
                {
                    synchronized (moStore)
                    {
                        set(oOther, "status", SUPERSEDED);
                    }
                    log(oOther.getAttribute("key"), CHANGE_STATUS, sUser);
                }
            }
        }
        if (oTags != null && !oTags.isEmpty())
            setTags(sUid, oTags);
        log(sUid, bNew ? CREATED : UPDATED, sUser);
        return oStored;
    }

    /** updateLibraryObjectTags: the object's tags become the ones sent. */
    public void setTags(String sUid, List<Element> oTags)
    {
        for (Element oOld : tags(sUid))
            moStore.remove("LibraryObjectTagBean", oOld.getAttribute("key"));
        for (Element oTag : oTags)
        {
            Element oCopy = (Element) Store.newDocumentQuietly().importNode(oTag, true);
            Element oId = Store.idElement(oCopy);
            if (oId != null)
                oCopy.removeChild(oId);
            set(oCopy, "libraryObjectUid", sUid);
            moStore.put("LibraryObjectTagBean", oCopy, null);
        }
    }

    /**
     * updateLibraryObjectTags: adds the tags sent to the object (those it does not have yet), or
     * takes them off it (bAdd false).
     */
    public void updateTags(String sUid, List<Element> oTags, boolean bAdd)
    {
        List<Element> oHeld = tags(sUid);
        List<Element> oNew = new ArrayList<Element>();
        for (Element oTag : oTags)
        {
            int iType = number(Store.text(oTag, "tagType"));
            boolean bHeld = false;
            for (Element oOld : oHeld)
            {
                if (number(Store.text(oOld, "tagType")) == iType && Store.text(oOld, "tagData").equalsIgnoreCase(Store.text(oTag, "tagData")))
                {
                    bHeld = true;
                    if (!bAdd)
                        moStore.remove("LibraryObjectTagBean", oOld.getAttribute("key"));
                }
            }
            if (bAdd && !bHeld)
                oNew.add(oTag);
        }
        oHeld.addAll(oNew);
        if (!oNew.isEmpty())
            setTags(sUid, oHeld);
    }

    /** getLibraryObjectTags: the object's tags. */
    public List<Element> tags(String sUid)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Element oTag : moStore.list("LibraryObjectTagBean"))
        {
            if (Store.text(oTag, "libraryObjectUid").equals(sUid))
                oResult.add(oTag);
        }
        return oResult;
    }

    /** getLibraryObjectLogs: the object's log, oldest first. */
    public List<Element> logs(String sUid)
    {
        List<Element> oResult = new ArrayList<Element>();
        for (Element oLog : moStore.list("LibraryObjectLogBean"))
        {
            if (oLog.getAttribute("object").equals(sUid))
                oResult.add(oLog);
        }
        return oResult;
    }

    /** Adds an entry to the object's log: the action, now, by the user. */
    public void log(String sUid, int iAction, String sUser)
    {
        Element oLog = Store.newDocumentQuietly().createElementNS(null, "LibraryObjectLogBean");
        Store.addText(oLog, "action", "" + iAction);
        Store.addText(oLog, "actionDateTime",
                java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")));
        Store.addText(oLog, "actionUserName", sUser == null ? "" : sUser);
        oLog.setAttribute("object", sUid);
        moStore.put("LibraryObjectLogBean", oLog, null);
    }

    /** deleteLibraryObject: the object stays, marked deleted, and the change is logged. */
    public void delete(String sUid, String sUser)
    {
        Element oObject = moStore.get("LibraryObjectBean", sUid);
        if (oObject == null)
            return;
        synchronized (moStore)
        {
            set(oObject, "status", DELETED);
        }
        log(sUid, CHANGE_STATUS, sUser);
    }

    /** getLibraryObjects: the stored objects that match the request (LibraryObjectRequest). */
    public List<Element> find(Element oRequest)
    {
        List<Element> oResult = new ArrayList<Element>();
        List<Integer> oUsageTypes = new ArrayList<Integer>();
        for (Element oType : Store.children(oRequest, "usageTypes"))
        {
            if (!oType.getTextContent().trim().isEmpty())
                oUsageTypes.add(number(oType.getTextContent().trim()));
        }
        int iUsageType = number(Store.text(oRequest, "usageType"));
        for (Element oObject : moStore.list("LibraryObjectBean"))
        {
            List<Element> oTags = tags(oObject.getAttribute("key"));
            boolean bWanted = same(oRequest, oObject, "format") && same(oRequest, oObject, "status")
                    && (iUsageType <= 0 || iUsageType == number(Store.text(oObject, "usageType")))
                    && (oUsageTypes.isEmpty() || oUsageTypes.contains(number(Store.text(oObject, "usageType"))))
                    && (Store.text(oRequest, "uuid").isEmpty() || Store.text(oRequest, "uuid").equals(Store.text(oObject, "documentUuid")))
                    && (number(Store.text(oRequest, "specifiedDocUid")) <= 0
                            || Store.text(oRequest, "specifiedDocUid").equals(Store.text(oObject, "librarySpecifiedDocUid")))
                    && !("true".equals(Store.text(oRequest, "excludeClientDocs")) && hasTag(oTags, TAG_CLIENT, ""))
                    && !("true".equals(Store.text(oRequest, "excludeAssetDocs")) && hasTag(oTags, TAG_ASSET, ""))
                    && (number(Store.text(oRequest, "m2AssetId")) <= 0 || hasTag(oTags, TAG_ASSET, Store.text(oRequest, "m2AssetId")))
                    && inPeriod(oRequest, oObject);
            for (Element oTag : Store.children(oRequest, "tags"))
                bWanted &= Store.child(oTag, null) == null || hasTag(oTags, number(Store.text(oTag, "tagType")), Store.text(oTag, "tagData"));
            if (bWanted)
                oResult.add(oObject);
        }
        return oResult;
    }

    /** A request field of zero (or none) matches every object; else the object's field must equal it. */
    private static boolean same(Element oRequest, Element oObject, String sField)
    {
        return number(Store.text(oRequest, sField)) <= 0 || number(Store.text(oRequest, sField)) == number(Store.text(oObject, sField));
    }

    /** The object's date (created, else last action) within the request's startDate..endDate, where given. */
    private static boolean inPeriod(Element oRequest, Element oObject)
    {
        java.time.LocalDate oDate = StandIn.date(Store.text(oObject, "createdDateTime"));
        if (oDate == null)
            oDate = StandIn.date(Store.text(oObject, "actionDateTime"));
        java.time.LocalDate oStart = StandIn.date(Store.text(oRequest, "startDate"));
        java.time.LocalDate oEnd = StandIn.date(Store.text(oRequest, "endDate"));
        return oDate == null || ((oStart == null || !oDate.isBefore(oStart)) && (oEnd == null || !oDate.isAfter(oEnd)));
    }

    /** True when a tag has the type and (unless sData is blank) the data, compared as the client compares tags. */
    private static boolean hasTag(List<Element> oTags, int iType, String sData)
    {
        for (Element oTag : oTags)
        {
            if (number(Store.text(oTag, "tagType")) == iType && (sData.isEmpty() || sData.equalsIgnoreCase(Store.text(oTag, "tagData"))))
                return true;
        }
        return false;
    }

    private static void set(Element oElement, String sName, String sValue)
    {
        Element oField = Store.child(oElement, sName);
        if (oField == null)
            oField = Store.addText(oElement, sName, "");
        if (oField.hasAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))
            oField.removeAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil");
        oField.setTextContent(sValue);
    }

    private static int number(String sValue)
    {
        return (int) StandIn.toLong(sValue);
    }
}
