/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The controller service (m2SVR/m2/services/service.jsp: M2RequestBatch in, M2ResultSetBatch out)
 * and the movement service (movement_service.jsp: M0nn in, M5nn out). What each request Id does
 * comes from seed/ops/controller_actions.tsv: static (stored result sets), save, get, delete;
 * report Ids a real server computes are answered from the stored movements by Reports, the
 * listed securities and their prices by Assets.
 */
public class ControllerService
{
    private static Logger moLogger = Logger.getLogger(ControllerService.class.getName());

    public static final String MOVEMENT_NS = "http://www.ralbera.com";
    private static final Set<String> SKIPPED = Set.of("token", "supportUser");

    private final Store moStore;
    private final Reports moReports;
    private final Assets moAssets;

    public ControllerService(Store oStore)
    {
        moStore = oStore;
        moReports = new Reports(oStore);
        moAssets = new Assets(oStore);
    }

    public String handle(String sBody) throws Exception
    {
        Element oBatch = Store.parse(sBody).getDocumentElement();
        Document oDocument = Store.newDocument();
        Element oAnswer = oDocument.createElement("M2ResultSetBatch");
        oDocument.appendChild(oAnswer);
        for (Element oRequest : Store.children(oBatch, "M2Request"))
        {
            String sId = oRequest.getAttribute("Id");
            try
            {
                answer(oAnswer, sId, oRequest);
            }
            catch (RuntimeException e)
            {
                moLogger.warning(sId + " failed: " + e);
                Element oSet = resultSet(oAnswer, "ERROR");
                row(grouping(oSet, "ERROR"), List.of("E1", e.getMessage() == null ? e.toString() : e.getMessage()));
            }
        }
        return Store.write(oDocument, true);
    }

    private void answer(Element oAnswer, String sId, Element oRequest)
    {
        String[] oAction = null;
        for (String[] oRow : moStore.getTable("controller_actions"))
        {
            if (oRow[0].equals(sId))
                oAction = oRow;
        }
        if (oAction == null)
        {
            Map<String, String> oParams = new LinkedHashMap<String, String>();
            for (String[] oParam : params(oRequest))
                oParams.put(oParam[0], oParam[1]);
            if (!moReports.answer(oAnswer, sId, params(oRequest), oRequest) && !moAssets.answer(oAnswer, sId, oParams, oRequest))
                StandIn.logUnknown("controller", sId, null);
            return;
        }
        String sKind = oAction[2];
        String sKey = oAction[3];
        String sShape = oAction[4];
        switch (oAction[1])
        {
            case "static":
                // the stored result sets named in the shape column, as they were seeded
                for (String sSetId : sShape.split(","))
                {
                    Element oStored = moStore.get(sKind, sSetId);
                    if (oStored != null)
                        oAnswer.appendChild(moStore.copyFor(oAnswer.getOwnerDocument(), oStored));
                }
                break;
            case "save":
            {
                Document oDocument = Store.newDocumentQuietly();
                Element oEntity = oDocument.createElement(sKind);
                for (String[] oParam : params(oRequest))
                    Store.addText(oEntity, oParam[0], oParam[1]);
                String sKeyValue = key(oEntity, sKey);
                Element oOld = sKeyValue == null ? null : moStore.get(sKind, sKeyValue);
                Element oCount = Store.child(oEntity, "update_count");
                if (oCount != null)
                    oCount.setTextContent("" + (StandIn.toLong(oCount.getTextContent()) + (oOld == null ? 0 : 1)));
                items(oEntity, oOld, oRequest, sKey);
                Element oStored = moStore.put(sKind, oEntity, Store.isBlankId(sKeyValue) ? null : sKeyValue);
                if (Store.isBlankId(sKeyValue) && !sKey.contains("+"))
                {
                    synchronized (moStore)
                    {
                        // a new entity answers its new id under the key field, also when it was not sent
                        if (Store.child(oStored, sKey) == null)
                            Store.addText(oStored, sKey, "");
                        Store.child(oStored, sKey).setTextContent(oStored.getAttribute("key"));
                    }
                }
                write(oAnswer, sId, sKind, sShape, List.of(oStored));
                break;
            }
            case "get":
            {
                // a param filters when the stored entities have that field; one that carries the
                // token (the scheme request sends it as company_m2id) filters nothing
                String sToken = "";
                for (Element oParam : Store.children(oRequest, "M2Param"))
                {
                    if (oParam.getAttribute("Name").equals("token"))
                        sToken = oParam.getAttribute("Value");
                }
                List<Element> oFound = new ArrayList<Element>();
                for (Element oEntity : moStore.list(sKind))
                {
                    boolean bMatch = true;
                    for (String[] oParam : params(oRequest))
                    {
                        String sField = Store.childText(oEntity, oParam[0]);
                        if (sField != null && !oParam[1].equals(sToken) && !sField.equals(oParam[1]))
                            bMatch = false;
                    }
                    if (bMatch)
                        oFound.add(oEntity);
                }
                write(oAnswer, sId, sKind, sShape, oFound);
                break;
            }
            case "login":
            {
                // an owner's sign-in (stand-alone QuikEntry): login and pwd against the stored
                // users of kind, keyed by key; answers the result set named in shape with a token
                String sLogin = null;
                String sPassword = null;
                for (String[] oParam : params(oRequest))
                {
                    if (oParam[0].equals("login"))
                        sLogin = oParam[1];
                    if (oParam[0].equals("pwd"))
                        sPassword = oParam[1];
                }
                Element oUser = null;
                for (Element oStored : moStore.list(sKind))
                {
                    if (sLogin != null && sLogin.equals(Store.childText(oStored, sKey))
                            && sPassword != null && sPassword.equals(Store.childText(oStored, "pwd")))
                        oUser = oStored;
                }
                if (oUser == null)
                    throw new IllegalArgumentException(moStore.getSetting("login.refused.msg", "Invalid user name or password"));
                String sToken = "m2-" + java.util.UUID.randomUUID();
                synchronized (moStore)
                {
                    oUser.setAttribute("m2Tkn", sToken);
                }
                row(grouping(resultSet(oAnswer, sShape), sKind), List.of(sToken));
                break;
            }
            case "delete":
            {
                Document oDocument = Store.newDocumentQuietly();
                Element oEntity = oDocument.createElement(sKind);
                for (String[] oParam : params(oRequest))
                    Store.addText(oEntity, oParam[0], oParam[1]);
                moStore.remove(sKind, key(oEntity, sKey));
                break;
            }
            default:
                StandIn.logUnknown("controller", sId, List.of(oAction[1]));
        }
    }

    /**
     * The item lists of a saved entity (M2List NAME_to_add, NAME_to_update, NAME_to_delete of
     * M2Items): kept in the entity as an M2List Id=NAME of item elements, starting from the stored
     * entity's list; an added item gets a new id under the key field, an updated one replaces the
     * item with its key, a deleted one is removed.
     */
    private void items(Element oEntity, Element oOld, Element oRequest, String sKey)
    {
        Map<String, Element> oLists = new LinkedHashMap<String, Element>();
        for (Element oList : Store.children(oRequest, "M2List"))
        {
            String sListId = oList.getAttribute("Id");
            if (!sListId.matches(".+_to_(add|update|delete)"))
                continue;
            String sName = sListId.substring(0, sListId.lastIndexOf("_to_"));
            Element oKept = oLists.get(sName);
            if (oKept == null)
            {
                oKept = (Element) oEntity.appendChild(oEntity.getOwnerDocument().createElement("M2List"));
                oKept.setAttribute("Id", sName);
                for (Element oStoredList : oOld == null ? List.<Element> of() : Store.children(oOld, "M2List"))
                {
                    if (oStoredList.getAttribute("Id").equals(sName))
                    {
                        synchronized (moStore)
                        {
                            for (Element oItem : Store.children(oStoredList, "item"))
                                oKept.appendChild(oEntity.getOwnerDocument().importNode(oItem, true));
                        }
                    }
                }
                oLists.put(sName, oKept);
            }
            for (Element oM2Item : Store.children(oList, "M2Item"))
            {
                Element oItem = oEntity.getOwnerDocument().createElement("item");
                for (Element oParam : Store.children(oM2Item, "M2Param"))
                    Store.addText(oItem, oParam.getAttribute("Name"), oParam.getAttribute("Value"));
                String sItemKey = Store.childText(oItem, sKey);
                for (Element oStoredItem : Store.children(oKept, "item"))
                {
                    if (sItemKey != null && sItemKey.equals(Store.childText(oStoredItem, sKey)))
                        oKept.removeChild(oStoredItem);
                }
                if (sListId.endsWith("_to_delete"))
                    continue;
                if (Store.isBlankId(sItemKey))
                {
                    if (Store.child(oItem, sKey) == null)
                        oItem.insertBefore(oEntity.getOwnerDocument().createElement(sKey), oItem.getFirstChild());
                    Store.child(oItem, sKey).setTextContent("" + moStore.nextId());
                }
                oKept.appendChild(oItem);
            }
        }
    }

    /** The key of a params entity: one field, or several joined with '/' when written a+b. */
    private static String key(Element oEntity, String sKey)
    {
        StringBuilder oKey = new StringBuilder();
        for (String sField : sKey.split("\\+"))
        {
            String sValue = Store.childText(oEntity, sField);
            if (sValue == null)
                return null;
            oKey.append(oKey.length() > 0 ? "/" : "").append(sValue);
        }
        return oKey.toString();
    }

    /**
     * Writes entities in the shape the client's parser reads: "summary" = one result set per
     * entity with an M2Summary of all its fields; "rows:a,b,c" = one grouping named after the kind
     * (rows=NAME:a,b,c: named NAME) with one row per entity, columns in that order.
     */
    private void write(Element oAnswer, String sId, String sKind, String sShape, List<Element> oEntities)
    {
        if (sShape.startsWith("summary"))
        {
            for (Element oEntity : oEntities)
            {
                Element oSummary = oAnswer.getOwnerDocument().createElement("M2Summary");
                Element oSet = resultSet(oAnswer, sId);
                oSet.appendChild(oSummary);
                // summary;GROUPING=list:a,b = also the entity's item list as a grouping, one row per item
                for (String sGrouping : sShape.substring(7).split(";"))
                {
                    if (!sGrouping.contains("="))
                        continue;
                    Element oGrouping = grouping(oSet, sGrouping.substring(0, sGrouping.indexOf('=')));
                    String sList = sGrouping.substring(sGrouping.indexOf('=') + 1, sGrouping.indexOf(':'));
                    for (Element oList : Store.children(oEntity, "M2List"))
                    {
                        if (!oList.getAttribute("Id").equals(sList))
                            continue;
                        for (Element oItem : Store.children(oList, "item"))
                        {
                            List<String> oValues = new ArrayList<String>();
                            for (String sColumn : sGrouping.substring(sGrouping.indexOf(':') + 1).split(","))
                                oValues.add(Store.childText(oItem, sColumn));
                            row(oGrouping, oValues);
                        }
                    }
                }
                for (Element oField : Store.children(oEntity, null))
                {
                    if (Store.localName(oField).equals("M2List"))
                        continue;
                    Element oM2Field = oAnswer.getOwnerDocument().createElement("M2Field");
                    oM2Field.setAttribute("Name", Store.localName(oField));
                    oM2Field.setAttribute("Value", oField.getTextContent());
                    oSummary.appendChild(oM2Field);
                }
            }
        }
        else if (sShape.startsWith("rows"))
        {
            // rows=NAME:a,b names the grouping NAME, as the client's parser looks for it
            Element oGrouping = grouping(resultSet(oAnswer, sId), sShape.startsWith("rows=") ? sShape.substring(5, sShape.indexOf(':')) : sKind);
            for (Element oEntity : oEntities)
            {
                List<String> oValues = new ArrayList<String>();
                for (String sColumn : sShape.substring(sShape.indexOf(':') + 1).split(","))
                {
                    String sValue = Store.childText(oEntity, sColumn);
                    oValues.add(sValue == null ? "" : sValue);
                }
                row(oGrouping, oValues);
            }
        }
    }

    /** The M2Param name/value pairs of a request, token and supportUser left out. */
    static List<String[]> params(Element oRequest)
    {
        List<String[]> oResult = new ArrayList<String[]>();
        for (Element oParam : Store.children(oRequest, "M2Param"))
        {
            if (!SKIPPED.contains(oParam.getAttribute("Name")))
                oResult.add(new String[] { oParam.getAttribute("Name"), oParam.getAttribute("Value") });
        }
        return oResult;
    }

    static Element resultSet(Element oBatch, String sId)
    {
        Element oSet = oBatch.getOwnerDocument().createElement("M2ResultSet");
        oSet.setAttribute("Id", sId);
        oBatch.appendChild(oSet);
        return oSet;
    }

    static Element grouping(Element oSet, String sName)
    {
        Element oGrouping = oSet.getOwnerDocument().createElement("M2Grouping");
        oGrouping.setAttribute("Name", sName);
        oSet.appendChild(oGrouping);
        return oGrouping;
    }

    static Element row(Element oParent, List<String> oValues)
    {
        Element oRow = oParent.getOwnerDocument().createElement("M2Row");
        for (String sValue : oValues)
        {
            Element oCol = oParent.getOwnerDocument().createElement("M2Col");
            oCol.setAttribute("Value", sValue == null ? "" : sValue);
            oRow.appendChild(oCol);
        }
        oParent.appendChild(oRow);
        return oRow;
    }

    /**
     * The movement service: M001/M007 keep the movement (the M001 body, the newMovement of an
     * M007) by its mvmtHdr/mvmtUid, a new one when it has none (an asset named by exchange and
     * code only taken as the listed security of that code), and answer SUC; an M007 with the
     * origMovement of a stored movement writes into it what the new movement changes against
     * the original (see modify); M009 answers the stored movements asked for as movement elements,
     * with the account names and asset detail the server adds (Reports.describe); M004 answers the
     * listed securities' stored
     * prices (Assets.marketPrices).
     */
    public String handleMovement(String sBody) throws Exception
    {
        Element oRequest = Store.parse(sBody).getDocumentElement();
        String sCode = Store.localName(oRequest);
        Document oDocument = Store.newDocument();
        Element oRoot = oDocument.createElementNS(MOVEMENT_NS, "m2:M5" + sCode.substring(2));
        oDocument.appendChild(oRoot);
        if (sCode.equals("M001") || sCode.equals("M007"))
        {
            List<Element> oMovements = Store.children(oRequest, "newMovement");
            if (oMovements.isEmpty())
                oMovements = List.of(oRequest);
            for (Element oMovement : oMovements)
            {
                Element oHeader = Store.child(oMovement, "mvmtHdr");
                String sUid = oHeader == null ? null : Store.childText(oHeader, "mvmtUid");
                Element oOriginal = Store.child(oRequest, "origMovement");
                Element oKnown = oOriginal == null || Store.isBlankId(sUid) ? null : moStore.get("movement", sUid);
                if (oKnown != null)
                {
                    synchronized (moStore)
                    {
                        modify(oKnown, oOriginal, oMovement);
                    }
                    Store.addText(oRoot, "mvmtUid", sUid);
                    continue;
                }
                Element oStored = moStore.put("movement", oMovement, Store.isBlankId(sUid) ? "" + moStore.nextId() : sUid);
                synchronized (moStore)
                {
                    Element oStoredHeader = Store.child(oStored, "mvmtHdr");
                    if (oStoredHeader != null && Store.child(oStoredHeader, "mvmtUid") != null)
                        Store.child(oStoredHeader, "mvmtUid").setTextContent(oStored.getAttribute("key"));
                    else if (oStoredHeader != null)
                        oStoredHeader.insertBefore(Store.addText(oStoredHeader, "mvmtUid", oStored.getAttribute("key")),
                                oStoredHeader.getFirstChild());
                    for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
                    {
                        Element oId = Store.child(oStored, sPart) == null ? null : Store.child(Store.child(oStored, sPart), "hldId");
                        Element oAccount = oId == null ? null : Store.child(oId, "ctlrAcct");
                        if (oAccount != null)
                            oAccount.setTextContent(moReports.ownerAccount(Store.text(oId, "ctlrOwnr"), oAccount.getTextContent().trim()));
                        // an asset named by exchange and code only (the M2 import's) is the listed security of that code
                        Element oAsset = oId == null ? null : Store.child(oId, "asst");
                        Element oRefs = oAsset == null || !oAsset.getTextContent().trim().isEmpty() ? null : Store.child(oId, "asstIDs");
                        Element oRef = oRefs == null ? null : Store.child(oRefs, "asstRef");
                        String sListed = oRef == null ? null : moAssets.listedUid(oRef.getAttribute("refType"), oRef.getTextContent().trim());
                        if (sListed != null)
                            oAsset.setTextContent(sListed);
                    }
                }
                Store.addText(oRoot, "mvmtUid", oStored.getAttribute("key"));
            }
            Store.addText(oRoot, "rslt", "SUC");
        }
        else if (sCode.equals("M009"))
        {
            Store.addText(oRoot, "rslt", "SUC");
            List<String> oWanted = new ArrayList<String>();
            for (Element oUid : Store.children(oRequest, "mvmtUid"))
                oWanted.add(oUid.getTextContent().trim());
            for (Element oMovement : moStore.list("movement"))
            {
                if (!oWanted.contains(oMovement.getAttribute("key")))
                    continue;
                Element oAnswer = oDocument.createElementNS(null, "movement");
                oRoot.appendChild(oAnswer);
                for (Element oChild : Store.children(moStore.copyFor(oDocument, oMovement), null))
                {
                    if (!Store.localName(oChild).equals("tkn"))
                        oAnswer.appendChild(oChild);
                }
                moReports.describe(oAnswer);
            }
        }
        else if (sCode.equals("M004"))
        {
            moAssets.marketPrices(oRequest, oRoot);
        }
        else
            StandIn.logUnknown("movement", sCode, null);
        return Store.write(oDocument, true);
    }

    /**
     * A modify as the movement service applies it: the client rebuilds both the new and the
     * original movement from its own reading of the stored one (e.g. an empty cash part for a
     * deposit that has none), so only what the new one changes against the original (attribute or
     * text) is written into the stored movement; a part both leave as it was is not added.
     */
    private static void modify(Element oStored, Element oOriginal, Element oChanged)
    {
        for (int i = 0; i < oChanged.getAttributes().getLength(); i++)
        {
            org.w3c.dom.Node oAttribute = oChanged.getAttributes().item(i);
            if (oOriginal == null || !oAttribute.getNodeValue().equals(oOriginal.getAttribute(oAttribute.getNodeName())))
                oStored.setAttribute(oAttribute.getNodeName(), oAttribute.getNodeValue());
        }
        List<Element> oChildren = Store.children(oChanged, null);
        if (oChildren.isEmpty())
        {
            String sText = oChanged.getTextContent().trim();
            if (oOriginal == null || !sText.equals(oOriginal.getTextContent().trim()))
                oStored.setTextContent(sText);
            return;
        }
        Map<String, Integer> oSeen = new LinkedHashMap<String, Integer>();
        for (Element oChild : oChildren)
        {
            String sName = Store.localName(oChild);
            int iIndex = oSeen.merge(sName, 1, Integer::sum) - 1;
            List<Element> oOriginals = oOriginal == null ? List.<Element> of() : Store.children(oOriginal, sName);
            Element oOriginalChild = iIndex < oOriginals.size() ? oOriginals.get(iIndex) : null;
            List<Element> oStoredOnes = Store.children(oStored, sName);
            Element oStoredChild = iIndex < oStoredOnes.size() ? oStoredOnes.get(iIndex) : null;
            if (oStoredChild == null)
            {
                if (oOriginalChild != null && oOriginalChild.isEqualNode(oChild))
                    continue;
                oStoredChild = (Element) oStored.appendChild(oStored.getOwnerDocument().createElementNS(null, sName));
            }
            modify(oStoredChild, oOriginalChild, oChild);
        }
    }
}
