/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The CRM XML service (CRM_SERVER_URL/m2/crm_service): a CRM0nn request in, a CRM5nn answer or a
 * CRM500 error out. What each code does comes from seed/ops/crm_actions.tsv (login, proxies,
 * save, get, delete, password); codes not in the table are answered with an empty CRM5nn.
 */
public class CrmService
{
    private static Logger moLogger = Logger.getLogger(CrmService.class.getName());

    public static final String NS = "http://www.crmvendor.example";
    /** Request children that carry the credentials, never entities. */
    private static final Set<String> CREDENTIALS = Set.of("login", "crmTkn", "license", "pwd", "application", "appversion");

    private final Store moStore;

    public CrmService(Store oStore)
    {
        moStore = oStore;
    }

    public String handle(String sBody) throws Exception
    {
        Element oRequest = Store.parse(sBody).getDocumentElement();
        String sCode = Store.localName(oRequest);
        String[] oAction = action(sCode, oRequest);
        String sAnswerCode = "CRM5" + sCode.substring(4);
        Document oDocument = Store.newDocument();
        try
        {
            if (oAction == null)
            {
                StandIn.logUnknown("crm", sCode, null);
                return write(root(oDocument, sAnswerCode), false);
            }
            String sVerb = oAction[1];
            String sKind = oAction.length > 2 ? oAction[2] : "";
            String sArg = oAction.length > 3 ? oAction[3] : "";
            String sExtra = oAction.length > 4 ? oAction[4] : "";
            if (!sExtra.isEmpty() && sExtra.startsWith("CRM5"))
                sAnswerCode = sExtra;
            switch (sVerb)
            {
                case "login":
                    return write(login(oDocument, oRequest), false);
                case "proxies":
                    return write(proxies(oDocument, oRequest, sAnswerCode), sArg.equals("gzip"));
                case "save":
                    return write(save(oDocument, oRequest, sAnswerCode, sKind, sArg, sExtra), false);
                case "get":
                    return write(get(oDocument, oRequest, sAnswerCode, sKind, sArg, sExtra), false);
                case "delete":
                    return write(delete(oDocument, oRequest, sAnswerCode, sKind, sArg), false);
                case "password":
                    return write(password(oDocument, oRequest, sAnswerCode), false);
                case "adviceExtract":
                    return adviceExtract(oRequest, sAnswerCode, sKind);
                case "strategies":
                {
                    Element oRoot = root(oDocument, sAnswerCode);
                    if (sCode.equals("CRM034"))
                        new Strategies(moStore).save(oRequest);
                    else
                        new Strategies(moStore).get(oRoot);
                    return write(oRoot, false);
                }
                case "groupOrderClients":
                    return write(groupOrderClients(oDocument, oRequest, sAnswerCode), false);
                case "markDeleted":
                    return write(markDeleted(oDocument, oRequest, sAnswerCode, sKind, sArg), false);
                case "autoRecs":
                {
                    // CRM046 (to be verified) and CRM048 (verified): Interface Verify's records
                    Element oRoot = root(oDocument, sAnswerCode);
                    new AutoRecs(moStore).search(oRoot, oRequest, requestUser(oRequest), sArg.equals("history"));
                    return write(oRoot, false);
                }
                case "autoRecArchive":
                    new AutoRecs(moStore).archiveOrRestore(oRequest, requestUser(oRequest));
                    return write(root(oDocument, sAnswerCode), false);
                case "refItem":
                    return write(newRefItems(oDocument, oRequest, sAnswerCode), false);
                case "profileDelete":
                {
                    Element oRoot = root(oDocument, sAnswerCode);
                    String sClient = new Profiles(moStore).delete(oRoot, oRequest, requestUser(oRequest));
                    appendClientRecord(oRoot, oRequest, sClient, sAnswerCode);
                    return write(oRoot, false);
                }
                case "profileHistory":
                {
                    Element oRoot = root(oDocument, sAnswerCode);
                    new Profiles(moStore).history(oRoot, oRequest);
                    return write(oRoot, false);
                }
                case "complianceData":
                {
                    Element oRoot = root(oDocument, sAnswerCode);
                    new Profiles(moStore).complianceData(oRoot, oRequest);
                    return write(oRoot, false);
                }
                default:
                    StandIn.logUnknown("crm", sCode, List.of(sVerb));
                    return write(root(oDocument, sAnswerCode), false);
            }
        }
        catch (RuntimeException e)
        {
            moLogger.warning(sCode + " failed: " + e);
            return write(error(Store.newDocument(), "E1", e.getMessage() == null ? e.toString() : e.getMessage()), false);
        }
    }

    /** The row of crm_actions.tsv for the code; for CRM047/CRM049 the first child picks the row. */
    private String[] action(String sCode, Element oRequest)
    {
        for (String[] oRow : moStore.getTable("crm_actions"))
        {
            if (!oRow[0].equals(sCode) && !oRow[0].startsWith(sCode + "/"))
                continue;
            if (oRow[0].contains("/"))
            {
                String sChild = oRow[0].substring(oRow[0].indexOf('/') + 1);
                if (Store.child(oRequest, sChild) == null)
                    continue;
            }
            return oRow;
        }
        return null;
    }

    private static Element root(Document oDocument, String sCode)
    {
        Element oRoot = oDocument.createElementNS(NS, "m2:" + sCode);
        oDocument.appendChild(oRoot);
        return oRoot;
    }

    private static Element error(Document oDocument, String sCode, String sMessage)
    {
        Element oRoot = root(oDocument, "CRM500");
        Element oLog = oDocument.createElementNS(null, "log");
        oRoot.appendChild(oLog);
        Store.addText(oLog, "code", sCode);
        Store.addText(oLog, "msg", sMessage);
        return oRoot;
    }

    private static String write(Element oRoot, boolean bCompressed) throws Exception
    {
        String sXml = Store.write(oRoot.getOwnerDocument(), true);
        return bCompressed ? doubleEncode(sXml) : sXml;
    }

    /**
     * The encoding the client's compressed answers are read back from:
     * base64( utf8( latin1-decode( gzip( utf8(xml) ) ) ) ).
     */
    public static String doubleEncode(String sXml) throws Exception
    {
        ByteArrayOutputStream oBytes = new ByteArrayOutputStream();
        try (GZIPOutputStream oGzip = new GZIPOutputStream(oBytes))
        {
            oGzip.write(sXml.getBytes(StandardCharsets.UTF_8));
        }
        String sLatin = new String(oBytes.toByteArray(), StandardCharsets.ISO_8859_1);
        return Base64.getEncoder().encodeToString(sLatin.getBytes(StandardCharsets.UTF_8));
    }

    /** The seeded user whose userID is the request's login, or null. */
    private Element user(String sUserId)
    {
        for (Element oUser : moStore.list("user"))
        {
            if (sUserId != null && sUserId.equals(Store.childText(oUser, "userID")))
                return oUser;
        }
        return null;
    }

    /**
     * CRM001/CRM050: checks the login and password against the stored users and answers CRM501
     * from the stored login data (seed/crm/login.xml) with fresh tokens and the user.
     */
    private Element login(Document oDocument, Element oRequest)
    {
        String sUserId = Store.childText(oRequest, "login");
        String sPassword = Store.childText(oRequest, "pwd");
        Element oUser = user(sUserId);
        boolean bKnown = oUser != null && sPassword != null && sPassword.equals(Store.childText(oUser, "pwd"));
        if (!bKnown && sPassword == null && oUser != null)
        {
            // CRM050: a second login for a company, authorised by the CRM token of the first one
            String sToken = Store.childText(oRequest, "crmTkn");
            bKnown = sToken != null && sToken.equals(oUser.getAttribute("crmTkn"));
        }
        if (!bKnown)
        {
            moLogger.info("login refused for " + sUserId);
            return error(oDocument, moStore.getSetting("login.refused.code", "E1"),
                    moStore.getSetting("login.refused.msg", "Invalid user name or password"));
        }
        String sCrmToken = "crm-" + UUID.randomUUID();
        String sM2Token = "m2-" + UUID.randomUUID();
        Element oRoot = root(oDocument, "CRM501");
        Store.addText(oRoot, "crmTkn", sCrmToken);
        // a user of several companies (a support user) is bound to one by the company a second
        // login (CRM050) names; until then the answer lists the companies and gives no m2 token
        List<Element> oCompanies = Store.children(oUser, "company");
        Element oChosen = oCompanies.size() == 1 ? oCompanies.get(0) : null;
        for (Element oCompany : oCompanies)
        {
            if (Store.childText(oCompany, "crmID").equals(Store.childText(oRequest, "company")))
                oChosen = oCompany;
        }
        synchronized (moStore)
        {
            oUser.setAttribute("crmTkn", sCrmToken);
            if (oChosen != null || oCompanies.isEmpty())
                oUser.setAttribute("m2Tkn", sM2Token);
            if (oChosen != null)
                oUser.setAttribute("company", Store.childText(oChosen, "crmID"));
        }
        if (oChosen == null && !oCompanies.isEmpty())
        {
            for (Element oCompany : oCompanies)
                oRoot.appendChild(moStore.copyFor(oDocument, oCompany));
            return oRoot;
        }
        Store.addText(oRoot, "m2Tkn", sM2Token);
        Store.addText(oRoot, "m2SVR", moStore.getSetting("m2SVR", "http://127.0.0.1:" + moStore.getPort()));
        for (Element oData : moStore.list("loginData"))
        {
            for (Element oChild : Store.children(oData, null))
            {
                Element oCopy = (Element) oDocument.importNode(oChild, true);
                oRoot.appendChild(oCopy);
                if (Store.localName(oCopy).equals("cmplData"))
                    storedComplianceData(oCopy);
            }
        }
        Element oAnswerUser = moStore.copyFor(oDocument, oUser);
        oAnswerUser.removeAttribute("crmTkn");
        oAnswerUser.removeAttribute("m2Tkn");
        oAnswerUser.removeAttribute("company");
        // the user of the chosen company; the central service's part of a support user stays out
        for (Element oChild : Store.children(oAnswerUser, null))
        {
            String sName = Store.localName(oChild);
            if ((sName.equals("company") && !Store.childText(oChild, "crmID").equals(Store.childText(oChosen, "crmID")))
                    || sName.equals("controller") || sName.equals("privilege"))
                oAnswerUser.removeChild(oChild);
        }
        Element oPassword = Store.child(oAnswerUser, "pwd");
        if (oPassword != null)
            oAnswerUser.removeChild(oPassword);
        oRoot.appendChild(oAnswerUser);
        return oRoot;
    }

    /**
     * The login answer's compliance data holds the system settings (CRM011) and profile
     * categories (CRM013) as stored: a stored one in place of the seeded one with its id.
     */
    private void storedComplianceData(Element oCmplData)
    {
        for (String sKind : new String[] { "setting", "prflCat" })
        {
            for (Element oStored : moStore.list(sKind))
            {
                for (Element oSeeded : Store.children(oCmplData, sKind))
                {
                    if (Store.text(oSeeded, "crmID").equals(oStored.getAttribute("key")))
                        oCmplData.removeChild(oSeeded);
                }
                oCmplData.appendChild(moStore.copyFor(oCmplData.getOwnerDocument(), oStored));
            }
        }
    }

    /** The stored user that sent the request (by its login child). */
    private Element requestUser(Element oRequest)
    {
        return user(Store.childText(oRequest, "login"));
    }

    /**
     * CRM036/CRM056: one short record per stored client, in the order the client's proxy parser
     * reads them (u first, exactly one inner c), with its compliance alerts (k, n, d: see ComplianceAlerts);
     * filtered by the u children when there are any.
     */
    private Element proxies(Document oDocument, Element oRequest, String sAnswerCode)
    {
        Set<String> oWanted = new HashSet<String>();
        for (Element oU : Store.children(oRequest, "u"))
            oWanted.add(oU.getTextContent().trim());
        Element oUser = requestUser(oRequest);
        String sCompany = "0";
        String sCurrency = "0";
        if (oUser != null)
        {
            Element oCompany = Store.child(oUser, "company");
            sCompany = oCompany == null ? "0" : Store.childText(oCompany, "crmID");
            if (oUser.hasAttribute("company"))
                sCompany = oUser.getAttribute("company");
            sCurrency = Store.childText(oUser, "ccy");
        }
        Element oRoot = root(oDocument, sAnswerCode);
        ComplianceAlerts oAlerts = new ComplianceAlerts();
        for (Element oClient : moStore.list("client"))
        {
            String sCrmId = Store.childText(oClient, "crmID");
            if (!oWanted.isEmpty() && !oWanted.contains(sCrmId))
                continue;
            Element oRecord = oDocument.createElementNS(null, "c");
            oRoot.appendChild(oRecord);
            Store.addText(oRecord, "u", sCrmId);
            Store.addText(oRecord, "m", text(oClient, "m2ID", sCrmId));
            Store.addText(oRecord, "i", text(oClient, "clientID", ""));
            Store.addText(oRecord, "a", text(oClient, "acctName", ""));
            Store.addText(oRecord, "s", text(oClient, "srchName", ""));
            Store.addText(oRecord, "f", text(oClient, "category", "0"));
            Store.addText(oRecord, "c", "false".equals(Store.childText(oClient, "maint")) ? "f" : "t");
            Store.addText(oRecord, "e", text(oClient, "exec", ""));
            Store.addText(oRecord, "z", text(oClient, "status", ""));
            Store.addText(oRecord, "y", sCompany);
            Store.addText(oRecord, "r", text(oClient, "repCcy", sCurrency));
            Store.addText(oRecord, "k", oAlerts.kycStatus(sCrmId));
            Store.addText(oRecord, "n", "" + oAlerts.count(oAlerts.moSoasNotCreated, sCrmId));
            Store.addText(oRecord, "d", "" + oAlerts.count(oAlerts.moSoasNotDispatched, sCrmId));
        }
        return oRoot;
    }

    /**
     * The compliance alerts of the client records, from the stored profiles and events: the KYC
     * status (0 no profile, 1 a mandatory category without a profile, 2 complete), the advice
     * whose required SoA no (not deleted) SoA document covers, and the created SoAs not dispatched.
     */
    private class ComplianceAlerts
    {
        private final java.util.Map<String, Set<String>> moProfiled = new java.util.HashMap<String, Set<String>>();
        private final Set<String> moMandatory = new HashSet<String>();
        private final List<String> moSoasNotCreated = new ArrayList<String>();
        private final List<String> moSoasNotDispatched = new ArrayList<String>();

        ComplianceAlerts()
        {
            for (Element oProfile : new Profiles(moStore).current(null))
                moProfiled.computeIfAbsent(Store.text(oProfile, "clientID"), k -> new HashSet<String>()).add(Store.text(oProfile, "prflCatID"));
            for (Element oCategory : moStore.list("prflCat"))
            {
                if ("true".equalsIgnoreCase(Store.text(oCategory, "mandatory")) && !"OBSOLETE".equals(Store.text(oCategory, "status")))
                    moMandatory.add(oCategory.getAttribute("key"));
            }
            Set<String> oCovered = new HashSet<String>();
            List<Element> oAdvice = new ArrayList<Element>();
            for (Element oEvent : moStore.list("cmplEvent"))
            {
                if ("true".equals(Store.text(oEvent, "deleted")))
                    continue;
                if (Store.localName(oEvent).equals("advEvnt") && Store.text(oEvent, "soaStatus").equals("SOARQD"))
                    oAdvice.add(oEvent);
                if (Store.localName(oEvent).equals("docEvnt"))
                {
                    for (Element oId : Store.children(oEvent, "advEvntID"))
                        oCovered.add(oId.getTextContent().trim());
                    if (Store.text(oEvent, "soaStatus").equals("SOACRET"))
                        moSoasNotDispatched.add(Store.text(oEvent, "client"));
                }
            }
            for (Element oEvent : oAdvice)
            {
                if (!oCovered.contains(Store.text(oEvent, "crmID")))
                    moSoasNotCreated.add(Store.text(oEvent, "client"));
            }
        }

        String kycStatus(String sClient)
        {
            Set<String> oProfiled = moProfiled.get(sClient);
            if (oProfiled == null)
                return "0";
            return oProfiled.containsAll(moMandatory) ? "2" : "1";
        }

        int count(List<String> oClients, String sClient)
        {
            return java.util.Collections.frequency(oClients, sClient);
        }
    }

    private static String text(Element oEntity, String sName, String sDefault)
    {
        String sText = Store.childText(oEntity, sName);
        return sText == null || sText.isEmpty() ? sDefault : sText;
    }

    /**
     * Saves: every element named sKind in the request is stored (new ids where it has none, the
     * second id field sArg, if named, filled with the same id). The answer echoes the request's
     * children with the ids, and adds rslt SUC to each wrapper around an entity. sExtra
     * "reply=NAME" also answers the id in an element NAME; "wrap=NAME" puts the answer in one
     * element NAME with rslt SUC; "stamp" stamps new records with their creation (see stamp).
     */
    private Element save(Document oDocument, Element oRequest, String sAnswerCode, String sKind, String sArg, String sExtra)
    {
        Element oRoot = root(oDocument, sAnswerCode);
        List<String> oKeys = new ArrayList<String>();
        Set<String> oClients = new java.util.LinkedHashSet<String>();
        // "kind=a|b|c": the elements named a, b or c are all kept as that kind (e.g. the event types)
        Set<String> oNames = Set.of(sKind.substring(sKind.indexOf('=') + 1).split("\\|"));
        sKind = sKind.contains("=") ? sKind.substring(0, sKind.indexOf('=')) : sKind;
        for (Element oChild : Store.children(oRequest, null))
        {
            if (CREDENTIALS.contains(Store.localName(oChild)))
                continue;
            Element oCopy = (Element) oDocument.importNode(oChild, true);
            oRoot.appendChild(oCopy);
            List<Element> oEntities = new ArrayList<Element>();
            if (oNames.contains(Store.localName(oCopy)))
                oEntities.add(oCopy);
            else
                collect(oCopy, oNames, oEntities);
            for (Element oEntity : oEntities)
            {
                // a client's new accounts get their ids (m2ID and crmID) as the server's accounts do
                for (Element oAccount : Store.children(oEntity, "account"))
                {
                    Element oM2Id = Store.child(oAccount, "m2ID");
                    Element oCrmId = Store.child(oAccount, "crmID");
                    if (oM2Id != null && oCrmId != null && Store.isBlankId(oM2Id.getTextContent().trim()))
                    {
                        String sId = "" + moStore.nextId();
                        oM2Id.setTextContent(sId);
                        oCrmId.setTextContent(sId);
                    }
                }
                if (sExtra.equals("stamp") && Store.isBlankId(Store.keyOf(oEntity)))
                    stamp(oEntity, requestUser(oRequest));
                if (sExtra.equals("version"))
                    version(sKind, oEntity, requestUser(oRequest));
                String sPrevious = "";
                if (sExtra.equals("profile"))
                {
                    // each save is a version of its own (a new record) following the version sent
                    Element oSentId = Store.idElement(oEntity);
                    sPrevious = oSentId.getTextContent().trim();
                    oSentId.setTextContent("");
                    if (Store.child(oEntity, "multiplesLabel") == null)
                        Store.addText(oEntity, "multiplesLabel", text(oRequest, "multiplesLabel", ""));
                    // a client's profile is kept against its category's current version
                    Element oCategory = moStore.get("prflCat", Store.childText(oEntity, "prflCatID").trim());
                    Element oVersion = Store.child(oEntity, "version");
                    if (oVersion == null)
                        oVersion = Store.addText(oEntity, "version", "");
                    oVersion.setTextContent(oCategory == null ? "0" : text(oCategory, "version", "0"));
                    oClients.add(Store.childText(oEntity, "clientID").trim());
                    // the save is recorded as the client's profile update event, named by the profile's eventID
                    Element oEvent = profileEvent(oDocument, oRequest, oEntity);
                    oRoot.appendChild(oEvent);
                    Element oEventId = Store.child(oEntity, "eventID");
                    if (oEventId == null)
                        oEventId = Store.addText(oEntity, "eventID", "");
                    oEventId.setTextContent(Store.childText(oEvent, "crmID"));
                }
                Element oStored = store(sKind, oEntity, sArg);
                String sKey = oStored.getAttribute("key");
                if (!Store.isBlankId(sPrevious))
                {
                    synchronized (moStore)
                    {
                        oStored.setAttribute("previous", sPrevious);
                    }
                }
                // each version of a versioned record is also kept as it was (kind + "Version", key "id:version")
                if (sExtra.equals("version"))
                    moStore.put(sKind + "Version", oStored, sKey + ":" + Store.childText(oStored, "version"));
                oKeys.add(sKey);
                Element oId = Store.idElement(oEntity);
                if (oId != null)
                    oId.setTextContent(sKey);
                if (!sArg.isEmpty() && Store.child(oEntity, sArg) != null && Store.isBlankId(Store.childText(oEntity, sArg)))
                    Store.child(oEntity, sArg).setTextContent(sKey);
                if (oEntity != oCopy && Store.child((Element) oEntity.getParentNode(), "rslt") == null)
                    Store.addText((Element) oEntity.getParentNode(), "rslt", "SUC");
            }
        }
        for (String sClient : oClients)
            appendClientRecord(oRoot, oRequest, sClient, sAnswerCode);
        if (sExtra.startsWith("reply="))
            Store.addText(oRoot, sExtra.substring(6), oKeys.isEmpty() ? "" : oKeys.get(0));
        if (sExtra.startsWith("wrap="))
        {
            // the answer's records inside one element NAME, after its rslt SUC
            Element oWrap = oDocument.createElementNS(null, sExtra.substring(5));
            Store.addText(oWrap, "rslt", "SUC");
            for (Element oChild : Store.children(oRoot, null))
                oWrap.appendChild(oChild);
            oRoot.appendChild(oWrap);
        }
        return oRoot;
    }

    /**
     * CRM016: a client profile's save as the server records it, a profile update event (profEvnt)
     * of the profile's client at the profile's effective date, by the client's executive, noting
     * the category's name, stamped with the requesting user and kept with the compliance events.
     */
    private Element profileEvent(Document oDocument, Element oRequest, Element oProfile)
    {
        String sClient = text(oProfile, "clientID", "");
        Element oClient = moStore.get("client", sClient);
        String sExec = oClient == null ? "" : text(oClient, "exec", "");
        Element oUser = requestUser(oRequest);
        Element oEvent = oDocument.createElementNS(null, "profEvnt");
        Store.addText(oEvent, "crmID", "");
        Store.addText(oEvent, "evntDate", text(oProfile, "evntDate", ""));
        Store.addText(oEvent, "notes", text(oRequest, "prflCatName", ""));
        Store.addText(oEvent, "client", sClient);
        Store.addText(oEvent, "exec", sExec);
        Store.addText(oEvent, "execName", executiveName(sExec));
        stamp(oEvent, oUser);
        Store.addText(oEvent, "valTp", "M");
        Store.addText(oEvent, "ccy", oUser == null ? "" : text(oUser, "ccy", ""));
        Store.child(oEvent, "crmID").setTextContent(store("cmplEvent", oEvent, "").getAttribute("key"));
        return oEvent;
    }

    /** The name of the executive with the crm id, as the login data lists the executives; "" for none. */
    private String executiveName(String sExec)
    {
        for (Element oExec : Store.children(Store.child(moStore.get("loginData", "company"), "stdata"), "exec"))
        {
            if (Store.text(oExec, "crmID").equals(sExec))
                return text(oExec, "name", Store.text(oExec, "firstName") + " " + Store.text(oExec, "surname"));
        }
        return "";
    }

    /**
     * A new record as the server creates it: stamped with the creation time (creatnDT) and the
     * requesting user (user, userName) where the client sent none.
     */
    private void stamp(Element oEntity, Element oUser)
    {
        String sNow = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        String[][] oStamps = { { "creatnDT", sNow }, { "user", oUser == null ? "" : text(oUser, "crmID", "") },
                { "userName", oUser == null ? "" : text(oUser, "surname", "") + ", " + text(oUser, "firstName", "") } };
        for (String[] oStamp : oStamps)
        {
            Element oField = Store.child(oEntity, oStamp[0]);
            if (oField == null)
                oField = Store.addText(oEntity, oStamp[0], "");
            if (oField.getTextContent().trim().isEmpty())
                oField.setTextContent(oStamp[1]);
        }
    }

    /**
     * A saved record as the server versions it: each save is the next version (1 for a new record),
     * with the time (versionDT) and the requesting user's name.
     */
    private void version(String sKind, Element oEntity, Element oUser)
    {
        String sKey = Store.keyOf(oEntity);
        Element oStored = Store.isBlankId(sKey) ? null : moStore.get(sKind, sKey);
        String sVersion = oStored == null ? "" : Store.childText(oStored, "version").trim();
        String[][] oFields = { { "version", "" + (sVersion.isEmpty() ? 1 : Integer.parseInt(sVersion) + 1) },
                { "versionDT", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")) },
                { "userName", oUser == null ? "" : text(oUser, "surname", "") + ", " + text(oUser, "firstName", "") } };
        for (String[] oField : oFields)
        {
            Element oElement = Store.child(oEntity, oField[0]);
            if (oElement == null)
                oElement = Store.addText(oEntity, oField[0], "");
            oElement.setTextContent(oField[1]);
        }
    }

    private Element store(String sKind, Element oEntity, String sSecondId)
    {
        // fields the server keeps for a record and the client does not always send (seed: crm/template.xml)
        Element oTemplate = moStore.get("template", sKind);
        if (oTemplate != null)
        {
            for (Element oField : Store.children(oTemplate, null))
            {
                if (Store.child(oEntity, Store.localName(oField)) == null)
                    oEntity.appendChild(oEntity.getOwnerDocument().importNode(oField, true));
            }
        }
        Element oStored = moStore.put(sKind, oEntity, null);
        if (!sSecondId.isEmpty())
        {
            Element oSecond = Store.child(oStored, sSecondId);
            if (oSecond != null && Store.isBlankId(oSecond.getTextContent().trim()))
            {
                synchronized (moStore)
                {
                    oSecond.setTextContent(oStored.getAttribute("key"));
                }
            }
        }
        return oStored;
    }

    private static void collect(Element oParent, Set<String> oNames, List<Element> oResult)
    {
        for (Element oChild : Store.children(oParent, null))
        {
            if (oNames.contains(Store.localName(oChild)))
                oResult.add(oChild);
            else
                collect(oChild, oNames, oResult);
        }
    }

    /**
     * Gets: the stored entities of the kind, kept when they match the request: sArg lists
     * "requestChild=entityField" pairs (comma separated); a pair applies when the request has that
     * child, and the entity's field must equal one of its values. sExtra "wrap=NAME" puts them
     * inside one element NAME.
     */
    private Element get(Document oDocument, Element oRequest, String sAnswerCode, String sKind, String sArg, String sExtra)
    {
        Element oRoot = root(oDocument, sAnswerCode);
        Element oParent = oRoot;
        if (sExtra.startsWith("wrap="))
        {
            oParent = oDocument.createElementNS(null, sExtra.substring(5));
            oRoot.appendChild(oParent);
        }
        for (String sOneKind : sKind.split(","))
        {
            for (Element oEntity : moStore.list(sOneKind))
            {
                if (matches(oEntity, oRequest, sArg))
                    oParent.appendChild(moStore.copyFor(oDocument, oEntity));
            }
        }
        return oRoot;
    }

    private static boolean matches(Element oEntity, Element oRequest, String sFilter)
    {
        if (sFilter.isEmpty())
            return true;
        for (String sPair : sFilter.split(","))
        {
            String[] oParts = sPair.split("=");
            List<Element> oValues = Store.children(oRequest, oParts[0]);
            if (oValues.isEmpty())
                continue;
            String sField = Store.childText(oEntity, oParts[1]);
            boolean bFound = false;
            for (Element oValue : oValues)
                bFound |= oValue.getTextContent().trim().equals(sField);
            if (!bFound)
                return false;
        }
        return true;
    }

    /** Deletes: removes the stored entity of the kind whose key (or sArg field) is the request's sArg child. */
    private Element delete(Document oDocument, Element oRequest, String sAnswerCode, String sKind, String sArg)
    {
        String[] oParts = sArg.split("=");
        String sValue = Store.childText(oRequest, oParts[0]);
        for (Element oEntity : moStore.list(sKind))
        {
            String sField = oParts.length > 1 ? Store.childText(oEntity, oParts[1]) : oEntity.getAttribute("key");
            if (sValue != null && sValue.equals(sField))
                moStore.remove(sKind, oEntity.getAttribute("key"));
        }
        return root(oDocument, sAnswerCode);
    }

    /**
     * CRM008: the stored record of the kind keyed by the request's sArg child stays listed but is
     * marked deleted by the requesting user now (deleted, deltnDT, delUser, delUserName). The answer
     * gives those marks in the request's wrapper (e.g. delEvnt) with rslt SUC, and the short record
     * of the record's client.
     */
    private Element markDeleted(Document oDocument, Element oRequest, String sAnswerCode, String sKind, String sArg)
    {
        List<Element> oKeys = new ArrayList<Element>();
        collect(oRequest, Set.of(sArg), oKeys);
        String sKey = oKeys.isEmpty() ? null : oKeys.get(0).getTextContent().trim();
        Element oEntity = moStore.get(sKind, sKey);
        if (oEntity == null)
            return error(oDocument, "E3", "No " + sKind + " " + sKey);
        Element oUser = requestUser(oRequest);
        synchronized (moStore)
        {
            deletionMarks(oEntity, oUser);
        }
        String sNow = Store.text(oEntity, "deltnDT");
        String sUser = Store.text(oEntity, "delUser");
        String sUserName = Store.text(oEntity, "delUserName");
        Element oRoot = root(oDocument, sAnswerCode);
        Element oWrapper = (Element) oKeys.get(0).getParentNode();
        Element oAnswer = oDocument.createElementNS(null, oWrapper == oRequest ? sKind : Store.localName(oWrapper));
        oAnswer.setAttribute("id", sKey);
        oRoot.appendChild(oAnswer);
        Store.addText(oAnswer, "rslt", "SUC");
        Element oMarks = oDocument.createElementNS(null, sKind);
        oMarks.setAttribute("id", sKey);
        oAnswer.appendChild(oMarks);
        Store.addText(oMarks, "deltnDT", sNow);
        Store.addText(oMarks, "delUser", sUser);
        Store.addText(oMarks, "delUserName", sUserName);
        appendClientRecord(oRoot, oRequest, text(oEntity, "client", ""), sAnswerCode);
        return oRoot;
    }

    /** Marks the stored record deleted by the user now (deleted, deltnDT, delUser, delUserName). */
    static void deletionMarks(Element oEntity, Element oUser)
    {
        String sUser = oUser == null ? "" : text(oUser, "crmID", "");
        String sUserName = oUser == null ? "" : text(oUser, "surname", "") + ", " + text(oUser, "firstName", "");
        String sNow = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        for (String[] oMark : new String[][] { { "deleted", "true" }, { "deltnDT", sNow }, { "delUser", sUser },
                { "delUserName", sUserName } })
        {
            Element oField = Store.child(oEntity, oMark[0]);
            if (oField == null)
                oField = Store.addText(oEntity, oMark[0], "");
            oField.setTextContent(oMark[1]);
        }
    }

    /** Adds the client's short record (c), as the client list gives it, to the answer. */
    private void appendClientRecord(Element oRoot, Element oRequest, String sClient, String sAnswerCode)
    {
        Element oProxyRequest = Store.newDocumentQuietly().createElementNS(null, "request");
        oProxyRequest.getOwnerDocument().appendChild(oProxyRequest);
        Store.addText(oProxyRequest, "u", sClient);
        Store.addText(oProxyRequest, "login", Store.childText(oRequest, "login"));
        for (Element oRecord : Store.children(proxies(Store.newDocumentQuietly(), oProxyRequest, sAnswerCode), "c"))
            oRoot.appendChild(oRoot.getOwnerDocument().importNode(oRecord, true));
    }

    /**
     * CRM049 newRefListItems: each refItem sent joins its reference list in the stored login data
     * (stdata; BRANCHOFFICE is kept as branchOffice, as the login answer gives it) with the next
     * free numeric code; the answer lists the new items under their reference names.
     */
    private Element newRefItems(Document oDocument, Element oRequest, String sAnswerCode)
    {
        Element oRoot = root(oDocument, sAnswerCode);
        Element oAnswer = oDocument.createElementNS(null, "newRefListItems");
        oRoot.appendChild(oAnswer);
        Element oStdata = Store.child(moStore.get("loginData", "company"), "stdata");
        for (Element oItem : Store.children(Store.child(oRequest, "newRefListItems"), "refItem"))
        {
            String sReference = Store.childText(oItem, "reference");
            String sName = Store.childText(oItem, "name");
            String sListName = null;
            long lCode = 0;
            synchronized (moStore)
            {
                for (Element oExisting : Store.children(oStdata, null))
                {
                    if (!Store.localName(oExisting).equalsIgnoreCase(sReference))
                        continue;
                    sListName = Store.localName(oExisting);
                    lCode = Math.max(lCode, StandIn.toLong(Store.childText(oExisting, "code")));
                }
                if (sListName == null)
                    return error(Store.newDocumentQuietly(), "E3", "No reference list " + sReference);
                Element oNew = oStdata.getOwnerDocument().createElementNS(null, sListName);
                Store.addText(oNew, "code", "" + (lCode + 1));
                Store.addText(oNew, "name", sName);
                Store.addText(oNew, "desc", sName);
                oStdata.appendChild(oNew);
                Element oAnswerItem = (Element) oDocument.importNode(oNew, true);
                oDocument.renameNode(oAnswerItem, null, sReference);
                oAnswer.appendChild(oAnswerItem);
            }
        }
        return oRoot;
    }

    /**
     * CRM033: the clients a group order is built over: the stored clients, not deleted or closed,
     * kept by the filters the request sets (only the requesting adviser's own clients, strategy,
     * manage and admin method); answered as their crm ids under client_uids.
     */
    private Element groupOrderClients(Document oDocument, Element oRequest, String sAnswerCode)
    {
        Element oUser = requestUser(oRequest);
        String[][] oFilters = { { "strategy", "strategyVersionID" }, { "manageMethod", "manageMeth" }, { "adminMethod", "adminMeth" } };
        Element oRoot = root(oDocument, sAnswerCode);
        Element oUids = oDocument.createElementNS(null, "client_uids");
        oRoot.appendChild(oUids);
        for (Element oClient : moStore.list("client"))
        {
            boolean bKept = !"true".equals(Store.childText(oClient, "deleted")) && !"C".equals(Store.childText(oClient, "status"));
            if ("1".equals(Store.childText(oRequest, "onlyAdvisorClients")))
                bKept &= oUser != null && Store.childText(oUser, "crmID").equals(Store.childText(oClient, "exec"));
            for (String[] oFilter : oFilters)
            {
                String sWanted = Store.childText(oRequest, oFilter[0]);
                if (sWanted != null && !sWanted.isEmpty() && !sWanted.equals("-1"))
                    bKept &= sWanted.equals(Store.childText(oClient, oFilter[1]));
            }
            if (bKept)
                Store.addText(oUids, "u", Store.childText(oClient, "crmID"));
        }
        return oRoot;
    }

    /**
     * CRM031: the stored advice events (advEvnt of the kind, not deleted) dated from fromDate to
     * toDate, of the request's client, executive and asset where it names one, as CSV lines
     * between the payload's START and END lines, after an extractResult line, in the line form
     * the client reads.
     */
    private String adviceExtract(Element oRequest, String sAnswerCode, String sKind)
    {
        java.time.LocalDate oFrom = StandIn.date(Store.childText(oRequest, "fromDate"));
        java.time.LocalDate oTo = StandIn.date(Store.childText(oRequest, "toDate"));
        String[][] oFilters = { { "clientID", "client" }, { "execID", "exec" }, { "assetM2ID", "asst/m2ID" } };
        StringBuilder oCsv = new StringBuilder("Date,Client ID,Client Name,Executive,Advice Method,Advice Type,Product,"
                + "Exchange,Symbol,Asset Name,Quantity,Value,Order Ref,SoA Status,Notes\n");
        for (Element oEvent : moStore.list(sKind))
        {
            java.time.LocalDate oDate = StandIn.date(Store.childText(oEvent, "evntDate"));
            boolean bWanted = Store.localName(oEvent).equals("advEvnt") && !"true".equals(Store.childText(oEvent, "deleted"))
                    && oDate != null && (oFrom == null || !oDate.isBefore(oFrom)) && (oTo == null || !oDate.isAfter(oTo));
            for (String[] oFilter : oFilters)
            {
                String sWanted = Store.childText(oRequest, oFilter[0]);
                bWanted &= sWanted == null || sWanted.isEmpty() || sWanted.equals(path(oEvent, oFilter[1]));
            }
            if (!bWanted)
                continue;
            Element oClient = moStore.get("client", Store.childText(oEvent, "client"));
            String[] oFields = { Store.childText(oEvent, "evntDate"), oClient == null ? "" : text(oClient, "clientID", ""),
                    oClient == null ? "" : text(oClient, "acctName", ""), executiveName(path(oEvent, "exec")),
                    path(oEvent, "advMthd/settingName"), path(oEvent, "advType/settingName"), path(oEvent, "prodName"),
                    path(oEvent, "asst/exch"), path(oEvent, "asst/symbl"), path(oEvent, "asst/name"), path(oEvent, "qty"),
                    path(oEvent, "value"), path(oEvent, "orderRef"), path(oEvent, "soaStatus"), path(oEvent, "notes") };
            for (int i = 0; i < oFields.length; i++)
            {
                String sField = oFields[i] == null ? "" : oFields[i].replaceAll("\\s*[\\r\\n]+\\s*", " ");
                oCsv.append(i == 0 ? "" : ",").append(sField.matches(".*[,\"].*") ? "\"" + sField.replace("\"", "\"\"") + "\"" : sField);
            }
            oCsv.append('\n');
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<m2:" + sAnswerCode + " xmlns:m2=\"" + NS + "\">\n"
                + "<extractResult>success</extractResult>\n<payload><![CDATA[START\n" + oCsv.toString().replace("]]>", "]] >")
                + "END]]></payload>\n</m2:" + sAnswerCode + ">\n";
    }

    /** The text at a child path (a/b) of the element, or "" when it has none. */
    private static String path(Element oElement, String sPath)
    {
        for (String sName : sPath.split("/"))
        {
            oElement = oElement == null ? null : Store.child(oElement, sName);
        }
        return oElement == null ? "" : oElement.getTextContent().trim();
    }

    /** CRM021: changes the stored user's password when the old one matches. */
    private Element password(Document oDocument, Element oRequest, String sAnswerCode)
    {
        Element oUser = requestUser(oRequest);
        String sOld = Store.childText(oRequest, "oldpwd");
        if (oUser == null || sOld == null || !sOld.equals(Store.childText(oUser, "pwd")))
            return error(oDocument, "E2", moStore.getSetting("password.refused.msg", "The old password is not correct"));
        synchronized (moStore)
        {
            Store.child(oUser, "pwd").setTextContent(Store.childText(oRequest, "newpwd"));
        }
        return root(oDocument, sAnswerCode);
    }
}
