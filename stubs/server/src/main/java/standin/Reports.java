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

import org.w3c.dom.Element;

/**
 * The controller-service reports a real server computes. The stand-in has no financial engine:
 * the holdings report sums the holding components of the movements the client stored (movement
 * service M001/M007), per owner, account, asset and currency, at average cost; with no market
 * prices stored, holdings are valued at cost. Other reports are answered empty.
 */
public class Reports
{
    private static Logger moLogger = Logger.getLogger(Reports.class.getName());

    /** Request Ids answered with the holdings result set, and the result set's Id. */
    private static final List<String> HOLDINGS = List.of("controllerAssetLiabHoldingData", "controllerAggregatedHoldingData");
    private static final String HOLDINGS_SET = "controllerAssetLiabHoldingData";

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
        List<String> moHoldingIds = new ArrayList<String>();
        double mdQuantity;
        double mdCost;
    }

    /** Adds the report's result sets to the batch; false when the Id is not a report it knows. */
    public boolean answer(Element oBatch, String sId, List<String[]> oParams, Element oRequest)
    {
        if (!HOLDINGS.contains(sId))
            return false;
        List<String> oOwners = new ArrayList<String>();
        String sAsAt = null;
        for (String[] oParam : oParams)
        {
            if (oParam[0].equals("owner") && !oParam[1].isEmpty())
                oOwners.addAll(Arrays.asList(oParam[1].split(",")));
            if (oParam[0].equals("asAtDate"))
                sAsAt = oParam[1];
        }
        for (Element oList : Store.children(oRequest, "M2StringList"))
        {
            if (oList.getAttribute("Id").equals("owners"))
            {
                for (Element oOwner : Store.children(oList, "M2StringParam"))
                    oOwners.add(oOwner.getAttribute("Value"));
            }
        }
        holdings(oBatch, oOwners, StandIn.date(sAsAt));
        return true;
    }

    private void holdings(Element oBatch, List<String> oOwners, LocalDate oAsAt)
    {
        List<String> oNegativeTypes = Arrays.asList(moStore.getSetting("reports.negativeMovementTypes", "").split(","));
        Map<String, Holding> oHoldings = new LinkedHashMap<String, Holding>();
        for (Element oMovement : moStore.list("movement"))
        {
            Element oHeader = Store.child(oMovement, "mvmtHdr");
            boolean bNegative = oHeader != null && oNegativeTypes.contains(oHeader.getAttribute("mvmtType"));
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
                double dQuantity = number(Store.childText(oPart, "qty"));
                double dAmount = Math.abs(number(Store.childText(oPart, "grAmt")));
                if (dAmount == 0)
                    dAmount = Math.abs(dQuantity * number(Store.childText(oPart, "prc")));
                if (bNegative)
                    dQuantity = -Math.abs(dQuantity);
                String sKey = sOwner + "|" + Store.childText(oId, "ctlrAcct") + "|" + Store.childText(oId, "asst")
                        + "|" + Store.childText(oId, "ccy");
                Holding oHolding = oHoldings.get(sKey);
                if (oHolding == null)
                {
                    oHolding = new Holding();
                    oHolding.msOwner = sOwner;
                    oHolding.msAccount = Store.childText(oId, "ctlrAcct");
                    oHolding.msAsset = Store.childText(oId, "asst");
                    oHolding.msCurrency = Store.childText(oId, "ccy");
                    oHoldings.put(sKey, oHolding);
                }
                String sHoldingId = Store.childText(oId, "hldgID");
                if (sHoldingId != null && !oHolding.moHoldingIds.contains(sHoldingId))
                    oHolding.moHoldingIds.add(sHoldingId);
                if (dQuantity >= 0)
                    oHolding.mdCost += dAmount;
                else if (oHolding.mdQuantity != 0)
                    oHolding.mdCost += oHolding.mdCost / oHolding.mdQuantity * dQuantity;
                oHolding.mdQuantity += dQuantity;
            }
        }

        double dTotal = 0;
        for (Holding oHolding : oHoldings.values())
            dTotal += oHolding.mdCost;
        Element oSet = ControllerService.resultSet(oBatch, HOLDINGS_SET);
        Element oGrouping = ControllerService.grouping(oSet, moStore.getSetting("reports.holdingsGrouping", "Holdings"));
        for (Holding oHolding : oHoldings.values())
        {
            if (oHolding.mdQuantity == 0)
                continue;
            String sCost = format(oHolding.mdCost);
            String sAverage = format(oHolding.mdCost / oHolding.mdQuantity);
            String sAsset = oHolding.msAsset == null ? "" : oHolding.msAsset;
            // columns as the holdings parser reads them: code, name, type, account, quantity, cost,
            // currency, average price, market price, valuation cost, market value, difference,
            // percent, holding uids, asset uid, exchange, ISIN, long name, 18-20 unused, owner
            ControllerService.row(oGrouping, Arrays.asList(sAsset, sAsset, "", nz(oHolding.msAccount),
                    format(oHolding.mdQuantity), sCost, nz(oHolding.msCurrency), sAverage, sAverage, sCost, sCost, "0",
                    format(dTotal == 0 ? 0 : oHolding.mdCost / dTotal * 100), String.join(",", oHolding.moHoldingIds),
                    sAsset, "", "", sAsset, "", "", "", nz(oHolding.msOwner)));
        }
        Element oSummary = oBatch.getOwnerDocument().createElement("M2Summary");
        oSet.appendChild(oSummary);
        String[][] oFields = { { "Cost", format(dTotal) }, { "Market", format(dTotal) }, { "P & L", "0" },
                { "%", "0" }, { "Valuation Ccy", moStore.getSetting("reports.valuationCurrency", "AUD") } };
        for (String[] oField : oFields)
        {
            Element oM2Field = oBatch.getOwnerDocument().createElement("M2Field");
            oM2Field.setAttribute("Name", oField[0]);
            oM2Field.setAttribute("Value", oField[1]);
            oSummary.appendChild(oM2Field);
        }
        moLogger.fine("holdings for " + oOwners + ": " + oHoldings.size());
    }

    private static String nz(String sValue)
    {
        return sValue == null ? "" : sValue;
    }

    private static double number(String sValue)
    {
        try
        {
            return sValue == null || sValue.isEmpty() ? 0 : Double.parseDouble(sValue.replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }

    private static String format(double dValue)
    {
        return new java.math.BigDecimal(dValue).setScale(4, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
