/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Strategy models (the support users' Model (Old) tool): CRM034 keeps a strategy with its
 * versions, giving new ids to a new strategy, version and model nodes (the client's temporary
 * node ids in the parent links are replaced too) and keeping the strategy's other versions;
 * CRM032 answers every stored strategy, each version with its client usage (the stored clients
 * whose strategyVersionID is the version).
 */
public class Strategies
{
    /** The node fields the client saves under another name than it reads them back. */
    private static final String[][] NODE_FIELDS = { { "asset_location_id", "asset_location" },
            { "asset_industry_sector_id", "asset_industry_sector" }, { "asset_type_id", "asset_type" }, { "asset_m2id", "asset_id" } };

    private final Store moStore;

    public Strategies(Store oStore)
    {
        moStore = oStore;
    }

    public void save(Element oRequest)
    {
        Document oDocument = Store.newDocumentQuietly();
        for (Element oSent : Store.children(oRequest, "strategy"))
        {
            String sKey = Store.childText(oSent, "crmID");
            Element oOld = Store.isBlankId(sKey) ? null : moStore.get("strategy", sKey);
            if (oOld == null)
                sKey = "" + moStore.nextId();
            Element oStrategy = oDocument.createElement("strategy");
            Store.addText(oStrategy, "crmID", sKey);
            for (String sField : new String[] { "name", "code", "description" })
                Store.addText(oStrategy, sField, Store.childText(oSent, sField));
            Map<String, Element> oVersions = new java.util.LinkedHashMap<String, Element>();
            for (Element oVersion : oOld == null ? List.<Element> of() : Store.children(oOld, "version"))
                oVersions.put(Store.childText(oVersion, "crmID"), (Element) oDocument.importNode(oVersion, true));
            for (Element oVersion : Store.children(oSent, "version"))
            {
                String sVersion = Store.childText(oVersion, "crmID");
                if (Store.isBlankId(sVersion) || !oVersions.containsKey(sVersion))
                    sVersion = "" + moStore.nextId();
                oVersions.put(sVersion, version(oDocument, oVersion, sVersion, sKey));
            }
            for (Element oVersion : oVersions.values())
                oStrategy.appendChild(oVersion);
            moStore.put("strategy", oStrategy, sKey);
        }
    }

    private Element version(Document oDocument, Element oSent, String sVersion, String sStrategy)
    {
        Element oVersion = oDocument.createElement("version");
        Store.addText(oVersion, "crmID", sVersion);
        for (String sField : new String[] { "availability", "last_update", "version_nbr", "executive_uid", "ts" })
            Store.addText(oVersion, sField, Store.childText(oSent, sField));
        Store.addText(oVersion, "strategy_id", sStrategy);
        // stored node ids for the client's new (temporary) ones
        Map<String, String> oIds = new HashMap<String, String>();
        for (Element oNode : Store.children(oSent, "model_node"))
        {
            String sId = Store.childText(oNode, "crmID");
            oIds.put(sId, Store.isBlankId(sId) || sId.startsWith("-") || moStore.get("strategyNode", sId) == null ? "" + moStore.nextId() : sId);
        }
        for (Element oNode : Store.children(oSent, "model_node"))
        {
            Element oCopy = (Element) oDocument.importNode(oNode, true);
            setText(oCopy, "crmID", oIds.get(Store.childText(oNode, "crmID")));
            setText(oCopy, "strategy_version_id", sVersion);
            String sParent = Store.childText(oNode, "parent_node_id");
            if (oIds.containsKey(sParent))
                setText(oCopy, "parent_node_id", oIds.get(sParent));
            for (String[] oField : NODE_FIELDS)
            {
                Element oSentField = Store.child(oCopy, oField[0]);
                String sValue = oSentField == null ? "" : oSentField.getTextContent();
                if (oSentField != null)
                    oCopy.removeChild(oSentField);
                Store.addText(oCopy, oField[1], sValue);
            }
            oVersion.appendChild(oCopy);
            moStore.put("strategyNode", oCopy, oIds.get(Store.childText(oNode, "crmID")));
        }
        return oVersion;
    }

    /** Every stored strategy, with each version's client usage, into the answer root. */
    public void get(Element oRoot)
    {
        Document oDocument = oRoot.getOwnerDocument();
        List<Element> oClients = moStore.list("client");
        for (Element oStored : moStore.list("strategy"))
        {
            Element oStrategy = moStore.copyFor(oDocument, oStored);
            for (Element oVersion : Store.children(oStrategy, "version"))
            {
                Element oUsage = oDocument.createElementNS(null, "client_usage");
                int iCount = 0;
                for (Element oClient : oClients)
                {
                    if (Store.childText(oVersion, "crmID").equals(Store.childText(oClient, "strategyVersionID")))
                    {
                        Store.addText(oUsage, "client_m2id", Store.childText(oClient, "m2ID"));
                        iCount++;
                    }
                }
                Store.addText(oUsage, "total_count", "" + iCount);
                oVersion.insertBefore(oUsage, Store.child(oVersion, "model_node"));
            }
            oRoot.appendChild(oStrategy);
        }
    }

    private static void setText(Element oParent, String sName, String sText)
    {
        Element oChild = Store.child(oParent, sName);
        if (oChild == null)
            oChild = Store.addText(oParent, sName, "");
        oChild.setTextContent(sText);
    }
}
