/*
 * Stand-in for the m2Advisor back-end servers, for local runs and tests.
 * Not the real servers: it keeps what the client sends and answers from that.
 */
package standin;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The controller-service reports a real server computes. The stand-in has no financial engine:
 * the holdings report sums the holding components of the movements the client stored (movement
 * service M001/M007), per owner, account, asset and currency, at average cost, valued at the asset's
 * newest stored daily price on or before the date (at cost without one). Performance compares the
 * holdings' values at the start and end of the period; income sums the stored income receipts, and the income entitlements
 * come from the seeded income announcements and the holdings at their ex-dates. Other reports are
 * answered empty.
 */
public class Reports
{
    private static Logger moLogger = Logger.getLogger(Reports.class.getName());

    /** Request Ids answered with the holdings result set, and the result set's Id. */
    private static final List<String> HOLDINGS = List.of("controllerAssetLiabHoldingData", "controllerAggregatedHoldingData",
            "controllerAssetLiabHoldingDataAusFormat", "controllerAggregatedHoldingDataAusFormat");
    private static final String HOLDINGS_SET = "controllerAssetLiabHoldingData";
    /** The movement list of the Movements screen (the stored movements of an owner). */
    private static final String MOVEMENTS = "controllerMovementData";
    /** The owners the controller holds (Quick Entry's owner list): the clients saved in the CRM. */
    private static final String OWNERS = "controllerOwners";
    /** The accounts of one owner (Quick Entry's account list), answered in the result set ownerAccounts. */
    private static final String OWNER_ACCOUNTS = "controllerOwnerAccounts";
    /** The group orders of owners (Orders screen): their accounts' cash and holding of one asset. */
    private static final String GROUP_ORDERS = "controllerGroupOrders";
    /** Names of the holdings columns, sent in the M2HeaderRow that parsers reading by name need. */
    private static final List<String> HOLDINGS_HEADER = List.of("Code", "Asset Name", "Asset Type", "Account",
            "Quantity", "Cost", "Ccy", "Avg Price", "Mkt Price", "Valuation Cost", "Market Value", "Diff", "Percent",
            "Holding UIDs", "Asset UID", "Exchange", "ISIN", "Long Name", "", "", "", "Owner", "Price Date");

    /** The date form of the client's answers. */
    private static final java.time.format.DateTimeFormatter DATE = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy");

    private final Store moStore;

    public Reports(Store oStore)
    {
        moStore = oStore;
    }

    /** One summed holding. */
    private static class Holding
    {
        String msOwner;
        String msAccount;
        String msAsset;
        String msCurrency;
        String msCode;
        List<String> moHoldingIds = new ArrayList<String>();
        double mdQuantity;
        double mdCost;
    }

    /** Adds the report's result sets to the batch; false when the Id is not a report it knows. */
    public boolean answer(Element oBatch, String sId, List<String[]> oParams, Element oRequest)
    {
        if (sId.equals("controllerExchangeRateData"))
        {
            exchangeRates(oBatch, oParams, oRequest);
            return true;
        }
        if (sId.equals("controllerPerformanceData4") || sId.equals("backgroundJob") || sId.equals("controllerAggregatedPerformanceData3"))
        {
            performance(oBatch, sId, oParams, oRequest);
            return true;
        }
        if (sId.equals("controllerOwnerData"))
        {
            ownerData(oBatch, sId, oParams);
            return true;
        }
        if (sId.equals("controllerOwnerIncomeData"))
        {
            income(oBatch, sId, oParams);
            return true;
        }
        if (sId.equals(MOVEMENTS))
        {
            movements(oBatch, oParams);
            return true;
        }
        if (sId.equals(OWNERS))
        {
            owners(oBatch);
            return true;
        }
        if (sId.equals("controllerCashAssetLiab"))
        {
            cashAsset(oBatch, oParams);
            return true;
        }
        if (sId.equals(OWNER_ACCOUNTS))
        {
            ownerAccounts(oBatch, oParams);
            return true;
        }
        if (!HOLDINGS.contains(sId) && !sId.equals(GROUP_ORDERS))
            return false;
        List<String> oOwners = new ArrayList<String>();
        String sAsAt = null;
        String sGrouping = "";
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner") && !oParam[1].isEmpty())
                oOwners.addAll(Arrays.asList(oParam[1].split(",")));
            if (oParam[0].equals("asAtDate"))
                sAsAt = oParam[1];
            if (oParam[0].equals("majorGrouping"))
                sGrouping = oParam[1];
            if (oParam[0].equals("classificationSchemeM2Id"))
                sGrouping = "";
        }
        for (Element oList : Store.children(oRequest, "M2StringList"))
        {
            if (oList.getAttribute("Id").equals("owners"))
            {
                for (Element oOwner : Store.children(oList, "M2StringParam"))
                    oOwners.add(oOwner.getAttribute("Value"));
            }
        }
        if (sId.equals(GROUP_ORDERS))
            groupOrders(oBatch, oOwners, oParams);
        else
            holdings(oBatch, oOwners, StandIn.date(sAsAt), sId.endsWith("AusFormat"), sGrouping);
        return true;
    }

    /**
     * bAusFormat: the rows of the Australian format, whose accrued interest columns 26-32 and owner (33) follow five unused ones
     * (the header names its columns in the same places).
     * The holdings are valued at the asset's newest stored price on or before the as-at date (Assets.marketPrice;
     * at cost when it has none, as cash) and grouped by the major grouping asked for: 1 asset group, 2 asset type
     * (as the asset page's MAJOR_GROUPINGS number them); any other (none, a classification scheme) gives one
     * grouping named by the setting reports.holdingsGrouping.
     */
    private void holdings(Element oBatch, List<String> oOwners, LocalDate oAsAt, boolean bAusFormat, String sGrouping)
    {
        Map<String, Holding> oHoldings = sum(oOwners, oAsAt);

        double dTotal = 0;
        double dMarketTotal = 0;
        for (Holding oHolding : oHoldings.values())
            dTotal += oHolding.mdCost;
        Element oSet = ControllerService.resultSet(oBatch, HOLDINGS_SET);
        Element oHeaderRow = oBatch.getOwnerDocument().createElement("M2HeaderRow");
        oSet.appendChild(oHeaderRow);
        List<String> oHeader = new ArrayList<String>(HOLDINGS_HEADER);
        if (bAusFormat)
            oHeader.addAll(21, java.util.Collections.nCopies(12, ""));
        for (String sName : oHeader)
        {
            Element oCol = oBatch.getOwnerDocument().createElement("M2Col");
            oCol.setAttribute("Value", sName);
            oHeaderRow.appendChild(oCol);
        }
        Assets oAssets = new Assets(moStore);
        Map<String, List<String>> oTypes = oAssets.staticRows("controllerAssetTypesData", "ASSET_TYPES");
        Map<String, List<String>> oGroups = oAssets.staticRows("controllerAssetGroupsData", "ASSET_GROUPS");
        Map<String, Element> oGroupings = new LinkedHashMap<String, Element>();
        Map<String, String> oCurrencyUids = currencyUids();
        LocalDate oPriceDay = oAsAt == null ? LocalDate.now() : oAsAt;
        for (Holding oHolding : oHoldings.values())
        {
            if (oHolding.mdQuantity == 0)
                continue;
            String sCost = format(oHolding.mdCost);
            String sAverage = format(oHolding.mdCost / oHolding.mdQuantity);
            Double dPrice = price(oHolding, oPriceDay);
            double dMarket = dPrice == null ? oHolding.mdCost : oHolding.mdQuantity * dPrice;
            dMarketTotal += dMarket;
            // the date of the stored price used (none for a holding at cost)
            Element oPrice = dPrice == null ? null : new Assets(moStore).newestPrice(oHolding.msAsset, null, oPriceDay);
            String sPriceDate = oPrice == null ? "" : StandIn.date(Store.childText(oPrice, "effective_date")).format(DATE);
            String sAsset = oHolding.msAsset == null ? "" : oHolding.msAsset;
            String sCode = oHolding.msCode == null || oHolding.msCode.isEmpty()
                    ? (sAsset.isEmpty() ? nz(oHolding.msCurrency) : sAsset) : oHolding.msCode;
            // columns as the holdings parser reads them: code, name, type, account, quantity, cost,
            // currency, average price, market price, valuation cost, market value, difference,
            // difference percent (the table's Diff %), holding uids, asset uid, exchange, ISIN, long name, 18-20 unused, owner,
            // price date; the account by its short name
            // a cash holding's asset is its currency's cash asset, keyed by the currency's uid
            // the M2 asset type the parsers know: cash for a holding without an asset, else the
            // type set for the assets whose type the stand-in does not hold
            String sType = sAsset.isEmpty() ? moStore.getSetting("reports.cashAssetType", "32")
                    : moStore.getSetting("reports.assetType", "18");
            // a listed security is named as the market data names it
            Element oSecurity = sAsset.isEmpty() ? null : moStore.get("investAsset", sAsset);
            String sName = oSecurity == null ? sCode : Store.text(oSecurity, "name");
            // the group of the asset's type (a listed security's own type, else the row's)
            List<String> oType = oTypes.getOrDefault(oSecurity == null ? sType : Store.text(oSecurity, "invest_type_uid"),
                    oTypes.getOrDefault(sType, List.of("", "", "", "")));
            String sGroupName = sGrouping.equals("1") ? oGroups.getOrDefault(oType.get(3), List.of("", "")).get(1)
                    : sGrouping.equals("2") ? oType.get(2) : moStore.getSetting("reports.holdingsGrouping", "Holdings");
            Element oGrouping = oGroupings.computeIfAbsent(sGroupName, k -> ControllerService.grouping(oSet, k));
            List<String> oRow = new ArrayList<String>(Arrays.asList(sCode, sName, sType, accountField(oHolding.msOwner, oHolding.msAccount, "shortName"),
                    format(oHolding.mdQuantity), sCost, nz(oHolding.msCurrency), sAverage, dPrice == null ? sAverage : format(dPrice),
                    sCost, format(dMarket), format(dMarket - oHolding.mdCost),
                    format(oHolding.mdCost == 0 ? 0 : (dMarket - oHolding.mdCost) / Math.abs(oHolding.mdCost) * 100), String.join(",", oHolding.moHoldingIds),
                    sAsset.isEmpty() ? nz(oCurrencyUids.get(oHolding.msCurrency)) : sAsset, "", "", sName, "", "", "", nz(oHolding.msOwner), sPriceDate));
            if (bAusFormat)
                oRow.addAll(21, java.util.Collections.nCopies(12, ""));
            ControllerService.row(oGrouping, oRow);
        }
        if (oGroupings.isEmpty())
            ControllerService.grouping(oSet, moStore.getSetting("reports.holdingsGrouping", "Holdings"));
        Element oSummary = oBatch.getOwnerDocument().createElement("M2Summary");
        oSet.appendChild(oSummary);
        String[][] oFields = { { "Cost", format(dTotal) }, { "Market", format(dMarketTotal) }, { "P & L", format(dMarketTotal - dTotal) },
                { "%", format(dTotal == 0 ? 0 : (dMarketTotal - dTotal) / Math.abs(dTotal) * 100) }, { "Valuation Ccy", moStore.getSetting("reports.valuationCurrency", "AUD") },
                { "Accrued Interest Amount", "0" } };
        for (String[] oField : oFields)
        {
            Element oM2Field = oBatch.getOwnerDocument().createElement("M2Field");
            oM2Field.setAttribute("Name", oField[0]);
            oM2Field.setAttribute("Value", oField[1]);
            oSummary.appendChild(oM2Field);
        }
        moLogger.fine("holdings for " + oOwners + ": " + oHoldings.size());
    }

    /**
     * The exchange rates from one currency to the others asked for (all the static currencies when
     * none are named): cross rates of the seeded market rates (fx.ISO = units per one valuation
     * currency); a currency with no seeded rate is left out.
     */
    private void exchangeRates(Element oBatch, List<String[]> oParams, Element oRequest)
    {
        String sFrom = "";
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("fromCurrencyID"))
                sFrom = oParam[1];
        }
        List<String> oWanted = new ArrayList<String>();
        for (Element oList : Store.children(oRequest, "M2StringList"))
        {
            for (Element oUid : Store.children(oList, "M2StringParam"))
                oWanted.add(oUid.getAttribute("Value"));
        }
        Map<String, String> oIsoByUid = new LinkedHashMap<String, String>();
        Element oStatic = moStore.get("M2ResultSet", "generalStaticData");
        for (Element oGrouping : oStatic == null ? List.<Element> of() : Store.children(oStatic, "M2Grouping"))
        {
            if (!oGrouping.getAttribute("Name").equals("CURRENCIES"))
                continue;
            for (Element oRow : Store.children(oGrouping, "M2Row"))
            {
                List<Element> oCols = Store.children(oRow, "M2Col");
                oIsoByUid.put(oCols.get(0).getAttribute("Value"), oCols.get(2).getAttribute("Value"));
            }
        }
        Element oSet = ControllerService.resultSet(oBatch, "controllerExchangeRateData");
        Element oFromGrouping = ControllerService.grouping(oSet, "FROM CURRENCY");
        Element oToGrouping = ControllerService.grouping(oSet, "TO CURRENCIES");
        String sFromIso = oIsoByUid.get(sFrom);
        double dFrom = StandIn.toDouble(moStore.getSetting("fx." + sFromIso, ""));
        if (sFromIso == null || dFrom == 0)
            return;
        ControllerService.row(oFromGrouping, List.of(sFrom, sFromIso, "1"));
        for (Map.Entry<String, String> oCurrency : oIsoByUid.entrySet())
        {
            double dTo = StandIn.toDouble(moStore.getSetting("fx." + oCurrency.getValue(), ""));
            if (oCurrency.getKey().equals(sFrom) || dTo == 0 || (!oWanted.isEmpty() && !oWanted.contains(oCurrency.getKey())))
                continue;
            ControllerService.row(oToGrouping, List.of(oCurrency.getKey(), oCurrency.getValue(), format(dTo / dFrom)));
        }
    }

    /**
     * The holdings of the owners (all when none are named) as at the date: the holding components
     * of the stored movements summed per owner, account, asset and currency, at average cost (a
     * reduction of nothing held, e.g. a buy's cash stored before the deposit, at its amount).
     */
    private Map<String, Holding> sum(List<String> oOwners, LocalDate oAsAt)
    {
        Map<String, Holding> oHoldings = new LinkedHashMap<String, Holding>();
        for (Element oMovement : moStore.list("movement"))
        {
            for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
            {
                Element oPart = Store.child(oMovement, sPart);
                Element oId = oPart == null ? null : Store.child(oPart, "hldId");
                if (oId == null)
                    continue;
                String sOwner = Store.childText(oId, "ctlrOwnr");
                if (!oOwners.isEmpty() && !oOwners.contains(sOwner))
                    continue;
                LocalDate oEffective = StandIn.date(Store.childText(oPart, "effDt"));
                if (oAsAt != null && oEffective != null && oEffective.isAfter(oAsAt))
                    continue;
                double[] oQuantityAmount = quantityAndAmount(oMovement, oPart);
                double dQuantity = oQuantityAmount[0];
                double dAmount = oQuantityAmount[1];
                String sKey = holdingKey(oId);
                Holding oHolding = oHoldings.get(sKey);
                if (oHolding == null)
                {
                    oHolding = new Holding();
                    oHolding.msOwner = sOwner;
                    oHolding.msAccount = Store.childText(oId, "ctlrAcct");
                    oHolding.msAsset = Store.childText(oId, "asst");
                    oHolding.msCurrency = Store.childText(oId, "ccy");
                    // the asset's code as the movement names it (asstIDs/asstRef), else its uid
                    Element oRefs = Store.child(oId, "asstIDs");
                    oHolding.msCode = oRefs == null ? null : Store.childText(oRefs, "asstRef");
                    oHoldings.put(sKey, oHolding);
                }
                String sHoldingId = Store.childText(oId, "hldgID");
                if (sHoldingId != null && !oHolding.moHoldingIds.contains(sHoldingId))
                    oHolding.moHoldingIds.add(sHoldingId);
                if (dQuantity >= 0)
                    oHolding.mdCost += dAmount;
                else if (oHolding.mdQuantity != 0)
                    oHolding.mdCost += oHolding.mdCost / oHolding.mdQuantity * dQuantity;
                else
                    oHolding.mdCost -= dAmount;
                oHolding.mdQuantity += dQuantity;
            }
        }
        // a holding whose movements name no holding id (Quick Entry's) has the one the server gave it
        for (Map.Entry<String, Holding> oEntry : oHoldings.entrySet())
        {
            if (oEntry.getValue().moHoldingIds.isEmpty())
                oEntry.getValue().moHoldingIds.add(holdingId(oEntry.getKey()));
        }
        return oHoldings;
    }

    /** The key of the holding a movement part belongs to: owner|account|asset|currency. */
    private static String holdingKey(Element oId)
    {
        return Store.childText(oId, "ctlrOwnr") + "|" + Store.childText(oId, "ctlrAcct") + "|" + Store.childText(oId, "asst")
                + "|" + Store.childText(oId, "ccy");
    }

    /**
     * { quantity, amount } of one part of a movement: the quantity negative for the movement types
     * that reduce a holding, the amount its gross amount (else quantity times price); a cash
     * component's quantity is its signed net (else gross) amount.
     */
    private double[] quantityAndAmount(Element oMovement, Element oPart)
    {
        List<String> oNegativeTypes = Arrays.asList(moStore.getSetting("reports.negativeMovementTypes", "").split(","));
        Element oHeader = Store.child(oMovement, "mvmtHdr");
        boolean bNegative = oHeader != null && (oNegativeTypes.contains(oHeader.getAttribute("mvmtType"))
                || oNegativeTypes.contains(oHeader.getAttribute("mvmtTp")));
        double dQuantity = StandIn.toDouble(Store.childText(oPart, "qty"));
        double dAmount = Math.abs(StandIn.toDouble(Store.childText(oPart, "grAmt")));
        if (dAmount == 0)
            dAmount = Math.abs(dQuantity * StandIn.toDouble(Store.childText(oPart, "prc")));
        if (Store.child(oPart, "qty") == null)
        {
            String sNet = Store.childText(oPart, "netAmt");
            // a trade's cash posting (hldCpt2) carries no amount: its cash is the trade's net amount (a buy's negative)
            Element oTrade = Store.child(oMovement, "hldCpt1");
            if (sNet == null && Store.child(oPart, "grAmt") == null && oTrade != oPart && oTrade != null)
                sNet = Store.childText(oTrade, "netAmt");
            dQuantity = StandIn.toDouble(sNet == null ? Store.childText(oPart, "grAmt") : sNet);
            dAmount = Math.abs(dQuantity);
        }
        else if (bNegative)
            dQuantity = -Math.abs(dQuantity);
        return new double[] { dQuantity, dAmount };
    }

    /**
     * The cost base analysis of one of an owner's holdings (m2web analyseCostBase, by the holding's
     * uid, or analyseCostBaseForMovement, by one of its movements): one chain of the holding's
     * movements in date order, each with the quantity and net cost held before it, its quantity
     * and net amount, and the profit or loss a reduction realises at average cost. The stand-in
     * keeps no supercessions or spin-offs, so every check holds. Answered as a bean's contents;
     * null when the holding is not the owner's.
     */
    String costBase(String sOwner, String sHoldingUid, String sMovementUid)
    {
        Map<String, Holding> oHoldings = sum(List.of(sOwner), null);
        String sKey = null;
        for (Map.Entry<String, Holding> oEntry : oHoldings.entrySet())
        {
            if (oEntry.getValue().moHoldingIds.contains(sHoldingUid))
                sKey = oEntry.getKey();
        }
        Element oWanted = sMovementUid == null ? null : moStore.get("movement", sMovementUid);
        for (String sPart : new String[] { "hldCpt2", "hldCpt1" })
        {
            Element oPart = oWanted == null ? null : Store.child(oWanted, sPart);
            if (oPart != null && Store.child(oPart, "hldId") != null && (sKey == null || Store.child(oPart, "qty") != null))
                sKey = holdingKey(Store.child(oPart, "hldId"));
        }
        Holding oHolding = sKey == null ? null : oHoldings.get(sKey);
        if (oHolding == null)
            return null;
        List<Element[]> oParts = new ArrayList<Element[]>();
        for (Element oMovement : moStore.list("movement"))
        {
            for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
            {
                Element oPart = Store.child(oMovement, sPart);
                if (oPart != null && Store.child(oPart, "hldId") != null && sKey.equals(holdingKey(Store.child(oPart, "hldId"))))
                    oParts.add(new Element[] { oMovement, oPart });
            }
        }
        oParts.sort(java.util.Comparator.comparing((Element[] o) -> String.valueOf(StandIn.date(Store.childText(o[1], "effDt")))));
        String sSymbol = oHolding.msCode == null || oHolding.msCode.isEmpty() ? nz(oHolding.msAsset) : oHolding.msCode;
        StringBuilder oXml = new StringBuilder("<<costBaseData>");
        double dQuantity = 0;
        double dCost = 0;
        for (Element[] oPart : oParts)
        {
            double[] oQuantityAmount = quantityAndAmount(oPart[0], oPart[1]);
            double dProfit = 0;
            double dCostOut = oQuantityAmount[0] >= 0 || dQuantity == 0 ? -oQuantityAmount[1] : dCost / dQuantity * -oQuantityAmount[0];
            if (oQuantityAmount[0] < 0)
                dProfit = oQuantityAmount[1] - dCostOut;
            Element oHeader = Store.child(oPart[0], "mvmtHdr");
            LocalDate oEffective = StandIn.date(Store.childText(oPart[1], "effDt"));
            oXml.append("<movements>").append(field("symbol", sSymbol))
                    .append(field("effectiveDate", oEffective == null ? "" : oEffective.format(DATE)))
                    .append(field("quantity", format(oQuantityAmount[0]))).append(field("netAmount", format(oQuantityAmount[1])))
                    .append(field("previousQuantity", format(dQuantity))).append(field("previousHoldingNetAmount", format(dCost)))
                    .append(field("netProfitLoss", format(dProfit))).append(field("movementUid", oPart[0].getAttribute("key")))
                    .append(field("movementType", oHeader == null ? "" : oHeader.getAttribute("mvmtTp")))
                    .append(field("sequence", String.valueOf(oParts.indexOf(oPart))));
            for (String sValid : new String[] { "validSupercessionCost", "validProfitLoss", "validRollingCost", "validSpinOffAdjustment" })
                oXml.append(field(sValid, "true"));
            oXml.append("</movements>");
            dQuantity += oQuantityAmount[0];
            dCost -= dCostOut;
        }
        oXml.append("</costBaseData>").append(field("timestamp", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss"))));
        for (String sValid : new String[] { "validCostBase", "validProfitLoss", "validHoldingData", "validSpinOffs" })
            oXml.append(field(sValid, "true"));
        return oXml.append(field("holdingUid", oHolding.moHoldingIds.get(0))).toString();
    }

    /**
     * The info balances of one asset an owner holds (advisor getInfoBalances): the quantity held in
     * each of its accounts (or the one asked for, by its own or its controller account's id, as the
     * holding popup names it) at the request's effective date, today when it has none. Answered
     * as a bean's contents; null when the owner holds none of it.
     */
    String infoBalances(Element oRequest)
    {
        String sAsset = Store.text(oRequest, "assetM2ID");
        String sAccount = Store.text(oRequest, "ctrlAccountM2ID");
        LocalDate oAsAt = StandIn.date(Store.text(oRequest, "effectiveDate"));
        Map<String, String> oCurrencyUids = currencyUids();
        StringBuilder oXml = new StringBuilder("<");
        for (Holding oHolding : sum(List.of(Store.text(oRequest, "clientExtRef")), oAsAt).values())
        {
            String sHeld = nz(oHolding.msAsset).isEmpty() ? oCurrencyUids.get(oHolding.msCurrency) : oHolding.msAsset;
            if (!sAsset.equals(sHeld) || !Store.text(oRequest, "ccyISOCode").equals(nz(oHolding.msCurrency)) || oHolding.mdQuantity == 0
                    || (!sAccount.isEmpty() && !sAccount.equals("0") && !ownerAccount(oHolding.msOwner, sAccount).equals(oHolding.msAccount)))
                continue;
            oXml.append("<infoBalanceBeans>").append(field("accountName", accountField(oHolding.msOwner, oHolding.msAccount, "name"))).append(field("quantity", format(oHolding.mdQuantity)))
                    .append("</infoBalanceBeans>");
        }
        if (oXml.length() == 1)
            return null;
        return oXml.append(field("effectiveDate", (oAsAt == null ? LocalDate.now() : oAsAt).format(DATE))).toString();
    }

    /** The id of the holding of a key (owner|account|asset|currency): a new one the first time it is asked for. */
    private String holdingId(String sKey)
    {
        synchronized (moStore)
        {
            for (Element oStored : moStore.list("holding"))
            {
                if (sKey.equals(Store.childText(oStored, "holdingKey")))
                    return oStored.getAttribute("key");
            }
            Element oHolding = Store.newDocumentQuietly().createElement("holding");
            Store.addText(oHolding, "holdingKey", sKey);
            return moStore.put("holding", oHolding, null).getAttribute("key");
        }
    }

    /**
     * The cash an owner holds in one of its accounts (m2web getCashHoldingForControlledOwnerAccount):
     * one HoldingBean per currency of the summed holdings without an asset in that account, its
     * balance as its quantity and net cost.
     */
    List<Element> cashHoldings(String sOwner, String sAccount) throws Exception
    {
        List<Element> oResult = new ArrayList<Element>();
        org.w3c.dom.Document oDocument = Store.newDocument();
        for (Holding oHolding : sum(List.of(sOwner), null).values())
        {
            if (!sAccount.equals(oHolding.msAccount) || (oHolding.msAsset != null && !oHolding.msAsset.isEmpty()))
                continue;
            Element oBean = oDocument.createElement("HoldingBean");
            Store.addText(oBean, "m2OwnerAccountId", sAccount);
            Store.addText(oBean, "m2OwnerExtRef", sOwner);
            Store.addText(oBean, "currencyCode", nz(oHolding.msCurrency));
            Store.addText(oBean, "quantity", format(oHolding.mdQuantity));
            Store.addText(oBean, "averageCostNet", format(oHolding.mdQuantity));
            Store.addText(oBean, "averageCostGross", format(oHolding.mdQuantity));
            Store.addText(oBean, "type", "Cash");
            oResult.add(oBean);
        }
        return oResult;
    }

    /**
     * The group-order rows of the owners asked for: one row per account of an owner, with the
     * account's cash (the summed holdings with no asset) as available funds, the quantity and value
     * of the asset asked for held in it, its share of the owner's portfolio and the portfolio's
     * value (all at market, as the holdings value them today).
     */
    private void groupOrders(Element oBatch, List<String> oOwners, List<String[]> oParams)
    {
        String sAsset = "";
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("assetLiab"))
                sAsset = oParam[1];
        }
        Map<String, Holding> oHoldings = sum(oOwners, null);
        Map<String, double[]> oPortfolios = new LinkedHashMap<String, double[]>();
        Map<String, Object[]> oAccounts = new LinkedHashMap<String, Object[]>();
        for (Holding oHolding : oHoldings.values())
        {
            double dValue = value(oHolding, LocalDate.now(), true);
            oPortfolios.computeIfAbsent(oHolding.msOwner, k -> new double[1])[0] += dValue;
            Object[] oAccount = oAccounts.computeIfAbsent(oHolding.msOwner + "|" + oHolding.msAccount,
                    k -> new Object[] { oHolding.msOwner, oHolding.msAccount, nz(oHolding.msCurrency), new double[3] });
            double[] oSums = (double[])oAccount[3];
            if (oHolding.msAsset == null || oHolding.msAsset.isEmpty())
                oSums[0] += oHolding.mdCost;
            else if (oHolding.msAsset.equals(sAsset))
            {
                oSums[1] += oHolding.mdQuantity;
                oSums[2] += dValue;
            }
        }
        // columns as the group orders parser reads them: owner, account, asset restriction,
        // currency, available funds, asset, quantity, value, percent, portfolio value, owner account
        Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, GROUP_ORDERS), "GroupOrders");
        for (Object[] oAccount : oAccounts.values())
        {
            double[] oSums = (double[])oAccount[3];
            double dPortfolio = oPortfolios.get((String)oAccount[0])[0];
            ControllerService.row(oGrouping, Arrays.asList((String)oAccount[0], nz((String)oAccount[1]), "",
                    (String)oAccount[2], format(oSums[0]), sAsset, format(oSums[1]), format(oSums[2]),
                    format(dPortfolio == 0 ? 0 : oSums[2] / dPortfolio * 100), format(dPortfolio), nz((String)oAccount[1])));
        }
    }

    /**
     * One row per stored client, in the columns the owner parser reads: owner uid (the client's
     * key), name, default exchange and country ("0" = none), default currency code (blank = none).
     */
    private void owners(Element oBatch)
    {
        Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, OWNERS), "Owners");
        for (Element oClient : moStore.list("client"))
        {
            String sName = Store.childText(oClient, "name");
            if (sName == null || sName.isEmpty())
                sName = nz(Store.childText(oClient, "clientID"));
            ControllerService.row(oGrouping, Arrays.asList(oClient.getAttribute("key"), sName, "0", "", "0"));
        }
    }

    /**
     * The accounts of the stored client whose key is the owner param, one row each in the columns
     * the owner accounts parser reads: owner uid, owner account uid, controller account uid, name,
     * asset restriction, default cash account, default currency, short name. The controller
     * account is the login data's one whose crmID is the account's ctrlAcctID; its name, short name
     * and asset restriction stand for the account's when it has none of its own.
     */
    /**
     * The owner's account a movement names: the import converters name it by its controller
     * account (that account's m2ID), the entry grid by the owner's account; the server keeps the
     * owner's account either way.
     */
    String ownerAccount(String sOwner, String sAccount)
    {
        Element oClient = moStore.get("client", sOwner);
        Map<String, Element> oControllerAccounts = controllerAccounts();
        for (Element oAccount : oClient == null ? List.<Element> of() : Store.children(oClient, "account"))
        {
            Element oController = oControllerAccounts.get(Store.childText(oAccount, "ctrlAcctID"));
            if (oController != null && Store.text(oController, "m2ID").equals(sAccount) && !Store.text(oAccount, "m2ID").isEmpty())
                return Store.text(oAccount, "m2ID");
        }
        return sAccount;
    }

    /** The controller's accounts of the login data, by their crmID. */
    Map<String, Element> controllerAccounts()
    {
        Map<String, Element> oControllerAccounts = new LinkedHashMap<String, Element>();
        for (Element oData : moStore.list("loginData"))
        {
            for (Element oList : Store.children(oData, "ctrlAccounts"))
            {
                for (Element oAccount : Store.children(oList, "ctrlAcct"))
                    oControllerAccounts.put(Store.childText(oAccount, "crmID"), oAccount);
            }
        }
        return oControllerAccounts;
    }

    private void ownerAccounts(Element oBatch, List<String[]> oParams)
    {
        String sOwner = "";
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner"))
                sOwner = oParam[1];
        }
        Map<String, Element> oControllerAccounts = controllerAccounts();
        Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, "ownerAccounts"), "ACCOUNTS");
        Element oClient = moStore.get("client", sOwner);
        for (Element oAccount : oClient == null ? List.<Element> of() : Store.children(oClient, "account"))
        {
            Element oController = oControllerAccounts.get(Store.childText(oAccount, "ctrlAcctID"));
            String sName = nz(Store.childText(oAccount, "name"));
            String sShortName = nz(Store.childText(oAccount, "shortName"));
            String sRestriction = nz(Store.childText(oAccount, "assetRest"));
            if (oController != null && sName.isEmpty())
                sName = nz(Store.childText(oController, "name"));
            if (oController != null && sShortName.isEmpty())
                sShortName = nz(Store.childText(oController, "shortName"));
            if (oController != null && sRestriction.isEmpty())
                sRestriction = nz(Store.childText(oController, "assetRest"));
            ControllerService.row(oGrouping, Arrays.asList(sOwner, nz(Store.childText(oAccount, "m2ID")),
                    oController == null ? "" : nz(Store.childText(oController, "m2ID")), sName,
                    sRestriction, nz(Store.childText(oAccount, "cashID")),
                    nz(Store.childText(oAccount, "ccyID")), sShortName));
        }
    }

    /**
     * The stored movements of the owner asked for, effective between fromDate and toDate (either may
     * be blank), one row each in the columns the movement list parser reads: uid, date, type,
     * description, reference, cash amount, balance, currency, cash account, asset cost, investment
     * account, main account, -, type code, previous quantity, -, quantity, performance override
     * (the one stored in its header, blank when none was chosen), valuation amount, archive status.
     */
    private void movements(Element oBatch, List<String[]> oParams)
    {
        String sOwner = "";
        LocalDate oFrom = null;
        LocalDate oTo = null;
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner"))
                sOwner = oParam[1];
            if (oParam[0].equals("fromDate"))
                oFrom = StandIn.date(oParam[1]);
            if (oParam[0].equals("toDate"))
                oTo = StandIn.date(oParam[1]);
        }
        Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, MOVEMENTS), "Movements");
        for (Element oMovement : moStore.list("movement"))
        {
            Element oInvest = null;
            Element oCash = null;
            for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
            {
                Element oPart = Store.child(oMovement, sPart);
                if (oPart == null || Store.child(oPart, "hldId") == null)
                    continue;
                if (oInvest == null && Store.child(oPart, "qty") != null)
                    oInvest = oPart;
                else if (oCash == null)
                    oCash = oPart;
            }
            if (oInvest == null)
                oInvest = oCash;
            if (oInvest == null)
                continue;
            Element oId = Store.child(oInvest, "hldId");
            if (!sOwner.isEmpty() && !sOwner.equals(Store.childText(oId, "ctlrOwnr")))
                continue;
            LocalDate oEffective = StandIn.date(Store.childText(oInvest, "effDt"));
            if (oEffective != null && ((oFrom != null && oEffective.isBefore(oFrom)) || (oTo != null && oEffective.isAfter(oTo))))
                continue;
            Element oHeader = Store.child(oMovement, "mvmtHdr");
            String sType = oHeader == null ? "" : oHeader.getAttribute("mvmtTp");
            String sComment = oHeader == null ? null : Store.childText(oHeader, "cmt");
            Element oRefs = Store.child(oId, "asstIDs");
            String sAsset = oRefs == null ? nz(Store.childText(oId, "asst")) : nz(Store.childText(oRefs, "asstRef"));
            String sQuantity = nz(Store.childText(oInvest, "qty"));
            String sDescription = sComment == null || sComment.isEmpty() ? (sAsset + " " + sQuantity).trim() : sComment;
            Element oSource = Store.child(oMovement, "mvmtSrc");
            // a trade with no cash posting has no cash part, and no cash amount; a trade's cash part carries none
            // of its own: its cash amount is the trade's net amount
            Element oCashPart = oCash == null || Store.child(oCash, "netAmt") != null ? oCash : oInvest;
            String sCashAccount = oCash == null ? "" : nz(Store.childText(Store.child(oCash, "hldId"), "ctlrAcct"));
            ControllerService.row(oGrouping, Arrays.asList(oMovement.getAttribute("key"),
                    oEffective == null ? "" : oEffective.format(DATE),
                    sType, sDescription, oSource == null ? "" : nz(Store.childText(oSource, "ctlrMvmtRef")),
                    oCashPart == null ? "" : nz(Store.childText(oCashPart, "netAmt")), "", nz(Store.childText(oId, "ccy")), sCashAccount,
                    format(Math.abs(StandIn.toDouble(Store.childText(oInvest, "grAmt")))), nz(Store.childText(oId, "ctlrAcct")),
                    nz(Store.childText(oId, "ctlrAcct")), "", sType, "", "", sQuantity,
                    Store.text(oHeader, "performanceOverride"), "", "N"));
        }
    }

    /**
     * The m2web bean of a stored trade (getMovement, getMovementList): a BUY or SEL movement as the
     * Buy or Sell the movement viewers read, its fields from the M001 the client stored: the
     * investment part (hldCpt1) gives owner, account, asset, date, quantity, price and amounts (gross
     * in the trade currency, gross and net in the holding's currency), the cash part (hldCpt2) the
     * cash posting, the charge group commission (COM), tax (TAX) and the other charges. Answered as
     * the return element's attributes (xsi:type names the subclass, as Axis2 writes a subclass of
     * the declared type) and children; null for no stored trade of that uid.
     */
    public String trade(String sUid) throws Exception
    {
        Element oMovement = moStore.get("movement", sUid);
        Element oHeader = oMovement == null ? null : Store.child(oMovement, "mvmtHdr");
        String sType = oHeader == null ? "" : oHeader.getAttribute("mvmtTp");
        Element oInvest = oMovement == null ? null : Store.child(oMovement, "hldCpt1");
        if (oInvest == null || !(sType.equals("BUY") || sType.equals("SEL")))
            return null;
        Element oId = Store.child(oInvest, "hldId");
        Element oCash = Store.child(oMovement, "hldCpt2");
        Element oBean = Store.newDocument().createElement("return");
        Store.addText(oBean, "movementUID", sUid);
        Store.addText(oBean, "movementType", sType);
        Store.addText(oBean, "comment", Store.childText(oHeader, "cmt"));
        Store.addText(oBean, "description", Store.childText(oHeader, "cmt"));
        LocalDate oEffective = StandIn.date(Store.childText(oInvest, "effDt"));
        Store.addText(oBean, "effectiveDateString", oEffective == null ? "" : oEffective.format(DATE));
        String sOwner = Store.childText(oId, "ctlrOwnr");
        Store.addText(oBean, "ownerRef", sOwner);
        Element oAsset = (Element) oBean.appendChild(oBean.getOwnerDocument().createElement("asset"));
        Element oRef = Store.child(oId, "asstIDs") == null ? null : Store.child(Store.child(oId, "asstIDs"), "asstRef");
        Store.addText(oAsset, "code", oRef == null ? Store.childText(oId, "asst") : oRef.getTextContent().trim());
        Store.addText(oAsset, "exchange", oRef == null ? "" : oRef.getAttribute("refType"));
        Element oListed = moStore.get("investAsset", Store.childText(oId, "asst"));
        Store.addText(oAsset, "name", oListed == null ? "" : Store.childText(oListed, "name"));
        // the trade currency (the price's) and the holding's; they differ in a cross-currency trade
        String sTradeCurrency = Store.child(oInvest, "prc") == null ? Store.childText(oId, "ccy") : Store.child(oInvest, "prc").getAttribute("ccy");
        String sCurrency = nz(Store.childText(oId, "ccy"));
        boolean bCross = !sCurrency.isEmpty() && !sCurrency.equals(sTradeCurrency);
        Store.addText((Element) oBean.appendChild(oBean.getOwnerDocument().createElement("currency")), "isoCode", sTradeCurrency);
        double dGross = Math.abs(StandIn.toDouble(Store.childText(oInvest, "grTrdAmt")));
        double dGrossHeld = Math.abs(StandIn.toDouble(Store.childText(oInvest, "grAmt")));
        // a holding-currency amount in the trade currency, at the trade's own rate
        double dRate = bCross && dGrossHeld != 0 ? dGross / dGrossHeld : 1;
        double dNet = Math.abs(StandIn.toDouble(Store.childText(oInvest, "netAmt")));
        Store.addText(oBean, "quantity", format(Math.abs(StandIn.toDouble(Store.childText(oInvest, "qty")))));
        Store.addText(oBean, "price", format(StandIn.toDouble(Store.childText(oInvest, "prc"))));
        Store.addText(oBean, "grossAmount", format(dGross));
        Store.addText(oBean, "netAmount", format(dNet * dRate));
        Store.addText(oBean, "crossCurrency", String.valueOf(bCross));
        if (bCross)
        {
            Store.addText((Element) oBean.appendChild(oBean.getOwnerDocument().createElement("crossCurrencyTwo")), "isoCode", sCurrency);
            Store.addText(oBean, "crossCurrencyFXRate", format(dRate));
            Store.addText(oBean, "grossAmountCrossCurrency", format(dGrossHeld));
            Store.addText(oBean, "netAmountCrossCurrency", format(dNet));
        }
        Element oCashId = oCash == null ? null : Store.child(oCash, "hldId");
        Store.addText(oBean, "hasCashPosting", String.valueOf(oCashId != null));
        if (oCashId != null)
            Store.addText(oBean, "cashPosting", accountField(sOwner, Store.childText(oCashId, "ctlrAcct"), "shortName"));
        Element oCharges = Store.child(oMovement, "chrgGp");
        int iOther = 0;
        for (Element oCharge : oCharges == null ? List.<Element> of() : Store.children(oCharges, "chrgCpt"))
        {
            String sCategory = nz(Store.childText(oCharge, "ctgy"));
            double dAmount = Math.abs(StandIn.toDouble(Store.childText(oCharge, "ctgyAmt")));
            String sField = sCategory.equals("COM") ? "commission" : sCategory.equals("TAX") ? "tax"
                    : ++iOther == 1 ? "chargeOne" : iOther == 2 ? "chargeTwo" : null;
            if (sField == null)
                continue;
            if (sField.startsWith("charge"))
            {
                Element oBreakdown = (Element) oBean.appendChild(oBean.getOwnerDocument().createElement("charges"));
                Store.addText(oBreakdown, "categoryName", sCategory);
                Store.addText(oBreakdown, "amount", format(dAmount * dRate));
            }
            else
                Store.addText(oBean, sField, format(dAmount * dRate));
            Store.addText(oBean, sField + "CrossCurrency", format(dAmount));
        }
        StringBuilder oXml = new StringBuilder("< xmlns:mv=\"http://movements.common.m2w.ralbera.com/xsd\" xsi:type=\"mv:")
                .append(sType.equals("BUY") ? "Buy" : "Sell").append("\">");
        for (Element oField : Store.children(oBean, null))
            oXml.append(Store.write(oField, false));
        return oXml.toString();
    }

    /**
     * What the server adds to a stored movement it answers (M009): each holding id's account name
     * (ctlrAcctName) and, for a listed asset, its detail (asstDtl: m2ID, symbl, name, exch, isin,
     * type, cntry) from the market data and the asset reference the movement names.
     */
    public void describe(Element oMovement)
    {
        for (String sPart : new String[] { "hldCpt1", "hldCpt2" })
        {
            Element oPart = Store.child(oMovement, sPart);
            Element oId = oPart == null ? null : Store.child(oPart, "hldId");
            if (oId == null)
                continue;
            Store.addText(oId, "ctlrAcctName", accountField(Store.childText(oId, "ctlrOwnr"), Store.childText(oId, "ctlrAcct"), "shortName"));
            Element oListed = moStore.get("investAsset", Store.childText(oId, "asst"));
            if (oListed == null)
                continue;
            Element oRef = Store.child(oId, "asstIDs") == null ? null : Store.child(Store.child(oId, "asstIDs"), "asstRef");
            Element oDetail = (Element) oId.appendChild(oId.getOwnerDocument().createElementNS(null, "asstDtl"));
            Store.addText(oDetail, "m2ID", Store.childText(oListed, "uid"));
            Store.addText(oDetail, "symbl", Store.childText(oListed, "short_name"));
            Store.addText(oDetail, "name", Store.childText(oListed, "name"));
            Store.addText(oDetail, "exch", oRef == null ? "" : oRef.getAttribute("refType"));
            Store.addText(oDetail, "isin", Store.childText(oListed, "isin"));
            Store.addText(oDetail, "type", Store.childText(oListed, "invest_type_uid"));
            Store.addText(oDetail, "cntry", Store.childText(oListed, "country_uid"));
        }
    }

    /**
     * A field (name, shortName) of the owner's account of that id, else of its controller account
     * (as the owner's accounts are answered), else the id.
     */
    private String accountField(String sOwner, String sAccount, String sField)
    {
        Element oClient = moStore.get("client", sOwner);
        for (Element oAccount : oClient == null ? List.<Element> of() : Store.children(oClient, "account"))
        {
            if (!nz(sAccount).equals(Store.childText(oAccount, "m2ID")))
                continue;
            Element oController = controllerAccounts().get(Store.childText(oAccount, "ctrlAcctID"));
            String sValue = Store.text(oAccount, sField).isEmpty() && oController != null ? Store.text(oController, sField) : Store.text(oAccount, sField);
            if (!sValue.isEmpty())
                return sValue;
        }
        return sAccount;
    }

    /**
     * Performance of the owners (the owner param or the owners list) over fromDate..toDate (to
     * today when blank), from the stored movements: each holding's opening and closing value at
     * market (calculationMethod cost: at cost); the change of its cost less the income received into it is
     * its contribution or withdrawal, its return the price gain and the income of the income treatment
     * asked for (1: the entitlements of the period and the interest received; else the income
     * received). controllerPerformanceData4 runs as a background job: the answer
     * carries the job id, which backgroundJob answers with the finished result; the aggregated
     * request is answered at once.
     */
    private void performance(Element oBatch, String sId, List<String[]> oParams, Element oRequest)
    {
        Document oDocument = Store.newDocumentQuietly();
        Element oJob;
        if (sId.equals("backgroundJob"))
        {
            String sJob = "";
            for (String[] oParam : oParams)
            {
                if (oParam[0].equals("Job ID"))
                    sJob = oParam[1];
            }
            oJob = moStore.get("performanceJob", sJob);
            if (oJob == null)
                throw new IllegalArgumentException("no background job " + sJob);
        }
        else
        {
            oJob = oDocument.createElement("performanceJob");
            List<String> oOwners = new ArrayList<String>();
            for (String[] oParam : oParams)
            {
                if (oParam[0].equals("owner") && !Store.isBlankId(oParam[1]))
                    oOwners.add(oParam[1]);
                if (oParam[0].equals("fromDate") || oParam[0].equals("toDate") || oParam[0].equals("valCurrency")
                        || oParam[0].equals("incomeTreatment") || oParam[0].equals("calculationMethod"))
                    Store.addText(oJob, oParam[0], oParam[1]);
            }
            for (Element oList : Store.children(oRequest, "M2StringList"))
            {
                if (oList.getAttribute("Id").equals("owners"))
                {
                    for (Element oOwner : Store.children(oList, "M2StringParam"))
                        oOwners.add(oOwner.getAttribute("Value"));
                }
            }
            Store.addText(oJob, "owners", String.join(",", oOwners));
            if (sId.equals("controllerPerformanceData4"))
            {
                Element oStored = moStore.put("performanceJob", oJob, null);
                Element oSummary = oBatch.getOwnerDocument().createElement("M2Summary");
                ControllerService.resultSet(oBatch, sId).appendChild(oSummary);
                Element oField = oBatch.getOwnerDocument().createElement("M2Field");
                oField.setAttribute("Name", "Job ID");
                oField.setAttribute("Value", oStored.getAttribute("key"));
                oSummary.appendChild(oField);
                return;
            }
        }
        List<String> oOwners = new ArrayList<String>();
        String sOwners = Store.childText(oJob, "owners");
        if (sOwners != null && !sOwners.isEmpty())
            oOwners.addAll(Arrays.asList(sOwners.split(",")));
        LocalDate oFrom = StandIn.date(Store.childText(oJob, "fromDate"));
        LocalDate oTo = StandIn.date(Store.childText(oJob, "toDate"));
        if (oTo == null)
            oTo = LocalDate.now();
        Map<String, Holding> oOpening = oFrom == null ? new LinkedHashMap<String, Holding>() : sum(oOwners, oFrom.minusDays(1));
        Map<String, Holding> oClosing = sum(oOwners, oTo);
        Element oSet = ControllerService.resultSet(oBatch, "controllerPerformanceData");
        Element oHeader = oBatch.getOwnerDocument().createElement("M2HeaderRow");
        oSet.appendChild(oHeader);
        Element oStatus = oBatch.getOwnerDocument().createElement("M2Col");
        oStatus.setAttribute("Value", "Job Complete");
        oHeader.appendChild(oStatus);
        Element oGrouping = ControllerService.grouping(oSet, "PERFORMANCE");
        double dOpening = 0;
        double dContributed = 0;
        double dWithdrawn = 0;
        double dClosing = 0;
        double dDividends = 0;
        double dInterest = 0;
        double dGains = 0;
        double dUnrealised = 0;
        // the income receipts of the period, per cash holding they were paid into: a return, not a capital flow
        Map<String, double[]> oIncome = receivedIncome(oOwners, oFrom, oTo);
        // income treatment 1 (Entitlements + Cash Interest): the dividends are the entitlements of the period
        // (ex-date in it), as the Income screen computes them, and the interest the receipts; 0: the receipts only
        boolean bEntitlements = "1".equals(Store.childText(oJob, "incomeTreatment"));
        Map<String, Double> oEntitled = new LinkedHashMap<String, Double>();
        for (String sOwner : bEntitlements ? (oOwners.isEmpty() ? List.of("") : oOwners) : List.<String> of())
        {
            for (Entitlement oEntitlement : entitlements(sOwner, -1, -1, null, oFrom, oTo, 0, false,
                    valuationCurrency(Store.childText(oJob, "valCurrency"))))
            {
                Holding oHeld = oEntitlement.moHolding;
                oEntitled.merge(oHeld.msOwner + "|" + oHeld.msAccount + "|" + oHeld.msAsset + "|" + oHeld.msCurrency,
                        oEntitlement.mdAmount * oEntitlement.mdFxRate, Double::sum);
            }
        }
        // calculationMethod cost values the holdings at cost, else at market (Assets.marketPrice; cost when no price)
        boolean bMarket = !"cost".equals(Store.childText(oJob, "calculationMethod"));
        java.util.Set<String> oKeys = new java.util.LinkedHashSet<String>(oOpening.keySet());
        oKeys.addAll(oClosing.keySet());
        for (String sKey : oKeys)
        {
            Holding oHolding = oClosing.containsKey(sKey) ? oClosing.get(sKey) : oOpening.get(sKey);
            double dStartCost = oOpening.containsKey(sKey) ? oOpening.get(sKey).mdCost : 0;
            double dEndCost = oClosing.containsKey(sKey) ? oClosing.get(sKey).mdCost : 0;
            double dStart = oOpening.containsKey(sKey) ? value(oOpening.get(sKey), oFrom.minusDays(1), bMarket) : 0;
            double dEnd = oClosing.containsKey(sKey) ? value(oClosing.get(sKey), oTo, bMarket) : 0;
            double[] oReceived = oIncome.getOrDefault(sKey, new double[2]);
            double dFlow = dEndCost - dStartCost - oReceived[0] - oReceived[1];
            // the price gain of the period, and the income of the treatment asked for
            double dGain = (dEnd - dEndCost) - (dStart - dStartCost);
            double dDividend = bEntitlements ? oEntitled.getOrDefault(sKey, 0.0) : oReceived[0];
            double dInvestedLine = dStart + dFlow;
            dOpening += dStart;
            dClosing += dEnd;
            dContributed += Math.max(dFlow, 0);
            dWithdrawn += Math.max(-dFlow, 0);
            dDividends += dDividend;
            dInterest += oReceived[1];
            dGains += dGain;
            dUnrealised += dEnd - dEndCost;
            String sCode = oHolding.msCode != null ? oHolding.msCode : nz(oHolding.msAsset);
            // columns as the performance parser reads them: code, name, opening, contributed,
            // withdrawn, closing, income, return, percent, holding uids, net trading, exchange,
            // interest, dividends, realised, unrealised, ISIN, long name, FX gain/loss, owner,
            // 20-25 exchange rates, currency, asset uid, account, asset type
            double dReturn = dGain + dDividend + oReceived[1];
            ControllerService.row(oGrouping, Arrays.asList(sCode, sCode, format(dStart), format(Math.max(dFlow, 0)),
                    format(Math.max(-dFlow, 0)), format(dEnd), format(dDividend + oReceived[1]), format(dReturn),
                    format(dInvestedLine > 0 ? dReturn / dInvestedLine * 100 : 0), String.join(",", oHolding.moHoldingIds), "0", "",
                    format(oReceived[1]), format(dDividend), "0", format(dGain), "", sCode, "0", nz(oHolding.msOwner), "", "", "", "", "", "", nz(oHolding.msCurrency),
                    nz(oHolding.msAsset), nz(oHolding.msAccount), ""));
        }
        long lDays = oFrom == null ? 0 : java.time.temporal.ChronoUnit.DAYS.between(oFrom, oTo) + 1;
        String sIncomeTotal = format(dDividends + dInterest);
        String sReturnTotal = format(dGains + dDividends + dInterest);
        double dInvested = dOpening + dContributed - dWithdrawn;
        String sPercent = format(dInvested > 0 ? (dGains + dDividends + dInterest) / dInvested * 100 : 0);
        String sValuation = Store.childText(oJob, "valCurrency");
        String[][] oFields = { { "OpeningValue", format(dOpening) }, { "Contributions", format(dContributed) },
                { "Withdrawals", format(dWithdrawn) }, { "Adjusted", "0" }, { "ClosingValue", format(dClosing) },
                { "ReturnForPeriod", sReturnTotal }, { "InterestIncome", format(dInterest) }, { "DividendIncome", format(dDividends) },
                { "RealisedLosses", "0" }, { "RealisedProfitApportioned", "0" }, { "UnrealisedLosses", "0" },
                { "TotalReturn", sReturnTotal }, { "PerformanceForPeriod", sPercent }, { "Annualised", sPercent },
                { "OpeningTotal", format(dOpening) }, { "ContributedTotal", format(dContributed) },
                { "WithdrawnTotal", format(dWithdrawn) }, { "ClosingTotal", format(dClosing) }, { "IncomeTotal", sIncomeTotal },
                { "ReturnTotal", sReturnTotal }, { "PercentTotal", sPercent }, { "DayWeightedTWRPercent", sPercent },
                { "TWRAnnualised", sPercent }, { "TWR_BMV", format(dOpening) },
                { "TWR_EMV", format(dClosing) }, { "TWR_C", format(dContributed - dWithdrawn) }, { "TWR_I", sIncomeTotal },
                { "TWR_DWC", format(dContributed - dWithdrawn) }, { "AccruedInterest", "0" },
                { "NetTradingTotal", "0" }, { "ValuationCcy", moStore.getSetting("reports.valuationCurrency", "AUD") },
                { "FXGainLoss", "0" }, { "Return Capital Flows", sReturnTotal }, { "Return Return Components", sReturnTotal },
                { "Unrealised @ End Date", format(dUnrealised) }, { "Finance Fees", "0" }, { "Other", "0" }, { "Income Directly Taken", "0" },
                { "Net Capital Flows", format(dContributed - dWithdrawn) }, { "Net Movements", format(dContributed - dWithdrawn) },
                { "Imbalance & Rounding", "0" }, { "Imbalance", "0" }, { "Unreconciled", "0" },
                { "Start Date", oFrom == null ? "" : oFrom.format(DATE) },
                { "End Date", oTo.format(DATE) }, { "Unknown", "0" },
                { "Annualised Days", "" + lDays }, { "Days in Period", "" + lDays } };
        Element oSummary = oBatch.getOwnerDocument().createElement("M2Summary");
        oSet.appendChild(oSummary);
        for (String[] oField : oFields)
        {
            Element oM2Field = oBatch.getOwnerDocument().createElement("M2Field");
            oM2Field.setAttribute("Name", oField[0]);
            oM2Field.setAttribute("Value", oField[1]);
            oSummary.appendChild(oM2Field);
        }
        moLogger.fine("performance of " + oOwners + " " + oFrom + ".." + oTo + ": " + oKeys.size() + " lines; valuation " + sValuation);
    }

    /** A holding's market price on the date (Assets.marketPrice); null for cash or an asset without a stored price. */
    private Double price(Holding oHolding, LocalDate oDate)
    {
        return nz(oHolding.msAsset).isEmpty() ? null : new Assets(moStore).marketPrice(oHolding.msAsset, oDate, oHolding.msCurrency);
    }

    /** A holding's value on the date: at market (its price on the date), else or without a price at cost. */
    private double value(Holding oHolding, LocalDate oDate, boolean bMarket)
    {
        Double dPrice = bMarket ? price(oHolding, oDate) : null;
        return dPrice == null ? oHolding.mdCost : oHolding.mdQuantity * dPrice;
    }

    /**
     * The dividends and interest of the stored income receipts of the owners (all when none are
     * named) paid within from..to, per holding key (as sum keys them) of the cash they were paid into.
     */
    private Map<String, double[]> receivedIncome(List<String> oOwners, LocalDate oFrom, LocalDate oTo)
    {
        List<String> oDividends = Arrays.asList(moStore.getSetting("reports.dividendCategories", "DIV,DIS").split(","));
        List<String> oInterest = Arrays.asList(moStore.getSetting("reports.interestCategories", "CPN,INI,INT").split(","));
        Map<String, double[]> oResult = new LinkedHashMap<String, double[]>();
        for (Element oMovement : moStore.list("movement"))
        {
            Element oPart = Store.child(oMovement, "hldCpt1");
            Element oId = oPart == null ? null : Store.child(oPart, "hldId");
            Element oCharges = Store.child(oMovement, "chrgGp");
            if (oId == null || oCharges == null || (!oOwners.isEmpty() && !oOwners.contains(Store.childText(oId, "ctlrOwnr"))))
                continue;
            LocalDate oDate = StandIn.date(Store.childText(oPart, "effDt"));
            if (oDate != null && ((oFrom != null && oDate.isBefore(oFrom)) || (oTo != null && oDate.isAfter(oTo))))
                continue;
            String sKey = Store.childText(oId, "ctlrOwnr") + "|" + Store.childText(oId, "ctlrAcct") + "|" + Store.childText(oId, "asst")
                    + "|" + Store.childText(oId, "ccy");
            for (Element oCharge : Store.children(oCharges, "chrgCpt"))
            {
                String sCategory = Store.childText(oCharge, "ctgy");
                double dAmount = Math.abs(StandIn.toDouble(Store.childText(oCharge, "ctgyAmt")));
                if (oDividends.contains(sCategory))
                    oResult.computeIfAbsent(sKey, k -> new double[2])[0] += dAmount;
                else if (oInterest.contains(sCategory))
                    oResult.computeIfAbsent(sKey, k -> new double[2])[1] += dAmount;
            }
        }
        return oResult;
    }

    /**
     * The IncomeReceivedSearchResults of the Australian standard income view for the request bean
     * (clientM2Id, fromDateString, toDateString): the total row of the owner's stored income
     * receipts in the period. The receipts themselves are not listed: the results are typed as the
     * RowBean interface, which the client's Axis2 cannot instantiate from an answer without a type
     * table. Answered as a bean's contents.
     */
    String incomeReceived(Element oRequest)
    {
        String sOwner = Store.childText(oRequest, "clientM2Id");
        LocalDate oFrom = StandIn.date(Store.childText(oRequest, "fromDateString"));
        LocalDate oTo = StandIn.date(Store.childText(oRequest, "toDateString"));
        List<String> oDividends = Arrays.asList(moStore.getSetting("reports.dividendCategories", "DIV,DIS").split(","));
        List<String> oInterest = Arrays.asList(moStore.getSetting("reports.interestCategories", "CPN,INI,INT").split(","));
        StringBuilder oXml = new StringBuilder("<");
        double[] oTotals = new double[4];
        for (Element oMovement : moStore.list("movement"))
        {
            Element oPart = Store.child(oMovement, "hldCpt1");
            Element oId = oPart == null ? null : Store.child(oPart, "hldId");
            Element oCharges = Store.child(oMovement, "chrgGp");
            if (oId == null || oCharges == null || (!Store.isBlankId(sOwner) && !sOwner.equals(Store.childText(oId, "ctlrOwnr"))))
                continue;
            LocalDate oDate = StandIn.date(Store.childText(oPart, "effDt"));
            if (oDate != null && ((oFrom != null && oDate.isBefore(oFrom)) || (oTo != null && oDate.isAfter(oTo))))
                continue;
            double[] oAmounts = new double[4];
            for (Element oCharge : Store.children(oCharges, "chrgCpt"))
            {
                String sCategory = Store.childText(oCharge, "ctgy");
                double dAmount = Math.abs(StandIn.toDouble(Store.childText(oCharge, "ctgyAmt")));
                oAmounts[oDividends.contains(sCategory) ? 0 : oInterest.contains(sCategory) ? 1 : 2] += dAmount;
            }
            if (oAmounts[0] == 0 && oAmounts[1] == 0)
                continue;
            oAmounts[3] = oAmounts[0] + oAmounts[1] - oAmounts[2];
            for (int i = 0; i < 4; i++)
                oTotals[i] += oAmounts[i];
        }
        oXml.append("<totalRow>").append(field("totalRow", "true")).append(field("amount", format(oTotals[3])))
                .append(field("stdDividendIncome", format(oTotals[0]))).append(field("stdInterestIncome", format(oTotals[1])))
                .append(field("stdIncomeExpense", format(oTotals[2]))).append(field("netIncome", format(oTotals[3])))
                .append(field("ausDividendUnfrankedAmount", format(oTotals[0]))).append("</totalRow>");
        return oXml.toString();
    }

    /**
     * m2web getPortfolioSearchResultsByOwner(request, controller, owner): the owner's holdings of all
     * its stored movements (all accounts, a buy counted from its trade) valued at market in the request's valuation currency (valuationCurrencyCode, a
     * currency m2ID): one RowGroupingBean per asset group (majorMetaData the group's uid) holding a
     * PortfolioRowBean per holding, then the portfolio's total PortfolioRowBean; each return element
     * names its xsi:type, as the server's answer of RowBean rows does.
     */
    List<String> portfolio(Element oRequest, String sOwner)
    {
        String sValuation = Store.text(oRequest, "valuationCurrencyCode");
        Assets oAssets = new Assets(moStore);
        Map<String, String> oCurrencyUids = currencyUids();
        List<Object[]> oValued = new ArrayList<Object[]>();
        double dTotal = 0;
        for (Holding oHolding : sum(List.of(sOwner), null).values())
        {
            String sAsset = oHolding.msAsset == null || oHolding.msAsset.isEmpty() ? oCurrencyUids.get(oHolding.msCurrency) : oHolding.msAsset;
            String[] oAsset = sAsset == null ? null : oAssets.valued(sAsset, sValuation);
            if (oHolding.mdQuantity == 0 || oAsset == null)
                continue;
            double dValue = oHolding.mdQuantity * Double.parseDouble(oAsset[8]);
            dTotal += dValue;
            oValued.add(new Object[] { oHolding, oAsset, dValue });
        }
        Map<String, StringBuilder> oGroups = new LinkedHashMap<String, StringBuilder>();
        for (Object[] oEntry : oValued)
        {
            Holding oHolding = (Holding) oEntry[0];
            String[] oAsset = (String[]) oEntry[1];
            double dValue = (Double) oEntry[2];
            oGroups.computeIfAbsent(oAsset[5], k -> new StringBuilder()).append("<groupingRows xsi:type=\"ax:PortfolioRowBean\">")
                    .append(field("assetCode", oAsset[0])).append(field("assetName", oAsset[1])).append(field("exchangeCode", oAsset[2]))
                    .append(field("currencyCode", nz(oHolding.msCurrency))).append(field("quantity", format(oHolding.mdQuantity)))
                    .append(field("cost", format(oHolding.mdCost))).append(field("marketPrice", oAsset[8]))
                    .append(field("marketValue", format(dValue))).append(field("portfolioPercentage", String.format(java.util.Locale.ROOT, "%.2f", dTotal == 0 ? 0 : dValue * 100 / dTotal)))
                    .append(field("m2AssetUID", oAsset[4])).append(field("m2AssetGroupUID", oAsset[5])).append(field("m2AssetTypeUID", oAsset[6]))
                    .append(field("m2AccountUID", nz(oHolding.msAccount))).append(field("accountName", accountField(sOwner, oHolding.msAccount, "name")))
                    .append(field("considerationType", oAssets.considerationType(oAsset[4]))).append(field("contractSize", "1")).append("</groupingRows>");
        }
        List<String> oResult = new ArrayList<String>();
        String sReturn = "< xmlns:ax=\"http://client.m2web.ralbera.com/xsd\" xsi:type=\"ax:";
        for (Map.Entry<String, StringBuilder> oGroup : oGroups.entrySet())
            oResult.add(sReturn + "RowGroupingBean\">" + field("majorMetaData", oGroup.getKey()) + oGroup.getValue());
        oResult.add(sReturn + "PortfolioRowBean\">" + field("marketValue", format(dTotal)) + field("periodIncome", "0")
                + field("portfolioPercentage", dTotal == 0 ? "0" : "100"));
        return oResult;
    }

    /** One entitlement: an announced income event of an asset and the owner's holding in it the day before the ex-date. */
    private static class Entitlement
    {
        Holding moHolding;
        Element moAnnouncement;
        LocalDate moExDate;
        LocalDate moPayDate;
        double mdQuantity;
        double mdRate;
        double mdAmount;
        double mdFranked;
        double mdFxRate;
    }

    /**
     * The entitlements of the owner (all owners when blank) to the stored income announcements
     * (incomeAnnouncement: asset, ex-date, pay date, currency, amount per unit, franked percent)
     * whose ex-date (dateType 0) or pay date (dateType 1) falls in oFrom..oTo: one per holding of
     * the announced asset on the day before the ex-date, quantity held × amount per unit; a short
     * holding only when asked for. Account, asset (-1 or 0: any) and currency uid (null: any)
     * filter the holdings; fxRate converts the income into the valuation currency (settings fx.ISO).
     */
    private List<Entitlement> entitlements(String sOwner, long lAccount, long lAsset, String sCurrencyUid, LocalDate oFrom,
            LocalDate oTo, int iDateType, boolean bShorts, String sValuation)
    {
        List<Entitlement> oResult = new ArrayList<Entitlement>();
        Map<String, String> oCurrencyUids = currencyUids();
        for (Element oAnnouncement : moStore.list("incomeAnnouncement"))
        {
            String sAsset = Store.text(oAnnouncement, "invest_asset_liab_uid");
            LocalDate oExDate = StandIn.date(Store.text(oAnnouncement, "ex_date"));
            LocalDate oPayDate = StandIn.date(Store.text(oAnnouncement, "pay_date"));
            LocalDate oDate = iDateType == 1 ? oPayDate : oExDate;
            if (oExDate == null || oDate == null || (lAsset > 0 && !sAsset.equals(String.valueOf(lAsset)))
                    || (oFrom != null && oDate.isBefore(oFrom)) || (oTo != null && oDate.isAfter(oTo)))
                continue;
            for (Holding oHolding : sum(Store.isBlankId(sOwner) ? List.of() : List.of(sOwner), oExDate.minusDays(1)).values())
            {
                if (!sAsset.equals(oHolding.msAsset) || oHolding.mdQuantity == 0 || (oHolding.mdQuantity < 0 && !bShorts)
                        || (lAccount > 0 && !String.valueOf(lAccount).equals(oHolding.msAccount))
                        || (sCurrencyUid != null && !sCurrencyUid.equals(oCurrencyUids.get(oHolding.msCurrency))))
                    continue;
                Entitlement oEntitlement = new Entitlement();
                oEntitlement.moHolding = oHolding;
                oEntitlement.moAnnouncement = oAnnouncement;
                oEntitlement.moExDate = oExDate;
                oEntitlement.moPayDate = oPayDate;
                oEntitlement.mdQuantity = oHolding.mdQuantity;
                oEntitlement.mdRate = StandIn.toDouble(Store.text(oAnnouncement, "amount"));
                oEntitlement.mdAmount = oEntitlement.mdQuantity * oEntitlement.mdRate;
                oEntitlement.mdFranked = oEntitlement.mdAmount * StandIn.toDouble(Store.text(oAnnouncement, "franked_percent")) / 100;
                double dIncomeFx = StandIn.toDouble(moStore.getSetting("fx." + Store.text(oAnnouncement, "currency"), ""));
                double dValuationFx = StandIn.toDouble(moStore.getSetting("fx." + sValuation, ""));
                oEntitlement.mdFxRate = dIncomeFx == 0 || dValuationFx == 0 ? 1 : dValuationFx / dIncomeFx;
                oResult.add(oEntitlement);
            }
        }
        return oResult;
    }

    /** The ISO code of a static currency uid, else the valuation currency. */
    private String valuationCurrency(String sUid)
    {
        for (Map.Entry<String, String> oCurrency : currencyUids().entrySet())
        {
            if (oCurrency.getValue().equals(sUid))
                return oCurrency.getKey();
        }
        return moStore.getSetting("reports.valuationCurrency", "AUD");
    }

    /**
     * The IncomeEntitledSearchResults of an entitlement search for the request bean (ownerToken,
     * accountId, assetId, currencyId when filterByCurrency, fromDateString..toDateString,
     * dateType, includeShortPositions, valuationCurrencyId, groupingId, imputationCreditTaxRate):
     * one row per entitlement, by date (grouping 2: by asset, 3: by account, then date), and the
     * total row summing them. The imputation credit of the franked amount is at the request's tax
     * rate, else reports.companyTaxRate. Answered as a bean's contents.
     */
    String incomeEntitled(Element oRequest)
    {
        String sValuation = valuationCurrency(Store.text(oRequest, "valuationCurrencyId"));
        int iDateType = (int)StandIn.toDouble(Store.text(oRequest, "dateType"));
        List<Entitlement> oEntitlements = entitlements(Store.text(oRequest, "ownerToken"),
                (long)StandIn.toDouble(Store.text(oRequest, "accountId")), (long)StandIn.toDouble(Store.text(oRequest, "assetId")),
                "true".equals(Store.text(oRequest, "filterByCurrency")) ? Store.text(oRequest, "currencyId") : null,
                StandIn.date(Store.text(oRequest, "fromDateString")), StandIn.date(Store.text(oRequest, "toDateString")),
                iDateType, "true".equals(Store.text(oRequest, "includeShortPositions")), sValuation);
        String sGrouping = Store.text(oRequest, "groupingId");
        java.util.Comparator<Entitlement> oOrder = java.util.Comparator.comparing(o -> iDateType == 1 ? o.moPayDate : o.moExDate);
        if (sGrouping.equals("2"))
            oOrder = java.util.Comparator.<Entitlement, String> comparing(o -> nz(o.moHolding.msAsset)).thenComparing(oOrder);
        else if (sGrouping.equals("3"))
            oOrder = java.util.Comparator.<Entitlement, String> comparing(o -> nz(o.moHolding.msAccount)).thenComparing(oOrder);
        oEntitlements.sort(oOrder);
        double dTaxRate = StandIn.toDouble(Store.text(oRequest, "imputationCreditTaxRate"));
        if (dTaxRate == 0)
            dTaxRate = StandIn.toDouble(moStore.getSetting("reports.companyTaxRate", "0.30"));
        StringBuilder oXml = new StringBuilder("<");
        double[] oTotals = new double[6];
        int iIndex = 0;
        for (Entitlement oEntitlement : oEntitlements)
        {
            Holding oHolding = oEntitlement.moHolding;
            Element oAsset = moStore.get("investAsset", oHolding.msAsset);
            String sCode = oHolding.msCode != null ? oHolding.msCode : oAsset == null ? oHolding.msAsset : Store.text(oAsset, "short_name");
            String sExchange = Store.text(oEntitlement.moAnnouncement, "exchange_code");
            double dCredit = oEntitlement.mdFranked * dTaxRate / (1 - dTaxRate);
            double[] oAmounts = { oEntitlement.mdAmount, oEntitlement.mdFranked, dCredit, oEntitlement.mdAmount * oEntitlement.mdFxRate,
                    oEntitlement.mdFranked * oEntitlement.mdFxRate, dCredit * oEntitlement.mdFxRate };
            for (int i = 0; i < oTotals.length; i++)
                oTotals[i] += oAmounts[i];
            String sHoldingId = oHolding.moHoldingIds.isEmpty() ? "" : oHolding.moHoldingIds.get(0);
            oXml.append("<results>").append(field("index", String.valueOf(iIndex++)))
                    .append(field("id", oEntitlement.moAnnouncement.getAttribute("key") + "-" + sHoldingId))
                    .append(field("dateEntitledString", oEntitlement.moExDate.format(DATE)))
                    .append(field("datePaidString", oEntitlement.moPayDate == null ? "" : oEntitlement.moPayDate.format(DATE)))
                    .append(field("incomeType", Store.text(oEntitlement.moAnnouncement, "income_type")))
                    .append(field("incomeSubType", Store.text(oEntitlement.moAnnouncement, "sub_type")))
                    .append(field("symbolCode", sCode)).append(field("exchange", sExchange))
                    .append(field("symbolExchange", sCode + (sExchange.isEmpty() ? "" : "." + sExchange)))
                    .append(field("assetName", oAsset == null ? sCode : Store.text(oAsset, "name")))
                    .append(field("m2AssetID", oHolding.msAsset)).append(field("assetTypeUid", oAsset == null ? "" : Store.text(oAsset, "invest_type_uid")))
                    .append(field("quantityEntitled", format(oEntitlement.mdQuantity)))
                    .append(field("holdingUID", sHoldingId)).append(field("holdingAccount", oHolding.msAccount))
                    .append(field("holdingAccountShortName", oHolding.msAccount)).append(field("holdingOwnerAccountUid", oHolding.msAccount))
                    .append(field("incomeRate", format(oEntitlement.mdRate))).append(field("incomeRateFormatted", format(oEntitlement.mdRate)))
                    .append(field("incomeRateUnits", "1")).append(field("incomeCurrency", Store.text(oEntitlement.moAnnouncement, "currency")))
                    .append(field("incomeAmount", format(oAmounts[0]))).append(field("auFrankedAmount", format(oAmounts[1])))
                    .append(field("auFrankedPercent", Store.text(oEntitlement.moAnnouncement, "franked_percent")))
                    .append(field("auImputationCredit", format(oAmounts[2]))).append(field("valuationCurrency", sValuation))
                    .append(field("fxRate", format(oEntitlement.mdFxRate))).append(field("incomeAmountValCcy", format(oAmounts[3])))
                    .append(field("auFrankedAmountValCcy", format(oAmounts[4]))).append(field("auImputationCreditValCcy", format(oAmounts[5])))
                    .append(field("clientId", oHolding.msOwner)).append("</results>");
        }
        oXml.append("<totalRow>").append(field("totalRow", "true")).append(field("valuationCurrency", sValuation))
                .append(field("incomeAmount", format(oTotals[0]))).append(field("auFrankedAmount", format(oTotals[1])))
                .append(field("auImputationCredit", format(oTotals[2]))).append(field("incomeAmountValCcy", format(oTotals[3])))
                .append(field("auFrankedAmountValCcy", format(oTotals[4]))).append(field("auImputationCreditValCcy", format(oTotals[5])))
                .append("</totalRow>");
        return oXml.toString();
    }

    /**
     * The IncomeEntitledCalendarSearchResults for the request bean (ownerToken, accountId, year,
     * endMonth, dateType, includeShortPositions, valuationCurrencyId): the twelve months ending
     * endMonth of year (monthNames "MMM-yyyy", oldest first), one row per asset with its
     * entitlements in the valuation currency by month, and the total row summing the rows.
     */
    String incomeEntitledCalendar(Element oRequest)
    {
        java.time.YearMonth oEnd = java.time.YearMonth.of((int)StandIn.toDouble(Store.text(oRequest, "year")),
                (int)StandIn.toDouble(Store.text(oRequest, "endMonth")));
        java.time.YearMonth oStart = oEnd.minusMonths(11);
        int iDateType = (int)StandIn.toDouble(Store.text(oRequest, "dateType"));
        List<Entitlement> oEntitlements = entitlements(Store.text(oRequest, "ownerToken"),
                (long)StandIn.toDouble(Store.text(oRequest, "accountId")), -1, null, oStart.atDay(1), oEnd.atEndOfMonth(), iDateType,
                "true".equals(Store.text(oRequest, "includeShortPositions")), valuationCurrency(Store.text(oRequest, "valuationCurrencyId")));
        Map<String, double[]> oGrids = new java.util.TreeMap<String, double[]>();
        double[] oTotal = new double[12];
        for (Entitlement oEntitlement : oEntitlements)
        {
            LocalDate oDate = iDateType == 1 ? oEntitlement.moPayDate : oEntitlement.moExDate;
            int iMonth = (int)oStart.until(java.time.YearMonth.from(oDate), java.time.temporal.ChronoUnit.MONTHS);
            double dValue = oEntitlement.mdAmount * oEntitlement.mdFxRate;
            oGrids.computeIfAbsent(oEntitlement.moHolding.msAsset, k -> new double[12])[iMonth] += dValue;
            oTotal[iMonth] += dValue;
        }
        StringBuilder oXml = new StringBuilder("<");
        int iIndex = 0;
        for (Map.Entry<String, double[]> oGrid : oGrids.entrySet())
        {
            Element oAsset = moStore.get("investAsset", oGrid.getKey());
            oXml.append("<results>").append(field("index", String.valueOf(iIndex++))).append(field("id", oGrid.getKey()))
                    .append(field("assetCode", oAsset == null ? oGrid.getKey() : Store.text(oAsset, "short_name")))
                    .append(field("assetName", oAsset == null ? oGrid.getKey() : Store.text(oAsset, "name")));
            for (double dValue : oGrid.getValue())
                oXml.append("<entitlementGrid>").append(format(dValue)).append("</entitlementGrid>");
            oXml.append("</results>");
        }
        oXml.append("<totalRow>").append(field("totalRow", "true"));
        for (double dValue : oTotal)
            oXml.append("<entitlementGrid>").append(format(dValue)).append("</entitlementGrid>");
        oXml.append("</totalRow>");
        for (int i = 0; i < 12; i++)
            oXml.append(field("monthNames", oStart.plusMonths(i).format(java.time.format.DateTimeFormatter.ofPattern("MMM-yyyy", java.util.Locale.ENGLISH))));
        return oXml.toString();
    }

    private static String field(String sName, String sValue)
    {
        return sValue == null || sValue.isEmpty() ? "" : "<" + sName + ">" + sValue.replace("&", "&amp;").replace("<", "&lt;") + "</" + sName + ">";
    }

    /**
     * The cash asset asked for (m2id): the cash asset of a static currency, keyed by the currency's
     * uid as the holdings name it, in the columns the cash asset parser reads: id, interest rate,
     * maturity date, name, short name, long name, asset type (the cash type) and country (none).
     */
    private void cashAsset(Element oBatch, List<String[]> oParams)
    {
        String sUid = "";
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("m2id"))
                sUid = oParam[1];
        }
        Element oGrouping = ControllerService.grouping(ControllerService.resultSet(oBatch, "controllerCashAssetLiab"), "CASH_ASSET_LIAB");
        for (Map.Entry<String, String> oCurrency : currencyUids().entrySet())
        {
            if (oCurrency.getValue().equals(sUid))
                ControllerService.row(oGrouping, Arrays.asList(sUid, "0", "", oCurrency.getKey() + " Cash", oCurrency.getKey(),
                        oCurrency.getKey() + " Cash", moStore.getSetting("reports.cashAssetType", "32"), "0"));
        }
    }

    /** The uids of the static currencies by ISO code. */
    private Map<String, String> currencyUids()
    {
        Map<String, String> oCurrencyUids = new LinkedHashMap<String, String>();
        Element oStatic = moStore.get("M2ResultSet", "generalStaticData");
        for (Element oGrouping : oStatic == null ? List.<Element> of() : Store.children(oStatic, "M2Grouping"))
        {
            for (Element oRow : oGrouping.getAttribute("Name").equals("CURRENCIES") ? Store.children(oGrouping, "M2Row") : List.<Element> of())
            {
                List<Element> oCols = Store.children(oRow, "M2Col");
                oCurrencyUids.put(oCols.get(2).getAttribute("Value"), oCols.get(0).getAttribute("Value"));
            }
        }
        return oCurrencyUids;
    }

    /**
     * An owner's filter lists (accounts, asset types, asset groups, assets, currencies): what its
     * stored movements hold, each list after the "all" row (uid -1) the client's lists start with;
     * the currencies held come first, then the other static currencies.
     */
    private void ownerData(Element oBatch, String sId, List<String[]> oParams)
    {
        List<String> oOwners = new ArrayList<String>();
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner") && !Store.isBlankId(oParam[1]))
                oOwners.add(oParam[1]);
        }
        Map<String, String> oCurrencyUids = currencyUids();
        Element oSet = ControllerService.resultSet(oBatch, sId);
        Element oAccounts = ControllerService.grouping(oSet, "ACCOUNTS");
        ControllerService.row(ControllerService.grouping(oSet, "ASSET_TYPES"), Arrays.asList("-1", "All Types", "All"));
        ControllerService.row(ControllerService.grouping(oSet, "ASSET_GROUPS"), Arrays.asList("-1", "All Groups", "All"));
        Element oAssets = ControllerService.grouping(oSet, "ASSETS");
        ControllerService.row(oAssets, Arrays.asList("-1", "All Assets", "All"));
        Element oCurrencies = ControllerService.grouping(oSet, "CURRENCIES");
        java.util.Set<String> oSeen = new java.util.HashSet<String>();
        for (Holding oHolding : sum(oOwners, null).values())
        {
            if (oHolding.msAccount != null && !oHolding.msAccount.isEmpty() && oSeen.add("account|" + oHolding.msAccount))
                ControllerService.row(oAccounts, Arrays.asList(oHolding.msAccount, oHolding.msAccount, oHolding.msAccount));
            if (oHolding.msAsset != null && !oHolding.msAsset.isEmpty() && oSeen.add("asset|" + oHolding.msAsset))
            {
                String sCode = oHolding.msCode != null ? oHolding.msCode : oHolding.msAsset;
                ControllerService.row(oAssets, Arrays.asList(oHolding.msAsset, sCode, sCode));
            }
            String sCurrencyUid = oCurrencyUids.get(oHolding.msCurrency);
            if (sCurrencyUid != null && oSeen.add("currency|" + sCurrencyUid))
                ControllerService.row(oCurrencies, Arrays.asList(sCurrencyUid, oHolding.msCurrency, oHolding.msCurrency));
        }
        // then the other currencies the controller knows: the owner may deal in any of them
        for (Map.Entry<String, String> oCurrency : oCurrencyUids.entrySet())
        {
            if (oSeen.add("currency|" + oCurrency.getValue()))
                ControllerService.row(oCurrencies, Arrays.asList(oCurrency.getValue(), oCurrency.getKey(), oCurrency.getKey()));
        }
    }

    /**
     * The income an owner received over fromDate..toDate: the stored income receipts (movements
     * whose charge group has income categories: reports.dividendCategories and
     * reports.interestCategories; other categories are expenses), one row per referred asset with a
     * sub-row per receipt, and the totals.
     */
    private void income(Element oBatch, String sId, List<String[]> oParams)
    {
        String sOwner = null;
        LocalDate oFrom = null;
        LocalDate oTo = null;
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner") && !Store.isBlankId(oParam[1]))
                sOwner = oParam[1];
            if (oParam[0].equals("fromDate"))
                oFrom = StandIn.date(oParam[1]);
            if (oParam[0].equals("toDate"))
                oTo = StandIn.date(oParam[1]);
        }
        List<String> oDividends = Arrays.asList(moStore.getSetting("reports.dividendCategories", "DIV,DIS").split(","));
        List<String> oInterest = Arrays.asList(moStore.getSetting("reports.interestCategories", "CPN,INI,INT").split(","));
        Map<String, List<String[]>> oByAsset = new LinkedHashMap<String, List<String[]>>();
        for (Element oMovement : moStore.list("movement"))
        {
            Element oPart = Store.child(oMovement, "hldCpt1");
            Element oId = oPart == null ? null : Store.child(oPart, "hldId");
            Element oCharges = Store.child(oMovement, "chrgGp");
            if (oId == null || oCharges == null || (sOwner != null && !sOwner.equals(Store.childText(oId, "ctlrOwnr"))))
                continue;
            LocalDate oDate = StandIn.date(Store.childText(oPart, "effDt"));
            if (oDate != null && ((oFrom != null && oDate.isBefore(oFrom)) || (oTo != null && oDate.isAfter(oTo))))
                continue;
            double dDividend = 0;
            double dInterest = 0;
            double dExpense = 0;
            for (Element oCharge : Store.children(oCharges, "chrgCpt"))
            {
                String sCategory = Store.childText(oCharge, "ctgy");
                double dAmount = Math.abs(StandIn.toDouble(Store.childText(oCharge, "ctgyAmt")));
                if (oDividends.contains(sCategory))
                    dDividend += dAmount;
                else if (oInterest.contains(sCategory))
                    dInterest += dAmount;
                else
                    dExpense += dAmount;
            }
            if (dDividend == 0 && dInterest == 0)
                continue;
            Element oRefs = Store.child(oPart, "refAsstIDs");
            String sAsset = nz(Store.childText(oPart, "refAsst"));
            String sCode = oRefs == null || Store.childText(oRefs, "asstRef") == null ? sAsset : Store.childText(oRefs, "asstRef");
            String sExchange = oRefs == null || Store.child(oRefs, "asstRef") == null ? "" : Store.child(oRefs, "asstRef").getAttribute("refType");
            Element oHeader = Store.child(oMovement, "mvmtHdr");
            String sUid = oHeader == null ? "" : nz(Store.childText(oHeader, "mvmtUid"));
            double dGross = dDividend + dInterest;
            oByAsset.computeIfAbsent(sAsset + "|" + nz(Store.childText(oId, "ctlrAcct")), k -> new ArrayList<String[]>())
                    .add(new String[] { sCode, nz(Store.childText(oId, "ctlrAcct")), nz(Store.childText(oId, "ccy")),
                            oDate == null ? "" : oDate.format(java.time.format.DateTimeFormatter.ofPattern("MMM yyyy")),
                            format(dDividend), format(dInterest), format(dGross), format(dExpense), format(dGross - dExpense),
                            sUid, sAsset, sExchange,
                            oDate == null ? "" : oDate.format(DATE) });
        }
        Element oSet = ControllerService.resultSet(oBatch, sId);
        Element oGrouping = ControllerService.grouping(oSet, "INCOME");
        double[] oTotals = new double[5];
        for (List<String[]> oReceipts : oByAsset.values())
        {
            double[] oSums = new double[5];
            List<String> oUids = new ArrayList<String>();
            for (String[] oReceipt : oReceipts)
            {
                for (int i = 0; i < 5; i++)
                    oSums[i] += StandIn.toDouble(oReceipt[4 + i]);
                oUids.add(oReceipt[9]);
            }
            for (int i = 0; i < 5; i++)
                oTotals[i] += oSums[i];
            String[] oFirst = oReceipts.get(0);
            // columns as the income parser reads them: code, name, account, currency, month, amount,
            // dividends, interest, gross, expenses, net, movement uids, asset uids, exchange, other, date
            Element oRow = ControllerService.row(oGrouping, Arrays.asList(oFirst[0], oFirst[0], oFirst[1], oFirst[2], oFirst[3],
                    format(oSums[4]), format(oSums[0]), format(oSums[1]), format(oSums[2]), format(oSums[3]), format(oSums[4]),
                    String.join(",", oUids), oFirst[10], oFirst[11], "0", oFirst[12]));
            for (String[] oReceipt : oReceipts)
                ControllerService.row(oRow, Arrays.asList(oReceipt[0], oReceipt[0], oReceipt[1], oReceipt[2], oReceipt[3], oReceipt[8],
                        oReceipt[4], oReceipt[5], oReceipt[6], oReceipt[7], oReceipt[8], oReceipt[9], oReceipt[10], oReceipt[11], "0",
                        oReceipt[12]));
        }
        Element oSummary = oBatch.getOwnerDocument().createElement("M2Summary");
        oSet.appendChild(oSummary);
        String[][] oFields = { { "Total Dividend", format(oTotals[0]) }, { "Total Interest", format(oTotals[1]) },
                { "Total Gross", format(oTotals[2]) }, { "Total Other", "0" }, { "Total Expense", format(oTotals[3]) },
                { "Total Net", format(oTotals[4]) } };
        for (String[] oField : oFields)
        {
            Element oM2Field = oBatch.getOwnerDocument().createElement("M2Field");
            oM2Field.setAttribute("Name", oField[0]);
            oM2Field.setAttribute("Value", oField[1]);
            oSummary.appendChild(oM2Field);
        }
    }

    private static String nz(String sValue)
    {
        return sValue == null ? "" : sValue;
    }

    private static String format(double dValue)
    {
        return new java.math.BigDecimal(dValue).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
