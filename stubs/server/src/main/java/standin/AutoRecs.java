/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface Verify (CRM046 to CRM048), worked out from the stored movements: each stored asset-in
 * or asset-out movement (AIN / AOU, what a feed posts and the screen's modify actions are for) is an
 * auto-reconcile record (its uid the movement's) to be verified until it is archived
 * (CRM047 ArchiveAutoRecs keeps the verification: action, comment, new price, currency, amount,
 * who and when); CRM047 RestoreAutoRecs puts it back; CRM048 lists the verified ones.
 */
final class AutoRecs
{
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /** The movement types that come to be verified: assets in and out. */
    private static final List<String> VERIFIED_TYPES = List.of("AIN", "AOU");

    private final Store moStore;

    AutoRecs(Store oStore)
    {
        moStore = oStore;
    }

    /**
     * CRM046 / CRM048: the records of the search criteria (client, movement date, asset, movement
     * type, the client's branch office and administration method), to be verified or (bHistory) verified; with clientSummary, one summary per client
     * (its uid the client's; its movements in, out and both ways and the records' uids), followed by
     * the records themselves with clientMovements.
     */
    void search(Element oRoot, Element oRequest, Element oUser, boolean bHistory)
    {
        Document oDocument = oRoot.getOwnerDocument();
        Element oCriteria = Store.child(oRequest, "searchCriteria");
        Element oAnswer = oDocument.createElementNS(null, "AutoRecs");
        oRoot.appendChild(oAnswer);
        boolean bSummary = "true".equals(Store.childText(oCriteria, "clientSummary"));
        boolean bClientMovements = "true".equals(Store.childText(oCriteria, "clientMovements"));
        Map<String, List<Element>> oByClient = new LinkedHashMap<String, List<Element>>();
        for (Element oMovement : moStore.list("movement"))
        {
            Element oPart = investment(oMovement);
            if (oPart == null || !VERIFIED_TYPES.contains(type(oMovement)))
                continue;
            Element oId = Store.child(oPart, "hldId");
            Element oVerified = moStore.get("autoRecVerified", oMovement.getAttribute("key"));
            LocalDate oDate = StandIn.date(Store.childText(oPart, "effDt"));
            if ((oVerified != null) != bHistory || !wanted(oCriteria, "client", Store.childText(oId, "ctlrOwnr"))
                    || !wanted(oCriteria, "asset", Store.childText(oId, "asst"))
                    || !wanted(oCriteria, "mvmtType", type(oMovement))
                    || !wanted(oCriteria, "mvmtDate", oDate == null ? "" : oDate.format(DATE)))
                continue;
            // the branch office and administration method are the record's client's
            Element oClientRecord = moStore.get("client", Store.childText(oId, "ctlrOwnr"));
            if (!wanted(oCriteria, "brnchOff", Store.text(oClientRecord, "branchOffice"))
                    || !wanted(oCriteria, "admnMthd", Store.text(oClientRecord, "adminMeth")))
                continue;
            if (bSummary)
            {
                oByClient.computeIfAbsent(Store.childText(oId, "ctlrOwnr"), k -> new ArrayList<Element>()).add(oMovement);
                if (!bClientMovements)
                    continue;
            }
            Element oRecord = Store.addText(oAnswer, "autoRec", "");
            Store.addText(oRecord, "UID", oMovement.getAttribute("key"));
            Store.addText(oRecord, "mvmtDate", oDate == null ? "" : oDate.format(DATE));
            Element oAsset = Store.addText(oRecord, "asset", "");
            // the asset's code and name: the movement's asset reference, else the listed security's
            Element oRefs = Store.child(oId, "asstIDs");
            Element oListed = moStore.get("investAsset", Store.text(oId, "asst"));
            String sCode = oRefs != null ? Store.text(oRefs, "asstRef") : oListed != null ? Store.text(oListed, "short_name") : Store.text(oId, "asst");
            // its exchange: the movement's asset reference's type, the security's exchange code
            Store.addText(oAsset, "exch", oRefs == null ? "" : Store.child(oRefs, "asstRef").getAttribute("refType"));
            Store.addText(oAsset, "symbl", sCode);
            Store.addText(oAsset, "name", oListed == null ? sCode : Store.text(oListed, "name"));
            Store.addText(oAsset, "m2ID", Store.text(oId, "asst"));
            Store.addText(oAsset, "isin", oListed == null ? "" : Store.text(oListed, "isin"));
            Store.addText(oRecord, "mvmtType", type(oMovement));
            Store.addText(oRecord, "clientUID", Store.text(oId, "ctlrOwnr"));
            Store.addText(oRecord, "companyUID", oUser == null ? "" : Store.text(Store.child(oUser, "company"), "crmID"));
            Element oAccount = moStore.get("ControllerAccountBean", Store.text(oId, "ctlrAcct"));
            Store.addText(oRecord, "accountUID", Store.text(oId, "ctlrAcct"));
            Store.addText(oRecord, "accountName", oAccount == null ? "" : Store.text(oAccount, "name"));
            Store.addText(oRecord, "accountShortName", oAccount == null ? "" : Store.text(oAccount, "shortName"));
            Store.addText(oRecord, "currency", Store.text(oId, "ccy"));
            Store.addText(oRecord, "adjustQty", Store.text(oPart, "qty"));
            Store.addText(oRecord, "adjustVal", Store.text(oPart, "grAmt"));
            Store.addText(oRecord, "costPerShare", Store.text(oPart, "prc"));
            Store.addText(oRecord, "costCalcInd", "");
            Store.addText(oRecord, "movementUID", oMovement.getAttribute("key"));
            if (oVerified != null)
            {
                for (String sField : new String[] { "actionId", "comment", "createDateTime", "createdByUser", "verifyDateTime" })
                    Store.addText(oRecord, sField, Store.text(oVerified, sField));
            }
        }
        for (Map.Entry<String, List<Element>> oClient : oByClient.entrySet())
        {
            Element oStored = moStore.get("client", oClient.getKey());
            Element oRecord = Store.addText(oAnswer, "autoRec", "");
            // summaries first: the client's own records (clientMovements) join its summary
            oAnswer.insertBefore(oRecord, oAnswer.getFirstChild());
            // the summary's uid is its client's, which the client tab reads as the client's id
            Store.addText(oRecord, "UID", oClient.getKey());
            Store.addText(oRecord, "clientUID", oClient.getKey());
            Store.addText(oRecord, "clientID", oStored == null ? oClient.getKey() : Store.text(oStored, "clientID"));
            Store.addText(oRecord, "clientName", oStored == null ? "" : Store.text(oStored, "acctName"));
            int iIn = 0;
            int iOut = 0;
            Element oUids = oDocument.createElementNS(null, "autoRecUIDs");
            for (Element oMovement : oClient.getValue())
            {
                if (StandIn.toLong(Store.text(investment(oMovement), "qty").replaceAll("\\..*", "")) < 0)
                    iOut++;
                else
                    iIn++;
                Store.addText(oUids, "arecUid", oMovement.getAttribute("key"));
            }
            Store.addText(oRecord, "in", "" + iIn);
            Store.addText(oRecord, "out", "" + iOut);
            Store.addText(oRecord, "both", "" + (iIn + iOut));
            Store.addText(oRecord, "verifyType", "");
            oRecord.appendChild(oUids);
        }
    }

    /** CRM047: ArchiveAutoRecs keeps each record's verification; RestoreAutoRecs takes it back. */
    void archiveOrRestore(Element oRequest, Element oUser)
    {
        Element oArchive = Store.child(oRequest, "ArchiveAutoRecs");
        Element oRestore = Store.child(oRequest, "RestoreAutoRecs");
        for (Element oRecord : Store.children(oArchive != null ? oArchive : oRestore, "autoRec"))
        {
            String sUid = Store.childText(oRecord, "uid");
            if (oRestore != null)
            {
                moStore.remove("autoRecVerified", sUid);
                continue;
            }
            Element oVerified = oRequest.getOwnerDocument().createElementNS(null, "autoRecVerified");
            Store.addText(oVerified, "actionId", Store.text(oRecord, "action"));
            for (String sField : new String[] { "comment", "price", "currency", "amount" })
                Store.addText(oVerified, sField, Store.text(oRecord, sField));
            String sNow = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
            Store.addText(oVerified, "createDateTime", sNow);
            Store.addText(oVerified, "verifyDateTime", sNow);
            Store.addText(oVerified, "createdByUser", oUser == null ? "" : Store.text(oUser, "userID"));
            moStore.put("autoRecVerified", oVerified, sUid);
        }
    }

    /** A criterion the search does not name keeps every record. */
    private static boolean wanted(Element oCriteria, String sName, String sValue)
    {
        String sWanted = oCriteria == null ? null : Store.childText(oCriteria, sName);
        return sWanted == null || sWanted.isEmpty() || sWanted.equals(sValue);
    }

    /** The movement's investment component (the one with a quantity), else its first component. */
    private static Element investment(Element oMovement)
    {
        Element oFirst = null;
        for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
        {
            Element oPart = Store.child(oMovement, sPart);
            if (oPart == null || Store.child(oPart, "hldId") == null)
                continue;
            if (Store.child(oPart, "qty") != null)
                return oPart;
            if (oFirst == null)
                oFirst = oPart;
        }
        return oFirst;
    }

    private static String type(Element oMovement)
    {
        Element oHeader = Store.child(oMovement, "mvmtHdr");
        return oHeader == null ? "" : oHeader.getAttribute("mvmtTp");
    }

}
